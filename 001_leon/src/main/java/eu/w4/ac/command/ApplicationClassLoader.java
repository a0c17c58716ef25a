/*
 * Class loader for the application being edited, cached in the session behavior. getClassLoader
 * builds URLs from library_cls paths, optionally prefixed by the application's temp directory and
 * its parent. It reuses the cached loader unless the session marked it invalid, the base directory
 * or URL list changed, or a tracked Java class was compiled after the loader was created.
 * getResourceAsStream also searches the application directory.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LySort;

public class ApplicationClassLoader extends URLClassLoader {
	/**
	 * The base directory the loader was built for. It decides reuse and is the root for directory
	 * lookups in getResourceAsStream.
	 */
	protected String _applicationPath;

	/**
	 * Any tracked Java class compiled after this moment forces a new loader.
	 */
	protected Date _creationDate;

	protected String _applicationId;

	public ApplicationClassLoader(URL[] urls, String applicationPath,
			String applicationId) {
		super(urls, ApplicationClassLoader.class.getClassLoader());
		_applicationPath = applicationPath;
		_creationDate = new Date();
		_applicationId = applicationId;
	}

	public static ApplicationClassLoader getClassLoader(LyDataSession session,
			boolean useTmpDir) {
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		if (currentAppliId == null)
			return null;
		boolean createNew;
		URL[] urls;

		SessionBehavior behavior = (SessionBehavior) session
				.getSessionBehavior();
		ApplicationClassLoader classLoader = behavior.getClassLoader();
		createNew = (classLoader == null);
		LyObject currentAppli = currentAppliId.getLogicalObject();
		String baseDirectory = (String) currentAppli
				.getValue("application_directory");
		if (useTmpDir)
			baseDirectory = StudioUtils.getTempDirForApplication(session.getEnvironment(),
					currentAppli);

		if (classLoader != null) {
			createNew |= !baseDirectory.equals(classLoader._applicationPath);
		}

		LyApplication studio = session.getApplication();
		// build library list
		LyClassInfo library_cls = studio.getClassInfo("library_cls");
		LyFieldInfo library_file = library_cls
				.getFieldInfo("library_file");

		LySort sort = new LySort();
		sort.addCriterion(library_file, true);
		LyClassWorkSpace list = new LyClassWorkSpace(session,
				library_cls, null, sort, false);

		int n = list.getSize();
		List<URL> libs = new ArrayList<URL>();
		for (int i = 0; i < n; i++) {
			Library_cls lib = (Library_cls) list.getObject(i);

			String path = lib.getLibrary_filepath();
			path = path.trim();
			if (path.length() == 0 || path.equals("/") || path.equals("\\"))
				continue;

			try {
				if (path.endsWith(".jar") || path.endsWith(".zip")
						|| path.endsWith("/") || path.endsWith("\\"))
					libs.add(new URL("file:///" + path.replace('\\', '/')));
				else
					libs.add(new URL("file:///" + path.replace('\\', '/') + '/'));
			} catch (Exception e) {
				continue;
			}
		}

		urls = null;
		// With no library, urls stays null, no new loader can be built below, and the cached one,
		// possibly null, is kept.
		if (!libs.isEmpty()) {
			n = libs.size();
			if (useTmpDir)
				urls = new URL[n + 2];
			else
				urls = new URL[n];
			int index = 0;
			if (useTmpDir) {
				String tmpPath = StudioUtils.getTempDirForApplication(session
						.getEnvironment(), currentAppli);
				File tmpPathFile = new File(tmpPath);
				try {

					urls[0] = (tmpPathFile.getParentFile()).toURL();
					urls[1] = tmpPathFile.toURL();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				index = 2;
			}

			for (int i = 0; i < n; i++)
				urls[index + i] = libs.get(i);
		}

		// Validating at once lets the next call reuse the loader built now.
		if (!behavior.isClassLoaderValid()) {
			createNew = true;
			behavior.validateClassLoader();
		}

		if (!createNew) {
			URL[] classLoaderURLs = classLoader.getURLs();

			int clsLoaderLength = classLoaderURLs == null ? 0
					: classLoaderURLs.length;
			int urlsLength = urls == null ? 0 : urls.length;
			createNew = (clsLoaderLength != urlsLength);

			for (int i = 0; i < urlsLength && !createNew; i++) {
				createNew = !urls[i].equals(classLoaderURLs[i]);
			}
		}

		if (!createNew) {
			LyClassInfo javaClass = studio.getClassInfo("java_cls");

			LyClassWorkSpace ws = new LyClassWorkSpace(session,
					javaClass, false);
			for (int i = 0; i < ws.getSize() && !createNew; i++) {
				Java_cls java = (Java_cls) ws.getObject(i);
				Date date = java.getJava_last_compiled();
				boolean isExtern = java.getJava_extern() == null ? false
						: java.getJava_extern().booleanValue();
				// Classes with a system name or marked external don't count, while a tracked class
				// with a null date forces a rebuild.
				if (!classLoader.isSystem(java.getName()) && !isExtern) {
					createNew = (date == null)
							|| (classLoader._creationDate.before(date));
				}
			}
		}

		if (createNew) {
			if (urls != null) {

				classLoader = new ApplicationClassLoader(urls,
						baseDirectory, SessionBehavior.getCurrentApplication().toString());
				
			}
			behavior.setClassLoader(classLoader);
		}
		return classLoader;
	}

	public InputStream getResourceAsStream(String name) {
		if (name.endsWith("leon.xml") || name.endsWith("leon.dtd") || name.endsWith(
						"views.dtd")) {
			return super.getResourceAsStream(name);
		}

		String filename = name;
		File result = null;
		int n = 0;
		InputStream iStream = null;
		while (iStream == null && n >= 0) {
			// If the name contains the application id with dots turned into slashes, the part
			// after it is first looked up under the application directory.
			if (filename.indexOf(_applicationId.replace('.', '/')) != -1) {
				int idx = filename.indexOf(_applicationId.replace('.', '/'))
						+ _applicationId.length();
				File newFile = new File(_applicationPath
						+ filename.substring(idx, filename.length()));
				try {
					if (newFile.exists()) {
						return new FileInputStream(newFile);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The URLs are tried first; the file under the application directory is read only when
			// it exists and the URLs gave nothing.
			result = new File(_applicationPath + File.separator + filename);
			if(!result.exists()){
				iStream = super.getResourceAsStream(filename);
			} else{
				iStream = super.getResourceAsStream(filename);
				if(iStream == null){
					try {
						iStream = new FileInputStream(result);
					} catch (IOException e) {
						iStream = null;
					}
				}
			}
			// On failure the leading segment is dropped and the lookup repeats: a/b/c.txt, then
			// b/c.txt, then c.txt. When no slash remains, n becomes -1 and null is returned.
			if (iStream == null) {
				n = name.indexOf('/', n);
				filename = name.substring(n + 1);
				if (n >= 0)
					n++;
			}
		}
		return iStream;
	}

	/**
	 * These name prefixes count as system classes: they skip the date check and go straight to the
	 * standard lookup in loadClass.
	 */
	protected static String[] systems = new String[] { "java.", "leon.app",
			"leon.control", "leon.data", "leon.info", "leon.misc",
			"leon.notifier", "leon.parser", "leon.peer", "leon.tools",
			"eu.w4.ac", "leon.view" };

	private boolean isSystem(String name) {
		if (name == null)
			return false;
		for (int i = 0; i < systems.length; i++) {
			if (name.startsWith(systems[i]))
				return true;
		}
		return false;
	}

	protected synchronized Class<?> loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		if (isSystem(name))
			return super.loadClass(name, resolve);

		// Other names are first looked up among the classes this loader has already defined.
		Class<?> c = findLoadedClass(name);
		if (c == null) {
			c = super.loadClass(name, false);
			if (c == null)
				c = findClass(name);
		}

		if (resolve)
			resolveClass(c);
		return c;
	}
}
