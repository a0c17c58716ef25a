/*
 * Sort keys for node searches: none, by name, role, procedure or type. Each is a fixed constant
 * built through the private constructor.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFnodeSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFnodeSortBy WF_NOSORT = new TWFnodeSortBy("WF_NOSORT",(short) 0);
	public final static TWFnodeSortBy WF_BY_NAME = new TWFnodeSortBy("WF_BY_NAME",(short) 3);
	/**
	 * The codes differ from the matching node criteria: role sorts at 33 but filters at 2, and
	 * type sorts at 13 but filters at 38.
	 */
	public final static TWFnodeSortBy WF_BY_ROLE = new TWFnodeSortBy("WF_BY_ROLE",(short) 33);
	public final static TWFnodeSortBy WF_BY_PROCEDURE = new TWFnodeSortBy("WF_BY_PROCEDURE",(short) 16);
	public final static TWFnodeSortBy WF_BY_TYPE = new TWFnodeSortBy("WF_BY_TYPE",(short) 13);

	private TWFnodeSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
