/*
 * Builds task search conditions in the inherited TWFTselection. Each addSelection overload
 * forwards a TWFtaskCrit, an operator and a value with a short code fixed by the value's type:
 * Integer 1, TWFdate 2, String 3, TWFdocId 4, TWFid 5. A bare null value is ambiguous across the
 * overloads and does not compile.
 */
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;


public final class  TWFTtaskSelection extends TWFTselection  implements  Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null constant; passing it supplies no task selection object.
   */
  public final static TWFTtaskSelection NO_TASK_SELECTION = null;


  public TWFTtaskSelection() {
    super(10, 5);
  }

  public void addSelection(TWFtaskCrit selectionCriterion, TWFoperator comparison_operator, TWFdate  value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 2, value);
  }

  public void addSelection(TWFtaskCrit selectionCriterion, TWFoperator comparison_operator, TWFdocId value) {
    // Boxes the document id's getValue result into an Integer, so a null TWFdocId throws
    // NullPointerException.
    super.addSelection(selectionCriterion, comparison_operator, (short) 4, new Integer(value.getValue()));
  }

  public void addSelection(TWFtaskCrit selectionCriterion, TWFoperator comparison_operator, TWFid value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 5, new Integer(value.getValue()));
  }

  public void addSelection(TWFtaskCrit selectionCriterion, TWFoperator comparison_operator, Integer value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 1, value);
  }

  public void addSelection(TWFtaskCrit selectionCriterion, TWFoperator comparison_operator, String value) {
    super.addSelection(selectionCriterion, comparison_operator, (short) 3, value);
  }

}
