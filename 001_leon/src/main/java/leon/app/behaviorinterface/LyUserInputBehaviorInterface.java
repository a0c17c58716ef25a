package leon.app.behaviorinterface;

import leon.control.LyController;
import leon.view.event.LyDemand;

/**
 * Interface for user input behavior.
 */
public interface LyUserInputBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyUserInputBehaviorInterface.java $";

	/**
	 * Called when a demand was generated.
	 * By default:
	 * <ul>
	 * <li>if validate is demanded, the validate
	 * method is called and the controller is closed.</li>
	 * <li>if apply is demanded, the validate
	 * method is called and the view is hidden.</li>
	 * <li>if cancel is demanded, the cancel method
	 * is called and the controller is closed.</li>
	 * </ul>
	 * @param controller The controller that is controlled.
	 * @param demand The demand.
	 */
	public void userInputDemand(LyController controller, LyDemand demand);
}
