/*
 * Gathers server search conditions via the inherited TWFTselection. The overload that runs depends
 * on the value's static type and fixes the short code passed on: Integer 1, TWFdate 2, String 3,
 * TWFdocId 4, TWFid 5. Identifier values are unwrapped to Integer before forwarding.
 */
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;


public final class  TWFTserverSelection extends TWFTselection  implements  Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Holds null, so it carries no server selection object.
   */
  public final static TWFTserverSelection NO_SERVER_SELECTION = null;


  public TWFTserverSelection() {
    super(10, 5);
  }

  public void addSelection(TWFserverCrit selectionCriterion, TWFoperator comparison_operator, TWFdate  value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 2, value);
  }

  public void addSelection(TWFserverCrit selectionCriterion, TWFoperator comparison_operator, TWFdocId value) {
    // The document id and TWFid overloads both send an Integer, distinguished only by code 4
    // versus 5; a null value fails with NullPointerException at getValue.
    super.addSelection(selectionCriterion, comparison_operator, (short) 4, new Integer(value.getValue()));
  }

  public void addSelection(TWFserverCrit selectionCriterion, TWFoperator comparison_operator, TWFid value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 5, new Integer(value.getValue()));
  }

  public void addSelection(TWFserverCrit selectionCriterion, TWFoperator comparison_operator, Integer value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 1, value);
  }

  public void addSelection(TWFserverCrit selectionCriterion, TWFoperator comparison_operator, String value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 3, value);
  }

}
