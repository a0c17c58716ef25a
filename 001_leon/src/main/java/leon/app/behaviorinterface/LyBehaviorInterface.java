package leon.app.behaviorinterface;

import leon.control.LyController;
import leon.view.event.LyDemand;

/**
 * Root interface for controller behavior interface. <br>
 * 
 * <p>All call back methods are defined in sub-classes interfaces 
 * (i.e behavior needed for a class action, command, form etc...).</p>
 */
public interface LyBehaviorInterface {

	/**
	 * Version control keyword string. Interface fields are implicitly static final, so each
	 * sub-interface declaring its own __VERSION hides this one rather than overriding it.
	 */
	public static final String __VERSION = "$Id: LyBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Call back called after controller creation.
	 * 
	 * @param actionContext
	 */
	public void init(LyController actionContext);
	
	/**
	 * Frees any specific structure associated to the present behavior. 
	 */
	public void free();

	/**
	 * Callback to handle a demand.
	 * 
	 * @param actionContext
	 * @param demand
	 */
	public boolean handleDemand(LyController actionContext, LyDemand demand);

}
