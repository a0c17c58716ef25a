/*
 * Defines a closed set of sort choices for listing procedure attributes, each a TWFcriterion built
 * from a name and a short code; because the constructor is private, the four constants below are
 * the only instances.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFprocattributeSortBy extends TWFcriterion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TWFprocattributeSortBy(String name, short coding)
	{
		super(name,coding);
	}
	/**
	 * Code 0 is also the no-sort code in every other sort-by class in this package.
	 */
	public static final TWFprocattributeSortBy WF_NOSORT = new TWFprocattributeSortBy("WF_NOSORT", (short)0);
	public static final TWFprocattributeSortBy WF_BY_NAME = new TWFprocattributeSortBy("WF_BY_NAME", (short)3);
	public static final TWFprocattributeSortBy WF_BY_PROCEDURE = new TWFprocattributeSortBy("WF_BY_PROCEDURE", (short)16);
	public static final TWFprocattributeSortBy WF_BY_TYPE = new TWFprocattributeSortBy("WF_BY_TYPE", (short)13);
}
