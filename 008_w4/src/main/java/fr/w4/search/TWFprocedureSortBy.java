/*
 * Defines the sort orders available for procedure searches as named TWFcriterion constants with
 * short codes; the private constructor keeps these seven constants as the only instances.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFprocedureSortBy extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFprocedureSortBy(String name, short coding)
	{
		super(name,coding);
	}
	public static final TWFprocedureSortBy WF_NOSORT = new TWFprocedureSortBy("WF_NOSORT",(short)0);
	/**
	 * 3 is the name-sort code in the procedure-attribute, role and server sort-by classes as well.
	 */
	public static final TWFprocedureSortBy WF_BY_NAME = new TWFprocedureSortBy("WF_BY_NAME",(short)3);
	/**
	 * 10, 9 and 8 match the creation-date, state and priority codes in TWFtaskSortBy.
	 */
	public static final TWFprocedureSortBy WF_BY_CREATION_DATE = new TWFprocedureSortBy("WF_BY_CREATION_DATE",(short)10);
	public static final TWFprocedureSortBy WF_BY_STATE = new TWFprocedureSortBy("WF_BY_STATE",(short)9);
	public static final TWFprocedureSortBy WF_BY_INIT_ROLE = new TWFprocedureSortBy("WF_BY_INIT_ROLE",(short)27);
	public static final TWFprocedureSortBy WF_BY_RESP_ROLE = new TWFprocedureSortBy("WF_BY_RESP_ROLE",(short)28);
	public static final TWFprocedureSortBy WF_BY_PRIORITY = new TWFprocedureSortBy("WF_BY_PRIORITY",(short)8);
}
