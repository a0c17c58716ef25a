package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

/**
 * Search criterion for tasks
 * <p>This class represents the criteria that can be used when searching a set of
 * tasks.
 */

public final class TWFworkcaseCrit extends TWFcriterion implements Serializable
{
	/**
	 * Version ID for serialization
	 */
	private static final long serialVersionUID = 1L;

	///////////////////////////////
	// Public Constants.
	///////////////////////////////

	/**
	 * Null criterion
	 */
	public static final TWFworkcaseCrit WF_CRIT_NULL = new TWFworkcaseCrit("WF_CRIT_NULL", (short) 0);
	
	/**
	 * Criterion with the procedure name
	 */
	public static final TWFworkcaseCrit WF_CRIT_PROCEDURE  = new TWFworkcaseCrit("WF_CRIT_PROCEDURE", (short) 4);
	
	/**
	 * Criterion with the actor of the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_ACTOR = new TWFworkcaseCrit("WF_CRIT_ACTOR", (short) 1);

	/**
	 * Criterion with the events in the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_EVENT = new TWFworkcaseCrit("WF_CRIT_EVENT", (short) 8);
	
	/**
	 * Criterion with the task creation date
	 */
	public static final TWFworkcaseCrit WF_CRIT_CREATION_DATE  = new TWFworkcaseCrit("WF_CRIT_CREATION_DATE", (short) 16);
	
	/**
	 * Criterion with the task completion date
	 */
	public static final TWFworkcaseCrit WF_CRIT_END_DATE = new TWFworkcaseCrit("WF_CRIT_END_DATE", (short) 17);

	/**
	 * Criterion with the task state
	 */
	public static final TWFworkcaseCrit WF_CRIT_STATE = new TWFworkcaseCrit("WF_CRIT_STATE", (short) 18);
	
	/**
	 * Criterion with the task name
	 */
	public static final TWFworkcaseCrit WF_CRIT_NAME = new TWFworkcaseCrit("WF_CRIT_NAME", (short) 10);
	
	/**
	 * Criterion with the server name
	 */
	public static final TWFworkcaseCrit WF_CRIT_SERVER = new TWFworkcaseCrit("WF_CRIT_SERVER", (short) 21);
	
	/**
	 * Criterion with the task priority
	 */
	public static final TWFworkcaseCrit WF_CRIT_PRIORITY = new TWFworkcaseCrit("WF_CRIT_PRIORITY", (short) 22);
	
	/**
	 * Criterion on the task variable name
	 */
	public static final TWFworkcaseCrit WF_CRIT_VARIABLE_NAME = new TWFworkcaseCrit("WF_CRIT_VARIABLE_NAME", (short) 23);
	
	/**
	 * Criterion on the task variable value
	 */
	public static final TWFworkcaseCrit WF_CRIT_VARIABLE_VALUE = new TWFworkcaseCrit("WF_CRIT_VARIABLE_VALUE", (short) 24);
	
	/**
	 * Criterion on the due date of the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_OVERDUE_DATE = new TWFworkcaseCrit("WF_CRIT_OVERDUE_DATE", (short) 25);

	/**
	 * Criterion on the detection of the due date of the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_OVERDUE_DETECTED = new TWFworkcaseCrit("WF_CRIT_OVERDUE_DETECTED", (short) 41);
	
	/**
	 * Criterion on the alarm date of the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_ALARM_DATE = new TWFworkcaseCrit("WF_CRIT_ALARM_DATE", (short) 26);
	
	/**
	 * Criterion on the detection of the alarm date of the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_ALARM_DETECTED = new TWFworkcaseCrit("WF_CRIT_ALARM_DETECTED", (short) 40);

	/**
	 * Criterion on the lagging of the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_LAGGING = new TWFworkcaseCrit("WF_CRIT_LAGGING", (short) 27);

	/**
	 * Criterion on the user (actor) that is responsible for the task
	 */
	public static final TWFworkcaseCrit WF_CRIT_RESPONSIBLE = new TWFworkcaseCrit("WF_CRIT_RESPONSIBLE", (short) 28);

	/**
	 * Criterion with the task initiator(actor)
	 */
	public static final TWFworkcaseCrit WF_CRIT_INITIATOR = new TWFworkcaseCrit("WF_CRIT_INITIATOR", (short) 29);
	
	/**
	 * Criterion with the task coordinator(actor)
	 */
	public static final TWFworkcaseCrit WF_CRIT_COORDINATOR = new TWFworkcaseCrit("WF_CRIT_COORDINATOR", (short) 32);

	/**
	 * Criterion with the archive state
	 */
	public static final TWFworkcaseCrit WF_CRIT_ARCHIVE  = new TWFworkcaseCrit("WF_CRIT_ARCHIVE", (short) 69);

	/**
	 * Criterion with a query
	 */
	public static final TWFworkcaseCrit WF_CRIT_QUERY = new TWFworkcaseCrit("WF_CRIT_QUERY", (short) 71);

	/**
	 * Criterion with the parent task
	 */
	public static final TWFworkcaseCrit WF_CRIT_PARENT_TASK = new TWFworkcaseCrit("WF_CRIT_PARENT_TASK", (short) 72);

	/**
	 * Criterion with the task domain
	 */
	public static final TWFworkcaseCrit WF_CRIT_DOMAIN = new TWFworkcaseCrit("WF_CRIT_DOMAIN", (short) 73);

	///////////////////////////////
	// Private Methods.
	///////////////////////////////
	
	/**
	 * Private criterion constructor
	 */
	private TWFworkcaseCrit(String pvSymbol, short pvCode) {
		// Codes are neither contiguous nor in declaration order (0, 4, 1, 8, 16, 17, 18, 10, 21 up
		// to 73), and 40 and 41 sit apart from the other date criteria. Each code is passed to
		// TWFcriterion with a symbol that repeats the constant's name. The constructor is private,
		// so the constants above are the only instances. Reusing an existing code for a new
		// constant would give two criteria the same code.
		super(pvSymbol, pvCode);
	}
}
