package eu.w4.ae.view.swt.widgets;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/** Tree canvas used to display a dictionary.
 */

public class LyDictionaryCanvas extends LyTreeCanvas {

	public static final String __VERSION = "$Id: LyDictionaryCanvas.java 36232 2012-07-09 14:24:34Z jdoe $";
	int _minWidth = 0;
	
	/**
	 * Only the popup flag is set here. setPopupMode can change it later, before the listeners are
	 * registered.
	 */
	public LyDictionaryCanvas(Composite parent) {
		super(parent, false);
		_inPopup = false;
	}
	public LyDictionaryCanvas(Composite parent, int style) {
		super(parent, style, false);
		_inPopup = false;
	}
	
	/** Set the popup mode for the dictionary
	 * @param inPopup true if displayed in a popup,
	 * false in other case (as a simple widget)
	 */
	public void setPopupMode(boolean inPopup) {
		_inPopup = inPopup;
	}
	
	/**
	 * _inPopup is read only here, so calling setPopupMode after this does not add or remove the
	 * traverse listener.
	 */
	protected void registerSpecificListeners() {
		addKeyListener(new _LyDictionaryCanvasKeyListener());
		if (!_inPopup) {
			addTraverseListener(new _LyDictionaryCanvasTraverseListener());
		}
	}
	
	/** Return true if the node is a leaf, i.e it has no children
	 */
	protected boolean isLeaf(LyTreeElement node) {
		// A null node is not a leaf, so a leaf-only scan keeps going past it.
		if (node == null) return false;
		Vector<LyTreeElement> childs = node.getChildren();
		if (childs != null && childs.size() > 0)
			return false;
		return true;
	}
	
	/** Search the next node starting from startNode.
	 * The method works as follow:
	 * <li>
	 *  the next node is searched through the sensitiveItems array list in the forward sense</li>
	 *  <li> If the next item is a cross, then it is skipped and the next node is searched</li>
	 *  <li> if onlyLeaf is set to true, then only a leaf node is returned</li>
	 *  <li> If no node is found return null</li>   
	 * @param startNode
	 * @param onlyLeaf : if true, return only element which is a leaf node
	 * @return
	 */
	protected LyTreeElement getNextNode(LyTreeElement startNode, boolean onlyLeaf) {
		LyTreeElement nextNode = null;
		_LySensitiveItem nextSensitive = getSensitiveItem(startNode, true);
		int pos = _sensitiveItems.indexOf(nextSensitive);
		int n = _sensitiveItems.size();
		// The i==pos test forces at least one step, so the start item is never returned. Scanning
		// goes on past crosses and, with onlyLeaf, past non-leaves. Example: items [A, cross, B]
		// from A returns B. If the start has no item, indexOf gives -1 and the scan returns the
		// first suitable item.
		for (int i = pos; i==pos || nextSensitive.isCross() || (onlyLeaf && !isLeaf(nextNode)); ) {
			if (++i >=n) return null;
			nextSensitive = _sensitiveItems.elementAt(i);
			nextNode = nextSensitive.getNode();
		}
		return nextNode;
	}
	
	
	/** Search the previous node starting from startNode.
	 * The method works as follow:
	 * <li>
	 *  the previous node is searched through the sensitiveItems array list in the backward sense</li>
	 *  <li> If the previous item is a cross, then it is skipped and the previous node is searched</li>
	 *  <li> if onlyLeaf is set to true, then only a leaf node is returned</li>
	 *  <li> If no node is found return null</li>   
	 * @param startNode
	 * @param onlyLeaf : if true, return only element which is a leaf node
	 * @return
	 */
	protected LyTreeElement getPreviousNode(LyTreeElement startNode, boolean onlyLeaf) {
		LyTreeElement previousNode = null;
		_LySensitiveItem previousSensitive = getSensitiveItem(startNode, true);
		int pos = _sensitiveItems.indexOf(previousSensitive);
		// Mirror of getNextNode, going backwards. If the start has no item, pos is -1, so --i goes
		// below zero and null is returned.
		for (int i = pos; i==pos || previousSensitive.isCross() || (onlyLeaf && !isLeaf(previousNode)); ) {
			if (--i<0) return null;
			previousSensitive = _sensitiveItems.elementAt(i);
			previousNode = previousSensitive.getNode();
		}
		return previousNode;
	}
	
	/**
	 * Only records the node. The scrolling is done by the protected ensureVisible().
	 */
	public void ensureVisible(LyTreeElement element) {
		_ensureVisibleNode = element;
	}
	
	protected void ensureVisible() {
		if (_ensureVisibleNode == null)
			return;
		LyTreeElement node = _ensureVisibleNode;
		// The request is cleared before scrolling, so it is applied at most once.
		_ensureVisibleNode = null;
		// For an open node, this tries to show its last visible child without pushing the node
		// above the top. offset is clamped to -yNode. Example: height 100, child y 150 h 20 gives
		// -70. With the node at y 40, the scroll is limited to 40.
		if (node.isOpen()) {
			LyTreeElement lastChild = getLastVisibleChild(node);
			_LySensitiveItem sensitiveItem = getSensitiveItem(node, true);
			_LySensitiveItem childSensitiveItem = getSensitiveItem(lastChild, true);
			if (sensitiveItem != null) {
			 int yChild = childSensitiveItem.getRectangle().y;
			 int hChild = childSensitiveItem.getRectangle().height;
			 int height = getClientArea().height;
			 int offset = height - yChild - hChild;
			 int yNode = sensitiveItem.getRectangle().y;
			 if (offset < 0) {
				 if (-offset > yNode)
					 offset = -yNode;
				 offset = -offset + _scrolly;
				 scrollY(offset);
				 if (getVerticalBar().isVisible())
					 getVerticalBar().setSelection(offset);
			 }
			 else {
				 if (yNode < 0) {
					 yNode += _scrolly;
					 scrollY(yNode);
					 if (getVerticalBar().isVisible())
						 getVerticalBar().setSelection(yNode);
				 }
				}
			}
		}
		else {
			_LySensitiveItem sensitiveItem = getSensitiveItem(node, true);
			if (sensitiveItem != null) {
				int y = sensitiveItem.getRectangle().y;
				int h = sensitiveItem.getRectangle().height;
				int height = getClientArea().height;
				// A negative offset means the item reaches below the client area. Example: height
				// 100, y 95, h 20 gives -15, a 15 pixel scroll. A negative y means the item is
				// above the top.
				int offset = height - y - h;
				if (offset < 0) {
					offset = -offset + _scrolly;
					scrollY(offset);
					if (getVerticalBar().isVisible())
						getVerticalBar().setSelection(offset);
				}
				else if (y < 0) {
					y += _scrolly;
					scrollY(y);
					if (getVerticalBar().isVisible())
						getVerticalBar().setSelection(y);
				}
			}
		}
	}
	
	class _LyDictionaryCanvasKeyListener implements KeyListener {
		public void keyPressed(KeyEvent e) {
			int keyCode = e.keyCode;
			char key = e.character;
			// Keys are ignored without a root. With no active node, the first key makes the root
			// active.
			if (_root == null) return;
			if (_activeNode == null) {
				_activeNode = _root;
				_root.setActive(true);
			}
			if (keyCode == SWT.ARROW_DOWN)
				{
				LyTreeElement nextNode = null;
				nextNode = getNextNode(_activeNode, false);
				if (nextNode == null)
					return;
				_activeNode.setActive(false);
				nextNode.setActive(true);
				_activeNode = nextNode;
				_ensureVisibleNode = _activeNode;
				ensureVisible();
				repaint();
				}
			else if (keyCode == SWT.ARROW_UP){
				LyTreeElement previousNode = null;
				previousNode = getPreviousNode(_activeNode, false);
				// In a popup, pressing up on the first item hides the parent instead of doing
				// nothing.
				if (_inPopup && previousNode == null) {
					getParent().setVisible(false);
					return;
				}
				if (previousNode == null)
					return;
				_activeNode.setActive(false);
				previousNode.setActive(true);
				_activeNode = previousNode;
				_ensureVisibleNode = _activeNode;
				ensureVisible();
				repaint();
			}
			else if (keyCode == SWT.ARROW_RIGHT) {
			// The root is never opened or closed from the keyboard. openNode enforces the same for
			// other callers.
			if ((_activeNode != null) && (_activeNode != _root) 
			 && (!_activeNode.isOpen()))
					{
					_activeNode.setOpen(true);
					checkScrollBars();
					}
			}
			else if (keyCode == SWT.ARROW_LEFT) {
				if ((_activeNode != null) 
						 && (_activeNode != _root)
				 && (_activeNode.isOpen()))
							{
							_activeNode.setOpen(false);
							checkScrollBars();
							}
			}
			else if (key ==  ' ') {
				if (_selectionStyle == NO_SELECTION)
					return;
				// Only leaves respond to space. With SWT.MULTI, space only selects and passes true
				// as unselectOthers. Otherwise it toggles the leaf and keeps the other selections.
				if ((_activeNode != null) && (isLeaf(_activeNode))) {
					boolean notMultiple = (_selectionStyle == SWT.MULTI);
			    	if (notMultiple && !_activeNode.isSelected()) {
			    		selectNode(_activeNode, true, notMultiple);	
			    	}
			    	else if (!notMultiple){
			    		if (_activeNode.isSelected())
			    			selectNode(_activeNode, false, notMultiple);
			    		else selectNode(_activeNode, true, notMultiple);
			    	}
				}
			}
			else if (key == SWT.ESC) {
				if (_inPopup) {
					getParent().setVisible(false);
				}
			}
			else if (key == SWT.DEL) {
				// DEL goes through unselectAll.
				unselectAll();
			}
		}
		public void keyReleased(KeyEvent e) {
		}
	}
	
	class _LyDictionaryCanvasTraverseListener implements TraverseListener {
		public void keyTraversed(TraverseEvent event) {
	        switch (event.detail) {
	        case SWT.TRAVERSE_ESCAPE:
	        case SWT.TRAVERSE_RETURN:
	        case SWT.TRAVERSE_TAB_PREVIOUS:
	        case SWT.TRAVERSE_TAB_NEXT:
	            event.doit = true;
	            break;
	        }
	        // doit ends true for every traversal, listed or not.
	        event.doit = true;
		}
	}
	protected void openNode(LyTreeElement node, boolean open) {
		if (node == _root)
			return;
		super.openNode(node, open);
	}
	
	public void setMinWidth(int minWidth) {
		_minWidth = minWidth;
	}
	
	/**
	 * The width is never below _minWidth. With no root or when disabled, the height is fixed at
	 * 15.
	 */
	public Point computeSize (int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);
		if (size.x < _minWidth)
			size.x = _minWidth;
		if ((_root == null) || (!isEnabled())) {
			if (_minWidth > 0)
				return new Point(_minWidth, 15);
			else return new Point(size.x, 15);	
		}
		return size;
	}
	 protected void selectNode(LyTreeElement node, boolean select, boolean unselectOthers) {
		 	selectNode(node, select, unselectOthers, true);
	}
	 /**
	  * In a popup with SWT.MULTI, any selection change hides the parent.
	  */
	 protected void selectNode(LyTreeElement node, boolean select, boolean unselectOthers, boolean notify) {
		 	super.selectNode(node, select, unselectOthers, notify);
		 	if (_inPopup && _selectionStyle == SWT.MULTI)
				 getParent().setVisible(false);
}
/**
 * Unlike the three-argument version, this does not raise a shown tree's width to _minWidth.
 */
public Point computeSize () {
	Point size = super.computeSize();
	if ((_root == null) || (!isEnabled())) {
		if (_minWidth > 0)
			return new Point(_minWidth, 15);
		else return new Point(size.x, 15);	
	}
	return size;
}
/**
 * Deselects the first selected node with unselectOthers true. A null or empty selection does
 * nothing.
 */
public void unselectAll() {
	Vector<LyTreeElement> selectedNodes = getSelection();
	if (selectedNodes != null && selectedNodes.size() > 0) {
		LyTreeElement node = selectedNodes.firstElement();
		selectNode(node, false, true);
	}
}

}
