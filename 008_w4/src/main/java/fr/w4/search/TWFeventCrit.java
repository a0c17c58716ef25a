/*
 * Criteria for event searches, the largest criteria set here. It covers name, class, document,
 * case and task termination, state, three kinds of date, actor, case, task and keyword. Each
 * constant gives its name and a short code to TWFcriterion, and the private constructor keeps
 * callers to this list.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFeventCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFeventCrit WF_CRIT_NULL = new TWFeventCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFeventCrit WF_CRIT_NAME = new TWFeventCrit("WF_CRIT_NAME",(short) 10);
	/**
	 * The event-specific codes 47 to 50 are declared in the order 50, 47, 48, 49.
	 */
	public final static TWFeventCrit WF_CRIT_CLASS_EVENT = new TWFeventCrit("WF_CRIT_CLASS_EVENT",(short) 50);
	public final static TWFeventCrit WF_CRIT_DOCUMENT = new TWFeventCrit("WF_CRIT_DOCUMENT",(short) 47);
	public final static TWFeventCrit WF_CRIT_CASE_TERMINATION = new TWFeventCrit("WF_CRIT_CASE_TERMINATION",(short) 48);
	public final static TWFeventCrit WF_CRIT_TASK_TERMINATION = new TWFeventCrit("WF_CRIT_TASK_TERMINATION",(short) 49);
	public final static TWFeventCrit WF_CRIT_STATE = new TWFeventCrit("WF_CRIT_STATE",(short) 18);
	/**
	 * Creation date and end date use the adjacent codes 16 and 17; the overdue date uses 25.
	 */
	public final static TWFeventCrit WF_CRIT_CREATION_DATE = new TWFeventCrit("WF_CRIT_CREATION_DATE",(short) 16);
	public final static TWFeventCrit WF_CRIT_END_DATE = new TWFeventCrit("WF_CRIT_END_DATE",(short) 17);
	public final static TWFeventCrit WF_CRIT_OVERDUE_DATE = new TWFeventCrit("WF_CRIT_OVERDUE_DATE",(short) 25);
	public final static TWFeventCrit WF_CRIT_ACTOR = new TWFeventCrit("WF_CRIT_ACTOR",(short) 1);
	public final static TWFeventCrit WF_CRIT_CASE = new TWFeventCrit("WF_CRIT_CASE",(short) 6);
	public final static TWFeventCrit WF_CRIT_TASK = new TWFeventCrit("WF_CRIT_TASK",(short) 7);
	public final static TWFeventCrit WF_CRIT_KEYWORD = new TWFeventCrit("WF_CRIT_KEYWORD",(short) 20);

	private TWFeventCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
