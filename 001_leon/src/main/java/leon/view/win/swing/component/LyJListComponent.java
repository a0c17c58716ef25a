/*
 * Adapts JList to a Vector of items owned by the component, and turns Swing selection and mouse
 * events into the application's own events. The inner _LyJListModel reads that vector directly,
 * and each editing method changes the vector and then fires the matching model event, so edits
 * must go through these methods to keep the list display in sync. Once the user finishes adjusting
 * a selection, the selection listener collects the selected items into an LySelectionEvent for the
 * selection transmitter. A left double click on an item that has an id sends an LyActionEvent to
 * the action transmitter. Both transmitters are created lazily, and no event is forwarded until
 * the matching getter has been called.
 */
package leon.view.win.swing.component;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyGetIdInterface;

public class LyJListComponent extends JList implements LySelectionListener, LyActionListener, LyEventTransmitter {


	private static final long serialVersionUID = -650230096697989857L;

	public static final String __VERSION = "$Id: LyJListComponent.java 28997 2010-12-23 10:17:15Z asmith $";

	public static final char ITEM_SEP = (char)1;


	/**
	 * setItems stores the caller's vector itself, so later edits made to it directly bypass the
	 * model events.
	 */
	protected Vector<Object> _content = new Vector<Object>();
	protected _LyJListSelectionListener _selectionListener;
	protected _LyJListMouseListener _mouseListener;
	protected LyActionTransmitter _actionTransmitter;
	protected LySelectionTransmitter _selectionTransmitter;
	/**
	 * Non-positive means the list's own preferred viewport height is used.
	 */
	protected int _fixedHeight;
	

	public LyJListComponent () {
		setModel(new _LyJListModel());
		_selectionListener = new _LyJListSelectionListener();
		_mouseListener = new _LyJListMouseListener();
		_fixedHeight = -1;
		addLyJListSelectionListener();
		addLyJListMouseListener();
		setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setSelectionModel(new _LyMultiSelectionModel());
	}


	public void addLyJListSelectionListener () {
		addListSelectionListener(_selectionListener);
	}

	public void addLyJListMouseListener () {
		addMouseListener(_mouseListener);
	}

	public void removeLyJListSelectionListener () {
		removeListSelectionListener(_selectionListener);
	}

	public void removeLyJListMouseListener () {
		removeMouseListener(_mouseListener);
	}

	// changes the selection without notifying the selection listener
	public void selectItem (Object item, boolean select) {
		int index = indexOf(item);
		// The listener is added back unconditionally afterwards, so it ends up registered even if
		// it had been removed before this call.
		removeLyJListSelectionListener();
		if (select) {
			addSelectionInterval(index, index);
		}
		else {
			removeSelectionInterval(index, index);
		}
		addLyJListSelectionListener();
	}

	public void setItems (Vector<Object> items) {
		if (items == null) {
			items = new Vector<Object>();
		}
		int oldSize = _content.size();
		int newSize = items.size();
		_content = items;
		// Reports removal of all old rows and then addition of all new rows; for example 3 old and
		// 5 new items give removed 0..2 and added 0..4.
		getLyJListModel().listUpdated(oldSize, newSize);
	}


	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize;
		// Vector methods lock on the vector itself, so holding its monitor keeps other threads
		// from changing the content while Swing measures the cells.
		synchronized (_content) {
			preferredSize = super.getPreferredSize();
		}
		return preferredSize;
	}


	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension size = super.getPreferredScrollableViewportSize();
		// Adds 20 pixels to the width, and replaces the height with _fixedHeight when that is
		// positive.
		return new Dimension(size.width + 20,
				 _fixedHeight > 0 ? _fixedHeight : size.height );
	}

	public void setFixedHeight(int fixedHeight ) {
		_fixedHeight = fixedHeight;
	}


	public void addItem (Object item) {
		_content.addElement(item);
		getLyJListModel().itemAdded(_content.size() - 1);
	}

	public void insertItemAt (Object item, int index) {
		// The index must be between 0 and the size, or Vector throws
		// ArrayIndexOutOfBoundsException before any event fires.
		_content.insertElementAt(item, index);
		getLyJListModel().itemAdded(index);
	}

	public void removeItem (Object item) {
		// The index is taken before removal so the event names the row that disappeared; both
		// calls act on the first equal element, and an absent item fires nothing.
		int index = _content.indexOf(item);
		if (index < 0) {
			return;
		}
		_content.removeElement(item);
		getLyJListModel().itemRemoved(index);
	}

	public void removeItemAt (int index) {
		_content.removeElementAt(index);
		getLyJListModel().itemRemoved(index);
	}

	public _LyJListModel getLyJListModel () {
		return (_LyJListModel)getModel();
	}

	public int indexOf (Object item) {
		return _content.indexOf(item);
	}

	public int getCount () {
		return getModel().getSize();
	}

	public int getSelectedCount () {
		return getSelectedIndices().length;
	}
	public Object getItemAt (int index) {
		return getModel().getElementAt(index);
	}

	/**
	 * Also used by the mouse listener, so double-click events go out through the same transmitter.
	 */
	public void actionPerformed (LyActionEvent e) {
		if (_actionTransmitter != null)
			_actionTransmitter.processActionEvent(e);
	}
	
	public void selectionPerformed (LySelectionEvent e) {
		if (_selectionTransmitter != null)
			_selectionTransmitter.processSelectionEvent(e);
	}

	public LyActionTransmitter getActionTransmitter() {
		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter ();
		}
		return _actionTransmitter;
	}
	
	public LySelectionTransmitter getSelectionTransmitter() {
		if (_selectionTransmitter == null) {
			_selectionTransmitter = new LySimpleSelectionTransmitter ();
		}
		return _selectionTransmitter;
	}

	public class _LyJListModel extends AbstractListModel {

		
		private static final long serialVersionUID = 1496406309412483516L;

		/**
		 * An index at or past the end yields null instead of throwing; a negative index still
		 * throws from Vector.
		 */
		public Object getElementAt (int index) {
			if (index >= _content.size()) {
				return null;
			}

			return _content.elementAt(index);
		}

		public int getSize () {
			if (_content == null) 
				return 0;
			
			else return _content.size();
		}

		public void itemAdded (int index) {
			fireIntervalAdded(this, index, index);
		}

		public void itemRemoved (int index) {
			fireIntervalRemoved(this, index, index);
		}

		public void listUpdated (int oldSize, int newSize) {
			if (oldSize > 0) {
				fireIntervalRemoved(this, 0, oldSize - 1);
			}
		
			if (newSize > 0) {
				fireIntervalAdded(this, 0, newSize - 1);
			}
		}
	}
	
	
	
	// during a drag gesture, the selection is anchored at the index where the gesture started
	class _LyMultiSelectionModel extends DefaultListSelectionModel
	{
		private static final long serialVersionUID = 8896244959677984122L;
		/**
		 * Example: while adjusting, calls with (2,2) and then (5,5) select rows 2 to 5, because
		 * the first call records 2 as startIndex and the later calls keep it as the anchor.
		 */
		boolean gestureStarted = false;
		boolean _adjusting = false;
		int startIndex = 0;
		
		public void setSelectionInterval(int index0, int index1)
		{
			if (!_adjusting)
				super.setSelectionInterval(index0, index1);
			
			else if (gestureStarted)
				super.setSelectionInterval(startIndex, index1);
			
			else {
				super.setSelectionInterval(index0, index1);
				gestureStarted = true;
				startIndex = index0;
			}
		}
		
		public void setValueIsAdjusting(boolean isAdjusting)
		{
			_adjusting = isAdjusting;
			// Ending the adjustment clears the gesture, so the next adjusting sequence records a
			// new start index.
			if (!isAdjusting)
				gestureStarted = false;
			super.setValueIsAdjusting(isAdjusting);
		}
	}

	public class _LyJListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Intermediate events during a drag are skipped; only the final selection is reported.
			if (e.getValueIsAdjusting())
				return;

			Vector<Object> selectedIds = getSelectedIds();
			if (_selectionTransmitter != null) 
			{
				// The event's source is this listener object, not the list; it carries the
				// selected items in list order, the lowest selected index (-1 when nothing is
				// selected) and the count.
				LySelectionEvent select = new LySelectionEvent(this, selectedIds, true);
				select.addIndex (getMinSelectionIndex());
				select.setSelectionSize(selectedIds.size());
				selectionPerformed(select);
			}
		}

		public Vector<Object> getSelectedIds () {
			Vector<Object> selectedIds = new Vector<Object>();
			ListSelectionModel selection = getSelectionModel();
			int n = getCount();
			// Scans every row, so the cost grows with the list size rather than with the size of
			// the selection.
			for (int i = 0; i < n; i++) {
				if (selection.isSelectedIndex(i)) {
					selectedIds.add(getItemAt(i));
				}
			}

			return selectedIds;
		}
	}

	public class _LyJListMouseListener implements MouseListener {

		public void mouseEntered (MouseEvent e) {
		}
		public void mouseExited (MouseEvent e) {
		}
		public void mousePressed (MouseEvent e) {
		}
		public void mouseReleased (MouseEvent e) {
		}

		// left double click on an item with an id fires an action event
		public void mouseClicked(MouseEvent e) {
			Point p = e.getPoint();
			// locationToIndex returns the nearest row, so a double click in the empty area below
			// the last item acts on that last item.
			int index = locationToIndex(p);
			
			if (e.getClickCount() == 2 
				&& ((e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0)
				&& index != -1
				&& _actionTransmitter != null) 
			{
				Object item = getItemAt(index);

				if (!(item instanceof LyGetIdInterface))
					return;

				// The event carries the list as its source, the item's id as its value, and the
				// clicked row as its index.
				LyActionEvent actionEvent = new LyActionEvent(e.getSource());
				actionEvent.setValue(((LyGetIdInterface)item).getId());
				actionEvent.addIndex(index);
				actionPerformed(actionEvent);
			}
		}
	}
}
