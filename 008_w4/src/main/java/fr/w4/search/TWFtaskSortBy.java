/*
 * Defines the sort orders for task searches as TWFcriterion constants with short codes. Unlike the
 * other sort-by classes, this one has a public constructor that builds extra instances named after
 * a variable.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFtaskSortBy extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Used only by the fixed constants below.
	 */
	private TWFtaskSortBy(String name, short coding)
	{
		super(name,coding);
	}
	
	/**
	 * Constructeur permettant d'ajouter une variable en critere de tri.
	 * Le code de la constante vaut -1.
	 * @param name Nom de la variable
	 */
	public TWFtaskSortBy(String name)
	{
		super(name,(short)-1);
	}
	
	/**
	 * The fixed codes are unique within this class, and none of them is -1, so -1 identifies a
	 * sort built from a variable name.
	 */
	public static final TWFtaskSortBy WF_NOSORT = new TWFtaskSortBy("WF_NOSORT", (short)0);
	public static final TWFtaskSortBy WF_BY_CREATION_DATE = new TWFtaskSortBy("WF_BY_CREATION_DATE", (short)10);
	public static final TWFtaskSortBy WF_BY_END_DATE = new TWFtaskSortBy("WF_BY_END_DATE", (short)7);
	public static final TWFtaskSortBy WF_BY_ALARM_DATE = new TWFtaskSortBy("WF_BY_ALARM_DATE", (short)44);
	public static final TWFtaskSortBy WF_BY_OVERDUE_DATE = new TWFtaskSortBy("WF_BY_OVERDUE_DATE", (short)11);
	public static final TWFtaskSortBy WF_BY_PRIORITY = new TWFtaskSortBy("WF_BY_PRIORITY", (short)8);
	public static final TWFtaskSortBy WF_BY_ACTOR = new TWFtaskSortBy("WF_BY_ACTOR", (short) 12);
	public static final TWFtaskSortBy WF_BY_STATE = new TWFtaskSortBy("WF_BY_STATE", (short)9);
	public static final TWFtaskSortBy WF_BY_TYPE = new TWFtaskSortBy("WF_BY_TYPE", (short)13);
	public static final TWFtaskSortBy WF_BY_CASE = new TWFtaskSortBy("WF_BY_CASE", (short)31);
	public static final TWFtaskSortBy WF_BY_PROCEDURE = new TWFtaskSortBy("WF_BY_PROCEDURE", (short) 16);
	public static final TWFtaskSortBy WF_BY_NODE = new TWFtaskSortBy("WF_BY_NODE", (short) 32);
	public static final TWFtaskSortBy WF_BY_ROLE = new TWFtaskSortBy("WF_BY_ROLE", (short)33);
	public static final TWFtaskSortBy WF_BY_PARENT_SERVER = new TWFtaskSortBy("WF_BY_PARENT_SERVER", (short)34);
	public static final TWFtaskSortBy WF_BY_DOMAIN = new TWFtaskSortBy("WF_BY_DOMAIN", (short)51);
	/**
	 * 50 is a separate fixed code from the -1 used by the public constructor. Any number of
	 * variable sorts can share -1, so they differ only by name.
	 */
	public static final TWFtaskSortBy WF_BY_VARIABLE = new TWFtaskSortBy("WF_BY_VARIABLE", (short)50);
}
