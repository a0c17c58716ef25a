/*
 * Runs a login form for a session. It reads retry, reconnect and display settings from controller
 * parameters, finds the user class with its login and password fields, and passes validation to a
 * login behavior object. showView calls init, which either logs in at once with the session's
 * current user or checks that a login is possible; the form is shown only while the status stays
 * LOGIN_INIT. checkLogin counts attempts and sets the status, and it may offer to switch to
 * another session of the same user, with the answer handled in questionAnswer. invokeNextActions
 * then runs the login action's follow-up actions.
 */
package leon.control;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyLoginBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFileBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.misc.LyGeometry;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyAdvancedParameterValues;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;
import leon.view.setinterface.LySetControllerInterface;

public class LyLoginController
	extends LyUserInputController
	implements LyQuestionAnswerInterface
{
	public static final String __VERSION = "$Id: LyLoginController.java 36545 2012-08-22 15:24:34Z devuser $";
	
	/**
	 * LOGIN_INIT holds until init or completeComponent changes it, and LOGIN_IN_PROGRESS is set
	 * once the component is completed. checkLogin sets OK, ERROR or FAILED, and close sets
	 * CANCELLED. MISSING means there is no user class or field, or there are no users and no
	 * create action.
	 */
	public static enum Status {LOGIN_OK, LOGIN_ERROR, LOGIN_FAILED, LOGIN_CANCELLED, LOGIN_MISSING, LOGIN_INIT, LOGIN_IN_PROGRESS }
	
	public static String USER_CLASS_ID = "User";
	
	 public static int DEFAULT_COLS = 30;

	 /**
	  * These keys name both the form values read in login and the child components looked up in
	  * getComponent and checkLogin.
	  */
	 public static String PARAM_KEY_LOGIN = "_login";

	 public static String PARAM_KEY_PASSWORD = "_password";

	 public static String PARAM_KEY_LANGUAGE = "_language";

	/**
	 * Query parameter name passed to showLocation; it carries the id of each slave session opened
	 * in invokeNextActions.
	 */
	public static String PARAM_KEY_TARGET = "target_session";

	public static String PARAM_KEY_PORTLET_LOGIN = "_portlet_user_login";

	/**
	 * These initializers run after the superclass constructor, so getParameter already works here.
	 * Any of them may be null, and init then fills the null ones from the application.
	 */
	protected LyClassInfo		_userClassInfo = (LyClassInfo)getParameter("_userClassInfo");

	protected LyFieldInfo _loginFieldInfo = (LyFieldInfo)getParameter("_loginFieldInfo");

	protected LyFieldInfo _passwordFieldInfo = (LyFieldInfo)getParameter("_passwordFieldInfo");
	
	/**
	 * Either -1 for unlimited attempts or a positive count, and 3 when no parameter is given.
	 */
	protected int _maxLoginRetry;

	protected Status _loginStatus;

	protected int _userRetries;

	protected boolean _allowReconnect;

	protected boolean _alwaysDisplay;

	public
		LyLoginController( LySession session, LyController parent, LyAction action,
			LyClassInfo userClassInfo, LyObjectList context)
	{
		super(session, parent, action, userClassInfo, context);
		String property = (String)getParameter("_maxLoginRetry");

		_maxLoginRetry = 3;

		if (property != null)
		{
			// -1 means unlimited retries
			_maxLoginRetry = LyTools.intFromString(property);
			// Any other value that is not positive falls back to 3: "0" or "-5" gives 3, while
			// "-1" is kept.
			if (_maxLoginRetry != -1 && _maxLoginRetry <= 0)
				_maxLoginRetry = 3;
		}

		property = (String)getParameter("_allowReconnect");
		// Boolean.parseBoolean gives true only for "true" in any case, so any other text means
		// false.
		_allowReconnect = (property == null) ? false : Boolean.parseBoolean(property);
		
		_loginStatus = Status.LOGIN_INIT;
		_userRetries = 0;
		property = (String)getParameter("_display");
		// Only the text "ALWAYS", in any case, forces the form even when the session already has a
		// user.
		_alwaysDisplay = (property != null && property.equalsIgnoreCase("ALWAYS"));
	}

	@Override
	public Class<?> getBehaviorInterface() {
		return LyLoginBehaviorInterface.class;
	}
	
	@Override
	public void
		showView()
	{
		// init can move the status to LOGIN_OK through loginWithUser or to LOGIN_MISSING, and in
		// both cases the view is not shown.
		if (getStatus() == Status.LOGIN_INIT)
			init();
		
		if (getStatus() == Status.LOGIN_INIT)
			super.showView();
	}
	
	public Status
		getStatus()
	{
		return _loginStatus;
	}
	
	public int
		getUserRetries()
	{
		return _userRetries;
	}

	protected void
		init()
	{
			LyLoginBehaviorInterface behavior
				= (LyLoginBehaviorInterface) getBehavior();
			LySession session = getSession();
			LyObject user = this.getUser();

			// A session that already holds a user logs in without a form, unless the form must
			// always be shown.
			if (user != null && !_alwaysDisplay)
			{
			loginWithUser(user);
			return;
			}
		
		LyApplication application = session.getApplication();
		LyEnvironment environment = getEnvironment();

		if (_action == null)
			_action = application.getAction(LyAction.ID_LOGIN);

		// initializeLogin runs before the defaults below, so the behavior can set the class or
		// field infos through the setters, and the null checks then keep its choice.
		if (behavior != null)
			behavior.initializeLogin(this);

		if (_userClassInfo == null)
			_userClassInfo = application.getClassInfo(USER_CLASS_ID);

		if(_userClassInfo != null)
			{
			if (_loginFieldInfo == null)
				{
				// The first id field of the user class becomes the login field.
				LyInfoList<LyFieldInfo> fields = _userClassInfo.getIdFieldInfos();
				_loginFieldInfo = fields.getInfo(0);
				}

			if (_passwordFieldInfo == null)
				{
				// 7: password field type
				LyInfoList<LyFieldInfo> fields = _userClassInfo.getFieldInfos(LyFieldInfo.MARK_SECRET);
				if (fields != null && fields.getSize() > 0)
					_passwordFieldInfo = fields.getInfo(0);
				else
					environment.logWarning
						("LoginController : fieldInfo password not found in class "
						+ _userClassInfo);
				}
			}
		else
			environment.logWarning("LoginController : classInfo not found.");

		int nUsers = 0;

		if (_userClassInfo != null)
		{
			LyObjectSource objectSource = getSession().getObjectSource(_userClassInfo);
			nUsers = objectSource.getSize();
		}

		// Login is impossible without the class and both fields, or when the store holds no users
		// and no create action is allowed. Behavior receives endLogin with null values in that
		// case.
		if ((nUsers == 0 && getCreateAction() == null) || _userClassInfo == null
			|| _loginFieldInfo == null || _passwordFieldInfo == null)
		{
			_loginStatus = Status.LOGIN_MISSING;
			if (behavior != null)
				behavior.endLogin( this, null);
		}
	}
	
	@Override
	protected void completeComponent() {
		// A failed or missing login keeps its status; any other status becomes LOGIN_IN_PROGRESS
		// before the behavior finishes setting up.
		if (getStatus() != Status.LOGIN_FAILED && getStatus() != Status.LOGIN_MISSING) {
			_loginStatus = Status.LOGIN_IN_PROGRESS;
			LyLoginBehaviorInterface behavior = (LyLoginBehaviorInterface)getBehavior();
			if (behavior != null)
				behavior.completeInitializeLogin(this);
		}
	}

	@Override
	public LyComponent
		getComponent()
	{
		LyBuilder builder = getBuilder();
		
		// On the first build through a file builder, the login and password components are
		// detached from any controller. The final super call then returns the component.
		if (_component == null && builder instanceof LyFileBuilder) {
			LyComponent comp = super.getComponent();
			LyComponent login = comp.getComponent(PARAM_KEY_LOGIN);
			LyComponent password = comp.getComponent(PARAM_KEY_PASSWORD);
			if (login instanceof LySetControllerInterface)
				((LySetControllerInterface)login).setController(null);
			if (password instanceof LySetControllerInterface)
				((LySetControllerInterface)password).setController(null);
		}		
		return super.getComponent();
	}

	public boolean
		checkLogin( LyParameterValues values)
	{
		// Counted before validation, so the first attempt is number 1 in the retry checks below.
		_userRetries++;

		StringBuffer error = new StringBuffer();
		boolean login = false;
		LyObject user = this.getUser();
		
		// A form shown always (_display ALWAYS) checks the values typed, also when the session has a user.
		if (user == null || _alwaysDisplay)
			login = login(values, error);
		else {
				LyLoginBehaviorInterface behavior
					= (LyLoginBehaviorInterface) getBehavior();
				// autoLogin is true while the controller is not yet initialized, so the behavior
				// can tell an automatic check of the session user from a form submission.
				boolean autoLogin = !isInitialized();
				login = behavior != null && behavior.validateUser(this, user, values, error, autoLogin);
		 }
		
		boolean genericResult = true;

		if (login)
		{
			_loginStatus = Status.LOGIN_OK;
			_session.loadUserPreferences();
		}
		else
		{
			// With no form there is nowhere to show a message, so the attempt ends as LOGIN_ERROR
			// and cannot reach LOGIN_FAILED.
			if (_component == null)
				{
					_loginStatus = Status.LOGIN_ERROR;
					return false;
				}
			LyFormField passwordFormField = (LyFormField) _component.getComponent(PARAM_KEY_PASSWORD);
			
			if (passwordFormField != null) {
				LyFieldItem passwordField = passwordFormField.getFieldItem();
				
				passwordField.setLabel(null);	
			}
			
			
			// An error text filled in by the behavior always takes precedence over the message
			// keys. With the default of 3 tries, attempt 1 shows LY_ER_LOGIN, attempt 2 (max-1)
			// shows LY_ER_LAST_LOGIN, and attempt 3 shows LY_ER_MAX_LOGIN with LOGIN_FAILED. With
			// -1, every failure shows LY_ER_LOGIN.
			if (_maxLoginRetry == -1)
			{
				if (error.length() > 0)
					showError(error.toString());
				else
					showError("LY_ER_LOGIN");
				_loginStatus = Status.LOGIN_ERROR;
				genericResult = false;
			}
			else if (_userRetries >= _maxLoginRetry)
			{
				if (error.length() > 0)
					showError(error.toString());
				else
					showError("LY_ER_MAX_LOGIN");
				// genericResult stays true on this branch, so the method returns true with status
				// LOGIN_FAILED.
				_loginStatus = Status.LOGIN_FAILED;
			}
			else if (_userRetries == _maxLoginRetry - 1)
			{
				if (error.length() > 0)
					showError(error.toString());
				else
					showError("LY_ER_LAST_LOGIN");
				_loginStatus = Status.LOGIN_ERROR;
				genericResult = false;
			}
			else
			{
				if (error.length() > 0)
					showError(error.toString());
				else
					showError("LY_ER_LOGIN");
				_loginStatus = Status.LOGIN_ERROR;
				genericResult = false;
			}
		}
		
		LyLoginBehaviorInterface behavior = (LyLoginBehaviorInterface)this.getBehavior();

		// The reconnect check runs only after a successful login.
		if (_allowReconnect && login)
			{
			LySession existingSession = getSessionWithCurrentUser(values);
			boolean askQuestion = behavior != null && behavior.confirmReconnect(this);

			if (existingSession != null)
				{
				if (askQuestion)
					{
					Object[] questionValues = new Object[2];
					questionValues[0] = existingSession;
					// keepValues is called before the values are stored, because they are used
					// later, when questionAnswer receives the reply.
					if (values instanceof LyAdvancedParameterValues)
						((LyAdvancedParameterValues)values).keepValues();
					questionValues[1] = values;

					this.getViewManager().askQuestion
						(_component, "LY_CONFIRM_RECONNECT", this, questionValues);
					}
				else
					swapSession(existingSession);

				// Returning here skips endLogin and loadUserStickers. After a question, endLogin
				// comes from questionAnswer only if the user declines.
				return true;
				}
			}

		if (behavior != null)
			behavior.endLogin(this, values);

		if (login)
			_session.loadUserStickers();
		
		return genericResult;
	}


	protected LySession
		getSessionWithCurrentUser(LyParameterValues values)
	{
		LyViewManager viewManager = (LyViewManager)getEnvironment().getViewManager();
			// A single-session view manager never reuses sessions; a missing view manager does not
			// stop the lookup.
			if (viewManager != null && !viewManager.isMultiSession())
				return null;

		LyLoginBehaviorInterface behavior = (LyLoginBehaviorInterface) getBehavior();
		// The session user is read after login succeeded, so it is the user who just logged in.
		LyObject user = getSession().getUser();

		if (behavior != null)
			return behavior.getExistingSessionForUser(this, user, values);

		return null;
	}

	protected boolean
		login(LyParameterValues values, StringBuffer error)
	{
		String login = values.getParameter(PARAM_KEY_LOGIN);
		String password = values.getParameter(PARAM_KEY_PASSWORD);
		String language = values.getParameter(PARAM_KEY_LANGUAGE);
		// The raw strings are kept if parsing throws, because the exception is only logged.
		Object parsedLogin = login;
		Object parsedPassword = password;

		if (language != null)
			{
				LySession session = getSession();
				session.setLanguage(language);
			}

		try
			{
			parsedLogin = _loginFieldInfo.parse(login);
			parsedPassword = _passwordFieldInfo.parse(password);

			// validate takes Strings, so parsed values of other types are converted with toString.
			if (!(parsedLogin instanceof String) && parsedLogin != null)
				parsedLogin = parsedLogin.toString();
			if (!(parsedPassword instanceof String) && parsedPassword != null)
				parsedPassword = parsedPassword.toString();
			}
		catch (Exception e)
			{
				getEnvironment().writeException(e);
			}

		LyLoginBehaviorInterface behavior
			= (LyLoginBehaviorInterface) getBehavior();

		// Without a behavior, login always fails.
		if (behavior != null && behavior.validate
			(this, (String)parsedLogin, (String)parsedPassword, values, error))
			return true;

		return false;
	}
	public void
		invokeNextActions()
	{
		LySession session = getSession();
		LyController controller;
		int n = _action.getActionCount();
		LyViewManager viewManager = getViewManager();
		boolean multiWindowMode =false	;

		boolean mainWindowOpened = false;

		if (viewManager == null)
			return;

		multiWindowMode = viewManager.hasProperty("MULTI_WINDOW");

		for (int i=0; i<n; i++)
		{
			LyAction action = _action.getAction(i);
			controller = null;

			// The first action, or every action in multi-window mode, runs in the current window.
			// Once a controller has opened there outside multi-window mode, each later action that
			// is enabled and valid opens as a new slave session in its own window.
			if (!mainWindowOpened || multiWindowMode)
			{

				controller = session.invokeAction
					(_viewController==null?getParent():_viewController.getParent(),
					 action, null, getContext(), true);
			}
			else
			{
				if (session.enableAction(action, getViewController().getParent(), this.getContext(), false)
				&& session.validateAction(action, getViewController().getParent()))
				{
					LySession newSession;
					String slaveSessionClassName = viewManager.getSlaveSessionClassName();

					if (slaveSessionClassName != null)
					{
						// The configured class must have a public constructor taking
						// (LyApplication, boolean); it is called with false, the same arguments as
						// the default LySession below.
						Class[] types = new Class[2];
						Object[] parameters = new Object[2];
						types[0] = LyApplication.class;
						parameters[0] = session.getApplication();
						types[1] = boolean.class;
						parameters[1] = Boolean.FALSE;

						try {
							Class<?> viewClass = Class.forName(slaveSessionClassName);
							Constructor<?> constructor = viewClass.getConstructor(types);
							newSession = (LySession) constructor.newInstance(parameters);
						}
						catch (InvocationTargetException e1)
						{
							_environment.writeException(e1.getTargetException());
							_environment.writeException(e1);
							// Both the target exception and its wrapper are logged before the
							// failure is raised as IllegalArgumentException.
							throw new IllegalArgumentException("BF AppEngine : can't build slave session class : " + slaveSessionClassName);
						}
						catch (Exception e)
						{
							_environment.writeException(e);
							throw new IllegalArgumentException("BF AppEngine : can't build slave session class : " + slaveSessionClassName);
						}
					}
					else
						newSession = new LySession(session.getApplication(), false);

					// The new session copies the master's validity, $USER value and registration,
					// and stores the action as its $ROOT_ACTION.
					newSession.setValid(session.isValid());
					newSession.addValue("$USER", session.getValue("$USER"));
					newSession.addValue("$ROOT_ACTION", action);
					newSession.register(session.isRegistered());
					newSession.setMasterSession(session);

					LyGeometry geometry = action.getGeometry();

					// Keys 0 to 3 carry the action's x, y, width and height as text. Without a
					// geometry, key 4 holds "true".
					Hashtable<Short, String> params = new Hashtable<Short, String>();
					if (geometry != null)
					{
						params.put(new Short((short)0), new String(geometry.getX() + ""));
						params.put(new Short((short)1), new String(geometry.getY() + ""));
						params.put(new Short((short)2), new String(geometry.getWidth() + ""));
						params.put(new Short((short)3), new String(geometry.getHeight() + ""));
					}
					else
						params.put(new Short((short)4), Boolean.TRUE.toString());

					viewManager.showLocation
						(null, PARAM_KEY_TARGET + "=" + newSession.getId(), true, params);
				}
			}

			// The flag is set only when invokeAction returned a controller, so an action that
			// opens nothing leaves the next one in the current window.
			if (!multiWindowMode && controller != null)
				mainWindowOpened = true;
		}
	}

	public void
		close()
	{
		LyLoginBehaviorInterface behavior
			= (LyLoginBehaviorInterface) this.getBehavior();
		// Cancelling calls endLogin with null values, as a missing login does.
		_loginStatus = Status.LOGIN_CANCELLED;
		if (behavior != null)
			behavior.endLogin(this, null);
	}

	public LyClassInfo
		getUserClassInfo()
	{
		return _userClassInfo;
	}

	public LyFieldInfo
		getLoginFieldInfo()
	{
		return _loginFieldInfo;
	}

	public LyFieldInfo
		getPasswordFieldInfo()
	{
		return _passwordFieldInfo;
	}

	public void
		setUserClassInfo(LyClassInfo userClassInfo)
	{
		_userClassInfo = userClassInfo;
	}

	public void
		setLoginFieldInfo(LyFieldInfo loginFieldInfo)
	{
		_loginFieldInfo = loginFieldInfo;
	}

	public void
		setPasswordFieldInfo(LyFieldInfo passwordFieldInfo)
	{
		_passwordFieldInfo = passwordFieldInfo;
	}

	@Override
	public void
		actionDemand(LyActionDemand demand)
	{

		// For a demand of type 1, a source id naming an action of the user class runs that action
		// against the user class. Any other demand goes to the superclass.
		if (demand.getType() == 1)
		{
			String sourceId = demand.getSource();
			LyAction action = _userClassInfo.getActionWithId(sourceId);

			if (action != null)
			{
				this.invokeAction(action, _userClassInfo);
				return;
			}
		}

		super.actionDemand(demand);
	}

	protected void
		swapSession(LySession existingSession)
	{
		LyViewManager vm = getViewManager();
		vm.swapSession(getSession(), existingSession, getApplication().getId());

		LyController topController = existingSession.getController(0);
		// The last-modified time of the reused session's top controller is set to now, so the
		// swapped-in session looks recently active.
		if (topController != null)
			topController.setLastModified(System.currentTimeMillis());
	}

	public void
		questionAnswer(boolean result, Object clientData)
	{
		// clientData is expected to be the two-element array built in checkLogin: the existing
		// session, then the parameter values.
		if (!(clientData instanceof Object[])
			|| ((Object[]) clientData).length != 2)
			return;

		Object[] values = (Object[]) clientData;

		// Yes switches to the existing session. No ends the login with the stored values, and user
		// stickers are not loaded on that path.
		if (result)
		{
			LySession existingSession = (LySession) values[0];

			swapSession(existingSession);
		}
		else
		{
			LyParameterValues params = (LyParameterValues) values[1];
			LyLoginBehaviorInterface behavior = (LyLoginBehaviorInterface) getBehavior();

			if (behavior != null)
				behavior.endLogin(this, params);
		}
	}
	
	public LyObject
		getUser()
	{
		LySession session = this.getSession();
		return session.getUser();
	}
	
	public void
		loginWithUser(LyObject user)
	{
		
		
		// A null user is ignored and the status is left unchanged.
		if (user == null)
			return;
		 
		LyLoginBehaviorInterface behavior = 
			(LyLoginBehaviorInterface)getBehavior();
			
		// The status is already LOGIN_OK when both behavior hooks run.
		_loginStatus = Status.LOGIN_OK;
		
		if (behavior != null)
			behavior.initializeLogin(this);
			
		if (behavior != null)
			behavior.endLogin( this, null);        
	}
	
	  public LyAction
		getCreateAction()
	  {
		 // Creation is offered only when the _allowCreation parameter is set, the user class
		 // exists, and its _create action passes session validation for this controller.
		 if (!testParameter("_allowCreation"))
			return null;
			
		LyClassInfo userClassInfo = getUserClassInfo();
			if (userClassInfo == null)
				return null;
				
		LyAction create = userClassInfo.getActionWithId("_create");
		
		if (create != null && _session.validateAction(create, this))
			return create;
			
		return null;
	 }

}
