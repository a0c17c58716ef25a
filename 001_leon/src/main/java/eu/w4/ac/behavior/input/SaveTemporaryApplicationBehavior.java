/*
 * Asks for a base directory for a temporary application, saves the application there and then runs
 * an optional follow-up call. The caller first registers that call with setNextAction. startAction
 * adds the directory field, and validate reads it back. If the directory changed, validate updates
 * the application's directory fields, copies its data and updates the Ant build before running the
 * save action.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.behavior.other.MainWindowBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.lang.reflect.Method;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyFile;
import leon.view.event.LyParameterValues;

/**
* 	This class asks for a base directory where a temporary application is saved,
* 	then saves it and runs the pending next action, if any.
* 
* **/
public class SaveTemporaryApplicationBehavior extends LyUserInputBehavior {

	/**
	 * The pending follow-up call is static, so one registration is shared by every instance until
	 * validate consumes it.
	 */
	static Object NEXT_ACTION_OBJECT;

	static String NEXT_ACTION_METHOD;

	static Class<?>[] NEXT_ACTION_PARAMS_TYPES;

	static Object[] NEXT_ACTION_PARAMS;

	/**
	 * Set in startAction and read in validate, so startAction must run first.
	 */
	LyFile _file;

	public static void setNextAction(Object nextActionObject, String nextActionMethod, Class<?>[] nextActionParamsTypes,
			Object[] nextActionParams) {
		NEXT_ACTION_OBJECT = nextActionObject;
		NEXT_ACTION_METHOD = nextActionMethod;
		NEXT_ACTION_PARAMS_TYPES = nextActionParamsTypes;
		NEXT_ACTION_PARAMS = nextActionParams;
	}

	/**
	* 	Adds the directory selector, initialized with the default application base directory
	* **/
	public boolean startAction(LyAreaController areaController, LyAction action) {
		LyUserInputController userInput = (LyUserInputController) areaController;

		LyClassInfo applicationClassInfo = areaController.getClassInfo("application_cls");

		LyFieldInfo baseDirField = applicationClassInfo
				.getFieldInfo("application_base_directory");
		Object defaultDir = baseDirField.getDefaultValue();

		LyString lyString = areaController.getEnvironment().getString();

		String defaultDirValue = null;
		// Only a String default is expanded; any other default leaves the field empty.
		if (defaultDir instanceof String) {
			defaultDirValue = lyString.expand(defaultDir.toString());
		}

		_file = userInput.addFile("_applicationDirectory", "ATTR_APPLICATION_BASE_DIRECTORY", defaultDirValue,
				LyFile.Type.DIRECTORY, false);
		return super.startAction(areaController, action);
	}

	/**
	* 	Saves the application in the selected directory, moving its data if the directory changed
	* **/
	public boolean validate(LyController controller, LyParameterValues values) {
		boolean result = super.validate(controller, values);
		if (result) {
			String appliBaseDir = _file.getLabel();

			// A non-null result is a message key; the error is shown and returning false keeps the
			// form open.
			String msg = ApplicationClassBehavior.checkBaseDir(controller, appliBaseDir);
			if (msg != null) {
				msg = controller.getEnvironment().getMessage(msg);
				controller.showError(msg);
				return false;
			}
			File baseDir = new File(appliBaseDir);
			// Converting to an absolute path makes the later comparison with the stored directory
			// use full paths.
			appliBaseDir = baseDir.getAbsolutePath();

			LyObject currentAppli = SessionBehavior.getCurrentApplication().getLogicalObject();
			LySession session = controller.getSession();

			InfoApplication infoApplication = InfoApplication.getInfoApplication();
			if (infoApplication != null) {
				infoApplication.setTemporary(false);
			}

			// Change APPLICATION_DATA_DIR environment variable
			LyEnvironment env = controller.getApplication().getEnvironment();
			String id = (String) currentAppli.getFieldValue("application_id").getValue();
			String appDir = StudioUtils.getApplicationDirectory(appliBaseDir, id);
			// APPLICATION_DATA_DIR is updated even when the directory has not changed.
			env.putEnv("APPLICATION_DATA_DIR", appDir);

			String oldDirectory = (String) currentAppli
					.getValue("application_base_directory");
			// This path is built from the stored value before its separators are normalized, and
			// it is the copy source below.
			String oldDirectoryAppDir = StudioUtils.getApplicationDirectory(oldDirectory, id);

			if (oldDirectory != null) {
				// Both paths use the platform separator, so "C:/apps" and "C:\apps" compare equal
				// and no move is triggered.
				oldDirectory = oldDirectory.replace('/', File.separatorChar);
				oldDirectory = oldDirectory.replace('\\', File.separatorChar);
			}
			if (appliBaseDir != null) {
				appliBaseDir = appliBaseDir.replace('/', File.separatorChar);
				appliBaseDir = appliBaseDir.replace('\\', File.separatorChar);
			}
			// Fields are moved only when both paths are known and differ; a null old directory
			// skips the move and the copy.
			if (oldDirectory != null && appliBaseDir != null && !oldDirectory.equals(appliBaseDir)) {
				String appliDir = StudioUtils.getApplicationDirectory(appliBaseDir, id);
				currentAppli.setValue("application_base_directory", appliBaseDir);
				currentAppli.setValue("application_directory", appliDir);
				currentAppli.setValue("application_temp", "application_temp.false");
				// set() stores the updated directory, directory-path and temp fields before the
				// files are copied.
				currentAppli.set();
				// Copy application info directory and subdirectories
				FileUtils.copyDirectory(new File(oldDirectoryAppDir), appDir);

				SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
				AntBuildUtil ant = behavior.getAntUtil(session);

				ant.changeApplicationDir(appliBaseDir, appDir);
			}
			LyAction saveAction = controller.getApplication().getAction("save_application");
			LyAreaController mainController = (LyAreaController) session.getController(0);
			// The save action always runs on the session's first controller, whether or not the
			// directory moved.
			session.invokeAction(mainController, saveAction, null, null, true);

			if (NEXT_ACTION_OBJECT != null && NEXT_ACTION_METHOD != null) {
				Object nextObject = NEXT_ACTION_OBJECT;
				String nextMethod = NEXT_ACTION_METHOD;
				Class<?>[] nextParamsTypes = NEXT_ACTION_PARAMS_TYPES;
				Object[] nextParams = NEXT_ACTION_PARAMS;
				// The registration is cleared before the call, so it runs at most once, even if it
				// throws or registers a new follow-up.
				setNextAction(null, null, null, null);
				try {
					Method method = nextObject.getClass().getMethod(nextMethod, nextParamsTypes);
					method.invoke(nextObject, nextParams);
				} catch (Exception e) {
					// Reflection and call failures are only logged; validate still returns true
					// and the menu is still reset.
					controller.getEnvironment().writeException(e);
				}
			}

			LyController ctrl = session.getController(0);
			MainWindowBehavior behavior = (MainWindowBehavior) ctrl.getBehavior();
			// The recent-file menu is refreshed through the main window behavior of controller 0.
			behavior.resetRecentFileMenu();
		}
		return result;
	}

}
