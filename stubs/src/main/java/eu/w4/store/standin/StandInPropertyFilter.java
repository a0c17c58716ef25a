/*
 * Stand-in (not the real store server): the filter on an item's property value that the stand-in store server's
 * object factory hands out: the items whose property of the given name equals the value (or is a list holding
 * it). Operators and ranges are not provided.
 */
package eu.w4.store.standin;

import eu.w4.store.client.BetweenOperator;
import eu.w4.store.client.Item;
import eu.w4.store.client.Operator;
import eu.w4.store.client.PropertyFilter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StandInPropertyFilter extends StandInFilter implements PropertyFilter
{
	private static final long serialVersionUID = 1L;

	private String _name;

	private Object _value;

	public void nameIs(String name)
	{
		_name = name;
	}

	public void valueIs(Object value)
	{
		_value = value;
	}

	public void valueIs(Operator operator, Object value)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public <T> void valueBetween(T minValue, BetweenOperator minOperator, BetweenOperator maxOperator, T maxValue)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	boolean matchesCriteria(Item item)
	{
		if (_name == null)
		{
			return true;
		}
		Map<String, Object> values = item.getPropertyValues();
		Object value = values == null ? null : values.get(_name);
		return value instanceof List ? ((List<?>) value).contains(_value) : Objects.equals(value, _value);
	}

	void clearCriteria()
	{
		_name = null;
		_value = null;
	}
}
