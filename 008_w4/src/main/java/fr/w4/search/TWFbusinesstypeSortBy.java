/*
 * Sort keys for business-type searches: no sort, by name or by id. Each is a fixed constant that
 * carries its name and short code into TWFcriterion.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFbusinesstypeSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	/**
	 * Every sort-by class shown here gives its no-sort constant the code 0.
	 */
	public final static TWFbusinesstypeSortBy WF_NOSORT = new TWFbusinesstypeSortBy("WF_NOSORT",(short) 0);
	public final static TWFbusinesstypeSortBy WF_BY_NAME = new TWFbusinesstypeSortBy("WF_BY_NAME",(short) 3);
	public final static TWFbusinesstypeSortBy WF_BY_ID = new TWFbusinesstypeSortBy("WF_BY_ID",(short) 4);

	private TWFbusinesstypeSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
