/*
 * Defines the fixed set of activity search criteria as constants, each pairing its own name with a
 * short number handed to TWFcriterion. The constructor is private and the class final, so code
 * outside the class can only use these seven constants. No two of them share a number.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFactivityCrit extends TWFcriterion implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public final static TWFactivityCrit WF_CRIT_NULL = new TWFactivityCrit(
			"WF_CRIT_NULL", (short) 0);

	public final static TWFactivityCrit WF_CRIT_ACTOR = new TWFactivityCrit(
			"WF_CRIT_ACTOR", (short) 1);

	/**
	 * Number 4 is also used by WF_CRIT_PROCEDURE in TWFarchivedcaseCrit, while the negated form
	 * below takes 31.
	 */
	public final static TWFactivityCrit WF_CRIT_PROCEDURE = new TWFactivityCrit(
			"WF_CRIT_PROCEDURE", (short) 4);

	public final static TWFactivityCrit WF_CRIT_NO_PROCEDURE = new TWFactivityCrit(
			"WF_CRIT_NO_PROCEDURE", (short) 31);

	public final static TWFactivityCrit WF_CRIT_NAME = new TWFactivityCrit(
			"WF_CRIT_NAME", (short) 10);

	public final static TWFactivityCrit WF_CRIT_KEYWORD = new TWFactivityCrit(
			"WF_CRIT_KEYWORD", (short) 20);

	public final static TWFactivityCrit WF_CRIT_CREATION_DATE = new TWFactivityCrit(
			"WF_CRIT_CREATION_DATE", (short) 16);

  private TWFactivityCrit(final String name, final short criterionNum) {
		super(name, criterionNum);
	}

}
