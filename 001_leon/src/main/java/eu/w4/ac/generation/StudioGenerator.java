/*
 * Supplies the studio's settings to the documentation generator: where its Velocity log goes,
 * which class loaders resolve session and application classes, and where template images are read
 * from. The constructors build the log path from STUDIO_HOME_DIR or the studio temporary
 * directory, and the longer one then replaces it with a given path. getImagesDir either points
 * into the development tree or extracts the leon/images entries from leon.jar (or the studio's own
 * copy) and from an add-ons jar into a tmpImages folder. isDevMode and isEclipseViewer read the
 * session environment variables that match the flags getImagesDir branches on.
 */
package eu.w4.ac.generation;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.tools.generator.doc.LyGenerator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import leon.app.LySession;
import leon.data.LyClassWorkSpace;
import leon.info.LyClassInfo;

public class StudioGenerator extends LyGenerator {

	
	
	/**
	 * Jar paths relative to the leon directory; the ECLIPSE_ variant is used for the Eclipse
	 * viewer, where the jar sits directly in that directory.
	 */
	public static final String LEON_JAR = "lib/leon.jar";
	public static final String ECLIPSE_LEON_JAR = "leon.jar";

	
	/**
	 * Same layout for the add-ons jar: under lib/ normally, directly in the directory for the
	 * Eclipse viewer.
	 */
	public static final String ADDS_ON_LEON_JAR = "lib/addsOnLeon.jar";
	public static final String ECLIPSE_ADDS_ON_LEON_JAR = "addsOnLeon.jar";

	
	/**
	 * The other constructor runs first, so the velocity.log path it computes is then overwritten
	 * by logFile, even when logFile is null.
	 */
	public StudioGenerator(LySession session,
			 String configFile, String applicationId, String typeDoc, 
			 String rootDoc, String templateDirectory, String destinationDoc, 
			 String language, String copyright, String javaPackage,
			 boolean withSchema, String workspace, String templateTool, String logFile) {
		this(session, configFile, applicationId, typeDoc, rootDoc, 
				templateDirectory, destinationDoc, language, copyright, javaPackage, withSchema, 
				workspace, templateTool);

		
		_logFile = logFile;
		
	}
	
	/**
	 * Every argument goes to LyGenerator, then _logFile is derived from the session environment.
	 */
	public StudioGenerator(LySession session,
			 String configFile, String applicationId, String typeDoc, 
			 String rootDoc, String templateDirectory, String destinationDoc, 
			 String language, String copyright, String javaPackage,
			 boolean withSchema, String workspace, String templateTool) {
		super(session, configFile, applicationId, typeDoc, rootDoc, 
				templateDirectory, destinationDoc, language, copyright, javaPackage, withSchema, 
				workspace,templateTool);
		
		String _rootDir = session.getEnvironment().getEnv("STUDIO_HOME_DIR");
		// An unset or empty STUDIO_HOME_DIR falls back to the studio temporary directory given by
		// StudioUtils.
		if (_rootDir == null || !(_rootDir.length() > 0)) {
			_rootDir = StudioUtils.getStudioTempDirectory(session.getEnvironment());
		} else {
			// Backslashes become slashes and one trailing slash is dropped, so "C:\studio\" gives
			// "C:/studio" and the log path "C:/studio/velocity.log" has exactly one separator.
			_rootDir = _rootDir.replace("\\", "/");
			if (_rootDir.endsWith("/")) {
				_rootDir = _rootDir.substring(0, _rootDir.length()-1);
			}
		}

		String logFile = _rootDir + "/velocity.log";
		
		// A literal "$user.home$" placeholder, from whichever source gave the root, is replaced by
		// the JVM's user.home property.
		logFile = logFile.replace("$user.home$", System.getProperty("user.home"));


		_logFile = logFile;

		
	}

	/**
	 * With no session there is no loader; otherwise ApplicationClassLoader supplies the one for
	 * this session.
	 */
	@Override
	protected ClassLoader getSessionClassLoader(LySession session) {
		if (session == null) {
			return null;
		}
		return ApplicationClassLoader.getClassLoader(session, false);
	}

	@Override
	protected String getImagesDir(String leonDir, boolean isDevMode, boolean isEclipseViewer) {
		
		// In development mode the images are read straight from the tree under leonDir, and
		// nothing is extracted.
		if (isDevMode) {
			return leonDir + "/leon/images";
		} else {
			
			String envLeonLibDir = leonDir;

			// A leading slash before a drive letter is stripped, e.g. "/c:/leon" gives
			// "c:/leon".
			if (envLeonLibDir.matches("/[A-Za-z]:/.*")) {
				envLeonLibDir = envLeonLibDir.substring(1);
			}

			String leonJarName = envLeonLibDir + "/" + LEON_JAR;
			if (isEclipseViewer) {
				leonJarName = envLeonLibDir + "/" + ECLIPSE_LEON_JAR;
			}
			// no installed studio's leon.jar (this build): the images beside the studio's own classes
			File own = new File(leonJarName).exists() ? null : getOwnCopy("leon/images");
			if (own != null && own.isDirectory()) {
				return own.getAbsolutePath();
			} else if (own != null) {
				leonJarName = own.getPath();
			}
			String baseDir = System.getProperty("java.io.tmpdir");
			// "tmpImages" is a directory inside java.io.tmpdir.
			String destinationname = new File(baseDir, "tmpImages").getPath();
			// The pattern uses the platform separator, for example "leon\images\" on Windows, and
			// goes to StudioUtils.extractFiles together with the jar and the target folder.
			String pattern = "leon"+File.separator+"images"+File.separator;
			
			StudioUtils.extractFiles(leonJarName, destinationname, pattern);
			
			String addsOnLeonJarName = envLeonLibDir + "/" + ADDS_ON_LEON_JAR;
			if (isEclipseViewer) {
				addsOnLeonJarName = envLeonLibDir + "/" + ECLIPSE_ADDS_ON_LEON_JAR;
			}

			// the add-ons' jar when there is one
			if (new File(addsOnLeonJarName).exists()) {
				// Add-on images are extracted into the same folder after the core ones.
				StudioUtils.extractFiles(addsOnLeonJarName, destinationname, pattern);
			}

			return destinationname;

			
		}
		
	}
	
	/**
	 * The studio's own copy of a resource folder, for a studio with no lib/leon.jar: the folder itself beside its
	 * classes, or the jar that holds it; null when the class path has none.
	 */
	public static File getOwnCopy(String folder) {
		// A jar URL such as "jar:file:/x/studio.jar!/leon/images" has the path
		// "file:/x/studio.jar!/leon/images"; the text before "!/" is a file URI for the jar
		// itself. Any other URL is converted directly, and a malformed URI gives null.
		URL url = StudioGenerator.class.getClassLoader().getResource(folder);
		try {
			if (url != null && "jar".equals(url.getProtocol())) {
				String path = url.getPath();
				return new File(new java.net.URI(path.substring(0, path.indexOf("!/"))));
			}
			return url == null ? null : new File(url.toURI());
		} catch (java.net.URISyntaxException e) {
			return null;
		}
	}

	/**
	 * Builds a new URLClassLoader on each call. It holds the library_path of every library_cls
	 * object, in workspace order, and then the current application's base directory in the last
	 * slot.
	 */
	@Override
	protected ClassLoader getClassLoader(LySession session) {

		LyClassInfo library_cls = session.getApplication().getClassInfo("library_cls");
		
		LyClassWorkSpace libraryObjects = new LyClassWorkSpace(session,library_cls, false);

		// the libraries, then the application's base folder, where its project file (<id path>/info/<prefix>.xml) is
		URL[] urls = new URL[libraryObjects.getSize() + 1];

		for(int i = 0; i < libraryObjects.getSize(); i++){
			
			try {
				
				String path = (String) libraryObjects.getObject(i).getValue("library_path");
						
				File file = new File(path);
			
				urls[i] = file.toURL();
			
			} catch (MalformedURLException e) {
	
				// When a path cannot become a URL, the error is printed to standard output and
				// that slot stays null.
				System.out.println("error " + libraryObjects.getObject(i).getValue("library_path"));
			}			
		}

		try {
			// The base directory comes from SessionBehavior's current application, not from the
			// session argument.
			urls[urls.length - 1] = new File((String) SessionBehavior.getCurrentApplication().getLogicalObject()
					.getValue("application_base_directory")).toURI().toURL();
		} catch (MalformedURLException e) {
			System.out.println("error " + e.getMessage());
		}

		URLClassLoader urlClassLoader = new URLClassLoader(urls);
			
		return urlClassLoader;
		
		
	}

	/**
	 * The base initialisation hook is overridden with no action.
	 */
	@Override
	protected void endInit() {
		
	}

	@Override
	protected boolean isDevMode(LySession session) {
		if (session == null) {
			return false;
		}
		
		// A null session counts as not being in development mode.
		return session.getEnvironment().testEnv("LY_STUDIO_DEV_MODE");
	}

	@Override
	protected boolean isEclipseViewer(LySession session) {
		if (session == null) {
			return false;
		}
		
		// Only the exact value "ECLIPSE" matches; calling equals on the constant accepts an unset
		// variable.
		return "ECLIPSE".equals(session.getEnvironment().getEnv("LY_VIEWER_TYPE"));
	}
	
}
