package leon.app.behaviorinterface;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.view.event.LyDemand;

/**
 * Interface for session behavior: the call backs of an interactive session (start, actions, help, close).
 */
public interface LySessionBehaviorInterface extends LyDataSessionBehaviorInterface {

	public static final String __VERSION = "$Id: LySessionBehaviorInterface.java $";

	/**
	 * Returns the root action of the session: the session root action if set,
	 * otherwise the project root action, otherwise the dashboard action.
	 * @return an action info (or <code>null</code>)
	 */
	public LyAction getRootAction(LySession session);

	/**
	 * Invoked when a session starts, before its root action.
	 * @param session the session that starts
	 */
	public void start(LySession session);

	/**
	 * Loads a set of user preferences.<br>
	 * May be redefined for specific applications.<br>
	 * 
	 * @param userId
	 *            the identifier of user for which the preferences are loaded
	 * @return an {@link leon.info.LyInfoList} containing all the preferences parsed
	 */
	public LyInfoList<LyInfo> loadUserPreferences(LySession session, String userId);

	/**
	 * Loads user's stickers
	 * @param userId
	 *            the identifier of user for which the stickers are loaded
	 * @return an {@link leon.info.LyInfoList} containing all the stickers parsed
	 */
	public LyInfoList<LyInfo> loadUserStickers(LySession session, String userId);

	/**
	 * Invoked when a session closes, before its resources are freed: confirms the closing
	 * ({@link LySession#confirmClosing()}) or keeps the session open.
	 * @param session the session that closes
	 */
	public void close(LySession session);

	/**
	 * Invoked when a session exits.<br>
	 * Asks the user for a confirmation, mentioning the running print threads if any.<br>
	 * 
	 * @param session
	 *            The session that exits.
	 */
	public void exit(LySession session);

	/**
	 * Invoked after an end user has answered a question asked by the
	 * application.<br>
	 * Confirms the exit if the user answered yes.<br>
	 * 
	 * @param answer
	 *            <code>true</code> if the user answered <code>Yes</code>.<br>
	 *            <code>false</code> if the user answered <code>No</code>.
	 * @param clientData
	 *            the data provided by the asker.<br>
	 *            It is a {@link leon.app.LySession} for now.
	 */
	public void questionAnswer(boolean answer, Object clientData);

	/**
	 * Computes a controller id.<br>
	 * The implementation does nothing, may be completed to check a given
	 * controller id.<br>
	 * 
	 * @param controller
	 *            the controller for which id is checked
	 * @param id
	 *            (not checked by default implementation)
	 * @return the id corresponding to the controller
	 */
	public String checkControllerId(LyController controller, String id);

	/**
	 * Invoked when a new controller is created.<br>
	 * The implementation does nothing, may be redefined to track created
	 * controller.
	 * 
	 * @param session
	 *            the session for which the controller is created
	 * @param controller
	 *            the created controller
	 */
	public void controllerAdded(LySession session, LyController controller);

	/**
	 * Invoked when a view controller is shown.<br>
	 * The implementation does nothing, may be redefined to track shown view
	 * controller.
	 * 
	 * @param viewController
	 *            the controller for which the view is shown
	 */
	public void viewControllerShown(LySession session, LyViewController viewController);

	/**
	 * Invoked when visible view controller is hidden.<br>
	 * The implementation does nothing, may be redefined to track hidden view
	 * controller.
	 * 
	 * @param viewController
	 *            the controller for which the view is hidden
	 */
	public void viewControllerHidden(LySession session, LyViewController viewController);

	/**
	 * Invoked when a controller is removed.<br>
	 * The implementation does nothing, may be redefined to keep track of removed
	 * controller.
	 * 
	 * @param controller
	 *            controller which is removed
	 */
	public void controllerRemoved(LySession session, LyController controller);

	/**
	 * Checks the consistency of an new action.<br>
	 * Filters actions according to their expert marks and the view manager properties,
	 * and social actions when the view manager does not handle them.<br>
	 * Controllers may redefine this method to deal with special authorizations
	 * for example.<br>
	 * 
	 * @param action
	 *            the action triggered
	 * @param controller
	 *            the controller proposing the action
	 * @return <code>true</code> if the action can be performed,
	 *         <code>false</code> otherwise
	 */
	public boolean validateAction(LySession session, LyAction action, LyController controller);

	/**
	 * Checks whether an action should be enabled or not.<br>
	 * Controllers may redefine this method to take into account the state of
	 * objects managed (number...).<br>
	 * 
	 * @param action
	 *            the action to check.
	 * @param controller
	 *            the controller that proposes an action.
	 * @param objects
	 *            the list of objects on which an action could be performed.
	 *            These objects may belong to an external model (related
	 *            object ...).
	 * @param displayErrorMessage
	 *            Specifies if an eventual error message must be display
	 * @return <code>true</code> if the given action should be enabled.
	 */
	public boolean enableAction(LySession session, LyAction action, LyController controller, LyObjectList objects, boolean displayErrorMessage);

	/**
	 * Checks whether a change of part is valid or not.<br>
	 * Delegates to {@link #enableAction} by default.<br>
	 * May be redefined for specific applications.<br>
	 * 
	 * @param action
	 * 			the action to check.
	 * @param infoClass the new part (for application)
	 * @param controller the last controller (of sons)
	 * @param objects
	 *            the list of objects on which the action should be performed
	 * @param displayErrorMessage
	 *            Specifies if the eventual error message must be displayed.
	 * @return <code>true</code> if the change of destination is supported
	 */
	public boolean enableTransverseAction(LySession session, LyAction action, LyClassInfo infoClass, LyController controller, LyObjectList objects, boolean displayErrorMessage);

	/**
	 * Processes an extra action.<br>
	 * Does nothing by default.<br>
	 * 
	 * @param action
	 *            the action to process.
	 * @param controller
	 *            the controller on which the action is invoked.
	 * @return <code>true</code> if the request has been processed,
	 *         <code>false</code> otherwise.
	 */
	public boolean invokeExtraAction(LySession session, LyController controller, LyAction action, LyClassInfo infoClass, LyObjectList objects, boolean displayErrorMessage);

	/**
	 * Returns null by default, which means no controller was created.
	 */
	public LyController invokeAction(LySession session, LyController controller, LyAction action, LyClassInfo infoClass, LyObjectList objects, boolean displayErrorMessage);

	/**
	 * Returns the session timeout
	 * @return the session timeout (no timeout if negative)
	 */
	public int getSessionTimeout(LySession session);

	/**
	 * Returns the first available controller that implements
	 * LyControllerContextInterface2, if any
	 */
	public LyController getRootContextController(LySession session);

	/**
	 * Invoked for a session which has no interaction with the end user for
	 * a while.
	 */
	public void sessionTimeout(LySession session);

	/**
	 * Displays the _about message
	 */
	public void showAbout(LySession session, LyController parent);

	/**
	 * Displays the help file
	 */
	public void showHelp(LySession session, LyController parent);

	/**
	 * Displays the _version message
	 */
	public void showVersion(LySession session, LyController parent);

	/**
	 * Perform session specific tasks for a demand<br>
	 * Does nothing by default, can be redefined for specific applications
	 * 
	 * @param demand The demand to handle
	 * @return <code>true</code> if the demand has been handled, 
	 * <code>false</code> otherwise
	 */
	public boolean handleDemand(LySession session, LyController controller, LyDemand demand);

	/**
	 * Looks in the session for an existing controller matching the given information
	 * @param parent The eventual parent of the controller
	 * @param action The action for which we search the controller
	 * @param classInfo The related class information
	 * @param objects The objects on which the action is invoked
	 * @param allSessions Specifies if we search in all the sessions
	 * @return The found controller
	 */
	public LyController findExistingController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean allSessions);

	public String getHelpFile(LySession session, LyController root, LyAction activeAction);

	/**
	 * Performs the treatments for displaying the log
	 */
	public void showLog(LySession session, LyController parent);
}
