/*
 * Accumulates workcase search conditions through the inherited TWFTselection. The value's static
 * type selects the overload and with it the short code sent along: Integer 1, TWFdate 2, String 3,
 * TWFdocId 4, TWFid 5. TWFdocId and TWFid values are reduced to Integer before forwarding.
 */
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;


public final class  TWFTworkcaseSelection extends TWFTselection  implements  Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Holds null, so using it passes no workcase selection object.
   */
  public final static TWFTworkcaseSelection NO_WORKCASE_SELECTION = null;


  public TWFTworkcaseSelection() {
    super(10, 5);
  }

  public void addSelection(TWFworkcaseCrit selectionCriterion, TWFoperator comparison_operator, TWFdate  value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 2, value);
  }

  public void addSelection(TWFworkcaseCrit selectionCriterion, TWFoperator comparison_operator, TWFdocId value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 4, new Integer(value.getValue()));
  }

  public void addSelection(TWFworkcaseCrit selectionCriterion, TWFoperator comparison_operator, TWFid value) {
    // For example, a TWFid whose getValue yields 42 becomes Integer 42 with code 5; a null TWFid
    // fails with NullPointerException.
    super.addSelection(selectionCriterion, comparison_operator, (short) 5, new Integer(value.getValue()));
  }

  public void addSelection(TWFworkcaseCrit selectionCriterion, TWFoperator comparison_operator, Integer value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 1, value);
  }

  public void addSelection(TWFworkcaseCrit selectionCriterion, TWFoperator comparison_operator, String value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 3, value);
  }

}
