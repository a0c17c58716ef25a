/*
 * Contract for one node of a custom-drawn tree: parent and child links, drawing onto a GC at a
 * position, selection, open, active and hidden flags, colours, fonts, images, tooltip and height
 * factors. It also covers a validity state; in the entry implementation, leaf validity follows the
 * checked state, and parents become VALID, INVALID or PARTIALLY from their children.
 */
package eu.w4.ae.view.swt.widgets;

import java.util.Vector;

import leon.view.LyComponent;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public interface LyTreeElement {
  public static final String __VERSION = "$Id: LyTreeElement.java 36232 2012-07-09 14:24:34Z jdoe $";

  LyTreeElement getParent();
  void setParent(LyTreeElement parent);
  Vector<LyTreeElement> getChildren();
  void addChild(LyTreeElement child);
  void insertChild(LyTreeElement child, int index);
  void removeChild(LyTreeElement treeElement);
  void draw(LyTreeCanvas canvas, GC gc, Color canvasBackgroundColor, int x, int y, boolean recursively);
  Point getSize(Control canvas);
  /**
   * In the entry implementation this is the entry's checked flag, and checking a leaf can set its
   * validity and recompute validity from the root.
   */
  boolean isSelected();
  void setSelected(boolean selected);
  boolean isOpen();
  void setOpen(boolean open);
  boolean isActive();
  void setActive(boolean active);
  /**
   * The entry implementation is never hidden and ignores setHidden.
   */
  boolean isHidden();
  void setHidden(boolean hide);
  String getId();
  String getLabel();
  void setLabel(String label);
  Color getBackgroundColor();
  void setBackgroundColor(Color backgroundColor);
  Color getSelectedBackgroundColor();
  void setSelectedBackgroundColor(Color backgroundColor);
  Color getInactiveSelectedBackgroundColor();
  void setInactiveSelectedBackgroundColor(Color backgroundColor);
  Color getFontColor();
  void setFontColor(Color fontColor);
  Color getSelectedFontColor();
  void setSelectedFontColor(Color fontColor);
  Font getFont();
  void setFont(Font font);
  void setImage(Image image);
  void setOpenDirImage(Image imageDirOpen);
  void setClosedDirImage(Image imageDirClosed);
  Image getSelectedCheckboxImage();
  void setSelectedCheckboxImage(Image selectedCheckboxImage);
  Image getEmptyCheckboxImage();
  void setEmptyCheckboxImage(Image emptyCheckboxImage);
  void addAdditionalImage(Image image);
  Image getAdditionalImage(int pos);
  void removeAdditionalImage(Image image);
  /**
   * In the entry implementation, a VALID or INVALID parent pushes its state to every leaf below
   * it, then validity is recomputed from the root.
   */
  void updateValidityFromView();
  void setValidityImage(Image image);
  Rectangle getValidityImageDimension();

  /**
   * Entry implementation: a leaf flips between VALID and INVALID; a parent forces all leaves on
   * steps 1 and 2 and restores the step-1 backup on step 3.
   */
  void changeValidity();

  void computeTreeNodeValidity(LyComponent nodePathName);
  
  void clearValidityBackupInfos();

  void setHeightFactor(int factor);
  int getHeightFactor();
  void setTreeHeightFactor(float factor);
  String getTooltip();
  void setTooltip(String tooltip);

  /**
   * The entry implementation always reports false and ignores the setter.
   */
  void setExpandable(boolean expandable);
  boolean isExpandable();
  
  void free();

}
