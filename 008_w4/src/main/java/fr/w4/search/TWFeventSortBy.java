/*
 * Sort keys for event searches: by name, creation date, last change, overdue date, class, state or
 * creator, plus no sort at 0. Each is a fixed constant built through TWFcriterion.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFeventSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFeventSortBy WF_NOSORT = new TWFeventSortBy("WF_NOSORT",(short) 0);
	public final static TWFeventSortBy WF_BY_NAME = new TWFeventSortBy("WF_BY_NAME",(short) 3);
	/**
	 * Sort codes and criteria codes are declared on their own: here 10 is a creation-date sort,
	 * while TWFeventCrit uses 10 for the name criterion.
	 */
	public final static TWFeventSortBy WF_BY_CREATION_DATE = new TWFeventSortBy("WF_BY_CREATION_DATE",(short) 10);
	public final static TWFeventSortBy WF_BY_LAST_CHANGE = new TWFeventSortBy("WF_BY_LAST_CHANGE",(short) 36);
	public final static TWFeventSortBy WF_BY_OVERDUE_DATE = new TWFeventSortBy("WF_BY_OVERDUE_DATE",(short) 11);
	public final static TWFeventSortBy WF_BY_CLASS = new TWFeventSortBy("WF_BY_CLASS",(short) 15);
	public final static TWFeventSortBy WF_BY_STATE = new TWFeventSortBy("WF_BY_STATE",(short) 9);
	public final static TWFeventSortBy WF_BY_CREATOR = new TWFeventSortBy("WF_BY_CREATOR",(short) 35);

	private TWFeventSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
