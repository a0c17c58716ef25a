/*
 * Defines the search criteria for archived cases as constants, each pairing its name with a short
 * number handed to TWFcriterion. The constructor is private, so other code can only use the eleven
 * constants listed. Numbers are unique within the class, and some match other criterion classes,
 * such as name 10 and procedure 4 in TWFactivityCrit.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFcriterion;

import java.io.Serializable;

public final class TWFarchivedcaseCrit extends TWFcriterion
                                            implements Serializable {
  private static final long serialVersionUID = 1L;

  public final static TWFarchivedcaseCrit WF_CRIT_NULL = new TWFarchivedcaseCrit("WF_CRIT_NULL", (short) 0);

  public final static TWFarchivedcaseCrit WF_CRIT_NAME = new TWFarchivedcaseCrit("WF_CRIT_NAME", (short) 10);

  public final static TWFarchivedcaseCrit WF_CRIT_PROCEDURE = new TWFarchivedcaseCrit("WF_CRIT_PROCEDURE", (short) 4);

/**
 * Responsible and initiator use the consecutive numbers 28 and 29.
 */
public final static TWFarchivedcaseCrit WF_CRIT_RESPONSIBLE = new TWFarchivedcaseCrit("WF_CRIT_RESPONSIBLE", (short) 28);

  public final static TWFarchivedcaseCrit WF_CRIT_INITIATOR = new TWFarchivedcaseCrit("WF_CRIT_INITIATOR", (short) 29);
  
  public final static TWFarchivedcaseCrit WF_CRIT_STATE = new TWFarchivedcaseCrit("WF_CRIT_STATE", (short) 18);

  /**
   * The start, end, archive and retrieval dates use 33, 17, 34 and 37, so the date criteria do not
   * form one contiguous range.
   */
  public final static TWFarchivedcaseCrit WF_CRIT_START_DATE = new TWFarchivedcaseCrit("WF_CRIT_START_DATE", (short) 33);
  
  public final static TWFarchivedcaseCrit WF_CRIT_END_DATE = new TWFarchivedcaseCrit("WF_CRIT_END_DATE", (short) 17);

  public final static TWFarchivedcaseCrit WF_CRIT_ARCHIVE_DATE = new TWFarchivedcaseCrit("WF_CRIT_ARCHIVE_DATE", (short) 34);

  public final static TWFarchivedcaseCrit WF_CRIT_RETRIEVE = new TWFarchivedcaseCrit("WF_CRIT_RETRIEVE", (short) 36);

  public final static TWFarchivedcaseCrit WF_CRIT_RETRIEVAL_DATE = new TWFarchivedcaseCrit("WF_CRIT_RETRIEVAL_DATE", (short) 37);

  private TWFarchivedcaseCrit(String name, short criterionNum) {
    super(name, criterionNum);
  }

}
