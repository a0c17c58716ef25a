/*
 * Defines the sort orders for server searches: no sort, by name, or by address code 43. The
 * private constructor keeps these three constants as the only instances.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFserverSortBy extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFserverSortBy(String name, short coding)
	{
		super(name,coding);
	}
	public static final TWFserverSortBy WF_NOSORT = new TWFserverSortBy("WF_NOSORT", (short)0);
	public static final TWFserverSortBy WF_BY_NAME = new TWFserverSortBy("WF_BY_NAME", (short)3);
	public static final TWFserverSortBy WF_BY_IPADDRESS = new TWFserverSortBy("WF_BY_IPADDRESS", (short)43);
}
