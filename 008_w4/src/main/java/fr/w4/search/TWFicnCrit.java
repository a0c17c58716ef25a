/*
 * Criteria for icn searches, holding only the null criterion with code 0. The private constructor
 * means no other value can be chosen.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFicnCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFicnCrit WF_CRIT_NULL = new TWFicnCrit("WF_CRIT_NULL",(short) 0);

	private TWFicnCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
