package leon.app.behaviorinterface;

import leon.control.LyWaitController;

/**
 * Interface for wait behavior.
 */
public interface LyWaitBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyWaitBehaviorInterface.java $";

	/** Gets the current value of the wait activity.
	 * The current value is between 0 and the max value (set in the controller).
	 * @param waitController The controller that is controlled.
	 * @return The current value.
	 */
	public int getWaitValue(LyWaitController waitController);

	/** Gets the current label of the wait activity.
	 * @param waitController The controller that is controlled.
	 * @return The current label.
	 */
	public String getWaitLabel(LyWaitController waitController);

	/** Gets the current icon of the wait activity.
	 * @param waitController The controller that is controlled.
	 * @return The current icon.
	 */
	public String getWaitIcon(LyWaitController waitController);

	/**
	 * Reduces the speed of progression of the work.
	 * @param waitController The controller that is controlled.
	 */
	public void increaseOffset(LyWaitController waitController);

	/** The wait is starting (asynchronously).
	 * By default, nothing is done.
	 * @param waitController The controller that is controlled.
	 */
	public void startWaiting(LyWaitController waitController);

	/** The wait is finished (synchronously).
	 * By default, nothing is done.
	 * @param waitController The controller that is controlled.
	 */
	public void endWaiting(LyWaitController waitController);

	/** Sets the current value of the wait activity (asynchronously).
	 * @param waitController The controller that is controlled.
	 * @param value The value to set.
	 * @see #getWaitValue
	 */
	public void setWaitValue(LyWaitController waitController, int value);

	/** Sets the current label of the wait activity (asynchronously).
	 * @param waitController The controller that is controlled.
	 * @param label The label to set.
	 * @see #getWaitLabel
	 */
	public void setWaitLabel(LyWaitController waitController, String label);

	/** Sets the current icon of the wait activity (asynchronously).
	 * @param waitController The controller that is controlled.
	 * @param icon The icon to set.
	 * @see #getWaitIcon
	 */
	public void setWaitIcon(LyWaitController waitController, String icon);
}
