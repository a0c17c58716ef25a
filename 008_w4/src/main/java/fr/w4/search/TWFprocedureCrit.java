/*
 * Defines the criteria that can filter a procedure search, each a named TWFcriterion with a short
 * code. The private constructor limits the instances to the nine constants declared here. Codes
 * are unique within this class but not across classes: 10 is a name criterion here, while 10 is
 * the creation-date code in the procedure sort-by class.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFprocedureCrit extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFprocedureCrit(String name, short coding)
	{
		super(name,coding);
	}
	/**
	 * WF_CRIT_NULL uses 0 here and in the role, server and task criterion classes.
	 */
	public static final TWFprocedureCrit WF_CRIT_NULL = new TWFprocedureCrit("WF_CRIT_NULL", (short)0);
	public static final TWFprocedureCrit WF_CRIT_ROLE = new TWFprocedureCrit("WF_CRIT_ROLE", (short)2);
	public static final TWFprocedureCrit WF_CRIT_INITIATOR = new TWFprocedureCrit("WF_CRIT_INITIATOR", (short)29);
	public static final TWFprocedureCrit WF_CRIT_NAME = new TWFprocedureCrit("WF_CRIT_NAME", (short)10);
	public static final TWFprocedureCrit WF_CRIT_CREATION_DATE = new TWFprocedureCrit("WF_CRIT_CREATION_DATE", (short)16);
	public static final TWFprocedureCrit WF_CRIT_STATE = new TWFprocedureCrit("WF_CRIT_STATE", (short)18);
	/**
	 * Constants are not declared in code order (46 comes before 45), so check every existing code
	 * before adding one.
	 */
	public static final TWFprocedureCrit WF_CRIT_SUB_PROCEDURE = new TWFprocedureCrit("WF_CRIT_SUB_PROCEDURE", (short)46);
	public static final TWFprocedureCrit WF_CRIT_ACTIVITY = new TWFprocedureCrit("WF_CRIT_ACTIVITY", (short)45);
	public static final TWFprocedureCrit WF_CRIT_KEYWORD = new TWFprocedureCrit("WF_CRIT_KEYWORD", (short)20);
}
