/*
 * Deploys an application package file to a cloud server over FTP, along with a properties file
 * that describes it. executeAction checks that the application's locations suit the cloud and
 * reads server and user settings from the environment, then opens an input dialog. startAction
 * prepares that dialog and userInputDemand reacts to it. On validation, userInputDemand stores the
 * chosen options and paths in fields and starts a thread on run(). run() optionally builds the
 * package through Ant targets, computes its MD5 sum, writes the properties file and uploads both
 * files while updating a progress dialog.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.locations.Location_cls;
import eu.w4.ac.src.locations.Location_file_cls;
import eu.w4.ac.src.locations.Location_gen_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.LyWaitController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Acts both as the dialog's input behavior and as the Runnable for the deployment thread, so the
 * fields set by executeAction and userInputDemand are the only input that run() receives.
 */
public class DeployBfaCommand extends LyUserInputBehavior implements Command,
		Runnable {
	
	public static final String W4_CLOUD_PROCESS_ROOT_DIR = "process";
	
	public static final String W4_CLOUD_APP_ROOT_DIR = "application";
	
	/**
	 * Only FTP has a working upload path; the HTTP branch of run() calls deployToHTTPServer, which
	 * returns false.
	 */
	enum ServerType {
		FTP, HTTP
	};

	/**
	 * The connectors entry is built with File.separator, so it becomes extbus/connectors or
	 * extbus\connectors depending on the platform.
	 */
	public static final String[] W4_CLOUD_PROCESS_DIRS = new String[] {
			"modeling", "actors", "extbus", "extbus" + File.separator + "connectors" };

	public static final String[] W4_CLOUD_APP_DIRS = new String[] { "web", "sql" };

	/**
	 * Picks index 0 of the process directories, which is "modeling"; reordering the array changes
	 * this constant.
	 */
	public static final String W4_CLOUD_W4M_DIR = W4_CLOUD_PROCESS_DIRS[0];

	/**
	 * Picks index 1 of the application directories, which is "sql".
	 */
	public static final String W4_CLOUD_SQL_DIR = W4_CLOUD_APP_DIRS[1];

	/**
	 * Picks index 0 of the application directories, which is "web", and generateFile places the
	 * WAR output there.
	 */
	public static final String W4_CLOUD_WEB_DIR = W4_CLOUD_APP_DIRS[0];

	/**
	 * Used by executeAction when no port is configured and the server type is FTP.
	 */
	private static int DEFAULT_FTP_PORT = 21;

	private static int DEFAULT_HTTP_PORT = 80;

	protected LyController _controller;

	protected LyWaitController _waitController;

	protected LyEnvironment _environment;

	protected String _userLogin;

	protected String _userPassword;

	protected String _userEmail;

	protected String _serverHost;

	/**
	 * Set by executeAction, either parsed from W4_CLOUD_SERVER_PORT or taken from a default port.
	 */
	protected int _serverPort;

	protected boolean _ftpServerPassive;

	protected ServerType _serverType;

	/**
	 * Holds the chosen .b1a file in existing-file mode. In generate mode it first holds the target
	 * directory, and run() then appends the generated file name to it.
	 */
	protected String _filePath;

	/**
	 * Absolute path of the temporary properties file. It is null after a write failure.
	 */
	protected String _propertyFilePath;

	/**
	 * Remote name of the package, and also the base for _propertyFileName.
	 */
	protected String _b1aFileName;

	protected String _propertyFileName;

	/**
	 * Computed in run() before the properties file is written, because the file's checksum line
	 * needs it.
	 */
	protected String _md5sum;

	/**
	 * Last progress percentage passed to updateWaitController.
	 */
	protected int _waitIndex;
	
	protected LyArea _w4GenerationModeArea;
	
	protected LyArea _bfa_select_file_area;
	
	protected LyArea _bfa_select_target_dir_area;
	
	protected LyArea _w4DeployOptionsViewerArea;
	
	/**
	 * The three database options are taken from options 0, 1 and 2 of the bfa_select_bdd_options
	 * choice in startAction.
	 */
	protected LyOption _bfa_bdd_options_drop;
	
	protected LyOption _bfa_bdd_options_create;
	
	protected LyOption _bfa_bdd_options_insert;
	
	/**
	 * The flags below are filled from the dialog on validation and written into the properties
	 * file.
	 */
	protected boolean _executeDrop = false;
	
	protected boolean _executeCreate = false;
	
	protected boolean _executeInsert = false;
	
	protected boolean _updateProcess = false;
	
	protected boolean _dropProcessData = false;
	
	protected boolean _importDSSMetadata = false;
	
	protected boolean _generateFile = false;
	
	/**
	 * Either STRUTS or JQUERY. It is chosen together with _antTarget, which holds the name of the
	 * environment key for the WAR Ant target.
	 */
	protected String _viewerType;
	
	protected String _antTarget;

	/**
	 * Vérifie si la chaine passée en paramètre est Valide (non nulle et de taille > 0)
	 */
	protected boolean isStringValid(String s) {
		// Whitespace counts as empty, so "  " is rejected just like null or "".
		if (s == null || s.trim().length() == 0)
			return false;
		return true;
	}

	/**
	 * Met à jour le wait controller en changeant son label et sa valeur de wait (pourcentage)
	 * 
	 * @param label Label à afficher dans la barre de progression
	 * @param index % de progression.
	 */
	protected void updateWaitController(String label, int index) {
		// The index is kept in a field so later steps can read the current progress.
		_waitIndex = index;
		LyWaitBehavior behavior = (LyWaitBehavior) _waitController
				.getBehavior();
		behavior.setWaitValue(_waitController, _waitIndex);
		behavior.setWaitLabel(_waitController, label);
	}
	/**
	 * Permet d'effectuer l'ensemble des actions nécessaires au déploiement du b1a
	 */
	public void run() {
		// Runs on the thread started by userInputDemand. Work on the dialog view goes through
		// viewManager.execGui.
		_environment = _session.getEnvironment();
		LyAction action = _session.getApplication().getAction(
				"_startWebWaiting");
		// The wait dialog shows a range from 0 to 100, so each progress index below is a
		// percentage.
		_waitIndex = 0;
		_waitController = new LyWaitController(_session, _controller, action,
				0, 100, 40, -1);
		LyViewManager viewManager = _session.getViewManager();
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.showView();
			}
		});
		// In generate mode the package is built first, and _filePath then becomes the full path of
		// that package.
		if (_generateFile) {
			// generera alors de ficher
			// il faut déjà générer la structure RootDir
			LyObjectId currentApplicationId = SessionBehavior
					.getCurrentApplication();
			LyObject currentApplication = currentApplicationId
					.getLogicalObject();
			// un dossier b1a\_prefix dans le répertoire temporaire
			String appliPrefix = StudioUtils
					.getApplicationFileprefix(currentApplication);
			String tempDir = StudioUtils.getStudioTempDirectory(_session
					.getEnvironment());
			// For prefix "app", the temporary directory becomes <studio temp>/b1a/app.
			tempDir += File.separator + "b1a" + File.separator + appliPrefix;
			// Every failure path clears the session, the controller and the environment and frees
			// the wait dialog before returning, just as the normal end does.
			if (!generateFile(tempDir)) {
				_session = null;
				_controller = null;
				_environment = null;
				viewManager.execGui(new Runnable() {
					public void run() {
						_waitController.free();
					}
				});
				return;
			}
			// For prefix "app", the package is named "app.b1a", _filePath becomes <dir>/app.b1a
			// and the properties file is named "app.properties".
			_b1aFileName = appliPrefix + ".b1a";
			_filePath = _filePath + File.separator + _b1aFileName;
			int pos = _b1aFileName.lastIndexOf('.');
			_propertyFileName = _b1aFileName.substring(0, pos) + ".properties";
		}
		updateWaitController("W4_CLOUD_COMPUTING_MD5SUM", 0);
		// The checksum covers the file at _filePath, so in generate mode it must come after the
		// path has been extended above.
		_md5sum = FileUtils.computeMD5Sum(_filePath);
		updateWaitController("W4_CLOUD_GENERATING_PROPERTIES", 25);
		boolean failure = false;
		// Stops before any network work if the properties file cannot be written.
		// generatePropertyFile has already shown the error.
		if (!generatePropertyFile()) {
			_session = null;
			_controller = null;
			_environment = null;
			viewManager.execGui(new Runnable() {
				public void run() {
					_waitController.free();
				}
			});
			return;
		}
		// A null _serverType falls through to the HTTP branch, but executeAction always sets a
		// value before the dialog opens.
		if (_serverType == ServerType.FTP)
			failure = !deployToFTPServer();
		else
			failure = !deployToHTTPServer();
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.free();
			}
		});
		// Only success shows a message here. Failed upload steps show their own error inside the
		// deploy methods.
		if (!failure)
			SessionBehavior.showWarning("W4_CLOUD_DEPLOY_SUCCESSFULL");
		// Clears the shared references so that a finished deployment holds no session.
		_session = null;
		_controller = null;
		_environment = null;
	}
	
	/**
	 * Permet de générer la structure minimale du .B1A
	 */
	protected boolean generateStructure() {
		// On
		// lance la génération de la structure du b1A via les ANTs
		return callAntTarget("generate_target_b1a_structure",_filePath);
	}

	/**
	 * Permet de remplir la structure du fichier zip
	 */
	protected boolean fillStructure() {
		// Packs the generated structure into the .b1a in the output directory given by _filePath.
		return callAntTarget("build_application_b1a",_filePath);
	}

	/**
	 * Génère le fichier zip permettant le déploiement Cloud dans le répertoire
	 * tempDir
	 * 
	 * @param tempDir
	 *            Répertoire temporaire ou seront stockés les fichiers
	 */
	protected boolean generateFile(String tempDir) {
		// On
		// lance la génération de la structure du b1A via les ANTs
		// et on y copie l'ensemble des fichiers utiles
		if (!callAntTarget("generate_target_b1a_structure",_filePath)) {
			// Each step must succeed before the next one runs: create the structure, save the
			// application, generate the WAR into <tempDir>/application/web, then package. The
			// first failure shows its message key and returns false.
			SessionBehavior.showError("W4_CLOUD_ERROR_CANNOT_GENERATE_ROOT_STRUCTURE");
			return false;
		}
		GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
		// The two false arguments are passed straight to GenerateApplicationCommand.save. This
		// step must pass before the WAR is generated.
		boolean ok = saveCommand.save(_session, false, false);
		if (!ok) {
			SessionBehavior.showError("W4_CLOUD_ERROR_CANNOT_SAVE_APPLICATION");
			return false;
		}
		// A null result means success. Any other value is a message key to show.
		String message = GenerateWARApplicationCommand
				.generateWarFile(_session, _waitController, _environment,
						tempDir + File.separator + "application"
								+ File.separator + W4_CLOUD_WEB_DIR, _viewerType, _antTarget);
		if (message != null) {
			SessionBehavior.showError(message);
			return false;
		}
		// ok., on package le tout
		if (!callAntTarget("build_application_b1a",_filePath)) {
			SessionBehavior
					.showError("W4_CLOUD_ERROR_CANNOT_PACKAGE_ROOT_STRUCTURE");
			return false;
		}
		return true;
	}
	
	/**
	 * Appelle une cible ANT de construction ficher B1a
	 * @param targetName Nom de la cible ANT
	 */
	protected boolean callAntTarget(String targetName,String outputPath) {
		// Copies the build template from the classpath into the studio temp directory on every
		// call, so each target runs against a fresh copy.
		String tempDir = StudioUtils.getStudioTempDirectory(_session
				.getEnvironment());
		String buildTarget = tempDir + File.separator + "b1a_build.xml";
		FileUtils.copyFileFromClasspath(
				"eu/w4/ac/template/b1a_build.xml", buildTarget);
		File build = new File(buildTarget);
		SessionBehavior sb = (SessionBehavior) _session.getSessionBehavior();
		AntBuildUtil antTool = sb.getAntUtil(_session);
		LyObjectId currentApplicationId = SessionBehavior
				.getCurrentApplication();
		LyObject currentApplication = currentApplicationId.getLogicalObject();
		String applicationId = (String) currentApplication
				.getValue("application_id");
		String applicationBaseDir = (String) currentApplication
				.getValue("application_base_directory");
		String appliPrefix = StudioUtils
				.getApplicationFileprefix(currentApplication);
		// Turns the application id into a path, for example "com.acme.app" into "com/acme/app",
		// for the application.package property.
		String applicationPackage = applicationId.replace('.', '/');
		Map<String, String> antProperties = new HashMap<String, String>();
		antProperties.put("application.basedir", applicationBaseDir);
		antProperties.put("application.prefix", appliPrefix);
		antProperties.put("application.id", applicationId);
		antProperties.put("application.package", applicationPackage);
		// Receives the caller's output path. generateFile passes _filePath, which at that point is
		// still the target directory.
		antProperties.put("b1a.output.dir", outputPath);
		antProperties.put("studio.tmp.dir", tempDir);
		antProperties.put("ac.version", _environment.getString("LY_PRODUCT_VERSION"));
		// Returns the result of the Ant call, which callers treat as success or failure of the
		// step.
		return antTool.callAntTarget(build, targetName, antProperties);
	}	

	/**
	 * Permet de générer le fichier de properties
	 */
	protected boolean generatePropertyFile() {
		// Writes key=value lines in a fixed order: checksum, size, email, login, filename, then
		// the six option flags as "true" or "false". For example, a 2048-byte app.b1a gives the
		// lines size=2048 and filename=app.b1a.
		File file = new File(_filePath);
		String name = file.getName();
		try {
			// The file is created in the system temp directory with a generated name. The remote
			// name comes from _propertyFileName instead.
			File tempFile = File.createTempFile("bf1", ".properties");
			BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile));
			bw.append("checksum=");
			bw.append(_md5sum);
			bw.newLine();
			bw.append("size=");
			bw.append("" + file.length());
			bw.newLine();
			bw.append("email=");
			bw.append(_userEmail);
			bw.newLine();
			bw.append("login=");
			bw.append(_userLogin);
			bw.newLine();
			bw.append("filename=");
			bw.append(name);
			bw.newLine();
			bw.append("w4mPublish=");
			bw.append(""+_updateProcess);
			bw.newLine();
			bw.append("w4dataRemove=");
			bw.append(""+_dropProcessData);
			bw.newLine();
			bw.append("sqlRemove=");
			bw.append(""+_executeDrop);
			bw.newLine();
			bw.append("sqlCreate=");
			bw.append(""+_executeCreate);
			bw.newLine();
			bw.append("sqlInsert=");
			bw.append(""+_executeInsert);
			bw.newLine();
			bw.append("dssImport=");
			bw.append(""+_importDSSMetadata);
			bw.newLine();
			bw.flush();
			bw.close();
			// The path is stored only after the writer has been closed, so an upload never sees a
			// partly written file.
			_propertyFilePath = tempFile.getAbsolutePath();
		} catch (IOException e) {
			SessionBehavior.showError("W4_CLOUD_ERROR_GENERATING_PROPERTIES");
			// On IOException the path is cleared and false is returned, and run() then stops the
			// deployment.
			_propertyFilePath = null;
			return false;
		}
		return true;
	}

	/**
	 * Permet de déployer le fichier B1a ainsi que le fichier de properties vers
	 * le serveur HTTP
	 */
	protected boolean deployToHTTPServer() {
		// Returns false without doing anything, so run() shows no success message for the HTTP
		// type.
		return false;
	}

	/**
	 * Permet de déployer le fichier B1a ainsi que le fichier de properties vers
	 * le serveur FTP
	 */
	protected boolean deployToFTPServer() {
		// The steps run in order: connect (30%), login (40%), binary mode (50%), send the package,
		// then send the properties (90%). Each step pauses for one second after updating the
		// progress label.
		String label = _environment.getMessage("W4_CLOUD_CONNECTING_TO_HOST",
				new Object[] { _serverHost, "" + _serverPort });
		updateWaitController(label, 30);
		wait(1000);
		FTPClient ftpClient = null;
		boolean success = true;
		try {
			ftpClient = new FTPClient();
			// If the connection fails there is nothing to log out of, so the method returns
			// without disconnecting.
			ftpClient.connect(_serverHost, _serverPort);
		} catch (Throwable e) {
			_environment.writeException(e);
			SessionBehavior.showError("W4_CLOUD_ERROR_CONNECTING_TO_HOST");
			return false;
		}
		label = _environment.getMessage("W4_CLOUD_LOGIN_INTO_HOST");
		updateWaitController(label, 40);
		wait(1000);
		try {
			success = ftpClient.login(_userLogin, _userPassword);
		} catch (Throwable e) {
			_environment.writeException(e);
			success = false;
		}
		// A failed login disconnects without logging out, while the later failures do both.
		if (!success) {
			try {
				ftpClient.disconnect();
			} catch (Throwable e) {
				_environment.writeException(e);
			}
			SessionBehavior.showError("W4_CLOUD_ERROR_LOGIN_INTO_HOST");
			return false;
		}
		try {
			// Binary mode keeps the zip bytes unchanged during transfer.
			success = ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (Throwable e) {
			_environment.writeException(e);
			success = false;
		}
		if (!success) {
			try {
				ftpClient.logout();
				ftpClient.disconnect();
			} catch (Throwable e) {
				_environment.writeException(e);
			}
			SessionBehavior.showError("W4_CLOUD_ERROR_SETTING_FTP_PARAMETERS");
			return false;
		}
		label = _environment.getMessage("W4_CLOUD_SENDING_B1A_FILE");
		updateWaitController(label, 50);
		wait(1000);
		// The local package is stored under _b1aFileName in the server's current working
		// directory.
		boolean result = sendFileUsingFTP(ftpClient, _filePath, _b1aFileName);
		if (!result) {
			try {
				ftpClient.logout();
				ftpClient.disconnect();
			} catch (Throwable e) {
				_environment.writeException(e);
			}
			SessionBehavior.showError("W4_CLOUD_ERROR_SENDING_B1A_FILE");
			return false;
		}
		label = _environment.getMessage("W4_CLOUD_SENDING_PROPERTIES_FILE");
		updateWaitController(label, 90);
		wait(1000);
		// Uses the temporary properties path, stored under the name derived from the package, for
		// example app.properties.
		result = sendFileUsingFTP(ftpClient, _propertyFilePath, _propertyFileName);
		if (!result) {
			try {
				ftpClient.logout();
				ftpClient.disconnect();
			} catch (Throwable e) {
				_environment.writeException(e);
			}
			SessionBehavior.showError("W4_CLOUD_ERROR_SENDING_PROPERTIES_FILE");
			return false;
		}
		// Errors during the final logout or disconnect are only logged and do not change the true
		// result.
		try {
			ftpClient.logout();
			ftpClient.disconnect();
		} catch (Throwable e) {
			_environment.writeException(e);
		}
		return true;
	}

	/**
	 * Envoie un fichier vers le serveur FTP
	 * 
	 * @param ftpClient
	 *            Client FTP connecté au serveur
	 * @param localFilePath
	 *            Chemin complet du fichier à envoyer
	 * @param targetName
	 *            Nom du fichier distant
	 * @return Renvoie vrai si l'envoi a fonctionné false sinon
	 */
	protected boolean sendFileUsingFTP(FTPClient ftpClient,
			String localFilePath, String targetName) {
		File file = new File(localFilePath);
		OutputStream os = null;
		InputStream is = null;
		try {
			// Passive mode is set before each transfer when the W4_CLOUD_FTP_SERVER_MODE
			// preference is PASSIVE.
			if (_ftpServerPassive)
				ftpClient.enterLocalPassiveMode();
			os = ftpClient.storeFileStream(targetName);
			// After storeFileStream, the FTP reply must be a positive preliminary reply (1xx)
			// before data can be written. Otherwise it logs the reply text and code and gives up.
			if (!FTPReply.isPositivePreliminary(ftpClient.getReplyCode())) {
				_environment.logFatal("Preliminaries are not positive : "
						+ ftpClient.getReplyString());
				_environment.logFatal("Preliminaries are not positive : "
						+ ftpClient.getReplyCode());
				return false;
			}
			is = new FileInputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// Copies the file in blocks of up to 1024 bytes until read returns -1.
			while ((len = is.read(buf, 0, buf.length)) != -1) {
				os.write(buf, 0, len);
			}
			// Both streams are closed and set to null before completePendingCommand. The server
			// only confirms the transfer after the data stream ends, and the finally block then
			// skips the streams that are already closed.
			is.close();
			is = null;
			os.close();
			os = null;
			// A false result means the server did not confirm that the file was stored.
			if (!ftpClient.completePendingCommand()) {
				_environment.logFatal("Complete pending command failed : "
						+ ftpClient.getReplyString());
				_environment.logFatal("Complete pending command failed : "
						+ ftpClient.getReplyCode());
				return false;
			}
		} catch (Exception e) {
			_environment.writeException(e);
			return false;
		} finally {
			// Closes whatever stream is still open after an early return or an exception. Errors
			// while closing are only logged.
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (Exception e) {
				_environment.writeException(e);
			}
		}
		return true;
	}

	/**
	 * Permet de lancer l'action de génération du fichier JAR
	 * 
	 * @param session
	 *            Session en cours
	 * @return null si la génération a réussi, la clé du message d'erreur sinon
	 */
	protected String generatingApplicationJarFile(LySession session) {
		// Returns a message key on failure or null on success, and sets the progress to 100 only
		// on success.
		LyWaitBehavior behavior = (LyWaitBehavior) (_waitController
				.getBehavior());
		behavior.setWaitLabel(_waitController, _environment
				.translate("START_WAIT_GENERATE_JAR_FILE"));
		// on lance la génération du jar
		SessionBehavior sessionBehavior = (SessionBehavior) session
				.getSessionBehavior();
		AntBuildUtil antUtil = sessionBehavior.getAntUtil(session);
		String antTarget = session.getEnvironment().getEnv(
				"ANT_DEPLOY_EXT_BUS_TARGET");
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("studio.tmp.dir", StudioUtils.getStudioTempDirectory(session.getEnvironment()));
		// The temp-directory property is built before this check, but it is not used when the
		// ANT_DEPLOY_EXT_BUS_TARGET preference is missing.
		if (antTarget == null) {
			_environment
			.logError("STUDIO: Missing ant target definition for jar generation in preferences");
			return "ERR_EXT_BUS_DEPLOYMENT_FAILURE";
		}
		if (!antUtil.callAntTarget(antTarget, properties)) {
			return "ERR_EXT_BUS_DEPLOYMENT_FAILURE";
		}
		behavior.setWaitValue(_waitController, 100);
		return null;
	}

	/**
	 * Attend pendant un temps donné
	 * 
	 * @param time
	 *            Nombre de ms à attendre
	 */
	protected void wait(int time) {
		try {
			// An interruption ends the pause early without an error.
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * Permet de vérifier que l'application actuelle ne possède pas de locations non supportées dans le cloud
	 * @param session Session contenant l'application.
	 * @return vrai si l'application peut être poussée sur le cloud, faux sinon
	 */
	@SuppressWarnings("unchecked")
	private boolean isValidForCloud(LySession session) {
		// Loads every object of class _location_cls and sorts each location into one of three
		// groups. SQL locations are counted, file locations are allowed, and generic locations are
		// allowed only for two named Java provider classes. Everything else, including a generic
		// location with no Java name, counts as not allowed.
		LyApplication application = session.getApplication();
		LyClassInfo location_cls = application.getClassInfo("_location_cls");
		LyClassWorkSpace locations = new LyClassWorkSpace(session, location_cls, false);
		Iterator<LyObject> it = locations.iterator();
		int nbSqlLocation = 0;
		int nbNotAllowedLocation = 0;
		while (it.hasNext()) {
			Location_cls location = (Location_cls) it.next();
			if (location instanceof Location_sql_cls) {
				nbSqlLocation++;
			} else {
				if (location instanceof Location_file_cls) {
					continue;
				} else {
					if (location instanceof Location_gen_cls) {
						Location_gen_cls locationGen = (Location_gen_cls) location;
						String javaName = locationGen.getLocation_gen_javaname();
						if (javaName == null) {
							nbNotAllowedLocation++;
							continue;
						}
						if (javaName.equals("eu.w4.ae.peer.w4.suite.W4SuiteDataProvider") || 
								javaName.equals("eu.w4.ae.peer.cms.CmsDataProvider")) {
							continue;
						} else {
							nbNotAllowedLocation++;
							continue;
						}
					} else {
						nbNotAllowedLocation++;
						continue;
					}
				}
			}
		}
		// At most one SQL location is accepted. For example, two SQL locations and one other
		// disallowed location give the combined message, and each case shows one error and returns
		// false.
		if (nbSqlLocation > 1 && nbNotAllowedLocation > 0) {
			SessionBehavior.showError("MSG_L_SQL_COUNT_AND_NOT_ALLOWED_LOCATION_FOR_CLOUD");
			return false;
		} else if (nbSqlLocation > 1) {
			SessionBehavior.showError("MSG_L_SQL_COUNT_NOT_VALID_FOR_CLOUD");
			return false;
		} else if (nbNotAllowedLocation > 0) {
			SessionBehavior.showError("MSG_NOT_ALLOWED_LOCATION_FOR_CLOUD");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Permet de lancer le processus de déploiement Cloud.
	 * 
	 * @param session Session Source
	 * @param order Controlleur Parent
	 * @param action Action ayant déclenché l'action
	 * @param classInfo Information de classe concernée (null)
	 * @param objects Liste d'objet sélectionnés (null)
	 * @param show Booléen précisant si la boite de dialog doit s'afficher ou non. N/A
	 * @return false en cas d'erreur bloquante, true sinon.
	 */
	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {
		// Vérifier que l'application ne contient pas de location non pris en compte
		// Emet une erreur sinon
		// its message shown, the action is done (false would add "The action ... failed.")
		if (!isValidForCloud(session)) {
			// Returns true even on a blocking problem, because the error message has already been
			// shown.
			return true;
		}
		LyUserInputController controller = new LyUserInputController(session,
				order, action, objects);
		controller.setBehavior(this);
		// The order passed in is stored as _controller, and userInputDemand later replaces it with
		// the dialog controller's grandparent.
		_session = session;
		_controller = order;

		LyEnvironment env = _session.getEnvironment();
		String serverType = env.getEnv("W4_CLOUD_SERVER_TYPE");
		// Mode Serveur FTP (Actif ou Passif)
		String ftpServerMode = env.getEnv("W4_CLOUD_FTP_SERVER_MODE");
		String serverPort = env.getEnv("W4_CLOUD_SERVER_PORT");
		// Any value other than PASSIVE, including a missing one, selects active mode.
		if ("PASSIVE".equals(ftpServerMode))
			_ftpServerPassive = true;
		else
			_ftpServerPassive = false;
		_serverHost = env.getEnv("W4_CLOUD_SERVER_NAME");
		_userLogin = env.getEnv("W4_CLOUD_USER_LOGIN");
		_userPassword = env.getEnv("W4_CLOUD_USER_PASSWORD");
		_userEmail = env.getEnv("W4_CLOUD_USER_EMAIL");
		// Missing login, password or email opens the preferences dialog on the cloud tab and stops
		// without showing the deploy dialog.
		if (!isStringValid(_userLogin) || !isStringValid(_userPassword)
				|| !isStringValid(_userEmail)) {
			StudioUtils.showPreferencesDialog(_session,
					"MSG_MISSING_W4_CLOUD_USER_INFORMATION",
					"LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_CLOUD");
			return true;

		}
		if (!isStringValid(_serverHost)) {
			StudioUtils.showPreferencesDialog(_session,
					"MSG_MISSING_W4_CLOUD_SERVER_HOST", "LY_ERROR_TITLE",
					"LY_ERROR_ICON", "ID_TAB_W4_CLOUD");
			return true;
		}
		// A missing type defaults to FTP. Any set value other than "FTP" selects HTTP.
		if (isStringValid(serverType)) {
			if ("FTP".equals(serverType))
				_serverType = ServerType.FTP;
			else
				_serverType = ServerType.HTTP;
		} 
		else {
			_serverType = ServerType.FTP;
		}
		// The HTTP type shows an error but does not return, so the dialog still opens.
		if (_serverType == ServerType.HTTP) {
			SessionBehavior.showError("MSG_INVALID_W4_CLOUD_SERVER_TYPE");
		}	
		if (isStringValid(serverPort)) {
			try {
				// For example, "2121" gives port 2121, while a value such as "abc" opens the
				// preferences dialog and returns false.
				_serverPort = Integer.parseInt(serverPort);
			} catch (Exception e) {
				StudioUtils.showPreferencesDialog(_session,
						"MSG_INVALID_W4_CLOUD_SERVER_PORT", "LY_ERROR_TITLE",
						"LY_ERROR_ICON", "ID_TAB_W4_CLOUD");
				return false;
			}
		} else {
			// With no port configured, FTP uses 21 and HTTP uses 80.
			if (_serverType == ServerType.FTP)
				_serverPort = DEFAULT_FTP_PORT;
			else
				_serverPort = DEFAULT_HTTP_PORT;
		}
		String antTarget = session.getEnvironment().getEnv(
				"ANT_GEN_WAR_TARGET");
		// The WAR target must be configured even for existing-file mode, because this check runs
		// before any mode is chosen.
		if (antTarget == null || antTarget.trim().length() == 0) {
			StudioUtils.showPreferencesDialog(session, "MSG_MISSING_ANT_GENERATE_WAR_COMMAND",
					"LY_ERROR_TITLE",
					"LY_ERROR_ICON", "ID_TAB_PREF_ANT");
			return false;
		}
		// From here, control continues in startAction and userInputDemand through the controller
		// that uses this object as its behavior.
		controller.showView();
		return true;
	}
	
	
	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand == null) {
			return;
		}

		LySession session = controller.getSession();
		LyView view = controller.getView();
		// Live updates to the dialog only react to action demands of type 2. Validation is handled
		// separately below for any demand.
		if (demand instanceof LyActionDemand && demand.getType() == 2) {
			String source = demand.getSource();
			String value = ((LyActionDemand)demand).getValue();
			// suivant la source, on va regarder
			if ("bfa_select_deploy_mode".equals(source)) {
				// Shows only the input area that matches the chosen mode: file selection for an
				// existing file, the target directory otherwise.
				if ("bfa_select_mode_existing_file".equals(value)) {
					_w4GenerationModeArea.removePanel(_bfa_select_target_dir_area);
					_w4GenerationModeArea.addPanel(_bfa_select_file_area);
				} else {
					_w4GenerationModeArea.removePanel(_bfa_select_file_area);
					_w4GenerationModeArea.addPanel(_bfa_select_target_dir_area);
				}
			}
			else if ("bfa_select_bdd_options".equals(source)) {
				// Choice values are checked with contains, so a value holding several option names
				// can match more than one flag.
				boolean isDropSelected = value == null ? false : value.contains("bfa_bdd_options_drop");
				boolean isCreateSelected = value == null ? false : value.contains("bfa_bdd_options_create");
				// For example, a value with drop and not create unchecks and disables insert. Any
				// other combination enables insert again.
				if (isDropSelected && !isCreateSelected) {
					// on désactive le insert
					_bfa_bdd_options_insert.setChecked(false);
					_bfa_bdd_options_insert.setEnabled(false);
				}
				else {
					_bfa_bdd_options_insert.setEnabled(true);
				}
			}
		}
		// on traite le retour
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			// on récupère les composants
			LyFormField generateMode = (LyFormField) view
					.getComponent("bfa_select_deploy_mode");
			LyFormField sqlOptions = (LyFormField) view
					.getComponent("bfa_select_bdd_options");
			LyFormField w4Options = (LyFormField) view
					.getComponent("bfa_select_w4m_options");
			LyFormField viewerOptions = (LyFormField) view
					.getComponent("bfa_select_viewer_options");
			// les options viewer et dss peuvent être absentes
			LyFormField dssOptions = (LyFormField) view
					.getComponent("bfa_select_dss_options");
			LyChoice generateModeChoice = (LyChoice) generateMode
					.getFieldItem();
			String generateModeValue = generateModeChoice.getValue();
			LyChoice sqlOptionsChoice = (LyChoice) sqlOptions.getFieldItem();
			String sqlOptionsValue = sqlOptionsChoice.getValue();
			LyChoice w4OptionsChoice = (LyChoice) w4Options.getFieldItem();
			String w4OptionsValue = w4OptionsChoice.getValue();
			// The viewer and DSS fields may be absent. A missing viewer field selects STRUTS and a
			// missing DSS field leaves the DSS import off.
			LyChoice viewerOptionsChoice = viewerOptions == null ? null : (LyChoice) viewerOptions.getFieldItem();
			String viewerOptionsValue = viewerOptionsChoice == null ? null : viewerOptionsChoice.getValue();
			LyChoice dssOptionsChoice = dssOptions == null ? null : (LyChoice) dssOptions.getFieldItem();
			String dssOptionsValue = dssOptionsChoice == null ? null : dssOptionsChoice.getValue();
			_executeDrop = sqlOptionsValue == null ? false : sqlOptionsValue.contains("bfa_bdd_options_drop");
			_executeCreate = sqlOptionsValue == null ? false : sqlOptionsValue.contains("bfa_bdd_options_create");
			_executeInsert = sqlOptionsValue == null ? false : sqlOptionsValue.contains("bfa_bdd_options_insert");
			_updateProcess = w4OptionsValue == null ? false : w4OptionsValue.contains("bfa_w4m_options_update_model");
			_dropProcessData = w4OptionsValue == null ? false : w4OptionsValue.contains("bfa_w4m_options_clear_data");
			_importDSSMetadata = dssOptionsValue == null ? false : dssOptionsValue.contains("bfa_dss_import_yes");
			// A value containing "struts" also selects STRUTS. Anything else selects JQUERY
			// together with its own WAR target key.
			if (viewerOptionsValue == null || viewerOptionsValue.contains("struts")) {
				_viewerType = "STRUTS";
				_antTarget = "ANT_GEN_WAR_TARGET";
			} else {
				_viewerType = "JQUERY";
				_antTarget = "ANT_JQUERY_GENERATE_WAR_TARGET";
			}
			// On récupère l'objet concerné
			String fileFieldName = null;
			boolean isDir = false;
			String errorMessage;
			// Any mode other than existing file means generate mode, which needs a directory and
			// sets _generateFile for run().
			if ("bfa_select_mode_existing_file".equals(generateModeValue)) {
				fileFieldName = "bfa_select_file";
				_generateFile = false;
				errorMessage = "W4_CLOUD_ERROR_SELECT_FILE";
			} else {
				fileFieldName = "bfa_select_target_dir";
				_generateFile = true;
				errorMessage = "W4_CLOUD_ERROR_SELECT_DIR";
				isDir = true;
			}
			LyFormField field = (LyFormField) view
					.getComponent(fileFieldName);
			_filePath = field.getFieldItem().getValue();
			// On a missing or invalid path, the error is shown and the field is flagged. The
			// method then returns before super.userInputDemand, so the dialog stays open.
			if (_filePath == null) {
				controller.showError(errorMessage);
				field.setState((short) 1);
				return;
			}
			File file = new File(_filePath);		
			if (!file.exists() || (isDir && !file.isDirectory())) {
				controller.showError(errorMessage);
				field.setState((short) 1);
				return;
			}
			if (!isDir) {
				_b1aFileName = file.getName();
				// The name must end with "b1a" and contain a dot, so "app.b1a" passes while
				// "appb1a" is rejected.
				if (!_b1aFileName.endsWith("b1a") || _b1aFileName.lastIndexOf('.') < 0) {
					controller.showError("W4_CLOUD_MUST_SELECT_B1A");
					field.setState((short) 1);
					return;
				}
				// les fichiers sont ok... on peut se préparer au déploiement 
				int pos = _b1aFileName.lastIndexOf('.');
				// "app.b1a" has its last dot at position 3, which gives "app.properties".
				_propertyFileName = _b1aFileName.substring(0, pos)
						+ ".properties";
			}

			_session = session;
			// Progress for the worker thread is attached to the dialog controller's grandparent.
			_controller = controller.getParent().getParent();
			// on crée un thread supplémentaire pour le déployer
			Thread t = new Thread(this);
			t.start();
		}
		super.userInputDemand(controller, demand);
	}

	
	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		LyView view = areaController.getView();
		// The file-selection area is removed at start, so the dialog opens with the
		// target-directory area shown.
		this._w4GenerationModeArea = (LyArea) view.getComponent("w4GenerationMode");
		this._bfa_select_file_area = (LyArea) view.getComponent("bfa_select_file_area");
		this._bfa_select_target_dir_area = (LyArea) view.getComponent("bfa_select_target_dir_area");
		this._w4GenerationModeArea.removePanel(this._bfa_select_file_area);
		LyFormField bfa_select_bdd_options = (LyFormField) view
				.getComponent("bfa_select_bdd_options");
		LyChoice choice_bdd_options = (LyChoice) bfa_select_bdd_options
				.getFieldItem();
		// Options 0, 1 and 2 are kept so userInputDemand can enable or disable insert as drop and
		// create change.
		this._bfa_bdd_options_drop = choice_bdd_options.getOption(0);
		this._bfa_bdd_options_create = choice_bdd_options.getOption(1);
		this._bfa_bdd_options_insert = choice_bdd_options.getOption(2);

		// on cache les composants beta si nécessaire
		StudioUtils.hideBetaComponent(areaController.getSession(), view);
		
		return super.startAction(areaController, action);
	}
}
