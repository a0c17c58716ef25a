/*
 * Search criteria for business types, with just two constants. Each passes its name and short code
 * to TWFcriterion, and the private constructor lets callers add no more.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFbusinesstypeCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFbusinesstypeCrit WF_CRIT_NULL = new TWFbusinesstypeCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFbusinesstypeCrit WF_CRIT_NAME = new TWFbusinesstypeCrit("WF_CRIT_NAME",(short) 10);

	private TWFbusinesstypeCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
