/*
 * Records that the wait window was closed, so that callers can read it through isCancelled; the
 * flag is only ever set to true, never back to false.
 */
package eu.w4.ac.behavior.other;

import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.view.event.LyDemand;

public class GenerateWaitingBehavior extends LyWaitBehavior {

	boolean _cancelled=false;
	
	public boolean handleDemand(LyController controller, LyDemand demand){

		// Closing the wait window marks the generation as cancelled

		if("_close".equals(demand.getSource()))
		{
			_cancelled=true;
		}
		
		return super.handleDemand(controller, demand);
	}
	


	public boolean isCancelled() {
		return _cancelled;
	}	
}
