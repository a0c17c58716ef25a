package eu.w4.ac.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Library_cls;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;

/**
 * Libraries (library_cls objects) of the current application.
 * <p>
 * The library modules are the sub-directories of the studio "lib" directory, one per LIB_TYPE,
 * named after the type in lower case (lib/cms, lib/w4, ...); the jars directly in "lib" are the
 * standard libraries that every application gets. An application's own jars lie in its "lib"
 * directory. Library paths are stored "clean": the studio and application directories are
 * replaced by the LEON_LIB_DIR and APP_DIR variables, expanded again by the environment.
 */
public class LibrariesUtils
{
	/** Library modules */
	public enum LIB_TYPE
	{
		CHART,
		CMS,
		JQUERY,
		SKIN,
		STRUTS,
		SWING,
		SWT,
		W4,
		WEBSERVICES
	}

	/** The application directory in a clean path */
	public static final String APP_DIR = "$LY_APP_DIR$";

	/** The application library directory in a clean path */
	public static final String APP_LIB = "$LY_APP_LIB$";

	/** The studio directory, which holds the "lib" directory, in a clean path */
	public static final String LEON_LIB_DIR = "$LY_LEON_DIR$";

	/** Jars of each library module */
	protected static Map<LIB_TYPE, List<File>> _modules = new HashMap<LIB_TYPE, List<File>>();

	/** Standard jars, directly in the studio "lib" directory */
	protected static List<File> _standardLibraries = new ArrayList<File>();

	/** Accepts the .jar and .zip files */
	protected static FileFilter _jarFilter = new FileFilter()
	{
		public boolean accept(File file)
		{
			String name = file.getName();
			return file.isFile() && (name.endsWith(".jar") || name.endsWith(".zip"));
		}
	};

	/**
	 * Reads the library modules of libDir: the jars of each LIB_TYPE sub-directory and the
	 * standard jars of libDir itself. A missing directory gives an empty list.
	 */
	public static void initializeMaps(String libDir)
	{
		_modules.clear();
		for (LIB_TYPE type : LIB_TYPE.values())
		{
			_modules.put(type, listJars(new File(libDir, type.name().toLowerCase())));
		}
		_standardLibraries = listJars(new File(libDir));
	}

	protected static List<File> listJars(File dir)
	{
		List<File> result = new ArrayList<File>();
		File[] files = dir.listFiles(_jarFilter);
		if (files != null)
		{
			for (File file : files)
				result.add(file);
		}
		return result;
	}

	/**
	 * The library modules that hold a jar of the same file name as path.
	 */
	public static List<LIB_TYPE> getLibModule(String path)
	{
		List<LIB_TYPE> result = new ArrayList<LIB_TYPE>();
		if (path == null)
			return result;
		String name = new File(path).getName();
		for (Map.Entry<LIB_TYPE, List<File>> entry : _modules.entrySet())
		{
			for (File file : entry.getValue())
			{
				if (file.getName().equals(name) && !result.contains(entry.getKey()))
					result.add(entry.getKey());
			}
		}
		return result;
	}

	/**
	 * path relative to base ("/app/lib/a.jar" from "/app" gives "lib/a.jar"), with '/'
	 * separators. A path outside base is returned with '/' separators only.
	 */
	public static String getCleanPath(String base, String path)
	{
		String cleanBase = base.replace('\\', '/');
		String cleanPath = path.replace('\\', '/');
		if (cleanBase.endsWith("/"))
			cleanBase = cleanBase.substring(0, cleanBase.length() - 1);
		if (cleanPath.startsWith(cleanBase + "/"))
			return cleanPath.substring(cleanBase.length() + 1);
		return cleanPath;
	}

	/**
	 * path with its base prefix replaced by dir, e.g. LEON_LIB_DIR + "/lib/a.jar". A path
	 * outside base is returned with '/' separators only.
	 */
	public static String getCleanPath(String base, String path, String dir)
	{
		String relative = getCleanPath(base, path);
		if (relative.equals(path.replace('\\', '/')))
			return relative;
		return dir + "/" + relative;
	}

	/**
	 * The class path of the current application: the studio class path, then the file of each
	 * library, separated by File.pathSeparator.
	 */
	public static String getClassPath(LySession session)
	{
		StringBuilder classPath = new StringBuilder(getStudioClassPath());
		LyObjectList libraries = getLibraries(session);
		int n = libraries.getSize();
		for (int i = 0; i < n; i++)
		{
			String path = ((Library_cls)libraries.getObject(i)).getLibrary_filepath();
			if (path != null && path.trim().length() > 0)
				classPath.append(File.pathSeparator).append(path);
		}
		return classPath.toString();
	}

	/**
	 * The studio's own class path with each entry made absolute: the application started or built
	 * runs in the application's folder, where an entry relative to the studio's folder (the class
	 * path of the README's start, ../../../../target/classes) names nothing.
	 */
	public static String getStudioClassPath()
	{
		StringBuilder classPath = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
		{
			if (classPath.length() > 0)
				classPath.append(File.pathSeparator);
			classPath.append(entry.length() == 0 ? entry : new File(entry).getAbsolutePath());
		}
		return classPath.toString();
	}

	/**
	 * Sets the status of each library (found or not) and makes the studio build a new class
	 * loader on the libraries at its next use.
	 */
	public static void loadLibraries(LySession session)
	{
		LyObjectList libraries = getLibraries(session);
		int n = libraries.getSize();
		for (int i = 0; i < n; i++)
		{
			Library_cls library = (Library_cls)libraries.getObject(i);
			String path = library.getLibrary_filepath();
			boolean found = path != null && new File(path).exists();
			LyChoiceFieldInfo status = (LyChoiceFieldInfo)library.getClassInfo().getFieldInfo("library_status");
			library.setValue("library_status",
					new Short(status.getChoiceOptionIndex(found ? "library_status.ok" : "library_status.not_found")));
		}
		SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
		behavior.invalidateClassLoader();
	}

	/**
	 * False, after showing the missing files to the user through order, when a library of the
	 * current application does not exist.
	 */
	public static boolean checkLibraries(LySession session, LyController order)
	{
		StringBuilder missing = new StringBuilder();
		LyObjectList libraries = getLibraries(session);
		int n = libraries.getSize();
		for (int i = 0; i < n; i++)
		{
			String path = ((Library_cls)libraries.getObject(i)).getLibrary_filepath();
			if (path != null && path.trim().length() > 0 && !new File(path).exists())
				missing.append("\n").append(path);
		}
		if (missing.length() == 0)
			return true;
		order.showError(session.getEnvironment().getMessage("MSG_MISSING_LIBRARIES", missing.toString()));
		return false;
	}

	/**
	 * Adds the jars of the library module type to application. With copy, the jars are copied
	 * into the application's "lib" directory and referenced from there; else they are referenced
	 * in the studio "lib" directory. saveChange saves the application's Ant build file.
	 */
	public static void addLibrariesForType(LySession session, LyObject application, LIB_TYPE type,
			boolean saveChange, boolean copy)
	{
		List<File> jars = _modules.get(type);
		if (jars == null)
			return;
		for (File jar : jars)
		{
			addLibrary(session, application, jar, copy, saveChange);
		}
	}

	public static void addLibrariesForType(LySession session, LyObject application, LIB_TYPE type,
			boolean saveChange)
	{
		addLibrariesForType(session, application, type, saveChange, false);
	}

	/**
	 * Adds the library modules that object needs to application: each module whose name is in
	 * the id of the object's class or in its Java name (e.g. a CMS location's locator class).
	 */
	public static void addLibrariesForObject(LySession session, LyObject object, LyObject application,
			boolean saveChange)
	{
		if (object == null || application == null)
			return;
		String names = object.getClassInfo().getId().toLowerCase();
		Object javaName = object.getClassInfo().getFieldInfo("location_gen_javaname") != null
				? object.getValue("location_gen_javaname") : null;
		if (javaName != null)
			names += " " + javaName.toString().toLowerCase();
		for (LIB_TYPE type : LIB_TYPE.values())
		{
			if (names.contains(type.name().toLowerCase()))
				addLibrariesForType(session, application, type, saveChange);
		}
	}

	/**
	 * Copies the standard jars into the application's "lib" directory and adds them as its
	 * libraries. A jar already in that directory is replaced only with overwrite.
	 */
	public static void copyStandardLibraries(LySession session, LyObject application, boolean overwrite)
	{
		// the current structure's lib folder, made even when there is no standard jar to copy
		getApplicationLibDir(application).mkdirs();
		for (File jar : _standardLibraries)
		{
			File target = new File(getApplicationLibDir(application), jar.getName());
			if (overwrite || !target.exists())
				addLibrary(session, application, jar, true, true);
			else
				addLibrary(session, application, target, true, true);
		}
	}

	public static void copyStandardLibraries(LySession session, LyObject application)
	{
		copyStandardLibraries(session, application, true);
	}

	/**
	 * The libraries of the current application that lie in its own directory, i.e. that the
	 * user added, not the ones of the studio "lib" directory.
	 */
	public static LyObjectList getUserLibForCurrentApplication(LySession session)
	{
		LySimpleObjectList result = new LySimpleObjectList();
		LyObjectList libraries = getLibraries(session);
		int n = libraries.getSize();
		for (int i = 0; i < n; i++)
		{
			LyObject library = libraries.getObject(i);
			String id = (String)library.getValue("library_id");
			if (id != null && !id.startsWith(LEON_LIB_DIR))
				result.addObject(library);
		}
		return result;
	}

	protected static LyObjectList getLibraries(LySession session)
	{
		LyClassInfo libraryClass = session.getApplication().getClassInfo("library_cls");
		return new LyClassWorkSpace(session, libraryClass, false);
	}

	protected static File getApplicationLibDir(LyObject application)
	{
		return new File((String)application.getValue("application_directory"), "lib");
	}

	/**
	 * Adds jar as a library of application unless a library of the same file name exists. With
	 * copy, the jar is first copied into the application's "lib" directory.
	 */
	protected static void addLibrary(LySession session, LyObject application, File jar, boolean copy,
			boolean saveChange)
	{
		LyEnvironment environment = session.getEnvironment();
		String path;
		if (copy)
		{
			File target = new File(getApplicationLibDir(application), jar.getName());
			if (!target.equals(jar))
			{
				target.getParentFile().mkdirs();
				FileUtils.copyFile(jar, target.getPath());
			}
			path = getCleanPath((String)application.getValue("application_directory"), target.getPath(), APP_DIR);
		}
		else
		{
			path = getCleanPath(environment.getEnv("LY_LEON_DIR"), jar.getPath(), LEON_LIB_DIR);
		}

		LyObjectList libraries = getLibraries(session);
		int n = libraries.getSize();
		for (int i = 0; i < n; i++)
		{
			String id = (String)libraries.getObject(i).getValue("library_id");
			if (id != null && new File(id).getName().equals(jar.getName()))
				return;
		}

		LyClassInfo libraryClass = session.getApplication().getClassInfo("library_cls");
		Library_cls library;
		try
		{
			library = (Library_cls)libraryClass.newInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		library.setValue("library_id", path);
		library.create();
		LyObjectId currentApplication = SessionBehavior.getCurrentApplication();
		if (currentApplication != null && currentApplication.equals(application.getObjectId()))
		{
			SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
			behavior.getAntUtil(session).addLibrary(library, saveChange);
		}
	}
}
