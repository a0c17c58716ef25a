package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import leon.misc.LyEnvironment;

/**
 * Interface for tree nodes service implementations.
 */
public interface LyJTreeElement {


  /**
   * CVS version.
   */
  String __VERSION = "$Id: LyJTreeElement.java 29006 2010-12-23 17:44:46Z devuser3 $";

  /**
   * Returns the node to link with. This node is considered the root of the subtree to build.
   *
   * @return the tree node.
   */
  DefaultMutableTreeNode getMutableTreeNode();

  /**
   * Returns the tree path of this element.
   */
  TreePath getTreePath();

  /**
   * Returns the node content.
   *
   * @return the node content.
   */
  LyJTreeElementImpl._LyNodeContent getContent();

  /**
   * Sets the current tree for this tree element.
   *
   * @param tree a non-null LyJTreeComponent, and null to remove the current tree.
   */
  void setTree(LyJTreeComponent tree);

  /**
   * Returns the current tree holding this element.
   *
   * @return a non-null LyJTreeComponent, or null if none.
   */
  LyJTreeComponent getTree();

  /**
   * Returns element environment.
   */
  LyEnvironment getEnvironment();

  /**
   * Returns node identifier.
   *
   * @return node identifier.
   */
  String getId();

  /**
   * Returns node label.
   *
   * @return node label.
   */
  String getLabel();

  /**
   * Returns whether element is selected.
   */
  boolean isSelected();

  /**
   * Returns whether element is opened.
   */
  boolean isOpen();

  /**
   * Returns the element height.
   *
   * @return element height.
   */
  public int getHeightFactor();

  /**
   * An event for a tree expansion. Call back to update element opening and status.
   *
   * @param evt tree expansion event.
   */
  void treeExpanded(TreeExpansionEvent evt);

  /**
   * An event for a tree collapsation. Call back to update element opening and status.
   *
   * @param evt tree collapsation event.
   */
  void treeCollapsed(TreeExpansionEvent evt);

  /**
   * Returns selected element checkbox image.
   */
  Image getSelectedCheckboxImage();

  /**
   * Returns empty element checkbox image.
   */
  Image getEmptyCheckboxImage();

  /**
   * Returns the associated additional images.
   */
  Vector<Image> getAdditionalImages();

  /**
   * Returns validity image index.
   */
  int getValidityImageIndex();

  /* Sets the user validity area to 'r'. */
  void setValidityRectangle(Rectangle r);

  /* Returns the user validity area */
  Rectangle getValidityRectangle();

  /**
   * Returns the element color.
   *
   * @return element color.
   */
  Color getColor();

  /**
   * Returns the element color when element is selected.
   *
   * @return element color.
   */
  Color getSelectedColor();

  /**
   * Returns font color currently used for that element.
   *
   * @return current font color for the element.
   */
  Color getFontColor();

  /**
   * Returns the color to use for font when element is selected.
   *
   * @return font color.
   */
  Color getSelectedFontColor();

  /**
   * Returns element font.
   *
   * @return elemnt font.
   */
  Font getFont();

  /**
   * Performs the validity status modification.
   */
  void changeValidity();

}
