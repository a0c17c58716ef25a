/*
 * Static helpers for the studio that edits applications, with no instance state. They resolve
 * where an application's model XML, behavior sources, images and temporary files live, working
 * from the current application object that SessionBehavior exposes. They build and run external
 * JDK processes (java, javac, javadoc, java -version), polling each process every half second and
 * draining its output. They also edit the studio's own dictionary objects (options, rules,
 * languages, debug levels, env variables, field tabs and groups), check a project for consistency,
 * and hide view components by beta status or mode. Most methods read the current application
 * through SessionBehavior, so one must be set before calling them.
 */
package eu.w4.ac.util;

import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.behavior.input.SaveTemporaryApplicationBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.command.StartWEBApplicationCommand;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Application_cls;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.w4suite.server.WFServiceFactory;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LyDataSessionBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.LyUserInputController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyMultiClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.launching.IVMInstall;

/**
 * Every member is static. Path and command builders return strings for callers to use, while the
 * image helpers also fill the SessionBehavior image cache and the environment's image cache as a
 * side effect.
 */
public class StudioUtils
{
    /**
     * Generator class and method are named as strings and loaded by reflection in
     * generateXmlResumeFile, so nothing here refers to that class at compile time, and a missing
     * class is silently ignored there.
     */
    private static final String CLASS_NAME = "eu.w4.ac.command.GenerateXmlResumeFileCommand";
    private static final String METHOD_NAME = "generateXmlResumeFile";
    
    /**
     * Ids of the six base actions, in this order. addBaseActions links them to a class in this
     * order, and isBaseAction tests membership by comparing an object's id string against each
     * entry.
     */
    public static String[] baseActions = new String[] {
        LyAction.ID_CONSULT,
        LyAction.ID_CREATE,
        LyAction.ID_CLONE,
        LyAction.ID_SET,
        LyAction.ID_DELETE,
        LyAction.ID_PRINT};

    /** The model directory */
    public static String MODEL_DIR_NAME = "info";
    public static String SAVEMETAMODEL_DIR_NAME = "lastinfo";
    
    public static String PROPERTIES_DIR_NAME = "properties";
    
    public static String DOCUMENTATION_PROPERTIES_DIR_NAME = "documentationProperties";

    /** The XML extension */
    public static final String XML_EXTENTION = ".xml";

    /** XML file version*/
    public static final String XML_VERSION = "<?xml version=\"1.0\" encoding=\""+LyString.DEFAULT_CHARSET+"\"?>";

    /** The application save directory */
    public static final String STUDIO_APPLI_SAVE_DIR = "_studio";

    public static final short TYPE_FORMULA_AUTOCOMPLETION = 19;
    
    public static final short TYPE_TEXTFIELD_AUTOCOMPLETION_VALUE_CHANGED = 20;

    /**
     * In-place ascending sort of strings[lo0..hi0], both bounds inclusive, using String.compareTo.
     * Entries must be non-null. Example: ["d","a","c","b"] with bounds 0 and 3 takes the pivot "a"
     * from index 1, swaps indexes 0 and 1, then sorts the range 1..3.
     */
    public static void quickSort(int lo0, int hi0, String[] strings)
    {
      // An inverted range, as when an empty array is passed with hi0 = -1, returns without
      // touching the array.
      if (hi0 < lo0)
        return;
      int lo = lo0;
      int hi = hi0;
      String low, high, tmp;
      // The pivot value is copied before partitioning, so the swaps below never change the value
      // being compared against.
      String mid = strings[(lo0 + hi0) / 2];
      while (lo <= hi) {         low = strings[lo];
        // lo moves right past values below the pivot, and hi moves left past values above it. The
        // lo < hi0 and hi > lo0 guards keep both indexes inside the range even when every value is
        // on one side.
        while ((lo < hi0) &&
               (low.compareTo(mid) < 0)) {
    	  lo++;
                 low = strings[lo];         }
        high = strings[hi];
        while ((hi > lo0) &&
               (high.compareTo( mid) > 0)) {
    	  hi--;
                 high = strings[hi];         }
        // Only a strict lo < hi swaps, but the indexes step in both cases. This guarantees
        // progress when lo and hi meet on a value equal to the pivot.
        if (lo <= hi) {
          if (lo < hi) {
            tmp = strings[lo];
            strings[lo] = strings[hi];
            strings[hi] = tmp;
          }
          lo++;
          hi--;
        }
      }
      // After partitioning, hi is the last index of the left part and lo the first of the right.
      // Each part is sorted only if it holds at least two elements.
      if (lo0 < hi) {   quickSort( lo0, hi, strings);   }
      if (lo < hi0) quickSort( lo, hi0, strings);
    }

    /**
     * Code metier : renvoit true si l'action est heritee directement ou indirectement de action
     * @param action
     * @return
     */
	public static boolean isActionTypeOf(Action_base_cls action,
			String actionId)
	{
		// Walks the action_base_template chain recursively. Example: an action whose template is a
		// template whose id equals actionId returns true at depth two. A null template anywhere
		// ends the walk with false.
		if (action.getInfo_id().equals(actionId))
		{
			return true;
		}
		else
		{
			LyObjectId templateId = action.getAction_base_template();
			if (templateId != null)
				return isActionTypeOf((Action_base_cls)templateId.getLogicalObject(),
						actionId);
		}
		return false;
	}

    /**
     * Return the xml root file for the current appli.
     * @param session
     * @param useTempDir If true, use the studio temp directory as directory for the application
     * @return
     */
    public static String getXmlRootFile(LyDataSession session,
    		boolean useTempDir)
    {
    	// Resolves the current application through SessionBehavior. It returns null when none is
    	// selected or its object cannot be loaded, and the session argument is not used.
    	LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
    	if (currentApplicationId == null)
    		return null;

    	LyObject currentApplication = currentApplicationId.getLogicalObject();
    	if (currentApplication == null)
    		return null;

        return getXmlRootFile(currentApplication, useTempDir);
    }

    /**
     * Return the xml root file for the given appli.
     * @param currentApplication
     * @param useTempDir If true, use the studio temp directory as directory for the application
     * @return
     */
    public static String getXmlRootFile(LyObject currentApplication,
    		boolean useTempDir)
    {
        // Builds <dir>/info/<name>.xml. The directory is application_directory, or the
        // per-application temp directory when useTempDir is set. Example: "/data/demo/shop/" with
        // id "demo.shop" gives "/data/demo/shop/info/shop.xml".
        String path = (String) currentApplication.getValue("application_directory");
        if (useTempDir)
        {
        	path = getTempDirForApplication(currentApplication.getEnvironment(),
        			currentApplication);
        }
        // Only one trailing slash or backslash is removed before the separator is added.
        if (path.endsWith("\\") || path.endsWith("/"))
        {
        	path = path.substring(0, path.length()-1);
        }
        path += File.separator + MODEL_DIR_NAME;
        path += File.separator;
        // The file name is the last segment of application_id, lower-cased.
        // getApplicationFileprefix already lower-cases it, so the second toLowerCase changes
        // nothing.
        String name = getApplicationFileprefix(currentApplication).toLowerCase();
        // an application whose project the engine's tools wrote (info/project.xml, as the example's) keeps that file
        File info = new File((String) currentApplication.getValue("application_directory"), MODEL_DIR_NAME);
        // The "project" fallback is chosen by looking in application_directory even when
        // useTempDir is set, but the returned path still uses the temp directory when it is.
        if (!new File(info, name + XML_EXTENTION).exists() && new File(info, "project" + XML_EXTENTION).exists())
            name = "project";
        path += name + XML_EXTENTION;
        return path;
    }
    
    /**
     * Get the application's root id add a project
     * @param application
     * @return the root project id
     */
    public static String getRootProjectId(LyObject application)
    {
    	// Derives an id from application_id, or from the display id when that is null. Only
    	// letters, digits, '_' and '-' are kept, and accented letters are then folded. Example:
    	// "Mon Appli-2" becomes "MonAppli-2".
    	String applicationName = (String)application.getValue("application_id");
		StringBuffer sb = new StringBuffer();
		
		if (applicationName == null) applicationName = application.getDisplayId();
		
		// Character.isLetterOrDigit keeps accented letters such as 'É', so removeAccents must run
		// after the filter to turn them into plain ASCII.
		char[] chars = applicationName.toCharArray();
		for (int i = 0 ; i < chars.length ; i++) {
			if (Character.isLetterOrDigit(chars[i]) || chars[i] == '_' || chars[i] == '-')
			{
				sb.append(chars[i]);
			}
		}
		String projectId = removeAccents(sb.toString());
		// If every character was filtered out, the fixed id "rootProject" is used so the root
		// project always has a non-empty id.
		if (projectId == null || projectId.length() == 0)
			projectId = "rootProject";
		
		return projectId;
    }
    
    /**
     * Get the root project xml file from the application
     * @param application
     * @return the project xml file name
     */
    public static String getRootProjectXmlFileName(LyObject application)
    {
    	String applicationId = (String)application.getValue("application_id");
    	// Builds a resource-style path with '/' separators. Example: id "demo.shop" gives
    	// "demo/shop/info/shop.xml". application_id must be set, or this throws a
    	// NullPointerException.
    	return applicationId.replace('.','/') + "/" + MODEL_DIR_NAME +
    			"/" + getApplicationFileprefix(application) +".xml";
    }
    
    /**
     * Get the project xml file from the application id
     * @param applicationId
     * @param project
     * @return the project xml file name
     */
    public static String getXmlFileName(String applicationId, Project_cls project)
    {
    	// Same root as the application's model files, followed by the project path from getPath.
    	// Example: "demo.shop" with a leaf project "sales" gives "demo/shop/info/sales.xml".
    	return applicationId.replace('.','/') + "/" + MODEL_DIR_NAME +
    			"/" + getPath(project);
    }
    
    /**
     * Get the path of a project
     * @param project
     * @return the path of the project
     */
    protected static String getPath(Project_cls project)
    {
    	StringBuffer path = new StringBuffer();
    	// A project that has a parent and at least one sub-class is stored in its own folder, as
    	// "sales/sales.xml". The root project, or a project with no sub-classes, is stored flat,
    	// as "sales.xml".
    	if (project.getInfo_parent() != null && project.getProject_subclassesCount() != 0)
    	{
    		path.append(project.getInfo_id() + '/');
    	}
    	path.append(project.getInfo_id());
    	path.append(".xml");
    	
    	return path.toString();
    }
    
    /**
     * Get the class xml file from the application id
     * @param applicationId
     * @param classInfo
     * @return the class xml file name
     */
    public static String getXmlFileName(String applicationId, Classinfo_cls classInfo)
    {
    	return applicationId.replace('.','/') + "/" + MODEL_DIR_NAME +
    			"/" + getPath(classInfo);
    }
    
    /**
     * Get the path of a class
     * @param classInfo
     * @return the path of the class
     */
    protected static String getPath(Classinfo_cls classInfo)
    {
    	StringBuffer path = new StringBuffer();
    	// A class whose parent is a project other than the session's root project ($PROJECT) goes
    	// in that project's folder, as "sales/order.xml". Classes under the root project, or under
    	// a non-project parent, are stored flat.
    	LyObjectId parentId = classInfo.getInfo_parent();
    	if (parentId != null)
    	{
    		LyObject parent = parentId.getLogicalObject();
    		if (parent instanceof Project_cls)
    		{
    			// Reads the root project id from the current SessionBehavior session. The call to
    			// equals requires $PROJECT to be set whenever a class has a project parent.
    			LyObjectId rootProject = (LyObjectId)SessionBehavior.getCurrentSession().getValue("$PROJECT");
    			if (!rootProject.equals(parentId))
    			{
    				path.append(((Info_cls)parent).getInfo_id() + '/');
    			}
    		}
    	}
    	path.append(classInfo.getInfo_id());    	
    	path.append(".xml");
    	
    	return path.toString();    	
    }

    /**
     * Return the navigation xml file for the given appli.
     * @param applicationId
     * @return
     */
    public static String getNavigationTreeXmlFile(String applicationId)
    {
    	// Fixed file name under the application's info folder. Example: "demo.shop" gives
    	// "demo/shop/info/navigationTree.xml".
    	return applicationId.replace('.','/') + "/" + MODEL_DIR_NAME+"/navigationTree.xml";
    }
    
    /**
     * Return the root entities xml file for the given appli.
     * @param applicationId
     * @return
     */
    public static String getRootEntitiesXmlFile(String applicationId)
    {
    	return applicationId.replace('.','/') + "/" + MODEL_DIR_NAME+"/rootEntities.xml";
    }
    
    /**
     * Return the standard xml file of the studio
     * @return
     */
    public static String getStandardIncludesXmlFile()
    {
    	return "leon/conf/xml/leon.xml";
    }

    /** Gets the default skin name for the current application */
    public static String getDefaultSkin(LySession session)
    {
        // The DEFAULT_SKIN environment variable wins when it is set. Otherwise the skin_cls object
        // whose skin_is_default flag is 1 supplies its name.
        LyEnvironment env = session.getEnvironment();
        String skin = env.getEnv("DEFAULT_SKIN");
        if (skin != null) return skin;

    	// skin_cls and its skin_is_default field must exist in the session's application, or the
    	// getFieldInfo call fails.
    	LyClassInfo skinCls = session.getApplication().getClassInfo("skin_cls");
    	LyFieldInfo skinLibraryField = skinCls.getFieldInfo("skin_is_default");
    	LyFilter filter = new LyFilter();
    	filter.addElement(new LyFilterExpression(skinLibraryField, new Short((short) 1)));
        LyClassWorkSpace ws = new LyClassWorkSpace(session, skinCls, filter, false);
        // When several skins are flagged as default, the first one in workspace order is taken.
        // When none is flagged, the result stays null.
        if (ws != null && ws.getSize() > 0)
        {
        	LyObject skinObj = ws.getObject(0);
        	skin = skinObj.getName();
        }
        return skin;
    }    
    
    /** Gets the studio application prefix */
    public static String getApplicationFileprefix(LyObject object)
    {
		// Returns the last dot-separated segment of application_id, lower-cased. Example:
		// "demo.shop.Store" gives "store", and an id with no dot is only lower-cased.
		String prefix = (String)object.getValue("application_id");
		int index = prefix.lastIndexOf('.');
		if (index >=0)
		{
			prefix = prefix.substring(index+1);
		}
		prefix = prefix.toLowerCase();
		return prefix;
    }

    /** Creates a command for executing the application */
    public static String[] createExecuteScreenShotCommand(LySession session, String iniFileName, String language,
            boolean processLauncher, String viewerMode)
    {
    	// Builds the argument vector for the dump main class, which runs the current application
    	// against the given ini file. The working directory (user.dir) is the ini file's folder,
    	// and the arguments end with optional language, application id and ini file name.
    	File iniFile = new File(iniFileName);
    	String directory = iniFile.getParent();
    	LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
    	String appliId = (String)appli.getValue("application_id");
    	// Entry point is fixed here, unlike createExecuteCommand, which honours an
    	// application-specific main class.
    	String appliMain = "eu.w4.ae.tools.generator.LyDumpMain";

    	String projectPath = directory;
        // On extrait le chemin du projet de la base directory de l'application
        if (appliId.indexOf('.') >= 0)
        {
                int index = projectPath.indexOf(appliId.replace('.',
                                                                                                                                File.separatorChar));
                if (index > 0)
                {
                        projectPath = projectPath.substring(0, index);
                }
        }

        String javaExe = "java";
        String classPath = "-classpath";
        String classPathValue = LibrariesUtils.getClassPath(session);

        String dLibrairy;
        String libraryPath = getDLibraryPath(session);
        String appliDir;

        // Quoting depends on the platform codes 1 and 7 tested through
        // LyEnvironment.isOperatingSystem.
        boolean addQuotes = LyEnvironment.isOperatingSystem((short) 1) ||
        						LyEnvironment.isOperatingSystem((short) 7);

        // Quotes are added only when the command is not handed to a process launcher. The array is
        // then meant for a single shell line, where quotes keep a path containing spaces as one
        // argument.
        if (addQuotes && !processLauncher)
        {
            classPathValue = "\"" + classPathValue + "\"";

            dLibrairy = libraryPath == null ? null : "-Djava.library.path=" + "\"" + libraryPath + "\"";
            appliDir = "-Duser.dir=" + "\"" + directory.replace('\\', '/') + "\"";
        }
        else
        {
            dLibrairy = libraryPath == null ? null : "-Djava.library.path=" + libraryPath;
            appliDir = "-Duser.dir=" + directory.replace('\\', '/');
        }

        String[] command;
        // All platforms other than code 7 use the plain layout. Code 7 adds a menu-name system
        // property first, and adds -XstartOnFirstThread unless viewerMode is set to something
        // other than "SWT".
        if (!LyEnvironment.isOperatingSystem((short) 7))
        {
            if (language == null)
            {
                command = new String[8];
                command[0] = javaExe;
                command[1] = dLibrairy;
                command[2] = appliDir;
                command[3] = classPath;
                command[4] = classPathValue;
                command[5] = appliMain;
                command[6] =  appliId;
                command[7] = iniFile.getName();
            }
            else
            {
                command = new String[9];
                command[0] = javaExe;
                command[1] = dLibrairy;
                command[2] = appliDir;
                command[3] = classPath;
                command[4] = classPathValue;
                command[5] = appliMain;
                command[6] = language;
                command[7] = appliId;
                command[8] = iniFile.getName();
            }
        }
        else
        {
            // A null viewerMode falls into the else branch below and so gets -XstartOnFirstThread,
            // the same as "SWT".
            if (viewerMode != null && !viewerMode.equals("SWT"))
            {
                if (language == null)
                {
                    command = new String[9];
                    command[0] = javaExe;
                    command[1] = "-Dcom.apple.mrj.application.apple.menu.about.name=Leonardi";
                    command[2] = dLibrairy;
                    command[3] = appliDir;
                    command[4] = classPath;
                    command[5] = classPathValue;
                    command[6] = appliMain;
                    command[7] = appliId;
                    command[8] = iniFile.getName();
                }
                else
                {
                    command = new String[10];
                    command[0] = javaExe;
                    command[1] = "-Dcom.apple.mrj.application.apple.menu.about.name=Leonardi";
                    command[2] = dLibrairy;
                    command[3] = appliDir;
                    command[4] = classPath;
                    command[5] = classPathValue;
                    command[6] = appliMain;
                    command[7] = language;
                    command[8] = appliId;
                    command[9] = iniFile.getName();
                }
            }
            else
            {
                if (language == null)
                {
                    command = new String[10];
                    command[0] = javaExe;
                    command[1] = "-Dcom.apple.mrj.application.apple.menu.about.name=Leonardi";
                    command[2] = "-XstartOnFirstThread";
                    command[3] = dLibrairy;
                    command[4] = appliDir;
                    command[5] = classPath;
                    command[6] = classPathValue;
                    command[7] = appliMain;
                    command[8] = appliId;
                    command[9] = iniFile.getName();
                }
                else
                {
                    command = new String[11];
                    command[0] = javaExe;
                    command[1] = "-Dcom.apple.mrj.application.apple.menu.about.name=Leonardi";
                    command[2] = "-XstartOnFirstThread";
                    command[3] = dLibrairy;
                    command[4] = appliDir;
                    command[5] = classPath;
                    command[6] = classPathValue;
                    command[7] = appliMain;
                    command[8] = language;
                    command[9] = appliId;
                    command[10] = iniFile.getName();
                }
            }
        }
        // Only the library option can be null, and it appears at most once, so removing one null
        // drops it when LY_JAVA_LIB_DIR is unset. The remaining arguments keep their order.
        List<String> commandList = new ArrayList<String>(Arrays.asList(command));
        commandList.remove(null);
        return commandList.toArray(new String[0]);
     }

    /**
     * @return the JDK HOME (JAVA_JDK_HOME env var, or the install location of a suitable VM in DATA_COMPOSER mode)
     */
    public static String getJDKHome(LySession session)
    {
    	// In DATA_COMPOSER mode, a VM found by EclipseUtils with a minimum version takes priority.
    	// Otherwise, or when none is found, the JAVA_JDK_HOME variable is returned, and that may
    	// be null.
    	if (session.getEnvironment().testEnv("DATA_COMPOSER"))
    	{
    		IVMInstall vm = EclipseUtils.getVMWithMinimumVersion(session.getEnvironment());
    		if (vm != null)
    		{
    			File vmPath = vm.getInstallLocation();
    			return vmPath.getAbsolutePath();
    		}
    	}
    	return session.getEnvironment().getEnv("JAVA_JDK_HOME");
    }

    /**
     * Creates a command for executing the application.
     *
     * @param session the current session
     * @param iniFileName the ini file name
     * @param processLauncher true if the command is execute in a process launcher
     * @return an array of string to excute
     */
    public static String[] createExecuteCommand(LySession session, String iniFileName, boolean processLauncher,
            String viewerMode, boolean useTempDir)
    {
    	// Builds the launch vector for the current application in this order: java executable,
    	// platform flags, optional library path, user.dir set to the ini folder, -classpath and
    	// its value, main class, application id, ini file name. The ini path must have a parent
    	// folder, since that folder becomes user.dir.
    	File iniFile = new File(iniFileName);
    	String directory = iniFile.getParent();
    	LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
    	String appliId = (String)appli.getValue("application_id");
    	String appliMain = "leon.app.LyMain";

    	// On verifie que l'application ne possede pas un main specifique
    	LyRelationValue val = appli.getRelationValue("application_specificmain");
    	// The first object of application_specificmain replaces the default leon.app.LyMain, using
    	// that object's name as the main class name.
    	if (!val.isNull() && val.getObject(0) != null)
    	{
    		appliMain = val.getObject(0).getName();
    	}

    	String projectPath = directory;
        // On extrait le chemin du projet de la base directory de l'application
        if (appliId.indexOf('.') >= 0)
        {
            int index = projectPath.indexOf(appliId.replace('.',
                    File.separatorChar));
            if (index > 0)
            {
            	projectPath = projectPath.substring(0, index);
            }
        }

        // JDKs up to 8 keep java in jre/bin. The existence test switches to bin for later JDKs.
        // getJDKHome is called again for the fallback, so in DATA_COMPOSER mode both calls must
        // return the same VM.
        String jdkPath = getJDKHome(session) + java.io.File.separator + "jre" + java.io.File.separator + "bin" + java.io.File.separator;
        // a JDK 9 or later has no jre folder: its java is in its bin folder
        if (!new File(jdkPath).isDirectory())
            jdkPath = getJDKHome(session) + java.io.File.separator + "bin" + java.io.File.separator;
        String javaExe = jdkPath + "java";
        
        String classPath = "-classpath";
        String classPathValue = LibrariesUtils.getClassPath(session);
        // the application's own classes, compiled in its folder (its main class <base folder>/<id path>/<Id>Main.class)
        classPathValue += File.pathSeparator + appli.getValue("application_base_directory");

        String dLibrary = "";
        String appliDir;

        boolean addQuotes = LyEnvironment.isOperatingSystem((short) 1) ||
        						LyEnvironment.isOperatingSystem((short) 7);

        String libraryPath = getDLibraryPath(session);
        
        // With useTempDir, the studio temp directory comes first and the ini folder second on the
        // classpath. Resources found there take precedence over the libraries and the application
        // base directory that follow.
        if(useTempDir) {
        	// cp the studio temp directory to allow properties redefinition
        	String studioTempDir = getStudioTempDirectory(session.getEnvironment());
        	// Example on Unix: "/tmp/.studio:/data/demo/shop:<libs>:/data" when the ini file is in
        	// /data/demo/shop and the base directory is /data.
        	classPathValue = studioTempDir + File.pathSeparator + directory + File.pathSeparator + classPathValue;
        }
        
        // The same quoting rule as in the screenshot command: quoted values only for the
        // shell-script form, not for a launcher that receives separate arguments.
        if (addQuotes && !processLauncher)
        {
            classPathValue = "\"" + classPathValue + "\"";

            if (libraryPath != null)
            {
            	dLibrary = "-Djava.library.path=" + "\"" + libraryPath + "\"";
            }
            appliDir = "-Duser.dir=" + "\"" + directory.replace('\\', '/') + "\"";
        }
        else
        {
        	if (libraryPath != null)
        	{
        		dLibrary = "-Djava.library.path=" + libraryPath;
        	}
            appliDir = "-Duser.dir=" + directory.replace('\\', '/');
        }

        // A list is used here so that optional flags can be skipped instead of leaving null holes
        // to remove afterwards.
        List<String> commands = new ArrayList<String>();
        commands.add(javaExe);


        // Platform code 7 gets the menu-name property. It also gets -XstartOnFirstThread when
        // viewerMode is null or "SWT", which places that flag ahead of the library and classpath
        // options.
        if (LyEnvironment.isOperatingSystem((short) 7))
        {
        	commands.add("-Dcom.apple.mrj.application.apple.menu.about.name=Leonardi");
            if (viewerMode == null || viewerMode.equals("SWT"))
            {
            	commands.add("-XstartOnFirstThread");
            }
        }
        
        // dLibrary starts as "" and stays empty when LY_JAVA_LIB_DIR is unset, so the blank check
        // drops it from the vector.
        if (dLibrary != null && dLibrary.trim().length() != 0)
        {
        	commands.add(dLibrary);
        }
        
    	commands.add(appliDir);
    	commands.add(classPath);    
        commands.add(classPathValue);
        commands.add(appliMain);
        commands.add(appliId);
        commands.add(iniFile.getName());

        // The list always holds at least seven entries, so the one-slot array passed in only
        // supplies the element type.
        return commands.toArray(new String[1]);
     }

    /**
     * Creates the execute file.
     *
     * @param session the current session
     * @param iniFileName the ini file name
     * @return the execute file name
     */
    public static String createExecuteFile(LySession session, String iniFileName, boolean useTempDir)
    {
    	// The command is built with processLauncher false, so paths are quoted on the platforms
    	// that need it, because the arguments are joined into one script line separated by spaces.
    	String[] command = createExecuteCommand(session, iniFileName, false, null, useTempDir);
    	StringBuffer sb = new StringBuffer();

    	for (int i = 0; i < command.length; i++)
    	{
    		sb.append(command[i]);
    		sb.append(" ");
    	}

    	File iniFile = new File(iniFileName);
        String directory = iniFile.getParent();
    	String name = iniFile.getName();
    	// The ini file name must contain ".ini". Otherwise indexOf returns -1 and substring throws
    	// before the try block. Example: "shop.ini" gives the base "shop".
    	name = name.substring(0, name.indexOf(".ini"));
    	// A ':' path separator is taken to mean a Unix-like system, which gets "shop.sh". Any
    	// other separator gets "shop.bat". The script goes next to the ini file.
    	name = File.pathSeparator.equals(":") ? name + ".sh" : name + ".bat";
    	String executeFile = directory + File.separator + name;
    	try
        {
        	// Any failure while writing or marking the script is printed and yields null instead
        	// of a path.
        	PrintWriter pw = new PrintWriter(new FileOutputStream(executeFile));
            pw.println(sb.toString());
            pw.close();

            new FilePermission(executeFile, "execute");
            // setExecutable sets the owner's execute bit, so the .sh script can be run directly.
            new File(executeFile).setExecutable(true);

            return executeFile;
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
       return null;
    }

    /** Returns environment value */
    public static String getAppEnv(LyObject application, String varName)
    {
        // Looks up an env entry of the application by name and returns its env_value. If there is
        // no match, or an argument is null, the name itself is returned, so callers can use the
        // result as a literal. Example: "$LY_APP_LIB" matches an entry named "LY_APP_LIB".
        if (application == null || varName == null) return varName;

        LyObjectId[] envIds = (LyObjectId[]) application.getValue("application_env");
        int n = envIds == null ? 0 : envIds.length;
        for (int i = 0; i < n; i ++)
        {
            LyObject varEnv = envIds[i].getLogicalObject();
            if (varEnv != null)
            {
                String name = (String) varEnv.getValue("env_name");
                // Entries are scanned in order, and the first match on either the exact name or
                // the name without its leading '$' wins. Null logical objects are skipped.
                if (varName.equals(name))
                {
                	return (String)varEnv.getValue("env_value");
                }
                else if (varName.startsWith("$") && varName.substring(1).equals(name))
                {
                	return (String)varEnv.getValue("env_value");
                }
            }
        }
        return varName;
    }

    
    public static String getDebugLevel(LyObject currentApplication)
    {
        // Gestion des warnings
        StringBuffer debugLevel = new  StringBuffer();
        // Maps each selected application_debug option to its level name and joins them with '|'.
        // Example: warning and error selected gives "DEBUG_WARNING|DEBUG_ERROR", and no selection
        // gives "DEBUG_NONE".
        LyChoiceValue choiceDebug = currentApplication.getChoiceValue("application_debug");
        int n = choiceDebug.getValueCount();
        // The explicit empty case matters because joining zero options would return "" and not the
        // "DEBUG_NONE" level.
        if (n != 0)
        {
            for (int i = 0 ; i < n ; i++)
            {
                String optionId = choiceDebug.getString(i);
                if (i != 0)
                    debugLevel.append("|");

                if (optionId.equals("applidebug.warning"))
                {
                    debugLevel.append("DEBUG_WARNING");
                }
                else if (optionId.equals("applidebug.trace"))
                {
                    debugLevel.append("DEBUG_TRACE");
                }
                else if (optionId.equals("applidebug.error"))
                {
                    debugLevel.append("DEBUG_ERROR");
                }
                else if (optionId.equals("applidebug.dbms"))
                {
                    debugLevel.append("DEBUG_DBMS");
                }
                else if (optionId.equals("applidebug.all"))
                {
                    debugLevel.append("DEBUG_ALL");
                }
                else if (optionId.equals("applidebug.info"))
                {
                    debugLevel.append("DEBUG_INFO");
                }
                else if (optionId.equals("applidebug.bus"))
                {
                    debugLevel.append("DEBUG_BUS");
                }
                else if (optionId.equals("applidebug.perf"))
                {
                    debugLevel.append("DEBUG_PERF");
                }
            }
        }
        else
        {
            debugLevel.append("DEBUG_NONE");
        }
        return debugLevel.toString();
     }

    /** Replace repetitive char with a string */
    public static String substitute(String s, char c, String replace)
    {
        // Replaces every occurrence of the character c by the replacement string, one character at
        // a time. Example: substitute("a.b.c", '.', "/") gives "a/b/c". Null input gives null.
        if (s == null) return null;

    	StringBuffer sb = new StringBuffer();
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++)
        {
            if (chars[j] == c) sb.append(replace);
            else sb.append(chars[j]);
        }
        return sb.toString();
    }

    /** Removes accents */
    public static String removeAccents(String s)
    {
    	// Folds the Latin-1 letters U+00C0 to U+00FF to ASCII, one character or a short digraph
    	// each; the multiplication and division signs are left unchanged. Example: "Élan" gives
    	// "Elan" and "Æ" gives "AE". The input must not be null.
    	StringBuffer result = new StringBuffer();
    	char[] chars = s.toCharArray();
    	for (int i = 0 ; i < chars.length ; i++)
    	{
    		// The ranges follow the Latin-1 table order. For example, U+00C0 to U+00C5 are the A
    		// variants. All other characters, including non-Latin letters, are copied unchanged.
    		if ('\u00c0' <= chars[i] && chars[i] <= '\u00c5') result.append('A');
    		else if (chars[i] == '\u00c6') result.append("AE");
    		else if (chars[i] == '\u00c7') result.append('C');
    		else if ('\u00c8' <= chars[i] && chars[i] <= '\u00cb') result.append('E');
    		else if ('\u00cc' <= chars[i] && chars[i] <= '\u00cf') result.append('I');
    		else if (chars[i] == '\u00d0') result.append("ET");
    		else if (chars[i] == '\u00d1') result.append('N');
    		else if ('\u00d2' <= chars[i] && chars[i] <= '\u00d8') result.append('O');
    		else if ('\u00d9' <= chars[i] && chars[i] <= '\u00dc') result.append('U');
    		else if (chars[i] == '\u00dd') result.append('Y');
    		else if (chars[i] == '\u00de') result.append("TH");
    		else if (chars[i] == '\u00df') result.append("sz");
    		else if ('\u00e0' <= chars[i] && chars[i] <= '\u00e5') result.append('a');
    		else if (chars[i] == '\u00e6') result.append("ae");
    		else if (chars[i] == '\u00e7') result.append('c');
    		else if ('\u00e8' <= chars[i] && chars[i] <= '\u00eb') result.append('e');
    		else if ('\u00ec' <= chars[i] && chars[i] <= '\u00ef') result.append('i');
    		else if (chars[i] == '\u00f0') result.append("et");
    		else if (chars[i] == '\u00f1') result.append('n');
    		else if ('\u00f2' <= chars[i] && chars[i] <= '\u00f8') result.append('o');
    		else if ('\u00f9' <= chars[i] && chars[i] <= '\u00fc') result.append('u');
    		else if (chars[i] == '\u00fd' || chars[i] == '\u00ff') result.append("y");
    		else if (chars[i] == '\u00fe') result.append("th");
    		else result.append(chars[i]);
    	}
    	return result.toString();
    }

    /** Check if key is an application property key */
    public static boolean isPropertyKey(String key)
    {
        // A property key is at least five characters long, made only of upper-case letters, '_'
        // and '.'. Example: "LY_APP" passes, while "LY_1" fails on its length and its digit.
        if (key == null || key.length() < 5) return false;

        char[] chars = key.toCharArray();
        for (int i = 0 ; i < chars.length ; i++)
        {
            // Character.getType means upper-case letters outside ASCII, such as 'É', are also
            // accepted.
            if (Character.getType(chars[i]) != Character.UPPERCASE_LETTER &&
                    chars[i] != '_' && chars[i] != '.') return false;
        }
        return true;
    }

    /** Capitalize a string, removing spaces and turning lower case letters to upper case,
     * with _ before an upper case letter following other characters,
     * in order to produce an application property key */
    public static String capitalizePropertyKey(String s)
    {
        // Upper-cases each character, drops spaces, and puts '_' before an upper-case letter that
        // follows a non-upper-case character. Example: "myKey Name" gives "MY_KEY_NAME". Null
        // input gives null.
        if (s == null) return null;
    	StringBuffer result = new StringBuffer();
    	char[] chars = s.toCharArray();
        // True once a non-upper-case character (a lower-case letter, digit or symbol) has been
        // seen since the last separator. It is cleared when '_' is written, so "ABC" gives "ABC"
        // with no separators.
        boolean maySeparate = false;
    	for (int i = 0 ; i < chars.length ; i++)
    	{
            if (chars[i] == ' ') continue;

            // Digits and symbols also set maySeparate, so "v2Beta" gives "V2_BETA".
            if (Character.getType(chars[i]) != Character.UPPERCASE_LETTER)
            {
                maySeparate = true;
                result.append(Character.toUpperCase(chars[i]));
            }
            else
            {
                if (maySeparate)
                {
                    result.append('_');
                    maySeparate = false;
                }
                result.append(chars[i]);
            }
    	}
    	return result.toString();
    }
    
    /** Get the file of this fully qualified name.
     * @param fqn the fully qualified name
     * @param source true for the source file, false for the class file
     */
    public static File getBehaviorFile(String fqn, boolean source)
    {
        // Maps a fully qualified class name to its .java or .class file under the application
        // directory, and returns null when there is no current application or the file does not
        // exist.
        if (SessionBehavior.getCurrentApplication() == null)
        {
            return null;
        }
        
    	LyObject application = SessionBehavior.getCurrentApplication().getLogicalObject();
    	if (application == null) return null;
    	String applidir = (String)application.getValue("application_directory");
        // On enleve les slash de fin de path si besoin
        while (applidir.endsWith("\\") || applidir.endsWith("/")) {
            // Every trailing slash or backslash is removed, then exactly one platform separator is
            // added.
            applidir = applidir.substring(0, applidir.length() - 1 );
        }
    	applidir += File.separator;

    	String appliId = (String)application.getValue("application_id");
    	String filename;
    	// The application id prefix is cut off the fully qualified name. Example: application
    	// "demo.shop" and name "demo.shop.behavior.X" give ".behavior.X", which later becomes a
    	// path under the application directory. A name that does not contain the id is used whole.
    	int index = fqn.indexOf(appliId);
    	if (index >= 0)
    	{
    		filename = fqn.substring(index+appliId.length());
    	}
    	else
    	{
    		filename = fqn;
    	}
    	
    	
    	
		// Cas du viewer ECLIPSE
		if (SessionBehavior._session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")
				&& !source)
		{
			// Under the Eclipse viewer, class files come from the bin folder of the workspace
			// project named after the application id, or the id with a leading '_'. When neither
			// project is found, the application directory is used instead.
			String workpaceDirectory = applidir;
			// va chercher le workspace correspondant au projet
			IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(
					"/" + appliId);
			if (resource == null)
				resource = ResourcesPlugin.getWorkspace().getRoot().findMember(
						"/_" + appliId);
			if (resource != null  && resource.getLocation() != null)
			{
				workpaceDirectory = resource.getLocation().toFile().getAbsolutePath();
			}
			// Here the whole fully qualified name is used, not the stripped one, because the bin
			// folder mirrors full package paths. Source lookups still take the branch below.
			filename = workpaceDirectory + '/' + "bin" + '/' + fqn.replace('.', File.separatorChar)
					+ ".class";
		}
		else
		{
	    	// Example: application directory "/data/demo/shop" and name ".behavior.X" with source
	    	// true resolve to behavior/X.java under that directory.
	    	filename = applidir + filename.replace('.', File.separatorChar) +
	    			(source?".java":".class");
		}
		
    	// Only an existing file is returned, so callers can treat null as "no such behavior file".
    	File file = new File(filename);
    	if (file.exists()) return file;

    	return null;
    }
    
    /** Get the source file of this fully qualified name.
     * @param fqn the fully qualified name
     */
    public static File getBehaviorFile(String fqn)
    {
    	return getBehaviorFile(fqn, true);
    }

    /** Shows the file in the editor */
    public static Process showFile(File file, LyEnvironment env, LyController parent)
    {
        // Returns the editor process, or null for a null file, for the Eclipse viewer, or when no
        // process could be started.
        if (file == null) return null;

		// LY_VIEWER_TYPE must be set, since equals is called on its value.
		if (env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE"))
		{
			EclipseUtils.showFile(file, parent);
			return  null;
		}

        // Outside Eclipse, the external editor comes from LY_JAVA_EDITOR. A blank value shows a
        // warning instead of launching anything.
        String editor = env.getEnv("LY_JAVA_EDITOR");
        String fileName = file.getAbsolutePath();

        Process process = null;
        if (editor != null && editor.trim().length() > 0)
        {
	        try
            {
                String[] cmd = null;
                // On platform code 7, the editor is passed to the "open" command as an argument.
                // Elsewhere the editor is run directly with the file as its single argument.
                if (!LyEnvironment.isOperatingSystem((short) 7))
                {
                    cmd = new String[2];
                    cmd[0] = editor;
		            cmd[1] = fileName;
                }
                else
                {
                    cmd = new String[3];
                    cmd[0] = "open";
                    cmd[1] = editor;
		            cmd[2] = fileName;
                }
	        	process = Runtime.getRuntime().exec(cmd);
            }
	        catch (Exception e)
            {
                // A launch failure is shown to the user as an error naming the file and the
                // editor; the exception itself is not logged.
                String msg = env.getMessage("ERR_OPEN_FILE", fileName, editor);
                SessionBehavior.showError(msg);
            }
        }
        else
        {
            // A missing editor is a warning, not an error, and the method then returns null.
            String msg = env.getMessage("ERR_NO_EDITOR");
            SessionBehavior.showWarning(msg);
        }
        return process;
    }

    /** Translates a string, If key is not a label try label translation and vice versa */
    public static String translateString(LyEnvironment env, String value)
    {
        // The session dictionary is tried first. For keys starting with "LY_", the environment's
        // own translations are tried next. When neither finds a translation, the input is returned
        // unchanged.
        if (value == null) return value;
        String s = SessionBehavior.translateString(value, null);
        if (s == null && value.startsWith("LY_"))
        {
            s = env.translate(value);
        }
        return s == null ? value : s;
    }

    /** 
     * return the image corresponding to the image string. This image string can be the
     * key into the application properties or a direct path to the image file
     */
    public static String getImageFromApplication(String image, LyController controller)
	{
		// Resolves an image key or path to a file path, caching results in the SessionBehavior
		// image cache keyed by the input string. A cached "STUDIO_NO_IMAGE" marker records an
		// earlier failed lookup.
		LySession session = controller.getSession();
    	LyDataSessionBehaviorInterface sessionBehavior = session.getSessionBehavior();
    	String imgFile = "STUDIO_NO_IMAGE";

        if (sessionBehavior instanceof SessionBehavior)
    	{
    		imgFile = ((SessionBehavior)sessionBehavior).getStudioImage(image);
    	}
    	// This marker is also the initial value when the session behavior is not a
    	// SessionBehavior. In that case no lookup happens and the input is returned unchanged.
    	if (imgFile == "STUDIO_NO_IMAGE")
    	{
    		imgFile = image;
    	}
    	else if (imgFile == null)
		{
			imgFile = image;

			LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();

			String appPath = null;
			String imgPath = null;
            LyObjectId appli = SessionBehavior.getCurrentApplication();
			String appId = appli.toString().replace('.','/');
			// An image whose path already starts with the application id path is relative to the
			// base directory. Any other image is looked up in the application's images folder.
			// Example: "demo/shop/img/a.png" resolves under application_base_directory.
			if (!image.startsWith(appId))
            {
			    appPath = applicationObj.getFieldValue("application_directory").getString();

                imgPath = appPath + File.separator + "images" + File.separator;
            }
            else
			{
			    appPath = applicationObj.getFieldValue("application_base_directory").getString();

                imgPath = appPath + File.separator;
			}

			LyFilter imageFilter = new LyFilter();
			LyClassInfo appImageCls = session.getApplication().getClassInfo("app_images_cls");
			LyClassInfo imageCls = session.getApplication().getClassInfo("images_cls");
			LyInfoList<LyClassInfo> imageClasses = new LyInfoList<LyClassInfo>();
			LyFilterExpression exp = new LyFilterExpression(imageCls.getFieldInfo("property_id"), image);
			imageClasses.addInfo(appImageCls);
			imageClasses.addInfo(imageCls);
			imageFilter.addElement(exp);

			// Both the application image class and the standard image class are searched by
			// property_id, and the first object found is used.
			LyMultiClassWorkSpace ws = new LyMultiClassWorkSpace(session, imageClasses, imageFilter, false);
			if (ws.getSize() >= 1)
			{
				LyObject imageObject = ws.getObject(0);

				imgFile = (String)imageObject.getValue("property_image_value");
                // Only application images get the folder prefix and are cached. A standard image
                // returns its raw value uncached, so the lookup runs again on the next call.
                if (sessionBehavior instanceof SessionBehavior && imageObject.getClassInfo() == appImageCls)
				{
					((SessionBehavior)sessionBehavior).putStudioImage(image, imgPath + imgFile);
					imgFile = imgPath + imgFile;
				}
			}
			else
			{
				// No image object matched, so the input is treated as a file name in the chosen
				// folder. Finding it caches the full path.
				boolean resu = controller.getEnvironment().checkImage(imgPath + imgFile);
				if (resu)
				{
					if (sessionBehavior instanceof SessionBehavior)
					{
						((SessionBehavior)sessionBehavior).putStudioImage(image, imgPath + imgFile);
					}
					imgFile = imgPath + imgFile;
				}
				else
				{
					// When the file is missing, the marker is cached, so later calls for the same
					// key return the input at once without querying again.
					if (sessionBehavior instanceof SessionBehavior)
					{
						((SessionBehavior)sessionBehavior).putStudioImage(image, "STUDIO_NO_IMAGE");
					}
                    imgFile = image;
				}
			}
		}
    	return imgFile;
	}

    /** Get the relative path to the current application */
    public static String getRelativePath(String path)
    {
    	// Uses the current application's id, and returns the path unchanged when no application is
    	// selected.
    	LyObjectId appliId = SessionBehavior.getCurrentApplication();
    	if (appliId == null) return path;

    	String applicationId = (String)appliId.getLogicalObject().getValue("application_id");
    	return getRelativePath(path, applicationId);
    }

    /** Get a relative path. */
    public static String getRelativePath(String path, String applicationId)
    {    	
    	// Both kinds of separator are normalised first, so the id path matches whichever style the
    	// input uses.
    	path = path.replace('\\', File.separatorChar);
    	path = path.replace('/', File.separatorChar);
    	applicationId = applicationId.replace('.', File.separatorChar);
    	// the last occurrence of the application path is used
    	int idx = path.lastIndexOf(applicationId);
    	
    	// The last occurrence is used, so for "/data/demo/shop/demo/shop/x" the result is
    	// "demo/shop/x". The returned path starts at the application id path. Example:
    	// "C:\data\demo\shop\images\a.png" gives "demo\shop\images\a.png" on Windows.
    	if (idx >= 0)
    	{
    		return path.substring(idx);
    	}
    	else
    	{
    		return path;
    	}
    }    
    
    /** Get an absolute path. */
    public static String getAbsolutePath(String path, LySession session)
    {
        return getAbsolutePath(path, session, false);
    }

    /** Get an absolute path. */
    public static String getAbsolutePath(String path, LySession session, boolean forcePath)
    {
    	// Rebases a path onto LY_DATA_DIR, starting from the first occurrence of the application
    	// id path. Example: "/old/demo/shop/a.png" gives "<LY_DATA_DIR>/demo/shop/a.png".
    	LyObjectId appliId = SessionBehavior.getCurrentApplication();
    	if (appliId == null) return path;

    	String applicationId = (String)appliId.getLogicalObject().getValue("application_id");
    	path = path.replace('\\', File.separatorChar);
    	path = path.replace('/', File.separatorChar);
    	applicationId = applicationId.replace('.', File.separatorChar);
    	// Unlike getRelativePath, this uses the first occurrence of the id path.
    	int idx = path.indexOf(applicationId);

        LyEnvironment env = session.getEnvironment();
    	if (idx >= 0)
        {
            String newPath = env.getEnv("LY_DATA_DIR") + File.separator + path.substring(idx);
            return newPath;
        }
        
        // With forcePath, a path that does not contain the id is treated as relative to the
        // application folder. Example: "img/a.png" gives "<LY_DATA_DIR>/demo/shop/img/a.png".
        // Without forcePath, such a path is returned unchanged.
        if (forcePath)
        {
            String newPath = env.getEnv("LY_DATA_DIR") + File.separator + applicationId +
                    File.separator + path;
            return newPath;
        }
    	else
        {
    		return path;
        }
    }

    /** 
     * return the image corresponding to the image string. This image string can be the
     * key into the application properties or a direct path to the image file
     */
    public static String getImageFromApplication(String image, String controllerId)
	{
		// Goes through the studio application's current session to find the controller by id. An
		// unknown id returns the image string unchanged.
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
    	LySession session = (LySession)studio.getCurrentSession();
    	
    	LyController controller = session.getController(controllerId);
    	if (controller == null) return image;
    	
    	return getImageFromApplication(image, controller);
	}
    
    /**
     * Creation d'une option a partir d'une autre
     * @param set, un controleur vers le ensemble de l'application invoquant la methode
     * @param oldOption, une option quelconque
     * @param choiceId, id du choix de destination
     * @return LyObject, cree a partir del' option oldOption
     * @throws InstantiationException 
     * @throws IllegalAccessException 
     */
    public static LyObject copyOption(LySetController set, LyObject oldOption, String choiceId,
    		LyObjectList availableFields) throws InstantiationException, IllegalAccessException {
    	// Copies an option into the choice choiceId and creates it, then copies only those rules
    	// whose rule_target field is in availableFields. The new option is created after its rules
    	// and is returned. A null availableFields drops every rule.
    	LyClassInfo optionClassInfo = oldOption.getClassInfo();
    	LyClassInfo ruleClassInfo = set.getClassInfo("rule_cls");
        LyFieldInfo idField = optionClassInfo.getFieldInfo("info_id");
        LyValueSet values = oldOption.getValues();
        LyObject newOption = (LyObject)optionClassInfo.newInstance();
        String currentId = (String)oldOption.getValue("info_id");
        // The old option id's prefix up to its first dot is replaced by choiceId. Example:
        // "color.red" copied to choice "shade" becomes "shade.red", and an id without a dot,
        // "red", also becomes "shade.red".
        int n = currentId.indexOf('.');
        if (n >= 0) {
        	currentId = choiceId + "." + currentId.substring(n+1);
        }
        else {
        	currentId = choiceId + "." + currentId;
        }
        // The new id is written into the value set read from the old option, before that set is
        // given to the new instance.
        values.addValue(idField, currentId);
        newOption.setValues(values);
        LyRelationValue rulesValue = (LyRelationValue) values.getFieldValue("option_rules");
        // Only a non-empty option_rules relation is rebuilt. Otherwise the copied value set keeps
        // whatever rules value it holds.
        if (rulesValue != null && !rulesValue.isNull()) {
        	LyObjectList rulesList = rulesValue.getObjectList();
        	LySimpleObjectList newRulesList = new LySimpleObjectList();
        	for (int i = 0; i < rulesList.getSize(); i++) {
        		LyObject oldRule = rulesList.getObject(i);
        		LyValueSet ruleValues = oldRule.getValues();
        		LyObjectId targetFieldId = (LyObjectId)oldRule.getValue("rule_target");
				if (targetFieldId != null) {	
	        		LyObject targetField = targetFieldId.getLogicalObject();
	        		// A rule whose target field is not available in the destination is dropped,
	        		// not copied.
	        		if (targetField != null && availableFields != null && availableFields.contains(targetField)) {
		        		LyObject newRule = (LyObject)ruleClassInfo.newInstance();
		        		// Each copied rule gets the id "_" followed by its object's hash code,
		        		// which is set before create() stores the rule.
		        		ruleValues.addValue(idField, "_" + newRule.hashCode());
		        		newRule.setValues(ruleValues);
		        		newRule.create();
		        		newRulesList.addObject(newRule);
	        		}
				}
        	}
			// When no rule survives, the relation is cleared, not left pointing at the old
			// option's rules.
			if (newRulesList.getSize() > 0) {
				newOption.setValue("option_rules", newRulesList);
			}
			else {
				newOption.setValue("option_rules", null);
			}
        }
        newOption.create();
		return newOption;
    }
    
    /**
     * Retrieve the list of classbinding from a unionBinding and its sub unionBinding
     * @param unionBinding
     * @return the list of classBinding
     */
    public static LyObjectList getCBindFromUnionBinding(LySession session, LyObject unionBinding)
    {
        // Flattens a tree of union bindings into its class bindings, working breadth first.
        // Example: union(A, union(B, C)) gives the list [A, B, C]. A null input gives an empty
        // list.
        if (unionBinding == null)
        {
            return new LySimpleObjectList();
        }
        LySimpleObjectList result = new LySimpleObjectList();

        // The queue takes each union binding found in either slot. Each step handles slot 1 before
        // slot 2, so the leaves come out in left-to-right order, level by level.
        LinkedList<LyObject> unionBindings = new LinkedList<LyObject>();
        unionBindings.addLast(unionBinding);
        while (!unionBindings.isEmpty())
        {
            LyObject currentBinding = unionBindings.removeFirst();
            LyObjectId binding1Id = (LyObjectId) currentBinding.getValue("unionbinding_classBinding1");
            if (binding1Id != null)
            {
                String classInfoId = binding1Id.getClassInfo().getId();
                // The class-info id of the referenced object decides the case. References of any
                // other class are ignored.
                if (classInfoId.equals("unionbinding_cls"))
                {
                    LyObject binding1 = binding1Id.getLogicalObject();
                    unionBindings.addLast(binding1);
                }
                else if (classInfoId.equals("classbinding_cls"))
                {
                    LyObject binding1 = binding1Id.getLogicalObject();
                    if (binding1 != null)
                    {
                        result.addObject(binding1);
                    }
                }
            }
            LyObjectId binding2Id = (LyObjectId) currentBinding.getValue("unionbinding_classBinding2");
            if (binding2Id != null)
            {
                String classInfoId = binding2Id.getClassInfo().getId();
                if (classInfoId.equals("unionbinding_cls"))
                {
                    LyObject binding2 = binding2Id.getLogicalObject();
                    unionBindings.addLast(binding2);
                }
                else if (classInfoId.equals("classbinding_cls"))
                {
                    LyObject binding2 = binding2Id.getLogicalObject();
                    if (binding2 != null)
                    {
                        result.addObject(binding2);
                    }
                }
            }
        }
        return result;
    }
    
    
    /**
     * Add base class actions to objectinfo
     * @param classe
     */
    public static void addBaseActions(LySession session, LyObject classe)
    {
        // Links the six base actions to the given class in their declared order. The object must
        // be an Objectinfo_cls, or the cast fails.
        LyApplication application = session.getApplication();
        LyClassInfo classAction = application.getClassInfo("action_cls");
        LySimpleObjectList base = new LySimpleObjectList();
        // Sorting is turned off so the relation keeps the order of the baseActions array.
        base.setSorted(false);
        for (int i = 0; i < baseActions.length; i++)
        {
            base.addObject(new LyObjectId(classAction, baseActions[i]).getLogicalObject());
        }
        ((Objectinfo_cls)classe).addToRelation("classinfo_actions", base);
    }

    /** Create empty project file */
    public static File createEmptyProjectFile(String path, String id)
    {
        try
        {
            // Writes a minimal project XML only when the file does not exist, and otherwise
            // returns the existing file untouched. Any write error is printed and gives null.
            File file = new File(path);
            if (!file.exists())
            {
                char LINE_SEP = '\n';
                StringBuffer sb = new StringBuffer();

                sb.append(XML_VERSION).append(LINE_SEP);
                sb.append("<!DOCTYPE PROJECT SYSTEM '").append(
                    getLeonardiDTD()).append("'").append(LINE_SEP);
                sb.append("[").append(LINE_SEP);
                sb.append("\t<!ENTITY LEON SYSTEM '").append(getLeonardiXML()).append("'>").append(LINE_SEP);
                sb.append("]>").append(LINE_SEP);
                // The body is only the LEON entity, which the DOCTYPE declares to point at the
                // standard include file, so the new project starts with the standard definitions.
                sb.append("<PROJECT id=\"").append(id).append("\">&LEON;</PROJECT>");

                PrintWriter pw = new PrintWriter(new FileOutputStream(file));
                pw.write(sb.toString());
                pw.close();
            }
            return file;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above, so null means the file could not be
        // checked or written.
        return null;
    }
   
    /** Gets the java native library path*/
    public static String getDLibraryPath(LySession session)
    {
        // Returns LY_JAVA_LIB_DIR, or null when it is unset. The launch command builders then omit
        // the java.library.path option.
        LyEnvironment env = session.getEnvironment();
    	return env.getEnv("LY_JAVA_LIB_DIR");
    }

    /** Check if the class corresponding to className is in the classpath of the application */
    public static boolean isApplicationClassPath(LySession session, String className)
    {
    	// Tries to load the class through the application's class loader. Only
    	// ClassNotFoundException gives false.
    	ApplicationClassLoader loader = ApplicationClassLoader.getClassLoader(session, false);
    	try
        {
            // When no loader is available, nothing is tried and the result is true.
            if (loader != null)
            {
                loader.loadClass(className);
            }
        }
    	catch (ClassNotFoundException e)
        {
            // Other failures, such as linkage errors, are logged below and the method still
            // returns true, so only a missing class counts as absent.
            return false;
        }
        catch (Throwable t)
        {
            // With no session, the current SessionBehavior session supplies the environment for
            // logging.
            if (session != null)
            {
                LyEnvironment env = session.getEnvironment();
                env.logError("Studio: error loading class : " + className);
                env.writeException(t);
            }
            else
            {
                LyEnvironment env = SessionBehavior.getCurrentSession().getEnvironment();
                env.logError("Studio: error loading class : " + className);
                t.printStackTrace();
            }
        }

    	return true;
    }
    
    /** Check if the field java_extern exists and if its value is '1' */
    public static boolean isExternFile(LyObject file)
    {
    	// The field holds a Short, and only the value 1 counts as extern. Null objects and null
    	// values give false.
    	if (file != null)
    	{
    		Short val = (Short)file.getValue("java_extern");
    		if (val != null && val.equals(new Short((short)1)))
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /** Gets the Leonardi DTD path relatively to the execution directory */
    public static String getLeonardiDTD()
    {
        return "leon/conf/dtd/leon.dtd";
    }

    /** Gets the Leonardi XML skeleton path relatively to the execution directory */
    public static String getLeonardiXML()
    {
        return "leon/conf/xml/leon.xml";
    }

   /**
    * Get image that link to the current object
    */
   public static String getHRefImage(LyEnvironment environment, String image)
   {
       // Uses the image name both as the key of the overlaid result and as the source image to
       // load.
       return getHRefImage(environment, image,image);
   }

	/**
	 * Get image that link to the current object
	 */
	public static String getHRefImage(LyEnvironment environment, String image, String imagePath)
	{
		return getIncrustedImage(environment, image, imagePath,HRefImageFilter.HREF_FILTER_NAME);
	}
 
  /**
   * Builds the name of an overlaid image by putting the filter name in front of the file name,
   * creating and caching the overlaid image the first time. Example: "icons/open.png" with filter
   * F gives "icons/Fopen.png".
   */
  public static String getIncrustedImage(LyEnvironment environment, String image, String imagePath, String type)
    {
        if (image == null || environment == null) return image;

        int sepPos = -1;
        // Support des separateurs Windows et Unix
        int sep1Pos = image.lastIndexOf("\\");
        int sep2Pos = image.lastIndexOf("/");
        // Uses whichever separator occurs last, so mixed Windows and Unix paths split at the real
        // file name.
        if (sep1Pos < sep2Pos)
        {
        	sepPos = sep2Pos;
        }
        else
        {
        	sepPos = sep1Pos;
        }

        // Suffixe
        int pointPos = image.lastIndexOf(".");

        String filterName = HRefImageFilter.HREF_FILTER_NAME;
        String imgKey     = "HREF_IMAGE";        
        // The type picks both the filter-name prefix and the overlay image key. Import and inherit
        // types get their own pair, and any other type, null included, uses the href pair.
        if (type != null && type.equals(HRefImageFilter.IMPORT_FILTER_NAME))
        {
        	filterName = HRefImageFilter.IMPORT_FILTER_NAME;
        	imgKey = "IMPORT_IMAGE";
        }
        else if (type != null && type.equals(HRefImageFilter.INHERIT_FILTER_NAME))
        {
        	filterName = HRefImageFilter.INHERIT_FILTER_NAME;
        	imgKey = "INHERIT_IMAGE";
        }
        
        String toIncrustPath;
        // The prefix goes after the last separator only when that separator comes before the last
        // dot. Otherwise, as with "pic.d/open" or "open.png", the whole string is prefixed, giving
        // "Fopen.png" for the latter.
        if (sepPos >= 0 && sepPos < pointPos)
        {
        	toIncrustPath = image.substring(0, sepPos + 1) + filterName + image.substring(sepPos + 1);
        }
        else
        {
        	toIncrustPath = filterName + image;
        }
        
        // An image the environment can already find is reused. Only a missing one is built from
        // the source image and the overlay image.
        boolean found = environment.checkImage(toIncrustPath);

        if (!found)
        {
            Object sourceImg = environment.getImage(imagePath);
            Object toIncrustImg = environment.getImage(imgKey);
            Object targetImg = HRefImageFilter.getFilteredImage(sourceImg, toIncrustImg);

            image = toIncrustPath;

            // The result is cached under the resolved path of the new name, so later checkImage
            // calls for that name succeed without rebuilding it.
            environment.getImages().putCache(environment.getImagePath(image), targetImg);
        }
        else
        {
            image = toIncrustPath;
        }        
        
        return image;
    }
  
  /**
   * Put an image to grayed color.
   * 
   * @param environment
   * @param imagePath
   * @param widthPercent
   * @return the grayed image path.
   */
  public static String getGrayedImage(LyEnvironment environment, String imagePath, int widthPercent)
  {
  	if (environment == null) return imagePath;
  	
  	// The cache key joins a fixed prefix, the percentage and the path. Example: 50 and "a.png"
  	// give "GRAY_IMAGE50a.png", so each percentage is cached apart.
  	String grayedPath = "GRAY_IMAGE" + widthPercent + imagePath;
  	// This lookup passes false and no default, so a miss returns null instead of a placeholder
  	// image, which is what triggers the build below.
  	Object sourceImg= environment.getImage(grayedPath, null, false);
  	if (sourceImg == null)
  	{
  		sourceImg = environment.getImage(imagePath);
  		Object targetImg = HRefImageFilter.getGrayedImage(sourceImg, widthPercent);
  		imagePath = grayedPath;
      	environment.getImages().putCache(imagePath, targetImg);
  	}
  	else
  	{
        imagePath = grayedPath;
  	}
  	
  	return imagePath;
  }
  
  
  
  
	/**
	 * Creates the script checking that JAVA_HOME is set.
	 * 
	 * @param session
	 *            the current session
	 * @return the script file name
	 */
	public static String createCheckJavaHomeCommand(LySession session)
	{
		// Writes a small script that fails when JAVA_HOME is empty: the Unix variant exits with
		// status 1, the batch variant jumps to an error label. The script goes in the expanded
		// LY_DATA_DIR folder, and any failure gives null.
		String commandDos = "if \"%JAVA_HOME%\" == \"\" goto ERROR\ngoto end\n:ERROR\nERROR\n:end";
		String commandUnix = "if [ -z \"$JAVA_HOME\" ]; then\n exit 1\nfi";

		StringBuffer sb = new StringBuffer();
		if (File.pathSeparator.equals(":"))
		{
			sb.append(commandUnix);
		}
		else
		{
			sb.append(commandDos);
		}
		sb.append(" ");

		// $LY_DATA_DIR$ is expanded through the environment's string expander, and the script is
		// named test_JAVA_HOME.sh or test_JAVA_HOME.bat by the same ':' separator rule as
		// createExecuteFile.
		String directory =  session.getEnvironment().getString().expand("$LY_DATA_DIR$");
		String name = File.pathSeparator.equals(":") ? "test_JAVA_HOME.sh"
				: "test_JAVA_HOME.bat";
		String executeFile = directory + File.separator + name;
		try
		{
			FileOutputStream executeFileOutSream = new FileOutputStream(executeFile);
			PrintWriter pw = new PrintWriter(executeFileOutSream);
			executeFileOutSream.flush();
			pw.println(sb.toString());
			pw.close();

			return executeFile;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	

    /** 
     * Compile all the java behaviors having their status to 'not_compiled'
     */
    public static boolean compileAll(LySession session)
    {
		// Without a JDK home, the user is shown the Java preferences tab and nothing is compiled.
		String jdkHome = getJDKHome(session);
		if (jdkHome == null || jdkHome.trim().length() == 0)
		{
			showPreferencesDialog(SessionBehavior._session, "MSG_MISSING_JDK_HOME",
					1500L,
					"ID_TAB_PREF_JAVA");
			return false;
		}
	

    	String classPath = LibrariesUtils.getClassPath(session);
    
		LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
		LyObject currentApplication = currentApplicationId.getLogicalObject();
		LyApplication application = session.getApplication();
		LyClassInfo javaCls = application.getClassInfo("java_cls");
		LyFilter filter = new LyFilter();
		LyFilterExpression exp = new LyFilterExpression(javaCls.getFieldInfo("java_status"), "not_compiled");
		// Trailing separators are trimmed and one is added back. The destination computed here is
		// not passed on to compile.
		String destination = (String)currentApplication.getValue("application_directory");
		filter.addElement(exp);
		while (destination.endsWith("/") || destination.endsWith("\\"))
		{
			destination = destination.substring(0, destination.length() - 1);
		}
		destination += File.separator;
		
		LyClassWorkSpace ws = new LyClassWorkSpace(session, javaCls, filter, false);
		// One slot per java_cls object whose status is "not_compiled". A slot stays null when
		// getBehaviorFile finds no source file.
		String[] files = new String[ws.getSize()];
		for (int i = 0; i < files.length; i++)
		{
			LyObject java = ws.getObject(i);
			
			File javaFile= getBehaviorFile(java.getName());
			if (javaFile!= null)
			{
				String file = javaFile.toString();
				files[i] = file;
			}
		}
		
		// Only sources found on disk are passed to the compiler. With none found, compile returns
		// false at once.
		List<String> existingFiles = new ArrayList<String>();
		for (int i = 0; i < files.length; i++)
		{
			if (files[i] != null)
			{
				existingFiles.add(files[i]);
			}
		}
		// The status loop below runs whatever the compile result, writing each object's
		// java_status and java_last_compiled back through set().
		boolean result = compile(session.getEnvironment(), existingFiles.toArray(new String[0]), classPath);
		// Indexes match the workspace order used to fill files, so each object is saved once.
		for (int i = 0; i < files.length; i++)
		{			
			LyObject java = ws.getObject(i);
			Short status = ((Java_cls) java).getJava_status();
			Date last = ((Java_cls)java).getJava_last_compiled();
			java.setValue("java_status", status);
			java.setValue("java_last_compiled", last);
			java.set();
		}
		return result;
    }

	/** 
	 * return the compile command 
	 */
	public static String[] getCompileCommand(LyEnvironment environment, String[] java_files, String classPath)
	{
		// Returns null, meaning no command, when there are no files, in Eclipse or DATA_COMPOSER
		// mode, or when JAVA_JDK_HOME is blank. In the last case the preferences dialog is also
		// shown.
		if (java_files.length == 0)
		{
			return null;
		}
		// Cas du viewer ECLIPSE
		boolean eclipseMode = environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE") || environment.testEnv("DATA_COMPOSER");
		// In these modes, compilation is left to the IDE build in compile, not to javac.
		if (eclipseMode)
		{
			return null;
		} 
		else
		{
			// Gestion du cas non Eclipse (cas standalone)
			String jdkHome = environment.getEnv("JAVA_JDK_HOME");
			// This reads JAVA_JDK_HOME directly instead of calling getJDKHome, so a VM found by
			// Eclipse in DATA_COMPOSER mode is not used here.
			if (jdkHome == null || jdkHome.trim().length() == 0)
			{
				showPreferencesDialog(SessionBehavior._session, "MSG_MISSING_JDK_HOME",
						1500L,
						"ID_TAB_PREF_JAVA");
				return null;
			}
			
			// ajoute le separateur de fin de path
			if (!jdkHome.endsWith("/") || !jdkHome.endsWith("\\"))
			{
				jdkHome += File.separator;
			}
			
			String compiler = jdkHome + "bin" + File.separator + "javac";

			// Three fixed arguments (compiler, -classpath, class path) are followed by one
			// argument per source file. Example: two files give an array of five.
			int n = 3+java_files.length;
			String[] commands = new String[n];
			commands[0] = compiler;
			commands[1] = "-classpath";
			commands[2] = classPath;
			for (int i = 0 ; i < java_files.length ; i++)
			{
				commands[3+i] = java_files[i];
			}
			return commands;
		}
	}

	/** 
	 * compile all behaviors of the current application
	 */
	public static boolean compile(LyEnvironment environment, String[] java_files, String classPath)
	{
		// Returns true only on a zero javac exit code or a successful Eclipse build. Errors are
		// raised through the environment as ERR_COMPILE_TIME or ERR_CANNOT_COMPILE.
		if (java_files.length == 0) return false;

		// Cas du viewer ECLIPSE
		boolean eclipseMode = environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE");
		// Under the Eclipse viewer the whole current project is built, and the file list and class
		// path are ignored.
		if (eclipseMode)
		{
			LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
			return EclipseUtils.buildProject(applicationObj);
		} 
		else
		{
			// Gestion du cas non Eclipse (cas standalone)
			// D'abord, on va chercher le compilateur
			String[] commands = getCompileCommand(environment, java_files, classPath);
			if (commands == null)
			{
				return false;
			}

			// The full command line is logged before running, so a failing compile can be repeated
			// by hand.
			String message = "Execute command :";
			for (int i = 0 ; i < commands.length ; i++)
			{
				message += " " + commands[i];
			}
			message += "\n";
			environment.logOut(message);
			
			int returnCode = -1;
			try
			{
				Process process = Runtime.getRuntime().exec(commands);
				
				// Lancement du compilateur
				int maxLoopNb = 500;
				int loopNb = 0;
				boolean running = true;
				// Polls every 500 ms for at most 500 rounds, about 250 seconds. exitValue throws
				// while the process runs, and that exception is what advances loopNb.
				while (running && loopNb < maxLoopNb)
				{
					try
					{
						Thread.sleep(500);
						printConsole(environment, process);
						// printConsole runs before exitValue in each round, so output is drained
						// while javac runs, and a javac writing more than the pipe buffer holds
						// can keep going.
						returnCode = process.exitValue();
						running = false;
					}
					catch (Exception e)
					{
						loopNb++;
					}
				}
				
				// A timeout kills javac and reports ERR_COMPILE_TIME instead of
				// ERR_CANNOT_COMPILE.
				if (loopNb == maxLoopNb)
				{
					environment.raiseError("ERR_COMPILE_TIME");
					process.destroy();
					return false;
				}
			}
			catch (IOException e)
			{
						e.printStackTrace();
						returnCode = -1;
			}
			// returnCode stays -1 when exec itself failed, so a missing javac is also reported as
			// a compile failure.
			if (returnCode != 0)
			{
				// Compilation failure
				environment.raiseError("ERR_CANNOT_COMPILE");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies whatever stdout and then stderr bytes are available right now to the environment's
	 * streams, without blocking. Each byte is appended as one char.
	 */
	public static void printConsole(LyEnvironment environment, Process process)
	{
		if (process == null) return;
		
		try
		{
			InputStream in = process.getInputStream();
			if (in != null)
			{
				StringBuffer sb = new StringBuffer();
				DataInputStream din = new DataInputStream(in);		
		
				// available() bounds the read, so a process that is still running never blocks
				// this call. Data arriving later is picked up by the next poll.
				while (din.available() > 0)
				{
					sb.append((char)din.readByte());
				}
				if (sb.length() >0)
				{
					environment.out.print(sb.toString());
				}
				environment.out.flush();
			}
		}
		catch (IOException e)
		{
			environment.writeException(e);
		}
		// The error stream is drained separately, so a failure on stdout still lets stderr be
		// copied.
		try
		{
			InputStream in = process.getErrorStream();
			if (in != null)
			{
				StringBuffer sb = new StringBuffer();
				DataInputStream din = new DataInputStream(in);		
		
				while (din.available() > 0)
				{
					sb.append((char)din.readByte());
				}
				if (sb.length() >0)
				{
					environment.err.print(sb.toString());
				}
				environment.err.flush();
			}
		}
		catch (IOException e)
		{
			environment.writeException(e);
		}
	}
	
	/** 
	 * Returns the process output log.
	 * 
	 * @param environment
	 * @param process
	 * @return the output log
	 */
	public static StringBuffer getProcessOutputLog(LyEnvironment environment, Process process)
	{
		// Collects only the stdout bytes available now, without blocking. Each byte is taken as
		// one char, and an empty buffer means nothing was available.
		if (process == null) return null;
		
		StringBuffer result = new StringBuffer();
		try
		{
			InputStream in = process.getInputStream();
			if (in != null)
			{
				StringBuffer sb = new StringBuffer();
				DataInputStream din = new DataInputStream(in);		
		
				while (din.available() > 0)
				{
					sb.append((char)din.readByte());
				}
				if (sb.length() >0)
				{
					result.append(sb);
				}
			}
		}
		catch (IOException e)
		{
			environment.writeException(e);
		}
		
		return result;
	}
	
	/** 
	 * Returns the process error log.
	 * 
	 * @param environment
	 * @param process
	 * @return the error log
	 */
	public static StringBuffer getProcessErrorLog(LyEnvironment environment, Process process)
	{
		// Same as getProcessOutputLog but for stderr, where checkJavaVersion finds the "java
		// -version" text.
		if (process == null) return null;
		
		StringBuffer result = new StringBuffer();
		try
		{
			InputStream in = process.getErrorStream();
			if (in != null)
			{
				StringBuffer sb = new StringBuffer();
				DataInputStream din = new DataInputStream(in);		
		
				while (din.available() > 0)
				{
					sb.append((char)din.readByte());
				}
				if (sb.length() >0)
				{
					result.append(sb);
				}
			}
		}
		catch (IOException e)
		{
			environment.writeException(e);
		}
		
		return result;
	}
	
	/** 
	 * Create the Javadoc from the behaviors of the current application
	 */
	public static boolean createJavadoc(LySession session, String[] java_files, String outDirectory, String linkToExistingDoc)
	{
		// Runs javadoc on the given sources into outDirectory with the same 500 ms polling as
		// compile. It returns false on a missing JDK, an exec failure, a timeout or a nonzero
		// exit.
		LyEnvironment environment = session.getEnvironment();
		
		if (java_files.length == 0)
		{
			return false;
		}
		
		String jdkHome = getJDKHome(session);
		if (jdkHome == null || jdkHome.trim().length() == 0)
		{
			String msg = environment.getMessage("MSG_MISSING_JDK_HOME");
			environment.logError(msg);
			showPreferencesDialog(SessionBehavior._session, "MSG_MISSING_JDK_HOME",
					1500L,
					"ID_TAB_PREF_JAVA");
			return false;
		}
		
		// ajoute le separateur de fin de path
		if (!jdkHome.endsWith("/") || !jdkHome.endsWith("\\"))
		{
			jdkHome += File.separator;
		}

		// tools.jar exists only in JDKs up to 8. A missing one is logged, and javadoc is still
		// attempted with the path left on the class path.
		File java_tools = new File(jdkHome + "/lib/tools.jar");

		if (!java_tools.exists())
		{
			environment.logError("Javadoc generation could not be generated tools.jar not found at :" + java_tools);
		}
		
		// The application class path follows tools.jar, so types used by the behaviors resolve
		// while their documentation is generated.
		String classPath = LibrariesUtils.getClassPath(session);
		
		// tools.jar is mandatory for javadoc
		classPath = java_tools.getAbsolutePath() + File.pathSeparator + classPath;
		
		List<String> commands = new ArrayList<String>();
		commands.add(jdkHome + "bin" + File.separator + "javadoc");
		commands.add("-d");
		commands.add(outDirectory);
		// the engine's Javadoc linked only when it is there: javadoc fails on a link to a missing folder
		if (linkToExistingDoc != null && (!linkToExistingDoc.startsWith("file:") || new File(java.net.URI.create(linkToExistingDoc)).isDirectory()))
		{
			commands.add("-link");
			commands.add(linkToExistingDoc);
		}
		commands.add("-classpath");
		commands.add(classPath);
		commands.addAll(Arrays.asList(java_files));
		int returnCode = -1;
		try
		{
			// The list form keeps each path as one argument, so no quoting is needed for paths
			// with spaces.
			Process process = Runtime.getRuntime().exec(commands.toArray(new String[0]));
			// Lancement de javadoc
			int maxLoopNb = 500;
			int loopNb = 0;
			boolean running = true;
			// The loop ends when exitValue stops throwing or after 500 rounds. printConsole keeps
			// javadoc's output pipes from filling up.
			while (running && loopNb < maxLoopNb)
			{
				try
				{
					Thread.sleep(500);
					printConsole(environment, process);
					returnCode = process.exitValue();
					running = false;
				}
				catch (Exception e)
				{
					loopNb++;
				}
			}
			
			if (loopNb == maxLoopNb)
			{
				environment.raiseError("ERR_COMPILE_TIME");
				process.destroy();
				return false;
			}
		}
		catch (IOException e)
		{
			environment.logError("Javadoc generation failed: " + e.getMessage());
			return false;
		}
		if (returnCode != 0)
		{
			// Javadoc failure
			environment.raiseError("ERR_CANNOT_COMPILE");
			return false;
		}
			
		return true;
	}

	/**
	 * Find the Action image corresponding to the info_id and the specified field
	 * to collect the image name.
	 * 
	 * @param statusFields
	 * @param object
	 * @return the action image or null if not found.
	 */
	public static String getActionImage(LyController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object)
	{
		// Finds the image for an action object from its single status field, falling back to its
		// template chain and then to its parameter class prefix. Results are cached per image
		// name, and null means no image.
		if (statusFields == null || object == null || statusFields.getSize() != 1)
		{
			return null;
		}
		// On recupere le champ charge de recuperer le status
		LyFieldInfo fieldInfo = statusFields.getInfo(0);
		Object val = object.getValue(fieldInfo);
		
		String img = val==null?null:val.toString();

		// Recupere la taille de l'image
		String sizeInfo = controller.getEnvironment().getImages().getImageSizeInfo(-1, 16);

		// For actions, the action_template chain is walked until some ancestor has a value in the
		// status field. Only the first template of each relation is followed.
		if (img == null && object instanceof Action_cls)
		{
			LyRelationValue templateValue = object.getRelationValue("action_template");
			LyObject templateObj = templateValue.getValueCount() > 0 ?
							templateValue.getObject(0) : null;
			// The loop stops at the first non-null value or at the end of the chain.
			while (img == null && templateObj != null)
			{
				val = templateObj.getValue(fieldInfo);	
				img = val==null?null:val.toString();
				if (img == null)
				{
					templateValue = templateObj.getRelationValue("action_template");
					templateObj = templateValue.getValueCount() > 0 ?
									templateValue.getObject(0) : null;
				}
			}
		}
		
		// Si img est null ou vide, il faut regarder si on
		// ne retrouverait pas cette image par l'intermediaire de la classe
		// en parametre de l'action.
		if ((img == null || img.length() == 0 || img.startsWith("_"))
				&& object instanceof Action_base_cls)
		{
			// A name that is empty or starts with '_' is treated as missing. The prefix of the
			// action's parameter class is then used, when it is set.
			LyObjectId relatedClassInfo = ((Action_base_cls)object).getAction_base_parameter_classinfo();
			if (relatedClassInfo != null)
			{
				String imgCls = ((Classinfo_cls)relatedClassInfo.getLogicalObject()).getClassinfo_prefix();
				if (imgCls != null && imgCls.length() > 0)
				{
					img = imgCls;
				}
			}
		}
		// No name could be found, so there is nothing to look up or cache.
		if (img == null || img.length() == 0) return null;

		// Le cache d'images de SessionBehavior contient les images
		// de niveau application dont les Action Images.
		String imgPath = "";
		SessionBehavior sessionBehavior = (SessionBehavior)controller.getSession().getSessionBehavior();
		// Generic and other actions look in different folders, so they are cached apart.
		String cacheKey = object.getBooleanValue("action_base_generique").booleanValue() ? img + "$generique" : img;
		// Generic actions cache under name + "$generique". Example: "save" is cached as "save" for
		// an ordinary action and as "save$generique" for a generic one.
		String imgFile = sessionBehavior.getStudioImage(cacheKey);
		// The marker was stored by an earlier failed lookup for this key, so the failure is
		// reported again without touching the disk.
		if (imgFile == "STUDIO_NO_IMAGE")
		{
			return null;
		}

		// Ajoute systematiquement la taille d'image
		if (imgFile != null)
		{
			// A cached path always leaves with the size suffix from getImageSizeInfo, added here
			// only if not already present.
			if (!imgFile.endsWith(sizeInfo))
			{
				imgFile += sizeInfo;
			}
			return imgFile;
		}

		// Utilise l'image traduite par le dictionnaire si elle existe
		String translatedImage =  SessionBehavior.getImage(img);
		// A dictionary translation of the name, if any, replaces the raw name before the
		// controller turns the prefix into a file name.
		if (translatedImage != null)
		{
			imgFile = controller.getImageFromPrefix(translatedImage, LyController.DEFAULT_IMAGE_FORMAT, -1);
		}
		else
		{
			imgFile = controller.getImageFromPrefix(img, LyController.DEFAULT_IMAGE_FORMAT, -1);
		}

		String origImgFile = imgFile;
		LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
		String appPath = applicationObj.getFieldValue("application_directory").getString();
        String basePath = applicationObj.getFieldValue("application_base_directory").getString();

        appPath = FileUtils.normalizePath(appPath);
        basePath = FileUtils.normalizePath(basePath);

		imgPath = appPath + "/" + "images" + "/";

        imgPath = FileUtils.normalizePath(imgPath);
        String relativeImagePath = StudioUtils.getRelativePath(imgPath);
        relativeImagePath = FileUtils.normalizePath(relativeImagePath);

		// A file name already under the application's relative images path is resolved from the
		// base directory. Any other name is resolved inside the images folder.
		if (imgFile.startsWith(relativeImagePath))
		{
            imgPath = basePath + "/";
		}
        else
        {
            imgPath = imgPath + "/";
        }

	    // First choice is the application's own image. Success caches the full path with its size
	    // suffix.
	    boolean found = controller.getEnvironment().checkImage(imgPath + imgFile);
		    if (found)
		    {
		        sessionBehavior.putStudioImage(cacheKey, imgPath + imgFile + sizeInfo);
		        return imgPath + imgFile + sizeInfo;
		    }	
        
        
		imgPath = "";

	    // Pour une action generique, l'image est cherchee dans les images de Leonardi
	    LyBooleanValue value = object
	            .getBooleanValue("action_base_generique");
	    // The second try uses the engine's leon/images folder for generic actions and the bare
	    // file name for all others.
	    if (value.booleanValue())
	    {
	        imgPath = "leon/images/";
	    }
	    
	    found = controller.getEnvironment().checkImage(imgPath + imgFile);
		if (found)
		{
	        sessionBehavior.putStudioImage(cacheKey, imgPath + imgFile + sizeInfo);
	        return imgPath + imgFile + sizeInfo;
		}

        // Sinon on essaie l'image d'origine
        if (imgPath.length() > 0)
        {
            // The untouched file name is tried only for generic actions, whose second attempt used
            // a folder prefix.
            found = controller.getEnvironment().checkImage(origImgFile);
            if (found)
            {
                sessionBehavior.putStudioImage(cacheKey, origImgFile + sizeInfo);
                return origImgFile + sizeInfo;
            }
        }

	    // Every attempt failed, so the marker is cached and later calls return null early.
	    sessionBehavior.putStudioImage(cacheKey, "STUDIO_NO_IMAGE");
	    
	    return null;
		
	}
	
	/**
	 * Returns true if the specified action is a base action.
	 * 
	 * @param object
	 * @return
	 */
	public static boolean isBaseAction(LyObject object)
	{
		// True when the object's id string equals one of the six base action ids. A null object
		// gives false.
		boolean result = false;
		
		if (object != null)
		{
			for (int i = 0; i < baseActions.length;i++)
			{
				if (baseActions[i].equals(object.getObjectId().toString()))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Check if the studio is in Free DB Version or in Standard version
	 * 
	 * @return true if the class leon.misc.LyImageHandler can be loaded, else return false
	 */
	public static boolean isFreeVersion(LyApplication studioApplication)
	{
		// Returns true when leon.misc.LyImageHandler can be loaded, through the studio's class
		// loader if it has one and Class.forName otherwise.
		boolean result = true;
		ClassLoader cl = studioApplication.getClassLoader();
		try
		{
			if (cl != null)
			{
				cl.loadClass("leon.misc.LyImageHandler");
			}
			else
			{
				Class.forName("leon.misc.LyImageHandler");
			}
		} catch (ClassNotFoundException e)
		{
			result = false;
		}
		return result;
	}

    /** Builds the application directory from a base directory and the application id */
    public static String getApplicationDirectory(String baseDir, String applicationId)
    {
        // A null base directory becomes "$LY_APP_DIR$/data", with the variable left unexpanded.
        // Example: "/data/" and "demo.shop" give "/data/demo/shop", since one trailing separator
        // is dropped.
        if (baseDir == null)
        {
            baseDir =  "$LY_APP_DIR$" + File.separator + "data";
        }

        StringBuffer appliDir = new StringBuffer();

        if (baseDir.endsWith("/") || baseDir.endsWith("\\"))
        {
            baseDir = baseDir.substring(0, baseDir.length() - 1);
        }
        appliDir.append(baseDir);
        // Dots in the id become platform separators, one folder per segment.
        appliDir.append(File.separator).append(applicationId.replace('.', File.separatorChar));

        return appliDir.toString();
    }

    /** Return the base directory for the application */
    public static String getApplicationBaseDirectory(String appDir, String appId)
    {
        // Strips the application id path off the end of the directory when the remaining prefix
        // exists on disk. Example: "/data/demo/shop" with "demo.shop" gives "/data". The result
        // always uses forward slashes.
        String appBaseDir = appDir.replace('\\', '/');
        String appIdToPath = appId.replace('.', '/');
        int idx = appBaseDir.toUpperCase().lastIndexOf(appIdToPath.toUpperCase());
        // The match is case-insensitive and uses the last occurrence. It must not start at index
        // 0, so a directory that begins with the id path is returned whole.
        if (idx > 0)
        {
            String s = appBaseDir.substring(0, idx);
            File directory = new File(s);
            if (directory.exists())
            {
                if (s.endsWith("/"))
                {
                    s = s.substring(0, s.length() - 1);
                }

                appBaseDir = s;
            }
        }

        return appBaseDir;
    }

    /** Return the base directory for the application */
    public static String getApplicationBaseDirectory(LyObject application)
    {       
        // Uses the display id, not application_id, as the id whose path is stripped.
        String appDir = (String) application.getValue("application_directory");
        String appId = application.getDisplayId();
        
        return getApplicationBaseDirectory(appDir, appId);
    }
    
    /**
	 * reset the model tree of the application
	 */
	public static void resetModelTree(LySession session)
	{
		// Each reset method is a no-op when its controller is not open.
		LyTreeController ct = getModelTreeController(session);
		if (ct != null)
		{
			ct.reset(true);
		}
	}
	
	/**
	 * reset the fields table of the application
	 */
	public static void resetFieldsTable(LySession session)
	{
		LyTableController fieldsTableController = getFieldTableController(session);
		if (fieldsTableController != null)
		{
			fieldsTableController.reset(true);
		}
	}
	
	/**
	 * reset the actions table of the application
	 */
	public static void resetActionsTable(LySession session)
	{
		LyTableController fieldsTableController = getActionsTableController(session);
		if (fieldsTableController != null)
		{
			fieldsTableController.reset(true);
		}
	}
	
	/**
	 * return the actions table controller
	 * 
	 * @param session
	 * @return
	 */
	protected static LyTableController getActionsTableController(LySession session)
	{
		// Controllers are found through the SessionBehavior action-id registry, and only a table
		// controller is returned. The session behavior must be a SessionBehavior, or the cast
		// fails.
		SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
		LyController result = behavior.getControllerFromActionId("_actionsTable");
		
		if (result != null && result instanceof LyTableController)
		{
			return (LyTableController)result;
		}
		return null;
	}
	/**
	 * return the field table controller
	 * 
	 * @param session
	 * @return
	 */
	protected static LyTableController getFieldTableController(LySession session)
	{
		SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
		LyController result = behavior.getControllerFromActionId("fieldsTable");
		
		if (result != null && result instanceof LyTableController)
		{
			return (LyTableController)result;
		}
		return null;
	}

	/**
	 * return the Model Tree controller
	 * 
	 * @param session
	 * @return
	 */
	public static LyTreeController getModelTreeController(LySession session)
	{
		return SessionBehavior.getModelTreeController(session);
	}
	
	/**
	 * return the current selection context ( object on which actions applies)
	 * in the model Tree
	 * 
	 * @param session
	 * @return
	 */
	public static LyObject getModelTreeContext(LySession session)
	{

		// Only a single selected object counts as the context. No selection, or several selected
		// objects, gives null.
		LyTreeController ct = getModelTreeController(session);
		if (ct != null)
		{
			LyObjectList selection = ct.getSelection();
			if (selection != null && selection.getSize() == 1)
			{
				return selection.getObject(0);
			}
			else 
			{
				return null;
			}
	        
		}
		return null;
	}
	
	/** Convert a string to valid XML value */
	public static String encodeXmlValue(String value)
	{
		if (value == null) return value;
		// '&' is replaced first so the entities added by the next replacements are not escaped a
		// second time. Example: "a<b & c" gives "a&lt;b &amp; c".
		String result = value.replaceAll("&", "&amp;");
		result = result.replaceAll(">", "&gt;");
		result = result.replaceAll("\"", "&quot;");
		result = result.replaceAll("<", "&lt;");
		return result;
	}
  
  
	/**
	 * set the application default lang
	 * @param session
	 * @param languageName
	 */
    public static void setApplicationDefaultLanguage(LySession session, String languageName)
	{
		// Makes the named language the application's default. It creates the lang_cls object if
		// needed and moves that language to the end of application_all_langues. A null name does
		// nothing.
		if (languageName != null)
		{
			LyObjectId appId = SessionBehavior.getCurrentApplication();
			LyObject application = appId.getLogicalObject();
			LyClassInfo lang_cls = session.getApplication().getClassInfo("lang_cls");
			LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo)lang_cls.getFieldInfo("lang_name");
			LyObjectId defaultLanguageId = null;
			// on va chercher le bon choix dans la liste de choix
			short index;
			try
			{
				// An unknown language name is logged and aborts the method before anything
				// changes.
				index = fieldLang.getChoiceOptionIndex(languageName);
			}
			catch (Exception e)
			{
				session.getEnvironment().logError("Unknown language "
						+ languageName + ", can not add it as default language !");
				return;
			}
			// The lang_cls object id is the option index written as a string. Example: the option
			// at index 2 has the id "2".
			languageName = "" +index;
			
			defaultLanguageId = new LyObjectId(lang_cls, languageName);
			// When no object exists for this index yet, a new one is created with the index as its
			// lang_name value.
			LyObject lang = defaultLanguageId.getLogicalObject();
			// on va chercher cette langue dans le dictionnaire
			// si elle n'est pas encore cree, on le cree.
			if (lang == null)
			{
				try
				{
					lang = (LyObject)lang_cls.newInstance();
					lang.setValue(fieldLang, new Short(index));
					lang.create();
				}
				catch (Exception e)
				{
					session.getEnvironment().logError("Could not create the language "
							+ languageName + ". Can not add it as default language !");
					session.getEnvironment().writeException(e);
					return;
				}			
			}
			
			// on ajoute la langue comme langue par defaut
			
			LyObjectId[] oldLanguages = (LyObjectId[])application.getValue("application_all_langues");
			LyObjectId[] languages;
			if (oldLanguages != null)
			{
				// The default is removed wherever it appears and added once at the end. Example:
				// [fr, en] with default fr becomes [en, fr].
				Vector<LyObjectId> tmp = new Vector<LyObjectId>();
				// on retire l'ancienne valeur si elle existait deja et
				// on met le default en derniere place de la liste
				for (int j = 0; j < oldLanguages.length; j++)
				{
					if (!defaultLanguageId.equals(oldLanguages[j]))
					{
						tmp.add(oldLanguages[j]);
					}
				}
				tmp.add(defaultLanguageId);
				languages = new LyObjectId[tmp.size()];
				for (int j = 0 ; j < tmp.size(); j++)
				{
					languages[j] = tmp.get(j);
				}
			}
			else
			{
				languages = new LyObjectId[1];
				languages[0] = defaultLanguageId;
			}
			// on positionne la nouvelle liste.
			application.setValue("application_all_langues", languages);
			// application_langue is set after the language list, to the same id that now ends that
			// list.
			application.setValue("application_langue", defaultLanguageId);			
			
		}
	}
    
    /** 
	 * Returns the mapping between debug options and debug levels, in both directions
	 */
    public static HashMap<String, String> getDebugMaping()
    {
    	// One map holds both directions. The option ids ("applidebug.*") and the level names
    	// ("DEBUG_*") never collide, so a single get works for either side.
    	HashMap<String,String> map = new HashMap<String, String>();
    	map.put("applidebug.warning", "DEBUG_WARNING" );
    	map.put("applidebug.trace", "DEBUG_TRACE" );
    	map.put("applidebug.error", "DEBUG_ERROR" );
    	map.put("applidebug.dbms", "DEBUG_DBMS" );
    	map.put("applidebug.all", "DEBUG_ALL" );
    	map.put("applidebug.info", "DEBUG_INFO" );
    	map.put("applidebug.bus", "DEBUG_BUS" );
    	map.put("applidebug.perf", "DEBUG_PERF" );
    	
    	map.put("DEBUG_WARNING", "applidebug.warning" );
    	map.put("DEBUG_TRACE", "applidebug.trace" );
    	map.put("DEBUG_ERROR", "applidebug.error" );
    	map.put("DEBUG_DBMS", "applidebug.dbms" );
    	map.put("DEBUG_ALL", "applidebug.all" );
    	map.put("DEBUG_INFO", "applidebug.info" );
    	map.put("DEBUG_BUS", "applidebug.bus" );
    	map.put("DEBUG_PERF", "applidebug.perf" );
    	return map;
    }
    
	/** 
	 * set the versionned debug level (dictionary is not versionned)
	 * @param session
	 * @param debugLevel
	 */
    public static void setApplicationDebugLevel(LySession session, String debugLevel)
	{
		// Parses a '|' separated list of level names and selects exactly those application_debug
		// options, clearing all others. Example: "DEBUG_WARNING|DEBUG_ERROR" leaves only those two
		// options set.
		if (debugLevel != null && debugLevel.trim().length() > 0)
		{
			LyObjectId appId = SessionBehavior.getCurrentApplication();
			LyObject application = appId.getLogicalObject();
			LyChoiceValue choiceDebug = application.getChoiceValue("application_debug");
			LyClassInfo appliCls = session.getApplication().getClassInfo("application_cls");
			LyChoiceFieldInfo choiceField = (LyChoiceFieldInfo)appliCls.getFieldInfo("application_debug");
			
			// Unknown level names, including "DEBUG_NONE", map to null and are skipped. A list
			// made only of such names clears every option.
			String[] levels = LyString.stringToList(debugLevel, "|");
			
			Map<String,String> map = getDebugMaping();
			int length = levels.length;
			Vector<Short> listOfOptionToSelect = new Vector<Short>();
			int i;
			for (i=0;i<length;i++)
			{
				String optionId = map.get(levels[i]);
				if (optionId != null)
				{
					LyChoiceOption option = choiceField.getChoiceOption(optionId);
					short index = choiceField.getIndex(option);
					listOfOptionToSelect.add(new Short(index));
				}
			}
			int optionNb = choiceField.getChoiceOptionCount();
			// Every option index is visited so options left set earlier are cleared, not just the
			// new ones set.
			for (i=0; i<optionNb;i++)
			{
				short index = (new Integer(i)).shortValue();
				Short index2 = new Short(index);
				if (listOfOptionToSelect.contains(index2))
				{
					choiceDebug.setOption(index);
				}
				else
				{
					choiceDebug.clearOption(index);
				}
			}		
			application.setValue(choiceField, choiceDebug);
		}
	}
    
	/**
	 * retrieve the fieldtab corresponding to the tab label.
	 * search is done in the class containing the field
	 * @param tabLabel
	 * @return
	 */
	public static Fieldtab_cls getFieldTabFromLabel(LySession session, String tabLabel, LyObject parent)
	{
		// Searches the tabs used by the class's own fields, in field order, and returns the first
		// whose name equals the label either raw or after dictionary lookup. Non-class parents
		// give null.
		if (parent == null) return null;
		if (!(parent instanceof Classinfo_cls)) return null;
		
		Classinfo_cls selectedClass = (Classinfo_cls)parent;
		LyObjectId[] classFields = selectedClass.getClassinfo_fields();
		if (classFields == null || classFields.length == 0)
		{
			return null;
		}
		int size = classFields.length;
		for (int i = 0; i < size; i++)		
		{
			LyObjectId fieldId = classFields[i];
			if (fieldId != null)
			{
				Fieldinfo_cls field = (Fieldinfo_cls)fieldId.getLogicalObject();
				LyObjectId tabId = field.getFieldinfo_fieldtab();
				if (tabId != null)
				{
					Fieldtab_cls tab = (Fieldtab_cls)tabId.getLogicalObject();
					if (tab != null)
					{
						String label = tab.getFieldtab_name();
						if (label != null && label.equals(tabLabel))
						{
							return tab;
						}
						else if (label != null)
						{
							// The stored name can be a dictionary key, so its translated text is
							// compared as well as the key itself.
							label = SessionBehavior.getString(label);
							if (label != null && label.equals(tabLabel))
							{
								return tab;
							}
						}						
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * retrieve the fieldtab corresponding to the tabId
	 * @param tabId
	 * @return
	 */
	public static Fieldtab_cls getFieldTabFromId(LySession session, String tabId)
	{
		// Finds the fieldtab_cls object by info_id. Zero matches, or more than one, give null.
		LyClassInfo fieldTabClass = session.getApplication().getClassInfo("fieldtab_cls");
		LyFieldInfo idField = fieldTabClass.getFieldInfo("info_id");
		LyFilter filter = new LyFilter();
		LyFilterExpression exp = new LyFilterExpression(idField, tabId);
		filter.addElement(exp);
		LyClassWorkSpace ws = new LyClassWorkSpace(session, fieldTabClass, filter, false);
		if (ws != null && ws.getSize() == 1)
		{
			return (Fieldtab_cls)ws.getObject(0);
		}	
		return null;
	}

	/**
	 * retrieve the group corresponding to the group label.
	 * search is done in the class containing the field
	 * @param groupLabel
	 * @return
	 */
	public static Fieldgroup_cls getFieldGroupFromLabel(LySession session, String groupLabel, LyObject parent)
	{
		// Same search as getFieldTabFromLabel, applied to the field groups of the class's fields.
		if (parent == null) return null;
		if (!(parent instanceof Classinfo_cls)) return null;
		
		Classinfo_cls selectedClass = (Classinfo_cls)parent;
		LyObjectId[] classFields = selectedClass.getClassinfo_fields();
		if (classFields == null || classFields.length == 0)
		{
			return null;
		}
		int size = classFields.length;
		for (int i = 0; i < size; i++)		
		{
			LyObjectId fieldId = classFields[i];
			if (fieldId != null)
			{
				Fieldinfo_cls field = (Fieldinfo_cls)fieldId.getLogicalObject();
				LyObjectId groupId = field.getFieldinfo_fieldgroup();
				if (groupId != null)
				{
					Fieldgroup_cls group = (Fieldgroup_cls)groupId.getLogicalObject();
					if (group != null)
					{
						String label = group.getFieldgroup_name();
						if (label != null && label.equals(groupLabel))
						{
							return group;
						}
						else if (label != null)
						{
							label = SessionBehavior.getString(label);
							if (label != null && label.equals(groupLabel))
							{
								return group;
							}
						}						
					}
				}
			}
		}
		return null;
	}
	
    /**
     * Creates a field group under the root project and returns it. A name that is not yet a
     * dictionary key is stored under a generated key, which then becomes the group's name. A null
     * name gives null.
     */
    public static Fieldgroup_cls createFieldGroup(LySession session, String groupName)
    {
        if (groupName == null) return null;

        SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();

        Fieldgroup_cls fieldGroup = new Fieldgroup_cls();
        String id = null;
        LyObjectId rootProjectId = (LyObjectId) session.getValue("$PROJECT");
        LyObject parent = rootProjectId == null ? null : rootProjectId.getLogicalObject();
        String groupNameKey = groupName;
        // A name that already resolves in the dictionary is used as the key directly, so no new
        // string is added.
        String name = SessionBehavior.getString(groupNameKey);
        if (name == null)
        {
            groupNameKey = ObjectInfoClassBehavior.createFieldGroupStringKey(parent, groupName);
            SessionBehavior.putString(groupNameKey, groupName, null);
        }
        // The id comes from the lower-cased key, made unique by the session behavior, so repeated
        // names still get distinct ids.
        id = behavior.getUniqueId(groupNameKey.toLowerCase());
        fieldGroup.setInfo_id(id);
        fieldGroup.setFieldgroup_name(groupNameKey);
        if (parent != null)
        {
            fieldGroup.setInfo_parent(parent.getObjectId());
        }
        fieldGroup.create();

        return fieldGroup;
    }

    /**
     * Same steps as createFieldGroup, applied to field tabs and their own key generator.
     */
    public static Fieldtab_cls createFieldTab(LySession session, String tabName)
    {
        if (tabName == null) return null;

        SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();

        Fieldtab_cls fieldTab = new Fieldtab_cls();
        String id = null;
        LyObjectId rootProjectId = (LyObjectId) session.getValue("$PROJECT");
        LyObject parent = rootProjectId == null ? null : rootProjectId.getLogicalObject();
        String tabNameKey = tabName;
        String name = SessionBehavior.getString(tabNameKey);
        if (name == null)
        {
            tabNameKey = ObjectInfoClassBehavior.createFieldTabStringKey(parent, tabName);
            SessionBehavior.putString(tabNameKey, tabName, null);
        }
        id = behavior.getUniqueId(tabNameKey.toLowerCase());
        fieldTab.setInfo_id(id);
        fieldTab.setFieldtab_name(tabNameKey);
        if (parent != null)
        {
            fieldTab.setInfo_parent(parent.getObjectId());
        }
        fieldTab.create();

        return fieldTab;
    }

	/** 
	 * return true if the java version is >= required version
	 * 
	 * @param environment
	 * @param jdkHome
	 * @return
	 */
	public static boolean checkJavaVersion(LyEnvironment environment, String jdkHome)
	{
		// Runs "java -version" from the given JDK and compares its major and minor numbers with
		// the JAVA_MIN_VERSION resource. A blank JDK home shows an error and gives false.
		String javaMinVersion = environment.getResource("JAVA_MIN_VERSION");		
		
		int returnCode = -1;
		if (jdkHome == null || jdkHome.trim().length() == 0)
		{
			String msg = environment.getMessage("MSG_MISSING_JDK_HOME");
			SessionBehavior.showError(msg);
			return false;
		}
		
		// ajoute le separateur de fin de path
		if (!jdkHome.endsWith("/") || !jdkHome.endsWith("\\"))
		{
			jdkHome += File.separator;
		}
		
		String[] commands = new String[2];
		commands[0] = jdkHome + "bin" + File.separator + "java";
		commands[1] = "-version";
		
		StringBuffer errorLog = null;
		
		try
		{
			// Unlike compile, there is no round limit: the loop polls every 500 ms until the
			// process exits.
			Process process = Runtime.getRuntime().exec(commands);
			
			// Lancement de java -version
			boolean running = true;
			// exitValue throws while java is still running, which skips the assignment to running,
			// so the loop repeats. stderr is read only after exit, since java -version prints
			// there.
			while (running)
			{
				try
				{
					Thread.sleep(500);
					returnCode = process.exitValue();
					// Reading stderr after exit is enough here, because the version text is only a
					// few lines.
					errorLog = getProcessErrorLog(environment, process);
					running = false;
				}
				catch (Exception e)
				{
					// still running
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			returnCode = -1;
		}
		if (returnCode == -1)
		{
			return false;
		}
		if (errorLog == null)
		{
			return false;
		}
		/*
		 * java version "1.5.0_08"
		 */
		StringTokenizer st = new StringTokenizer(errorLog.toString(),"\n");
		// Takes the first line containing version followed by a quote. Example: java version
		// "1.8.0_201" yields 1.8.0_201 between the quotes.
		String versionLine = null;
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token != null && token.indexOf("version \"") >= 0)
			{
				versionLine = token;
				break;
			}
		}
		
		if (versionLine == null) return false;
		
		// The version is the text between the first and last double quotes on the line.
		int pos1 = versionLine.indexOf('"');
		int pos2 = versionLine.lastIndexOf('"');
		String version = versionLine.substring(pos1+1, pos2);
		
		if (version == null || version.length() == 0) {return false;}

		// Example: "1.8.0_201" gives major 1, minor 8, and "11.0.2" gives 11 and 0. A version with
		// no dot, such as "17", gives -1, and checkVersionNumbers then returns false.
		int minorVersion = getMinorVersion(version);
		int majorVersion = getMajorVersion(version);
		int requiredMinorVersion = getMinorVersion(javaMinVersion);
		int requiredMajorVersion = getMajorVersion(javaMinVersion);
		
		return checkVersionNumbers(requiredMajorVersion,
				requiredMinorVersion,
				majorVersion,
				minorVersion);
	}
	
	/**
	 * check the validity of version numbers
	 * 
	 * @param requiredMajorVersion
	 * @param requiredMinorVersion
	 * @param majorVersion
	 * @param minorVersion
	 * @return
	 */
	public static boolean checkVersionNumbers(int requiredMajorVersion,
			int requiredMinorVersion,
			int majorVersion,
			int minorVersion)
	{
		// Any negative number, meaning unparsed, fails the check. Otherwise a higher major passes,
		// a lower one fails, and an equal major needs a minor at least as high. Example: required
		// 1.6 and actual 1.8 pass.
		if (minorVersion < 0 || majorVersion < 0 ||
				requiredMinorVersion < 0 || requiredMajorVersion < 0)
		{
			return false;
		}
		else if (majorVersion > requiredMajorVersion)
		{
			return true;
		}
		else if (majorVersion < requiredMajorVersion)
		{
			return false;
		}
		else if (minorVersion < requiredMinorVersion)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * extract the major version part of the version numbers
	 * @param version
	 * @return
	 */
	public static int getMajorVersion(String version)
	{
		if (version == null) return -1;
		
		// The major number is the text before the first dot. Example: "1.8.0" gives 1. No dot, or
		// non-numeric text, gives -1.
		int pos = version.indexOf('.');
		if (pos < 0)
		{
			return -1;
		}
		String subValue = version.substring(0, pos);
		int result = -1;
		try
		{
			result = Integer.parseInt(subValue);
		}
		catch (NumberFormatException e)
		{
			result = -1;
		}
		return result;
	}
	
	/**
	 * extract the minor version part of the version numbers
	 * 
	 * @param version
	 * @return
	 */
	public static int getMinorVersion(String version)
	{
		if (version == null) return -1;
		String subValue;
		
		// The minor number is the text between the first and second dots, or after the only dot.
		// Example: "1.8.0_201" gives 8 and "1.8" gives 8. No dot or non-numeric text gives -1.
		int pos1 = version.indexOf('.');
		if (pos1 < 0)
		{
			return -1;
		}
		int pos2 = version.indexOf('.', pos1+1);
		if (pos2 > pos1)
		{
			subValue = version.substring(pos1+1, pos2);
		}
		else
		{
			subValue = version.substring(pos1+1);
		}
		
		int result = -1;
		try
		{
			result = Integer.parseInt(subValue);
		}
		catch (NumberFormatException e)
		{
			result = -1;
		}
		return result;
	}
	
    /**
     * Fires a warning dialog with the correct message and leads to the
     * preferenceAction
     * 
     * @param session
     * @param warning
     * @param waitBeforeWarning not used
     */
    public static void showPreferencesDialog(final LySession session,
            final String warning, final long waitBeforeWarning)
    {
        // The waitBeforeWarning argument is not passed on. Every overload ends in the
        // five-argument form with the standard warning title and icon.
        showPreferencesDialog(session, warning, "LY_WARNING_TITLE", "LY_WARNING_ICON", null);
    }

    /**
     * Fires a warning dialog with the correct message and leads to the
     * preferenceAction
     * 
     * @param session
     * @param warning
     * @param waitBeforeWarning not used
     * @param tabId the tab to select
     */
    public static void showPreferencesDialog(final LySession session,
            final String warning, final long waitBeforeWarning, String tabId)
    {
        showPreferencesDialog(session, warning, "LY_WARNING_TITLE", "LY_WARNING_ICON", tabId);
    }
     
    /**
     * Fired a dialog with the correct message and leads to the
     * preferenceAction
     * 
     * @param session
     * @param message
     */
    public static void showPreferencesDialog(final LySession session,
            final String message, final String title, final String icon)
    {
        showPreferencesDialog(session, message, title, icon, null);
    }

    /** 
     * Fired a dialog with the correct message and leads to the
     * preferenceAction
     * 
     * @param session
     * @param message
     * @param tabId the tab to select
     */
    public static void showPreferencesDialog(final LySession session,
            final String message, final String title, final String icon, String tabId)
    {
        // Shows a message, then opens the preferences action from the studio dashboard and selects
        // tabId if given. With no message, the preferences open at once.
        final LyViewManager viewManager = session.getViewManager();

        // ShowPref is the answer callback for the message dialog. It reads tabId from the
        // enclosing method, and the answer code and client data are ignored.
        class ShowPref implements LyMessageAnswerInterface 
        {
            LySession _session;
            ShowPref(LySession session)
            {
                _session = session;
            }

            @Override
            public void messageAnswer(int result, Object clientData) 
            {
                // In DATA_COMPOSER mode the dialog is still shown, but the preferences action is
                // never opened.
                if (_session.getEnvironment().testEnv("DATA_COMPOSER"))
                {
                	return;
                }
                
                // The preferences view is expected to hold a tabs component with id
                // ID_PREFERENCES_TABS. When it is missing, the tab is simply not selected.
                LyAction action = _session.getApplication().getAction("selectPreferences");
                LyController parent = _session.getController("studioMainDashboard");
                LyController controller = _session.invokeAction(parent, action, null, null, true);

                LyComponent component = controller != null ? controller.getComponent() : null;
                LyTabs tabs = component != null ? (LyTabs)component.getComponent("ID_PREFERENCES_TABS") : null;
                if (tabs != null) 
                {
                    // Si on reference un tabId on se positionne dessus,
                    // sinon l'onglet courant reste selectionne.
                    if (tabId != null)
                    {
                        tabs.setSelectedTab(tabId);
                    }
                }
            }
        }

        final ShowPref showPref = new ShowPref(session);

        // The message dialog is shown on the GUI thread through execGui, parented on the root
        // controller's view when there is one. The callback then runs when the user answers.
        if (message != null)
        {
            LyController rootController = session.getController(0);
            final LyView view = rootController == null ? null : rootController.getView();
                
            viewManager.execGui(new Runnable() {
    
                @Override
                public void run() 
                {
                    viewManager.showMessage(view, title, icon,
                            message, null, showPref, null);
                }
            }, true);
        }
        else
        {
            // With no message there is nothing to show, so the callback runs directly with answer
            // 0.
            showPref.messageAnswer(0, null);
        }
    }
    
    /**
     * Loads the application's directory
     * @param application
     */
    public static void loadExtrasDirectories(LyApplication application)
    {
    	// Rebuilds the directory_cls objects from the sub-folders of the current application
    	// directory, skipping names on the exclusion list. It returns early when no application is
    	// selected.
    	LyClassInfo clsInfoDirectory = application.getClassInfo("directory_cls");
    	LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		if (currentAppliId == null) {return;}
		
		LyObject currentAppli = currentAppliId.getLogicalObject();
		String baseDirectory = (String)currentAppli.getValue("application_directory");
		File path = new File(baseDirectory);
		String[] paths = path.list();	
		
    	// The data source is unloaded before the objects are created, so earlier directory objects
    	// do not remain beside the new ones.
    	LyDataSource dataSource = application.getDataSource(clsInfoDirectory);
    	// decharge l'ancien set d'objets
    	dataSource.unload(true);
    	
    	// on ajoute les nouveaux objets dans le dictionnaire
    	for (int i = 0; i < paths.length; i++)
		{
    		// The exclusion list is a string of names each followed by a space, so "name " is
    		// searched to match whole names only. Example: "bin " matches the entry bin but not
    		// binary.
    		if (StartWEBApplicationCommand.DIRECTORIES_TO_EXCLUDE_FOR_EXTRA_DIRECTORIES.indexOf(paths[i]+" ") < 0)
  			{
    			LyObject directory = new LyObject(clsInfoDirectory);
    			File currentDir = new File(baseDirectory + File.separator + paths[i]);
    			// path.list() also returns plain files, and only directories become objects.
    			if(currentDir.exists() && currentDir.isDirectory()){
    				directory.setValue("directory_name", paths[i]);
	    			directory.create();
    			}
    		}
		}
    }
    
    /** 
     * Check the content of a given path. Ir must the path of a valid JDK.
     * 
     * @param value the path to check
     * @return the name of the message or null if the path is correct
     */
    public static String checkJdk(LyEnvironment env, String value)
    {
        // Returns null for a usable JDK folder, or a message key, or, for a bad version, a
        // formatted message, that says what is wrong with the path.
        File jdkFile = new File(value);
        
        if (!jdkFile.exists())
        {
            return "MSG_PREF_JDK_DIR_NOT_EXISTS";
        }
        else if (!jdkFile.isDirectory())
        {
            return "MSG_PREF_JDK_DIR_NOT_DIR";
        }
        else
        {
            // without tools.jar, check if javac is available,
            // otherwise check the java version
            boolean toolsJarFound = false;
            String toolsPath = value + File.separator + "lib" + File.separator + "tools.jar";
            File file = new File(toolsPath);
            toolsJarFound = file.exists();
            // Without tools.jar, which JDKs from 9 on lack, a bin/javac file is enough and no
            // version check runs.
            if (!toolsJarFound)
            {
                String javacPath = value + File.separator + "bin" + File.separator + "javac";
                file = new File(javacPath);
                boolean javacFound = file.exists();
                if (!javacFound)
                {
                    return "MSG_PREF_JDK_DIR_NOT_JDK";
                }
            }
            else
            {
                // With tools.jar present, java -version must meet JAVA_MIN_VERSION.
                if (!StudioUtils.checkJavaVersion(env, jdkFile.getPath()))
                {
                    return env.getMessage("MSG_PREF_JDK_BAD_VERSION", env.getResource("JAVA_MIN_VERSION"));
                }
            }
        }
        return null;
    }
    
    /**
     * The temp path is "<studio temp>/<id as folders>". Example: id "demo.shop" gives
     * ".../.studio/demo/shop". Computing the base also creates it on disk.
     */
    private static String computeTempPathForApplication(LyEnvironment environment, LyObject application)
    {
    	// compute the application temp directory
    	String baseTempDir = getStudioTempDirectory(environment);
    	// A null application gives a null path. A missing application_id throws an
    	// IllegalStateException, so callers cannot get a path with no id in it.
    	if (application == null) return null;
    	String applicationId = (String) application.getValue("application_id");
    	if (applicationId == null)
    	{
    		throw new IllegalStateException("Application is not ready yet");
    	}
    	
    	// Dots become platform separators, so each id segment becomes its own folder, like the
    	// application directory layout.
    	applicationId = applicationId.replace('.', File.separatorChar);
    	String path = baseTempDir + File.separator + applicationId;
    	return path;
    }
    
    /**
     * Clean in temp directory, the temp directory for the selected application
     * 
     * @param environment
     * @param application
     */
    public static void cleanTempDirForApplication(LyEnvironment environment, LyObject application)
    {
    	// Empties the application's temp folder, if it exists, but keeps the folder itself.
    	String path = computeTempPathForApplication(environment, application);
    	File file = new File(path);
    	if (file.exists())
    	{
    		cleanDir(file);
    	}
    }
    
    /**
     * Return in temp directory, the temp directory for the selected application
     * 
     * @param environment
     * @param application
     */
    public static String getTempDirForApplication(LyEnvironment environment, LyObject application)
    {
    	// Creates the folder on first use, so callers can write into the returned path at once.
    	String path = computeTempPathForApplication(environment, application);
    	File file = new File(path);
    	if (!file.exists())
    	{
    		file.mkdirs();
    	}
    	return path;
    }
    
    /** Gets the Studio temp dir */
    public static String getStudioTempDirectory(LyEnvironment environment)
    {
    	// java.io.tmpdir is tried first, then STUDIO_HOME_DIR/TMP, then the plugin location or
    	// LY_LEON_DIR followed by TMP. The returned folder always ends in ".studio" and is created
    	// if absent.
    	String baseTmpDir = System.getProperty("java.io.tmpdir");
    	if (baseTmpDir == null)
    	{
	        baseTmpDir = environment.getEnv("STUDIO_HOME_DIR");
	        if (baseTmpDir != null)
	        {
	            baseTmpDir += File.separator + "TMP";
	        }
    	}

        // In this last fallback, the viewer type decides between the Eclipse plugin folder and
        // LY_LEON_DIR. LY_VIEWER_TYPE must be set.
        if (baseTmpDir == null)
        {
	    	boolean eclipseMode = environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE");
	    	if (eclipseMode)
	    	{
	    		baseTmpDir = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
	    	}
	    	else
	    	{
	    		baseTmpDir = environment.getEnv("LY_LEON_DIR");
	    	}
	    	baseTmpDir += File.separator + "TMP";
        }
    	// ".studio" gets exactly one separator before it whether or not the base ends in one.
    	// Example: "/tmp" and "/tmp/" both give "/tmp/.studio".
    	if (!baseTmpDir.endsWith("/") && !baseTmpDir.endsWith("\\"))
    	{
            baseTmpDir += File.separator + ".studio";
    	}
    	else
    	{
    		baseTmpDir += ".studio";
    	}
    	
		// mkdirs runs on every call, so the folder exists for every caller, including
		// computeTempPathForApplication.
		File tmpDir = new File(baseTmpDir);
		if (!tmpDir.exists())
		{
			tmpDir.mkdirs();
		}
		return baseTmpDir;
    }
    
    /**
     * Cleans the Studio tmp directory
     * 
     * @param environment
     */
    public static void cleanStudioTempDirectory(LyEnvironment environment)
    {
    	// Empties the whole studio temp folder, covering every application's temp files.
    	String baseTmpDir = getStudioTempDirectory(environment);
    	File tmpFile = new File(baseTmpDir);
    	cleanDir(tmpFile);
    }

	/**
	 * Deletes recursively the content of a directory
	 * 
	 * @param file
	 */
    private static void cleanDir(File file)
    {
    	// Deletes everything below the directory depth first but keeps the directory itself. A
    	// null argument or a non-directory does nothing.
    	if (file == null) return;
    	if (!file.isDirectory()) return; 
    	File[] files = file.listFiles();
    	int size = files != null ? files.length : 0; 
    	for (int i = 0; i < size; i++)
    	{
    		File tmp = files[i];
    		if (tmp.isDirectory())
    		{
    			cleanDir(tmp);
    		}
    		// Entries that cannot be deleted now, for example because a file is open, are
    		// scheduled for deletion at JVM exit, and the cleanup carries on.
    		if (!tmp.delete())
    		{
    			tmp.deleteOnExit();
    		}
    	}
    }

	/**
	 * Returns the studio save directory of the application
	 * 
	 * @param currentAppli
	 */
	public static String getStudioSaveDirForApplication(LyObject currentAppli)
	{
		// Appends the fixed "_studio" folder to application_directory without removing any
		// trailing separator.
		String baseDir = (String)currentAppli.getValue("application_directory");
		baseDir += File.separator + STUDIO_APPLI_SAVE_DIR;
		return baseDir;
	}

	/**
	 * check the consistency of the project data.
	 * 
	 * @param session
	 *            the current session
	 * @return null if the project is consistent, or a message containing the
	 *         description of the problems.
	 */
	public static String checkProjectConsistency(LySession session)
	{
		// Runs three checks and returns null when all pass. Dashboard problems return straight
		// away; class problems and the root project's own check are collected into one message. A
		// missing root project returns its own message.
		LyEnvironment env = session.getEnvironment();
		LyApplication application = session.getApplication();
		LyObjectId projectId = (LyObjectId) session.getValue("$PROJECT");
		LyObject project = projectId == null ? null : projectId.getLogicalObject();
		if (project == null)
		{
			return env.getMessage("ERR_CONSISTANCY_NO_ROOT_PROJECT");
		}

		// 1 - dashboard with no actions
		LyObjectId actionId = (LyObjectId) project.getValue("project_roota");
		// The dashboard check runs only when the root project has a root action set.
		LyObject action = actionId == null ? null : actionId.getLogicalObject();

		boolean error = false;
		StringBuffer errors = new StringBuffer();
		if (action != null)
		{
			LyClassInfo classAction = application.getClassInfo("action_cls");
			LyObjectList actions = new LyClassWorkSpace(session, classAction, false);
			for (int i = 0; i < actions.getSize(); i++)
			{
				action = actions.getObject(i);
				// A dashboard-derived action with no sub-actions is reported. The base dashboard
				// and "w4_dashboard" are exempt.
				if (!((Action_base_cls) action).getInfo_id().equals(LyAction.ID_DASHBOARD)
						&& !((Action_base_cls) action).getInfo_id().equals("w4_dashboard")
						&& isActionTypeOf((Action_base_cls) action, LyAction.ID_DASHBOARD)
						&& ((Action_base_cls) action).getAction_base_actionsCount() == 0)
				{
					error = true;
					errors.append("\t- ").append(action.getName()).append('\n');
				}
			}
			// Dashboard errors return alone, before any class check runs.
			if (error)
			{
				return env.getMessage("ERR_CONSISTANCY_DASHBOARD", errors.toString());
			}
		}

		// 2 - Objectinfo with no fields ...
		// - objectinfo can have no action.
		// - super class has not its fields loaded
		LyClassInfo classClassInfo = application.getClassInfo("classinfo_cls");
		// Every class object is visited, but only classes whose fields are loaded
		// (objectinfo_isLoaded) are checked.
		LyObjectList classes = new LyClassWorkSpace(session, classClassInfo, false);
		boolean isSuperClass = false;
		boolean superNotLoaded = false;
		errors = new StringBuffer();
		for (int i = 0; i < classes.getSize(); i++)
		{
			LyObject classe = classes.getObject(i);
			LyObject superClass = null;
			boolean isSuperClassLoaded = true;
			// objectinfo_isLoaded must hold a Boolean for every class and superclass, or the
			// unboxing fails.
			boolean isLoaded = ((Boolean)classe.getValue("objectinfo_isLoaded")).booleanValue();
			LyObjectId superClassId = (LyObjectId) classe.getValue("classinfo_extends");
			isSuperClass = false; 
			superNotLoaded = false;
			if (superClassId != null)
			{
				superClass = superClassId.getLogicalObject();
				isSuperClassLoaded = ((Boolean)superClass.getValue("objectinfo_isLoaded")).booleanValue();
			}
			
			// Si la classe a ete chargee, on va regarder la liste de ses champs
			if (isLoaded)
			{
				// cas ou la classe peut etre derive
				isSuperClass = isSuperClass(classe, classes);
				// on regarde si la super classe a ete chargee
				if (superClass != null && !isSuperClassLoaded)
				{
					// si non, on verifiera les champs plus tard.
					superNotLoaded = true; 
				}
				else
				{
					// la superClasse est chargee
					superNotLoaded = false;
				}
				
				// Inherited and template fields count, so a subclass with no fields of its own
				// still passes when its parent has some.
				LyObjectList fields = getAllFieldsOfClass(session, classe);
				// An empty class is allowed when another class extends it or its superclass is not
				// loaded. Otherwise it is reported and its other checks are skipped.
				if (fields.getSize() == 0 && ! isSuperClass && !superNotLoaded)
				{
					// parametre traduit
					errors.append(env.getMessage("ERR_CONSISTANCY_CLASSE_NO_FIELD", classe.getName()));
					errors.append('\n');
					error = true;
					continue;
				}
				boolean idField= false;
				
				// Structure classes (ids like "__x.structClass") skip the field and id checks that
				// follow.
				String classeId = classe.getObjectId().toString();
				//inutile de verifier ces classes de structure.
				if (classeId.startsWith("__") && classeId.endsWith(".structClass"))
				{
					continue;
				}
				for (int j = 0; j < fields.getSize() ; j++)
				{
					Fieldinfo_cls field = (Fieldinfo_cls)fields.getObject(j);
					// A relation needs at least one target class and a choice needs at least one
					// option. Each failure adds its own line but does not stop the loop.
					if (field instanceof Relation_cls)
					{
						Relation_cls relation = (Relation_cls)field;
						LyObjectId[] objectIds = relation.getRelation_classes();
						if(objectIds == null || objectIds.length == 0)
						{
							errors.append(env.getMessage("ERR_RELATION_MUST_HAVE_TARGET_CLASS", relation.getName()
									, classe.getName()));
							errors.append('\n');
							error = true;
						}
					}
					if (field instanceof Choice_cls)
					{
						Choice_cls choice = (Choice_cls)field;
						LyObjectId[] objectIds = choice.getChoice_options();
						if(objectIds == null || objectIds.length == 0)
						{
							errors.append(env.getMessage("ERR_CHOICE_MUST_HAVE_OPTIONS", choice.getName()
									, classe.getName()));
							errors.append('\n');
							error = true;
						}
					}
					
					// Cas des champs d'import sans champs selectionnes
					LyObjectId fieldImportId = field.getFieldinfo_import();
					// An import field whose import object selects no field is reported.
					if(fieldImportId != null)
					{
						LyObject fieldImport = fieldImportId.getLogicalObject();
						if(fieldImport != null)
						{
							LyRelationValue importFieldInfo = fieldImport.getRelationValue("import_fieldinfo");
							if(importFieldInfo == null || importFieldInfo.isNull())
							{
								errors.append(env.getMessage("ERR_IMPORT_FIELD_MUST_HAVE_TARGET_CLASS", field.getName()
										, classe.getName()));
								errors.append('\n');
								error = true;
							}
						}
					}
					
					// A field counts as the id when it carries the generic id mark. One such field
					// is enough.
					if (field.getFieldinfo_marks_generic("field_marks.id"))
					{
						idField = true;
					}
				}			
				// The same exemptions as for empty classes apply to the missing-id rule.
				if (!idField && !isSuperClass && ! superNotLoaded)
				{
					// parametre traduit
					errors.append(env.getMessage("ERR_CONSISTANCY_CLASSE_NO_ID_FIELD", classe.getName()));
					errors.append('\n');
					error = true;
				}
			}
		}

		// The peer project's check signals a problem by throwing. Its message is appended like any
		// other error line.
		LyProject rootProject = (LyProject)project.getPeer();
		try
        {
			if (rootProject != null)
			{
				rootProject.check(null);
			}
		}
		catch (Exception e)
        {
        	errors.append(e.getMessage());
        	errors.append('\n');
            error = true;
		}

		// error is false here unless a class check or the project check failed, since dashboard
		// errors returned earlier.
		if (error)
		{
			return errors.toString();
		}
		return null;
	}

	/**
	 * check the consistency of the project data.
	 * 
	 * @param session
	 *            the current session
	 * @return false if the project is not valid.
	 */
	public static boolean checkProject(LySession session)
	{
		// Runs the consistency check and, on errors, opens the showErrors view with the text and
		// returns false. Returns true when there are no errors.
		String errors = StudioUtils.checkProjectConsistency(session);
		if (errors == null) return true;
		
		LyAction errorAction = session.getApplication().getAction("showErrors");
		LyController parent = session.getController(0);
		// The view is built on the calling thread and its text label set there. Only showView is
		// passed to the GUI thread.
		final LyAreaController areaController = new LyUserInputController(session, parent, errorAction);
		final LyView view = areaController.getView();
		LyComponent fieldError = view.getComponent("fieldError");
		LyText text = (LyText)fieldError.getChild(0);
		text.setLabel(errors);
		LyViewManager viewManager = parent.getViewManager();
		// execGui is called without the wait flag that showPreferencesDialog passes, so false is
		// returned as soon as the view has been scheduled.
		viewManager.execGui(new Runnable() {
			public void run()
			{
				areaController.showView();	
			}			
		});		
		return false;
	}
	
	/**
	 * return true if a class is a super class of another class.
	 * Method used for consistency tests.
	 * 
	 * @param classe
	 * @param classes
	 * @return
	 */
	protected static boolean isSuperClass(LyObject classe, LyObjectList classes)
	{
		// True when some class in the list names this class in classinfo_extends. The scan is
		// linear, so each call costs one pass over the list.
		for (int i = 0; i < classes.getSize(); i++)
		{
			LyObject o = classes.getObject(i);
			LyObjectId oid = (LyObjectId) o.getValue("classinfo_extends");
			if (oid != null && classe.equals(oid.getLogicalObject()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets all the fields of a class (counting the one of the super class)
	 * 
	 * @param session
	 * @param classe
	 * @return
	 */
	public static LyObjectList getAllFieldsOfClass(LySession session, LyObject classe)
	{
		// Collects the class's own fields, then its superclass fields and its template fields,
		// recursively. A class that is its own template is not followed again.
		LyApplication application = session.getApplication();
		LyClassInfo classFieldInfo = application.getClassInfo("fieldinfo_cls");
		LySimpleObjectList result = new LySimpleObjectList();
		// get the fields of the class
		result.addList(classe.getList(session, classFieldInfo, false));
		// get the fields of the super class
		LyObjectId parentId = (LyObjectId) classe.getValue("classinfo_extends");
		// The recursion climbs the classinfo_extends chain until a class has no parent.
		if (parentId != null)
		{
			result.addList(getAllFieldsOfClass(session, parentId.getLogicalObject()));
		}
		// get the fields of the template class
		LyObjectId templateId = (LyObjectId) classe.getValue("classinfo_template");
		// The self check stops the direct loop where a class names itself as template.
		if (templateId != null && !classe.getObjectId().equals(templateId))
		{
			result.addList(getAllFieldsOfClass(session, templateId.getLogicalObject()));
		}
		
		return result;
	}
	
	/**
	 * Retourne la valeur d'un id sans accent qui commence par un caractere non
	 * numerique et ne contient pas le caractere espace
	 * 
	 * @param id
	 * @return un idValide
	 */
	public final static String getValidId(String id)
	{
		// The rules of a valid id live in LyMetaModel.getValidId.
		return LyMetaModel.getValidId(id);
	}
	
	  /**
     * Return a valid name deduced from the given name.
     * 
     * If the name starts with a digit, add "id_" as prefix.
     * Replace '<' and '>' with parentheses, and any character other than
     * letters, digits, '_', '-', '.', ':' and ' ' with '_'.
     * The result is trimmed.
     * 
     * @param name the name to check
     * @return the valid name, or null if the name is empty
     */
    public static String getValidName(String name)
    {
        // A null or blank name gives null. Example: "3<a>b c!" gives "id_3(a)b c_", since the
        // digit start gets "id_", the angle brackets become parentheses and '!' becomes '_'.
        if (name == null || name.trim().length() == 0)
            return null;

        // The first character is tested before trimming, so " 3x" keeps its leading space until
        // the final trim and gets no prefix.
        char firstChar = name.charAt(0);
        // S'il commence par un chiffre, on ajoute un prefixe
        if (Character.isDigit(firstChar))
            name = "id_" + name;

        // Analyse Lettre par lettre
        char[] chars = name.toCharArray();
        StringBuffer finalId = new StringBuffer();

        int size = chars.length;
        // Letters, digits, '_', '-', '.', ':' and spaces are kept, '<' and '>' become parentheses,
        // and anything else becomes '_'.
        for (int i = 0; i < size; i++)
        {
            if (chars[i] == '<')
            {
                finalId.append("(");
            }
            else if (chars[i] == '>')
            {
                finalId.append(")");
            }
            else if (!Character.isLetterOrDigit(chars[i]) && chars[i] != '_' 
                && chars[i] != '-' && chars[i] != '.' && chars[i] != ':' && chars[i] != ' ')
            {
                finalId.append("_");
            }
            else
            {
                finalId.append(chars[i]);
            }
        }

        // Trimming runs last, so spaces inside the name stay and only outer ones go.
        return finalId.toString().trim();
    }
  
  
    /**
     * Returns the env_value of the first entry named LY_APP_LIB, or "" when there are no entries
     * or none matches, so callers never get null.
     */
    public static String getAppliLib(Application_cls application) {
    	String result = null;
        LyObjectId[] env = (LyObjectId[])application.getValue("application_env");
        if (env == null) return "";
        // result == null ends the loop at the first match, so later duplicates are ignored.
        for (int i = 0; i < env.length && result == null; i++)
        {
        	LyObject envVal = env[i].getLogicalObject();
        	String name = (String) envVal.getValue("env_name");
        	if ("LY_APP_LIB".equals(name))
        	{
        		result =(String) envVal.getValue("env_value");
        	}
        }
        if (result == null) return "";
    	return result;
    }
    
    /**
     * Uses the SessionBehavior._currentApplication field, which must point to an Application_cls.
     */
    public static String getAppliLib() {
		Application_cls application = (Application_cls)SessionBehavior._currentApplication.getLogicalObject();
		return getAppliLib(application);
    }
    
    /**
     * Deletes a file or a whole tree, children first. It stops and returns false at the first
     * entry that cannot be deleted, leaving the rest in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
                String[] children = dir.list();
                // dir.list() can return null when the folder cannot be read, so this loop assumes
                // a readable directory.
                for (int i=0; i<children.length; i++) {
                        boolean success = deleteDir(new File(dir, children[i]));
                        if (!success) {
                                return false;
                        }
                }
        }
        return dir.delete();
    }
    
    /**
     * Copies every jar entry whose name contains patternToExtract to the same relative path under
     * destinationPath. It returns false, after printing the exception, on any failure.
     */
    public static boolean extractFiles(String jarName, String destinationPath, String patternToExtract)
    {
    	try {
	    	// One 1 KB buffer is reused for every entry copied.
	    	byte[] buf = new byte[1024];
	    	File destinationDir = new File(destinationPath + "/");
	    	JarFile jarFile = new JarFile(new File(jarName));
	    	try {
	    	
	    	Enumeration<JarEntry> enumeration = jarFile.entries();
	    	while(enumeration.hasMoreElements())
	    	{
	    		ZipEntry zipEntry = enumeration.nextElement();
	    		String entryName = zipEntry.getName();
	    		
	    		String temp = destinationPath + "/" + entryName;
	    		File tempFile = new File(temp);
	    		
	    		// The match is a plain substring test, so "img/" matches "a/img/x.png" as well as
	    		// "img/y.png".
	    		if(entryName.contains(patternToExtract)) {
		    		// Entries whose resolved path escapes the destination, such as "../x", are
		    		// skipped and not written outside it.
		    		if (!isInsideDirectory(destinationDir, tempFile))
		    		{
		    			continue;
		    		}
		    		// Directory entries only create folders. A file's parent folder must already
		    		// exist, for example from an earlier directory entry, or its stream fails to
		    		// open.
		    		if(zipEntry.isDirectory())
		    		{
		    			tempFile.mkdirs();
		    			continue;
		    		}
		    		FileOutputStream fileoutputstream = new FileOutputStream(tempFile);
		    		InputStream is = null;
		    		try {
		    			int len;
		    			is = jarFile.getInputStream(zipEntry);
		    			while((len = is.read(buf, 0, buf.length)) != -1)
		    			{
		    				fileoutputstream.write(buf, 0, len);
		    			}
		    		} finally {
		    			// The nested finally blocks make sure the output stream is closed even
		    			// when closing the entry's input stream throws.
		    			try {
		    				if (is != null) is.close();
		    			} finally {
		    				fileoutputstream.close();
		    			}
		    		}
	    		}
	    	}
	    	} finally {
	    		jarFile.close();
	    	}
	    	return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
     }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException
    {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The prefix ends in a separator so that "/out2/x" does not count as inside "/out".
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }
    
   /**
    * Modifie le nom des classes et des packages selon ce que peut etre le nom considere
    * comme valide au niveau Java. Par exemple, les tirets sont remplaces par des underscores
    * @param id
    * @return
    */
   public static String acIdToJavaName(String id) 
   {
	   // Only '-' is replaced. Example: "my-app.sales-view" gives "my_app.sales_view", and other
	   // characters stay as they are.
	   id = id.replace('-', '_');
	   return id;
   }

   /**
    * Always creates a new env object linked to the current application, without looking for an
    * entry with the same name. setAppEnv is the method that updates an existing entry.
    */
   public static void addToApplicationEnvironment(LyController controller, String name, String value)
   {
	   LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
       
       LyApplication application = controller.getApplication();
       LyClassInfo envCls = application.getClassInfo("env_cls");
       LyObject env = envCls.createInstance();
       env.setValue("env_app", currentAppId);
       env.setValue("env_name", name);
       env.setValue("env_value", value);
       env.create();
   }
   
   /** Change environment value */
   public static boolean setAppEnv(LyObject application, String varName, String varValue)
   {
       // Updates and saves the first env entry named varName, or named varName without its leading
       // '$'. Returns whether one was found, and false for null arguments.
       if (application == null || varName == null) return false;

       LyObjectId[] envIds = (LyObjectId[]) application.getValue("application_env");
       int i = 0;
       int n = envIds == null ? 0 : envIds.length;
       boolean found = false;
       while (!found && i<n)
       {
    	   LyObject varEnv = envIds[i].getLogicalObject();
    	   if (varEnv == null)
    	   {
    		   i++;
    		   continue;
    	   }
    	   
           String name = (String) varEnv.getValue("env_name");
           // Example: "$LY_APP_LIB" matches an entry named "LY_APP_LIB", the same rule as
           // getAppEnv.
           found = varName.equals(name) || varName.startsWith("$") && 
           					varName.substring(1).equals(name);
           if (found)
           {
        	   varEnv.setValue("env_value", varValue);
        	   varEnv.set();
           }
          i++;
       }
       return found;
   }
   
   /**
    * Check if a class extend an another
    * @param sonId
    * @param parentId
    * @return true if sonId extends parentId. false otherwise
    */
   public static boolean doesExtend(LyObjectId sonId, LyObjectId parentId)
   {
	   // Walks the classinfo_extends chain of sonId looking for parentId. A class does not count
	   // as extending itself. Example: C extends B extends A gives true for (C, A) and false for
	   // (A, C).
	   if(sonId == null || parentId == null)
		   return false;
	   
	   LyObject son = sonId.getLogicalObject();
	   LyObject parent = parentId.getLogicalObject();
	   
	   if(son == null || !(son instanceof Classinfo_cls))
		   return false;
	   else if(parent == null || !(parent instanceof Classinfo_cls))
		   return false;
	   
	   // A class with no superclass makes the recursive call receive null, which ends the walk
	   // with false.
	   LyObjectId superSonId = (LyObjectId) son.getValue("classinfo_extends");
	   
	   boolean extend = parentId.equals(superSonId);
	   
	   if(extend == false)
	   {
		   return doesExtend(superSonId, parentId);
	   } else {
		   return true;
	   }
   }
   
   /** Retrieve the RMI port of the local or remote server configuration from the W4 Engine
    * 
    * @param server the W4 name or IP address
    * @param port the port to call the engine on
    * @param instance the instance to connect to
    * @param login the login for W4 authentication
    * @param password the W4 password
    * 
    * @return the RMI port
    * @throws Exception if an error occurs on the request
    */
   public static String retrieveRmiPortFromW4Engine(String server,
		                                            String port,
		                                            String instance,
		                                            String login,
		                                            String password) throws Exception
   {
	   // Opens a session on the workflow engine, reads the NET_RMI_REGISTRY_PORT parameter from
	   // the server configuration, and closes the session in the finally block. Connection and
	   // login errors propagate to the caller.
	   WFServiceFactory wfServiceFactory = null;
	   BPMSessionId bpmSessionId = null;
	   
	   try
	   {
		   Map<ConfigurationKey,String> connectionInfo = new HashMap<ConfigurationKey, String>();
		   // The host entry combines server and port as "host:port".
		   connectionInfo.put(BPMConfigurationKey.W4_SUITE_SERVER_HOST, server + ":" + port);
		   connectionInfo.put(BPMConfigurationKey.W4_SUITE_SERVER_INSTANCE, instance);
		   
		   wfServiceFactory = new WFServiceFactory(connectionInfo);
		   bpmSessionId = wfServiceFactory.getSessionService().openSession(login, password);
		   
		   BPMConfigurationParameters configurationParameters = wfServiceFactory.getServerService().getServerConfigurationParameters(bpmSessionId);
		   
		   return configurationParameters.getValue(DefaultConfigurationParameter.NET_RMI_REGISTRY_PORT.getName());
	   }
	   finally
       {
		   // The session is closed only if it was opened. When login failed, there is nothing to
		   // close.
		   if(bpmSessionId != null)
		   {
			   wfServiceFactory.getSessionService().closeSession(bpmSessionId);
		   }
	   }
   }

   /**
    * Loads the generator class through the session class's loader, builds it with its no-argument
    * constructor and calls its method with the session and application.
    */
   public static void generateXmlResumeFile(LySession session, LyObject currentAppli)
   {
       // Any failure, from a missing class to an error thrown inside the generator, is swallowed,
       // so the caller continues whether or not the file was written.
       ClassLoader cl = session.getClass().getClassLoader();
       try
       {
            Class<?> generatorClass = cl.loadClass(CLASS_NAME);
            Constructor<?> constructor = generatorClass.getConstructor();
            Object generatorObject = constructor.newInstance();

            Class[] parameterTypes = {LySession.class, LyObject.class};
            Object[] parameters = {session, currentAppli};
            Method generateMethod = generatorClass.getMethod(METHOD_NAME, parameterTypes);
            generateMethod.invoke(generatorObject, parameters);
       } 
       catch (Throwable e)
       {
            // generation failures are ignored
       }
   }  
      
   /**
    * Hides or removes components marked BETA_ONLY, recursively, unless beta status is on. Form
    * fields are hidden; panels and tabs are removed from their area or tabs parent.
    */
   public static void hideBetaComponent(LySession session, LyComponent rootComponent)
   {
       if (SessionBehavior.BETA_STATUS) return;

       int n = rootComponent.getChildCount();
       // Children are visited from last to first, because removing a panel or tab shifts the
       // indexes of the children after it.
       for (int i=n-1; i>=0; i--)
       {
    	   LyComponent comp = rootComponent.getChild(i);
    	   if (comp == null) continue;
    	   
    	   if (comp.getData("BETA_ONLY") != null)
    	   {
               if (comp instanceof LyFormField)
               {
                   ((LyFormField)comp).setHidden(true);
               }
               else if (comp instanceof LyPanel && rootComponent instanceof LyArea)
               {
                   ((LyArea)rootComponent).removePanel((LyPanel)comp);
               }
               else if (comp instanceof LyTab && rootComponent instanceof LyTabs)
               {
                   ((LyTabs)rootComponent).removeTab((LyTab) comp);
               }
    	   }
    	   // The recursion also enters a component that was just hidden or removed, so every
    	   // marked descendant is handled too.
    	   hideBetaComponent(session, comp);
       }
   }
   
   /**
    * Hide components corresponding to the current mode.
    * 
    * @param session
    * @param rootComponent
    */
   public static void hideComponentForMode(LySession session, LyComponent rootComponent)
   {
       // Same traversal as hideBetaComponent, but a component is hidden when its HIDE data
       // contains the current mode's name.
       int n = rootComponent.getChildCount();
       for (int i=n-1; i>=0; i--)
       {
           LyComponent comp = rootComponent.getChild(i);
           if (comp == null) continue;
           
           String expectedLevels = comp.getData("HIDE");
           // The test is a substring match, so one HIDE value can list several modes, such as
           // "MODE_A|MODE_B".
           if (expectedLevels != null && expectedLevels.contains(SessionBehavior.MODE.name()))
           {
               if (comp instanceof LyFormField)
               {
                   ((LyFormField)comp).setHidden(true);
               }
               else if (comp instanceof LyPanel && rootComponent instanceof LyArea)
               {
                   ((LyArea)rootComponent).removePanel((LyPanel)comp);
               }
               else if (comp instanceof LyTab && rootComponent instanceof LyTabs)
               {
                   ((LyTabs)rootComponent).removeTab((LyTab) comp);
               }
           }
           hideComponentForMode(session, comp);
       }
   }
   
   /**
    * Check if the field is visible.
    * 
    * @param fieldInfo
    * @return
    */
   public static boolean isFieldVisible(LySession session, LyFieldInfo fieldInfo)
   {
	   // A field is hidden when its HIDE data contains the current mode's name. Missing or blank
	   // data leaves it visible.
	   String data = (String)fieldInfo.getData("HIDE");
	   if (data != null && data.trim().length()!=0)
	   {
           if (data.contains(SessionBehavior.MODE.name()))
           {
               return false;
           }
	   }
       return true;
   }
   
   /**
    * Delete all the temporary applications.
    * 
    * @param session
    * @return true if the workspace still contains objects after the deletion.
    */
   public static boolean deleteTempApplications(LySession session)
   {
	   // Deletes the folder of each application matched by the tempApplication filter, then
	   // deletes the objects themselves.
	   LyApplication application = session.getApplication();
	   LyClassInfo appCls = application.getClassInfo("application_cls");
	   LyFilter filter = (LyFilter)application.getInfo("tempApplication");
	   
	   LyWorkSpace ws = new LyClassWorkSpace(session, appCls, filter, false);
	   
	   int n = ws.getSize();
	   for (int i=0 ; i < n ; i++)
	   {
		   LyObject appli = ws.getObject(i);
		   String appliDir = (String)appli.getValue("application_directory");
		   File appliDirFile = new File(appliDir);
		   if (appliDirFile.exists())
		   {
			   FileUtils.removeDirectory(appliDir);
		   }
	   }
	   // Effacement au niveau de la base de l'objet
	   ws.delete();
	   // Returns true when the workspace still holds objects after delete, meaning some could not
	   // be removed.
	   return !ws.isEmpty();
   }
   
   /**
    * Save the temporary application as normal one.
    * This method will only do something when Studio is called with
    * a temporary application.
    * 
    * @param session
    */
   public static boolean saveTempApplication(LySession session,
		   Object nextActionObject,
		   String nextActionMethod,
		   Class<?>[] nextActionParamsTypes,
		   Object[] nextActionParams)
   {
       // Acts only when the studio runs on a temporary application, and returns whether the save
       // action was started.
       InfoApplication infoApplication = InfoApplication.getInfoApplication();
       if (infoApplication != null && infoApplication.isTemporary())
	   {
		   LyAction saveTemporaryAppliAction =
			   session.getApplication().getAction("save_temporary_application");
		   LyAreaController mainController = (LyAreaController)session.getController(0);
		   // The next action is stored before invoking the save action, so the save behavior can
		   // read it once the application has been saved.
		   SaveTemporaryApplicationBehavior.setNextAction(nextActionObject,
				   nextActionMethod,
				   nextActionParamsTypes,
				   nextActionParams);
		   session.invokeAction(mainController, saveTemporaryAppliAction, null, null, true);
		   return true;
	   }
	   return false;
   }
}
