/*
 * Sort keys for language searches, limited to no sort (0) and by name (3). Both are closed
 * constants built through TWFcriterion.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFlanguageSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFlanguageSortBy WF_NOSORT = new TWFlanguageSortBy("WF_NOSORT",(short) 0);
	public final static TWFlanguageSortBy WF_BY_NAME = new TWFlanguageSortBy("WF_BY_NAME",(short) 3);

	private TWFlanguageSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
