/*
 * Lists the sort orders available for activities as constants, each combining its name with a
 * short number passed to TWFcriterion. The private constructor limits instances created by other
 * code to these five.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFactivitySortBy extends TWFcriterion implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public final static TWFactivitySortBy WF_NOSORT = new TWFactivitySortBy(
			"WF_NOSORT", (short) 0);

	public final static TWFactivitySortBy WF_BY_NAME = new TWFactivitySortBy(
			"WF_BY_NAME", (short) 3);

	public final static TWFactivitySortBy WF_BY_ACTOR = new TWFactivitySortBy(
			"WF_BY_ACTOR", (short) 12);

	public final static TWFactivitySortBy WF_BY_CREATION_DATE = new TWFactivitySortBy(
			"WF_BY_CREATION_DATE", (short) 10);

	/**
	 * Uses 50, far above the other sort numbers in this class.
	 */
	public final static TWFactivitySortBy WF_BY_VARIABLE = new TWFactivitySortBy(
			"WF_BY_VARIABLE", (short) 50);

  private TWFactivitySortBy(final String name, final short criterionNum) {
		super(name, criterionNum);
	}

}
