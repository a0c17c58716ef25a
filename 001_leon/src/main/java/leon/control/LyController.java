/*
 * Abstract base for controllers that tie a session to a view component and handle the view's user
 * demands. The constructor gives each controller a unique interned id and registers it with its
 * session, and getComponent lazily builds the component through a builder, then subscribes the
 * controller to the view manager for demands. demandPerformed is the central entry point: it
 * installs this controller's session, evaluator and optionally context as the application's
 * current ones, offers the demand to the session behavior and then the controller behavior,
 * dispatches by demand type to overridable handlers, and restores the previous state in a finally
 * block. Helper methods launch actions through the session, derive image file names from info
 * prefixes with letter fallbacks, and show errors; free() tears everything down once and marks the
 * controller freed.
 */
package leon.control;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyGetSessionInterface;
import leon.app.LyGlobalEvent;
import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LySessionBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.data.LyContext;
import leon.data.LyError;
import leon.data.LyEventManager;
import leon.data.LyGuiListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySubWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyObjectInfo;
import leon.info.misc.LyEvaluator;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandListener;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyHelpDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LyParameterValues;
import leon.view.event.LySelectionDemand;

/**
 * Subclasses must supply getDefaultBuilder and getViewController; every view operation below goes
 * through the view controller returned by the latter.
 */
public abstract class LyController implements LyGuiListener, LyDemandListener, LyEvaluator, LyGetSessionInterface
{

	public static final String __VERSION = "$Id: LyController.java 41509 2012-11-13 09:45:55Z devuser $";


	/**
	 * Extension appended by getImageFromPrefix when a prefix has no dot; being a mutable static,
	 * changing it affects every controller.
	 */
	public static String DEFAULT_IMAGE_FORMAT = ".gif";

	public static final String ID_SEP = "::";
	public static final char CONTROLLER_ID_SEP = '_';

	/**
	 * Count of controllers constructed and not yet finalized, shared by all instances; it is only
	 * reported in the performance log of demandPerformed.
	 */
	public static int _nbControllers = 0;

	// Pour tester
	public static long _nextId = 0;

	// Demands interessantes pour le developpeur
	public static final String DEMAND_HELP = "_help".intern();

	/**
	 * Unique within the session and interned by computeId, so ids can be compared by identity.
	 */
	protected String _id;
	protected String _name;
	protected LyController _parent;
	/**
	 * Cached builder; getBuilder creates it on first use, and clearViewCache drops it so it is
	 * rebuilt.
	 */
	protected LyBuilder _builder;
	/**
	 * Optional builder type; it must have a public constructor taking a LyController, otherwise
	 * getBuilder falls back to the default builder.
	 */
	protected Class _builderClass;

	// Comportement du controlleur
	private LyBehaviorInterface _behavior;

	// Lorsqu'on appelle getComponent, le premier component cree
	protected LyComponent _component;

	// Session a laquelle appartient le controlleur
	protected LySession _session;

	// Date de derniere modification
	protected long _lastModified;

	// Indique si le controlleur a deja ete desalloue
	protected boolean _freed;

	// Indique si le controlleur est inactif
	protected boolean _idle;

	/**
	 * Opaque value for callers; the controller never reads it.
	 */
	protected Object _userData;

	public LyController(LySession session, LyController parent)
	{
		// A null id makes computeId generate one from the class name.
		this(session,parent,null);
	}

	// Si un parent est donne, il doit appartenir a la session donnee
	public LyController(LySession session, LyController parent, String id)
	{
		// The counter is static, so it is updated under the class lock rather than the instance.
		synchronized (LyController.class) { _nbControllers++; }
		if (session == null)
			throw new IllegalArgumentException("BF AppEngine : Invalid session (null)");
		// The check applies only when the parent belongs to the same application; a parent from
		// another application is accepted with any session.
		if (parent != null
			&& parent.getApplication() == session.getApplication()
			&& parent.getSession() != session)
			throw new IllegalArgumentException("BF AppEngine : if a parent is given, it has to belong to the session given as parameter");

		_freed = false;
		_idle = false;

		_parent = parent;

		// The id is computed before setSession so it is already set when the session registers
		// this controller.
		_id = computeId(session,id);

		setSession(session);

		setLastModified(System.currentTimeMillis());
	}

	/**
	 * Builds a session-unique id; with an explicit id "edit" already taken, the loop tries
	 * "edit_2", "edit_3" and so on until getController returns null.
	 */
	protected String computeId(LySession session, String id)
	{
		String newId = null;
		if (id != null)
		{
			int n = 1;
			newId = id;
			while (session.getController(newId) != null)
			{
				n++;
				newId = id+"_"+n;
			}
		}
		else
		{
			// Test mode uses a sequential counter so ids are reproducible, e.g. "MyController_0";
			// otherwise a random suffix is used.
			if (LyEnvironment.TEST_MODE)
			{
				id = Long.toString(_nextId++);
			}
			else
			{
				id = LyString.getRandomId();
			}
			// Strips the package so only the simple class name prefixes the id.
			String name = this.getClass().getName();
			int index = name.lastIndexOf('.');
			if (index >= 0)
			{
				name = name.substring(index+1);
			}
			newId = name+"_"+id;
		}
		// The session gets the final say on the id and may return a different one.
		newId = session.checkControllerId(this,newId);
		// Interning lets ids be compared with == elsewhere.
		newId = newId.intern();
		return newId;
	}

	@Override
	protected void finalize()
	{
		// Mirrors the increment in the constructor, so the count drops only when the garbage
		// collector finalizes the instance.
		synchronized (LyController.class) { _nbControllers--; }
	}

	// Affiche la vue associee au controlleur
	public void showView()
	{
		// A freed controller has lost its component and registrations, so showing it is rejected
		// rather than silently rebuilt.
		if (isFreed())
		{
			throw new IllegalStateException("BF AppEngine : attempt to show controller "+this+" that was freed");
		}
		LyViewController viewController  = getViewController();
		if (viewController == null)
		{
			throw new IllegalStateException("BF AppEngine : no view controller found for "+this);
		}
		viewController.showView();
	}

	public void hideView()
	{
	    // Hides without freeing, so the view can be shown again later.
	    hideView(false);
	}

	public void hideView(boolean free)
	{
		LyViewController viewController = getViewController();
		if (viewController == null)
		{
			throw new IllegalStateException("BF AppEngine : no view controller found for "+this);
		}
		// The free flag is passed through unchanged; this method does no teardown of its own.
		viewController.hideView(free);
	}

	protected void setVisible(boolean b)
	{
		LyViewController viewController = getViewController();
		if (viewController == null)
		{
			throw new IllegalStateException("BF AppEngine : no view controller found for "+this);
		}
		viewController.setVisible(b);
	}

	protected void visibilityChanged(boolean visible)
	{
	}

	// Precondition : ceci devient la seule reference aux objets du controlleur.
	// Peut etre utiliser quand la vue courante est detruite, si l'utilisateur ne
	// peut pas etre interesse par cette vue a nouveau.
	public void free()
	{
		// Freeing twice throws, so callers must check isFreed when ownership is unclear.
		if (isFreed())
			throw new IllegalStateException("BF AppEngine : controller "+this+" was already freed");

			// Marked idle first so a getComponent call during teardown returns null instead of
			// rebuilding a component.
			_idle = true;

			if (_behavior != null)
			{
				_behavior.free();
				_behavior = null;
			}

			// Unsubscribing stops demandPerformed from being called for views this controller no
			// longer owns.
			LyViewManager viewManager = getViewManager();
			if (viewManager != null)
				viewManager.removeDemandListener(this);

			LySession session = getSession();
			if (session != null)
				session.removeController(this);

			// Builder and class are cleared, so a freed controller cannot build again.
			_builder = null;
			_builderClass = null;
			_behavior = null;
			_parent = null;

			if (_component != null)
			{
				// The component is freed after the controller left the session and the view
				// manager.
				_component.free();
			}

			_component = null;

			// Set last, so isFreed turns true only after every release step has run.
			_freed = true;
	}

	public String getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public LyController getParent()
	{
		return _parent;
	}

	protected void setParent(LyController parent)
	{
		_parent = parent;
	}

	public void setBuilder(LyBuilder builder)
	{
		_builder = builder;
	}

	public void setBuilderClass(Class c)
	{
		_builderClass = c;
	}

	public LyBuilder getBuilder()
	{
		// Returns the cached builder; otherwise it creates one from _builderClass or takes
		// getDefaultBuilder.
		if (_builder != null)
		{
			return _builder;
		}
		if (_builderClass == null)
		{
			_builder = getDefaultBuilder();
			if (_builder == null)
			{
				// No default builder means getComponent also returns null.
				return null;
			}
		}
		else
		{
			LyEnvironment environment = getEnvironment();
			Class[] types = new Class[1];
			Object[] parameters = new Object[1];
			types[0] = LyController.class;
			parameters[0] = this;
			try
			{
				// Looks up the public constructor taking a LyController and passes this controller
				// to it.
				Constructor c = _builderClass.getConstructor(types);
				setBuilder((LyBuilder)c.newInstance(parameters));
			}
			catch(InvocationTargetException ex)
			{
				// Any failure clears _builderClass and calls getBuilder again, which then takes
				// the default builder branch; that call sets _builder, so the return below yields
				// it.
				environment.writeException(ex.getTargetException());
				_builderClass = null;
				getBuilder();
			}
			catch (NoSuchMethodException ex)
			{
				environment.logError("BF AppEngine : builder with parameter ("+types[0]+") not found on class "+_builderClass);
				_builderClass = null;
				getBuilder();
			}
			catch (Exception ex)
			{
				environment.writeException(ex);
				_builderClass = null;
				getBuilder();
			}
		}
		return _builder;
	}

	/**
	 * Fallback builder used when no builder class is set or instantiating it failed; may return
	 * null.
	 */
	protected abstract LyBuilder getDefaultBuilder();

	protected void setBehavior(LyBehaviorInterface behavior)
	{
		_behavior = behavior;
	}

	public Class getBehaviorInterface()
	{
		return LyBehaviorInterface.class;
	}

	public LyBehaviorInterface getBehavior()
	{
		return _behavior;
	}

	// Construit effectivement le component associe au controlleur
	public LyComponent getComponent()
	{
		// Returns null for a freed controller, and also for an idle one with no cached component,
		// without building anything.
		if (isFreed())
		{
			return null;
		}

		if (_component != null)
		{
			return _component;
		}
		else
		{
			if (_idle)
			{
				return null;
			}

			LyBuilder builder = getBuilder();

			if (builder == null)
			{
				return null;
			}
			// First build only; later calls return the cached component until clearViewCache or
			// free clears it.
			_component = builder.buildComponent();
			LyViewManager viewManager = getViewManager();
			if (viewManager != null)
			{
				// Removing before adding keeps the controller registered once even if the
				// component is rebuilt several times.
				viewManager.removeDemandListener(this);
				viewManager.addDemandListener(this);
			}
			// Registers again with the session on each build, which covers a rebuild after
			// clearViewCache.
			_session.addController(this);
		}
		return _component;
	}

	public abstract LyViewController getViewController();

	public LyView getView()
	{
		LyViewController viewController = getViewController();
		return viewController == null ? null : viewController.getView();
	}

	public LySession getSession()
	{
		return _session;
	}

	protected void setSession(LySession session)
	{
		// Registers with the new session only; nothing here removes the controller from a previous
		// session.
		if (_session == session)
			return;
		_session = session;
		_session.addController(this);
	}

	public LyApplication getApplication()
	{
		LySession session = getSession();
		return session.getApplication();
	}

	public LyEnvironment getEnvironment()
	{
		LySession session = getSession();
		// Null-safe, unlike getApplication, which requires a session.
		return session == null ? null : session.getEnvironment();
	}

	public LyViewManager getViewManager()
	{
		LyEnvironment environment = getEnvironment();
		return environment == null ? null : ((LyViewManager) environment.getViewManager());
	}

	public long getLastModified()
	{
		return _lastModified;
	}

	public void setLastModified(long lastModified)
	{
		_lastModified = lastModified;
	}

	public String toString()
	{
		return getName();
	}

	public boolean isFreed()
	{
		return _freed;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Traitement des demands
	////////////////////////////////////////////////////////////////////////////////////

	public synchronized void demandPerformed(LyDemand demand)
	{
		// A freed controller, or one without a session, only logs the demand, to stdout when no
		// environment exists.
		LySession session = getSession();
		LyEnvironment environment = getEnvironment();

		if (session == null || isFreed())
		{
			if (environment != null)
			{
				environment.logWarning("A demand was received but the controller is already freed - Skipping it "+demand+" session : "+session);
			}
			else
			{
				System.out.println("A demand was received but the controller is already freed - Skipping it "+demand+" session : "+session);
			}

			return;
		}

		// Start time for the performance log at the end.
		Date startDate = new Date();

		String toString = toString();

		LyApplication application = session.getApplication();
		// Previous current session and evaluator are saved so the finally block can restore them
		// for nested or concurrent callers.
		LyDataSession oldCurrentSession = application.getCurrentSession();
		// Lets the method detect a transaction that the handlers opened but did not close.
		boolean hadTransaction = session.hasTransaction();

		LyContext oldCurrentContext = null, context = null;
		LyViewManager viewManager = getViewManager();
		// In multi-session mode, errors from a controller freed during handling are not shown to
		// the user; see the catch block.
		boolean multiSession = (viewManager != null) && viewManager.isMultiSession();

		LyEvaluator oldCurrentEvaluator = application.getCurrentEvaluator();

		// The context is switched before the try block, and only for controllers implementing
		// LyControllerContextInterface; the finally block restores it.
		if (this instanceof LyControllerContextInterface)
		{
			oldCurrentContext = application.getCurrentContext();
			context = ((LyControllerContextInterface) this).getControllerContext();
			if (context != oldCurrentContext)
			{
				application.setCurrentContext(context);
			}
		}

		try
		{
			try
			{
				application.setCurrentSession(session);
				application.setCurrentEvaluator(this);

				// Each demand counts as activity, so the session's timeout starts over.
				session.resetTimeout();

				// Parameter values from the view are applied before any behavior or handler runs,
				// so they see the current input.
				updateViewFromValues(demand);

				// The session behavior goes first; returning true consumes the demand, skipping
				// the controller behavior, the type handlers and the transaction check.
				LySessionBehaviorInterface sessionBehavior = (LySessionBehaviorInterface) session.getSessionBehavior();
				if (sessionBehavior != null)
				{
					if (sessionBehavior.handleDemand(session,this,demand))
					{
						return;
					}
				}

				// Laisser d'abord le comportement du controlleur traiter la demand
				LyBehaviorInterface behavior = getBehavior();
				// The controller behavior goes next with the same rule: true ends handling.
				if (behavior != null)
				{
					if (behavior.handleDemand(this,demand))
					{
						return;
					}
				}

				// A behavior may have freed the controller, and the type handlers must not run on
				// a freed controller.
				if (isFreed())
				{
					// Par exemple : comportement qui a libere le controlleur
					return;
				}

				// Dispatches on the concrete demand type; an unknown type throws, which the catch
				// below hands to the session like any other failure.
				if (demand instanceof LyActionDemand)
				{
					actionDemand((LyActionDemand) demand);
				}
				else
					if (demand instanceof LySelectionDemand)
					{
						selectionDemand((LySelectionDemand) demand);
					}
					else
						if (demand instanceof LyMenuDemand)
						{
							menuDemand((LyMenuDemand) demand);
						}
						else
							if (demand instanceof LyHelpDemand)
							{
								helpDemand((LyHelpDemand) demand);
							}
							else
								if (demand instanceof LyActivateViewDemand)
								{
									activateViewDemand((LyActivateViewDemand) demand);
								}
								else
									if (demand instanceof LyDragDropDemand)
									{
										dragDropDemand((LyDragDropDemand) demand);
									}
									else
									{
										throw new IllegalArgumentException("BF AppEngine : Unknown demand type "+demand.getClass());
									}

				// Example: no transaction at entry, and a handler began one without committing, so
				// the user is warned and an IllegalStateException is thrown.
				if ((!hadTransaction) && session.hasTransaction())
				{
					String message = environment.getMessage("LY_ER_REMAINING_PENDING_TRANSACTION");

					// A freed controller has no view for a popup, so the error is raised through
					// the environment instead.
					if (isFreed())
					{
						// Lever une exception permet d'etre recupere par le boss
						environment.raiseError(message);
					}
					else
					{
						showError(message);
					}

					// Thrown even after the message was shown, so the catch below also passes it
					// to session.handleException.
					throw new IllegalStateException("BF AppEngine : Remaining pending transactions");
				}

			}
			catch (Throwable t)
			{
				// On ne veut pas afficher une popup si le controlleur est libere
				// pendant l'execution
				if ((!multiSession) || (!isFreed()))
				{
					session.handleException(t);
				}
				else
				{
					environment.logTrace("BF AppEngine : demand aborted, controller freed during process.");
					if (environment.isDebugLevel(LyEnvironment.DEBUG_ALL))
					{
						session.handleException(t);
					}
				}
				try
				{
					// Clears the waiting state so a failure does not leave the view blocked; a
					// failure here is reported separately.
					if (getViewManager() != null)
					{
						getViewManager().setWaiting(false);
					}
				}
				catch (Throwable t0)
				{
					session.handleException(t0);
				}
			}
		}
		finally
		{
			// A closed or missing previous session is not restored, so this controller's session
			// stays current.
			if (oldCurrentSession != null && oldCurrentSession.getState() != LyDataSession.State.CLOSED)
			{
				application.setCurrentSession(oldCurrentSession);
			}
			// With no previous evaluator, this controller stays the current evaluator.
			if (oldCurrentEvaluator != null)
			{
				application.setCurrentEvaluator(oldCurrentEvaluator);
			}
			if (this instanceof LyControllerContextInterface)
			{
				// An ended or missing previous context is cleared rather than reinstated;
				// otherwise it is restored only if it was changed.
				if (oldCurrentContext == null || oldCurrentContext.isEnded())
				{
					application.setCurrentContext(null);
				}
				else
				{
					if (oldCurrentContext != context)
					{
						application.setCurrentContext(oldCurrentContext);
					}
				}
			}
		}

		// Skipped when a behavior consumed the demand, because those returns leave the method from
		// inside the try block.
		if (environment.isDebugLevel(LyEnvironment.DEBUG_PERF))
		{
			Date endDate = new Date();
			// The elapsed time is taken first; gc then runs so the instance counts reflect
			// finalized objects.
			System.gc();
			environment.logOut(
				"BF AppEngine : [ "+demand.toShortString()+" ]"+
				"\non controller : "+toString+
				"\nhandled in "+(endDate.getTime() - startDate.getTime())+" ms."+
				"\n\tCurrent number of LySession = "+LySession._nbSessions+
				"\n\tCurrent number of LyObject = "+LyObject._nbObjects+
				"\n\tCurrent number of LyController = "+LyController._nbControllers+
				"\n\tCurrent number of LyView = "+LyView._nbViews+
				"\n\tCurrent number of LyComponent = "+LyComponent._nbComponents);
		}
	}

	public void updateViewFromValues(LyDemand demand)
	{
		// Only action demands carry parameter values to apply; other demand types leave the view
		// and lastModified unchanged.
		if (demand instanceof LyActionDemand)
		{
			LyParameterValues values = demand.getParameterValues();
			if (values != null)
			{
				// getComponent may build the component here if it does not exist yet.
				values.updateViewFromValues(getComponent());
				setLastModified(System.currentTimeMillis());
			}
		}
	}

	// Peut etre surcharge afin de traiter plus efficacement ces demands
	public void actionDemand(LyActionDemand demand)
	{
		// Action demands of type 2 are ignored silently; every other type is logged as unhandled
		// unless a subclass overrides this.
		if (demand.getType() == 2)
		{
			return;
		}

		LyEnvironment environment = getEnvironment();
		environment.logWarning("BF AppEngine : demand not handled "+demand);
	}

	public void selectionDemand(LySelectionDemand demand)
	{
		LyEnvironment environment = getEnvironment();
		environment.logWarning("BF AppEngine : demand not handled "+demand);
	}

	public void menuDemand(LyMenuDemand demand)
	{
		LyEnvironment environment = getEnvironment();
		environment.logWarning("BF AppEngine : demand not handled "+demand);
	}

	public void helpDemand(LyHelpDemand demand)
	{
		LyEnvironment environment = getEnvironment();
		environment.logWarning("BF AppEngine : demand not handled "+demand);
	}

	public void activateViewDemand(LyActivateViewDemand demand)
	{
		// Poste un evenement global qu'un module (behavior par exemple) peut recuperer
		LyApplication application = getApplication();
		LyEventManager em = application.getEventManager();
		// The event carries code 0 and this controller as its source, so listeners can tell which
		// controller was activated.
		LyGlobalEvent event = new LyGlobalEvent((short) 0, this);
		em.postEvent(event);
	}

	public void dragDropDemand(LyDragDropDemand demand)
	{
		LyEnvironment environment = getEnvironment();
		environment.logWarning("BF AppEngine : demand not handled " + demand);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Service de lancement automatique des controlleurs
	////////////////////////////////////////////////////////////////////////////////////

	protected LyController invokeAction(LyAction action)
	{
		return invokeAction(action, (LyClassInfo) null, (LyObjectList) null, true);
	}

	protected LyController invokeAction(LyAction action, LyClassInfo classInfo)
	{
		return invokeAction(action, classInfo, (LyObjectList) null, true);
	}

	protected LyController invokeAction(LyAction action, LyObject object)
	{
		// A single object becomes a one-element list and its own class info is used.
		return invokeAction(action, object.getClassInfo(), new LySimpleObjectList(object), true);
	}

	protected LyController invokeAction(LyAction action, LyObjectList objects)
	{
		// An action declaring the "_allowMulticlass" parameter is invoked once on the whole list
		// with no class info.
		if (action.getParameterDecl("_allowMulticlass") != null)
			return invokeAction(action, (LyClassInfo) null, objects, true);
		LyInfoList<LyClassInfo> classes = objects.getClasses();
		int nc = classes.getSize();
		if (nc == 1)
		{
			return invokeAction(action, classes.getInfo(0), objects, true);
		}
		else
		{
			LyController controller = null;
			LySession session = getSession();
			LyAction resolvedAction = action;
			// Example: objects of classes A and B give two invocations, each on a LySubWorkSpace
			// holding only that class's objects, and the controller of the last (B) is returned;
			// an empty class list returns null.
			for (int i=0; i<nc; i++)
			{
				LyClassInfo classInfo = classes.getInfo(i);
				// An action not bound to a class is resolved separately for each class; a bound
				// action is used as is.
				if (action.getClassInfo() == null)
				{
					resolvedAction = getActionOnClassInfo(action, classInfo);
				}
				LyObjectList subList = new LySubWorkSpace(session, objects, classInfo, false);
				controller = invokeAction(resolvedAction, classInfo, subList, true);
			}
			return controller;
		}
	}

	/**
	 * Peut etre surcharge ; par defaut cherche a retrouver l'action sur le classInfo
	 */
	protected LyAction getActionOnClassInfo(LyAction action, LyClassInfo classInfo)
	{
		// Looks up by id first, then takes the first class action with the same root and an equal
		// image name, and otherwise returns the given action unchanged.
		if (action == null)
			return null;
		LyAction action2 = classInfo.getAction(action.getId());
		if (action2 != null)
			return action2;
		if (action2 == null)
		{
			LyInfoList<LyAction> actions = classInfo.getActions();
			for (int i=0; (actions != null) && (i<actions.getSize()); i++)
			{
				action2 = actions.getInfo(i);
				if ((action.getRoot() == action2.getRoot()))
				{
					if ((getImage(action2) != null)
						&& (getImage(action) != null)
						&& getImage(action2).equals(getImage(action)))
						return action2;
				}
			}
		}
		return action;
	}

	protected LyController invokeAction(LyAction action, LyClassInfo classInfo, LyObjectList objects)
	{
		return invokeAction(action, classInfo, objects, true);
	}

	// Permet de lancer un controlleur pour une action de maniere generique
	protected LyController invokeAction(LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show)
	{
		final LySession session = getSession();

		// Si la classe de l'action est virtuelle, c'est elle qui est utilisee
		if (action.getClassInfo() != null)
			if (action.getClassInfo().isVirtual())
				classInfo = action.getClassInfo();

		return session.invokeAction(this,action,classInfo,objects,show);
	}

	// Permet d'obtenir le classInfo d'un objet
	public LyClassInfo getClassInfo(String objectId)
	{
		final LyApplication application = getApplication();
		return application.getClassInfo(objectId);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Services pour les actions
	////////////////////////////////////////////////////////////////////////////////////

	// Prefixe du nom fichier pour compatibilite avec les fichiers d'image
	public String getImage(LyObject object)
	{
		return getImage(object.getClassInfo());
	}

	public String getImage(LyObjectInfo info)
	{
		return getImage(info, -1, true);
	}

	public String getImage(LyObjectInfo info, int maxHeight)
	{
		return getImage(info, maxHeight, true);
	}

	// Retourne le nom a affecter a une image associee a un info, en tenant compte
	// de la locale et de l'application
	public String getImage(LyObjectInfo info, int maxHeight, boolean resolveClassImage)
	{
		LyEnvironment environment = getEnvironment();
		// Class infos get an image only when the LY_SHOW_IMAGES_FOR_OBJECTS resource is set.
		if (info instanceof LyClassInfo && ! environment.testResource("LY_SHOW_IMAGES_FOR_OBJECTS"))
		{// Pas d'images non predefinies pour les objets
			return null;
		}

		String prefix = info.getFilePrefix();

		// The prefix "_null" explicitly means no image.
		if ("_null".equals(prefix))
		{
			return null;
		}

		String image = getImageFromPrefix(prefix);
		if (! environment.checkImage(image))
		{// L'image n'existe pas

			// With resolveClassImage false, a missing image yields null instead of a letter
			// substitute; the action branch below relies on this for its class lookup.
			if (! resolveClassImage)
			{// Demande explicite : ne pas substituer l'image avec un caractere
				return null;
			}

			// On va essayer de retrouver un caractere a partir du nom de l'info
			if (info instanceof LyAction)
			{// L'image de l'action n'existe pas, essayer de recuperer l'image pour sa classe
			 // avant d'utiliser un caractere comme substitut

				LyClassInfo action_classInfo = ((LyAction) info).getClassInfo();
				// getClassInfo peut retourner null
				image = action_classInfo == null ? null : getImage(action_classInfo, maxHeight, false);

				if (image != null)
				{
					return image;
				}
			}

			// The first character is taken from the translated, accent-stripped name when that is
			// not empty, otherwise from the raw name.
			String name = info.getName();
			char c = name.charAt(0);

			// Pour pouvoir supprimer les accents et utiliser les bonnes lettres
			name = environment.translate(name);
			if (name.length() > 0)
			{
				name = LyTools.removeAccents(name);
				c = name.charAt(0);
			}

			// Example: an action named "edit" whose image and class image are missing gives
			// "LY_ACTION_E"; a name starting with "3" gives "LY_DIGIT_3".
			if (Character.isDigit(c))
			{
				image = getImageFromPrefix("LY_DIGIT_"+c);
			}
			else
			{
				if (info instanceof LyAction)
				{
					image = "LY_ACTION_"+Character.toUpperCase(c);
				}
				else if (info instanceof LyClassInfo)
				{
					image = "LY_CLASS_"+Character.toUpperCase(c);
				}

				image = getImageFromPrefix(image);
			}
		}

		// With a positive maxHeight the result is recomputed from the original prefix with the
		// default extension and that height.
		if (maxHeight > 0)
		{
			image = getImageFromPrefix(prefix, DEFAULT_IMAGE_FORMAT, maxHeight);
		}

		return image;
	}

	// Retourne le nom binaire d'un fichier image
	public String getImageFromPrefix(String prefix)
	{
		final LyEnvironment environment = getEnvironment();

		// A missing or blank LY_DEFAULT_IMAGE_HEIGHT gives -1, meaning no size suffix; a
		// non-numeric value throws NumberFormatException.
		String maxHeight = environment.getResource("LY_DEFAULT_IMAGE_HEIGHT");

		int heightVal = -1;
		if (maxHeight != null && maxHeight.trim().length() > 0)
		{
			heightVal = Integer.parseInt(maxHeight);
		}

		// The same value is used for width and height, e.g. "24" gives a 24 by 24 bound.
		return getImageFromPrefix(prefix, DEFAULT_IMAGE_FORMAT, heightVal, heightVal);
	}

	// Retourne le nom binaire d'un fichier image
	public final String getImageFromPrefix(String prefix, String extension, int maxHeight)
	{
		// Width -1 means only the height goes into the size suffix.
		return getImageFromPrefix(prefix, extension, -1, maxHeight);
	}

	/**
	 * @param prefix ex: "sample_nopictures.gif" ou "sample_nopictures"
	 * @param extension (ignoree si le prefix contient deja son extension) : ".gif"
	 * @param maxWidth optionnel : -1
	 * @param maxHeight optionnel : -1
	 */
	public String getImageFromPrefix(String prefix, String extension, int maxWidth, int maxHeight)
	{
		StringBuffer buffer = new StringBuffer();

		LyEnvironment environment = getEnvironment();

		// A file name known to the environment wins; otherwise the prefix is used, with the
		// extension added only when the prefix has no dot, e.g. "save" becomes "save.gif".
		String filename = environment.getImageFileName(prefix);
		if (filename != null)
		{
			buffer.append(filename);
		}
		else
		{
			buffer.append(prefix);
			if (extension != null)
			{
				if (! (prefix.indexOf('.') >= 0))
				{
					buffer.append(extension);
				}
			}
		}

		// Size bounds are encoded into the name with the LyString separators; the width is
		// included only when it is positive.
		if (maxHeight > 0)
		{
			LyString string = environment.getString();
			buffer.append(string.VISIBLE_SEP3);
			if (maxWidth > 0)
			{
				buffer.append(maxWidth).append(string.VISIBLE_SEP2);
			}
			buffer.append(maxHeight).append(string.VISIBLE_SEP3_BIS);
		}

		return buffer.toString();
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Service d'identification des LyObject
	////////////////////////////////////////////////////////////////////////////////////

	public LyObjectId getObjectId(String objectId)
	{
		final LyApplication application = getApplication();

		return new LyObjectId(application, objectId);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Affichage d'une erreur a l'utilisateur
	////////////////////////////////////////////////////////////////////////////////////

	public void showWarning(String s)
	{
		// Unlike showError, this requires a view manager to exist.
		final LyViewManager viewManager = getViewManager();
		viewManager.showWarning(getView(), s);
	}

	// Affiche l'erreur
	public void showError(String s)
	{
		final LyViewManager viewManager = getViewManager();
		if (viewManager != null)
		{
			viewManager.showError(getView(), s);
		}
	}

	public void showError(LyObject target, LyError error)
	{
		final LyEnvironment environment = getEnvironment();

		// A null error is only logged, so no dialog appears.
		if (error == null)
		{// Ceci arrive parfois pour des exceptions
			environment.logError("BF AppEngine : null error thrown on controller "+this);
			return;
		}

		String message = error.getMessage();
		Object[] args = error.getArgs();
		// The error message is a key, resolved with the error's arguments into the displayed text.
		message = environment.getMessage(message, args);
		showError(message);
	}

	public void clearViewCache()
	{
		// Frees the component and drops the builder so the next getComponent rebuilds both;
		// _builderClass is kept, so the same builder type is used again.
		if (_component != null)
		{
			_component.free();
		}

		_component = null;
		_builder = null;
	}

	// Utiliser ceci au debut de la methode run d'un Demon
	protected void startRun()
	{
		final LyApplication application = getApplication();

		// 	Positionner la session couramment active dans l'application avant
		// d'executer l'action par exemple
		application.setCurrentSession(_session);
	}

	protected void endRun()
	{
		final LyApplication application = getApplication();
		application.setCurrentSession(null);
	}

	/**
	 * Les erreurs seront affichees par le controlleur qui a la vue.
	 * En principe le "boss"
	 */
	protected void showErrors()
	{
		// Errors go up to the root controller; a root with no parent hands them to the root of the
		// parent session's last view controller.
		if (_parent != null)
			_parent.showErrors();
		else
		{
			LyDataSession parentSession = getSession().getParent();
			if (parentSession instanceof LySession)
			{
				LyController controller = ((LySession) parentSession).getLastViewController();
				if (controller == null)
					return;
				while (controller.getParent() != null)
				{
					controller = controller.getParent();
				}

				controller.showErrors();
			}
		}
	}

	public void setIdle(boolean idle)
	{
		_idle = idle;
	}

	public boolean isIdle()
	{
		// Idle when either the controller's own flag or its session is idle.
		if (_idle == false && _session.isIdle() == false)
			return false;
		return true;
	}

	public boolean hasViewController()
	{
		// Always true here.
		return true;
	}

	public Object getKeyValue(String key)
	{
		// Key lookup climbs the parent chain, and the root controller asks its session.
		if (_parent != null)
			return _parent.getKeyValue(key);
		return _session.getKeyValue(key);
	}

	/////////////////////////////////////////////
	// Objet utilisateur libre
	////////////////////////////////////////////

	public final Object getUserData()
	{
		return _userData;
	}

	public final void setUserData(Object userData)
	{
		_userData = userData;
	}
}
