/*
 * Lists the sort orders available for actors as constants, each combining its name with a short
 * number passed to TWFcriterion. The private constructor means code outside the class can only use
 * these constants. Sort numbers form a separate numbering from TWFactorCrit: last name is 18 here
 * but 51 there.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFactorSortBy extends TWFcriterion implements Serializable {
	private static final long serialVersionUID = 1L;

	public final static TWFactorSortBy WF_NOSORT = new TWFactorSortBy(
			"WF_NOSORT", (short) 0);

	public final static TWFactorSortBy WF_BY_NAME = new TWFactorSortBy(
			"WF_BY_NAME", (short) 3);

	public final static TWFactorSortBy WF_BY_ID = new TWFactorSortBy(
			"WF_BY_ID", (short) 4);

	/**
	 * From WF_BY_SERVER to WF_BY_LANGUAGE the numbers run consecutively from 17 to 25 in
	 * declaration order.
	 */
	public final static TWFactorSortBy WF_BY_SERVER = new TWFactorSortBy(
			"WF_BY_SERVER", (short) 17);

  public final static TWFactorSortBy WF_BY_LAST_NAME = new TWFactorSortBy(
      "WF_BY_LAST_NAME", (short) 18);

  public final static TWFactorSortBy WF_BY_BUILDING = new TWFactorSortBy(
      "WF_BY_BUILDING", (short) 19);

	public final static TWFactorSortBy WF_BY_PHONE = new TWFactorSortBy(
			"WF_BY_PHONE", (short) 20);

	public final static TWFactorSortBy WF_BY_FAX = new TWFactorSortBy(
			"WF_BY_FAX", (short) 21);

	public final static TWFactorSortBy WF_BY_TELEX = new TWFactorSortBy(
			"WF_BY_TELEX", (short) 22);

	public final static TWFactorSortBy WF_BY_POSTAL_CODE = new TWFactorSortBy(
			"WF_BY_POSTAL_CODE", (short) 23);

	public final static TWFactorSortBy WF_BY_COUNTRY = new TWFactorSortBy(
			"WF_BY_COUNTRY", (short) 24);

  public final static TWFactorSortBy WF_BY_LANGUAGE = new TWFactorSortBy(
      "WF_BY_LANGUAGE", (short) 25);

  /**
   * The four address lines take 45 to 48 consecutively, while WF_BY_RATE and WF_BY_FIRST_NAME,
   * declared after them, use the lower values 26 and 38.
   */
  public final static TWFactorSortBy WF_BY_ADDRESS_L1 = new TWFactorSortBy(
      "WF_BY_ADDRESS_L1", (short) 45);

  public final static TWFactorSortBy WF_BY_ADDRESS_L2 = new TWFactorSortBy(
      "WF_BY_ADDRESS_L2", (short) 46);

  public final static TWFactorSortBy WF_BY_ADDRESS_L3 = new TWFactorSortBy(
      "WF_BY_ADDRESS_L3", (short) 47);

  public final static TWFactorSortBy WF_BY_ADDRESS_L4 = new TWFactorSortBy(
      "WF_BY_ADDRESS_L4", (short) 48);

	public final static TWFactorSortBy WF_BY_RATE = new TWFactorSortBy(
      "WF_BY_RATE", (short) 26);

  /**
   * First name sorts on 38, set apart from last name's 18; within this class no two constants
   * share a number.
   */
  public final static TWFactorSortBy WF_BY_FIRST_NAME = new TWFactorSortBy(
      "WF_BY_FIRST_NAME", (short) 38);

  private TWFactorSortBy(final String name, final short criterionNum) {
		super(name, criterionNum);
	}

}
