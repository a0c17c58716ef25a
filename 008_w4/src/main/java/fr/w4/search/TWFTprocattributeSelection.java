/*
 * Collects process attribute search conditions in the inherited TWFTselection, one per
 * addSelection call. The overload picked by the value's static type decides the short code sent
 * along with criterion, operator and value. A bare null value does not compile, because it matches
 * several overloads, so a cast is needed to choose the code.
 */
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;

public final class TWFTprocattributeSelection extends TWFTselection implements
		Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Is null; using it where a TWFTprocattributeSelection is expected passes no object.
	 */
	public static final TWFTprocattributeSelection NO_PROCATTRIBUTE_SELECTION = null;

	public TWFTprocattributeSelection() {
		super(10, 5);
	}

	public void addSelection(TWFprocattributeCrit selectionCriterion,
			TWFoperator comparison_operator, TWFdate value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 2, value);
	}

	public void addSelection(TWFprocattributeCrit selectionCriterion,
			TWFoperator comparison_operator, TWFdocId value) {
		// Unwraps the document id through getValue and boxes it as an Integer, so a null value
		// fails with NullPointerException before the superclass is reached.
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 4, new Integer(value
						.getValue()));
	}

	public void addSelection(TWFprocattributeCrit selectionCriterion,
			TWFoperator comparison_operator, TWFid value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 5, new Integer(value.getValue()));
	}

	/**
	 * Integer and String values are forwarded as given, with codes 1 and 3.
	 */
	public void addSelection(TWFprocattributeCrit selectionCriterion,
			TWFoperator comparison_operator, Integer value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 1, value);
	}

	public void addSelection(TWFprocattributeCrit selectionCriterion,
			TWFoperator comparison_operator, String value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 3, value);
	}

}
