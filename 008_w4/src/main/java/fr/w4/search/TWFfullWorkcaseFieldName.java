/*
 * Named constants for the parts of a full case result: the case table, task history, metrics,
 * variables, attachments and comments, plus the linked initiator, responsible actor and procedure.
 * Each constant wraps a fixed string through TWFname.
 */
package fr.w4.search;

import fr.w4.basic.TWFname;

public
class TWFfullWorkcaseFieldName
	extends TWFname {
	/** Case Table */
	public final static TWFfullWorkcaseFieldName WORKCASE = new TWFfullWorkcaseFieldName("workcase");
	/** Case History Table */
	public final static TWFfullWorkcaseFieldName TASKHISTORY = new TWFfullWorkcaseFieldName("taskHistory");
	/** case Metrics Table */
	public final static TWFfullWorkcaseFieldName CASEMETRICS = new TWFfullWorkcaseFieldName("caseMetrics");
	/** case Variables Table */
	public final static TWFfullWorkcaseFieldName CASEVARIABLES = new TWFfullWorkcaseFieldName("caseVariables");
	/** case Attachments Table */
	public final static TWFfullWorkcaseFieldName ATTACHMENTS = new TWFfullWorkcaseFieldName("attachments");
	/** Comments Table */
	public final static TWFfullWorkcaseFieldName COMMENTS = new TWFfullWorkcaseFieldName("comments");
	/** creator Instances */
	public final static TWFfullWorkcaseFieldName INITIATOR = new TWFfullWorkcaseFieldName("initiator");
	/** Actor Instances */
	public final static TWFfullWorkcaseFieldName RESPONSIBLE = new TWFfullWorkcaseFieldName("responsible");
	/** Procedure Instances */
	public final static TWFfullWorkcaseFieldName PROCEDURE = new TWFfullWorkcaseFieldName("procedure");

	/**
	 * The constructor is private, so this list stays closed. A null sortBy or sortMode elsewhere
	 * has no bearing here, because every name is a literal.
	 */
	private TWFfullWorkcaseFieldName(String name)
	{
		super(name);
	}
}
