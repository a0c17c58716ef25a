package leon.view.event;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A demand sent by a view to a controller: its type, the id of the component it comes from, and
 * what the view knows about it (value, indexes, selection, position, parameter values).
 */
public abstract class LyDemand {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Separator of the parts of a demand value, e.g. "nodeId|true".
     */
    public static final String SEPARATOR = "|";

    protected int _type;
    protected String _source;
    protected String _value;
    protected String _additionalValue;
    protected String _item;
    protected LyParameterValues _parameterValues;
    protected Vector<Integer> _indexes;
    protected int _subIndex = -1;
    protected Vector<String> _selectionIds;
    protected int _selectionSize;
    protected boolean _extend;
    protected int[] _position;
    protected Hashtable<String,Object> _attributes;
    protected Vector<String> _viewSelection;

    /**
     * @param type the demand type
     * @param source the id of the component the demand comes from
     */
    public LyDemand(int type, String source) {
        _type = type;
        _source = source;
    }

    public int getType() {
        return _type;
    }

    public String getSource() {
        return _source;
    }

    /**
     * @return the name of the demand type, e.g. TYPE_EXPAND
     */
    public String getDemandType() {
        return "TYPE_" + _type;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    public String getAdditionalValue() {
        return _additionalValue;
    }

    public void setAdditionalValue(String additionalValue) {
        _additionalValue = additionalValue;
    }

    public String getItem() {
        return _item;
    }

    public void setItem(String item) {
        _item = item;
    }

    public LyParameterValues getParameterValues() {
        return _parameterValues;
    }

    public void setParameterValues(LyParameterValues parameterValues) {
        _parameterValues = parameterValues;
    }

    /**
     * Adds an index (row, column...) to the demand.
     */
    public void addIndex(int index) {
        if (_indexes == null) {
            _indexes = new Vector<Integer>(2);
        }
        _indexes.addElement(index);
    }

    /**
     * Returns the index at the given rank, or -1 when the demand has no such index.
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

    public void addSelectionId(String id) {
        if (_selectionIds == null) {
            _selectionIds = new Vector<String>(2);
        }
        _selectionIds.addElement(id);
    }

    /**
     * Returns the selected id at the given rank, or null.
     */
    public String getSelectionId(int i) {
        if (_selectionIds == null || i < 0 || i >= _selectionIds.size()) {
            return null;
        }
        return _selectionIds.elementAt(i);
    }

    /**
     * @return the first selected id, or null
     */
    public String getSelectionId() {
        return getSelectionId(0);
    }

    public boolean hasSelectionId(String id) {
        return _selectionIds != null && _selectionIds.contains(id);
    }

    /**
     * @return the number of selected ids, unless a size was set
     */
    public int getSelectionSize() {
        if (_selectionSize == 0 && _selectionIds != null) {
            return _selectionIds.size();
        }
        return _selectionSize;
    }

    public void setSelectionSize(int selectionSize) {
        _selectionSize = selectionSize;
    }

    public boolean isExtend() {
        return _extend;
    }

    public void setExtend(boolean extend) {
        _extend = extend;
    }

    public int[] getPosition() {
        return _position;
    }

    public void setPosition(int[] position) {
        _position = position;
    }

    public Object getAttribute(String name) {
        return _attributes == null ? null : _attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        if (_attributes == null) {
            _attributes = new Hashtable<String,Object>();
        }
        if (value == null) {
            _attributes.remove(name);
        } else {
            _attributes.put(name, value);
        }
    }

    /**
     * @return the ids selected in the view when the demand was sent
     */
    public Vector<String> getViewSelection() {
        return _viewSelection;
    }

    public void setViewSelection(Vector<String> viewSelection) {
        _viewSelection = viewSelection;
    }

    /**
     * @return the class, type, source and value of the demand on one line
     */
    public String toShortString() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1) + " " + getDemandType() + " source=" + _source
            + (_value == null ? "" : " value=" + _value);
    }

    public String toString() {
        return toShortString() + (_indexes == null ? "" : " indexes=" + _indexes)
            + (_selectionIds == null ? "" : " selection=" + _selectionIds);
    }
}
