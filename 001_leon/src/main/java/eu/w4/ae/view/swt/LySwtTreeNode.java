/*
 * Builds the LyTreeElement that draws one LyTreeNode inside the tree canvas and keeps it in step
 * with the model. initialize looks up the nearest enclosing LyTree to decide whether a checkbox is
 * shown and to inherit font and colours. It then fills the element with images, validity, label
 * and tooltip. setContent and addTreeNode/removeTreeNode link the children's elements under this
 * one. The children's views must already be LySwtTreeNode instances, because their elements are
 * fetched through getInternalView. The setters later pass model changes on to the element.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTreeElement;
import eu.w4.ae.view.swt.widgets.LyTreeElementImpl;

import leon.view.LyComponent;
import leon.view.LyImage;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTreeNode;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtTreeNode extends LySwtObject implements LyGraphicalTreeNode {
    public static final String __VERSION = "$Id: LySwtTreeNode.java 36232 2012-07-09 14:24:34Z devuser $";
    protected LyTreeNode _treeNode;
    protected LyTreeElement _treeElement;
    /**
     * This stays false until initialize finishes. setValidity checks it so that
     * updateValidityFromView is skipped while the node is still being built.
     */
    protected boolean _initialized;

    public LySwtTreeNode(LyTreeNode treeNode, Composite parent) {

	super(treeNode, parent);

	_treeNode = treeNode;
	_initialized = false;

	initialize();

	setContent();

    }

    public void initialize() {
	LyComponent parent = _treeNode.getParent();
	// Walks up the parent chain to the nearest LyTree. If there is none, parent ends as null and
	// no tree settings are inherited.
	while ((parent != null) && !(parent instanceof LyTree)) {
	    parent = parent.getParent();
	}
	boolean hasCheckbox = false;
	boolean leafMode = false;

	String defaultFont = _treeNode.getFont();
	String defaultColor = _treeNode.getColor();
	String defaultForegroundColor = _treeNode.getFontColor();

	if (parent != null) {
	    LyTree parentTree = (LyTree) parent;
	    hasCheckbox = (parentTree.getSelectionMode() == LyTree.SelectionMode.CHECKBOX);
	    leafMode = (parentTree.getSelectionType() == LyTree.SelectionType.LEAVES_ONLY);
	    // Example: in CHECKBOX mode with LEAVES_ONLY, a node with 2 children gets no checkbox and
	    // only leaves get one.
	    if (leafMode && _treeNode.getChildCount() > 0)
		hasCheckbox = false;

	    // Each property the node leaves null is taken from the enclosing tree.
	    if (defaultFont == null)
		defaultFont = parentTree.getFont();
	    if (defaultColor == null)
		defaultColor = parentTree.getColor();
	    if (defaultForegroundColor == null)
		defaultForegroundColor = parentTree.getFontColor();
	}

	// Font and foreground colour fall back to resources. Background colour has no resource
	// fallback, so it is left unset on the element when neither the node nor the tree gives one.
	if (defaultFont == null)
	    defaultFont = "LY_TREENODE_FONT";

	if (defaultForegroundColor == null)
	    defaultForegroundColor = "LY_TREENODE_FONT_COLOR";

	// The element is created before any setter runs, so the later call to setValidity sees a
	// non-null element.
	_treeElement = new LyTreeElementImpl(_treeNode);
	_treeElement.setFont(getFont(defaultFont));
	if (defaultColor != null)
	    _treeElement.setBackgroundColor(getColor(defaultColor));
	_treeElement.setSelectedBackgroundColor(getColor("LY_TREENODE_SELECTED_BG_COLOR"));
	_treeElement.setInactiveSelectedBackgroundColor(getColor("LY_INACTIVE_SELECT_COLOR"));
	_treeElement.setFontColor(getColor(defaultForegroundColor));
	_treeElement.setSelectedFontColor(getColor("LY_TREENODE_SELECTED_FONT_COLOR"));
	if (hasCheckbox) {
	    _treeElement.setEmptyCheckboxImage(getImage("LY_TREENODE_EMPTY_CHECKBOX"));
	    _treeElement.setSelectedCheckboxImage(getImage("LY_TREENODE_CHECKED_CHECKBOX"));
	}
	if (_treeNode.getImage() != null)
	    _treeElement.setImage(getImage(_treeNode.getImage()));

	LyImage additionalImage;
	int idx = 0;

	// Reads additional images at index 0, 1, 2 and so on, and stops at the first null. An image
	// placed after a null index is never added.
	do {
	    additionalImage = _treeNode.getImage(idx++);
	    
	    if (additionalImage != null)
		_treeElement.addAdditionalImage(getImage(additionalImage.getValue()));
	} while (additionalImage != null);
	
	if (_treeNode.getEnvironment().testResource("LY_TREE_VALIDITY")) {
	    // Runs while _initialized is still false, so only the validity image is set here.
	    setValidity(_treeNode.getValidity());
	}
	  
	_treeElement.setOpenDirImage(getImage("LY_DIR_OPEN"));
	_treeElement.setClosedDirImage(getImage("LY_DIR_CLOSED"));
	_treeElement.setLabel(translate(_treeNode.getLabel()));
	_treeElement.setTooltip(translate(_treeNode.getTooltip()));

	_initialized = true;
    }

    public void setContent() {
	LyTreeNode node;

	int n = _treeNode.getTreeNodeCount();

	// Each child's element is appended in model order and given this element as its parent, so the
	// links work in both directions.
	for (int i = 0; i < n; i++) {
	    node = _treeNode.getTreeNode(i);
	    LySwtTreeNode internal = (LySwtTreeNode) node.getInternalView();

	    _treeElement.addChild(internal.getTreeElement());
	    internal.getTreeElement().setParent(_treeElement);
	}
    }

    public void setColor(String color) {
    }

    /**
     * A null font restores the enclosing tree's font, or the default font resource.
     */
    public void setFont(String font) {
	if (_treeElement == null)
	    return;
	if (font != null)
	    _treeElement.setFont(getFont(font));
	else {
	    LyTree tree = findOwnerTree();
	    String defaultFont = (tree != null) ? tree.getFont() : null;
	    _treeElement.setFont(getFont(defaultFont != null ? defaultFont : "LY_TREENODE_FONT"));
	}
    }

    /**
     * Uses the same ancestor walk as initialize and returns null when the node has no LyTree above
     * it.
     */
    private LyTree findOwnerTree() {
	LyComponent parent = _treeNode.getParent();
	while ((parent != null) && !(parent instanceof LyTree)) {
	    parent = parent.getParent();
	}
	return (LyTree) parent;
    }

    public void setForegroundColor(String color) {
	if (_treeElement == null)
	    return;
	// A null colour restores the same chain that initialize uses: the tree's font colour, then the
	// LY_TREENODE_FONT_COLOR resource.
	if (color != null)
	    _treeElement.setFontColor(getColor(color));
	else {
	    LyTree tree = findOwnerTree();
	    String defaultColor = (tree != null) ? tree.getFontColor() : null;
	    _treeElement.setFontColor(getColor(defaultColor != null ? defaultColor : "LY_TREENODE_FONT_COLOR"));
	}
    }

    public void setLabel(String label) {
	_treeElement.setLabel(translate(label));
    }

    public void setSelected(boolean selected) {
	_treeElement.setSelected(selected);
    }

    public void setHidden(boolean hidden) {
	_treeElement.setHidden(hidden);
    }

    public void setOpen(boolean open) {
	_treeElement.setOpen(open);
    }

    /**
     * Ignored before the element exists or for a null image; otherwise the image is appended to
     * the element's additional images.
     */
    public void addImage(LyImage image, int pos) {
	if (_treeElement == null)
	    return;
	if (image == null)
	    return;
	_treeElement.addAdditionalImage(getImage(image.getValue()));
    }

    public void removeImage(LyImage image) {
	if (_treeElement == null)
	    return;
	if (image == null)
	    return;
	_treeElement.removeAdditionalImage(getImage(image.getValue()));
    }

    public void setImage(String image) {
	if (image == null)
	    _treeElement.setImage(null);
	else
	    _treeElement.setImage(getImage(image));
    }

    public void setValidity(LyTreeNode.Validity validity) {
	if (_treeElement == null)
	    return;
	if (validity == null)
	    return;
	
	if (!_treeNode.getEnvironment().testResource("LY_TREE_VALIDITY"))
	  return;
	
	// The image resource name is derived from the validity value's toString, so every validity
	// value needs a matching LY_TREE_VALIDITY_ resource.
	_treeElement.setValidityImage(getImage("LY_TREE_VALIDITY_" + validity.toString()));
	
	if (!_initialized)
	  return;
	
	_treeElement.updateValidityFromView();
    }

    public void setExpandable(boolean expandable) {
	_treeElement.setExpandable(expandable);
    }

    public void setTooltip(String tooltip) {
	_treeElement.setTooltip(translate(tooltip));
    }

    public void addTreeNode(LyTreeNode treeNode, int pos) {
	LySwtTreeNode internal = (LySwtTreeNode) treeNode.getInternalView();

	// The child is inserted at pos and linked back to this element. removeTreeNode undoes both
	// steps and clears the child's parent link.
	_treeElement.insertChild(internal.getTreeElement(), pos);
	internal.getTreeElement().setParent(_treeElement);
    }

    public void removeTreeNode(LyTreeNode treeNode) {
	LySwtTreeNode internal = (LySwtTreeNode) treeNode.getInternalView();

	_treeElement.removeChild(internal.getTreeElement());
	internal.getTreeElement().setParent(null);
    }

    /**
     * A node has no widget of its own. It appears only through its LyTreeElement, which LySwtTree
     * sets as the canvas root or which is linked under another node's element.
     */
    public Widget getWidget() {
	return null;
    }

    public LyTreeElement getTreeElement() {
	return _treeElement;
    }
}
