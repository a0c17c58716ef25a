/*
 * Defines the fixed set of actor search criteria as constants, each pairing its own name with a
 * short number handed to the TWFcriterion constructor. Because the constructor is private and the
 * class final, code outside this class can only use the constants listed here. No two constants in
 * the class share a number, but the numbers do not follow declaration order.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFactorCrit extends TWFcriterion implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Number 0 is also the null criterion in TWFactivityCrit and TWFarchivedcaseCrit.
	 */
	public static final TWFactorCrit WF_CRIT_NULL = new TWFactorCrit(
			"WF_CRIT_NULL", (short) 0);

	public static final TWFactorCrit WF_CRIT_ROLE = new TWFactorCrit(
			"WF_CRIT_ROLE", (short) 2);

	public static final TWFactorCrit WF_CRIT_CASE = new TWFactorCrit(
			"WF_CRIT_CASE", (short) 6);

	/**
	 * 10 matches WF_CRIT_NAME in TWFactivityCrit and TWFarchivedcaseCrit, and WF_CRIT_KEYWORD's 20
	 * below matches TWFactivityCrit.
	 */
	public static final TWFactorCrit WF_CRIT_NAME = new TWFactorCrit(
			"WF_CRIT_NAME", (short) 10);

	public static final TWFactorCrit WF_CRIT_PRESENCE = new TWFactorCrit(
			"WF_CRIT_PRESENCE", (short) 11);

	/**
	 * Presence and absence take the adjacent numbers 11 and 12.
	 */
	public static final TWFactorCrit WF_CRIT_ABSENCE = new TWFactorCrit(
			"WF_CRIT_ABSENCE", (short) 12);

	public static final TWFactorCrit WF_CRIT_NO_ROLE = new TWFactorCrit(
			"WF_CRIT_NO_ROLE", (short) 14);

	public static final TWFactorCrit WF_CRIT_SUBSTITUTE = new TWFactorCrit(
			"WF_CRIT_SUBSTITUTE", (short) 15);

	public static final TWFactorCrit WF_CRIT_MANAGER = new TWFactorCrit(
			"WF_CRIT_MANAGER", (short) 19);


	public static final TWFactorCrit WF_CRIT_KEYWORD = new TWFactorCrit(
			"WF_CRIT_KEYWORD", (short) 20);

	/**
	 * Declared before WF_CRIT_SERVER although its number, 30, is higher than that constant's 21.
	 */
	public static final TWFactorCrit WF_CRIT_LOCAL_SERVER = new TWFactorCrit(
			"WF_CRIT_LOCAL_SERVER", (short) 30);

	public static final TWFactorCrit WF_CRIT_SERVER = new TWFactorCrit(
			"WF_CRIT_SERVER", (short) 21);

  /**
   * From here to WF_CRIT_LANGUAGE the numbers run without gaps from 51 to 65, one per constant in
   * declaration order.
   */
  public static final TWFactorCrit WF_CRIT_LAST_NAME = new TWFactorCrit(
      "WF_CRIT_LAST_NAME", (short) 51);

  public static final TWFactorCrit WF_CRIT_FIRST_NAME = new TWFactorCrit(
      "WF_CRIT_FIRST_NAME", (short) 52);

  public static final TWFactorCrit WF_CRIT_BUILDING = new TWFactorCrit(
      "WF_CRIT_BUILDING", (short) 53);

  public static final TWFactorCrit WF_CRIT_ROOM = new TWFactorCrit(
      "WF_CRIT_ROOM", (short) 54);

  public static final TWFactorCrit WF_CRIT_PHONE_NUMBER = new TWFactorCrit(
      "WF_CRIT_PHONE_NUMBER", (short) 55);

  public static final TWFactorCrit WF_CRIT_FAX_NUMBER = new TWFactorCrit(
      "WF_CRIT_FAX_NUMBER", (short) 56);

  public static final TWFactorCrit WF_CRIT_EMAIL = new TWFactorCrit(
      "WF_CRIT_EMAIL", (short) 57);

  public static final TWFactorCrit WF_CRIT_TELEX_NUMBER = new TWFactorCrit(
      "WF_CRIT_TELEX_NUMBER", (short) 58);

  public static final TWFactorCrit WF_CRIT_ADDRESS_L1 = new TWFactorCrit(
      "WF_CRIT_ADDRESS_L1", (short) 59);

  public static final TWFactorCrit WF_CRIT_ADDRESS_L2 = new TWFactorCrit(
      "WF_CRIT_ADDRESS_L2", (short) 60);

  public static final TWFactorCrit WF_CRIT_ADDRESS_L3 = new TWFactorCrit(
      "WF_CRIT_ADDRESS_L3", (short) 61);

  public static final TWFactorCrit WF_CRIT_ADDRESS_L4 = new TWFactorCrit(
      "WF_CRIT_ADDRESS_L4", (short) 62);

  public static final TWFactorCrit WF_CRIT_POSTAL_CODE = new TWFactorCrit(
      "WF_CRIT_POSTAL_CODE", (short) 63);

  public static final TWFactorCrit WF_CRIT_COUNTRY = new TWFactorCrit(
      "WF_CRIT_COUNTRY", (short) 64);

  public static final TWFactorCrit WF_CRIT_LANGUAGE = new TWFactorCrit(
      "WF_CRIT_LANGUAGE", (short) 65);

  /**
   * Jumps to 73, leaving 66 to 72 unused in this class.
   */
  public static final TWFactorCrit WF_CRIT_DOMAIN = new TWFactorCrit(
      "WF_CRIT_DOMAIN", (short) 73);

  private TWFactorCrit(final String name, final short criterionNum) {
		super(name, criterionNum);
	}

}
