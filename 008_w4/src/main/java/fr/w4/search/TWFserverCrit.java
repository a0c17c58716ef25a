/*
 * Defines the criteria for filtering server searches as named TWFcriterion constants; the private
 * constructor keeps these four constants as the only instances.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFserverCrit extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFserverCrit(String name, short coding)
	{
		super(name,coding);
	}
	public static final TWFserverCrit WF_CRIT_NULL = new TWFserverCrit("WF_CRIT_NULL",(short)0);
	public static final TWFserverCrit WF_CRIT_NAME = new TWFserverCrit("WF_CRIT_NAME",(short)10);
	/**
	 * Declaration order does not follow code order, because 1 comes after 10.
	 */
	public static final TWFserverCrit WF_CRIT_ACTOR = new TWFserverCrit("WF_CRIT_ACTOR",(short)1);
	public static final TWFserverCrit WF_CRIT_ADDRESS = new TWFserverCrit("WF_CRIT_ADDRESS",(short)39);
}
