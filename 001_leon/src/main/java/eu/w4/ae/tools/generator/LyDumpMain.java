package eu.w4.ae.tools.generator;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.info.LyAction;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyView;
import leon.view.LyViewManager;

/**
 * Dumps the screens of an application for its documentation: in a session of its own, each
 * action of the application that has a view is invoked, a snapshot of its view is written as
 * <code>screenshots/&lt;action id&gt;.jpg</code> in the application directory, then the action
 * is closed. The session has no controller left once the dump is over.
 */
public class LyDumpMain implements Runnable {

	public static final String __VERSION = "$Id: LyDumpMain.java $";

	/** Directory of the snapshots, in the application directory */
	public static final String SCREENSHOTS_DIRECTORY = "screenshots";

	protected LyApplication _application;
	protected LySession _session;
	protected File _directory;

	/**
	 * Starts the application and opens the session of the dump.
	 * 
	 * @param applicationId application id
	 * @param configFile ini file of the application
	 */
	public LyDumpMain(String applicationId, String configFile) {
		_application = new LyApplication(applicationId, configFile);
		_session = new LySession(_application, false);
		_directory = new File(new File(configFile).getAbsoluteFile().getParentFile(), SCREENSHOTS_DIRECTORY);
	}

	/**
	 * Dumps the screens of an application, then ends the program.
	 * 
	 * @param args [language] applicationId iniFile
	 */
	public static void main(String[] args) {
		int n = args.length;
		if (n != 2 && n != 3) {
			throw new IllegalArgumentException("usage: LyDumpMain [language] applicationId iniFile");
		}
		LyDumpMain dump = new LyDumpMain(args[n - 2], args[n - 1]);
		if (n == 3) {
			dump._application.getEnvironment().setLanguage(args[0]);
		}
		dump.run();
		dump._session.close();
		dump._application.close();
		// The view manager's threads would keep the program alive.
		System.exit(0);
	}

	public LySession getSession() {
		return _session;
	}

	public void run() {
		LyEnvironment environment = _session.getEnvironment();
		LyViewManager viewManager = _session.getViewManager();
		_directory.mkdirs();
		LyInfoList<LyAction> actions = _application.getActions();
		int n = actions.getSize();
		for (int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i);
			if (action.isAbstract() || action.getView() == null) {
				continue;
			}
			// An action that fails is only logged, so that the other screens are still dumped.
			LyController controller = null;
			try {
				controller = _session.invokeAction(null, action, null, null, true);
				LyView view = controller == null ? null : controller.getView();
				if (view != null && viewManager != null) {
					viewManager.takeSnapshot(view, new File(_directory, action.getId() + ".jpg").getPath());
				}
			} catch (RuntimeException e) {
				environment.logWarning("Dump of action " + action.getId() + " failed");
				environment.writeException(e);
			} finally {
				if (controller != null) {
					controller.free();
				}
			}
		}
	}
}
