/*
 * Builds a list of node search conditions. Each addSelection overload takes a node criterion, a
 * comparison operator and a typed value, and forwards all three to the inherited
 * TWFTselection.addSelection together with a short type code. The code is chosen by the value's
 * Java type: Integer 1, TWFdate 2, String 3, TWFdocId 4, TWFid 5.
 */
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFid;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;


public final class TWFTnodeSelection extends TWFTselection implements
		Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds null, so passing this constant hands over no selection object at all.
	 */
	public static final TWFTnodeSelection NO_NODE_SELECTION = null;

	public TWFTnodeSelection() {
		super(10, 5);
	}

	public void addSelection(TWFnodeCrit selectionCriterion,
			TWFoperator comparison_operator, TWFdate value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 2, value);
	}

	public void addSelection(TWFnodeCrit selectionCriterion,
			TWFoperator comparison_operator, TWFdocId value) {
		// A null TWFdocId throws NullPointerException at getValue. Document ids and TWFid values
		// both reach the superclass as Integer, told apart only by code 4 versus 5.
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 4, new Integer(value
						.getValue()));
	}

	public void addSelection(TWFnodeCrit selectionCriterion,
			TWFoperator comparison_operator, TWFid value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 5, new Integer(value.getValue()));
	}

	public void addSelection(TWFnodeCrit selectionCriterion,
			TWFoperator comparison_operator, Integer value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 1, value);
	}

	public void addSelection(TWFnodeCrit selectionCriterion,
			TWFoperator comparison_operator, String value) {
		super.addSelection(selectionCriterion, comparison_operator,
				(short) 3, value);
	}

}
