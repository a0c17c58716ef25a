package leon.app.behaviorinterface;

import leon.app.LySession;
import leon.control.LyLoginController;
import leon.data.LyObject;
import leon.view.event.LyParameterValues;

/**
 * Interface for login operations.
 */
public interface LyLoginBehaviorInterface extends LyActionBehaviorInterface {

	/**
	 * The errorMessage parameters are StringBuffers, so a call back can append the reason for a
	 * failed check, which a boolean return cannot carry. validateUser also takes byRequest, which
	 * tells a user login attempt from a program request.
	 */
	public static final String __VERSION = "$Id: LyLoginBehaviorInterface.java 36169 2012-07-04 07:12:20Z bjones $";

	/**
	 * This call back allows to specify what type of action must be executed
	 * at login initialization.
	 * 
	 * @param loginContext
	 */
	public void initializeLogin(LyLoginController loginContext);

    /**
     * This call back allows to specify what type of action must be executed
     * to complete the login initialization.
     *
     * @param loginContext
     */
    public void completeInitializeLogin(LyLoginController loginContext);

    /**
	 * This call back allows to specify what type of action must be executed
	 * in the frame of a login validation of an existing user under a given name.
	 * 
	 * @param loginContext
	 * @param login
	 *            user's login
	 * @param password
	 *            user's password
	 * @param parameters
	 * @return whether authentication is valid. 
	 */
	public boolean validate(LyLoginController loginContext, String login,
			String password, LyParameterValues parameters);

	/**
	 * This call back allows to specify what type of action must be executed
	 * in the frame of a login validation of an existing user under a given name.
	 * 
	 * @param loginContext
	 * @param login
	 *            user's login
	 * @param password
	 *            user's password
	 * @param parameters
	 * @param errorMessage
	 * @return whether authentication is valid. 
	 */
	public boolean validate(LyLoginController loginContext, String login,
			String password, LyParameterValues parameters, StringBuffer errorMessage);

	/**
	 * 
	 * @param loginContext
	 * @param user
	 * @param parameters
	 * @param errorMessage
	 * @param byRequest execution context: by user's login attempt, or by program request
	 * @return whether authentication is valid. 
	 */
	public boolean validateUser(LyLoginController loginContext, LyObject user, 
			LyParameterValues parameters, StringBuffer errorMessage, boolean byRequest);
	
	/**
	 * This call back allows to execute an action when a successful log in occurs.
	 * 
	 * @param loginContext
	 * @param parameters
	 */
	public void endLogin(LyLoginController loginContext, LyParameterValues parameters);
		
	
	/**
	 * This call back allows to specify what data is used to generate the user.<br>
	 * 
	 * @param loginContext
	 * @param parameters
	 * @return the user object if it can be deterministically generated.
	 */
	public LyObject getUser(LyLoginController loginContext, LyParameterValues parameters);
	
	
	/**
	 * Retrieves a session already opened by the same user.
	 * 
	 * @param loginContext
	 * @param user
	 * @param sc parameter values
	 * @return the existing session for the user, else null.
	 */
	public LySession getExistingSessionForUser(LyLoginController loginContext, LyObject user, LyParameterValues sc);
	
	/**
	 * Returns true if the client and server sessions must be linked.
	 * 
	 * @param loginContext
	 * @return
	 */
	public boolean confirmReconnect(LyLoginController loginContext);
}
