/*
 * Sort keys for domain searches, limited to no sort (0) and by name (3). Both are fixed constants
 * that go through TWFcriterion.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFdomainSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFdomainSortBy WF_NOSORT = new TWFdomainSortBy("WF_NOSORT",(short) 0);
	public final static TWFdomainSortBy WF_BY_NAME = new TWFdomainSortBy("WF_BY_NAME",(short) 3);

	private TWFdomainSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
