/*
 * Shows an LyTree model in an SWT LyTreeCanvas and turns the canvas's user events into controller
 * demands. The constructor builds the canvas from the model's selection settings and a fallback
 * chain of background colours, then sets the root element from the model's root node. The panel
 * registers itself as action and selection listener on the canvas. When the tree has a controller,
 * each event becomes an LyMenuDemand, LyActionDemand, LyDragDropDemand or LySelectionDemand passed
 * to processDemand. Events are then forwarded to the panel's own transmitters, which are created
 * lazily.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTreeCanvas;
import eu.w4.ae.view.swt.widgets.LyTreeElement;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.graphic.LyGraphicalTree;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtTree extends LySwtPanel implements LyGraphicalTree, LyActionListener, LySelectionListener {
    public static final String __VERSION = "$Id: LySwtTree.java 36232 2012-07-09 14:24:34Z devuser $";

    LyTreeCanvas _treeCanvas;
    Composite _parent;
    LyTree _tree;

    // Composed transmitters
    protected LySelectionTransmitter _selectionTransmitter;

    public LySwtTree(LyTree tree, Composite parent) {
	super(tree, parent);
	_parent = parent;
	_tree = tree;
	// _tree and _parent must be set before initialize, which reads both; setContent must follow
	// initialize because setTreeNode uses the canvas created there.
	initialize();
	setContent();
    }

    private void initialize() {
	LyEnvironment environment = getEnvironment();
	// If the selection mode matches none of the listed values, SINGLE_SELECTION and SELECTION_ALL_ALLOWED are used.
	int selection = LyTreeCanvas.SINGLE_SELECTION, type = LyTreeCanvas.SELECTION_ALL_ALLOWED;
	// The drag-and-drop flag comes only from the LY_DRAG_AND_DROP environment resource and is
	// fixed when the canvas is constructed.
	boolean dragNDrop = environment.testResource("LY_DRAG_AND_DROP");

	if (_tree.getSelectionMode() == LyTree.SelectionMode.NONE)
	    selection = LyTreeCanvas.NO_SELECTION;
	else if (_tree.getSelectionMode() == LyTree.SelectionMode.SINGLE)
	    selection = LyTreeCanvas.SINGLE_SELECTION;
	else if (_tree.getSelectionMode() == LyTree.SelectionMode.MULTIPLE)
	    selection = LyTreeCanvas.MULTIPLE_SELECTION;
	else if (_tree.getSelectionMode() == LyTree.SelectionMode.SENSITIVE)
	    selection = LyTreeCanvas.SENSITIVE_SELECTION;
	else if (_tree.getSelectionMode() == LyTree.SelectionMode.CHECKBOX)
	    selection = LyTreeCanvas.CHECKBOX_SELECTION;

	// Only LEAVES_ONLY changes the type; every other selection type keeps SELECTION_ALL_ALLOWED.
	if (_tree.getSelectionType() == LyTree.SelectionType.LEAVES_ONLY)
	    type = LyTreeCanvas.SELECTION_LEAVES_ONLY;

	_treeCanvas = new LyTreeCanvas(_parent, dragNDrop);
	_treeCanvas.setSelectionStyle(selection);
	_treeCanvas.setSelectionType(type);
	_treeCanvas.setOpenMode(true);

	Color color = null;

	// Each step runs only when the previous one gave null: the tree's own colour, then
	// LY_TREE_BACKGROUND, then LY_DEFAULT_BACKGROUND, then the display's widget background.
	if (_tree.getColor() != null)
	    color = getColor(_tree.getColor());
	if (color == null)
	    color = getColor("LY_TREE_BACKGROUND");
	if (color == null)
	    color = getColor("LY_DEFAULT_BACKGROUND");
	if (color == null)
	    color = _treeCanvas.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);

	if (color != null)
	    _treeCanvas.setBackground(color);

	LyActionTransmitter actionTransmitter = _treeCanvas.getActionTransmitter();
	LySelectionTransmitter selectionTransmitter = _treeCanvas.getSelectionTransmitter();

	// Registering here is what routes canvas events into actionPerformed and selectionPerformed; a
	// null transmitter means that kind of event never reaches this panel.
	if (actionTransmitter != null)
	    actionTransmitter.addActionListener(this);

	if (selectionTransmitter != null)
	    selectionTransmitter.addSelectionListener(this);

    }

    public void setContent() {
	setTreeNode(_tree.getTreeNode());
    }

    public void setVisible(boolean status) {
	if (_treeCanvas != null)
	    _treeCanvas.setVisible(status);
    }

    public void setLabel(String label) {
    }

    public void setColor(String color) {
    }

    public void setFont(String font) {
    }

    public void setForegroundColor(String color) {
    }

    public void setActiveNode(String activeNode) {
    }

    /**
     * A null node clears the canvas root. Otherwise the node's internal view is cast to
     * LySwtTreeNode, so the root must already have its SWT view. When LY_TREE_VALIDITY is set,
     * validity is computed from the root element. The canvas is reset in both cases.
     */
    public void setTreeNode(LyTreeNode treeNode) {
	if (treeNode == null) {
	    _treeCanvas.setRoot(null);
	}
	else {
	    LySwtTreeNode internal = (LySwtTreeNode) treeNode.getInternalView();

	    _treeCanvas.setRoot(internal.getTreeElement());
	    if (getEnvironment().testResource("LY_TREE_VALIDITY")) {
		internal.getTreeElement().computeTreeNodeValidity(treeNode);
	    }
	}

	_treeCanvas.reset();
    }

    public Widget getWidget() {
	return _treeCanvas;
    }

    /**
     * Demands are built only when the tree has a controller; the event is still forwarded to this
     * panel's transmitter afterwards, even after it was consumed.
     */
    public void actionPerformed(LyActionEvent actionEvent) {
	if (_tree.getController() != null) {
	    LyDemand demand;

	    if (actionEvent.getType() == 201) {
		demand = new LyMenuDemand(201, _tree.getId());
		// A type 201 event with a null value ends the method here, so it is neither processed nor
		// forwarded.
		if (actionEvent.getValue() == null)
		    return;
		((LyMenuDemand) demand).setItem(actionEvent.getValue());
		((LyMenuDemand) demand).setPosition((int[]) actionEvent.getParameter());
	    }
	    else if (actionEvent.getType() == 10) {
		demand = new LyActionDemand(actionEvent.getType(), _tree.getId());
		((LyActionDemand) demand).setValue(actionEvent.getValue());
	    }
	    else if (actionEvent.getType() >= 501 && actionEvent.getType() <= 556) {
		// drag and drop events carry the node id as value
		String nodeId = actionEvent.getValue();

		// Types 501 to 556 inclusive build a drag-and-drop demand addressed by the node id carried
		// in the value, not by the tree id.
		demand = new LyDragDropDemand(actionEvent.getType(), nodeId);
		((LyDragDropDemand) demand).setValue(actionEvent.getValue());
	    }
	    else {
		demand = new LyActionDemand(actionEvent.getType(), _tree.getId());
		((LyActionDemand) demand).setValue(actionEvent.getValue());
	    }

	    processDemand(demand);

	    // Type 556 always falls in the 501–556 branch, so this cast holds. If the demand's value
	    // is non-null after processDemand, the SWT drop is cancelled by setting detail to
	    // DROP_NONE.
	    if (actionEvent.getType() == 556 && ((LyDragDropDemand) demand).getValue() != null) {
		DropTargetEvent event = (DropTargetEvent) actionEvent.getParameter();

		event.detail = DND.DROP_NONE;
	    }
	    actionEvent.consume();
	}

	if (_actionTransmitter != null) {
	    _actionTransmitter.processActionEvent(actionEvent);
	}
    }

    public void selectionPerformed(LySelectionEvent selectionEvent) {
	if (_tree.getController() != null) {

	    // 101 is used for a selection and 102 for a deselection.
	    int type_sel = (selectionEvent.isSelected()) ? 101 : 102;
	    LySelectionDemand demand = new LySelectionDemand(type_sel, _tree.getId());

	    Object item = selectionEvent.getItem();

	    // The item is either one element or a Vector of elements. Elements with a null id are
	    // skipped. An item of any other type still sends a demand, but with no ids.
	    if (item instanceof LyTreeElement) {
		LyTreeElement node = (LyTreeElement) item;

		if (node.getId() != null)
		    demand.addSelectionId(node.getId());

	    }
	    else if (item instanceof Vector<?>) {

		// or this may be a vector
		Vector<?> list = (Vector<?>) item;

		for (int i = 0; i < list.size(); i++) {
		    // Each Vector entry is cast to LyTreeElement, so any other entry type throws
		    // ClassCastException before processDemand runs.
		    LyTreeElement node = (LyTreeElement) list.elementAt(i);

		    if (node.getId() != null)
			demand.addSelectionId(node.getId());
		}
	    }

	    processDemand(demand);

	    selectionEvent.consume();

	}

	if (_selectionTransmitter != null) {
	    _selectionTransmitter.processSelectionEvent(selectionEvent);
	}
    }

    @Override
    public LyActionTransmitter getActionTransmitter() {
	// The same transmitter is returned on every later call. actionPerformed forwards events only
	// after this or some other code has created _actionTransmitter.
	if (_actionTransmitter == null) {
	    _actionTransmitter = new LySimpleActionTransmitter();
	}
	return _actionTransmitter;
    }

    @Override
    public LySelectionTransmitter getSelectionTransmitter() {
	if (_selectionTransmitter == null) {
	    _selectionTransmitter = new LySimpleSelectionTransmitter();
	}
	return _selectionTransmitter;
    }
}
