/*
 * Criteria for procedure-attribute searches: the null criterion (0), by name (10) or by procedure
 * (4). Each is a closed constant passed to TWFcriterion through the private constructor.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFprocattributeCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFprocattributeCrit WF_CRIT_NULL = new TWFprocattributeCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFprocattributeCrit WF_CRIT_NAME = new TWFprocattributeCrit("WF_CRIT_NAME",(short) 10);
	public final static TWFprocattributeCrit WF_CRIT_PROCEDURE = new TWFprocattributeCrit("WF_CRIT_PROCEDURE",(short) 4);

	private TWFprocattributeCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
