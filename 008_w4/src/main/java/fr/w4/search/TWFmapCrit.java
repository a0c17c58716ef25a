/*
 * Criteria for map searches: the null criterion (0), by name (10) or by keyword (20). These match
 * the language criteria code for code, but they are a separate type.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFmapCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFmapCrit WF_CRIT_NULL = new TWFmapCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFmapCrit WF_CRIT_NAME = new TWFmapCrit("WF_CRIT_NAME",(short) 10);
	public final static TWFmapCrit WF_CRIT_KEYWORD = new TWFmapCrit("WF_CRIT_KEYWORD",(short) 20);

	private TWFmapCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
