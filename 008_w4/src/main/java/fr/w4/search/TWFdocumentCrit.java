/*
 * Criteria for document searches: by name, actor, class, content manager or creation date, plus a
 * null criterion at 0. Each constant gives its name and a short code to TWFcriterion, and the
 * private constructor fixes the set.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public
final class TWFdocumentCrit
	extends TWFcriterion
	implements Serializable {
	private final static long serialVersionUID=1L;

	public final static TWFdocumentCrit WF_CRIT_NULL = new TWFdocumentCrit("WF_CRIT_NULL",(short) 0);
	public final static TWFdocumentCrit WF_CRIT_NAME = new TWFdocumentCrit("WF_CRIT_NAME",(short) 10);
	public final static TWFdocumentCrit WF_CRIT_ACTOR = new TWFdocumentCrit("WF_CRIT_ACTOR",(short) 1);
	/**
	 * The codes 42 and 43 appear in no other criteria class shown. Name 10, actor 1 and creation
	 * date 16 recur under the same names in the event criteria.
	 */
	public final static TWFdocumentCrit WF_CRIT_CLASS = new TWFdocumentCrit("WF_CRIT_CLASS",(short) 42);
	public final static TWFdocumentCrit WF_CRIT_CONTENT_MANAGER = new TWFdocumentCrit("WF_CRIT_CONTENT_MANAGER",(short) 43);
	public final static TWFdocumentCrit WF_CRIT_CREATION_DATE = new TWFdocumentCrit("WF_CRIT_CREATION_DATE",(short) 16);

	private TWFdocumentCrit(String critName, short critValue)
	{
		super(critName,critValue);
	}
}
