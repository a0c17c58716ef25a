/*
 * Sort keys for document searches: none, by name, by class or by registration date. Each is a
 * closed constant passed to TWFcriterion as a name and a code.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFdocumentSortBy
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFdocumentSortBy WF_NOSORT = new TWFdocumentSortBy("WF_NOSORT",(short) 0);
	public final static TWFdocumentSortBy WF_BY_NAME = new TWFdocumentSortBy("WF_BY_NAME",(short) 3);
	/**
	 * Uses 15, the same code as the class sort among the event sort keys.
	 */
	public final static TWFdocumentSortBy WF_BY_CLASS = new TWFdocumentSortBy("WF_BY_CLASS",(short) 15);
	public final static TWFdocumentSortBy WF_BY_REGISTRATION_DATE = new TWFdocumentSortBy("WF_BY_REGISTRATION_DATE",(short) 37);

	private TWFdocumentSortBy(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
