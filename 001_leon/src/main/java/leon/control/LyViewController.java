package leon.control;

import java.util.Stack;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.data.LyWorkSpace;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * An abstract view controller.
 */

public abstract class LyViewController
	extends LyController
	implements LyContextInterface, LyQuestionAnswerInterface
{

// --------------------------------------------------------------------------------------------------------------------
// Class variables
// --------------------------------------------------------------------------------------------------------------------

	public static final String __VERSION = "$Id: LyViewController.java 41460 2012-11-08 16:34:27Z nhamon $";

	/**
	 * Controller levels, from root (0) to third (3).
	 */
	public static final int LEVEL_ROOT      = 0;
	public static final int LEVEL_PRIMARY   = 1;
	public static final int LEVEL_SECONDARY = 2;
	public static final int LEVEL_THIRD     = 3;

	/** demand when exiting */
	public static final String DEMAND_EXIT    = "_exit".intern();
	/** demand to close view */
	public static final String DEMAND_CLOSE   = "_close".intern();
    /** demand to hide view */
    public static final String DEMAND_HIDE    = "_hide".intern();
	/** demand to open version dialog box */
	public static final String DEMAND_VERSION = "_version".intern();
	/**
	 * Every DEMAND_ constant is interned because actionDemand compares the interned demand source
	 * with ==. A new constant must be interned too, or it never matches.
	 */
	public static final String DEMAND_ABOUT   = "_about".intern();
	/** demand to open the log view */
	public static final String DEMAND_LOG     = "_log".intern();
	/** demand to update the view */
	public static final String DEMAND_UPDATE  = "_update".intern();

// --------------------------------------------------------------------------------------------------------------------
// Instance variables
// --------------------------------------------------------------------------------------------------------------------

	LyAreaController _areaController = null;
	/**
	 * Null when there are no sons. removeSon resets it to null when the last son leaves.
	 */
	Vector<LyViewController> _sons = null;
	boolean _freeOnClose = true;
	boolean _viewInitialized = false;
	boolean _shown = false;

	protected Thread _printThread = null;
	/**
	 * True only during controllerShown in showView, after the first show.
	 */
	protected boolean _inShowProcess = true;

	protected Stack<LyViewController> _subControllerStack;

	protected boolean _updated;

// --------------------------------------------------------------------------------------------------------------------
// Constructor
// --------------------------------------------------------------------------------------------------------------------

	public LyViewController(LySession session, LyController parent)
	{
		this(session, parent, null);
	}

	public LyViewController(LySession session, LyController parent, LyAreaController areaController)
	{
		// The id derives from the area id, e.g. area "orders" gives "view_orders". It is null
		// without an area.
		super(session, parent, areaController == null ? null : "view_"+areaController.getId()); //$NON-NLS-1$

		if (parent != null)
		{
			LyViewController viewController = parent.getViewController();
			if (viewController != null)
				viewController.addSon(this);
		}

		if (areaController != null)
			setAreaController(areaController);
	}

// --------------------------------------------------------------------------------------------------------------------
// Class methods
// --------------------------------------------------------------------------------------------------------------------

// --------------------------------------------------------------------------------------------------------------------
// Instance methods
// --------------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the area controller associated to this controller.
	 * @return area controller
	 */

	public LyAreaController getAreaController()
	{
		return _areaController;
	}

	/**
	 * Sets the area controller associated to this controller.
	 * Mutual dependency between both controllers is done.
	 * @param areaController area controller
	 */

	public void setAreaController(LyAreaController areaController)
	{
		// Links both ways and makes this controller the area's parent. setName calls getView, so
		// the root view component is created here.
		_areaController = areaController;

		if (_areaController != null)
		{
			_areaController.setViewController(this);
			_areaController.setParent(this);
			setName(_areaController.getName());
		}
	}

	/**
	 * Initializes the view components if not done.
	 */

	public void initialize()
	{
		initView();
	}

	/**
	 * Initializes the view components if not done.
	 */

	protected void initView()
	{
		// Runs once. clearViewCache resets the flag so the next show initializes again.
		if (_viewInitialized)
			return;
			
		if (_areaController != null)
			_areaController.initArea();

		_viewInitialized = true;
		_updated = true;
	}

	/**
	 * Free this view controller.
	 */

	public void free()
	{
		// Freeing twice throws.
		if (isFreed())
			throw new IllegalStateException("BF AppEngine : controller "+this+" was already freed");

		// Order matters. The controller goes idle first, then hideView closes shown sons and hides
		// the view before the remaining sons are freed.
		setIdle(true);
		hideView(true);

		LyViewController son;

		int n = getSonsCount();
		// Sons are freed from last to first because each son's free removes it from _sons through
		// removeSon. Iterating backwards keeps the remaining indexes valid.
		for (int i = n-1; i >= 0; i--)
		{
			son = getSon(i);
			if (!son.isFreed())
				son.free();
		}

		_subControllerStack = null;
		_sons = null;

		if (_parent != null)
		{
			LyViewController viewController = _parent.getViewController();
			if (viewController != null)
				viewController.removeSon(this);
		}

		if (_areaController != null)
		{
			// An area on an area stack frees the whole stack, not just itself.
			if (_areaController.getAreaStackController() != null)
				_areaController.getAreaStackController().freeAreaStack();
			else
				_areaController.free(this);

			_areaController = null;
		}

		if (!isFreed()) // free area controller can fire a free event
			super.free();
	}

	/**
	 * Subscribes a new son to this view controller.
	 * @param son son
	 */

	protected void addSon(LyViewController son)
	{
		if (son == null)
			throw new IllegalArgumentException("BF AppEngine : controller can't be null");

		if (_sons == null)
			_sons = new Vector<LyViewController>(1);

		_sons.addElement(son);
		if (_areaController != null)
			_areaController.sonAdded(son);
	}

	/**
	 * Unsubscribes a son from this view controller.
	 * @param son son
	 */

	protected void removeSon(LyViewController son)
	{
		if (son == null)
			throw new IllegalArgumentException("BF AppEngine : controller can't be null");

		// An unknown son is logged, not thrown. The area is told only about an actual removal.
		if (_sons != null && _sons.contains(son))
		{
			_sons.removeElement(son);

			if (_sons.size() == 0)
				_sons = null;

			if (_areaController != null)
				_areaController.sonRemoved(son);
		}
		else
			getEnvironment().logError("BF AppEngine : controller "+son+" unknown");
	}

	/**
	 * Returns the number of sons subscribed to this view controller.
	 * @return number of sons
	 */

	public int getSonsCount()
	{
		return _sons == null ? 0 : _sons.size();
	}

	/**
	 * Returns a son through its index.
	 * @param index index between 0 and sonsCount - 1
	 * @return son at index
	 */

	public LyViewController getSon(int index)
	{
		// With no sons _sons is null and this throws, so check getSonsCount first.
		return _sons.elementAt(index);
	}

	/**
	 * Asks if the user wants to stop current print job. Question answer
	 * will be used calling exit (true) or close (false) after.
	 * @param doExit exit when true, close when false
	 */

	protected void askPrintStop(boolean doExit)
	{
		LyEnvironment env = getEnvironment();
		LyViewManager viewManager = getViewManager();

		String message = env.getMessage("LY_CONFIRM_PRINT_STOP"); //$NON-NLS-1$
		viewManager.askQuestion(getView(), message, this, doExit);
	}

	/**
	 * Processes the answer to askPrintStop query.
	 * Interrupts the print threads and closes or exits when answered positively.
	 * @param question true if question was answered positively, false if negatively
	 * @param clientData Boolean given to askQuestion, true to exit
	 */

	public void questionAnswer(boolean question, Object clientData)
	{
		// clientData must be the Boolean passed to askQuestion by askPrintStop.
		boolean doExit = ((Boolean)clientData).booleanValue();

		// A negative answer does nothing. The view stays open and printing continues.
		if (question == true)
		{
			if (doExit == false)
			{
				interruptPrintThread();
				close();
			}
			else
			{
				// Exiting interrupts every print thread of the session, while closing interrupts
				// only this controller's.
				LySession session = getSession();
				session.interruptPrintThreads();
				exit();
			}
		}
	}

	/**
	 * Returns this view controller.
	 */

	public LyViewController getViewController()
	{
		return this;
	}

	/**
	 * Returns the root view component associated with self.
	 * For performance purpose, the root view component is
	 * created when first asked to return it.
	 */

	public LyView getView()
	{
		return (LyView)getComponent();
	}

	/**
	 * Shows the root view component, initializing the view if not done.
	 */

	public void showView()
	{
		if (isFreed())
			return;

		// The first show initializes. Later shows refresh the area only while _updated is false.
		if (!_viewInitialized)
			initView();
		else if(!_updated)
			_areaController.update();
			
		LySession session = getSession();
		// The flag is true only while the session handles controllerShown.
		setInShowProcess(true);
		session.controllerShown(this);
		setInShowProcess(false);
		setVisible(true);
	}

	/**
	 * Hides the root view component if not already hidden.
	 * @param free clear cache and free view when true
	 */

	public void hideView(boolean free)
	{
		if (_shown)
		{
			LySession session = getSession();
			session.controllerHidden(this);
			if (_sons != null)
			{
				// A copy is iterated because closing a son can remove sons from _sons. The
				// contains check skips any son already removed by an earlier close.
				Vector<LyViewController> sons = new Vector<LyViewController>(_sons);
				int count = sons.size();

				for (int i = count - 1; i >= 0; i--)
				{
					LyViewController son = sons.elementAt(i);
					if (_sons != null && _sons.contains(son))
						son.close();
				}
			}
			setVisible(false);
		}

		// Runs even when not shown. clearViewCache acts only on an invisible view.
		if (free)
			clearViewCache();
	}

	/**
	 * Returns whether this controller is shown or not.
	 * @return true is shown, false otherwise.
	 */

	public boolean isShown()
	{
		return _shown;
	}

	/**
	 * Closes the view and frees the controller if freeOnClose is true.
	 */

	public void close()
	{
		LyViewManager viewManager = getViewManager();
		// A root controller exits the whole session, unless the view manager has MOD_APP_SERVER or
		// the environment sets LY_SILENT_GUI.
		if (_parent == null &&
			(!viewManager.hasProperty("MOD_APP_SERVER")) &&
			(getEnvironment() == null || !getEnvironment().testEnv("LY_SILENT_GUI")))
			getSession().exit();
		else
		{
			//check if there is some print thread, if true, ask before...
			if (hasPrintThread())
			{
				// Closing waits for the answer. A positive answer clears the print thread and
				// calls close again, which then proceeds.
				askPrintStop(false);
				return;
			}

			LyController parent = getParent();
			if (getFreeOnClose())
			{
				// When the area refuses to be freed, the view stays open and is not hidden.
				if (_areaController == null || _areaController.canFree(true))
					free();
			}
			else
				hideView();

			if (parent instanceof LyDashboardController)
				((LyDashboardController)parent).updateWindowMenu();
		}
	}

	/**
	 * Gets the number of threads that are 'print'ing. If there are none,
	 * then close the session. Else, ask the user if its ok to stop them.
	 */

	public void exit()
	{
		LySession session = getSession();
		int nThreads = session.getPrintThreadCount();

		// With no print threads the session closes at once. Otherwise the user is asked first.
		if (nThreads <= 0)
			session.close();
		else
			askPrintStop(true);
	}

	/**
	 * Handle demand by giving it to the appropriate pebble.
	 * @param demand demand to handle
	 */

	public synchronized void demandPerformed(LyDemand demand)
	{
		if (isFreed())
			return;

		LyBehaviorInterface behaviorInterface = getBehavior();
		LySession session = getSession();
		LyApplication application = session.getApplication();
		// The application's current session is switched to ours for the demand and restored in
		// finally. A previous session that has since closed is not restored.
		LyDataSession previousSession = application.getCurrentSession();

		try
		{
			application.setCurrentSession(session);

			if (behaviorInterface == null)
				behaviorInterface = _areaController.getBehavior();

			if (behaviorInterface != null && behaviorInterface.handleDemand(this,demand))
				return;

			super.demandPerformed(demand);

			// Apart from view activation, a demand must not leave a transaction pending. If this
			// controller was freed during handling, the error goes through the view manager. The
			// exception thrown here ends in session.handleException.
			if ((!(demand instanceof LyActivateViewDemand)) && session.hasTransaction())
			{
				LyEnvironment env = getEnvironment();
				String message = env.getMessage("LY_ER_REMAINING_PENDING_TRANSACTION"); //$NON-NLS-1$

				if (isFreed())
					getViewManager().showError(null, message);
				else
					showError(message);

				throw new IllegalStateException("BF AppEngine : Remaining pending transaction(s)");
			}
		}
		catch (Throwable t)
		{
			session.handleException(t);
		}
		finally
		{
			if (previousSession != null && (!previousSession.isClosed()))
				application.setCurrentSession(previousSession);
		}
	}

	/**
	 * Processes closing demands and click demands on close, help, exit and update.
	 * @param demand demand to process.
	 */

	public void actionDemand(LyActionDemand demand)
	{
		if (isFreed())
			return;

		// closing demand
		if (demand.getType() == 3)
		{
			close();
			return;
		}

		// click demand
		if (demand.getType() == 1)
		{
			String id = demand.getSource().intern();

			if (id == DEMAND_CLOSE)
			{
				// Unlike close, this root rule does not consider LY_SILENT_GUI. exit still asks
				// about running prints.
				if (_parent == null && !getViewManager().hasProperty("MOD_APP_SERVER"))
					exit();
				else
					close();

				return;
			}
			else if (id == DEMAND_HELP)
			{
				_areaController.actionDemand(demand);
				return;
			}
			else if (id == DEMAND_EXIT)
			{
				getSession().exit();
				return;
			}
			else if (id == DEMAND_UPDATE)
			{
				_areaController.update();
				return;
			}
		}

		super.actionDemand(demand);
	}

	/**
	 * Returns value of freeOnClose.
	 * @return freeOnClose
	 */

	public boolean getFreeOnClose()
	{
		return _freeOnClose;
	}

	/**
	 * Sets freeOnClose to value.
	 * @param freeOnClose new value
	 */

	public void setFreeOnClose(boolean freeOnClose)
	{
		_freeOnClose = freeOnClose;
	}

	/**
	 * Returns the view area associated to this controller.
	 * @return view area
	 */

	public LyArea getViewArea()
	{
		LyView view = getView();
		return view.getArea();
	}

	/**
	 * Sets the view area associated to this controller.
	 */

	public void setViewArea(LyArea area)
	{
		LyView view = getView();
		view.setArea(area);
	}

	public long getLastModified()
	{
		// The area controller's value, when present, replaces the stored one.
		if (_areaController != null)
			_lastModified = _areaController.getLastModified();
		
		return _lastModified;
	}


// --------------------------------------------------------------------------------------------------------------------
// Overloading LyController abstract methods
// --------------------------------------------------------------------------------------------------------------------

	/**
	 * Sets the main context of workspace set to the area controller.
	 * @param workspace workspace to set
	 */

	public boolean setContext(LyWorkSpace workspace)
	{
		if (_areaController != null)
			return _areaController.setContext(workspace);

		return false;
	}

	/**
	 * Returns the main given workspace.
	 * @return workspace of the area controller, null if none
	 */

	public LyWorkSpace getContext()
	{
		if (_areaController != null)
			return _areaController.getContext();
		else
			return null;
	}

	/**
	 * Clear component cache.
	 */
	public void clearViewCache()
	{
		// Only an invisible view with an area controller is freed. Otherwise the cache is kept.
		if(_areaController!=null && _component!=null && ! ((LyView)_component).isVisible())
		{
			// Cleanup view
			LyView view = (LyView)_component;
			view.free();

			// Reset flag
			_viewInitialized = false;

			super.clearViewCache();

			if(_areaController!=null)
				_areaController.clearViewCache();
		}
	}

	/**
	 * Interrupt print thread.
	 */
	public void interruptPrintThread()
	{
		if(_printThread!=null)
		{
			_printThread.stop();
			// Clearing the reference makes hasPrintThread return false, so a following close
			// proceeds.
			_printThread = null;
		}
	}

	/**
	 * Set print thread
	 * @param thread thread to set
	 */
	public void setPrintThread(Thread thread)
	{
		_printThread = thread;
	}

	/**
	 * Returns true if a print thread is set, false otherwise.
	 * @return true if print thread set, false otherwise.
	 */
	public boolean hasPrintThread()
	{
		if (_printThread == null)
			return false;
		else
			return true;
	}

	/**
	 * Get the environment associated to this controller.
	 * @return environment of this controller (the one of the area
	 * controller if available and if not freed)
	 */
	public LyEnvironment getEnvironment()
	{
		// A freed area controller's environment is never used.
		if (_areaController != null && !_areaController.isFreed())
			return _areaController.getEnvironment();
		else
			return super.getEnvironment();
	}

	public void setIdle(boolean idle)
	{
		if (_areaController != null)
			_areaController.setIdle(idle);

		super.setIdle(idle);
	}

	protected void setVisible(boolean v)
	{
		// Ignored before initialization or while the view is freeing or freed. _shown changes only
		// when the view itself changed.
		if (!_viewInitialized)
			return;

		LyView view = (LyView)_component;
		
		if (view == null || view.isFreeing() || view.isFreed())
			return;
		
		view.setVisible (v);
		
		_shown = v;
		// This controller is notified before its area controller.
		visibilityChanged(v);
		if (_areaController != null && (! _areaController.isFreed()))
			_areaController.visibilityChanged(v);
	}

	protected void setLocation(int x, int y)
	{
		if (!_viewInitialized)
			return;

		LyView view = (LyView)_component;
		
		if (view == null || view.isFreeing() || view.isFreed())
			return;
		
		view.setLocation (x,y); 
	}

	public boolean hasSonShowing()
	{
		int count = getSonsCount();

		for (int i = count-1; i >= 0; i--)
		{
			LyViewController ctrl = getSon(i);
			if (ctrl != null && ! ctrl.isFreed() && ctrl.isShown())
				return true;
		}

		return false;
	}

	public boolean isInShowProcess()
	{
		return _inShowProcess;
	}

	public void setInShowProcess(boolean b)
	{
		_inShowProcess = b;
	}

	public Stack<LyViewController> getControllerStack()
	{
		return _subControllerStack;
	}

	public void setControllerStack(Stack<LyViewController> ctrlStack)
	{
		_subControllerStack = ctrlStack;
	}

	/**
	 * Sets the name of this controller.
	 * @param name the name of this controller
	 */
	public void setName(String name)
	{
		// getView builds the root component if needed. The view label is kept equal to the
		// controller name.
		LyView view = getView();

		super.setName(name);
		view.setLabel(name);
	}
}
