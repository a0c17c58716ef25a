/*
 * Named constants for the parts of a full task result, such as the task table, its metrics,
 * variables, attachments and comments, and the linked case, actor, activity, subprocedure and
 * node. Each constant passes a fixed string to TWFname.
 */
package fr.w4.search;

import fr.w4.basic.TWFname;

public
class TWFfullTaskFieldName
	extends TWFname {
	/** Task Table */
	public final static TWFfullTaskFieldName TASK = new TWFfullTaskFieldName("task");
	/** Task Metrics Table */
	public final static TWFfullTaskFieldName TASKMETRICS = new TWFfullTaskFieldName("taskMetrics");
	/** Task Variables Table */
	public final static TWFfullTaskFieldName TASKVARIABLES  = new TWFfullTaskFieldName("taskVariables");
	/** Case Variables Table */
	public final static TWFfullTaskFieldName CASEVARIABLES = new TWFfullTaskFieldName("caseVariables");
	/** Task Attachments Table */
	public final static TWFfullTaskFieldName ATTACHMENTS = new TWFfullTaskFieldName("attachments");
	/** Comments Table */
	public final static TWFfullTaskFieldName COMMENTS = new TWFfullTaskFieldName("comments");
	/** case Instances */
	public final static TWFfullTaskFieldName WORKCASE = new TWFfullTaskFieldName("workcase");
	/** Actor Instances */
	public final static TWFfullTaskFieldName ACTOR = new TWFfullTaskFieldName("actor");
	/** Activity Instances */
	public final static TWFfullTaskFieldName ACTIVITY = new TWFfullTaskFieldName("activity");
	/** Sub-procedure Instances */
	public final static TWFfullTaskFieldName SUBPROCEDURE = new TWFfullTaskFieldName("subprocedure");
	/** Node Instances */
	public final static TWFfullTaskFieldName NODE = new TWFfullTaskFieldName("node");

	/**
	 * The constructor is private, so no other code can create these names or subclass them from
	 * outside. WORKCASE, CASEVARIABLES, ATTACHMENTS and COMMENTS use the same strings as their
	 * namesakes in TWFfullWorkcaseFieldName but are a separate type.
	 */
	private TWFfullTaskFieldName(String name)
	{
		super(name);
	}
}
