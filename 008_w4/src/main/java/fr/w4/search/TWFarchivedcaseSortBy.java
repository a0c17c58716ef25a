/*
 * Defines the fixed set of sort keys for archived-case searches. Each key is a public constant
 * that pairs its own name with a short code, and both go to the TWFcriterion constructor. Callers
 * choose one of these constants: the private constructor keeps them from building new ones, and
 * the final modifier blocks subclasses.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFarchivedcaseSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFarchivedcaseSortBy WF_NOSORT = new TWFarchivedcaseSortBy("WF_NOSORT",(short) 0);
	public final static TWFarchivedcaseSortBy WF_BY_NAME = new TWFarchivedcaseSortBy("WF_BY_NAME",(short) 3);
	public final static TWFarchivedcaseSortBy WF_BY_START_DATE = new TWFarchivedcaseSortBy("WF_BY_START_DATE",(short) 6);
	public final static TWFarchivedcaseSortBy WF_BY_STATE = new TWFarchivedcaseSortBy("WF_BY_STATE",(short) 9);
	public final static TWFarchivedcaseSortBy WF_BY_PROCEDURE = new TWFarchivedcaseSortBy("WF_BY_PROCEDURE",(short) 16);
	public final static TWFarchivedcaseSortBy WF_BY_RESPONSIBLE = new TWFarchivedcaseSortBy("WF_BY_RESPONSIBLE",(short) 30);
	/**
	 * Codes do not follow declaration order: this one is 7, declared after 30 and falling between
	 * 6 and 9, so nothing that orders by value can rely on field order.
	 */
	public final static TWFarchivedcaseSortBy WF_BY_END_DATE = new TWFarchivedcaseSortBy("WF_BY_END_DATE",(short) 7);
	public final static TWFarchivedcaseSortBy WF_BY_ARCHIVE_DATE = new TWFarchivedcaseSortBy("WF_BY_ARCHIVE_DATE",(short) 39);
	public final static TWFarchivedcaseSortBy WF_BY_RETRIEVE = new TWFarchivedcaseSortBy("WF_BY_RETRIEVE",(short) 41);
	public final static TWFarchivedcaseSortBy WF_BY_RETRIEVAL_DATE = new TWFarchivedcaseSortBy("WF_BY_RETRIEVAL_DATE",(short) 42);

	private TWFarchivedcaseSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
