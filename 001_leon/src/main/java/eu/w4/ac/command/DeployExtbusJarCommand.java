/*
 * Saves the application and runs a preferences-defined Ant target to deploy the external bus jar,
 * showing a progress bar meanwhile. processAction checks the two required preferences, then stores
 * the session and parent in fields and starts a thread on this object. run drives the bar through
 * the save (to 50) and jar generation (to 100), reports an error or success and clears the fields.
 * Showing and freeing the bar go through execGui rather than being done directly on the worker
 * thread.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.StudioUtils;

import java.util.HashMap;
import java.util.Map;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.control.LyWaitController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

public class DeployExtbusJarCommand implements LyProcessActionInterface, Runnable {

	/**
	 * run and generatingApplicationJarFile read these fields, and run sets them back to null when
	 * it finishes.
	 */
	protected LySession _session;
	protected LyController _controller;
	protected LyWaitController _waitController;
	protected LyEnvironment _environment;

	@Override
	public LyController processAction(LySession session, LyController parent,
	                                  LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		// These must be set before the thread starts, since run reads them.
		this._session = session;
		this._controller = parent;

		LyEnvironment env = this._session.getEnvironment();
		String targetAnt = env.getEnv("ANT_DEPLOY_EXT_BUS_TARGET");

		// A null or blank setting stops here with the preferences dialog open; nothing is saved.
		if ((targetAnt == null) || (targetAnt.trim().length() == 0)) {
			StudioUtils.showPreferencesDialog(this._session, "MSG_MISSING_ANT_DEPLOY_EXT_BUS_TARGET", "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_PREF_ANT");
			return null;
		}

		String extDir = env.getEnv("W4_EXTBUS_BASE_DIR");

		if ((extDir == null) || (extDir.trim().length() == 0)) {
			StudioUtils.showPreferencesDialog(this._session, "MSG_MISSING_W4_EXTBUS_BASE_DIR", "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4");
			return null;
		}

		Thread t = new Thread(this);
		t.start();
		return null;
	}

	public void run() {
		// initialisation
		this._environment = this._session.getEnvironment();
		LyAction action = this._session.getApplication().getAction("_startWebWaiting");
		this._waitController = new LyWaitController(this._session, this._controller, action, 0, 100, 40, -1);

		// display The waiting bar
		LyViewManager viewManager = this._session.getViewManager();
		viewManager.execGui(new Runnable() {
			public void run() {
				DeployExtbusJarCommand.this._waitController.showView();
			}
		});
		LyWaitBehavior behavior = (LyWaitBehavior) this._waitController.getBehavior();

		// Save the data.
		behavior.setWaitLabel(this._waitController, this._environment.translate("START_WAIT_SAVE_DATA"));
		GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
		// Jar generation only runs when this save succeeds.
		boolean ok = saveCommand.save(this._session, false, true, false);

		// generate Jar Application
		boolean failure = false;
		// A non-null message marks an error and is shown below.
		String message = null;
		behavior.setWaitValue(this._waitController, 50);
		if (ok) {
			try {
				message = generatingApplicationJarFile(this._session);
			} catch (Exception e) {
				// The exception text becomes the error. If it is null, the generic failure key is used.
				message = e.getLocalizedMessage();
				if (message == null)
					message = "ERR_EXT_BUS_DEPLOYMENT_FAILURE";
			}
		}

		// End: wait for redisplay.

		behavior.setWaitValue(this._waitController, 100);
		wait(1000);

		if (message != null) {
			SessionBehavior.showError(message);
			failure = true;
		}

		// close the waiting bar.
		viewManager.execGui(new Runnable() {
			public void run() {
				DeployExtbusJarCommand.this._waitController.free();
			}
		});

		// When the save fails, message stays null, so neither an error nor the success warning is
		// shown.
		if ((!failure) && ok)
			SessionBehavior.showWarning("EXT_BUS_DEPLOYMENT_DONE");

		this._session = null;
		this._controller = null;
		this._environment = null;
	}

	/**
	 * Returns null on success, or the ERR_EXT_BUS_DEPLOYMENT_FAILURE key when the target is
	 * missing or callAntTarget returns false.
	 */
	protected String generatingApplicationJarFile(LySession session) {
		LyWaitBehavior behavior = (LyWaitBehavior) this._waitController.getBehavior();
		behavior.setWaitLabel(this._waitController, this._environment.translate("START_WAIT_GENERATE_JAR_FILE"));

		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();

		AntBuildUtil antUtil = sessionBehavior.getAntUtil(session);

		String antTarget = session.getEnvironment().getEnv("ANT_DEPLOY_EXT_BUS_TARGET");

		Map<String, String> properties = new HashMap<>();
		properties.put("studio.tmp.dir", StudioUtils.getStudioTempDirectory(session.getEnvironment()));

		if (antTarget == null) {
			this._environment.logError("STUDIO: Missing ant target definition for jar generation in preferences");
			return "ERR_EXT_BUS_DEPLOYMENT_FAILURE";
		}

		if (!antUtil.callAntTarget(antTarget, properties)) {
			return "ERR_EXT_BUS_DEPLOYMENT_FAILURE";
		}

		behavior.setWaitValue(this._waitController, 100);

		return null;
	}

	/**
	 * The int parameter makes this a separate overload from Object.wait(long), so wait(1000) calls
	 * this method and needs no monitor; an interruption just ends the sleep early.
	 */
	protected void wait(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}
}
