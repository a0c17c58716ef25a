package leon.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

/**
 * An ordered set of field values, at most one per field while the field check is enabled.
 */
public class LyValueSet
{
	public final static String __VERSION = "$Id: LyValueSet.java $";

	protected Vector<LyValue> _values = new Vector<LyValue>();

	/**
	 * When true, a value added for a field already in the set replaces the former one.
	 */
	protected boolean _checkField;

	/**
	 * The class whose field ids are looked up by getFieldValue(String), or null.
	 */
	protected LyClassInfo _classInfo;

	/**
	 * An empty set, with the field check.
	 */
	public LyValueSet()
	{
		this(true);
	}

	/**
	 * An empty set; without the field check, values are only appended (for sets whose fields are
	 * known to be distinct).
	 */
	public LyValueSet(boolean checkField)
	{
		_checkField = checkField;
	}

	/**
	 * An empty set of values of the class, with the field check.
	 */
	public LyValueSet(LyClassInfo classInfo)
	{
		this(true);
		_classInfo = classInfo;
	}

	/**
	 * A copy of the set; the values are shared.
	 */
	public LyValueSet(LyValueSet values)
	{
		this(values == null || values._checkField);
		if (values != null)
		{
			_classInfo = values._classInfo;
			_values.addAll(values._values);
		}
	}

	/**
	 * Enables the field check, once the values were added.
	 */
	public void enableCheckField()
	{
		_checkField = true;
	}

	public int getSize()
	{
		return _values.size();
	}

	public int size()
	{
		return _values.size();
	}

	/**
	 * Adds the value; with the field check, it replaces the value of the same field.
	 */
	public void addValue(LyValue value)
	{
		if (value == null)
		{
			return;
		}
		if (_checkField)
		{
			int index = indexOf(value.getField(), false);
			if (index >= 0)
			{
				_values.setElementAt(value, index);
				return;
			}
		}
		_values.addElement(value);
	}

	public void add(LyValue value)
	{
		addValue(value);
	}

	/**
	 * Adds the value of the field, built by the field.
	 */
	public void addValue(LyField field, Object value)
	{
		addValue(field.buildFieldValue(value));
	}

	/**
	 * Adds all the values of the set.
	 */
	public void addValues(LyValueSet values)
	{
		if (values != null)
		{
			for (LyValue value : values._values)
			{
				addValue(value);
			}
		}
	}

	public LyValue getValue(int index)
	{
		return _values.elementAt(index);
	}

	public LyValue get(int index)
	{
		return _values.elementAt(index);
	}

	public LyValue getFieldValue(int index)
	{
		return _values.elementAt(index);
	}

	public void setValueAt(LyValue value, int index)
	{
		_values.setElementAt(value, index);
	}

	/**
	 * The value of the field, or null.
	 */
	public LyValue getFieldValue(LyField field)
	{
		return getFieldValue(field, false);
	}

	/**
	 * The value of the field, or null; with byId, the value of a field having the same id matches
	 * too.
	 */
	public LyValue getFieldValue(LyField field, boolean byId)
	{
		int index = indexOf(field, byId);
		return index < 0 ? null : _values.elementAt(index);
	}

	/**
	 * The value of the field having the id (a field of the class of the set when it has one), or
	 * null.
	 */
	public LyValue getFieldValue(String id)
	{
		if (_classInfo != null)
		{
			LyFieldInfo fieldInfo = _classInfo.getFieldInfo(id, false);
			if (fieldInfo != null)
			{
				LyValue value = getFieldValue(fieldInfo);
				if (value != null)
				{
					return value;
				}
			}
		}
		for (LyValue value : _values)
		{
			if (value.getField() != null && id.equals(value.getField().getId()))
			{
				return value;
			}
		}
		return null;
	}

	public boolean contains(LyField field)
	{
		return indexOf(field, false) >= 0;
	}

	public boolean contains(LyField field, boolean byId)
	{
		return indexOf(field, byId) >= 0;
	}

	/**
	 * Index of the value of the field, -1 when absent.
	 */
	protected int indexOf(LyField field, boolean byId)
	{
		int n = _values.size();
		for (int i = 0; i < n; i++)
		{
			LyField f = _values.elementAt(i).getField();
			if (f == field || (byId && f != null && field != null && f.getId() != null && f.getId().equals(field.getId())))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes the value of the field; the removed value is returned, null when absent.
	 */
	public LyValue removeValue(LyField field)
	{
		int index = indexOf(field, false);
		if (index < 0)
		{
			return null;
		}
		LyValue value = _values.elementAt(index);
		_values.removeElementAt(index);
		return value;
	}

	public void remove(LyValue value)
	{
		_values.removeElement(value);
	}

	public void remove(int index)
	{
		_values.removeElementAt(index);
	}

	/**
	 * True when a value belongs to a field info having the mark.
	 */
	public boolean hasMark(int mark)
	{
		for (LyValue value : _values)
		{
			if (value.getField() instanceof LyFieldInfo && ((LyFieldInfo) value.getField()).hasMark(mark))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The values by field.
	 */
	public Map<LyField, LyValue> getMap()
	{
		Map<LyField, LyValue> map = new HashMap<LyField, LyValue>();
		for (LyValue value : _values)
		{
			map.put(value.getField(), value);
		}
		return map;
	}

	public String toString()
	{
		return _values.toString();
	}
}
