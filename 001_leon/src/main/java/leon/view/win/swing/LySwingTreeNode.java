package leon.view.win.swing;

import java.awt.Image;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import leon.view.LyComponent;
import leon.view.LyImage;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTreeNode;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;
import leon.view.win.swing.component.LyJTreeComponent;
import leon.view.win.swing.component.LyJTreeElement;
import leon.view.win.swing.component.LyJTreeElementImpl;

/**
 * TreeNode of a swing tree.
 */
public class LySwingTreeNode extends LySwingObject
   implements LySetLabelInterface,
	      LySetSelectedInterface,
	      LySetImageInterface,
	      LyGraphicalTreeNode,
	      TreeExpansionListener {

  public static final String __VERSION
    = "$Id: LySwingTreeNode.java 34778 2012-03-16 15:27:38Z devuser1 $";

  /**
   * The swing tree to which this node belongs.
   */
  protected LyJTreeComponent _treeComp;

  /**
   * The tree element associated with this node.
   */
  protected LyJTreeElementImpl _treeElement;

  /**
   * This tree's factor for scaling node height (based on the amount of additional images displayed)
   */
  protected int _heightFactor;

  /**
   * true if this instance has been initialized, false else.
   */
  protected boolean _initialized;

  /**
   * The Leon treenode containing this node.
   */
  protected LyTreeNode _treeNode;

  /**
   * Creates a new LySwingTreeNode based on the given LyTreeNode. It also starts
   * the initialization.
   *
   * @param node the LyTreeNode.
   */
  public LySwingTreeNode(LyTreeNode node) {
    super(node);

    this._treeNode = node;
    // Stays false until initialize() finishes. setValidity() called during initialization
    // therefore sets only this node's image and skips the descendant update and repaint.
    this._initialized = false;

    // Order matters: setContent() attaches the children's Swing nodes to the mutable node that
    // initialize() creates. So every child's view must already exist when its parent's view is
    // built.
    initialize();
    setContent();
  }

  /**
   * Initializes the object contained by this SwingTreeNode thanks to the content
   * of the Leon tree node.
   */
  public void initialize() {
    // Creates the tree element
    this._treeElement = new LyJTreeElementImpl(this._treeNode);

    // Creates LyJTreeElementImpl._LyMutableTreeNode
    LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode = new LyJTreeElementImpl._LyMutableTreeNode();
    // The tree element is the user object of its mutable node and also holds a link back to it.
    // The other methods reach the Swing node only through this link.
    mutableTreeNode.setUserObject(this._treeElement);
    this._treeElement.setMutableTreeNode(mutableTreeNode);

    Image image;
    if (this._treeNode.getImage() != null) {
      image = (Image)getEnvironment().getImage(this._treeNode.getImage());
    }
    else {
      image = null;
    }

    // set node content with image, label, tooltip,
    // selected and open status
    mutableTreeNode.setNodeContent(new LyJTreeElementImpl._LyNodeContent(image, this._treeNode.getLabel(), this._treeNode.getTooltip(), this._treeNode.isSelected(), this._treeNode.isOpen()));

    // set expandable status
    this._treeElement.setExpandable(this._treeNode.isExpandable());

    // get LyTree from Leon model
    LyComponent parent = this._treeNode.getParent();

    // Climbs past intermediate components to the enclosing LyTree. If the node is not attached to
    // one, parent ends up null and no checkbox is set up.
    while ((parent != null) && !(parent instanceof LyTree)) {
      parent = parent.getParent();
    }

    // set checkbox
    boolean hasCheckbox = false;
    boolean leafMode = false;

    if (parent != null) {
      LyTree parentTree = (LyTree)parent;
      hasCheckbox = (parentTree.getSelectionMode() == LyTree.SelectionMode.CHECKBOX);
      leafMode = parentTree.getSelectionType() == LyTree.SelectionType.LEAVES_ONLY;

      // In leaves-only mode a node that has children at this moment gets no checkbox. The decision
      // is made once, here.
      if (leafMode && (this._treeNode.getTreeNodeCount() > 0)) {
        hasCheckbox = false;
      }
    }

    if (hasCheckbox) {
      this._treeElement.setEmptyCheckboxImage(getImage("LY_TREENODE_EMPTY_CHECKBOX"));
      this._treeElement.setSelectedCheckboxImage(getImage("LY_TREENODE_CHECKED_CHECKBOX"));
    }

    // set the additional images
    int idx = 0;
    LyImage additionalImage;
    // Additional images are read by index from 0 up to the first null. A null entry ends the list,
    // and any image after it is not shown.
    do {
      additionalImage = this._treeNode.getImage(idx);
      idx++;

      if (additionalImage != null) {
        this._treeElement.addAdditionalImage(getImage(additionalImage.getValue()));
      }
    }
    while (additionalImage != null);

    // Validity images are set up only when the environment exists and defines the LY_TREE_VALIDITY
    // resource.
    if ((this._treeNode.getEnvironment() != null) && this._treeNode.getEnvironment().testResource("LY_TREE_VALIDITY")) {
      // compute and set validity
      setValidity(this._treeNode.getValidity());
    }

    this._initialized = true;
  }

  public void setContent() {
    // Adds every current visible child in model order, hidden ones skipped. No model event is fired, so a
    // tree already showing this node is not refreshed.
    int n = this._treeNode.getTreeNodeCount();
    LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode = (LyJTreeElementImpl._LyMutableTreeNode)getMutableTreeNode();
    
    for (int i = 0; i < n; i++) {
      LyTreeNode node = this._treeNode.getTreeNode(i);
      if (node.isHidden()) {
        continue;
      }
      // Each child's internal view must be a LySwingTreeNode; a null or other view fails here.
      LySwingTreeNode internal = (LySwingTreeNode)node.getInternalView();
      LyJTreeElementImpl._LyMutableTreeNode subMutableTreeNode = (LyJTreeElementImpl._LyMutableTreeNode)internal.getMutableTreeNode();
      mutableTreeNode.add(subMutableTreeNode);
    }
  }

  /**
   * Returns the Element contained by this TreeNode.
   *
   * @return LyJTreeElement the tree element contained by this object.
   */
  public LyJTreeElement getTreeElement() {
    return this._treeElement;
  }

  /**
   * Adds the given TreeNode to this object.
   *
   * @param treeNode the new TreeNode.
   * @param pos the position where to add the TreeNode.
   */
  public void addTreeNode(LyTreeNode treeNode, int pos) {
    LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode = (LyJTreeElementImpl._LyMutableTreeNode)getMutableTreeNode();
    // A negative position appends after the current last child.
    if (pos < 0) {
      pos = mutableTreeNode.getChildCount();
    }

    // Index array for nodesWereInserted, which expects the indices the new children now occupy.
    int[] indice = new int[1];
    indice[0] = pos;

    // Insert child in the model
    LySwingTreeNode internal = (LySwingTreeNode)treeNode.getInternalView();
    mutableTreeNode.insert(internal.getMutableTreeNode(), pos);

    // Refresh the UI if this object is linked to a real tree
    if ((this._treeComp == null) && (this._treeElement != null)) {
      this._treeComp = this._treeElement.getTree();
    }

    if (this._treeComp != null) {
      ((DefaultTreeModel)this._treeComp.getModel()).nodesWereInserted(mutableTreeNode, indice);
      this._treeComp.updateTree(this._treeElement);
    }
  }

  /**
   * Removes the given TreeNode from this object.
   *
   * @param treeNode the TreeNode to removed from this object.
   */
  public void removeTreeNode(LyTreeNode treeNode) {
    // getting relative TreeModelEvent data
    int[] indice = new int[1];

    LyJTreeElementImpl._LyMutableTreeNode[] removed
      = new LyJTreeElementImpl._LyMutableTreeNode[1];

    // Setting objects for traversal
    LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();

    LySwingTreeNode internal = (LySwingTreeNode)treeNode.getInternalView();
    removed[0] = (LyJTreeElementImpl._LyMutableTreeNode)internal.getMutableTreeNode();
    // The index must be read before remove(), which detaches the child. remove() throws
    // IllegalArgumentException if the node is not a child of this one.
    indice[0] = mutableTreeNode.getIndex(removed[0]);
    mutableTreeNode.remove(removed[0]);

    // Refresh the UI if this object is linked to a real tree
    if (this._treeComp == null) {
      this._treeComp = this._treeElement.getTree();
    }

    if (this._treeComp != null) {
      ((DefaultTreeModel)this._treeComp.getModel()).nodesWereRemoved(mutableTreeNode, indice, removed);
      this._treeComp.updateTree(this._treeElement);
    }
  }

  /**
   * Set the tree to which this node belongs (necessary when
   * adding a new node to the model which is not displayed)
   *
   * @param tree the tree.
   */
  public void setTree(LyJTreeComponent tree) {
    this._treeComp = tree;
  }

  /**
   * Sets the label of this object.
   *
   * @param label the new label.
   */
  public void setLabel(String label) {
    // updating treeElement - setting nodeContent value to node
    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();
    treeNode.getNodeContent().setLabel(label);

    if (this._treeComp == null) {
      this._treeComp = this._treeElement.getTree();
    }

    if (this._treeComp != null) {
      ((DefaultTreeModel)this._treeComp.getModel()).nodeChanged(treeNode);
    }
  }

  /**
   * Sets the status of this object: selected or not.
   *
   * @param status true if the object is selected, false else.
   */
  public void setSelected(boolean status) {
    // Without a reachable tree the method returns before touching the node content, so the
    // selected flag is not stored either.
    if ((this._treeComp == null) && (this._treeElement != null)) {
      this._treeComp = this._treeElement.getTree();
    }

    // Return if the treecomponent is null
    if (this._treeComp == null) {
      return;
    }

    // updating treeElement - setting selected status to node content
    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();
    treeNode.getNodeContent().setSelected(status);

    // select / unselect the path if necessary
    TreePath path = getTreePath();
    TreePath[] paths = this._treeComp.getSelectionPaths();

    boolean found = false;
    int pathsCount = ((paths != null) ? paths.length : 0);

    // Compares this node's path by equality with each selected path and stops at the first match.
    for (int i = 0; i < pathsCount && !found; i++) {
      if (path.equals(paths[i])) {
	found = true;
      }
    }

    // Nothing is done when the tree's selection already matches the requested status, so no
    // redundant selection events are fired.
    if ((status && found) || (!status && !found)) {
      return;
    }

    if (status) {
      this._treeComp.addSelectionPath(path);
    }
    else {
      this._treeComp.removeSelectionPath(getTreePath());
    }
  }

  /**
   * Sets the node open or close depending of the given status.
   *
   * @param status true if this object is open, false else.
   */
  public void setOpen(boolean status) {
    // updating treeElement - setting open status to node content
    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();
    // The open flag is stored before the tree check, so it is kept even when the node is not
    // displayed.
    treeNode.getNodeContent().setOpen(status);
	  
    if (this._treeComp == null) {
      this._treeComp = this._treeElement.getTree();
    }

    if (this._treeComp == null) {
      return;
    }

    TreePath path = getTreePath();

    if (status) {
      // getRowForPath returns -1 when the path is not visible, for example under a collapsed
      // ancestor. JTree ignores expandRow and collapseRow for such a row.
      this._treeComp.expandRow(this._treeComp.getRowForPath(path));
    }
    else {
      this._treeComp.collapseRow(this._treeComp.getRowForPath(path));
    }
  }

  /**
   * Shows or hides this object.
   *
   * @param hidden true if the object must be hidden, false if it must be displayed.
   */
  public void setHidden(boolean hidden) {
    // Only nodes whose parent is a LyTreeNode with a Swing view are handled. A node placed
    // directly under the LyTree is neither shown nor hidden here.
    LyComponent parent = this._treeNode.getParent();
    if (parent instanceof LyTreeNode) {
      LyTreeNode parentTreeNode = (LyTreeNode)parent;

      LySwingTreeNode internal = (LySwingTreeNode)parentTreeNode.getInternalView();

      if (internal != null) {
        if (!hidden) {
          // The position counts only the visible siblings before this node, because hidden ones
          // are absent from the Swing model. Example: siblings A (hidden), B, this node gives pos
          // 1.
          int pos = 0;
          int n = parentTreeNode.getTreeNodeCount();
          for (int i = 0; i < n; i++) {
            LyTreeNode child = parentTreeNode.getTreeNode(i);
            if (this._treeNode.equals(child)) {
              break;
            }
            if (!child.isHidden()) {
              pos += 1;
            }
          }
          internal.addTreeNode(this._treeNode, pos);
        }
        else {
          internal.removeTreeNode(this._treeNode);
        }
      }
    }
  }

  /**
   * Sets the image of this object.
   *
   * @param key the key of the new image.
   */
  public void setImage(String key) {
    // updating treeElement - setting image value to node
    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();

    if (key != null) {
      // The image shown comes from the model node's current image, and key only decides whether it
      // is updated. A null key still refreshes the node.
      treeNode.getNodeContent().setImage(getImage(this._treeNode.getImage()));
    }
    
    if ((this._treeComp == null) && (this._treeElement != null)) {
      this._treeComp = this._treeElement.getTree();
    }

    if (this._treeComp != null) {
      ((DefaultTreeModel)this._treeComp.getModel()).nodeChanged(treeNode);
    }
  }

  /**
   * Sets the color of this object. Only refreshes the node.
   *
   * @param color the new color.
   */
  public void setColor(String color) {
    // These setters do not look the tree up lazily; they refresh only when _treeComp is already
    // known.
    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();
    
    if (this._treeComp != null) {
      ((DefaultTreeModel)this._treeComp.getModel()).nodeChanged(treeNode);
    }
  }

  /**
   * Sets the font of this object. Only refreshes the node.
   *
   * @param font the new font.
   */
  public void setFont(String font) {
    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();

    if (this._treeComp != null) {
      ((DefaultTreeModel)this._treeComp.getModel()).nodeChanged(treeNode);
    }
  }

  /**
   * Sets the foreground color of this object. Only refreshes the node.
   *
   * @param color the new color.
   */
  public void setForegroundColor(String color) {
    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();

    if (this._treeComp != null) {
      ((DefaultTreeModel)this._treeComp.getModel()).nodeChanged(treeNode);
    }
  }

  /**
   * Returns the node contained by this object.
   *
   * @return LyTreeNode the node contained this object.
   */
  public LyTreeNode getTreeNode() {
    return this._treeNode;
  }

  /**
   * Returns the tree path of this object.
   *
   * @return TreePath the tree path of this object.
   */
  public TreePath getTreePath() {
    return this._treeElement.getTreePath();
  }

  /**
   * Returns the mutable tree node contained by this object.
   *
   * @return DefaultMutableTreeNode the mutable tree node of this object.
   */
  public DefaultMutableTreeNode getMutableTreeNode() {
    return this._treeElement.getMutableTreeNode();
  }

  /**
   * Returns the node content of this object.
   *
   * @return _LyNodeContent the node content
   */
  public LyJTreeElementImpl._LyNodeContent getContent() {
    return this._treeElement.getContent();
  }

  /**
   * Returns the object leon id.
   *
   * @return String the object leon id.
   */
  public String getId() {
    return this._treeNode.getId();
  }

  /**
   * Returns the label of this object.
   *
   * @return String the label of this object.
   */
  public String getLabel() {
    return this._treeNode.getLabel();
  }

  /**
   * Returns the status of this object: selected or not.
   *
   * @return boolean true if the object is selected, false else.
   */
  public boolean isSelected() {
    return this._treeNode.isSelected();
  }

  /**
   * Returns the status of this object: open or not.
   *
   * @return boolean, true if this object is open, false else.
   */
  public boolean isOpen() {
    return this._treeNode.isOpen();
  }

  public void setHeightFactor(int factor) {
    this._heightFactor = factor;
  }

  public int getHeightFactor() {
    return this._heightFactor;
  }

  /**
   * Adds an image in this object.
   *
   * @param image the image to be added.
   */
  public void addImage(LyImage image, int pos) {
    this._treeElement.addAdditionalImage(getImage(image.getValue()));
  }

  /**
   * Removes an image from this object.
   *
   * @param image the image to be removed.
   */
  public void removeImage(LyImage image) {
    this._treeElement.removeAdditionalImage(getImage(image.getValue()));
  }

  /**
   * Sets the validity image depending on the given validity.
   *
   * @param validity, the validity.
   */
  public void setValidity(LyTreeNode.Validity validity) {
    if (this._treeElement != null) {
      if (validity != null) {
	// The resource key is this prefix followed by the validity's string form, so each validity
	// value needs its own image resource.
	if (this._treeNode.getEnvironment().testResource("LY_TREE_VALIDITY")) {
	  this._treeElement.setValidityImage(getImage("LY_TREE_VALIDITY_" + validity.toString()));

	  // Descendants and the repaint are handled only after initialization and only for nodes with
	  // children. A leaf just gets its own image.
	  if (this._initialized && (this._treeNode.getTreeNodeCount() != 0)) {
	    // update the validity images of the object's descendants
	    this._treeElement.updateValidityFromView();

	    // repaint the tree
	    LyJTreeElementImpl._LyMutableTreeNode treeNode = (LyJTreeElementImpl._LyMutableTreeNode)this._treeElement.getMutableTreeNode();

	    if (this._treeComp == null) {
	      this._treeComp = this._treeElement.getTree();
	    }

	    if (this._treeComp != null) {
	      ((DefaultTreeModel)this._treeComp.getModel()).nodeChanged(treeNode);
	    }
	  }
	}
      }
    }
  }
  
  /**
   * Computes the validity of a node.
   *
   * @param node the node from which we compute the validity.
   */
  public void computeTreeNodeValidity(LyComponent node) {
    this._treeElement.computeTreeNodeValidity(node);
  }

  /**
   * Returns the root of the given node.
   *
   * @param treeNode the node from which we want the root.
   */
  public LyTreeNode getRootTreeNode(LyTreeNode treeNode) {
    // Climbs while the parent is a tree node, so the result is the topmost tree node. A null
    // argument returns null.
    while ((treeNode != null) && (treeNode.getParent() instanceof LyTreeNode)) {
      treeNode = (LyTreeNode)treeNode.getParent();
    }

    return treeNode;
  }

  public void treeExpanded(TreeExpansionEvent event) {
  }

  public void treeCollapsed(TreeExpansionEvent event) {
  }

  public void setExpandable(boolean expandable) {
    this._treeElement.setExpandable(expandable);
  }

  public void setTooltip(String tooltip){
   LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode = (LyJTreeElementImpl._LyMutableTreeNode)getMutableTreeNode();
    mutableTreeNode.getNodeContent().setTooltip(tooltip);
     if ((this._treeComp == null) && (this._treeElement != null)) {
      this._treeComp = this._treeElement.getTree();
    }
    if (this._treeComp != null){
      ((DefaultTreeModel)this._treeComp.getModel()).nodeChanged(mutableTreeNode);
    }

  }
}
