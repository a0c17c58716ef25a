/*
 * Runs the jar export of the current application in four steps. executeAction shows a form
 * prefilled with the last export folder, and userInputDemand, on validation, reads the folder and
 * the executable choice. It stores them in fields and starts a background thread on run(). run()
 * shows a wait dialog, saves the application data, calls generatingApplicationJarFile to run the
 * configured Ant target, and then reports an error or the jar name. The fields carry state between
 * these steps, so _session and _controller must be set before the thread starts, and _environment
 * and _waitController before the jar is built.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.GenerateWaitingBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.StudioUtils;

import java.util.HashMap;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * 
 * Command to generate the application jar file
 */
public class GenerateJARApplicationCommand extends LyUserInputBehavior
		implements Command, Runnable {

	/**
	 * Set at the start of run() and cleared at its end; generatingApplicationJarFile reads it, so
	 * it is only valid on the worker thread.
	 */
	protected LyEnvironment _environment;
	/**
	 * Output folder taken from the "_directory" field; passed to Ant as application.output.dir and
	 * shown in the success message.
	 */
	protected String _outFile;
	/**
	 * True only when the "_executable" field holds "executable_choice"; decides whether a main
	 * class is resolved.
	 */
	protected boolean _executable;
	/**
	 * Grandparent of the input form's controller, used as the parent of the wait dialog.
	 */
	protected LyController _controller;
	protected LyWaitController _waitController;

	/**
	 * Returns null on success or a message key on failure, so run() can tell the two apart.
	 */
	protected String generatingApplicationJarFile(LySession session) {
		LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();

		behavior.setWaitLabel(_waitController, _environment
				.translate("START_WAIT_GENERATE_JAR_FILE"));

		LyApplication application = session.getApplication();
		LyEnvironment env = session.getEnvironment();
		SessionBehavior sessionBehavior = (SessionBehavior) session
				.getSessionBehavior();
		AntBuildUtil antUtil = sessionBehavior.getAntUtil(session);
		String mainClass = null;

		LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
		LyObject currentApplication = currentApplicationId.getLogicalObject();

		// A main class is resolved only for an executable jar. Otherwise application.main.class is
		// passed as null and removed from the application's build.xml, so its jar_library runs.
		if (_executable) {
			String appliId = (String) currentApplication
					.getValue("application_id");

			LyObjectId specificMainId = (LyObjectId) currentApplication
					.getValue("application_specificmain");
			LyObject specificMain = specificMainId == null ? null
					: specificMainId.getLogicalObject();

			if (specificMain != null) {
				mainClass = (String) specificMain.getValue("java_id");
			}

			// No main class is recorded yet, so one is generated and stored. With application_id
			// "a.b" and a packageName parameter "main", the class goes into package "a.b.main";
			// without the parameter it goes into "a.b".
			if (mainClass == null) {
				LyAction action = application.getAction("generateMainClass");
				GenerateMainFileCommand command = new GenerateMainFileCommand();

				String className = null;
				String packageName = (String) action.getParameter("packageName");
				String copyright = env.getEnv("LY_DEFAULT_COPYRIGHT");

				if (packageName != null) {
					packageName = appliId + "." + packageName;
				} else {
					packageName = appliId;
				}

				LyObject mainFile = command.generateNewFile(session, currentApplication, action,
						className, packageName, copyright);

				// Saving the new main object on the application lets later executable builds reuse
				// it instead of generating another.
				currentApplication.setValue("application_specificmain",
						mainFile.getObjectId());
				currentApplication.set();

				mainClass = (String) mainFile.getValue("java_id");
			}
		}
		antUtil.updateMainClass(mainClass);

		String antTarget = session.getEnvironment().getEnv("ANT_GEN_JAR_TARGET");
		Map<String, String> properties = new HashMap<String, String>();

		properties.put("application.output.dir", _outFile);
		properties.put("studio.tmp.dir", StudioUtils
				.getStudioTempDirectory(session.getEnvironment()));
		properties.put("application.main.class", mainClass);

		// The properties are built first, but nothing reaches Ant without a target; the missing
		// setting is logged and the generic failure key returned.
		if (antTarget == null) {
			_environment.logError("STUDIO: Missing ant target definition for jar generation in preferences");
			return "ERR_JAR_GENERATION_FAILURE";
		}

		if (antUtil.callAntTarget(antTarget, properties) == false) {
			return "ERR_JAR_GENERATION_FAILURE";
		}

		// Progress is at 50 after the save in run(); a successful Ant call moves it to 100.
		behavior.setWaitValue(_waitController, 100);

		return null;
	}

	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {
		LyUserInputController controller = new LyUserInputController(session,
				order, action, objects);

		// the ant target for jar generation must be set up
		String antTarget = session.getEnvironment().getEnv("ANT_GEN_JAR_TARGET");
		// A missing or blank Ant target opens the preferences on the Ant tab and returns false, so
		// the form is never shown.
		if (antTarget == null || antTarget.trim().length() == 0) {
			StudioUtils.showPreferencesDialog(session,
					"MSG_MISSING_ANT_GENERATE_JAR_COMMAND", "LY_ERROR_TITLE",
					"LY_ERROR_ICON", "ID_TAB_PREF_ANT");
			return false;
		}

		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		String favori = (String) appliId.getLogicalObject().getValue(
				"favorite_export");
		// The folder from the last export, saved by userInputDemand, becomes the default label of
		// the directory chooser.
		if (favori != null){
			LyView view = controller.getView();
			LyFormField ff = (LyFormField)view.getComponent("_directory");
			LyFile file = (LyFile)ff.getFieldItem();
			file.setLabel(favori);
		}
		controller.showView();
		return true;
	}

	/**
	 * USER INPUT Event handler
	 * 
	 */
	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand == null) {
			return;
		}

		LySession session = controller.getSession();
		LyView view = controller.getView();

		// Only the validate demand starts an export; every other demand goes straight to the
		// superclass.
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			// get the dir where jar is to be generated
			LyFormField field = (LyFormField) view.getComponent("_directory");
			_outFile = field.getFieldItem().getValue();
			// An empty folder shows an error and returns before the superclass handler, so the
			// form stays open.
			if (_outFile == null || _outFile.length() == 0) {
				controller.showError("ERR_GENERATE_JAR_NO_DIRECTORY_SELECTED");
				return;
			}
			
			field = (LyFormField) view.getComponent("_executable");
			String val = field.getFieldItem().getValue();
			if (val != null && val.equals("executable_choice")) {
				_executable = true;
			} else {
				_executable = false;
			}

			LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
			// The chosen folder is saved on the application at once, even if the export later
			// fails.
			appli.setValue("favorite_export", _outFile);
			appli.set();
			
			_session = session;
			_controller = controller.getParent().getParent();

			// Generation runs off the calling thread; view updates inside run() go through
			// execGui.
			Thread t = new Thread(this);
			t.start();
		}

		super.userInputDemand(controller, demand);
	}

	/**
	 * Returns true only when the application has an application_specificmain reference that
	 * resolves to an object.
	 */
	public boolean checkMain(LyController controller) {

		LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
		LyObject currentApplication = currentApplicationId.getLogicalObject();

		LyObjectId specificMainId = (LyObjectId) currentApplication
				.getValue("application_specificmain");
		LyObject specificMain = specificMainId == null ? null
				: specificMainId.getLogicalObject();

		if (specificMain == null) {
			return false;
		}

		return true;
	}

	public void run() {
		_environment = _session.getEnvironment();

		LyAction action = _session.getApplication().getAction("_startWebWaiting");
		_waitController = new LyWaitController(_session, _controller, action, 0,
				100, 40, -1);

		// display the stop waiting
		LyViewManager viewManager = _session.getViewManager();
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.showView();
			}
		});

		GenerateWaitingBehavior behavior = (GenerateWaitingBehavior) _waitController
				.getBehavior();
		// Each cancel check returns at once, skipping the remaining steps.
		if (behavior.isCancelled()) {
			return;
		}

		// first save data, into the application's folder, which the Ant build reads
		behavior.setWaitLabel(_waitController, _environment
				.translate("START_WAIT_SAVE_DATA"));

		GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
		// The jar is built only if this save succeeds; otherwise message stays null and only the
		// wait dialog is closed.
		boolean ok = saveCommand.save(_session, false, false);

		boolean failure = false;
		String message = null;

		behavior.setWaitValue(_waitController, 50);

		if (ok) {

			if (behavior.isCancelled()) {
				return;
			}

			try {
				// generate jar zip file
				message = generatingApplicationJarFile(_session);

			} catch (Exception e) {
				// An exception without a localized message is reported with the generic failure
				// key.
				_environment.writeException(e);
				message = e.getLocalizedMessage();
				if (message == null) {
					message = "ERR_JAR_GENERATION_FAILURE";
				}
			}

		}

		if (behavior.isCancelled()) {
			return;
		}

		behavior.setWaitValue(_waitController, 100);

		// Keeps the full progress bar visible for one second before the result is shown.
		wait(1000);

		if (message != null) {
			SessionBehavior.showError(message);
			failure = true;
		}

		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.free();
			}
		});

		if (!failure && ok) {
			if (behavior.isCancelled()) {
				return;
			}
			
			LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
			LyObject currentAppli = currentAppliId.getLogicalObject();
			
			String[] args = new String[2];
			// Fills the JAR_GENERATED message with the jar file name (the application's file
			// prefix plus ".jar") and the output folder.
			args[0] = StudioUtils.getApplicationFileprefix(currentAppli) + ".jar";
			args[1] = _outFile;
			
			message = _environment
					.getString("JAR_GENERATED", args);

			SessionBehavior.showWarning(message);
		}

		// Clearing the shared fields drops the session and controllers so that the next validation
		// sets them again.
		_session = null;
		_controller = null;
		_environment = null;
	}

	/**
	 * Wait a little time...
	 * 
	 * @param time
	 */
	protected void wait(int time) {
		// This takes an int, so it does not override Object.wait(long) and needs no monitor; an
		// interrupt just ends the pause early.
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// do nothing
		}
	}

	/**
	 * Need to override the validate method of user input behavior (for ly
	 * controller)
	 */
	@Override
	public boolean validate(LyController controller, LyParameterValues params) {

		// NONE NEEDED
		return true;
	}

}
