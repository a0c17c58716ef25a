package leon.view.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * An action on a view component: the id of its source, a value and a type (see
 * {@link LyActionDemand}), with optional indexes and parameter.
 */
public class LyActionEvent extends EventObject {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    private static final long serialVersionUID = 1L;

    protected String _sourceId;
    protected String _value;
    protected String _additionalValue;
    protected int _type;
    protected Object _parameter;
    protected Vector<Integer> _indexes;
    protected int _subIndex = -1;
    protected boolean _consumed;

    /**
     * Builds an action of type 1 (plain action).
     */
    public LyActionEvent(Object source) {
        this(source, null, null, 1);
    }

    public LyActionEvent(Object source, String sourceId, String value) {
        this(source, sourceId, value, 1);
    }

    public LyActionEvent(Object source, String sourceId, String value, int type) {
        super(source);
        _sourceId = sourceId;
        _value = value;
        _type = type;
    }

    public int getType() {
        return _type;
    }

    public String getSourceId() {
        return _sourceId;
    }

    public void setSourceId(String sourceId) {
        _sourceId = sourceId;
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

    public Object getParameter() {
        return _parameter;
    }

    public void setParameter(Object parameter) {
        _parameter = parameter;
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
