/*
 * Defines the criteria for filtering role searches as named TWFcriterion constants with short
 * codes. The private constructor makes these eight constants the only instances. Several codes are
 * shared with TWFtaskCrit: 1, 2, 4, 13, 20 and 73.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFroleCrit extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFroleCrit(String name, short coding)
	{
		super(name,coding);
	}
	public static final TWFroleCrit WF_CRIT_NULL = new TWFroleCrit("WF_CRIT_NULL", (short)0);
	public static final TWFroleCrit WF_CRIT_ACTOR = new TWFroleCrit("WF_CRIT_ACTOR", (short)1);
	public static final TWFroleCrit WF_CRIT_ROLE = new TWFroleCrit("WF_CRIT_ROLE", (short)2);
	public static final TWFroleCrit WF_CRIT_PROCEDURE = new TWFroleCrit("WF_CRIT_PROCEDURE", (short)4);
	public static final TWFroleCrit WF_CRIT_NAME = new TWFroleCrit("WF_CRIT_NAME", (short)10);
	public static final TWFroleCrit WF_CRIT_NO_USER = new TWFroleCrit("WF_CRIT_NO_USER", (short)13);
	public static final TWFroleCrit WF_CRIT_KEYWORD = new TWFroleCrit("WF_CRIT_KEYWORD", (short)20);
	/**
	 * 73 is the largest code here, and TWFtaskCrit also uses it for WF_CRIT_DOMAIN.
	 */
	public static final TWFroleCrit WF_CRIT_DOMAIN = new TWFroleCrit("WF_CRIT_DOMAIN", (short)73);
}
