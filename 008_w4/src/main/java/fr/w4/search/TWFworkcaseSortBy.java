package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

/**
 * Sort field for resulting tasks
 * <p>This class represents the sort criterion that can be used on tasks properties.</p>
 */
public final class TWFworkcaseSortBy extends TWFcriterion implements Serializable
{
	/**
	 * This field is used for serialization purpose
	 */
	private static final long serialVersionUID = 1L;

	///////////////////////////////
	// Public Constants.
	///////////////////////////////

	/**
	 * Criterion with no sort
	 */
	public static final TWFworkcaseSortBy WF_NOSORT = new TWFworkcaseSortBy("WF_NOSORT", (short) 0);
	
	/**
	 * Criterion sorting on task's names
	 */
	public static final TWFworkcaseSortBy WF_BY_NAME = new TWFworkcaseSortBy("WF_BY_NAME", (short) 3);
	
	/**
	 * Criterion sorting on task creation dates
	 */
	public static final TWFworkcaseSortBy WF_BY_CREATION_DATE = new TWFworkcaseSortBy("WF_BY_CREATION_DATE", (short) 10);
	
	/**
	 * Criterion sorting on task end dates
	 */
	public static final TWFworkcaseSortBy WF_BY_END_DATE = new TWFworkcaseSortBy("WF_BY_END_DATE", (short) 7);
	
	/**
	 * Criterion sorting on task due dates
	 */
	public static final TWFworkcaseSortBy WF_BY_OVERDUE_DATE = new TWFworkcaseSortBy("WF_BY_OVERDUE_DATE", (short) 11);

	/**
	 * Criterion sorting on task alarm dates
	 */
	public static final TWFworkcaseSortBy WF_BY_ALARM_DATE = new TWFworkcaseSortBy("WF_BY_ALARM_DATE", (short) 44);
	
	/**
	 * Criterion sorting on task priority
	 */
	public static final TWFworkcaseSortBy WF_BY_PRIORITY = new TWFworkcaseSortBy("WF_BY_PRIORITY", (short) 8);
	
	/**
	 * Criterion sorting on task state
	 */
	public static final TWFworkcaseSortBy WF_BY_STATE = new TWFworkcaseSortBy("WF_BY_STATE", (short) 9);
	
	/**
	 * Criterion sorting on task procedure name
	 */
	public static final TWFworkcaseSortBy WF_BY_PROCEDURE = new TWFworkcaseSortBy("WF_BY_PROCEDURE", (short) 16);
	
	/**
	 * Criterion sorting on task initiator's names
	 */
	public static final TWFworkcaseSortBy WF_BY_INITIATOR = new TWFworkcaseSortBy("WF_BY_INITIATOR", (short) 29);
	
	/**
	 * Criterion sorting on responsible's name
	 */
	public static final TWFworkcaseSortBy WF_BY_RESPONSIBLE = new TWFworkcaseSortBy("WF_BY_RESPONSIBLE", (short) 30);
	
	/**
	 * Criterion sorting on responsible's role
	 */
	public static final TWFworkcaseSortBy WF_BY_RESP_ROLE = new TWFworkcaseSortBy("WF_BY_RESP_ROLE", (short) 28);
	
	/**
	 * Criterion sorting on task domain
	 */
	public static final TWFworkcaseSortBy WF_BY_DOMAIN = new TWFworkcaseSortBy("WF_BY_DOMAIN", (short) 51);
	
	/**
	 * Criterion sorting on task variable
	 */
	public static final TWFworkcaseSortBy WF_BY_VARIABLE = new TWFworkcaseSortBy("WF_BY_VARIABLE", (short) 50);

	///////////////////////////////
	// Private Methods.
	///////////////////////////////

	/**
	 * Private sort criterion constructor.
	 */
	private TWFworkcaseSortBy(String pvSymbol, short pvCode) {
		// Sort codes are numbered separately from TWFworkcaseCrit codes. The name is 3 here but 10
		// as a criterion, and creation date is 10 here but 16 there. A code therefore cannot be
		// carried from one class to the other, even where a value happens to match, as initiator
		// 29 does.
		super(pvSymbol, pvCode);
	}
}
