/*
 * Runs GUI refresh requests in batches on one background thread that a singleton owns. The public
 * add methods wrap their arguments in RefreshTask objects and pass them to addTask. addTask drops
 * a task equal to one already pending, then wakes the worker. The worker, holding LOCK, performs
 * the pending tasks in arrival order and clears the list. It then sleeps DELAY ms so that new
 * requests can merge, and waits on LOCK while the list is empty. Controller resets run on the
 * worker thread, while preview repaints and action setup are handed to the view manager's execGui.
 * getInstance starts the worker and freeInstance stops it.
 */
package eu.w4.ac.util;

import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;

import java.util.ArrayList;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.data.LyObject;
import leon.view.LyViewManager;

/**
 * The class StudioRefreshGUIQueue is used to run refresh 
 * in background.
 *
 */
public class StudioRefreshGUIQueue implements Runnable {
	
	/**
	 * Guards _singleton and _taskList, and is also the monitor that the worker waits on and that
	 * addTask and freeInstance notify.
	 */
	public static final Object LOCK = new Object();

	/**
	 * Milliseconds the worker sleeps after a batch, outside the lock, so that requests arriving in
	 * that pause are merged before the next batch.
	 */
	public static long DELAY = 100;
	public static long MAX_DELAY = 300;
	
	protected static StudioRefreshGUIQueue _singleton;
	
	/**
	 * Pending tasks in arrival order, with no two equal by their equals; read and changed only
	 * while LOCK is held.
	 */
	protected ArrayList<RefreshTask> _taskList;
	/**
	 * Read only in run's exception handler; when it is null or has no environment, the stack trace
	 * is printed instead.
	 */
	protected LySession _session;
	
	protected long lastAddedTime = 0;
	
	// DEBUG
	protected int degugEfficiency = 0;
	
	/**
	 * Constructor.
	 */
	protected StudioRefreshGUIQueue() {
		// Empty constructor.
	}
	
	/**
	 * Return a singleton for this queue.
	 * 
	 * @return a singleton
	 */
	public static StudioRefreshGUIQueue getInstance() {
		synchronized (LOCK) {
			if (_singleton == null) {
				_singleton = new StudioRefreshGUIQueue();
				// The list is assigned before the thread starts, and the thread cannot enter its
				// locked section until getInstance releases LOCK.
				_singleton._taskList = new ArrayList<RefreshTask>();
				Thread t = new Thread(_singleton);
				t.start();
			}
			return _singleton;
		}
	}
	
	/**
	 * Free the current singleton.
	 */
	public static void freeInstance() {
		synchronized (LOCK) {
			// The worker loop ends the next time it checks this field and finds it no longer refers to it.
			_singleton = null;
			LOCK.notifyAll();
		}
	}
	
	/**
	 * Perform a reset on a specified controller.
	 * 
	 * @param controller the controller to reset.
	 * @param full true to perform a full reset
	 */
	public void addReset(LyAreaController controller, boolean full) {
		if (controller == null)
			return;

		// addTask takes LOCK again; Java monitors are reentrant, so the nested lock does not
		// block.
		synchronized (LOCK) {
			addTask(new RefreshTaskController(controller, full));
		}
	}

	/**
	 * Repaint the preview panel.
	 * 
	 * @param panel the panel to repaint.
	 */
	public void repaintPreview(DnDPanelInterface panel) {
		if (panel == null)
			return;

		synchronized (LOCK) {
			addTask(new RefreshTaskDnDPanel(panel));
		}
	}

	/**
	 * Set action into the class preview pane.
	 * 
	 * @param command the command that will set action.
	 * @param selectedClass the selected class.
	 */
	public void setAction(GBuilderPreviewCommand command, LyObject selectedClass) {
		if (command == null)
			return;

		synchronized (LOCK) {
			addTask(new RefreshTaskSetAction(command, selectedClass));
		}
	}

	/**
	 * Add a task to the current queue of task.
	 * 
	 * @param task the task to add.
	 */
	protected void addTask(RefreshTask task) {
		if (task == null)
			return;
		
		synchronized (LOCK) {
			// contains relies on the tasks' equals. Two addReset(c, true) calls before a batch
			// leave one task, but addReset(c, false) then addReset(c, true) leave two, because the
			// full flag is part of equality.
			boolean found = _taskList.contains(task);
			if (!found) {
				_taskList.add(task);
				lastAddedTime = System.currentTimeMillis();
				LOCK.notifyAll();
			}
			else {
				// DEBUG
				degugEfficiency++;
			}
		}
	}
	
	/**
	 * Run the thread to watch the changes.
	 */
	@Override
	public void run() {

		// The loop ends once freeInstance clears the field or a newer singleton replaces this one.
		while (_singleton == this) {
			try {				
				
				boolean shallWait = false;
				synchronized (LOCK) {
					// Checked again under the lock, so a queue freed meanwhile does not run its
					// leftover tasks.
					if (_singleton == this && _taskList.size() > 0) {
						shallWait = true;
						
						// DEBUG
						if (degugEfficiency > 0) {
							System.out.println(new StringBuilder("Clear QUEUE : ").append(_taskList.size()).append(" efficiency : ").append(degugEfficiency).toString());
						}
						if (_taskList.size() > 1) 
							degugEfficiency++;
						
						// Perform the pending tasks, then clear them.
						for (int i = 0; i < _taskList.size(); i++) {
							RefreshTask task = _taskList.get(i);
							task.performTask();
						}
						_taskList.clear();
					}
				}
				
				// The sleep happens only after a batch actually ran.
				if (shallWait) {
					Thread.sleep(DELAY);
				}

				synchronized (LOCK) {
					// Waits only when nothing is pending, so tasks added during the sleep run on
					// the next turn. The timeout is 600000 ms, and a notifyAll from addTask or
					// freeInstance ends the wait early.
					if (_taskList.size() == 0)
						LOCK.wait(10 * 60 * 1000l);
				}

			}
			catch (Throwable t) {
				synchronized (LOCK) {
					if (_session != null && _session.getEnvironment() != null)
						_session.getEnvironment().writeException(t);
					else
						t.printStackTrace();
				}
			}
		}
	}

	/************************************************************************************/
	/*  MODELS                                                                      	*/
	/************************************************************************************/
	
	abstract class RefreshTask {
		public abstract void performTask();
	}
	
	class RefreshTaskController extends RefreshTask {

		protected LyAreaController _controller;
		protected boolean _full;
		
		public RefreshTaskController(LyAreaController controller, boolean full) {
			super();
			this._controller = controller;
			this._full = full;
		}

		public LyAreaController getController() {
			return _controller;
		}

		public boolean isFull() {
			return _full;
		}

		public void setFull(boolean full) {
			this._full = full;
		}
		
		@Override
		public void performTask() {
			// A controller freed between queuing and the batch is skipped.
			if (!_controller.isFreed()) {
				_controller.reset(isFull());
			}
		}
		
		@Override
		public boolean equals(Object compare) {
			if (compare instanceof RefreshTaskController) {
				RefreshTaskController task2 = (RefreshTaskController) compare;
				// Equal only for the same controller instance and the same full flag.
				if (task2.getController() == _controller && task2.isFull() == isFull())
					return true;
			}
			return false;
		}
		
		@Override
		public String toString() {
			return new StringBuilder(getClass().getName()).append(" : ").append(_controller).append(" (").append(isFull()).append(")").toString();
		}
	}
	
	class RefreshTaskDnDPanel extends RefreshTask implements Runnable {

		protected DnDPanelInterface _panel;
		
		public RefreshTaskDnDPanel(DnDPanelInterface panel) {
			super();
			this._panel = panel;
		}

		@Override
		public void performTask() {
			if (_panel == null || _panel.getArea() == null || _panel.getArea().isFreed())
				return;

			LyViewManager viewManager = _panel.getArea().getViewManager();
			// This task itself is the Runnable given to execGui, and run checks the area again
			// because it may be freed before execGui runs it.
			viewManager.execGui(this);
		}

		@Override
		public void run() {
			if (_panel == null || _panel.getArea() == null || _panel.getArea().isFreed())
				return;

			_panel.repaintPreview();
		}
		
		@Override
		public boolean equals(Object compare) {
			if (compare instanceof RefreshTaskDnDPanel) {
				RefreshTaskDnDPanel task2 = (RefreshTaskDnDPanel) compare;
				if (task2._panel == _panel)
					return true;
			}
			return false;
		}
		
		@Override
		public String toString() {
			return new StringBuilder(getClass().getName()).append(" : ").append(_panel).toString();
		}
	}
	
	class RefreshTaskSetAction extends RefreshTask implements Runnable {

		protected GBuilderPreviewCommand _command;
		protected LyObject _selectedClass;
		
		public RefreshTaskSetAction(GBuilderPreviewCommand command, LyObject selectedClass) {
			super();
			this._command = command;
			this._selectedClass = selectedClass;
		}

		@Override
		public void performTask() {
			if (_command == null)
				return;

			LyViewManager viewManager = _command.getViewManager();
			viewManager.execGui(this);
		}

		@Override
		public void run() {
			if (_command == null)
				return;

			_command.setAction(_selectedClass);
		}
		
		@Override
		public boolean equals(Object compare) {
			if (compare instanceof RefreshTaskSetAction) {
				RefreshTaskSetAction cmdCompare = (RefreshTaskSetAction) compare;
				// The command must be the same instance. The selected class matches by identity,
				// including both null, or by equals.
				if (_command != cmdCompare._command)
					return false;
				if (_selectedClass == cmdCompare._selectedClass)
					return true;
				if (_selectedClass != null && cmdCompare._selectedClass != null && _selectedClass.equals(cmdCompare._selectedClass))
					return true;
			}
			return false;
		}
		
		@Override
		public String toString() {
			return new StringBuilder(getClass().getName()).append(" : ").append(_selectedClass).toString();
		}
	}
	
}
