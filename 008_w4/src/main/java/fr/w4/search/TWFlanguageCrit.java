/*
 * Criteria for language searches: the null criterion (0), by name (10) or by keyword (20). Each is
 * a fixed constant that gives its name and code to TWFcriterion through the private constructor.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFlanguageCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFlanguageCrit WF_CRIT_NULL = new TWFlanguageCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFlanguageCrit WF_CRIT_NAME = new TWFlanguageCrit("WF_CRIT_NAME",(short) 10);
	public final static TWFlanguageCrit WF_CRIT_KEYWORD = new TWFlanguageCrit("WF_CRIT_KEYWORD",(short) 20);

	private TWFlanguageCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
