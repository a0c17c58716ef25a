/*
 * Runs the studio's current application as a web application on a local Tomcat server.
 * processAction checks libraries, preferences and the ant target, and asks the user what to do
 * when a previous run is still alive; startWebApplication then saves where needed and starts run()
 * on a new thread. run() drives a wait dialog through fixed steps: save, stop the server or ask
 * its manager URL to stop the app, build the WAR with an ant target, clear the old unpacked
 * directory, start the server and poll its port, then open a browser and a console on the
 * application's log file. A hot replace is taken when the manager stop request succeeds; it skips
 * the restart, clearing, browser and console, and restarts the app through the manager start URL
 * instead. processAction and generateWarFile fill in session, controller, environment and
 * output-file fields that run() reads, and inner answer classes restart the same instance on a
 * fresh thread.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.DashboardBehavior;
import eu.w4.ac.behavior.other.GenerateWaitingBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTextController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyViewManager;
import leon.view.setinterface.LyQuestionAnswerInterface;

import java.util.Base64;

/**
 * This command allow user to start the application
 */
public class StartWEBApplicationCommand
	implements LyProcessActionInterface, Runnable {

	// Data directories
	public static String _STUDIO_DIRECTORY = "_studio";
	public static String IMAGES_DIRECTORY = "images";
	public static String VIEW_DIRECTORY = "view";
	public static String LEON_DIRECTORY = "leon";
	public static String SCRIPTS_DIRECTORY = "scripts";
	public static String HTML_DIRECTORY = "html";
	public static String JSP_DIRECTORY = "jsp";
	public static String XSL_DIRECTORY = "xsl";
	public static String HELP_DIRECTORY = "help";
	public static String CLASSES_DIRECTORY = "classes";
	public static String SRC_DIRECTORY = "src";
	public static String PROPERTIES_DIRECTORY = "properties";
	public static String INFO_DIRECTORY = "info";
	public static String DATA_DIRECTORY = "data";

	/**
	 * Keys of action parameters whose values processAction copies into the fields below.
	 */
	private static String SERVER_URL_PARAM = "url_pattern";
	private static String VIEWER_TYPE_PARAM = "viewer_type";
	private static String ANT_TARGET_PARAM = "generate_target";
	private static String MISSING_TARGET_MESSAGE_PARAM = "missing_target_message";

	/**
	 * Appended to the application file prefix to name the archive, which sits directly under
	 * TOMCAT_HOME.
	 */
	public static String WAR_EXTENSION = ".war";

	// Tomcat start timeout duration in milliseconds
	public static int TOMCAT_START_WAIT_DURATION = 10000;

	/**
	 * Space-separated names, with every entry, the last included, followed by one space; besides
	 * the directory constants it carries the literal names builder, control and behavior.
	 */
	public static String DIRECTORIES_TO_EXCLUDE_FOR_EXTRA_DIRECTORIES = _STUDIO_DIRECTORY
		+ " "
		+ IMAGES_DIRECTORY
		+ " "
		+ PROPERTIES_DIRECTORY
		+ " "
		+ DATA_DIRECTORY
		+ " "
		+ "builder control behavior "
		+ HELP_DIRECTORY
		+ " "
		+ HTML_DIRECTORY
		+ " "
		+ SCRIPTS_DIRECTORY
		+ " "
		+ SRC_DIRECTORY
		+ " "
		+ CLASSES_DIRECTORY
		+ " "
		+ JSP_DIRECTORY
		+ " "
		+ XSL_DIRECTORY
		+ " "
		+ VIEW_DIRECTORY
		+ " "
		+ INFO_DIRECTORY
		+ " ";

	/**
	 * Log path set by generateWarFile as TOMCAT_HOME/prefix/prefix.out and read by run() after the
	 * build, so generateWarFile must run first in each start.
	 */
	protected String _outFile;
	/**
	 * Set by processAction and used by the worker thread and the check methods; run() sets it back
	 * to null at its normal end, so a later start needs processAction to set it again.
	 */
	protected LySession _session;
	protected LyController _controller;
	protected LyWaitController _waitController;
	/**
	 * Console controller shared with GUI runnables: the old one is freed and the new one assigned
	 * on the GUI thread.
	 */
	protected LyTextController _currentConsole;
	protected LyEnvironment _environment;
	/**
	 * Copied from the action in processAction; _antTarget names the environment entry that holds
	 * the real ant target, and the missing-target value is passed on as a message for the
	 * preferences dialog.
	 */
	protected String _viewerType;
	protected String _antTarget;
	protected String _missingAntTargetMessage;
	protected String _urlPattern;

	/**
	 * Leaves _controller null; processAction sets it together with the session.
	 */
	public StartWEBApplicationCommand() {
	}

	public StartWEBApplicationCommand(LyController controller) {
		_controller = controller;
	}

	/**
	 * Gets the viewerType attribute of the StartWEBApplicationCommand object
	 *
	 * @return The viewerType value
	 */
	public final String getViewerType() {
		return _viewerType;
	}

	/**
	 * Gets the servletUrlPattern attribute of the StartWEBApplicationCommand object
	 *
	 * @return The servletUrlPattern value
	 */
	public final String getServletUrlPattern() {
		return _urlPattern;
	}

	/**
	 * Gets the antTarget attribute of the StartWEBApplicationCommand object
	 *
	 * @return The antTarget value
	 */
	public final String getAntTarget() {
		return _antTarget;
	}

	/**
	 * Gets the missingTargetMessage attribute of the StartWEBApplicationCommand object
	 *
	 * @return The missingTargetMessage value
	 */
	public final String getMissingTargetMessage() {
		return _missingAntTargetMessage;
	}

	/**
	 * Always returns null: each outcome is a started worker thread, a dialog whose answer class
	 * decides what follows, or a stop. The action parameters are copied before the library check,
	 * so they are set even when that check ends the command.
	 */
	@Override
	public LyController processAction(
		LySession session,
		LyController order,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList selections) {
		_viewerType = (String)action.getParameter(VIEWER_TYPE_PARAM);
		_urlPattern = (String)action.getParameter(SERVER_URL_PARAM);
		_antTarget = (String)action.getParameter(ANT_TARGET_PARAM);
		_missingAntTargetMessage =
			(String)action.getParameter(MISSING_TARGET_MESSAGE_PARAM);

		// Test if required libraries are available
		if (!LibrariesUtils.checkLibraries(session, order)) {
			return null;
		}

		_session = session;
		_controller = order;

		// A previous start leaves an object under this session key; only a ProcessLauncher that
		// still reports running triggers the stop-and-restart question, so the string stored by
		// startWebServer never does.
		Object oldProcess = session.getValue("ATTR_APPLICATION_PROCESS");
		ProcessLauncher process = null;
		if (oldProcess instanceof ProcessLauncher) {
			process = (ProcessLauncher)oldProcess;
		}
		if (process != null && process.isRunning()) {
			// Session, controller and old process travel to _QuestionAnswerStop as one array in
			// this index order.
			Object[] v = new Object[3];
			v[0] = session;
			v[1] = order;
			v[2] = process;
			session.getViewManager().askQuestion(
				null,
				"ERR_APP_ALREADY_RUNNING",
				new _QuestionAnswerStop(),
				v);
			return null;
		}

		// Runs before checkAntTarget, which would otherwise look up a target whose preference may
		// be empty; both rely on _session being set just above.
		if (!checkPreferencesValidity()) {
			return null;
		}

		// Ant target not available: ask the user whether the ant files may be deleted
		if (!checkAntTarget()) {
			// getAntTarget() holds an environment key; its value is the target name shown in the
			// question.
			String antTarget = _session.getEnvironment().getEnv(
				getAntTarget());
			String message =
				session.getEnvironment().getMessage(
					"ERR_ANT_FILE_OUTDATED",
					antTarget);
			session.getViewManager().askQuestion(
				null,
				message,
				new _QuestionAnswerAnt(),
				this);
			return null;
		}

		startWebApplication(session, order, process);

		return null;
	}

	/**
	 * Recreates the console action's log file as an empty file. In the ECLIPSE viewer or with
	 * DATA_COMPOSER set, it saves on this thread and checks the Eclipse build state before
	 * starting run(); otherwise it starts run() on a new thread at once. Returns true in every
	 * case, including when the save fails and no thread starts.
	 */
	protected boolean startWebApplication(
		LySession session,
		LyController order,
		ProcessLauncher process) {
		LyApplication appli = session.getApplication();
		LyAction console = appli.getAction("_console");
		String filePath = ((String)console.getParameter("_file"));
		// The _file parameter may hold variables that the environment expands into the real path.
		filePath = session.getEnvironment().getString().expand(filePath);
		File logfile = new File(filePath);
		if (logfile.exists()) {
			logfile.delete();
		}
		// Opening and closing a stream leaves a zero-length file; a failure is only logged and the
		// start goes on.
		try {
			FileOutputStream os = new FileOutputStream(logfile);
			os.close();
		}
		catch (Exception e) {
			_session.getEnvironment().logWarning("Impossible to create file " + logfile);
		}

		// In these modes the save happens here, before the thread starts, and run() skips its own
		// save; elsewhere run() saves on the worker thread, so each path saves once.
		if (_session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")
			|| _session.getEnvironment().testEnv("DATA_COMPOSER")) {
			GenerateApplicationCommand saveCommand =
				new GenerateApplicationCommand();
			boolean ok = saveCommand.save(_session, false, false);
			if (ok) {
				LyObject currentAppli =
					SessionBehavior.getCurrentApplication().getLogicalObject();
				EclipseUtils.executeApplicationFirstStep(currentAppli);
				// A non-null project name means its Java project reports build problems; the user
				// then decides through _QuestionAnswer whether run() starts anyway.
				String javaProjectName =
					EclipseUtils.hasBuildState(
						EclipseUtils.getCurrentJavaProject(currentAppli));
				if (javaProjectName != null) {
					String mess =
						_session.getEnvironment().getMessage(
							"MSG_PROJECT_ECLIPSE_ERROR",
							javaProjectName);
					_session.getViewManager().askQuestion(
						null,
						mess,
						new _QuestionAnswer(),
						this);
				}
				else {
					Thread t = new Thread(this);
					t.start();
				}
			}
		}
		else {
			Thread t = new Thread(this);
			t.start();
		}
		return true;
	}

	/**
	 * Worker body. Each step checks the cancel flag first, and a failure skips every later step;
	 * message keeps the error key or text for showError. Progress moves on a 0 to 100 scale
	 * through 10, 18, 20, 30 and 40. It then reaches 70 for a normal start, or 60 and 80 for a hot
	 * replace with a start URL, and 90 when nothing failed. A cancel returns at once, without the
	 * closing steps at the end of this method.
	 */
	public void run() {
		_environment = _session.getEnvironment();

		LyAction action = _session.getApplication().getAction("_startWebWaiting");
		// Dialog width in characters: the longest line of the generate label plus 10, e.g. a
		// 40-character line gives 50.
		int w =
			LyString.getMaxLineWidth(_environment
				.translate("START_WAIT_GENERATE_WAR_FILE"))
				+ 10;
		LyController parent = null;
		if (_controller != null) {
			parent = _controller.getParent();
		}
		_waitController =
			new LyWaitController(_session, parent, action, 0, 100, w, -1);

		LyViewManager viewManager = _session.getViewManager();
		// The dialog is shown on the GUI thread because this method runs on a worker thread.
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.showView();
			}
		});
		GenerateWaitingBehavior behavior =
			(GenerateWaitingBehavior)_waitController.getBehavior();
		behavior.setWaitLabel(
			_waitController,
			_environment.translate("START_WAIT_SAVE_DATA"));

		boolean ok = true;

		if (behavior.isCancelled()) {
			return;
		}

		if (!_environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")
			&& !_environment.testEnv("DATA_COMPOSER")) {
			GenerateApplicationCommand saveCommand =
				new GenerateApplicationCommand();
			ok = saveCommand.save(_session, false, false);
		}

		boolean failure = false;
		String message = null;
		behavior.setWaitValue(_waitController, 10);
		boolean hotReplace = false;

		if (behavior.isCancelled()) {
			return;
		}

		// When the save fails, every server step is skipped and no error is shown; only the dialog
		// is freed.
		if (ok) {
			behavior.setWaitLabel(
				_waitController,
				_environment.translate("START_WAIT_STOP_TOMCAT"));
			LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
			LyObject currentAppli = currentAppliId.getLogicalObject();
			String tomcatHome = _session.getEnvironment().getEnv("TOMCAT_HOME");
			// The WAR sits directly in TOMCAT_HOME; a hot replace is tried only when one already
			// exists from an earlier start.
			String tomcatWarPath =
				tomcatHome
					+ File.separator
					+ StudioUtils.getApplicationFileprefix(currentAppli)
					+ WAR_EXTENSION;
			File tomcatWarFile = new File(tomcatWarPath);
			if (tomcatWarFile.exists()) {
				String managerStopURL = _environment.getEnv("TOMCAT_MANAGER_STOP_URL");

				if (behavior.isCancelled()) {
					return;
				}

				if (managerStopURL != null) {
					try {
						String tomcatUrl = _environment.getEnv("TOMCAT_URL");
						// HTTP Basic credentials: login and password joined by a colon and
						// Base64-encoded.
						String input =
							_environment.getEnv("TOMCAT_MANAGER_LOGIN")
								+ ":"
								+ _environment.getEnv("TOMCAT_MANAGER_PASSWORD");
						String encoding = Base64.getEncoder().encodeToString(input.getBytes());

						// The $APP_ID$ and $TOMCAT_URL$ placeholders in the configured URL are
						// replaced by the application prefix and the server URL.
						managerStopURL =
							LyString.replace(
								managerStopURL,
								"$APP_ID$",
								StudioUtils.getApplicationFileprefix(currentAppli));
						managerStopURL =
							LyString.replace(managerStopURL, "$TOMCAT_URL$", tomcatUrl);

						URL url = new URL(managerStopURL);
						URLConnection connection = url.openConnection();
						connection.setRequestProperty(
							"Authorization",
							"Basic " + encoding);

						connection.connect();
						InputStream inputStream = connection.getInputStream();
						// Reading makes the request happen; the loop takes the first byte plus at
						// most five more and stops at end of stream or at a zero byte. Any
						// exception leaves hotReplace false, so the full restart path follows.
						int n = inputStream.read();
						int max = 5;
						while (n > 0 && max > 0) {
							n = inputStream.read();
							max--;
						}
						hotReplace = true;
						inputStream.close();
					}
					catch (Exception e) {
						if (_environment.isDebugLevel(3))
							_environment.writeException(e);
					}
				}
			}
			behavior.setWaitValue(_waitController, 18);

			if (behavior.isCancelled()) {
				return;
			}

			// Without a hot replace the server is stopped through the generated stop script, and a
			// non-null message cancels the remaining steps.
			if (!hotReplace) {
				message = stopWebServer(_session);
				if (message != null) {
					failure = true;
				}
			}

			behavior.setWaitValue(_waitController, 20);

			if (!failure) {

				if (behavior.isCancelled()) {
					return;
				}
				if (!hotReplace) {
					behavior.setWaitLabel(
						_waitController,
						_environment.translate("START_WAIT_GENERATE_WAR_FILE"));
				} else {
					behavior.setWaitLabel(
						_waitController,
						_environment.translate("START_WAIT_HOT_REPLACE_WAR_FILE"));
				}

				// An exception from the build becomes the failure message: its text, or the
				// generic key when it has none.
				try {
					message = generateWarFile(_session, null, hotReplace);
				}
				catch (Exception e) {
					message = e.getMessage() != null ? e.getMessage() : "ERR_WAR_GENERATION_FAILURE";
					_environment.writeException(e);
				}
				if (message != null) {
					failure = true;
				}
				behavior.setWaitValue(_waitController, 30);
			}

			if (!failure) {

				if (behavior.isCancelled()) {
					return;
				}
				// Only a full restart removes the old unpacked directory; a hot replace keeps it.
				if (!hotReplace) {
					behavior.setWaitLabel(
						_waitController,
						_environment.translate("START_WAIT_CLEAR_INSTALL"));
					message = clearPreviousInstall(_session);
					if (message != null) {
						failure = true;
					}
				}
				behavior.setWaitValue(_waitController, 40);
			}
			if (!failure) {

				// Check if operation has been cancelled
				if (behavior.isCancelled()) {
					return;
				}

				behavior.setWaitLabel(
					_waitController,
					_environment.translate("START_WAIT_START_TOMCAT"));

				if (!hotReplace) {
					message = startWebServer(_session);
					if (message != null) {
						failure = true;
					}
				} else {
					
					// With no start URL configured, the hot replace ends here without error; a
					// failed request reports that the application URL could not be reached.
					String managerStartURL = _environment.getEnv("TOMCAT_MANAGER_START_URL");

					if (managerStartURL != null) {
						try {
							behavior.setWaitValue(_waitController, 60);
							String tomcatUrl = _environment.getEnv("TOMCAT_URL");
							String input =
								_environment.getEnv("TOMCAT_MANAGER_LOGIN")
									+ ":"
									+ _environment.getEnv("TOMCAT_MANAGER_PASSWORD");
							String encoding = Base64.getEncoder().encodeToString(input.getBytes());

							managerStartURL =
								LyString.replace(
									managerStartURL,
									"$APP_ID$",
									StudioUtils.getApplicationFileprefix(currentAppli));
							managerStartURL =
								LyString.replace(managerStartURL, "$TOMCAT_URL$", tomcatUrl);

							URL url = new URL(managerStartURL);
							URLConnection connection = url.openConnection();
							connection.setRequestProperty(
								"Authorization",
								"Basic " + encoding);

							connection.connect();
							InputStream inputStream = connection.getInputStream();
							int n = inputStream.read();
							int max = 5;
							while (n > 0 && max > 0) {
								n = inputStream.read();
								max--;
							}
							inputStream.close();
						}
						catch (Exception e) {
							if (_environment.isDebugLevel(3))
								_environment.writeException(e);
							message = _environment.getMessage("ERR_CANNOT_PING_TOMCAT", getApplicationURL(_session));
							failure = true;
						}
						behavior.setWaitValue(_waitController, 80);
					}
				}
			}

			if (!failure) {

				// A cancel after the server was started stops it again on the normal path; the
				// message from that stop is not shown.
				if (behavior.isCancelled()) {
					if (!hotReplace) {
						message = stopWebServer(_session);
						if (message != null) {
							failure = true;
						}
					}
					return;
				}

				String outPath = _outFile;
				outPath = _environment.getString().expand(outPath);
				if (!hotReplace) {
					behavior.setWaitLabel(
						_waitController,
						_environment.translate("START_WAIT_WEB_BROWSER"));

					message = startBrowser(_session);
					if (message != null) {
						failure = true;
					}
					behavior.setWaitValue(_waitController, 70);
					behavior.setWaitLabel(
						_waitController,
						_environment.translate("START_WAIT_SERVLET"));

					// The console opens when the log path is known and the application's console
					// flag is either unset (its string is null) or true.
					if (outPath != null
						&& (currentAppli.getBooleanValue("application_console")
							.getString()
							== null
							|| currentAppli.getBooleanValue("application_console")
								.booleanValue())) {
						File f = new File(outPath);
						// its folder is the webapp that the server unpacks after its port answers
						for (long waited = 0; !f.getParentFile().isDirectory()
							&& waited < TOMCAT_START_WAIT_DURATION; waited += 100) {
							wait(100);
						}
						// The log file is created empty when the application has not written it
						// yet, so setFile below gets an existing path.
						if (!f.exists()) {
							try {
								f.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						LyTextController currentConsole =
							(LyTextController)_session.getValue("ATTR_APPLICATION_CONSOLE");
						// A console left open by an earlier start is freed on the GUI thread
						// before the new one replaces it under the same session key.
						if (currentConsole != null && !currentConsole.isFreed()) {
							_currentConsole = currentConsole;
							viewManager.execGui(new Runnable() {
								public void run() {
									_currentConsole.free();
								}
							});
						}

						final String finalOutPath = outPath;
						// the GUI runs this after the run has ended and cleared its references
						final LySession session = _session;
						final LyController controller = _controller;

						viewManager.execGui(new Runnable() {
							public void run() {
								LyAction actionText =
									session.getApplication().getAction("_console");
								_currentConsole =
									(LyTextController)session.invokeAction(
										controller,
										actionText,
										null,
										null,
										true);
								_currentConsole.setFile(finalOutPath);
								_currentConsole.showView();
								session.addValue("ATTR_APPLICATION_CONSOLE", _currentConsole);
							}
						});
					}
				}
				behavior.setWaitValue(_waitController, 90);
			}
		}

		// A hot replace ends with a warning carrying the application URL instead of opening a
		// browser.
		if (failure) {
			SessionBehavior.showError(message);
		} else if (hotReplace) {
			String url = getApplicationURL(_session);
			String msg = _environment.getMessage("MSG_WAR_HOT_REPLACE_COMPLETE", url);			
			SessionBehavior.showWarning(msg);			
		}

		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.free();
			}
		});

		// Reached only on the normal path; a cancelled return leaves these fields set.
		_session = null;
		_controller = null;
		_environment = null;
	}

	/**
	 * Takes an int, so calls with int arguments bind here rather than to Object.wait(long). An
	 * interrupt ends the sleep early and is dropped, and the caller carries on as though the time
	 * had passed.
	 */
	protected void wait(int time) {
		try {
			Thread.sleep(time);
		}
		catch (InterruptedException e) {
		}
	}

	/**
	 * @param userDirectory output directory for the war generation, TOMCAT_HOME when <code>null</code>
	 */
	protected String generateWarFile(final LySession session, final String userDirectory, final boolean hotReplace) {
		// Web ini file generation
		IniFileConnection.generateWebIniFile(session, getViewerType(), false);
		// Logger output file definition
		_outFile = getOuputFile(session);
		// Regenerates the web ini file and sets _outFile before building, then calls the ant
		// target whose name is the environment value of getAntTarget(). Returns null on success or
		// an error key.
		SessionBehavior sessionBehavior =
			(SessionBehavior)session.getSessionBehavior();
		AntBuildUtil antUtil = sessionBehavior.getAntUtil(session);
		String antTarget = session.getEnvironment().getEnv(getAntTarget());
		Map<String, String> properties = new HashMap<String, String>();
		String tempDirectory = userDirectory;
		if (tempDirectory == null) {
			tempDirectory = session.getEnvironment().getEnv("TOMCAT_HOME");
		}
		properties.put("application.output.dir", tempDirectory);
		// Reads _session and _environment fields here rather than the parameter, so run() or a
		// check method must have set them first; the studio temp directory is passed only outside
		// ECLIPSE and DATA_COMPOSER.
		if (!session
			.getEnvironment()
			.getEnv("LY_VIEWER_TYPE")
			.equals("ECLIPSE")
			&& !_session.getEnvironment().testEnv("DATA_COMPOSER")) {
			properties.put("studio.tmp.dir", StudioUtils.getStudioTempDirectory(session.getEnvironment()));
		}

		// The ant call and its properties are used only when the environment defines the target.
		if (antTarget == null) {
			_environment.logError(
				"STUDIO: Missing ant target definition for war generation in preferences");
			return "ERR_WAR_GENERATION_FAILURE";
		}
		if (!antUtil.callAntTarget(antTarget, properties)) {
			return "ERR_WAR_GENERATION_FAILURE";
		}
		return null;
	}

	/**
	 * Alive means a TCP connection to host and port opens; any IOException, an unknown host
	 * included, counts as not running. No HTTP request is made.
	 */
	public static boolean isTomcatAlive(String host, int port) {
		boolean tomcatStarted = false;
		try {
			new Socket(host, port).close();
			tomcatStarted = true;
		}
		catch (IOException e) {
			tomcatStarted = false;
		}
		return tomcatStarted;
	}

	protected String startWebServer(LySession session) {
		// Writes a start script, runs it from TOMCAT_BIN, then polls the server port. Returns null
		// on success, or else an error key or message text.
		LyEnvironment env = session.getEnvironment();
		String binDir = env.getEnv("TOMCAT_BIN");

		String command = generateWebServerScript(session, true);

		// Start Tomcat
		// Use windows or unix command according to the operating system
		String osName = System.getProperty("os.name");
		String startCommand[];

		if (command == null) {
			return "ERR_CANNOT_START_TOMCAT";
		}

		// On Windows the .bat path is run directly; elsewhere it goes through sh.
		if (osName.indexOf("Windows") >= 0) {
			startCommand = new String[] { command };
		}
		else {
			startCommand = new String[] { "sh", command };
		}

		File dir = new File(binDir);
		// Tomcat startup
		new ProcessLauncher(env, startCommand, null, dir, true);

		// Connect to tomcat to test if it is running
		String tomcatUrl = env.getEnv("TOMCAT_URL");
		URL url = null;
		String host = null;
		int port = 0;
		try {
			url = new URL(tomcatUrl);
			host = url.getHost();
			port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
		}
		catch (MalformedURLException e) {
			// An unparsable TOMCAT_URL cannot be probed, so the start counts as successful after a
			// fixed 5-second pause.
			if (env.isDebugLevel(2)) {
				env.out.println(
					"STUDIO: StartWEBApplication.startWebServer: "
						+ e.getMessage());
			}
			// Attente
			wait(5000);
			return null;
		}

		// Wait 10 seconds for tomcat to start up
		boolean tomcatStarted = false;
		long startTime = System.currentTimeMillis();
		long currentTime = 0;

		// Polls every 100 ms until the port answers or 10 seconds pass; e.g. a server that listens
		// after 3.2 s is found at about the 32nd check.
		while (!tomcatStarted
			&& currentTime < TOMCAT_START_WAIT_DURATION) {
			wait(100);
			tomcatStarted = isTomcatAlive(host, port);
			currentTime = System.currentTimeMillis() - startTime;
		}

		if (tomcatStarted) {
			// The stored value is the string TOMCAT, not the launcher, and the dashboard is marked
			// as running.
			session.addValue("ATTR_APPLICATION_PROCESS", "TOMCAT");
			DashboardBehavior.setRunningApplication(true);
			return null;
		}
		else {
			String appliUrl = getApplicationURL(session);
			String message =
				_environment.getMessage("ERR_CANNOT_PING_TOMCAT", appliUrl);
			return message;
		}
	}

	/**
	 * Generates the script that starts or stops the Web server
	 *
	 * @param session The current session.
	 * @param startup <code>true</code> to create start script, <code>false</code> to create stop script
	 * @return The generated script file path
	 */
	public static String generateWebServerScript(LySession session, boolean startup) {
		// Both scripts go into TOMCAT_BIN, with '/' turned into the platform separator; the file
		// name depends on startup and OS, e.g. stopWebserver.sh outside Windows. Each call deletes
		// and rewrites the file and marks it for deletion when the JVM exits. Returns null when
		// writing fails.
		LyEnvironment env = session.getEnvironment();
		String binDir =
			LyString.replace(env.getEnv("TOMCAT_BIN"), "/", File.separator);

		String osName = System.getProperty("os.name");
		boolean onWindows = osName.indexOf("Windows") >= 0;

		// TOMCAT_START or TOMCAT_STOP names the server's own script, which the generated file
		// calls after setting JAVA_HOME and changing to the bin directory.
		String command = startup ? env.getEnv("TOMCAT_START") : env.getEnv("TOMCAT_STOP");

		// Create script file
		File file =
			new File(
				binDir
					+ File.separator
					+ (startup ? "startWebserver." : "stopWebserver.")
					+ (onWindows ? "bat" : "sh"));
		
		FileOutputStream out = null;
		PrintWriter pw = null;

		// Delete script file when it already exists
		if (file.exists()) {
			file.delete();
		}

		// Write all required command in this file
		try {
			file.createNewFile();
			file.deleteOnExit();
			out = new FileOutputStream(file);
			pw = new PrintWriter(new BufferedOutputStream(out));

			String jdkHome = LyString.replace(StudioUtils.getJDKHome(session),
				"/",
				File.separator);

			if (onWindows) {
				pw.println("rem WebServer start script");
				pw.println("rem Generated by Leonardi Studio");
				pw.println("SET JAVA_HOME=" + jdkHome);
				pw.println("CD " + binDir);
				pw.println("call " + command);
			}
			else {
				pw.println("#!/bin/sh");
				pw.println("# WebServer start script");
				pw.println("# Generated by Leonardi Studio");
				pw.println("JAVA_HOME=" + jdkHome);
				pw.println("export JAVA_HOME");
				pw.println("cd " + binDir);
				pw.println("sh " + command);
			}
			// Closing the PrintWriter flushes the buffered text to the file before the path is
			// returned.
			pw.close();
			out.close();
		}
		catch (IOException e) {
			env.writeException(e);
			return null;
		}

		return file.getAbsolutePath();
	}

	/**
	 * Action that stops Web server
	 *
	 * @param session The current session.
	 * @return An error message if something goes wrong (can be <code>null</code>)
	 */
	protected String stopWebServer(LySession session) {
		// When TOMCAT_URL parses and nothing listens on its port, it returns null without running
		// the script. When the URL cannot be parsed, the stop script runs anyway and success is
		// reported after the wait, since the port cannot be checked.
		LyEnvironment env = session.getEnvironment();

		String stopTomcatScript = generateWebServerScript(session, false);

		// Stop Tomcat
		// Use windows or unix command according to the operating system
		String osName = System.getProperty("os.name");
		String stopCommand[];

		if (osName.indexOf("Windows") >= 0) {
			stopCommand = new String[] { stopTomcatScript };
		}
		else {
			stopCommand = new String[] { "sh", stopTomcatScript };
		}

		// Connect to tomcat to test if it is running
		String tomcatUrl = env.getEnv("TOMCAT_URL");
		URL url = null;
		String host = null;
		int port = 0;
		boolean forceShutdown = false;
		boolean tomcatStarted = false;

		try {
			url = new URL(tomcatUrl);
			host = url.getHost();
			port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
		}
		catch (MalformedURLException e) {
			if (env.isDebugLevel(2)) {
				env.out.println(
					"STUDIO: StartWEBApplication.stopWebServer: "
						+ e.getMessage());
			}

			forceShutdown = true;
		}
		
		if (!forceShutdown) {
			tomcatStarted = isTomcatAlive(host, port);	
		}
		

		if (!tomcatStarted && !forceShutdown) {
			return null;
		} else {		
			// After the launch comes a fixed 10-second wait and one port probe; a server still
			// answering gives ERR_CANNOT_STOP_TOMCAT.
			new ProcessLauncher(env, stopCommand, null, null, true);

			// Wait for tomcat to stop completely before continuing
			wait(10000);
			if (forceShutdown) {
				return null;
			} else if (isTomcatAlive(host, port)) {
				// Echec de l'arret de tomcat
				return "ERR_CANNOT_STOP_TOMCAT";
			}
			else {
				return null;
			}
		}
	}

	protected String getApplicationURL(LySession session) {
		LyEnvironment env = session.getEnvironment();
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		LyObject currentAppli = currentAppliId.getLogicalObject();

		String url = env.getEnv("TOMCAT_URL");
		if (!url.endsWith("/")) {
			url += "/";
		}
		url +=
			StudioUtils.getApplicationFileprefix(currentAppli)
				+ "/"
				+ getServletUrlPattern();

		return url;
	}

	/**
	 * Returns null on success or a message key.
	 */
	protected String startBrowser(LySession session) {
		LyEnvironment env = session.getEnvironment();

		String browser = env.getEnv("BROWSER");
		String url = getApplicationURL(session);

		boolean swtMode = false;
		String viewer = env.getEnv("LY_VIEWER_TYPE");
		if (viewer.equals("SWT") || viewer.equals("ECLIPSE")) {
			swtMode = true;
		}

		// A blank or missing BROWSER is accepted only in the SWT and ECLIPSE viewers, where the
		// URL opens in the built-in view.
		if (browser == null || browser.trim().length() == 0) {
			if (swtMode) {
				// No browser : use default SWT browser (on the display's thread: run() is not)
				final String location = url;
				final LyViewManager viewManager = (LyViewManager)env.getViewManager();
				viewManager.execGui(new Runnable() {
					public void run() {
						viewManager.showLocation(null, location, true);
					}
				});
				return null;
			}

			return "MSG_NO_BROWSER";
		}
		File f = new File(browser);
		if (!f.exists()) {
			// Problème : navigateur introuvable
			return "MSG_BROWSER_NOT_FOUND";
		}

		String[] command = (String[])null;
		// For operating system code 7 of LyEnvironment the browser path goes to open; otherwise
		// the browser is run with the URL as its argument.
		if (!LyEnvironment.isOperatingSystem((short)7)) {
			command = new String[] { browser, url };
		}
		else {
			command = new String[] { "open", browser, url };
		}

		new ProcessLauncher(env, command, null, null, false);
		return null;
	}

	/**
	 * Removes TOMCAT_HOME/prefix, the directory beside prefix.war, so no files from the previous
	 * deployment remain; a failed removal stops the start with an error key.
	 */
	protected String clearPreviousInstall(LySession session) {
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		LyObject currentAppli = currentAppliId.getLogicalObject();
		LyEnvironment environment = session.getEnvironment();

		String tomcatHome = environment.getEnv("TOMCAT_HOME");
		String installPath =
			tomcatHome
				+ File.separator
				+ StudioUtils.getApplicationFileprefix(currentAppli);
		
		// Remove the previously deployed application directory
		if (!FileUtils.removeDirectory(installPath)) {
			return "ERR_CANNOT_CLEAR_PREVIOUS_INSTALL";
		}
		
		return null;
	}

	/**
	 * Gets the ouputFile attribute of the StartWEBApplicationCommand object
	 *
	 * @return The ouputFile value
	 */
	protected String getOuputFile(LySession session) {
		// Builds TOMCAT_HOME, prefix, prefix.out and then turns separators into '/', e.g.
		// C:\tomcat with prefix app gives C:/tomcat/app/app.out.
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		LyObject currentAppli = currentAppliId.getLogicalObject();

		String tomcatHome = session.getEnvironment().getEnv("TOMCAT_HOME");
		String appliPrefix = StudioUtils.getApplicationFileprefix(currentAppli);

		// Determine output file
		String outFile =
			tomcatHome
				+ File.separator
				+ appliPrefix
				+ File.separator
				+ appliPrefix
				+ ".out";
		outFile = LyString.replace(outFile, File.separator, "/");

		return outFile;
	}

	/**
	 * Also sets _environment and needs _session, which processAction sets before calling it; the
	 * target name is the environment value of the key held in _antTarget.
	 */
	public  boolean checkAntTarget() {
		_environment = _session.getEnvironment();
		String antTarget = _session.getEnvironment().getEnv(getAntTarget());
		SessionBehavior behavior = (SessionBehavior)_session.getSessionBehavior();
		AntBuildUtil antUtil = behavior.getAntUtil(_session);
		return antUtil.checkTargetAvailability(antTarget);		
	}

	/**
	 * Checks, in this order, the JDK home, whether TOMCAT_HOME and TOMCAT_BIN are set, whether
	 * both paths exist, and the ant target value. The first failure opens the matching preferences
	 * tab and returns false.
	 */
	public boolean checkPreferencesValidity() {
		_environment  = _session.getEnvironment();
		String jdkHome = StudioUtils.getJDKHome(_session);
		String tomcatHome = _environment.getEnv("TOMCAT_HOME");
		String tomcatBin = _environment.getEnv("TOMCAT_BIN");

		if (jdkHome == null || jdkHome.trim().length() == 0) {
			StudioUtils.showPreferencesDialog(_session, "MSG_MISSING_JDK_HOME", 1500L, "ID_TAB_PREF_JAVA");
			return false;
		}

		//Verification de la cohérence des préférences TOMCAT
		if (tomcatHome == null || tomcatBin == null) {
			//Echec : les préférences sont incorrectes
			StudioUtils.showPreferencesDialog(_session, "MSG_TOMCAT_REP", 1500L, "ID_TAB_PREF_TOMCAT");
			return false;
		}
		File file = new File(tomcatHome);
		if (!file.exists()) {
			StudioUtils.showPreferencesDialog(_session, "MSG_TOMCAT_REP", 1500L, "ID_TAB_PREF_TOMCAT");
			return false;
		}
		file = new File(tomcatBin);
		if (!file.exists()) {
			StudioUtils.showPreferencesDialog(_session, "MSG_TOMCAT_REP", 1500L, "ID_TAB_PREF_TOMCAT");
			return false;
		}

		//	Verification of ANT target
		String antTarget = _session.getEnvironment().getEnv(getAntTarget());
		if (antTarget == null || antTarget.trim().length() == 0) {
			StudioUtils.showPreferencesDialog(_session, getMissingTargetMessage(), "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_PREF_ANT");
			return false;
		}
		
		return true;
	}

	/**
	 * On yes, deletes all ant files and then starts run() on clientData, the command itself, on a
	 * new thread; the ant util comes from the outer instance's _session. This path does not go
	 * through startWebApplication, so the log file is not recreated and the Eclipse build check is
	 * not made.
	 */
	class _QuestionAnswerAnt implements LyQuestionAnswerInterface {
		public void questionAnswer(boolean result, Object clientData) {
			if (result) {
				StartWEBApplicationCommand instance = (StartWEBApplicationCommand)clientData;
				AntBuildUtil ant = ((SessionBehavior)_session.getSessionBehavior()).getAntUtil(_session);
				if (ant.deleteAllAntFile()) {
					Thread t  = new Thread(instance);
					t.start();
				} else {
					SessionBehavior.showError("MSG_CANNOT_DELETE_ANT_FILE");
				}
			}
		}
	}

	/**
	 * Answer to the Eclipse build-problem question: yes starts run() anyway on a new thread, and
	 * no leaves the command idle.
	 */
	class _QuestionAnswer implements LyQuestionAnswerInterface {
		public void questionAnswer(boolean result, Object clientData) {
			if (result) {
				StartWEBApplicationCommand _instance = (StartWEBApplicationCommand)clientData;
				Thread t = new Thread(_instance);
				t.start();
			}
		}
	}

	/**
	 * On yes, stops the running application and restarts through startWebApplication using the
	 * array built in processAction; the preference and ant checks made earlier in processAction
	 * are not repeated.
	 */
	class _QuestionAnswerStop implements LyQuestionAnswerInterface {

		public void questionAnswer(boolean result, Object clientData) {
			if (result) {
				Object[] v = (Object[])clientData;
				LySession session = (LySession)v[0];
				LyController order = (LyController)v[1];
				ProcessLauncher process = (ProcessLauncher)v[2];

				new StopApplicationCommand().stopApplication(session, order, false);
				startWebApplication(session, order, process);
			}
		}
	}

	/**
	 * Accepts .class files whose names start with the filter. A filter containing .class is cut on
	 * the first accept call to the part before it plus $, e.g. Foo.class becomes Foo$, which
	 * matches Foo$1.class but not Foo.class. The cut is stored, so it happens only once.
	 */
	class _filterJavaClasses implements FilenameFilter {
		String _filter = "";
		public _filterJavaClasses(String filter) {
			_filter= filter;
		}
		public boolean accept(File dir, String name) {
			if (_filter.indexOf(".class")!= -1) {
				_filter = _filter.substring(0, _filter.indexOf(".class"))+"$";
			}
			if (name.startsWith(_filter) && name.endsWith(".class")) {
				return true;
			}
			return false;
		}
	}
}
