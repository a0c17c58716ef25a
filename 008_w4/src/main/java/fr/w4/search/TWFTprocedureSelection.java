/*
 * Accumulates procedure search conditions through the inherited TWFTselection. Each overload pairs
 * a TWFprocedureCrit and an operator with one value type and passes a fixed short code: Integer 1,
 * TWFdate 2, String 3, TWFdocId 4 and TWFid 5. The identifier overloads convert the value to an
 * Integer first.
 */
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;

public final class TWFTprocedureSelection extends TWFTselection implements
		Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null constant, so a call receiving it gets no TWFTprocedureSelection instance.
	 */
	public static final TWFTprocedureSelection NO_PROCEDURE_SELECTION = null;

	public TWFTprocedureSelection() {
		// Same constructor arguments, 10 and 5, as the other TWFT selection classes in this
		// package.
		super(10, 5);
	}

	public void addSelection(TWFprocedureCrit selectionCriterion,
			TWFoperator comparison_operator, TWFdate value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 2, value);
	}

	public void addSelection(TWFprocedureCrit selectionCriterion,
			TWFoperator comparison_operator, TWFdocId value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 4, new Integer(value
						.getValue()));
	}

	/**
	 * For example, a TWFid whose getValue yields 7 is stored as Integer 7 with code 5; a null
	 * TWFid throws NullPointerException.
	 */
	public void addSelection(TWFprocedureCrit selectionCriterion,
			TWFoperator comparison_operator, TWFid value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 5, new Integer(value.getValue()));
	}

	public void addSelection(TWFprocedureCrit selectionCriterion,
			TWFoperator comparison_operator, Integer value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 1, value);
	}

	public void addSelection(TWFprocedureCrit selectionCriterion,
			TWFoperator comparison_operator, String value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 3, value);
	}

}
