/*
 * Shows the application console, reusing the one stored in the session under
 * ATTR_APPLICATION_CONSOLE while it is not freed. The file named by the _console action's _file
 * parameter is resolved and expanded through the environment and created if missing. A creation
 * failure is reported, but the console still opens. Under SWT the action is invoked through
 * execGui, so session, controller and action are copied to fields for the Runnable; otherwise it
 * is invoked directly. Both paths store the new controller in the session.
 */
package eu.w4.ac.command;

import java.io.File;
import java.io.IOException;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTextController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

public class OpenConsole implements Command {
	LySession _session;
	LyController _currentController;
	LyAction _console;

	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {

		LyViewManager viewManager = session.getViewManager();
		String viewerMode = session.getEnvironment().getEnv("LY_VIEWER_TYPE");
		LyApplication appli = order.getApplication();
		LyAction console = appli.getAction("_console");
		String filePath = (String) console.getParameter("_file");
		LyController currentConsole = (LyController) session
				.getValue("ATTR_APPLICATION_CONSOLE");

		LyEnvironment environment = session.getEnvironment();
		filePath= environment.getFile(filePath);
		filePath = environment.getString().expand(filePath);

		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				environment.writeException(e);
				order.showError("Cant create file " + filePath);
			}
		}

		// A live console is only made visible again, so a repeat call shows it rather than opening
		// another.
		if (currentConsole != null && !currentConsole.isFreed()) {
			currentConsole.getView().setVisible(true);
			return true;
		}
		
		if (viewerMode.equals("SWT")) {
			_session = session;
			_currentController = order;
			_console = console;
			viewManager.execGui(new Runnable() {
				public void run() {
					LyController currentConsole = (LyTextController) _session
							.invokeAction(_currentController, _console, null,
									null, true);
					_session.addValue("ATTR_APPLICATION_CONSOLE",
							currentConsole);
				}
			});
		} else {
			currentConsole = (LyTextController) session.invokeAction(order,
					console, null, null, true);
			session.addValue("ATTR_APPLICATION_CONSOLE",
					currentConsole);
		}
		return true;
	}
}
