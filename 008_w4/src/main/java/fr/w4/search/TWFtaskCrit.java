/*
 * Defines the criteria that can filter a task search, each a TWFcriterion built from a name and a
 * short code. Because the constructor is private, the constants here are the only instances. Codes
 * are unique within this class, though several also appear in the role, server and procedure
 * criterion classes. Declaration order does not follow code order, so look at the whole list
 * before choosing a code for a new constant.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFtaskCrit extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFtaskCrit(String name, short coding)
	{
		super(name,coding);
	}
	/**
	 * 0 marks the null criterion here, as it does in the other criterion classes.
	 */
	public static final TWFtaskCrit WF_CRIT_NULL = new TWFtaskCrit("WF_CRIT_NULL", (short)0);
	public static final TWFtaskCrit WF_CRIT_ACTOR = new TWFtaskCrit("WF_CRIT_ACTOR", (short)1);
	public static final TWFtaskCrit WF_CRIT_NO_USER = new TWFtaskCrit("WF_CRIT_NO_USER", (short)13);
	/**
	 * The pool-related codes 44, 66, 257 and 258 are scattered through the list rather than
	 * grouped together.
	 */
	public static final TWFtaskCrit WF_CRIT_POOL = new TWFtaskCrit("WF_CRIT_POOL", (short)44);
	public static final TWFtaskCrit WF_CRIT_ACTOR_POOL = new TWFtaskCrit("WF_CRIT_ACTOR_POOL", (short)66);
	public static final TWFtaskCrit WF_CRIT_ROLE = new TWFtaskCrit("WF_CRIT_ROLE", (short)2);
	public static final TWFtaskCrit WF_CRIT_ACTOR_ROLE = new TWFtaskCrit("WF_CRIT_ACTOR_ROLE", (short)67);
	public static final TWFtaskCrit WF_CRIT_PROCEDURE = new TWFtaskCrit("WF_CRIT_PROCEDURE", (short)4);
	public static final TWFtaskCrit WF_CRIT_NODE = new TWFtaskCrit("WF_CRIT_NODE", (short)9);
	/**
	 * 45 is also the activity code in TWFprocedureCrit.
	 */
	public static final TWFtaskCrit WF_CRIT_ACTIVITY = new TWFtaskCrit("WF_CRIT_ACTIVITY", (short) 45);
	public static final TWFtaskCrit WF_CRIT_CASE = new TWFtaskCrit("WF_CRIT_CASE", (short)6);
	public static final TWFtaskCrit WF_CRIT_EVENT = new TWFtaskCrit("WF_CRIT_EVENT", (short)8);
	public static final TWFtaskCrit WF_CRIT_CREATION_DATE = new TWFtaskCrit("WF_CRIT_CREATION_DATE", (short)16);
	public static final TWFtaskCrit WF_CRIT_END_DATE = new TWFtaskCrit("WF_CRIT_END_DATE", (short)17);
	public static final TWFtaskCrit WF_CRIT_STATE = new TWFtaskCrit("WF_CRIT_STATE", (short)18);
	public static final TWFtaskCrit WF_CRIT_KEYWORD = new TWFtaskCrit("WF_CRIT_KEYWORD", (short)20);
	public static final TWFtaskCrit WF_CRIT_SERVER = new TWFtaskCrit("WF_CRIT_SERVER", (short)21);
	public static final TWFtaskCrit WF_CRIT_PRIORITY = new TWFtaskCrit("WF_CRIT_PRIORITY", (short)22);
	/**
	 * The variable-name and variable-value criteria use the consecutive codes 23 and 24.
	 */
	public static final TWFtaskCrit WF_CRIT_VARIABLE_NAME = new TWFtaskCrit("WF_CRIT_VARIABLE_NAME", (short)23);
	public static final TWFtaskCrit WF_CRIT_VARIABLE_VALUE = new TWFtaskCrit("WF_CRIT_VARIABLE_VALUE", (short)24);
	public static final TWFtaskCrit WF_CRIT_OVERDUE_DATE = new TWFtaskCrit("WF_CRIT_OVERDUE_DATE", (short)25);
	public static final TWFtaskCrit WF_CRIT_OVERDUE_DETECTED = new TWFtaskCrit("WF_CRIT_OVERDUE_DETECTED", (short)41);
	public static final TWFtaskCrit WF_CRIT_ALARM_DATE = new TWFtaskCrit("WF_CRIT_ALARM_DATE", (short)26);
	public static final TWFtaskCrit WF_CRIT_ALARM_DETECTED = new TWFtaskCrit("WF_CRIT_ALARM_DETECTED", (short)40);
	/**
	 * Codes 40 and 41 sit between the alarm and overdue entries even though they are numerically
	 * larger than the codes around them.
	 */
	public static final TWFtaskCrit WF_CRIT_LAGGING = new TWFtaskCrit("WF_CRIT_LAGGING", (short) 27);
	public static final TWFtaskCrit WF_CRIT_ARCHIVE = new TWFtaskCrit("WF_CRIT_ARCHIVE", (short) 69);

   /** Critere sur le QUERY. */
   public static final TWFtaskCrit WF_CRIT_QUERY = new TWFtaskCrit("WF_CRIT_QUERY", (short)71);

   /** Critere sur une liste de POOLS definie de maniere statique. */
   public static final TWFtaskCrit WF_CRIT_STATIC_POOL = new TWFtaskCrit("WF_CRIT_STATIC_POOL", (short)257);

   /** Critere sur une liste de POOLS definie de maniere dynamique. */
   public static final TWFtaskCrit WF_CRIT_DYNAMIC_POOL = new TWFtaskCrit("WF_CRIT_DYNAMIC_POOL", (short)258);

   /** Critere sur le superviseur */
   public static final TWFtaskCrit WF_CRIT_COORDINATOR = new TWFtaskCrit("WF_CRIT_COORDINATOR", (short)32);

   /** Critere sur sur le nom du processus global d'une sous procedure */
   public static final TWFtaskCrit WF_CRIT_PARENT_TASK = new TWFtaskCrit("WF_CRIT_PARENT_TASK", (short)72);

   /** Critere sur sur le nom du domaine. */
   public static final TWFtaskCrit WF_CRIT_DOMAIN = new TWFtaskCrit("WF_CRIT_DOMAIN", (short)73);
}
