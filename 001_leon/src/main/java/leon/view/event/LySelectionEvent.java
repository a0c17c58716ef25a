package leon.view.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * A selection or unselection of an item (or of a list of ids) in a view component.
 */
public class LySelectionEvent extends EventObject {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    private static final long serialVersionUID = 1L;

    protected Object _item;
    protected boolean _selected;
    protected boolean _extend;
    protected int _selectionSize;
    protected Vector<Integer> _indexes;
    protected int _subIndex = -1;
    protected int[] _position;
    protected boolean _consumed;

    /**
     * @param source the source of the event
     * @param item the selected item, or a vector of selected ids
     * @param selected true for a selection, false for an unselection
     */
    public LySelectionEvent(Object source, Object item, boolean selected) {
        super(source);
        _item = item;
        _selected = selected;
    }

    public Object getItem() {
        return _item;
    }

    public void setItem(Object item) {
        _item = item;
    }

    public boolean isSelected() {
        return _selected;
    }

    public boolean isExtend() {
        return _extend;
    }

    public void setExtend(boolean extend) {
        _extend = extend;
    }

    public int getSelectionSize() {
        return _selectionSize;
    }

    public void setSelectionSize(int selectionSize) {
        _selectionSize = selectionSize;
    }

    public void addIndex(int index) {
        if (_indexes == null) {
            _indexes = new Vector<Integer>(2);
        }
        _indexes.addElement(index);
    }

    /**
     * Returns the index at the given rank, or -1 when the event has no such index.
     */
    public int getIndex(int i) {
        if (_indexes == null || i < 0 || i >= _indexes.size()) {
            return -1;
        }
        return _indexes.elementAt(i);
    }

    public int getSubIndex() {
        return _subIndex;
    }

    public void setSubIndex(int subIndex) {
        _subIndex = subIndex;
    }

    public int[] getPosition() {
        return _position;
    }

    public void setPosition(int[] position) {
        _position = position;
    }

    /**
     * Marks the event as handled: transmitters no longer send it.
     */
    public void consume() {
        _consumed = true;
    }

    public boolean isConsumed() {
        return _consumed;
    }
}
