/*
 * Generates servlet classes through the superclass's generation flow. executeAction reads the
 * Tomcat, Leon and viewer settings into static fields before delegating, and generatorFactory
 * reads them to build a ServletFileGenerator. If the framework class cannot be fully loaded from
 * the given loader, it builds a separate loader from the servlet API, Leon, studio and Struts
 * jars. Because the fields are static, they hold the values of the most recent executeAction call
 * on any instance.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.tools.generator.LyGenerator;
import eu.w4.ac.util.AntBuildUtil;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;

public class GenerateServletFileCommand extends GenerateBehaviorCommand {
	
	private static String _tomcatPath;
	private static String _strutsDir;
	private static boolean _isEclipse;
	
	@Override
	public boolean executeAction(LySession session, LyController parent, LyAction action,
			LyClassInfo source, LyObjectList list, boolean uiFlag) {
		LyEnvironment env = session.getEnvironment();
		
		_tomcatPath = env.getEnv("TOMCAT_BIN");
		if(_tomcatPath != null){
			// Drops a trailing "bin" folder so that paths can be appended, for example "/x/bin"
			// (idx 3) becomes "/x/"; a value that starts with "bin" is kept whole.
			int idx = _tomcatPath.lastIndexOf("bin");
			if(idx > 0)
				_tomcatPath = _tomcatPath.substring(0, idx);
		}
		
		_strutsDir = env.getEnv("LY_LEON_DIR");
		// Without LY_LEON_DIR the folder is empty, so the Struts jar is looked for as
		// "/struts.jar".
		if(_strutsDir != null)
			_strutsDir += "/lib/struts";
		else _strutsDir = "";
		_isEclipse = env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE");
		
		return super.executeAction(session, parent, action, source, list, uiFlag);
	}

	@Override
	public LyGenerator generatorFactory(String filesDirName, String className,
			String packageClass, String copyright, String appliId,
			String leonClass, boolean comments, boolean full, ClassLoader classLoader) {
		// An empty Tomcat setting means no generator is created.
		if("".equals(_tomcatPath))
			return null;

		if (classLoader==null) {
		  classLoader = this.getClass().getClassLoader();
		}
    ClassLoader newClassLoader = classLoader;
		if(newClassLoader != null){
			// This load is a probe: if a class it depends on is missing (NoClassDefFoundError), a
			// separate loader is built; a ClassNotFoundException keeps the given loader.
			try {
				newClassLoader.loadClass(leonClass);
			} catch (ClassNotFoundException e1) {
			} catch (NoClassDefFoundError e) {
				try {
					if (_tomcatPath == null)
						return null;
					// Holds, in order, the servlet API jar, the Leon jar, the studio jar and the
					// Struts jar.
					URL[] urls = new URL[4];
					File file = new File(_tomcatPath + "common" + File.separator + "lib" + File.separator +"servlet-api.jar");
					urls[0] = file.toURL();
					if(_isEclipse){
						file = EclipseUtils.getJar("leon.jar");
						if (file != null)
						  urls[1] = file.toURL();
						file = EclipseUtils.getJar("studio.jar");
						if (file != null)
						  urls[2] = file.toURL();
					} else {
						URL url = classLoader.getResource("leon/view/web/struts/LyStrutsServlet.class");
						// use the enclosing jar file when the class comes from a jar
						String filename = url.getFile();
						int idx = filename.lastIndexOf(".jar");
						if (idx > 0) {
						  filename = filename.substring(0, idx + 4);
						  url = new URL(filename);
						}
						urls[1] = url;
						url = classLoader.getResource("eu/w4/ac/command/ServletFile.class");
						filename = url.getFile();
						idx = filename.lastIndexOf(".jar");
						if (idx > 0) {
						  filename = filename.substring(0, idx + 4);
						  url = new URL(filename);
						}
						urls[2] = url;
					}
					File struts = new File(_strutsDir + "/struts.jar");
					if(struts.exists())
						urls[3] = struts.toURL();
					else
						return null;
					// A null parent means classes come only from these jars and the bootstrap
					// loader, not from the studio's class path.
					newClassLoader = new URLClassLoader(urls, null);
				} catch (Exception e2) {
					e2.printStackTrace();
					return null;
				}
			}
		}
		return new ServletFileGenerator(filesDirName, className,
				packageClass, copyright, appliId, leonClass, comments, full, newClassLoader);
	}

	@Override
	public void updateAfterChange(LySession session, LyObject changedObject, LyObject javaFile) {

		super.updateAfterChange(session, changedObject, javaFile);

		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
		AntBuildUtil util = sessionBehavior.getAntUtil(session);

		String file = javaFile.getName();
		// After the superclass update, the named Java file is set as the servlet class in the Ant
		// build.
		if (file != null) {
			util.updateServletClass(file);
		}
	}
}
