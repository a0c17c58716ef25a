package eu.w4.ac.peer.info;

import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInclude;
import leon.info.LyInfoParser;
import leon.info.LyInfoTokens;
import leon.info.LyProject;
import leon.misc.LyEnvironment;
import leon.peer.java.LyJavaConnection;

/**
 * Parses a project file into an InfoApplication. The application is reused if one is already
 * registered for the project id; otherwise it is created here and owned by this connection.
 */
public class InfoConnection extends LyJavaConnection {
	/**
	 * date du dernier parsing en erreur par fichier de projet, pour ne pas
	 * repeter le message d'erreur
	 */
	protected Map<String, Date> _parsingErrors;

	/** The message of an open that failed, raised by the provider (InfoDataProvider.createConnection). */
	protected String _error;

	protected String _projectId;

	protected String _baseDirectory;

	protected String _projectFile;

	protected File _initFile;

	protected boolean _validating = false;

	public InfoConnection(LyApplication application,
			String sourceApplicationId, String projectId,
			String baseDirectory, String projectFile) {
		super(application);
		_infoApplicationId = sourceApplicationId;

		_projectId = projectId;

		// Paths are kept with '/' separators. A null base directory stays null, and open() then
		// reports an error.
		if (baseDirectory != null)
			_baseDirectory = baseDirectory.replace(File.separatorChar, '/');
		if (projectFile != null)
			_projectFile = projectFile.replace(File.separatorChar, '/');

	}

	/**
	 * Needs _infoApplication, _baseDirectory and _projectId set. URL order is: the classpath root,
	 * the base directory, the studio temp dir, then every entry of <root>/<project path>/lib: the
	 * project and class files are read from the application's folder, not from the copy a run saved
	 * in the temp dir, which only gives what that folder lacks (labels a run or a language wrote).
	 */
	public void resetAppClassLoader() {
		// on initialise le classloader de l'application
		LyEnvironment env = _infoApplication.getEnvironment();
		ClassLoader parentLoader = _application.getClassLoader();
		if (parentLoader == null)
			parentLoader = getClass().getClassLoader();
		String classPathDir = _baseDirectory.replace('\\', '/');
		String tail = _projectId.replace('.', '/');
		// Example: base "/src/a/b" with project "a.b" gives tail "a/b" at index 5, so the root
		// becomes "/src". A match at index 0 or a missing prefix directory leaves the base
		// directory as the root.
		int idx = classPathDir.lastIndexOf(tail);
		if (idx > 0) {
			String s = classPathDir.substring(0, idx);
			File directory = new File(s);
			if (directory.exists()) {
				if (s.endsWith("/"))
					s = s.substring(0, s.length() - 1);
				classPathDir = s;
			}
		}
		File libDir = new File(classPathDir + "/" + tail + "/lib");
		File[] libs = null;
		if (libDir.isDirectory())
			libs = libDir.listFiles();
		int nl = libs == null ? 0 : libs.length;
		// If building one of the first three URLs fails, that slot stays null and the exception is
		// only logged.
		URL[] urls = new URL[3 + nl];
		try {
			urls[2] = new URL("file:///"
					+ StudioUtils.getStudioTempDirectory(env) + '/');
			urls[0] = new URL("file:///" + classPathDir + '/');
			urls[1] = new URL("file:///" + _baseDirectory.replace('\\', '/')
					+ '/');
		} catch (Exception e) {
			_application.getEnvironment().writeException(e);
		}
		for (int i = 0; i < nl; i++) {
			try {
				urls[i + 3] = libs[i].toURI().toURL();
			} catch (MalformedURLException e) {
				getApplication().getEnvironment().writeException(e);
			}
		}
		URLClassLoader classLoader = new _InfoURLClassLoader(urls, parentLoader);
		_infoApplication.setClassLoader(classLoader);
	}

	public boolean open() {
		LyEnvironment env = _application.getEnvironment();
		if (_baseDirectory == null) {
			String message = env.getMessage("ERR_BASEDIRECTORY_NOTSET");
			_error = message;
			return false;
		}
		boolean created = false;
		boolean allowLoad = LyInclude._allowLoad;
		try {
			File dir = new File(_baseDirectory);
			if (!dir.exists() || !dir.isDirectory() || !dir.canRead()) {
				String message = env.getMessage("ERR_CANNOT_OPEN_DIRECTORY",
						_baseDirectory);
				_error = message;
				return false;
			}

			ClassLoader parentLoader = _application.getClassLoader();
			if (parentLoader == null)
				parentLoader = getClass().getClassLoader();

			String appDir = _baseDirectory.replace('\\', '/');
			String tail = _projectId.replace('.', '/');
			// Cuts the path just after the last occurrence of the project path. Example:
			// "/src/a/b/conf" with "a/b" gives "/src/a/b".
			int idx = appDir.lastIndexOf(tail);
			if (idx > 0)
				appDir = appDir.substring(0, idx + tail.length());
			LyInclude._allowLoad = true;

			// Setup below runs only when no application is registered yet, so a reused application
			// keeps its class loader and environment.
			_infoApplication = (InfoApplication) LyApplication
					.getApplication(_projectId);

			if (_infoApplication == null) {
				created = true;
				// les indices des marques n'ont pas été encore réservés
				LyInfoTokens.registerExtraMarksIndexes();
				// on cree l'application du projet

				if (!_infoApplicationId.equals(_projectId)) {
					// A sub-project application is created under the registered root application.
					InfoApplication parentApplication = (InfoApplication) LyApplication
							.getApplication(_infoApplicationId);
					_infoApplication = new InfoApplication(parentApplication,
							_projectId);
				} else
					_infoApplication = new InfoApplication(_projectId);

				// l'application garde une reference vers la connection
				_infoApplication.setParentConnection(this);

				// Must run after the application exists and its parent connection is set, because
				// it installs the loader on _infoApplication.
				resetAppClassLoader();

				LyEnvironment appEnvironment = _infoApplication
						.getEnvironment();
				appEnvironment.putEnv("LY_APP_DIR", appDir);
				// LY_APP_DIR is set first, then <appDir>/<projectId>.ini is loaded.
				appEnvironment.loadEnv(appDir + File.separator + _projectId
						+ ".ini");
				appEnvironment.putEnv("LY_VIEWER_TYPE", env
						.getEnv("LY_VIEWER_TYPE"));
				appEnvironment.putEnv("LY_SILENT_GUI", env
						.getEnv("LY_SILENT_GUI"));
				appEnvironment.putEnv("DATA_COMPOSER", env
						.getEnv("DATA_COMPOSER"));

				appEnvironment.setDebugLevel(2);
				// the project names its standard declarations and class files by external entities
				appEnvironment.putEnv("_LY_XML_ENTITIES", "true");
			}

			// on parse le fichier de projet
			LyInfoParser parser = new LyInfoParser(_infoApplication,
					_projectFile, isValidating());

			LyProject root = parser.getRootProject();
			// A parse that yields no root project is an error, and initDatas is not run.
			if (root == null) {
				closeCreated(created);
				String message = env.getMessage("ERR_NO_PROJECT");
				_error = message;
				return false;
			}

			// cree les marques supplementaires manquantes
			initDatas(_infoApplication);

			// set du projet dans l'application racine
			if (_infoApplicationId.equals(_projectId))
				if (_infoApplication.getProject() == null)
					_infoApplication.setProject(root);

			env.putString("LY_APPLICATION", _projectId);

		} catch (Throwable t) {
			closeCreated(created);
			// pas de nouveau message si le meme fichier a echoue il y a
			// moins d'une seconde
			if (_parsingErrors == null)
				_parsingErrors = new HashMap<String, Date>();
			else if (_parsingErrors.containsKey(_projectFile)) {
				Date d1 = new Date();
				Date d2 = _parsingErrors.get(_projectFile);
				if ((d1.getTime() - d2.getTime()) < 1000) {
					_parsingErrors.put(_projectFile, d1);
					return false;
				}
			}
			_parsingErrors.put(_projectFile, new Date());

			env.putEnv("ERR_PARSING", "true");
			String message = env.getMessage("ERR_PARSING", t.getMessage());
			_error = message;
			return false;
		} finally {
			LyInclude._allowLoad = allowLoad;
		}
		return true;
	}

	/**
	 * The application made for a model that could not be read is closed (unregistered, no longer the studio's
	 * application being edited): the next opening, of this model or another, starts from no application.
	 */
	protected void closeCreated(boolean created) {
		if (created && _infoApplication != null) {
			_infoApplication.close();
			_infoApplication = null;
		}
	}

	/**
	 * Creates a marks_cls object for each extra mark name that has none yet. A failed creation is
	 * logged and the loop goes on.
	 */
	protected void initDatas(InfoApplication infoApplication) {
		Vector<String> extraMarks = new Vector<String>();
		String[] actionMarks = LyInfoTokens.getExtraActionMarks();
		String[] classMarks = LyInfoTokens.getExtraClassInfoMarks();
		String[] fieldMarks = LyInfoTokens.getExtraFieldInfoMarks();
		if (actionMarks != null) {
			// Entries before LAST_EXTRA_ACTION_MARKS are skipped; if that index is at or past the
			// array length, none are added.
			for (int i = LyInfoTokens.LAST_EXTRA_ACTION_MARKS, n = actionMarks.length; i < n; i++)
				extraMarks.add(actionMarks[i]);
		}
		if (classMarks != null) {
			for (int i = LyInfoTokens.LAST_EXTRA_CLASS_MARKS, n = classMarks.length; i < n; i++)
				extraMarks.add(classMarks[i]);
		}
		if (fieldMarks != null) {
			for (int i = LyInfoTokens.LAST_EXTRA_FIELD_MARKS, n = fieldMarks.length; i < n; i++)
				extraMarks.add(fieldMarks[i]);
		}
		LyClassInfo markClass = _application.getClassInfo("marks_cls");
		LyFieldInfo markNameField = markClass.getFieldInfo("mark_name");
		for (int i = 0, n = extraMarks.size(); i < n; i++) {
			LyObjectId markId = new LyObjectId(markClass, extraMarks.get(i));
			if (markId.getLogicalObject() == null) {
				try {
					// if mark inexisting : create it
					LyObject mark = (LyObject) markClass.newInstance();
					mark.setValue(markNameField, extraMarks.get(i));
					mark.create();
				} catch (Exception e) {
					_application.getEnvironment().writeException(e);
				}
			}
		}
	}

	/**
	 * A shared application opened by another connection is left open. The method always returns
	 * true.
	 */
	public boolean close() {
		// seule la connection qui a cree l'application la ferme
		if (_infoApplication != null
				&& _infoApplication.getParentConnection() == this) {
			_infoApplication.close();
			_infoApplication = null;
		}
		_parsingErrors = null;
		super.close();
		return true;
	}

	public boolean writeFile(LyClass peerClass, ArrayList<Object> lines) {
		// rien a ecrire
		return true;
	}

	protected String getPath() {
		return _baseDirectory;
	}

	public LyApplication getApplication() {
		return _application;
	}

	protected InfoApplication getInfoApplication() {
		return _infoApplication;
	}

	public boolean isValidating() {
		return _validating;
	}

	public void setValidating(boolean status) {
		_validating = status;
	}

	protected String _infoApplicationId;

	protected InfoApplication _infoApplication;

	// classloader qui cherche les ressources dans ses propres urls
	// avant de passer par le parent
	class _InfoURLClassLoader extends URLClassLoader {
		public _InfoURLClassLoader(URL[] urls, ClassLoader parent) {
			super(urls, parent);
		}

		public URL getResource(String name) {
			// Check own URLs first
			URL url = findResource(name);
			if (url == null) {
				// Check from parent
				return super.getResource(name);
			}
			return url;
		}
	}
}
