/*
 * Stand-in (not the real store server): base of the item search filters that the stand-in store server's
 * object factory hands out and its item service applies. A filter matches an item when its own criteria and
 * every filter joined to it with and(...) match; or(...) and not(...) are not provided.
 */
package eu.w4.store.standin;

import eu.w4.store.client.Filter;
import eu.w4.store.client.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public abstract class StandInFilter implements Filter, Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<Filter> _andFilters = new ArrayList<Filter>();

	public void and(Filter... filters)
	{
		_andFilters.addAll(Arrays.asList(filters));
	}

	public void or(Filter... filters)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public void not(Filter filter)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public void clear()
	{
		_andFilters.clear();
		clearCriteria();
	}

	/**
	 * Whether the item matches the criteria of this filter and of the filters joined to it.
	 */
	boolean matches(Item item)
	{
		if (!matchesCriteria(item))
		{
			return false;
		}
		for (Filter filter : _andFilters)
		{
			if (!((StandInFilter) filter).matches(item))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the item matches the criteria set on this filter (true when none is set).
	 */
	abstract boolean matchesCriteria(Item item);

	abstract void clearCriteria();

	/**
	 * Whether the value matches the pattern, * standing for any characters; a null pattern matches anything.
	 */
	static boolean like(String pattern, String value)
	{
		return pattern == null || value != null && Pattern.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"), value);
	}
}
