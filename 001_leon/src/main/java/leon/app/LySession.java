package leon.app;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import leon.app.behavior.LyClassBehavior;
import leon.app.behavior.LySessionBehavior;
import leon.app.behaviorinterface.LySessionBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateStickerController;
import leon.control.LyDashboardController;
import leon.control.LyDialogController;
import leon.control.LyFrameController;
import leon.control.LyLoginController;
import leon.control.LyMultiAreaController;
import leon.control.LyOutlineController;
import leon.control.LySimpleTableController;
import leon.control.LyViewController;
import leon.control.LyWaitController;
import leon.data.LyContextManager;
import leon.data.LyMetricsTools;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoListener;
import leon.info.LyProject;
import leon.info.LySticker;
import leon.misc.LyEnvironment;
import leon.misc.LyGuiClientInterface;
import leon.misc.LyResourceBundle;
import leon.misc.LyString;
import leon.misc.LyTimer;
import leon.misc.LyTimerClientInterface;
import leon.misc.LyTools;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LySimpleParameterValues;

public class LySession extends LyDataSession implements LyTimerClientInterface, LyGuiClientInterface {

	public static final String __VERSION = "$Id: LySession.java 40832 2012-09-18 08:03:31Z jdoe $";

	public static final short SESSION_TIMEOUT = -1;

	/**
	 * Interned constants, so they share one String instance with equal literals.
	 */
	public static final String DEMAND_EXIT = "_exit".intern();

	public static final String DEFAULT = "_default".intern();

	public static final String DRAGGED_OBJECT = "draggedObject".intern();

	public static final String METRIC_OBJECT_ID_KEY = "$METRIC_OBJECT_ID_".intern();

	/**
	 * Also the prefix of the timestamped popup stack names handled by clearOldViews.
	 */
	public static final String POPUP_VIEW = "popup_view".intern();

	protected LySession _parent;

	protected LySessionBehaviorInterface _behavior;

	protected Hashtable<String, LyController> _controllers;

	protected Vector<LyController> _controllersList;

	protected Vector<LyViewController> _recentControllerStack;

	/**
	 * Maps a target name to its view controller stack; the top of each stack is the controller
	 * shown last.
	 */
	protected Hashtable<String, Stack<LyViewController>> _controllersStackList;

	protected int _viewCacheCount;

	protected LyTimer _timeoutTimer;

	protected Hashtable<String, Vector<LyOutlineController>> _outlineControllers;

	protected Vector<LyResetInterface> _resetListeners;

	protected boolean _dialogsToFree;

	/**
	 * Nesting depth of invokeAction calls in progress.
	 */
	protected int _invokedActions;

	protected boolean _idle;

	protected LySession _masterSession;

	protected Vector<LySession> _slaveSessions;

	/**
	 * Maps the key returned by storeTempFile to {directory, file name}.
	 */
	protected Map<String, String[]> _tempFileMap;

	// True if the session is chatting
	protected boolean _chatting = false;

	/**
	 * Nesting depth used by metrics; a metric is recorded only when it is back to 0.
	 */
	protected int _metricsIdleMode;

	/**
	 * Create a new session and register it in the application.
	 * 
	 * @param app
	 *            Application to which this session belongs.
	 */
	public LySession(LyApplication app) {
		this(app, null, null, true);
	}

	/**
	 * Create a new session.
	 * 
	 * @param app
	 *            Application to which this session belongs.
	 * @param register
	 *            true to register the session in the application
	 */
	public LySession(LyApplication app, boolean register) {
		this(app, null, null, register);
	}

	/**
	 * Create a new session.
	 * 
	 * @param app
	 *            Application to which this session belongs.
	 * @param register
	 *            true to register the session in the application
	 */
	public LySession(LyApplication app, LySession parent, boolean register) {
		this(app, parent, null, register);
	}

	/**
	 * Create a new session.
	 * 
	 * @param app
	 *            Application to which this session belongs.
	 * @param register
	 *            true to register the session in the application
	 */
	public LySession(LyApplication app, LySession parent, String pluginId, boolean register) {
		super(app, parent, register, pluginId);
		_parent = parent;
		_masterSession = null;
		_slaveSessions = null;
		_metricsIdleMode = 0;
	}

	/**
	 * Get the application of this session.
	 * 
	 * @return the application of this session
	 */
	public LyApplication getApplication() {
		return _application;
	}

	/**
	 * Get the session timeout for the application.
	 * 
	 * @return the session timeout in seconds.
	 */
	public int getSessionTimeout() {
		return _behavior.getSessionTimeout(this);
	}

	/*
	 * (non-Javadoc)
	 * @see leon.app.LyDataSession#createBehavior()
	 */
	protected void createBehavior() {
		Class<?> clazz = null;
		try {
			LyProject project = _application.getProject();
			if (project != null) {
				clazz = project.getSessionBehaviorClass();
			}

			// A missing behavior class, a class that does not implement
			// LySessionBehaviorInterface, or any failure of the lookup all fall back to
			// LySessionBehavior.
			if (clazz == null) {
				clazz = LySessionBehavior.class;
			} else if (!LySessionBehaviorInterface.class.isAssignableFrom(clazz)) {
				throw new IllegalStateException("BF AppEngine : invalid session behavior " + clazz
						+ ", it must implement " + LySessionBehaviorInterface.class);
			}
		} catch (Exception e) {
			_environment.writeException(e);
			clazz = LySessionBehavior.class;
		}
		try {
			_behavior = (LySessionBehaviorInterface) clazz.newInstance();
			// The same object also serves as the data behavior of the base session.
			_dataBehavior = _behavior;
		} catch (Exception e) {
			_environment.writeException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see leon.app.LyDataSession#register(boolean)
	 */
	public void register(boolean register) {
		super.register(register);
		if (register) {
			LyViewManager viewManager = getViewManager();
			if (viewManager != null) {
				viewManager.startGui(this);
			} else {
				// No view
				_state = LyDataSession.State.STARTING;
				if (_behavior != null) {
					_behavior.start(this);
				}
				_state = LyDataSession.State.STARTED;
			}
		}
	}

	/**
	 * Get the root action to invoke when the session starts.
	 * 
	 * @return the root action to invoke when the session starts.
	 */
	protected LyAction getRootAction() {
		return _behavior.getRootAction(this);
	}

	/**
	 * Start this session: this method must be called once for every new
	 * session. It inits the session resources(start timeout timer, invokes the
	 * root action, ...).
	 * 
	 * @return the controller corresponding to the root action.
	 */
	public LyController start() {
		long sta = 0;
		if (LyMetricsTools.areMetricsActivated(this, LyMetricsTools.MetricType.SESSION)) {
			sta = System.currentTimeMillis();
		}
		_state = LyDataSession.State.STARTING;
		_behavior.start(this);
		// The behavior may close the session while it starts; nothing else is started in that
		// case.
		if (_state == LyDataSession.State.CLOSED) {
			// Session closed in _behavior.start()
			return null;
		}

		LyAction rootAction = getRootAction();
		LyController controller = null;
		// A successful auto login replaces invoking the root action, and null is returned as the
		// controller.
		if (!tryAutoLogin(rootAction)) {
			controller = invokeAction(null, rootAction, null, null, true);
		}
		_state = LyDataSession.State.STARTED;
		resetTimeout();

		// LY_TEST_MONITOR disables the replay and recorder test clients. Each client is built from
		// a constructor taking this session.
		if (!_environment.testEnv("LY_TEST_MONITOR")) {
			try {
				Class<?> testClient = null;
				if (_environment.testEnv("LY_REPLAY")) {
					testClient = _application.loadClass("eu.w4.ae.test.LyTestPlayer");
				} else if (_environment.testEnv("LY_RECORD")) {
					testClient = _application.loadClass("eu.w4.ae.test.LyTestRecorder");
				}
				if (testClient != null) {
					Constructor<?> testConstructor = testClient.getConstructor(new Class[] { LySession.class });
					testConstructor.newInstance(new Object[] { this });
				}
			} catch (Exception e) {
				_environment.writeException(e);
			}
		}

		Long duracat = null;
		// A duration is recorded only when session metrics were active at entry, since sta stays 0
		// otherwise.
		if (sta > 0) {
			duracat = new Long(System.currentTimeMillis() - sta);
		}
		LyObject user = LyMetricsTools.createMetric(this, LyMetricsTools.MetricType.SESSION, new Date(), duracat, null,
				null, null, null);
		// The metric's id is stored so close() can set its end date.
		if (user != null) {
			addValue(METRIC_OBJECT_ID_KEY, user.getObjectId());
		}

		return controller;
	}

	/**
	 * Ask the session if the given action is applicable on an object.
	 * <ul>
	 * <li>Ask the session behavior
	 * <li>Ask to the parent session if there is one
	 * </ul>
	 * 
	 * @param action
	 *            Action to invoke
	 * @param context
	 *            controller of caller
	 * @return true if the action is applicable
	 */
	public boolean validateAction(LyAction action, LyController context) {
		// Every session up the parent chain must accept the action; the first refusal wins.
		boolean ok = _behavior.validateAction(this, action, context);
		if (ok && _parent != null) {
			LySession parent = _parent;
			ok = parent.validateAction(action, context);
		}
		return ok;
	}

	/**
	 * Ask the session if the given action is applicable.
	 * <ul>
	 * <li>Ask the session behavior
	 * <li>Ask to the parent session if there is one
	 * </ul>
	 * 
	 * @param action
	 *            Action to invoke
	 * @param context
	 *            controller of caller
	 * @param objects
	 *            Object list on which to execute the action
	 * @param message
	 *            display a message when disable action is encountered
	 * @return true if the action is applicable
	 */
	public boolean enableAction(LyAction action, LyController context, LyObjectList objects, boolean message) {
		// An abstract action is enabled only if it resolves to a real action. With objects, at
		// least one of their classes must provide one. Without objects, the action's own class
		// info is used, or else the class info of an area controller context.
		if (action.isAbstract()) {
			// an abstract action is a multi object info action it can be
			// enable or disable
			// if there is a real existing simple object info action
			LyInfoList<LyClassInfo> infos = objects == null ? null : objects.getClasses();
			int size = infos == null ? 0 : infos.getSize();
			if (size > 0) {
				int i = 0;
				for (; i < size; i++) {
					LyClassInfo info = infos.getInfo(i);
					if (info.getRealAction(action) != null) {
						break;
					}
				}
				// i reaching size means no class in the list provides a real action.
				if (i == size) {
					return false;
				}
			} else {
				LyClassInfo info = action.getClassInfo();
				if (info == null && context instanceof LyAreaController) {
					LyAreaController ac = (LyAreaController) context;
					info = ac.getClassInfo();
				}
				if (info == null) {
					return false;
				}

				LyAction actionReal = info.getRealAction(action);
				if (actionReal == null) {
					return false;
				}
			}
		}
		boolean ok = _behavior.enableAction(this, action, context, objects, message);
		if (ok && _parent != null) {
			LySession parent = _parent;
			ok = parent.enableAction(action, context, objects, message);
		}
		return ok;
	}

	/**
	 * Ask the session if the given action is applicable for a class.
	 * <ul>
	 * <li>Ask the session behavior
	 * <li>Ask to the parent session if there is one
	 * </ul>
	 * 
	 * @param action
	 *            Action to invoke
	 * @param currentClass
	 *            Class of action
	 * @param context
	 *            controller of caller
	 * @param objects
	 *            Object list on which to execute the action
	 * @param message
	 *            Display a message if this action is not apply
	 * @return true if the action is applicable
	 */
	public boolean enableTransverseAction(LyAction action, LyClassInfo currentClass, LyController context,
			LyObjectList objects, boolean message) {
		// Without a class, this falls back to the plain enableAction rules.
		if (currentClass == null) {
			return enableAction(action, context, objects, message);
		}
		if (action.isAbstract()) {
			// an abstract action is a multi object info action it can be
			// enable or disable
			// if there is a real existing simple object info action
			LyAction actionReal = currentClass.getRealAction(action);
			if (actionReal == null) {
				return false;
			}
		}
		boolean ok = _behavior.enableTransverseAction(this, action, currentClass, context, objects, message);
		if (ok && _parent != null) {
			LySession parent = _parent;
			ok = parent.enableTransverseAction(action, currentClass, context, objects, message);
		}
		return ok;
	}

	/**
	 * The action of the class made from the abstract action whose filter the objects match (a task class's actions, one
	 * per activity, each filtered on its activity), else the first one made from it.
	 */
	private LyAction getRealAction(LyClassInfo currentClass, LyAction action, LyObjectList objects) {
		LyInfoList<LyAction> actions = objects == null ? null : currentClass.getActionsWithId(action.getId());
		for (int i = 0; actions != null && i < actions.getSize(); i++) {
			leon.info.LyFilter filter = actions.getInfo(i).getFilter();
			boolean match = filter != null && objects.getSize() > 0;
			try {
				for (int j = 0; match && j < objects.getSize(); j++)
					match = filter.match(objects.getObject(j));
			} catch (IllegalArgumentException e) {
				match = false;
			}
			if (match)
				return actions.getInfo(i);
		}
		return currentClass.getRealAction(action);
	}

	public boolean invokeExtraAction(LyController context, LyAction action, LyClassInfo currentClass,
			LyObjectList objects, boolean show) {
		if (context != null && context.isFreed()) {
			LyEnvironment env = getEnvironment();
			env.logWarning("BF AppEngine : call of invokeExtraAction for action " + action + " with a freed parent.");
		}
		// let application or site handle the extra
		if (_behavior.invokeExtraAction(this, context, action, currentClass, objects, show)) {
			return true;
		}

		// let perspective handle the extra
		if (_parent != null) {
			LySessionBehaviorInterface sb = (LySessionBehaviorInterface) _parent.getSessionBehavior();
			if (sb.invokeExtraAction(_parent, context, action, currentClass, objects, show)) {
				return true;
			}
		}

		// last chance, it's a system extra -----------------------------------
		boolean ok = processExtraAction(context, action, currentClass, objects);
		if (ok) {
			return true;
		}

		// Last chance failed
		if (show) {
			LyEnvironment env = getEnvironment();
			String message = env.getMessage("LY_ER_ACTION", action.getName());
			env.raiseError(message);
		}

		return false;
	}

	/**
	 * Process an extra action.
	 * 
	 * @param context
	 *            controller of caller
	 * @param action
	 *            Action to invoke
	 * @param currentClass
	 *            Class of action
	 * @param objects
	 *            list of objects
	 */
	public boolean processExtraAction(LyController context, LyAction action, LyClassInfo currentClass,
			LyObjectList objects) {
		// Close current view
		// -------------------------------------------------------------------
		String root = action.getRoot().getId();
		// Ids are compared by reference, so getRoot().getId() must return the same String
		// instances as the LyAction id constants.
		if (root == LyAction.ID_EXIT && context != null) {
			LyViewController viewController = context.getViewController();
			viewController.exit();
			return true;
		}

		// Exec
		// ------------------------------------------------------------------
		if (root == LyAction.ID_EXEC) {
			String command = (String) action.getParameter("_command");
			_environment.executeCommand(command, false);
			return true;
		}

		// activate / modify
		// ------------------------------------------------------------------
		if (root == LyAction.ID_ACTIVATE || root == LyAction.ID_MODIFY || root == LyAction.ID_SHOW
				|| root == LyAction.ID_HIDE || root == LyAction.ID_COPY || root == LyAction.ID_PASTE) {
			Class<?> clazz = action.getBehaviorClass();
			if (clazz == null) {
				throw new IllegalStateException("BF AppEngine : action " + action + " requieres a behavior ");
			}
			// When the action uses the generic LyClassBehavior and the current class declares its
			// own behavior class, the class's behavior is used instead.
			if (clazz == LyClassBehavior.class && currentClass != null && currentClass.getBehaviorClass() != null) {
				clazz = currentClass.getBehaviorClass();
			}
			LyClassBehavior behavior = null;
			try {
				behavior = (LyClassBehavior) clazz.newInstance();
			} catch (Exception e) {
				_environment.writeException(e);
				// A behavior that cannot be instantiated is logged but still reported as handled,
				// so invokeExtraAction raises no "unknown action" error for it.
				return true;
			}
			if (root == LyAction.ID_ACTIVATE) {
				behavior.changeState(context, action, objects, null);
			} else if (root == LyAction.ID_MODIFY) {
				behavior.modify(context, action, objects, null);
			} else if (root == LyAction.ID_SHOW) {
				behavior.show(context, action, objects);
			} else if (root == LyAction.ID_HIDE) {
				behavior.hide(context, action, objects);
			} else if (root == LyAction.ID_COPY) {
				behavior.copy(context, action, objects);
			} else if (root == LyAction.ID_PASTE) {
				// Paste takes its source from the "$COPIED_OBJECT" session value, not from the
				// objects argument.
				String object = (String) getValue("$COPIED_OBJECT");
				behavior.paste(context, action, object);
			}
			if (context != null) {
				context.showView();
			}
			return true;
		}

		// Undo /redo
		// ------------------------------------------------------------------
		if (root == LyAction.ID_UNDO || root == LyAction.ID_REDO) {
			LyContextManager cm = getContextManager();
			if (root == LyAction.ID_UNDO) {
				if (!cm.undo(this)) {
					_environment.raiseError("LY_ER_UNDO_FAILED");
				}
			} else if (root == LyAction.ID_REDO) {
				if (!cm.redo(this)) {
					_environment.raiseError("LY_ER_REDO_FAILED");
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Invokes an action.
	 * <ul>
	 * <li>Actions without controller class are handled as extra actions</li>
	 * <li>If the controller class implements LyProcessActionInterface, the
	 * action is processed by an instance of it</li>
	 * <li>else</li>
	 * create the controller by an introspection including all the action
	 * parameters, ...<br>
	 * When the constructor returns, it shows the controller (only if show is
	 * true)
	 * </ul>
	 * 
	 * @param context
	 *            editor to contextualize action to invoke
	 * @param action
	 *            Action to invoke
	 * @param currentClass
	 *            Class of action
	 * @param objects
	 *            Objects on which to apply the action
	 */
	public LyController invokeAction(LyController context, LyAction action, LyClassInfo currentClass,
			LyObjectList objects, boolean show) {
		if (action == null) {
			return null;
		}
		if (context != null && context.isFreed()) {
			LyEnvironment env = getEnvironment();
			env.logWarning("BF AppEngine : call of invokeAction for action " + action + " with a freed parent.");
		}
		LyController controller = null;
		LyViewManager viewManager = getViewManager();
		// _invokedActions counts nested invokeAction calls, so the waiting state is switched on
		// only by the outermost call and switched off only when the count is back to zero.
		if (_invokedActions == 0) {
			if (viewManager != null) {
				viewManager.setWaiting(true);
			}
		}
		Date sta = new Date();
		if (!action.isLoaded()) {
			action.load();
		}
		if (currentClass == null) {
			currentClass = action.getClassInfo();
		}
		if (currentClass != null && !currentClass.isLoaded()) {
			currentClass.load();
		}

		if (action.isAbstract()) {
			LyAction actionReal = null;
			if (currentClass != null) {
				actionReal = getRealAction(currentClass, action, objects);
			}
			if (actionReal == null) {
				_environment.logWarning("BF AppEngine : can't find action corresponding to abstract action " + action
						+ " on class info" + currentClass);
				// The counter has not been incremented yet, so zero here means this is the
				// outermost call, and the waiting state it switched on must be cleared before
				// returning.
				if (_invokedActions == 0) {
					if (viewManager != null) {
						viewManager.setWaiting(false);
					}
				}
				return null;
			}
			action = actionReal;
		}
		if (!action.canBeInvoked(currentClass == null)) {
			throw new IllegalStateException("BF AppEngine : action " + action
					+ " can't be invoked directly because it has required parameters that are not valued");
		}

		LyDataSession currentSession = _application.getCurrentSession();

		LyEnvironment previousEnvironment = LyEnvironment.setCurrentEnvironment(getEnvironment());
		boolean ok = false;
		try {
			// Both counters are incremented inside the try so the finally block can always
			// decrement them, even when the behavior returns early or an exception is thrown.
			_metricsIdleMode++;
			_application.setCurrentSession(this);
			_invokedActions++;
			// && binds tighter than ||, so a multi-area controller that is not a dashboard skips
			// enableAction and always proceeds; every other context must pass enableAction, which
			// also asks the parent sessions.
			if ((context instanceof LyMultiAreaController)
					&& !(context instanceof LyDashboardController)
					|| enableAction(action, context, objects, true)) {
				Class<?> areaControllerClass = action.getControllerClass();
				ok = true;
				if (areaControllerClass == null) {
					invokeExtraAction(context, action, currentClass, objects, show);
				} else {
					controller = _behavior.invokeAction(this, context, action, currentClass, objects, show);
					if (controller != null) {
						// The controller given by the behavior is returned as is
						return controller;
					}
					if (LyProcessActionInterface.class.isAssignableFrom(areaControllerClass)) {
						LyProcessActionInterface instance = (LyProcessActionInterface) areaControllerClass
								.newInstance();
						controller = instance.processAction(this, context, action, currentClass, objects);
						if (instance instanceof LyProcessWSActionInterface) {
							_application.setCurrentInstance(action.getId(),
									((LyProcessWSActionInterface) instance).getWSReturnValue());
						}
					} else {
						if (show) {
							// Test to avoid reopen an action on same objects
							controller = _behavior.findExistingController(this, context, action, currentClass,
									objects, false);
						}
						// before creating a new one
						if (controller == null) {
							controller = processAction(context, action, currentClass, objects);
						}
					}
					if (show && controller != null && !controller.isFreed()) {
						showView(controller);
					}
				}
			}
		} catch (Throwable e) {
			// On failure, a live controller is freed. One that was already freed is only
			// unregistered. Null is returned in both cases.
			handleException(e);
			try {
				if (controller != null && !controller.isFreed()) {
					controller.free();
				} else if (controller != null) {
					removeController(controller);
				}
				if (_invokedActions == 0) {
					if (viewManager != null) {
						viewManager.setWaiting(false);
					}
				}
			} catch (Throwable e2) {
				handleException(e2);
			}
			return null;
		} finally {
			_metricsIdleMode--;
			if (currentSession != null && !currentSession.isClosed()) {
				_application.setCurrentSession(currentSession);
			}
			LyEnvironment.setCurrentEnvironment(previousEnvironment);
			_invokedActions--;
			// Dialogs flagged by dataUnloaded are freed only once the outermost action ends. A
			// dialog controller produced by this very call is freed as well, and null is returned
			// for it.
			if (_invokedActions == 0 && _dialogsToFree) {
				freeDialogs();
				if (controller instanceof LyDialogController) {
					if (!controller.isFreed()) {
						controller.free();
					}
					controller = null;
				}
			}
			if (_environment.isDebugLevel(LyEnvironment.DEBUG_PERF)) {
				Date end2 = new Date();
				_environment.logOut("BF AppEngine : action " + action + " handled in "
						+ (end2.getTime() - sta.getTime()) + " ms.");
			}

			Date end = new Date();
			// _metricsIdleMode is back to 0 only for the outermost call, so nested actions record
			// no metric of their own. When no controller was produced, the end date is set at
			// once; otherwise it is set when the controller is removed.
			if (_metricsIdleMode == 0 && ok
					&& LyMetricsTools.areMetricsActivated(this, LyMetricsTools.MetricType.ACTION)) {
				LyObject user = LyMetricsTools.createMetric(this, LyMetricsTools.MetricType.ACTION, new Date(),
						end.getTime() - sta.getTime(), controller == null ? end : null, action.getId(),
						currentClass == null ? null : currentClass.getId(), null);
				if (user != null && controller != null) {
					addValue(METRIC_OBJECT_ID_KEY + controller.getId(), user.getObjectId());
				}
			}
			if (_invokedActions == 0) {
				if (viewManager != null) {
					viewManager.setWaiting(false);
				}
			}
		}
		return controller;
	}

	/**
	 * Construct the controller for the given action (with instroppection).
	 * 
	 * @param controller
	 *            controller of caller
	 * @param action
	 *            Action to invoke
	 * @param info
	 *            Class of action
	 * @param objects
	 *            list of objects
	 */
	public LyController processAction(LyController controller, LyAction action, LyClassInfo info, LyObjectList objects) {
		Class<?> controllerClass = action.getControllerClass();
		LyAction root = (LyAction) action.getTemplate();
		if (root != null) {
			Class<?> rootControllerClass = root.getControllerClass();
			if (rootControllerClass != null && !rootControllerClass.isAssignableFrom(controllerClass)) {
				throw new IllegalStateException("BF AppEngine : invalid controller " + controllerClass
						+ " for action " + action + ", controller class must extend " + rootControllerClass);
			}
		}
		// Picks the constructor arity from the arguments. Both objects and info give 5 parameters,
		// neither gives 3, and only one of them gives 4. For example, objects without info looks
		// for (LySession, LyController, LyAction, LyObjectList).
		int np = objects != null && info != null ? 5 : (objects == null && info == null ? 3 : 4);
		Class[] params = new Class[np];
		Object[] values = new Object[np];
		params[0] = LySession.class;
		values[0] = this;
		params[1] = LyController.class;
		values[1] = controller;
		params[2] = LyAction.class;
		values[2] = action;
		if (np == 5) {
			params[3] = LyClassInfo.class;
			values[3] = info;
			params[4] = LyObjectList.class;
			values[4] = objects;
		} else if (np == 4) {
			if (objects != null) {
				// A single-object action (max 1) with a non-empty list gets the first LyObject,
				// not the list, so its controller needs a constructor taking LyObject.
				if (action.getMax() == 1 && objects.getSize() > 0) {
					params[3] = LyObject.class;
					values[3] = objects.getObject(0);
				} else {
					params[3] = LyObjectList.class;
					values[3] = objects;
				}
			} else if (info != null) {
				params[3] = LyClassInfo.class;
				values[3] = info;
			}
		}
		try {
			Constructor<?> con = null;
			if (np == 5) {
				con = controllerClass.getConstructor(params);
			} else {
				try {
					con = controllerClass.getConstructor(params);
				} catch (NoSuchMethodException e) {
					// Fall back on the constructor taking both a class info
					// and an object list
					Class[] fullParams = new Class[] { LySession.class, LyController.class, LyAction.class,
							LyClassInfo.class, LyObjectList.class, };
					con = controllerClass.getConstructor(fullParams);
					values = new Object[5];
					values[0] = this;
					values[1] = controller;
					values[2] = action;
					values[3] = info;
					values[4] = objects;
				}
			}
			Object areaController = con.newInstance(values);
			if (areaController instanceof LyController) {
				// A controller that frees itself while being constructed is treated as not
				// created, and null is returned.
				if (((LyController) areaController).isFreed()) {
					areaController = null;
				}
			}
			return (LyController) areaController;
		} catch (NoSuchMethodException e) {
			String message = "BF AppEngine : constructor with parameters (" + params[0] + ", " + params[1] + ", "
					+ params[2];
			if (np >= 4) {
				message += ", " + params[3];
			}
			if (np > 4) {
				message += ", " + params[4];
			}
			message += ") not found on class " + controllerClass;
			_environment.logError(message);
			_environment.writeException(e);
			return null;
		} catch (InvocationTargetException e) {
			// The constructor's own exception is logged rather than the reflection wrapper.
			_environment.writeException(e.getTargetException());
			return null;
		} catch (Exception e) {
			_environment.writeException(e);
			return null;
		}
	}

	/**
	 * Show the about information.
	 * 
	 * @param context
	 *            controller of caller
	 */
	public void processAboutAction(LyController context) {
		_behavior.showAbout(this, context);
	}

	/**
	 * Show the log.
	 * 
	 * @param context
	 *            controller of caller
	 */
	public void processLogAction(LyController context) {
		_behavior.showLog(this, context);
	}

	/**
	 * Show the version.
	 * 
	 * @param context
	 *            controller of caller
	 */
	public void processVersionAction(LyController context) {
		_behavior.showVersion(this, context);
	}

	/**
	 * Show the help.
	 * 
	 * @param context
	 *            controller of caller
	 */
	public void processHelpAction(LyController context) {
		_behavior.showHelp(this, context);
	}

	/**
	 * Show the view of an existing controller.
	 * 
	 * @param controller
	 *            the controller whose view have to be shown
	 */
	public void showView(LyController controller) {
		if (controller == null) {
			return;
		}
		LyViewManager viewManager = getViewManager();
		if (viewManager == null) {
			return;
		}
		if (_invokedActions == 0) {
			viewManager.setWaiting(true);
		}
		controller.showView();
		if (viewManager instanceof LyAdvancedViewManagerInterface) {
			((LyAdvancedViewManagerInterface) viewManager).completeShowView(controller, _pluginId);
		}

		LyEnvironment env = getEnvironment();
		if (env.isDebugLevel(LyEnvironment.DEBUG_XML) && !controller.isFreed()) {
			LyView view = controller.getView();
			if (view != null) {
				if (env.isDebugLevel(LyEnvironment.DEBUG_ALL)) {
					view.writeXml(null, true, true);
				} else if (controller instanceof LyAreaController) {
					LyAreaController areaController = (LyAreaController) controller;
					writeXml(areaController.getAction(), areaController.getClassInfo(), null, false);
				} else {
					view.writeXml(null, false, false);
				}
			}
		}
		if (_invokedActions == 0) {
			viewManager.setWaiting(false);
		}
	}

	/**
	 * Display the xml view of an action for a class.
	 * 
	 * @param action
	 *            Action used to create the view
	 * @param currentClass
	 *            Information class to apply the action
	 */
	public void writeXml(LyAction action, LyClassInfo currentClass, String file, boolean spare) {
		// Builds the controller without showing it, writes its view, and frees the view controller
		// afterwards.
		LyController controller = invokeAction(null, action, currentClass, null, false);
		if (controller == null) {
			return;
		}
		LyViewController viewController = controller.getViewController();
		if (viewController != null) {
			LyView view = viewController.getView();
			view.writeXml(file, false, spare);
			viewController.free();
		}
	}

	/**
	 * Count the view controllers having a print thread.
	 */
	public int getPrintThreadCount() {
		int count = 0;
		if (_controllersList != null) {
			int nc = _controllersList.size();
			for (int i = 0; i < nc; i++) {
				LyController controller = getController(i);
				if ((controller instanceof LyViewController) && ((LyViewController) controller).hasPrintThread()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Interrupt all print threads.
	 */
	public void interruptPrintThreads() {
		if (_controllersList != null) {
			int nc = _controllersList.size();
			for (int i = 0; i < nc; i++) {
				LyController controller = getController(i);
				if ((controller instanceof LyViewController) && ((LyViewController) controller).hasPrintThread()) {
					((LyViewController) controller).interruptPrintThread();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see leon.misc.LyTimerClientInterface#endTimer
	 *      (leon.misc.LyTimer)
	 */
	public void endTimer(LyTimer timer) {
		sessionTimeout();
	}

	/**
	 * Reset the timeout for the application for this session.
	 */
	public synchronized void resetTimeout() {
		// The behavior returns seconds and the timer takes milliseconds, so 1800 becomes 1 800 000
		// ms. A value of 0 or less stops and drops the timer.
		int timeout = _behavior.getSessionTimeout(this);
		if (_timeoutTimer != null) {
			if (timeout > 0) {
				timeout *= 1000;
				_timeoutTimer.setDuration(timeout);
				_timeoutTimer.restart();
			} else {
				_timeoutTimer.stop();
				_timeoutTimer = null;
			}
		} else {
			if (timeout > 0) {
				// No new timer is started for a session that is closing or closed.
				if ((_state != LyDataSession.State.CLOSING) && (_state != LyDataSession.State.CLOSED)) {
					_timeoutTimer = new LyTimer(this, timeout * 1000, "BF AppEngine : session timeout timer");
					_timeoutTimer.start();
				}
			}
		}
	}

	public void sessionTimeout() {
		sessionTimeout(true);
	}

	public void sessionTimeout(boolean asynchronous) {
		_behavior.sessionTimeout(this);
		confirmExit(asynchronous);
	}

	public void exit() {
		LyViewManager viewManager = getViewManager();
		if (viewManager instanceof LyAdvancedViewManagerInterface) {
			LyAdvancedViewManagerInterface advancedViewManager = (LyAdvancedViewManagerInterface) viewManager;
			// When the view manager needs no confirmation, the session exits immediately;
			// otherwise the behavior decides how to confirm.
			if (!advancedViewManager.needConfirmOnClose(this)) {
				confirmExit();
				return;
			}
		}

		_behavior.exit(this);
	}

	public void confirmExit() {
		// Assumes a view manager exists. In web mode the exit runs in the calling thread instead
		// of a new thread.
		if (getViewManager().hasProperty("WEB_MANAGER")) { // web mode so run in
															// the current thread
			confirmExit(false);
		} else {
			confirmExit(true);
		}
	}

	public void confirmExit(boolean asynchronous) {
		// CLOSING is set before the GUI is stopped, so the close() reached from guiStop frees all
		// session resources.
		_state = LyDataSession.State.CLOSING;
		_LySessionExitThread t = new _LySessionExitThread(this);
		if (asynchronous) {
			t.start();
		} else {
			t.run();
		}
	}

	// Mark the session as closing without stopping the GUI
	public void confirmClosing() {
		_state = LyDataSession.State.CLOSING;
	}

	/*
	 * (non-Javadoc)
	 * @see leon.app.LyDataSession#close()
	 */
	public void close() {
		// Closing twice is a no-op once the state is CLOSED.
		if (_state == LyDataSession.State.CLOSED) {
			return;
		}

		LyDataSession currentSession = _application.getCurrentSession();
		try {
			_application.setCurrentSession(this);
			if (_timeoutTimer != null) {
				_timeoutTimer.stop();
				_timeoutTimer = null;
			}
			_behavior.close(this);

			if (_controllersList != null) {
				// Frees controllers from the head until the list is empty. A controller whose
				// free() does not unregister it is removed here, so the loop cannot spin forever
				// on the same element.
				while (_controllersList.size() > 0) {
					LyController controller = getController(0);
					if (controller.isFreed()) {
						LyEnvironment env = getEnvironment();
						env.logWarning("BF AppEngine : controller " + controller + " was already freed");
					} else {
						controller.free();
					}
					// Make sure the controller leaves the list even if freeing
					// it did not remove it
					if (_controllersList.contains(controller))
						_controllersList.removeElement(controller);

				}
				_recentControllerStack = null;
				_controllersList = null;
				_controllers = null;
			}

			// The session resources are freed only once
			if (_state == LyDataSession.State.CLOSING) {
				if (_subSessions != null) {
					// Copy, since closing a sub session removes it from _subSessions
					Vector<LyDataSession> subSession = new Vector<LyDataSession>(_subSessions);
					int n = subSession.size();
					// Sub sessions are closed in reverse order over a copy, because each close
					// removes itself from _subSessions.
					for (int i = n - 1; i >= 0; i--) {
						LySession s = (LySession) subSession.elementAt(i);
						s.close();
					}
				}
				if (_slaveSessions != null) {
					// Copy, since closing a slave session removes it from _slaveSessions
					Vector<LySession> slaveSession = new Vector<LySession>(_slaveSessions);
					int n = slaveSession.size();
					for (int i = n - 1; i >= 0; i--) {
						LySession s = slaveSession.elementAt(i);
						// A session may appear among its own slaves; it is skipped to avoid
						// recursing into this close.
						if (s != this) {
							s.close();
						}
					}
				}

				if (_contextManager != null) {
					_contextManager.free();
					_contextManager = null;
				}
				if (_objectSources != null) {
					Enumeration<LyObjectSource> e = _objectSources.elements();
					while (e.hasMoreElements()) {
						LyObjectSource source = e.nextElement();
						source.free();
					}
					_objectSources = null;
				}
				// Completes the session metric created in start() under METRIC_OBJECT_ID_KEY.
				LyObjectId user = (LyObjectId) getValue(METRIC_OBJECT_ID_KEY);
				if (user != null) {
					LyMetricsTools.setMetricEndDate(this, LyMetricsTools.MetricType.SESSION, user.getLogicalObject(),
							new Date());
					LyMetricsTools.setMetricUserId(this, LyMetricsTools.MetricType.SESSION, user.getLogicalObject());
				}
				if (_environment != null) {
					LyResourceBundle.removeBundles(_environment);
					_environment.free();
				}
			}
		} catch (Exception e) {
			getEnvironment().writeException(e);
		} finally {
			// Closing must be completed even if freeing resources results in
			// an exception
			if (_state == LyDataSession.State.CLOSING) {
				if (_parent != null) {
					_parent.removeSubSession(this);
				}
				if (currentSession != null && !currentSession.isClosed()) {
					_application.setCurrentSession(currentSession);
				}
				if (_registeredSession) {
					_application.removeSession(this);
					_registeredSession = false;
				}
				setMasterSession(null);
				_state = LyDataSession.State.CLOSED;
				_values = null;
				_valid = false;
			}
		}
	}

	public void closeViews() {
		closeViews(null);
	}

	/**
	 * Close the controllers of the given stack, or of all stacks if stackName
	 * is null.
	 */
	public void closeViews(String stackName) {
		LyViewManager viewManager = getViewManager();
		if (viewManager == null) {
			return;
		}
		if (_controllersStackList != null && !_controllersStackList.isEmpty()) {
			Iterator<String> keys = _controllersStackList.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				if (stackName != null && !stackName.equals(key)) {
					continue;
				}

				Stack<LyViewController> controllersStack = _controllersStackList.get(key);
				// Works on a copy, since closing a controller removes it from the original stack.
				// Iterates from the top down.
				Stack<LyViewController> stack = new Stack<LyViewController>();
				stack.addAll(controllersStack);
				for (int i = stack.size() - 1; i >= 0; i--) {
					LyViewController controller = stack.elementAt(i);
					// Root controllers are not closed
					if (controller.getParent() == null) {
						continue;
					}
					// In a timestamped popup stack, a controller whose sons
					// are still showing is left open
					if (stackName != null && !stackName.equals(POPUP_VIEW) && stackName.startsWith(POPUP_VIEW)) {
						if (!controller.hasSonShowing() && !controller.isInShowProcess()) {
							controller.close();
						}
					} else {
						controller.close();
					}
				}
			}
		}
		if (POPUP_VIEW.equals(stackName)) {
			clearOldViews();
		}
		updateViewManagerControllerStacks();
	}

	public String checkControllerId(LyController controller, String id) {
		if (_behavior == null) {
			return id;
		}
		return _behavior.checkControllerId(controller, id);
	}

	public void addController(LyController controller) {
		if (controller == null) {
			throw new IllegalArgumentException("BF AppEngine : controller can't be null");
		}
		if (_controllersList == null) {
			_controllersList = new Vector<LyController>();
		} else if (_controllersList.contains(controller)) {
			// Do not add the same controller twice, just put it on the top
			// of the recent controller stack.
			if (_viewCacheCount > 0 && controller instanceof LyViewController) {
				updateRecentControllerStack((LyViewController) controller);
			}
			return;
		}
		if (_controllers == null) {
			_controllers = new Hashtable<String, LyController>();
		}
		_controllersList.addElement(controller);
		// Ids map to the last controller registered under them. removeController drops the mapping
		// only when it still points to the same instance.
		_controllers.put(controller.getId(), controller);
		_behavior.controllerAdded(this, controller);
	}

	public void removeController(LyController controller) {
		if (controller == null) {
			throw new IllegalArgumentException("BF AppEngine : controller can't be null");
		}
		if (_controllers != null) {
			LyController registeredController = _controllers.get(controller.getId());
			if (controller == registeredController) {
				_controllers.remove(controller.getId());
			}
		}
		if (_controllersList != null) {
			_controllersList.removeElement(controller);
		}
		if (_recentControllerStack != null) {
			_recentControllerStack.removeElement(controller);
		}
		if (controller instanceof LyInfoListener) {
			removeInfoListener((LyInfoListener) controller);
		}
		_behavior.controllerRemoved(this, controller);

		if (LyMetricsTools.areMetricsActivated(this, LyMetricsTools.MetricType.ACTION)) {
			if (controller instanceof LyAreaController) {
				LyAreaController areaController = (LyAreaController) controller;
				LyAction action = areaController.getAction();
				if (action != null) {
					// Closes the action metric recorded in invokeAction under METRIC_OBJECT_ID_KEY
					// plus the controller id.
					LyObjectId metricObjectId = (LyObjectId) getValue(METRIC_OBJECT_ID_KEY + areaController.getId());
					if (metricObjectId != null) {
						LyMetricsTools.setMetricEndDate(this, LyMetricsTools.MetricType.ACTION,
								metricObjectId.getLogicalObject(), new Date());
						LyMetricsTools.setMetricUserId(this, LyMetricsTools.MetricType.ACTION,
								metricObjectId.getLogicalObject());
						_values.remove(METRIC_OBJECT_ID_KEY + areaController.getId());
					}
				}
			}
		}
	}

	public LyController getController(String id) {
		if (id == null) {
			throw new IllegalArgumentException("BF AppEngine : id can't be null");
		}
		if (_controllers == null) {
			return null;
		}
		return _controllers.get(id);
	}

	public LyController getController(int num) {
		int size;

		if (_controllersList == null) {
			return null;
		}
		size = _controllersList.size();
		if (num >= 0 && num < size) {
			return _controllersList.elementAt(num);
		}
		return null;
	}

	public int getControllerCount() {
		return _controllersList == null ? 0 : _controllersList.size();
	}

	/**
	 * Register the given view controller as shown.
	 * 
	 * @param vc
	 *            the view controller shown
	 */
	public void controllerShown(LyViewController vc) {
		LyViewManager viewManager = getViewManager();
		if (viewManager == null) {
			return;
		}

		Stack<LyViewController> controllerStack = null;
		// Search for the current stack
		String stackName = null;
		LyView choosenView = vc.getView();
		if (choosenView instanceof LyDialog) {
			LyDialog choosenDialog = (LyDialog) choosenView;
			stackName = choosenDialog.getTarget();
		} else if (choosenView instanceof LyFrame) {
			LyFrame choosenFrame = (LyFrame) choosenView;
			stackName = choosenFrame.getTarget();
		} else {
			stackName = viewManager.getCurrentWindowName();
		}

		// With ONLY_TARGET_POPUP, only the popup, default and specific frame
		// targets keep their own stack; the others use the default one
		if (viewManager.hasProperty("ONLY_TARGET_POPUP") && stackName != null
				&& !stackName.equals(LySession.POPUP_VIEW)) {
			// Exception : "_specific_frame" are True frames
			if (!stackName.equals(LySession.DEFAULT) && !stackName.endsWith("_specific_frame")) {
				stackName = null;
			}
		}
		if (stackName == null) {
			stackName = LySession.DEFAULT;
		}

		if (_controllersStackList == null) {
			_controllersStackList = new Hashtable<String, Stack<LyViewController>>();
		} else {
			controllerStack = _controllersStackList.get(stackName);
			// The popup stack, an empty stack, or a stack already topped by vc needs no
			// reorganization.
			if (stackName.equals(LySession.POPUP_VIEW) || controllerStack == null || controllerStack.isEmpty()
					|| controllerStack.peek() == vc) {
				// Same case
				if (stackName.equals(LySession.POPUP_VIEW)) {
					clearOldViews();
				}
			} else {
				// Reorganize the popup view stack, but never for the show of
				// a dashboard
				if (viewManager.hasProperty("MANAGE_DASHBOARD")
						&& (vc.getParent() != null || !(vc.getAreaController() instanceof LyDashboardController))) {
					// The popup stack is kept by the former view controller,
					// and the one of the shown controller becomes current
					Stack<LyViewController> stackPopupView = _controllersStackList
							.get(LySession.POPUP_VIEW);
					if (stackPopupView != null && !stackPopupView.isEmpty()) {
						LyViewController formerViewController = controllerStack.peek();
						formerViewController.setControllerStack(stackPopupView);
						stackPopupView = vc.getControllerStack();
						if (stackPopupView == null) {
							_controllersStackList.remove(LySession.POPUP_VIEW);
						} else {
							_controllersStackList.put(LySession.POPUP_VIEW, stackPopupView);
						}
					}
				}
			}
		}
		if (controllerStack == null) {
			controllerStack = new Stack<LyViewController>();
			_controllersStackList.put(stackName, controllerStack);
		}
		// Showing a controller again moves it to the top instead of stacking it twice.
		if (controllerStack.contains(vc)) {
			controllerStack.removeElement(vc);
		}
		controllerStack.push(vc);

		// _viewCacheCount is read lazily. 0 means not read yet, -1 means the resource is absent or
		// empty, and a positive value is the number of recent views kept. An unparsable value
		// leaves it at 0, so the resource is read again on the next show.
		if (_viewCacheCount == 0) {
			String value = getEnvironment().getResource("LY_VIEW_CACHE_COUNT");
			if (value != null && value.length() != 0) {
				try {
					_viewCacheCount = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					_environment.logError(" Error in ressource LY_VIEW_CACHE_COUNT : " + value);
					_environment.writeException(e);
				}
			} else {
				_viewCacheCount = -1;
			}
		}

		if (_viewCacheCount > 0) {
			// update the last used view controller
			updateRecentControllerStack(vc);
			// and clear the other ones
			int nbControllers = getControllerCount();
			for (int i = 0; i < nbControllers; i++) {
				LyController controller = _controllersList.elementAt(i);
				if (!(controller instanceof LyViewController)) {
					continue;
				}
				LyViewController controllerToClear = (LyViewController) controller;
				// Check if should not be in the recent stack
				if (!_recentControllerStack.contains(controller) && controllerToClear.getParent() != null
						&& !(controllerToClear.getAreaController() instanceof LyDashboardController)) {
					LyView view = controllerToClear.getView();
					if (view instanceof LyDialog && POPUP_VIEW.equals(((LyDialog) view).getTarget())) {
						// Popup dialogs are kept
						continue;
					}
					// if the controller is among the last ones in its stack,
					// it should not be cleared!
					boolean clear = true;
					int controllerStackSize = controllerStack.size();
					// Also keeps the top _viewCacheCount entries of the current stack. With a
					// count of 3 and a stack of 5, indices 2 to 4 are kept.
					for (int j = Math.max(0, controllerStackSize - _viewCacheCount); (j < controllerStackSize) && clear; j++) {
						if (controller == controllerStack.elementAt(j)) {
							clear = false;
						}
					}
					if (clear) {
						controllerToClear.clearViewCache();
					}
				}
			}
		}
		_behavior.viewControllerShown(this, vc);

		updateViewManagerControllerStacks();
	}

	// Close the timestamped popup stacks older than 1 second
	protected void clearOldViews() {
		Iterator<String> keys = _controllersStackList.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			if (key.equals(POPUP_VIEW) || !key.startsWith(POPUP_VIEW)) {
				continue;
			}
			String dateStr = key.substring(POPUP_VIEW.length());
			long date = LyTools.longFromString(dateStr);
			if (System.currentTimeMillis() - date > 1000) {
				closeViews(key);
			}
		}
	}

	/**
	 * Hide the given view controller.
	 * 
	 * @param vc
	 *            the view controller hidden
	 */
	public void controllerHidden(LyViewController vc) {
		LyViewManager viewManager = getViewManager();
		if (viewManager == null) {
			return;
		}

		if (_controllersStackList != null) {
			// Look for the target
			String stackName = null;
			LyView choosenView = vc.getView();
			if (choosenView instanceof LyDialog) {
				LyDialog choosenDialog = (LyDialog) choosenView;
				stackName = choosenDialog.getTarget();
			} else if (choosenView instanceof LyFrame) {
				LyFrame choosenFrame = (LyFrame) choosenView;
				stackName = choosenFrame.getTarget();
			} else {
				stackName = viewManager.getCurrentWindowName();
			}

			// With ONLY_TARGET_POPUP, only the popup, default and specific
			// frame targets keep their own stack; the others use the default
			// one
			if (viewManager.hasProperty("ONLY_TARGET_POPUP") && stackName != null
					&& !stackName.equals(LySession.POPUP_VIEW)) {
				// Exception : "_specific_frame" are True frames
				if (!stackName.equals(LySession.DEFAULT) && !stackName.endsWith("_specific_frame")) {
					stackName = null;
				}
			}
			if (stackName == null) {
				stackName = LySession.DEFAULT;
			}

			Stack<LyViewController> controllerStack = _controllersStackList.get(stackName);
			boolean removed = false;
			if (controllerStack != null) {
				removed = controllerStack.remove(vc);
			}
			// After vc leaves a non-popup stack, the popup stack stored on the new top controller
			// becomes the POPUP_VIEW stack again.
			if (removed) {
				if (stackName.equals(LySession.POPUP_VIEW) || controllerStack == null || controllerStack.isEmpty()) {
					// Same case
				} else {
					// Reorganize the popup view stack
					LyViewController formerViewController = controllerStack.peek();
					// Get POPUP_VIEW stack
					Stack<LyViewController> stackPopupView = formerViewController
							.getControllerStack();
					if (stackPopupView != null && !stackPopupView.isEmpty()) {
						// and associate it with LySession.POPUP_VIEW key
						_controllersStackList.put(LySession.POPUP_VIEW, stackPopupView);
						// clean the stack for don't take in account freed
						// controller (close sticker)
						Iterator<LyViewController> iter = stackPopupView.iterator();
						// Freed controllers are collected first and removed afterwards, so the
						// stack is not modified while it is being iterated.
						ArrayList<LyViewController> toRemove = new ArrayList<LyViewController>();
						while (iter.hasNext()) {
							LyViewController controller = iter.next();
							if (controller.isFreed()) {
								toRemove.add(controller);
							}
						}
						iter = toRemove.iterator();
						while (iter.hasNext()) {
							stackPopupView.remove(iter.next());
						}
					}
				}
			} else if (!_controllersStackList.isEmpty()) {
				// Target has changed, try to find the controller in the other
				// stacks
				Iterator<Stack<LyViewController>> keys = _controllersStackList.values().iterator();
				while (keys.hasNext() && !removed) {
					controllerStack = keys.next();
					removed = controllerStack.remove(vc);
				}
			}
			updateViewManagerControllerStacks();
		}
		LyAreaController areaController = vc.getAreaController();
		if (areaController != null) {
			notifyOutline(areaController, true);
		}
		_behavior.viewControllerHidden(this, vc);
	}

	/**
	 * Gets the current size of the specified stack.
	 * 
	 * @param stackName
	 *            name of the stack, the default stack if null
	 * @return the size of the stack
	 */
	public int getControllerStackSize(String stackName) {
		if (stackName == null) {
			stackName = DEFAULT;
		}

		// Expects _controllersStackList to exist; it is created in controllerShown.
		Stack<LyViewController> viewControllerStack = _controllersStackList.get(stackName);
		if (viewControllerStack == null) {
			return 0;
		}
		return viewControllerStack.size();
	}

	/**
	 * Gets the last view controller in the stack [stackName]
	 * 
	 * @param stackName
	 *            name of the stack, the default stack if null
	 * @return the last view controller, or null if stack is empty or doesn't
	 *         exist
	 */
	public LyViewController getStackLastController(String stackName) {
		if (stackName == null) {
			stackName = DEFAULT;
		}

		// Expects _controllersStackList to exist; it is created in controllerShown.
		Stack<LyViewController> viewControllerStack = _controllersStackList.get(stackName);
		if (viewControllerStack == null || viewControllerStack.isEmpty()) {
			return null;
		}
		return viewControllerStack.peek();
	}

	/**
	 * Return the last view controller in the stack of the current window name.
	 * The last view controller is the latest view controller called to the top
	 * of the stack.
	 * 
	 * @return null if the stack of the current window doesn't exist The last
	 *         view controller otherwise.
	 */
	public LyViewController getLastViewController() {
		return getLastViewController(0);
	}

	/**
	 * Return the last view controller in the stack of the current window name.
	 * The last view controller is the latest view controller called to the top
	 * of the stack.
	 * 
	 * @param numOfBack
	 *            : The number of steps taken to go back in the controller stack
	 * @return null if the stack of the current window doesn't exist The last
	 *         view controller otherwise.
	 */
	public LyViewController getLastViewController(int numOfBack) {
		LyViewManager viewManager = getViewManager();
		if (viewManager == null) {
			return null;
		}

		if (_controllersStackList == null) {
			return null;
		}
		String stackName = null;
		stackName = viewManager.getCurrentWindowName();
		if (stackName == null) {
			stackName = LySession.DEFAULT;
		}
		Stack<LyViewController> viewControllerStack = _controllersStackList.get(stackName);
		if (viewControllerStack == null || viewControllerStack.isEmpty()) {
			return null;
		} else {
			int size = viewControllerStack.size();
			Object lastViewController = viewControllerStack.get(size - 1);
			if (viewControllerStack != null && !viewControllerStack.isEmpty()) {
				LyViewController vc = null;
				if (numOfBack == 0) {
					vc = viewControllerStack.peek();
				} else {
					// Counts back from the top. With a stack of 4 and numOfBack 1, index 2 is
					// returned; numOfBack of 4 or more gives null.
					if (numOfBack < viewControllerStack.size()) {
						vc = viewControllerStack.get(viewControllerStack.size() - 1 - numOfBack);
					} else {
						vc = null;
					}
				}

				// A freed controller discards the top element, and the search restarts from the
				// top with numOfBack 0.
				if (vc != null && vc.isFreed()) {
					_environment
							.logError("BF AppEngine : discarding last viewController found " + vc + " because it was freed");
					viewControllerStack.removeElement(lastViewController);
					updateViewManagerControllerStacks();
					return getLastViewController();
				}
				updateViewManagerControllerStacks();
				return vc;
			}
			updateViewManagerControllerStacks();
			return null;
		}
	}

	/**
	 * Pass the controller stacks to the view manager.
	 */
	private void updateViewManagerControllerStacks() {
		LyViewManager viewManager = getViewManager();
		if (viewManager == null) {
			return;
		}

		viewManager.updateControllersStackList(_controllersStackList);
	}

	/**
	 * Add an outline controller to the session.
	 */
	public void addOutlineController(LyOutlineController controller) {
		if (_outlineControllers == null) {
			_outlineControllers = new Hashtable<String, Vector<LyOutlineController>>();
		}
		String perspective = controller.getEnvironment().getResource("LY_PERSPECTIVE");
		if (perspective == null) {
			perspective = "";
		}
		Vector<LyOutlineController> outlines = _outlineControllers.get(perspective);
		if (outlines == null) {
			outlines = new Vector<LyOutlineController>();
			_outlineControllers.put(perspective, outlines);
		}
		outlines.add(controller);
	}

	public void createStickerWindow(LyController controller, LyCreateStickerController stickerController,
			LySticker sticker) {
	}

	public void removeOutlineController(LyOutlineController controller) {
		String perspective = controller.getEnvironment().getResource("LY_PERSPECTIVE");
		if (perspective == null) {
			perspective = "";
		}
		// Assumes addOutlineController has already created the map and the perspective's list.
		Vector<LyOutlineController> outlines = _outlineControllers.get(perspective);
		outlines.remove(controller);
	}

	/**
	 * Update the selection in the outline.
	 */
	public void notifyOutline(LyAreaController controller) {
		notifyOutline(controller, false);
	}

	private void notifyOutline(LyAreaController controller, boolean useFilter) {
		String perspective = controller.getEnvironment().getResource("LY_PERSPECTIVE");
		if (perspective == null) {
			perspective = "";
		}
		LySession session = this;
		// Walks up the parent sessions to the first one holding outlines for this perspective. A
		// missing LY_PERSPECTIVE maps to the empty key.
		while (session != null && (session._outlineControllers == null || session._outlineControllers.get(perspective) == null)) {
			session = (LySession) session.getParent();
		}
		if (session != null) {
			Vector<LyOutlineController> outlines = session._outlineControllers.get(perspective);
			for (int i = 0; i < outlines.size(); i++) {
				LyOutlineController outline = outlines.get(i);
				// An outline without a live component stops notification of all the remaining
				// outlines.
				if (outline.getComponent() == null) {
					return;
				} else if (outline.getComponent().isFreed()) {
					return;
				}
				// With the filter, only outlines currently showing this controller are notified,
				// and they receive a null selection.
				if (!useFilter || outline.getLastOutlinedController() == controller) {
					outline.selectionChanged(useFilter ? null : controller);
				}
			}
		}
	}

	/**
	 * Keeps the last _viewCacheCount shown controllers, oldest first. With a count of 2, showing c
	 * on [a, b] gives [b, c].
	 */
	protected void updateRecentControllerStack(LyViewController vc) {
		if (_recentControllerStack == null) {
			_recentControllerStack = new Vector<LyViewController>(_viewCacheCount + 1);
		} else {
			_recentControllerStack.removeElement(vc);
		}
		_recentControllerStack.addElement(vc);
		if (_recentControllerStack.size() > _viewCacheCount) {
			_recentControllerStack.removeElementAt(0);
		}
	}

	class _LySessionExitThread extends Thread {
		protected LySession _session;

		_LySessionExitThread(LySession session) {
			_session = session;
			setName("BF AppEngine : exit session thread");
		}

		public void run() {
			if (_session != null) {
				// Uses the outer session's view manager to stop the GUI of _session.
				LyViewManager viewManager = getViewManager();
				if (viewManager != null) {
					viewManager.stopGui(_session);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see leon.misc.LyGuiClientInterface#guiStart()
	 */
	public void guiStart() {
		start();
	}

	public void guiStop() {
		interruptPrintThreads();
		close();
	}

	public final boolean isIdle() {
		return _idle;
	}

	public void setIdle(boolean idle) {
		_idle = idle;
		if (!idle) {
			// Assumes _controllersList exists; reset() checks for it before calling this.
			int nc = _controllersList.size();
			for (int i = 0; i < nc; i++) {
				LyController controller = getController(i);
				if (controller instanceof LyAreaController) {
					((LyAreaController) controller).reset(false);
				}
			}
		}
	}

	public final boolean isChatting() {
		return _chatting;
	}

	public void setChatting(boolean chat) {
		_chatting = chat;
	}

	public void reset() {
		if (_controllersList == null) {
			return;
		}
		// Controllers and reset listeners run while the session is idle. Leaving idle afterwards
		// calls reset(false) on every area controller.
		setIdle(true);
		int nc = _controllersList.size();
		for (int i = 0; i < nc; i++) {
			LyController controller = getController(i);
			if (controller instanceof LyAreaController) {
				((LyAreaController) controller).reset();
			}
		}
		if (_resetListeners != null) {
			int nr = _resetListeners.size();
			for (int i = 0; i < nr; i++) {
				LyResetInterface reset = _resetListeners.elementAt(i);
				reset.reset(this);
			}
		}
		setIdle(false);
	}

	void dataUnloaded() {
		// Freeing is deferred while an action is in progress; invokeAction's finally block
		// completes it once the outermost call ends.
		_dialogsToFree = true;
		if (_invokedActions == 0) {
			freeDialogs();
		}
		super.dataUnloaded();
	}

	void freeDialogs() {
		if (!_dialogsToFree) {
			return;
		}
		if (_controllersList == null) {
			return;
		}
		int nc = _controllersList.size();
		// Dialogs are collected first because freeing one removes it from _controllersList.
		// Dialogs of a wait controller are kept.
		Vector<LyDialogController> dialogs = new Vector<LyDialogController>();
		for (int i = 0; i < nc; i++) {
			LyController controller = getController(i);
			if (controller instanceof LyDialogController) {
				LyDialogController dialogController = (LyDialogController) controller;
				LyAreaController areaController = dialogController.getAreaController();
				if (!(areaController instanceof LyWaitController)) {
					dialogs.addElement(dialogController);
				}
			}
		}
		nc = dialogs.size();
		for (int i = 0; i < nc; i++) {
			LyController controller = (LyController) dialogs.elementAt(i);
			if (!controller.isFreed()) {
				try {
					((LyDialogController) controller).free();
				} catch (Exception e) {
					LyEnvironment env = getEnvironment();
					env.logWarning("Exception occured when freeing dialog");
				}
			}
		}
		_dialogsToFree = false;
	}

	/**
	 * Add a reset listener to the session.
	 */
	public void addResetListener(LyResetInterface listener) {
		if (_resetListeners == null) {
			_resetListeners = new Vector<LyResetInterface>(1);
		}
		_resetListeners.add(listener);
	}

	/**
	 * Remove a reset listener from the session.
	 */
	public void removeResetListener(LyResetInterface listener) {
		if (_resetListeners == null) {
			return;
		}
		_resetListeners.remove(listener);
	}

	public void setPluginId(String id) {
		_pluginId = id;
	}

	public String getPluginId() {
		return _pluginId;
	}

	/**
	 * Change the language of the session environment, reload the extra
	 * language resources of the includes and reset the controllers.
	 * 
	 * @param language
	 */
	public void setLanguage(String language) {
		LyApplication application = getApplication();
		application.setCurrentSession(this);
		LyEnvironment environment = getEnvironment();
		if (environment != null) {
			environment.setLanguage(language);
		}
		LyInfoList<LyInclude> includes = application.getInfoList(LyInclude.class);
		for (int i = 0; i < includes.getSize(); i++) {
			LyInclude include = includes.getInfo(i);
			include.loadExtraLanguage(environment);
		}
		// reload section
		int n = getControllerCount();
		for (int i = 0; i < n; i++) {
			LyController controller = getController(i);
			if (controller == null) {
				continue;
			}
			controller.setLastModified(System.currentTimeMillis());
			if (controller instanceof LySimpleTableController) {
				((LySimpleTableController) controller).clearTranslatedStringMap();
			}
			if (controller instanceof LyAreaController) {
				((LyAreaController) controller).reset(false);
			}

			LyEnvironment subEnvironment = controller.getEnvironment();
			// Controllers with their own environment are switched to the new language too.
			if (subEnvironment == null || subEnvironment == environment) {
				continue;
			}
			subEnvironment.setLanguage(language);
		}
	}

	public void setSkin(String skin) {
		LyEnvironment environment = getEnvironment();
		if (environment != null) {
			// Resource caches are cleared before the skin changes so the new skin's resources are
			// read.
			environment.clearResourceBundleCaches();
			environment.putEnv("LY_SKIN", skin);
			environment.setSkin(skin);
		}

		int n = getControllerCount();
		for (int i = 0; i < n; i++) {
			LyController controller = getController(i);
			controller.setLastModified(System.currentTimeMillis());
			controller.getEnvironment().clearResourceBundleCaches();
			if (controller instanceof LyAreaController) {
				((LyAreaController) controller).reset(false);
			}
		}
	}

	public void setMasterSession(LySession session) {
		// Registers with the new master before leaving the old one. Passing null only detaches.
		if (session != null) {
			session.addSlaveSession(this);
		}
		if (_masterSession != null && _masterSession != session) {
			_masterSession.removeSlaveSession(this);
		}
		_masterSession = session;
	}

	public LySession getMasterSession() {
		return _masterSession;
	}

	protected void addSlaveSession(LySession session) {
		if (_slaveSessions == null) {
			_slaveSessions = new Vector<LySession>();
		}
		if (!_slaveSessions.contains(session)) {
			_slaveSessions.add(session);
		}
	}

	protected void removeSlaveSession(LySession session) {
		if (_slaveSessions == null) {
			return;
		}
		if (_slaveSessions.contains(session)) {
			_slaveSessions.remove(session);
		}
		// An empty slave set goes back to null, which close() and getSlaveSessions() treat as "no
		// slaves".
		if (_slaveSessions.isEmpty()) {
			_slaveSessions = null;
		}
	}

	public Vector<LySession> getSlaveSessions() {
		return _slaveSessions;
	}

	public LyController getRootContextController() {
		if (_behavior != null) {
			return _behavior.getRootContextController(this);
		}
		return null;
	}

	public String toString() {
		String str = super.toString();
		Object user = getValue("$USER");
		return user == null ? str : str + " (" + user + ") ";
	}

	public void resetUndoRedo() {
		// Undo/redo state is refreshed from the root session down through all sub sessions. With a
		// view manager, the refresh runs through execGui.
		if (_parent != null) {
			_parent.resetUndoRedo();
		} else {
			LyViewManager viewManager = getViewManager();
			if (viewManager != null) {
				viewManager.execGui(new _LyResetUndoRedo(), true);
			} else {
				internalResetUndoRedo();
			}
		}
	}

	void internalResetUndoRedo() {
		getSessionBehavior().updateUndoRedo(this);
		if (_controllersList == null) {
			return;
		}

		int nc = _controllersList.size();
		for (int i = 0; i < nc; i++) {
			LyController controller = getController(i);
			if (controller instanceof LyFrameController) {
				((LyFrameController) controller).updateUndoRedo();
			}
		}
		Vector<LyDataSession> subSessions = getSubSessions();
		int n = subSessions == null ? 0 : subSessions.size();
		for (int i = 0; i < n; i++) {
			LySession subSession = (LySession) subSessions.elementAt(i);
			subSession.internalResetUndoRedo();
		}
	}

	class _LyResetUndoRedo implements Runnable, LyGetSessionInterface {
		public void run() {
			internalResetUndoRedo();
		}

		public final LyDataSession getSession() {
			return LySession.this;
		}
	}

	public LyViewManager getViewManager() {
		return (LyViewManager) _environment.getViewManager();
	}

	public LyViewManager getViewManager(boolean isMobile) {
		return (LyViewManager) _environment.getViewManager(isMobile);
	}

	public LyInfoList<?> loadUserPreferences() {
		if (_behavior == null) {
			return null;
		}
		LyObject user = getUser();
		String userId = user == null ? null : user.getObjectId().toString();
		LyInfoList<?> preferences = _behavior.loadUserPreferences(this, userId);
		// the panels already open list the user's preferences too
		for (int i = getControllerCount() - 1; i >= 0; i--) {
			if (getController(i) instanceof leon.control.LyPanelController && !getController(i).isFreed()) {
				((leon.control.LyPanelController) getController(i)).updatePreferencesMenu();
			}
		}
		return preferences;
	}

	/**
	 * Show the project stickers of the current user, in web mode only.
	 * 
	 * @return the stickers loaded by the session behavior
	 */
	public LyInfoList<?> loadUserStickers() {
		if (_behavior == null) {
			return null;
		}

		if (getViewManager() == null) {
			return null;
		}
		LyObject user = getUser();
		String userId = user == null ? null : user.getObjectId().toString();

		LyAction setCreateStickerActionTemplate = getApplication().getAction("_createSticker");

		// Stickers load only when a view manager exists, "_createSticker" is valid for the first
		// controller, and the view manager is in web mode.
		if (!validateAction(setCreateStickerActionTemplate, getController(0))) {
			return null;
		}

		if (!getViewManager().hasProperty("WEB_MANAGER")) {
			// Stickers are only created in web mode
			return null;
		}

		LyInfoList<LyInfo> list = _behavior.loadUserStickers(this, userId);
		LyInfoList<LySticker> stickerList = getApplication().getInfoList(LySticker.class);
		if (stickerList == null || stickerList.getSize() <= 0) {
			return list;
		}
		int nbStickers = stickerList.getSize();
		String currentUserId = (user == null) ? "" : user.getId();
		for (int i = 0; i < nbStickers; i++) {
			LySticker info = stickerList.getInfo(i);
			userId = info.getUser();
			// Stickers with no user are shown to everyone; the others are shown only to their own
			// user.
			if (userId != null) {
				if (!currentUserId.equals(userId)) {
					continue;
				}
			}
			Hashtable<String, Object> parameters = new Hashtable<String, Object>();
			parameters.put("_stickerId", info.getId());
			LyAction action = new LyAction(setCreateStickerActionTemplate, parameters);
			invokeAction(getController(0), action, null, null, true);
		}
		return list;
	}

	public String storeTempFile(String dirPath, String tempFileName) {
		if (_tempFileMap == null) {
			_tempFileMap = new HashMap<String, String[]>();
		}
		String key = LyTools.getNextIdentifier() + "";
		_tempFileMap.put(key, new String[] { dirPath, tempFileName });
		getEnvironment().logTrace("Leonardi : LySession stores temp file " + tempFileName + " as id=" + key + " in "
				+ dirPath);
		return key;
	}

	public String[] getTempFile(String key) {
		if (_tempFileMap == null) {
			return null;
		}
		return _tempFileMap.get(key);
	}

	protected LyAction getLoginAction() {
		LyAction projectRootAction = _application.getProject().getRootAction();
		LyAction projectRootRoot = projectRootAction == null ? null : projectRootAction.getRoot();
		LyAction loginAction = _application.getAction("_login");
		// Prefers the project's root action when it derives from "_login"; otherwise takes the
		// first action derived from it.
		if (projectRootRoot == loginAction) {
			return projectRootAction;
		}

		// Slow search, but special case
		LyInfoList<LyAction> actions = _application.getActions();
		int n = actions.getSize();
		for (int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i);
			if (action != loginAction && action.getRoot() == loginAction) {
				return action;
			}
		}

		return null;
	}

	public boolean login(String name, String password, String parameters) {
		HashMap<String, String> map = null;
		if (parameters != null) {
			// parameters value is of the form key1=value1;key2=value2;...
			String[] elements = LyString.stringToList(parameters, ';');
			int n = elements.length;
			map = new HashMap<String, String>(n);
			for (int i = 0; i < n; i++) {
				int position = elements[i].indexOf('=');
				if (position > 0) {
					map.put(elements[i].substring(0, position), elements[i].substring(position + 1));
				} else if (elements[i].length() > 0) {
					_environment.logError("BF AppEngine : invalid login parameter, " + elements[i]
							+ ". Login parameters must be formated " + "LY_LOGIN_PARAMETERS=param1=value1;param2=value2;...");
					return false;
				}
			}
		}

		return login(name, password, map);
	}

	public boolean login(String name, String password, HashMap<String, String> parameters) {
		LyEnvironment environment = getEnvironment();
		LyAction action = getLoginAction();
		if (action == null) {
			environment.logError("BF AppEngine : can't check login, no login action found on project.");
			return false;
		}

		LyController controller = invokeAction(null, action, null, null, false);

		// Login succeeds only if the login action builds an LyLoginController and its checkLogin
		// accepts the values.
		if (controller instanceof LyLoginController) {
			LySimpleParameterValues values = new LySimpleParameterValues(null);

			if (parameters == null) {
				// no parameters : default case (login / password)
				parameters = new HashMap<String, String>();
			}

			// The given map is modified: the login and password entries are added to it, replacing
			// any with the same keys.
			parameters.put(LyLoginController.PARAM_KEY_LOGIN, name);
			parameters.put(LyLoginController.PARAM_KEY_PASSWORD, password);

			values.setValues(parameters);
			if (((LyLoginController) controller).checkLogin(values)) {
				return true;
			}
		} else {
			environment.logError("BF AppEngine : can't check login, creation of login controller failed.");
		}
		return false;
	}

	protected boolean tryAutoLogin(LyAction rootAction) {
		String user = _environment.getEnv("LY_LOGIN");
		// In portlet mode, the login is taken from property user.name
		if (getViewManager().isPortletMode()) {
			user = "user.name";
		}
		// Auto login runs only when LY_LOGIN is set or in portlet mode, and only when the root
		// action is the login action itself.
		if (user == null) {
			return false;
		}

		LyAction loginAction = getLoginAction();
		if (loginAction != rootAction) {
			return false;
		}

		// Try to log in with parameters login, password and loginParameters
		String password = _environment.getEnv("LY_PASSWORD");
		String parameters = _environment.getEnv("LY_LOGIN_PARAMETERS");
		return login(user, password, parameters);
	}
}
