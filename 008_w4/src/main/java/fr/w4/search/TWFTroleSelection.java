/*
 * Records role search conditions in the inherited TWFTselection. Each addSelection overload takes
 * a TWFroleCrit, an operator and a value, and adds a short code fixed by the value's type: Integer
 * 1, TWFdate 2, String 3, TWFdocId 4, TWFid 5. Passing a bare null value does not compile because
 * several overloads match.
 */
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;


public final class  TWFTroleSelection extends TWFTselection  implements  Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Holds null, standing for the absence of a role selection object.
   */
  public final static TWFTroleSelection NO_ROLE_SELECTION = null;


  public TWFTroleSelection() {
    super(10, 5);
  }

  public void addSelection(TWFroleCrit selectionCriterion, TWFoperator comparison_operator, TWFdate  value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 2, value);
  }

  public void addSelection(TWFroleCrit selectionCriterion, TWFoperator comparison_operator, TWFdocId value) {
    // Converts the document id to an Integer through getValue, so a null argument throws
    // NullPointerException here.
    super.addSelection(selectionCriterion, comparison_operator, (short) 4, new Integer(value.getValue()));
  }

  public void addSelection(TWFroleCrit selectionCriterion, TWFoperator comparison_operator, TWFid value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 5, new Integer(value.getValue()));
  }

  public void addSelection(TWFroleCrit selectionCriterion, TWFoperator comparison_operator, Integer value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 1, value);
  }

  public void addSelection(TWFroleCrit selectionCriterion, TWFoperator comparison_operator, String value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 3, value);
  }

}
