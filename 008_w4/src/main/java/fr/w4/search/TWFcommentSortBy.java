/*
 * Sort keys for comment searches, holding only the no-sort constant with code 0. The private
 * constructor keeps the set closed.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFcommentSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFcommentSortBy WF_NOSORT = new TWFcommentSortBy("WF_NOSORT",(short) 0);

	private TWFcommentSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
