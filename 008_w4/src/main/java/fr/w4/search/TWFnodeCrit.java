/*
 * Criteria for node searches: by role, procedure, name, keyword, type or field, plus the null
 * criterion at 0. Each constant gives its name and a short code to TWFcriterion.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFnodeCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFnodeCrit WF_CRIT_NULL = new TWFnodeCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFnodeCrit WF_CRIT_ROLE = new TWFnodeCrit("WF_CRIT_ROLE",(short) 2);
	public final static TWFnodeCrit WF_CRIT_PROCEDURE = new TWFnodeCrit("WF_CRIT_PROCEDURE",(short) 4);
	public final static TWFnodeCrit WF_CRIT_NAME = new TWFnodeCrit("WF_CRIT_NAME",(short) 10);
	public final static TWFnodeCrit WF_CRIT_KEYWORD = new TWFnodeCrit("WF_CRIT_KEYWORD",(short) 20);
	/**
	 * Type (38) and field (70) have codes found in no other criteria class shown.
	 */
	public final static TWFnodeCrit WF_CRIT_TYPE = new TWFnodeCrit("WF_CRIT_TYPE",(short) 38);
	public final static TWFnodeCrit WF_CRIT_FIELD = new TWFnodeCrit("WF_CRIT_FIELD",(short) 70);

	private TWFnodeCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
