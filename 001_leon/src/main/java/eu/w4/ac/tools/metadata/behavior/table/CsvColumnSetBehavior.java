/*
 * After an edit is committed through the default endSet, resets the table controller two levels
 * above the set controller so the table shows the edited values.
 */
package eu.w4.ac.tools.metadata.behavior.table;

import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.data.LyValueSet;

/**
 * Simple class for updating a table controler after an edition.
 */
public class CsvColumnSetBehavior extends LyClassBehavior {

	/**
	 * Constructor.
	 */
	public CsvColumnSetBehavior() {

	}
	
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		boolean result = super.endSet(set, values);
		
		// The set controller's grandparent must be a table controller, or this cast throws
		// ClassCastException.
		LyTableController tableController = (LyTableController)set.getParent().getParent();
		tableController.reset();
		
		return result;
	}	
}
