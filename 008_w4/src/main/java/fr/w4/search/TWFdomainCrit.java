/*
 * Criteria for domain searches: by name, actor, role, domain or upper domain, plus the null
 * criterion at 0. They are fixed constants built through the private constructor.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFdomainCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFdomainCrit WF_CRIT_NULL = new TWFdomainCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFdomainCrit WF_CRIT_NAME = new TWFdomainCrit("WF_CRIT_NAME",(short) 10);
	public final static TWFdomainCrit WF_CRIT_ACTOR = new TWFdomainCrit("WF_CRIT_ACTOR",(short) 1);
	public final static TWFdomainCrit WF_CRIT_ROLE = new TWFdomainCrit("WF_CRIT_ROLE",(short) 2);
	/**
	 * Upper domain (74) is declared before domain (73), so field order does not match code order.
	 */
	public final static TWFdomainCrit WF_CRIT_UPPER_DOMAIN = new TWFdomainCrit("WF_CRIT_UPPER_DOMAIN",(short) 74);
	public final static TWFdomainCrit WF_CRIT_DOMAIN = new TWFdomainCrit("WF_CRIT_DOMAIN",(short) 73);

	private TWFdomainCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
