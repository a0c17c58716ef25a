/*
 * Sort keys for map searches: no sort (0) or by name (3). The private constructor keeps the set
 * closed.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFmapSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFmapSortBy WF_NOSORT = new TWFmapSortBy("WF_NOSORT",(short) 0);
	public final static TWFmapSortBy WF_BY_NAME = new TWFmapSortBy("WF_BY_NAME",(short) 3);

	private TWFmapSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
