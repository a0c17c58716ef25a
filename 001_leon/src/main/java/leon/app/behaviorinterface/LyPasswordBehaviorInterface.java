/*
 * Callbacks of a password-change controller: two initialization hooks, then the change itself,
 * which takes the current, new and confirmation values and reports success.
 */
package leon.app.behaviorinterface;

import leon.control.LyPasswordController;
import leon.view.event.LyParameterValues;

/**
 * Interface for password behavior.
 */
public interface LyPasswordBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyPasswordBehaviorInterface.java $";

	/**
	 * Both initialization hooks receive the same controller.
	 */
	public void initializePassword(LyPasswordController _controller);

	public void completeInitializePassword(LyPasswordController _controller);

	/**
	 * Change the password.
	 */
	public boolean changePassword( LyPasswordController _controller, String _currentPs, String _newPs, String _confirmNewPs, LyParameterValues _values);
}
