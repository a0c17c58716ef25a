/*
 * Shows a wait notice made of a gauge, a label and an icon, and refreshes it from a background
 * thread while a wait behavior reports progress. initArea starts the thread only when a behavior
 * exists. Each cycle of run passes an updater to the view manager's execGui, which calls reset to
 * copy the behavior's value, label and icon into the notice and then calls increaseOffset.
 * free(parent) sets _updateDelay to -1, which ends that loop. endWait hides the view, invokes the
 * follow-up actions when ok is true, then frees the controller.
 */
package leon.control;

import java.util.Date;

import leon.app.LyDataSession;
import leon.app.LyGetSessionInterface;
import leon.app.LySession;
import leon.app.behaviorinterface.LyWaitBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyWaitBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyComponent;
import leon.view.LyGauge;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyNotice;
import leon.view.LyViewManager;

public class LyWaitController extends LyAreaController implements Runnable {

	public static final String __VERSION =
		"$Id: LyWaitController.java 31261 2011-05-31 14:45:11Z pdupont $";

	/**
	 * Milliseconds between refreshes. It is volatile because free writes it while the update
	 * thread reads it, and any value of zero or below stops the loop.
	 */
	protected volatile long _updateDelay;
	protected int _min;
	protected int _max;
	protected int _nCols;
	protected int _nRows;
	protected Thread _thread;

	public LyWaitController(LySession session,
							LyController parent,
							LyAction action,
							LyClassInfo classInfo,
							LyObjectList context) {
		super(session, parent, action, context);
		// Defaults are set first so that the action's min and max replace the 0..100 range.
		initWaitController();
		if (_action != null) {
			_min = _action.getMin();
			_max = _action.getMax();
		}
	}


	public LyWaitController(LySession session,
							LyController parent,
							LyAction action,
							int min,
							int max,
							int nCols,
							int nRows) {
		// No context is passed, and rows and columns come from the arguments instead of the -1
		// defaults.
		super(session, parent, action, null);
		initWaitController();
		_min = min;
		_max = max;
		_nRows = nRows;
		_nCols = nCols;
	}

	protected void initWaitController() {
		_updateDelay = 150;
		_min = 0;
		_max = 100;
		// -1 for rows and columns is what stays when no size is given, as in the first
		// constructor.
		_nRows = -1;
		_nCols = -1;
		setName(_action.getName());
	}


	public boolean isViewResizable() { return false; }

	public Class<?> getBehaviorInterface() { return LyWaitBehaviorInterface.class; }

	protected void initArea() {
		super.initArea();
		if (isFreed()) { return; }
		_initialized = false;
		if (getBehavior() != null) {
			// Without a behavior no thread is started, so the notice keeps whatever it was built
			// with.
			_thread = new Thread(this, "BF AppEngine : waiting action thread");
			_thread.start();
		}
		_initialized = true;
	}

	/**
	 * Synchronized with free so a refresh cannot interleave with teardown; a freed controller
	 * returns at once.
	 */
	public synchronized void reset() {
		if (isFreed()) {return;}
		super.reset();
		LyWaitBehaviorInterface behavior = (LyWaitBehaviorInterface)getBehavior();
		if (behavior != null) {
			LyGauge gauge = getGaugeComponent();
			LyLabel label = getLabelComponent();
			LyIcon icon = getIconComponent();
			int value = behavior.getWaitValue(this);
			String str = behavior.getWaitLabel(this);
			String image= behavior.getWaitIcon(this);
			if (gauge != null) { gauge.setNValue(value); }
			// A null label leaves the current one (the action's name) unchanged.
			if (label != null && str != null) { label.setLabel(str); }
			if (icon != null && image != null) {
				icon.setImage(image);
			}
		}
	}

	public void showView() {
		LyWaitBehaviorInterface behavior = (LyWaitBehaviorInterface)getBehavior();
		// The behavior is told to start before the view appears.
		if (behavior != null) { behavior.startWaiting(this); }
		super.showView();
	}

	public void endWait(boolean ok) {
		hideView();
		if (ok) { invokeNextActions(); }
		free();
	}

	/**
	 * Each sub-action of this action is invoked, in index order, under the parent of the view
	 * controller. The result holds one entry per sub-action, so an action with none gives an empty
	 * array.
	 */
	public LyController[] invokeNextActions() {
		LySession session = getSession();
		int n = _action.getActionCount();
		LyViewController viewController = getViewController();
		LyController[] controllers = new LyController[n];
		for (int i = 0; i < n; i++) {
			LyAction action = _action.getAction(i);
			controllers[i] = session.invokeAction(viewController.getParent(),
									   action, null, null, true);
		}
		return controllers;
	}

	public synchronized void free(LyController parent) {
		// Only the owning parent can free this controller; calls with any other parent are
		// ignored.
		if (_parent != parent) { return; }
		// Setting -1 makes run's loop condition false, so the thread exits after its current
		// cycle.
		_updateDelay = -1;
		LyWaitBehaviorInterface behavior = (LyWaitBehaviorInterface)getBehavior();
		if (behavior != null) { behavior.endWaiting(this); }
		super.free(parent);
	}

	/**
	 * Runs through execGui; it refreshes the notice before advancing the behavior's offset.
	 */
	class _LyWaitControllerUpdater implements Runnable, LyGetSessionInterface {
		public void run() {
			LyWaitBehaviorInterface behavior = (LyWaitBehaviorInterface)getBehavior();
			reset();
			if (behavior != null) {
				behavior.increaseOffset(LyWaitController.this);
			}
		}
		public LyDataSession getSession() { return LyWaitController.this.getSession(); }
	}

	public void run() {
		if (isFreed()) { return; }
		startRun();
		_LyWaitControllerUpdater updater = new _LyWaitControllerUpdater();
		LyViewManager viewManager = getViewManager();
		// With the default delay of 150, each cycle posts one update and sleeps 150 ms, giving
		// about six or seven refreshes per second.
		while (_updateDelay > 0) {
			viewManager.execGui(updater, true);
			try {
				// Checked again because free may have changed the delay during the GUI update.
				if (_updateDelay > 0) { Thread.sleep(_updateDelay); }
			} catch (Exception e) {
				// A failed or interrupted sleep is logged and the loop goes on.
				getEnvironment().writeException(e);
			}
			setLastModified(new Date().getTime());
		}
		endRun();
	}

	protected LyBuilder getDefaultBuilder() { return new LyWaitBuilder(this); }

	public LyGauge getGaugeComponent() {
		LyComponent area = getComponent();
		// All three lookups use the id "<controller id>_notice"; when no notice is found they
		// return null, and reset checks for that.
		String id = getId() + "_notice";
		LyNotice notice = (LyNotice)area.getComponent(id);
		return (notice == null)? null : notice.getGauge();
	}

	public LyIcon getIconComponent() {
		LyComponent area = getComponent();
		String id = getId() + "_notice";
		LyNotice notice = (LyNotice)area.getComponent(id);
		return (notice == null)? null : notice.getIcon();
	}

	public LyLabel getLabelComponent() {
		LyComponent area = getComponent();
		String id = getId() + "_notice";
		LyNotice notice = (LyNotice)area.getComponent(id);
		return (notice == null)? null : notice.getLabel();
	}

	public boolean canClose(boolean showMessage) {
		// The wait can be closed unless its action carries MARK_NO_COMMANDS; showMessage is not
		// used.
		return !_action.hasMark(LyAction.MARK_NO_COMMANDS);
	}

	public void setUpdateDelay(long delay) { _updateDelay = delay; }
	public int getNMin() { return _min; }
	public int getNMax() { return _max; }
	public int getNRows() { return _nRows; }
	public int getNCols() { return _nCols; }
}
