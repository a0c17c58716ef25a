package leon.app.behavior;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.app.behaviorinterface.LySessionBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyContextInterface;
import leon.control.LyController;
import leon.control.LyControllerContextInterface2;
import leon.control.LyFormController;
import leon.control.LyViewController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.misc.LyFormula;
import leon.misc.LyEnvironment;
import leon.peer.sql.LySqlDataProvider;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Default implementation of LySessionBehaviorInterface.<br>
 * Used to users preferences loading and handled actions validation.<br>
 */

public class LySessionBehavior extends LyDataSessionBehavior 
	implements LySessionBehaviorInterface, LyQuestionAnswerInterface {

	public static final String __VERSION = "$Id: LySessionBehavior.java 35897 2012-06-14 15:45:16Z asmith $";
	
	/**
	 * Name of the custom action data containing the formula that enables the action
	 */
	public static final String ENABLE_ACTION = "_enableAction";

	/**
	 * Name of the custom action data containing the formula that validates the action
	 */
	public static final String VALIDATE_ACTION = "_validateAction";

	
	/**
	 * Constructs a new LySessionBehavior
	 */
	public LySessionBehavior() {
	}
	
	/**
	 * Invoked when a session starts.<br>
	 * Marks the session as valid unless its root action is the login action.<br>
	 * Should be redefined in a subclass to perform some application specific
	 * initializations.<br>
	 * 
	 * @param session
	 *            the session that starts.
	 */
	public void start(LySession session)
	{
		LyApplication application = session.getApplication();
		LyProject project = application.getProject();
		
		// default startup action is the root action of the project
		LyAction rootAction = project.getRootAction();
		// _dashboard is the fallback. Without either action the session cannot start, so an
		// IllegalStateException is thrown.
		if (rootAction == null) {
			rootAction = application.getAction("_dashboard");
			if (rootAction == null)
				throw new IllegalStateException("BF AppEngine : application " + application.getId() +
				" has no root action");
		}
		// The comparison is on the root and by reference. An action derived from _login therefore
		// also leaves the session invalid until the login is completed.
		rootAction = rootAction.getRoot();
		if (rootAction != application.getInfo("_login"))
		{
			// no login required: the session is valid
			session.setValid(true);
		}	
	}

	/**
	 * Returns the root action of the session: the session root action if set,
	 * otherwise the project root action, otherwise the dashboard action.
	 * @return an action info (or <code>null</code>)
	 */

	public LyAction getRootAction(LySession session) {
		LyApplication application = session.getApplication();
		LyProject project = application.getProject();
		
		// A $ROOT_ACTION session value overrides the project root. Unlike start, this method may
		// return null when no action is found.
		LyAction rootAction = (LyAction)session.getValue("$ROOT_ACTION");
		if (rootAction == null)
			rootAction = project.getRootAction();

		if (rootAction == null)
			rootAction = application.getAction("_dashboard");
		return rootAction;
	}
	
	/**
	 * Loads a set of user preferences.<br>
	 * May be redefined for specific applications.<br>
	 * 
	 * @param userId
	 *            the identifier of user for which the preferences are loaded
	 * @return an {@link leon.info.LyInfoList} containing all the preferences parsed
	 */
	public LyInfoList<LyInfo> loadUserPreferences(LySession session, String userId) {
		LyApplication application = session.getApplication();
		LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		// With a preference data provider, preferences come from the database. Otherwise they come
		// from files under the LY_USER_PREFERENCE_DIR resource.
		if (prefDataProvider != null) {
			LyApplicationBehaviorInterface behavior = application.getApplicationBehavior();
			return behavior.parseExtraFromDB(application, "preference", userId);			
		} else {
			return application.parseExtraFiles("preference", "LY_USER_PREFERENCE_DIR", userId);
		}
	}
	
	/**
	 * Loads user's stickers
	 * @param userId
	 *            the identifier of user for which the stickers are loaded
	 * @return an {@link leon.info.LyInfoList} containing all the stickers parsed
	 */
	public LyInfoList<LyInfo> loadUserStickers(LySession session, String userId) {
		LyApplication application = session.getApplication();
		LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		// Stickers follow the same rule as preferences, from the database or from files under
		// LY_USER_STICKER_DIR.
		if (prefDataProvider != null) {
			LyApplicationBehaviorInterface behavior = application.getApplicationBehavior();
			return behavior.parseExtraFromDB(application, "sticker", userId);
		} else {
			return application.parseExtraFiles("sticker", "LY_USER_STICKER_DIR", userId);
		}
	}

	/**
	 * Invoked on the root area controller that is closed.<br>
	 * By default, confirms it although a question could be asked to the user.<br>
	 * 
	 * @param session
	 *            the session from which the close tab is requested.
	 */
	public void close(LySession session)
	{
		session.confirmClosing();
	}
	
	/**
	 * Invoked when a session exits.<br>
	 * Asks the user for a confirmation, mentioning the running print threads if any.<br>
	 * 
	 * @param session
	 *            The session that exits.
	 */
	public void exit(LySession session)
	{
		LyViewManager viewManager = session.getViewManager();
		// Without a view manager no question can be asked, so the exit is confirmed at once.
		if (viewManager == null) {
			// no view manager - exit confirmed
			session.confirmExit();
			return;
		}
		LyEnvironment environment = session.getEnvironment();
		String message;
		int nThreads = session.getPrintThreadCount();
		if (nThreads <= 0)
			message = "LY_CONFIRM_EXIT";
		else
			message = environment.getMessage("LY_CONFIRM_EXIT_STOP_PRINT",
				new Integer(nThreads));
		// This behavior is the answer listener and the session is the client data. questionAnswer
		// confirms only when given a LySession, matching this call.
		viewManager.askQuestion(null, message, this, session);
	}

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
	public void questionAnswer(boolean answer, Object clientData)
	{
		if (clientData instanceof LySession)
		{
			LySession session = (LySession)clientData;
			// A No answer leaves the session running; nothing else is done.
			if (answer == true)
			{
				session.confirmExit();
			}
		}
	}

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
	public String checkControllerId(LyController controller, String id)
	{
		// do nothing on controller ids (values to be set in behavior classes)
		return id;
	}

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
	public void controllerAdded(LySession session, LyController controller) {
	}

	/**
	 * Invoked when a view controller is shown.<br>
	 * The implementation does nothing, may be redefined to track shown view
	 * controller.
	 * 
	 * @param viewController
	 *            the controller for which the view is shown
	 */
	public void viewControllerShown(LySession session, LyViewController viewController) {
	}

	/**
	 * Invoked when visible view controller is hidden.<br>
	 * The implementation does nothing, may be redefined to track hidden view
	 * controller.
	 * 
	 * @param viewController
	 *            the controller for which the view is hidden
	 */
	public void viewControllerHidden(LySession session, LyViewController viewController) {
	}

	/**
	 * Invoked when a controller is removed.<br>
	 * The implementation does nothing, may be redefined to keep track of removed
	 * controller.
	 * 
	 * @param controller
	 *            controller which is removed
	 */
	public void controllerRemoved(LySession session, LyController controller) {
	}
	
	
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
	public boolean validateAction(LySession session, LyAction action, LyController controller)
	{
		// hide expert actions unless the view manager declares the expert property
		if ((action.hasMark(LyAction.MARK_MOBILEONLY)) &&
			((session.getViewManager() == null) ||
			 ( ! session.getViewManager().hasProperty( 
					 LyAction.getMarkName(20).toUpperCase() ) ) ) )
		{
			return false;
		}
		// Unlike mark 20, mark 21 is kept when there is no view manager. It is refused only when a
		// view manager lacks the property.
		if ((action.hasMark(LyAction.MARK_NOTFORMOBILE)) &&
				(session.getViewManager() != null) &&
				( ! session.getViewManager().hasProperty( 
					 LyAction.getMarkName(21).toUpperCase() ) ) )
		{
				return false;
			}
		
		// disable social actions for non social execution
		if (session.getViewManager() == null
				|| !session.getViewManager().hasProperty(
						"HANDLE_SOCIAL_BEHAVIOR")) {
			// Unless the view manager declares HANDLE_SOCIAL_BEHAVIOR, social actions are refused.
			// _social matches itself or as a template; the other four match only as templates of
			// derived actions.
			LyAction messageAction = session.getApplication().getAction(
					"_message");
			LyAction chatAction = session.getApplication().getAction(
					"_chat");
			LyAction shareAction = session.getApplication().getAction(
					"_shareSession");
			LyAction stickerAction = session.getApplication().getAction(
					"_createSticker");
			LyAction socialAction = session.getApplication()
					.getAction("_social");
			if (action.equals(socialAction)
					|| action.hasTemplate(socialAction)
					|| action.hasTemplate(messageAction)
					|| action.hasTemplate(messageAction)
					|| action.hasTemplate(chatAction)
					|| action.hasTemplate(chatAction)
					|| action.hasTemplate(shareAction)
					|| action.hasTemplate(shareAction)
					|| action.hasTemplate(stickerAction)
					|| action.hasTemplate(stickerAction)) {
				return false;
			}
		}
		// The _validateAction formula is checked last, after every mark and social check has
		// passed.
		return checkFormula(session, action, VALIDATE_ACTION);
	}
	
	/**
	 * Evaluates the given formula to check if an action must be enabled
	 * @param action an action info bearing the formula as customized action
	 * @param customName name of the formula among additional data ('_validateAction', '_enableAction', ...)
	 * @return <code>true</code> if the action is enabled
	 */
	protected boolean checkFormula(LySession session, LyAction action, String customName) {
		// A missing name, missing formula data or a missing user all enable the action. The
		// formula needs a user to evaluate.
		if (customName == null)
			return true;
		String sandBoxFormula = (String)action.getData(customName);
		if (sandBoxFormula == null)
			return true;
		// for a logged action, the current user must be evaluated by the formula
		LyObject user = session.getUser();
		if (user == null)
			return true;
		LyEnvironment environment = session.getEnvironment();
		// The data value is first looked up as a resource key. If no resource exists, the value
		// itself is used as the formula text.
		String s = environment.getResource(sandBoxFormula);
		if (s == null)
			// don't drop user string constant
			s = sandBoxFormula;
		LyFormula f = LyFormula.formulaFactory(action, s);
		Object value = f.getValue(user);
		// Only a result equal to Boolean true enables the action. A null result or any other value
		// disables it.
		if (value == null || !value.equals(true))
			return false;
		return true;
	}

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
	public boolean enableAction(LySession session, LyAction action, LyController controller,
		LyObjectList objects, boolean displayErrorMessage)
	{
		// for actions with no controller
		if (controller == null)
		{
			// actions with null controler are enabled
			return true;
		}
		// if session is not yet created, disables all actions
		if (session == null)
			return false;
		
		// always enable actions when the application is edited by the 
		// administrator
		if (session.getApplication().isEdited()) {
			return true;
		}

		// check parameter number for action
		int min = action.getMin();
		int max = action.getMax();
		// A null object list counts as zero objects, and that also keeps the filter loop below
		// from dereferencing it.
		int no = objects == null ? 0 : objects.getSize();
		String message = null;
		// A max of zero or less means no upper bound. For example, min 1 and max 0 with no objects
		// gives LY_ER_MIN_OBJ. min = max = 1 with two objects gives LY_ER_SEL_OBJ.
		if (max <= 0)
			max = Integer.MAX_VALUE;
		if (no < min || no > max)
		{
			if (displayErrorMessage) {
				LyEnvironment environment = controller.getEnvironment();
				if (min == max && no != min)
					message = environment.getMessage("LY_ER_SEL_OBJ", new Integer(min));
				else if (no < min)
					message = environment.getMessage("LY_ER_MIN_OBJ", new Integer(min));
				else if (no > max)
					message = environment.getMessage("LY_ER_MAX_OBJ", new Integer(max));
				controller.showError(message);
			}
			return false;
		}

		// Internal actions pass the count check only. They skip the context, filter,
		// cross-reference and formula checks.
		if (action.isInternal()) 
		{
			return true;
		}

		// check the emptiness of context in compound controllers
		boolean hasNoContextMark = action.hasMark(LyAction.MARK_NO_CONTEXT);
		if (!hasNoContextMark
						&& controller != null
						&& controller instanceof LyAreaController) {
			LyAreaController ctrl = (LyAreaController) controller;
			LyAction ctrlAction = ctrl.getAction();
			if (ctrlAction != null && ctrlAction.hasMark(LyAction.MARK_NO_CONTEXT)) {
				hasNoContextMark = true;
			}
		}

		// Only a non-null empty context is refused, and only when this controller is the context
		// client of its compound parent.
		if (!hasNoContextMark && controller instanceof LyContextInterface
				&& ((LyContextInterface) controller).getContext() != null
				&& ((LyContextInterface) controller).getContext().getSize() == 0
				&& controller.getParent() instanceof LyCompoundAreaController
				&& ((LyCompoundAreaController) controller.getParent()).getContextClient() == controller)
		{
			// context is empty
			if (displayErrorMessage) {
				LyEnvironment environment = controller.getEnvironment();
				message = environment.getMessage("LY_ER_EMPTY_CONTEXT", action.getName());
				controller.showError(message);
			}
			return false;
		}
		
		LyFilter filter = action.getFilter();
		
		if (filter != null)
		{
			// Every object must match the filter. The first mismatch stops the check and names
			// that object in the message.
			for (int i = 0; i < no; i++)
			{
				LyObject object = objects.getObject(i);
				boolean match = false;
				// the filter might throw exceptions when there are multivalued attributes
				try {
					match = filter.match(object);
				} catch (IllegalArgumentException iae) {
					// A filter exception counts as a mismatch, so the action is disabled rather
					// than failing.
					match = false; 
				}
				
				if (  ! match)
				{
					// some element does not match the filter
					if (displayErrorMessage) {
						LyEnvironment environment = controller.getEnvironment();
						message = environment.getMessage("LY_ER_ACTION_OBJ", action.getName(), object.getName());
						controller.showError(message);
					}
					return false;
				}
			}
		}

		// cross reference actions need at least one referenced object
		String actionId = action.getRoot().getId();
		if (no > 0 )
		{
			if (actionId == LyAction.ID_XREF) {
				LyClassInfo target = (LyClassInfo)action.getParameter("_classInfo");
				// The _classInfo parameter names the target class. A cross reference with no
				// referenced object of that class is refused silently.
				LyObjectList xrefs = objects.getList(session, target);
				if (xrefs == null || xrefs.getSize() == 0)
					return false;
			}
		}

		// The _enableAction formula is checked last, after every structural check.
		return checkFormula(session, action, ENABLE_ACTION);
	}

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
	public boolean enableTransverseAction(LySession session, LyAction action, LyClassInfo infoClass,
		LyController controller, LyObjectList objects, boolean displayErrorMessage)
	{
		// infoClass is ignored by default; the check is the same as enableAction.
		return enableAction(session, action, controller, objects, displayErrorMessage);
	}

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
	public boolean invokeExtraAction(LySession session, LyController controller, LyAction action,
		LyClassInfo infoClass, LyObjectList objects, boolean displayErrorMessage)
	{
		// do nothing by default
		return false;
	}

	/**
	 * Returns null by default, which means no controller was created.
	 */
	public LyController invokeAction(LySession session, LyController controller, LyAction action,
		LyClassInfo infoClass, LyObjectList objects, boolean displayErrorMessage)
	{
		// not needed for this action behavior
		return null;
	}

	/**
	 * Returns the session timeout
	 * @return the session timeout (no timeout if negative)
	 */
	public int getSessionTimeout(LySession session)
	{
		// default is no timeout
		int time = -1;
		// or an environment value of LY_SESSION_TIMEOUT resource
		LyEnvironment environment = session.getEnvironment();
		// A missing or non-numeric resource makes parseInt throw. The error is logged and the
		// default -1 (no timeout) is kept.
		String timeout = environment.getResource("LY_SESSION_TIMEOUT");
		try
		{
			time = Integer.parseInt(timeout);
		}
		catch (NumberFormatException e)
		{
			environment.logError(
				"BF AppEngine : Cannot parse session timeout value. Using default value");
		}
		return time;
	}

	/**
	 * Returns the first available controller that implements
	 * LyControllerContextInterface2, if any
	 */
	public LyController getRootContextController(LySession session)
	{
		// Controllers are scanned in session order and the first match is returned.
		for (int i = 0; i < session.getControllerCount(); i++)
		{
			LyController ctrl = session.getController(i);
			if (ctrl instanceof LyControllerContextInterface2)
			{
				return ctrl;
			}
		}
		return null;
	}

	/**
	 * Invoked for a session which has no interaction with the end user for
	 * a while.
	 */
	public void sessionTimeout(LySession session) {
		// no thing done by default
	}

	/**
	 * Displays the _about message
	 */
	public void showAbout(LySession session, LyController parent)
	{
		LyViewManager viewManager = session.getViewManager();
		
		if(viewManager!=null)
		{
			// A null parent shows the message with no owner view.
			viewManager.showMessage(parent == null ? null : parent.getView(), "LY_ITEM_ABOUT", "LY_WARNING_ICON", "LY_APPLICATION_ABOUT", null, null, null);
		}
		else
		{
			LyEnvironment environment = session.getEnvironment();
			environment.logOut("LY_APPLICATION_ABOUT");
		}
	}

	/**
	 * Displays the help file
	 */
	public void showHelp(LySession session, LyController parent)
	{
		// Unlike showAbout, the view manager comes from parent, so parent must not be null. A
		// parent that is neither an area nor a view controller shows nothing.
		LyViewManager viewManager = parent.getViewManager();

		LyAreaController areaController = null;
		if (parent instanceof LyAreaController)
			areaController = (LyAreaController)parent;
		else if (parent instanceof LyViewController)
			areaController = ((LyViewController) parent).getAreaController();
		if (areaController == null)
				return;
		String helpFile = areaController.getHelpFile();
		viewManager.showLocation(parent.getComponent(), helpFile, true);
	}

	/**
	 * Displays the _version message
	 */
	public void showVersion(LySession session, LyController parent)
	{
		LyViewManager viewManager = session.getViewManager();
		
		if(viewManager!=null)
		{
			// parent is dereferenced here, so unlike showAbout it must not be null.
			viewManager.showMessage(parent.getView(), "LY_ITEM_VERSION", "LY_WARNING_ICON", "LY_ROOT_VERSION", null, null, null);
		}
		else
		{
			LyEnvironment environment = session.getEnvironment();
			environment.logOut("LY_ROOT_VERSION");
		}
	}

	/**
	 * Perform session specific tasks for a demand<br>
	 * Does nothing by default, can be redefined for specific applications
	 * 
	 * @param demand The demand to handle
	 * @return <code>true</code> if the demand has been handled, 
	 * <code>false</code> otherwise
	 */
	public boolean handleDemand(LySession session, LyController controller, LyDemand demand){
		return false;
	}

	/**
	 * Looks in the session for an existing controller matching the given information
	 * @param parent The eventual parent of the controller
	 * @param action The action for which we search the controller
	 * @param classInfo The related class information
	 * @param objects The objects on which the action is invoked
	 * @param allSessions Specifies if we search in all the sessions
	 * @return The found controller
	 */
	public LyController findExistingController(LySession session, LyController parent, LyAction action, 
			LyClassInfo classInfo, LyObjectList objects, boolean allSessions) {
		// Each session is searched with allSessions false, so the recursion stops there, and the
		// first match wins.
		if (allSessions) {
			LyApplication application = session.getApplication();
			Vector<LyDataSession> sessions = application.getSessions();
			int n = (sessions == null) ? 0 : sessions.size();
			for (int i = 0; i < n; i++) {
				// Every session in the application list must be a LySession, or the cast fails.
				session = (LySession)sessions.elementAt(i);
				LyController controller = findExistingController(session, parent, action, classInfo, objects, false);
				if (controller != null)
					return controller;					
			}
		}
		// only consult, set, create and clone actions are looked up
		String rootActionId = action.getRoot().getId();
		// The ids are compared with ==, so they must be the same instances as the LyAction
		// constants.
		if (rootActionId != LyAction.ID_CONSULT && 
				rootActionId != LyAction.ID_SET && 
				rootActionId != LyAction.ID_CREATE && 
				rootActionId != LyAction.ID_CLONE)
			return null;
		int n = session.getControllerCount();
		for (int i = 0; i < n; i++) {
			if ( ! (session.getController(i) instanceof LyFormController))
				continue;
			LyFormController controller = (LyFormController)session.getController(i);
			LyController controllerParent = controller.getParent(false);
			// With a parent, a form controller qualifies only if its direct parent is a view
			// controller under that parent. A null parent accepts any form controller.
			if (parent != null && (! (controllerParent instanceof LyViewController) || controllerParent.getParent() != parent))
				continue;
			if (controller.getAction() == null ||
					( ! controller.getAction().getId().equals(action.getId())))
				continue;
			// same class info
			if (controller.getClassInfo() != classInfo)
				continue;
			// The object list falls back to the content. It matches when both sides are null or
			// the lists are equal; null objects never match a non-null list.
			LyObjectList ctrlList = controller.getObjectList();
			if (ctrlList == null)
				ctrlList = controller.getContent();
			if ((ctrlList == null && objects == null) ||
				(objects != null && objects.equals(ctrlList))) {
				// Controller already exists
				return controller;
			}
		}
		return null;
	}

	public String getHelpFile(LySession session, LyController root, LyAction activeAction) {
		return null;
	}

	/**
	 * Performs the treatments for displaying the log
	 */
	public void showLog(LySession session, LyController parent)
	{
		// Does nothing by default
	}
}
