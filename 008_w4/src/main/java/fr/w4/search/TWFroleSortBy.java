/*
 * Defines the three sort orders for role searches as named TWFcriterion constants; the private
 * constructor keeps these constants as the only instances.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFroleSortBy extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFroleSortBy(String name, short coding)
	{
		super(name,coding);
	}
	public static final TWFroleSortBy WF_NOSORT = new TWFroleSortBy("WF_NOSORT", (short)0);
	public static final TWFroleSortBy WF_BY_NAME = new TWFroleSortBy("WF_BY_NAME", (short)3);
	public static final TWFroleSortBy WF_BY_RATE = new TWFroleSortBy("WF_BY_RATE", (short)26);
}
