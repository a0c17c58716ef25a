/*
 * Input behavior whose validate accepts every input by always returning true.
 */
package eu.w4.ac.behavior.input;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.view.event.LyParameterValues;

public class StudioUserInputBehavior extends LyUserInputBehavior {
	public boolean validate(LyController			 in_controller,
							LyParameterValues 	in_values) {
		return true;
	}
}
