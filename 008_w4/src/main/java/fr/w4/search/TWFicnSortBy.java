/*
 * Sort keys for icn searches, with only the no-sort constant at code 0. The private constructor
 * keeps the set fixed.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFicnSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFicnSortBy WF_NOSORT = new TWFicnSortBy("WF_NOSORT",(short) 0);

	private TWFicnSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
