package leon.app.behavior;

import java.util.Date;

import leon.app.behaviorinterface.LyWaitBehaviorInterface;
import leon.control.LyWaitController;

/**
 * The behavior associated to a wait controller.
 */
public class LyWaitBehavior
	extends LyActionBehavior
	implements LyWaitBehaviorInterface {
	
	/** The version of the class. */
	public static final String __VERSION = "$Id: LyWaitBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	/** The minimum duration, in milliseconds.
	 * By default, 4000. */
	public static long MIN_DURATION = 4000;
	/**
	 * The value given to <code>_waitingForDisplay</code> after each
	 * wait for display of a value.
	 */
	public static boolean WAIT_FOR_DISPLAY = true;
	/**
	 * The current value.
	 */
	protected volatile int _value = 0;
	/**
	 * The current offset of the value, when moved backwards.
	 */
	protected float _offsetValue = 0;
	/**
	 * The current wait icon.
	 */
	protected String _icon;
	/**
	 * The current wait label.
	 */
	protected String _label;
	/**
	 * The start time of the current process.
	 */
	protected Date _startTime;
	/**
	 * Indicates when setting new value whether to wait for
	 * display of the previous value.
	 * <code>_waitingForDisplay</code> is set to <code>WAIT_FOR_DISPLAY</code> by <code>waitForDisplay</code>
	 * and set to <b>false</b> by <code>getWaitValue</code>.
	 */
	protected volatile boolean _waitingForDisplay = false;

	public LyWaitBehavior() {
		super();
		// The start time is taken when the behavior is created.
		_startTime = new Date();
	}
	
	/** Gets the current value of the wait activity.
	 * The current value is between 0 and the max value (set in the controller).
	 * @param waitController The controller that is controlled.
	 * @return The current value.
	 */
	public int getWaitValue(LyWaitController waitController) {
		// the offset is added to the value and the result is scaled back to the range
		int l = waitController.getNMax() - waitController.getNMin();
		// Clearing the flag releases a setWaitValue call that is waiting in waitForDisplay.
		_waitingForDisplay = false;
		// The float offset makes this a float computation, which is truncated. For example, range
		// 100, value 50 and offset 2 give 52*100/102 = 50.98, so 50. With offset 0 the value is
		// returned unchanged.
		return (int) ( (_value + _offsetValue) * l / (l + _offsetValue) );
	}
	
	/** Gets the current label of the wait activity.
	 * @param waitController The controller that is controlled.
	 * @return The current label.
	 */
	public String getWaitLabel(LyWaitController waitController) {
		return _label;
	}
	
	/** Gets the current icon of the wait activity.
	 * @param waitController The controller that is controlled.
	 * @return The current icon.
	 */
	public String getWaitIcon(LyWaitController waitController) {
		return _icon;
	}
	
	/**
	 * Reduces the speed of progression of the work.
	 * @param waitController The controller that is controlled.
	 */
	public void increaseOffset(LyWaitController waitController) {
		// Each call adds 1 to the offset used by getWaitValue.
		_offsetValue += 1F;
	}
	
	/** The wait is starting (asynchronously).
	 * By default, nothing is done.
	 * @param waitController The controller that is controlled.
	 */
	public void startWaiting(LyWaitController waitController) {
	}
	
	/** The wait is finished (synchronously).
	 * By default, nothing is done.
	 * @param waitController The controller that is controlled.
	 */
	public void endWaiting(LyWaitController waitController) {
	}
	
	/** Waits for the previous value to be painted.
	 * Sleeps each 100 ms until at most 10 steps (or the difference between the
	 * next value and the current one) are done or _waitingForDisplay
	 * is set to false (by the method <code>getWaitValue</code>).
	 * @param value The next value to set.
	 */
	protected void waitForDisplay(int value) {

		int step = 0;
		int max = 10;
		if(value > 0) {
			// The wait is bounded by the gap to the next value. For example, going from 10 to 13
			// allows at most 3 sleeps (300 ms). An equal or lower value gives no wait, and a value
			// of 0 or less allows the full 10 steps.
			max = Math.min(value - _value, 10);
		}

		while(_waitingForDisplay && step<max) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException _interruptedException) {
				Thread.currentThread().interrupt();
				break;
			}
	
			++step;
		}
		// With WAIT_FOR_DISPLAY true, the next setWaitValue waits unless getWaitValue is called in
		// between. Setting it to false turns the waiting off.
		_waitingForDisplay = WAIT_FOR_DISPLAY;
	}
	
	/** Sets the current value of the wait activity (asynchronously).
	 * @param waitController The controller that is controlled.
	 * @param value The value to set.
	 * @see #getWaitValue
	 */
	public void setWaitValue(LyWaitController waitController, int value) {
		// Does nothing for a while if previous
		// value not already used (i.e. displayed by getWaitValue...)
		waitForDisplay(value);
		// The value is set only after the wait, so a value not yet displayed is not overwritten
		// straight away.
		_value = value;
	}
	
	/** Sets the current label of the wait activity (asynchronously).
	 * @param waitController The controller that is controlled.
	 * @param label The label to set.
	 * @see #getWaitLabel
	 */
	public void setWaitLabel(LyWaitController waitController, String label) {
		_label = label;
	}
	
	/** Sets the current icon of the wait activity (asynchronously).
	 * @param waitController The controller that is controlled.
	 * @param icon The icon to set.
	 * @see #getWaitIcon
	 */
	public void setWaitIcon(LyWaitController waitController, String icon) {
		_icon = icon;
	}
}
