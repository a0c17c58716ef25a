/*
 * Connects the studio's application objects (LyObject records holding an id, a directory and
 * stored Eclipse references) to the Eclipse workspace, debugger and JDT model. Most operations
 * first call getCurrentJavaProject, which returns the project whose name is stored in
 * "application_project_eclipse", or creates one linked to the application's source tree and stores
 * its name. The launch path stores a launch configuration memento in "application_conf_eclipse" so
 * later runs reuse it. Started launches go into the shared static _launchers vector, which
 * getAppliLauncher and stopCurrentApplication later consume. Other helpers keep the project's raw
 * classpath in step with the studio's library_cls objects, locate SWT and plugin jars, and copy
 * matching entries of a plugin jar into a WAR stream.
 */
package eu.w4.ac.eclipse;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

import org.eclipse.core.internal.events.BuildCommand;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstall2;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.osgi.util.ManifestElement;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Perspective;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;

public class EclipseUtils {
	
	/**
	 * Directory names for the three SWT variants; getSwtJar looks for them under the plugin's lib
	 * directory, while getSwtDll looks for them directly under the plugin location.
	 */
	private static final String SWT_WIN = "swt_win";
	
	private static final String SWT_MAC = "swt_mac";
	
	private static final String SWT_LINUX = "swt_linux";
	
	/**
	 * Archive under the plugin's lib directory whose entries getFileResources scans for
	 * .properties files.
	 */
	private static final String LEON_JAR = "leon.jar";
	
	/**
	 * Name of the single working set that addProjectToWorkingSet fills and createWorkingSet
	 * creates when it is absent.
	 */
	private static String WORKING_SET_LEO = "WorkingSet_Leonardi";
	
	private static final String LIB_DIR = "lib";
	
	/**
	 * Launches started through executeApplicationLastStep, oldest first; created lazily by
	 * addLauncherElements, and trimmed from the end by getAppliLauncher.
	 */
	private static Vector<ILaunch> _launchers = null;
	
	/**
	 * Jar names that addLeonDirToWar never copies; matching is an exact string comparison against
	 * the name after ".jar" has been appended, so entries with a directory prefix only match when
	 * the caller passes that same relative form.
	 */
	private static String[] _libToExclude = {"addsOnStudio.jar", "studio.jar", "src.jar", "icu4j_3_6_1.zip",
		"org.eclipse.core.commands.jar", "org.eclipse.core.runtime.jar", "org.eclipse.equinox.common.jar", 
		"org.eclipse.jface.text.jar", "org.eclipse.jface.jar", "org.eclipse.osgi.jar", "org.eclipse.text.jar",

		"swt_win/swt.jar",  "swt_linux/swt.jar", "swt_mac/swt.jar",
		
		"velocity.jar",
		"struts/struts.jar", "struts/struts-legacy.jar", "struts/commons-beanutils.jar",
		"struts/commons-collections.jar", "struts/commons-digester.jar", "struts/commons-fileupload.jar",
		"struts/commons-io.jar", "struts/commons-lang.jar", "struts/commons-logging.jar", "struts/commons-validator.jar",
		
		"fop.jar", "ant.jar", "ant-launcher.jar"
	};
	
	/**
	 * Reads the Bundle-ClassPath manifest header of the given bundle and splits it into its
	 * elements; when parsing throws a BundleException, the stack trace is printed and null is
	 * returned.
	 */
	public static ManifestElement[] getJarFromPlugin(String pluginId){
		Bundle bundle = Platform.getBundle(pluginId);
		String requires = bundle.getHeaders().get(Constants.BUNDLE_CLASSPATH);
		ManifestElement[] elements = (ManifestElement[])null;
		try {
			elements = 
				ManifestElement.parseHeader(Constants.BUNDLE_CLASSPATH, requires);
		} catch (BundleException e) {
			e.printStackTrace();
		}
		return elements;
	}

	/**
	 * Searches the eu.w4.ac bundle's class path for an element whose value equals jarFilename
	 * exactly and returns the first match; returns null when nothing matches.
	 */
	public static File getJar(String jarFilename){
		ManifestElement[] elements = getJarFromPlugin("eu.w4.ac");
		for(int i = 0; i < elements.length; i ++){
			ManifestElement element = elements[i];
			if(element.getValue().equals(jarFilename)){
				String location = LyEclipsePlugin.getLocationOfPlugin(
						"eu.w4.ac");
				// The path is the plain concatenation of plugin location and entry value, so the
				// separator between them has to come from the location string.
				File f = new File(location+element.getValue());
				return f;
			}
		}
		return null;
	}
	
	/**
	 * Opens a file in the Java editor: reads the studio plugin from the session value "PLUGIN",
	 * switches to the JDT Java perspective, maps the disk path to workspace files, refreshes,
	 * opens the editor and finally adds the current project to the working set; any exception is
	 * only printed.
	 */
	public static void showFile(File file, LyController parent){
		Plugin_studioPlugin studioPlugin = (Plugin_studioPlugin)
			parent.getSession().getValue("PLUGIN");
		IWorkbench workBench = studioPlugin.getWorkbench();
		LyObject currentAppli = SessionBehavior.getCurrentApplication().getLogicalObject();
	    try {
	        workBench.showPerspective("org.eclipse.jdt.ui.JavaPerspective", 
	        		workBench.getActiveWorkbenchWindow());
			IWorkbenchWindow dw = workBench.getActiveWorkbenchWindow();
			IJavaProject javaProject = getCurrentJavaProject(currentAppli);
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			// A single disk location can map to files in several projects, because the project's
			// "src" folder is a link onto the application tree.
			IFile[] listOfFile = root.findFilesForLocation(new Path(file.getPath()));
			IFile javaFile = null;
			// Keeps the first file that belongs to the current application's project; if none
			// does, the last file examined stays selected.
			for(int i = 0; i < listOfFile.length; i ++){
				javaFile = listOfFile[i];
				if(javaFile.getProject().equals(javaProject.getProject())){
					break;
				}
			}
			// The refresh starts at the nearest ancestor that already exists in the workspace, so
			// folders written to disk since the last refresh are picked up together with the file.
			IContainer refreshFile = javaFile.getParent();
			while(!refreshFile.exists())
				refreshFile = refreshFile.getParent();
			refreshFile.refreshLocal(IResource.DEPTH_INFINITE, null);
			FileEditorInput fileEditorInput = new FileEditorInput(javaFile);
	        IWorkbenchPage page1 = dw.getActivePage();
	        // The editor is only opened when the window has an active page; the working-set update
	        // below runs either way.
	        if (page1 != null) {
	             page1.openEditor(fileEditorInput, 
	            		 "org.eclipse.jdt.ui.CompilationUnitEditor");
	        }
			addProjectToWorkingSet(javaProject);
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
	}
	
	/**
	 * Looks up the project by the name stored on the application object; when no name is stored,
	 * or the named project has disappeared, a new project is created and its name stored by
	 * createJavaProject, which returns null if creation fails.
	 */
	public static IJavaProject getCurrentJavaProject(LyObject currentApplication) {
		String projectId = (String) currentApplication.getValue("application_project_eclipse");
		if(projectId == null){
			return createJavaProject(currentApplication);
		}else{
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject projectResource = root.getProject(projectId);
			if(!projectResource.exists()){
				return createJavaProject(currentApplication);
			}
			return JavaCore.create(projectResource);
		}
	}
	
	/**
	 * Chooses a JVM that satisfies the environment's JAVA_MIN_VERSION resource: the workspace
	 * default VM when it qualifies, otherwise the first qualifying IVMInstall2 found by walking
	 * every installed VM type in order; when none qualifies, the default VM is returned anyway.
	 */
	public static IVMInstall getVMWithMinimumVersion(LyEnvironment environment){
		String javaMinVersion = environment.getResource("JAVA_MIN_VERSION");
		int requiredMinorVersion = StudioUtils.getMinorVersion(javaMinVersion);
		int requiredMajorVersion = StudioUtils.getMajorVersion(javaMinVersion);
		IVMInstall defaultVm = JavaRuntime.getDefaultVMInstall();
		if((defaultVm instanceof IVMInstall2) 
				&& checkVersion(requiredMajorVersion, 
						requiredMinorVersion, 
						(IVMInstall2)defaultVm)){
			return defaultVm;
		}
		IVMInstallType[] types = JavaRuntime.getVMInstallTypes();
		if(types == null)
			return defaultVm;
		int nbTypes = types.length;
		for(int i = 0; i < nbTypes; i ++){
			IVMInstallType currentType = types[i];
			IVMInstall[] vms = currentType.getVMInstalls();
			if(vms != null){
				int nbVM = vms.length;
				for(int j = 0; j < nbVM; j ++){
					IVMInstall currentVM = vms[j];
					if((currentVM instanceof IVMInstall2) 
						&& checkVersion(requiredMajorVersion, 
								requiredMinorVersion, 
								(IVMInstall2)currentVM)){
						return currentVM;
					}
				}
			}
		}
		return defaultVm;
	}
	
	/**
	 * Parses the VM's Java version string with the same StudioUtils helpers used for the required
	 * version and lets StudioUtils.checkVersionNumbers compare the two pairs; a null VM never
	 * qualifies.
	 */
	public static boolean checkVersion(int requiredMajorVersion, int requiredMinorVersion, IVMInstall2 vm){
		if(vm == null)
			return false;
		String version = vm.getJavaVersion();
		int minorVersion = StudioUtils.getMinorVersion(version);
		int majorVersion = StudioUtils.getMajorVersion(version);
		return StudioUtils.checkVersionNumbers(
				requiredMajorVersion, requiredMinorVersion, majorVersion, minorVersion);
	}
	
	/**
	 * Creates and opens a Java project for the application, links its "src" folder to the source
	 * root that contains the application's package directories, restricts compilation to the
	 * application's package, sets the JRE container and output folder, stores the project name on
	 * the application object and adds the project to the working set.
	 */
	public static IJavaProject createJavaProject(LyObject currentApplication){
		try{
			String applicationId = (String) currentApplication.getValue("application_id");
			String path = (String) currentApplication.getValue("application_directory");
		    String projectId = applicationId;
			LyEnvironment environment = currentApplication.getEnvironment();
		    int countRep = 1;
		    int i = 0;
		    // The number of segments in the application id is the number of dots plus one, e.g.
		    // "com.acme.app" gives 3.
		    for(i = 0; i < applicationId.toCharArray().length; i ++){
		    	if(applicationId.charAt(i) == '.'){
		    		countRep ++;
		    	}
		    }
			File rootFile = new File(path);
			// Climbing that many parents from the application directory reaches the source root,
			// e.g. /ws/src/com/acme/app goes through /ws/src/com/acme and /ws/src/com to end at
			// /ws/src; this assumes the directory ends with the package path.
			for(i = 0; i < countRep; i ++){
				rootFile = rootFile.getParentFile();
			}
			
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject projectResource = root.getProject(projectId);
			// Workspace project names must be unique, so underscores are prefixed until the name
			// is free, e.g. "app", then "_app", then "__app".
			while(projectResource.exists()){
				projectId = '_'+projectId;
				projectResource = root.getProject(projectId);
			}
			// The name is stored before the project exists, so a later getCurrentJavaProject finds
			// it; if creation fails further down, the stored name still points at a project that
			// was never made.
			currentApplication.setValue("application_project_eclipse", projectId);
			currentApplication.set();
			LyApplication studio = LyApplication.getApplication("eu.w4.ac");
			if(studio != null){
				//saved unless we are in data composer mode
				if(!studio.getEnvironment().testEnv("DATA_COMPOSER")){
					LyObjectSource objectSource = studio.getObjectSource(currentApplication.getClassInfo());
					LyDataSource dataSource = objectSource.getPeerDataSource();
					dataSource.getDataProvider().save();
				}
			}
			//create project
			IProjectDescription desc = projectResource.getWorkspace().newProjectDescription(
					projectResource.getName());
			// The Java nature and a javabuilder build command make Eclipse compile the project
			// with JDT.
			desc.setNatureIds(new String[] { JavaCore.NATURE_ID });
			//create build command
			BuildCommand buildcomm = new BuildCommand();
			buildcomm.setBuilderName("org.eclipse.jdt.core.javabuilder");
			ICommand[] buildspecs = new ICommand[] { buildcomm };
			desc.setBuildSpec(buildspecs);
			projectResource.create(desc, null);
			projectResource.open(null);
			IFolder folder = projectResource.getFolder("src");
			//link the source folder to the root directory of the application
			folder.createLink(new Path(rootFile.getAbsolutePath()),
					IResource.ALLOW_MISSING_LOCAL, null);

			// The exclusion keeps the application's own bin directory out of the sources, e.g.
			// "com/acme/app/bin/", while the inclusion below limits the folder to "com/acme/app/",
			// so sibling packages under the same source root are not compiled.
			IPath exclusionPatterns = new Path (LyString.replace(applicationId, ".", "/") + "/bin/");
			IPath[] inclusionPatterns = new IPath[1];
			String entryPath = applicationId.replace('.', '/')+'/';
			inclusionPatterns[0] = new Path(entryPath);
			IJavaProject javaProject = JavaCore.create(projectResource);
			//output location
			IFolder outputFolder = projectResource.getFolder("bin");
			IPath outputFolderPath = outputFolder.getFullPath();
			//create path container for JRE
			IVMInstall vm = getVMWithMinimumVersion(environment);
			IPath vmPath = JavaRuntime.newJREContainerPath(vm);
			IClasspathEntry jre = JavaCore.newContainerEntry(vmPath);
			
			//create sources entry
			IClasspathEntry srcEntry = JavaCore.newSourceEntry(folder.getFullPath(), 
					inclusionPatterns, 
					new IPath[]{exclusionPatterns}, 
					outputFolderPath);
			
			
			String location = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
			if(location == null)
				location = "";
			if (location.endsWith("/") || location.endsWith("\\")) {
				location = location.substring(0, location.length() - 1);
			}
			
								
			// The raw classpath starts with only the JRE and the source folder; libraries are
			// added later through addLibToJavaProjectClasspath.
			IClasspathEntry[] entry = new IClasspathEntry[]{ jre, srcEntry};
			javaProject.setRawClasspath(entry, null);

			javaProject.setOutputLocation(outputFolderPath, null);
			javaProject.open(null);
			addProjectToWorkingSet(javaProject);
			return javaProject;
		}catch(CoreException e){
			e.printStackTrace();
			System.out.println(e.toString());
		}
		return null;
	}
	

	/**
	 * Adds every package fragment of the project to the working set, creating the set with those
	 * fragments when it does not exist yet; fragments are appended after the existing elements
	 * without comparing them to what is already there.
	 */
	public static void addProjectToWorkingSet(IJavaProject javaProject){
		IWorkingSetManager manager = WorkbenchPlugin.getDefault().getWorkingSetManager();
		IWorkingSet workingSet = manager.getWorkingSet(WORKING_SET_LEO);
		if(workingSet == null){
			createWorkingSet(javaProject);
			workingSet = manager.getWorkingSet(WORKING_SET_LEO);
		}else{
			IAdaptable[] workingFilter = workingSet.getElements();
			try {
				IPackageFragment[] packageFragments = javaProject.getPackageFragments();
				ArrayList<IAdaptable> list = new ArrayList<IAdaptable>(workingFilter.length+packageFragments.length);
				for(int i = 0; i < workingFilter.length; i ++)
					list.add(workingFilter[i]);
				for(int i = 0; i < packageFragments.length; i ++)
					list.add(packageFragments[i]);
				workingFilter = list.toArray(new IAdaptable[list.size()]);
				workingSet.setElements(workingFilter);
			} catch (JavaModelException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the working set from the project's package fragments and registers it with the
	 * workbench; the id ties the set to the JDT Java working-set page, so it is edited as a Java
	 * working set.
	 */
	public static void createWorkingSet(IJavaProject javaProject) {
		try {
			IWorkingSetManager manager = WorkbenchPlugin.getDefault().getWorkingSetManager();
			IPackageFragment[] packageFragments = javaProject.getPackageFragments();
			IWorkingSet workingSet = manager.createWorkingSet(WORKING_SET_LEO, packageFragments);
			workingSet.setId("org.eclipse.jdt.ui.JavaWorkingSetPage");
			manager.addWorkingSet(workingSet);
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds and saves a Java application launch configuration named after the project that runs
	 * leon.app.LyMain in the application directory with an explicit classpath, then stores its
	 * memento in "application_conf_eclipse" so getCurrentLaunchConfiguration can reuse it; returns
	 * null on CoreException.
	 */
	public static ILaunchConfiguration createLaunchConfiguration(
			IJavaProject javaProject, 
			String iniFile, 
			LyObject currentAppli){
		try {
			LyEnvironment environment = currentAppli.getEnvironment();
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType type = 
				manager.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
			ILaunchConfigurationWorkingCopy wc = 
				type.newInstance(null, javaProject.getElementName());
			String applicationId = (String) currentAppli.getValue("application_id");
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, 
					javaProject.getElementName());
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, 
					"leon.app.LyMain");
			// Arguments are the application id followed by the quoted ini path, e.g. com.acme.app
			// "conf/app.ini"; the quotes keep a path with spaces as one argument.
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, 
					applicationId+" \""+iniFile+"\"");
			String vmArgs = "";
			// The extra system property sets the application menu's about name, and it is only
			// added when the operating-system check with code 7 passes.
			if(LyEnvironment.isOperatingSystem(
					(short) 7)){
				vmArgs += " -Dcom.apple.mrj.application.apple.menu.about.name=Leonardi";
			}
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
					vmArgs);
			String applicationDirectory = (String) currentAppli.getValue("application_directory");
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY,
					applicationDirectory);
			IVMInstall vm = getVMWithMinimumVersion(environment);
			IPath systemLibsPath = JavaRuntime.newJREContainerPath(vm);
			IRuntimeClasspathEntry systemLibsEntry = JavaRuntime.newRuntimeContainerClasspathEntry(systemLibsPath,IRuntimeClasspathEntry.STANDARD_CLASSES);
			List<String> classpath = new ArrayList<String>();
			classpath.add(systemLibsEntry.getMemento());
			// countRep is the segment count of the application id, which sizes the array of
			// package prefixes.
			int countRep = 1;
			int i = 0;
			for(i = 0; i < applicationId.toCharArray().length; i ++){
				if(applicationId.charAt(i) == '.'){
					countRep ++;
				}
			}
			IPath[] inclusionPatterns = new IPath[countRep];
			String[] dir = LyString.stringToList(applicationId, '.');
			// Each pattern is the cumulative path of the first i+1 segments, e.g. "com.acme.app"
			// gives "com/", "com/acme/" and "com/acme/app/".
			for(i = 0; i < dir.length; i ++){
				String entryPath = "";
				for(int j = 0; j <= i; j ++){
					if(j == 0){
						entryPath = dir[j];
					}else{
						entryPath+="/"+dir[j];
					}
				}
				inclusionPatterns[i] = new Path(entryPath+"/");
			}
			// Classpath order: JRE standard classes, the project's default runtime entry, then the
			// output folder joined with the first prefix and with the full package path, e.g.
			// /proj/bin/com/ and /proj/bin/com/acme/app/; for a one-segment id both prefixes are
			// equal, so that entry appears twice.
			IRuntimeClasspathEntry folder1 = JavaRuntime.newDefaultProjectClasspathEntry(javaProject);
			classpath.add(folder1.getMemento());
			IPath pathFolder1 = javaProject.getOutputLocation().append(inclusionPatterns[0].toString());
			folder1 = JavaRuntime.newArchiveRuntimeClasspathEntry(pathFolder1);
			classpath.add(folder1.getMemento());
			pathFolder1 = javaProject.getOutputLocation().append(inclusionPatterns[countRep-1].toString());
			folder1 = JavaRuntime.newArchiveRuntimeClasspathEntry(pathFolder1);
			classpath.add(folder1.getMemento());
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_CLASSPATH,
					classpath);
			// Turning the default classpath off makes the launcher use the list above instead of
			// computing one from the project.
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, 
					false);
			// doSave writes the working copy to disk and returns the persisted configuration,
			// whose memento is what gets stored.
			ILaunchConfiguration config = wc.doSave();
			currentAppli.setValue("application_conf_eclipse", config.getMemento());
			currentAppli.set();
			return config;
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same construction as createLaunchConfiguration, but the configuration is named with a
	 * "genDoc" suffix, runs eu.w4.ae.tools.generator.LyDumpMain, can take a leading language
	 * argument and sets java.library.path to the SWT directory; its memento is not stored on the
	 * application object, so nothing reuses it.
	 */
	public static ILaunchConfiguration createScreenShotLaunchConfiguration(
			IJavaProject javaProject, 
			String iniFile, 
			LyObject currentAppli,
			String language){
		try {
			LyEnvironment environment = currentAppli.getEnvironment();
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType type = 
				manager.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
			ILaunchConfigurationWorkingCopy wc = 
				type.newInstance(null, 
						javaProject.getElementName()+"genDoc");
			String applicationId = (String) currentAppli.getValue("application_id");
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, 
					javaProject.getElementName());
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, 
					"eu.w4.ae.tools.generator.LyDumpMain");
			// With a language the arguments read, for example, fr com.acme.app "conf/app.ini";
			// without one the language is simply left out.
			if(language != null){
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, 
					language + " " + applicationId+" \""+iniFile+"\"");
			}else{
				wc.setAttribute(
						IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, 
						applicationId+" \""+iniFile+"\"");
			}
			// The native library path points at the SWT directory returned by getSwtDll, quoted
			// because it may contain spaces.
			String vmArgs = "-Djava.library.path=\""+getSwtDll()+"\"";
			if(LyEnvironment.isOperatingSystem(
					(short) 7)){
				vmArgs += " -Dcom.apple.mrj.application.apple.menu.about.name=Leonardi";
			}
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
					vmArgs);
			String applicationDirectory = (String) currentAppli.getValue("application_directory");
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY,
					applicationDirectory);
			IVMInstall vm = getVMWithMinimumVersion(environment);
			IPath systemLibsPath = JavaRuntime.newJREContainerPath(vm);
			IRuntimeClasspathEntry systemLibsEntry = JavaRuntime.newRuntimeContainerClasspathEntry(systemLibsPath,IRuntimeClasspathEntry.STANDARD_CLASSES);
			List<String> classpath = new ArrayList<String>();
			classpath.add(systemLibsEntry.getMemento());
			int countRep = 1;
			int i = 0;
			for(i = 0; i < applicationId.toCharArray().length; i ++){
				if(applicationId.charAt(i) == '.'){
					countRep ++;
				}
			}
			// Same cumulative package prefixes as in createLaunchConfiguration; only the first and
			// the last end up on the classpath.
			IPath[] inclusionPatterns = new IPath[countRep];
			String[] dir = LyString.stringToList(applicationId, '.');
			for(i = 0; i < dir.length; i ++){
				String entryPath = "";
				for(int j = 0; j <= i; j ++){
					if(j == 0){
						entryPath = dir[j];
					}else{
						entryPath+="/"+dir[j];
					}
				}
				inclusionPatterns[i] = new Path(entryPath+"/");
			}
			IRuntimeClasspathEntry folder1 = JavaRuntime.newDefaultProjectClasspathEntry(javaProject);
			classpath.add(folder1.getMemento());
			IPath pathFolder1 = javaProject.getOutputLocation().append(inclusionPatterns[0].toString());
			folder1 = JavaRuntime.newArchiveRuntimeClasspathEntry(pathFolder1);
			classpath.add(folder1.getMemento());
			pathFolder1 = javaProject.getOutputLocation().append(inclusionPatterns[countRep-1].toString());
			folder1 = JavaRuntime.newArchiveRuntimeClasspathEntry(pathFolder1);
			classpath.add(folder1.getMemento());
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_CLASSPATH,
					classpath);
			wc.setAttribute(
					IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, 
					false);
			ILaunchConfiguration config = wc.doSave();
			return config;
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resolves the stored launch memento; returns null when no memento is stored, when the
	 * configuration no longer exists, or when the memento cannot be resolved.
	 */
	public static ILaunchConfiguration getCurrentLaunchConfiguration(LyObject currentApplication){
		String launchMemento = (String) currentApplication.getValue("application_conf_eclipse");
		if(launchMemento == null){
			return null;
		}else{
			try{
				ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
				ILaunchConfiguration config = manager.getLaunchConfiguration(launchMemento);
				if(config.exists()){
					return config; 
				}
				return null;
			}catch(CoreException e){
				return null;
			}
		}
	}
	
	/**
	 * Closes the active perspective of the active window, and only when its id equals
	 * perspectiveId; the internal WorkbenchPage type is needed to reach the active perspective's
	 * descriptor.
	 */
	public static void closeCurrentPerspective(String perspectiveId) {
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (workbenchWindow != null) {
			WorkbenchPage workbenchPage = (WorkbenchPage)workbenchWindow.getActivePage();
			if(workbenchPage != null){
				String currentPerspId = workbenchPage.getActivePerspective().getDesc().getId();
				if(perspectiveId.equals(currentPerspId)){
					IWorkbenchPage page = workbenchWindow.getActivePage();
					Perspective perspective = ((WorkbenchPage)workbenchWindow.getActivePage()).getActivePerspective();
					// The flags ask to save dirty parts and keep the page open after the
					// perspective closes.
					page.closePerspective(perspective.getDesc(), true, false);
				}
			}
		}
	}
	
	/**
	 * Refreshes the whole project from disk so files written outside Eclipse are seen, waits a
	 * second, then runs a full build; a CoreException is printed and the build is skipped.
	 */
	public static void executeApplicationFirstStep(LyObject currentApplication){
		IJavaProject javaProject = getCurrentJavaProject(currentApplication);
		try {
			javaProject.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			//pause between the refresh and the build
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			javaProject.getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Launches the application in debug mode, reusing the stored configuration when it still
	 * exists and creating one otherwise, then records the launch for getAppliLauncher.
	 */
	public static void executeApplicationLastStep(LyObject currentApplication, 
			String iniFilePath, 
			LySession session){
		try {
			IJavaProject javaProject = getCurrentJavaProject(currentApplication);
			// The ini path is made relative before use, but a reused configuration keeps the
			// arguments it was created with, so the path only takes effect when a new
			// configuration is created.
			iniFilePath = StudioUtils.getRelativePath(iniFilePath);
			ILaunchConfiguration  config = getCurrentLaunchConfiguration(currentApplication);
			if(config == null)
				config = createLaunchConfiguration(javaProject, iniFilePath, currentApplication);
			ILaunch launch = config.launch("debug", null);
			addLauncherElements(launch);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Launches the screenshot generator.
	 * @param currentApplication
	 * @param iniFilePath
	 * @param session
	 * @param language
	 * @return the ILaunch, or null on failure
	 */
	public static Object executeApplicationScreenShotLastStep(LyObject currentApplication, 
			String iniFilePath, 
			LySession session,
			String language){
		// A new screenshot configuration is created on every call; the launch is returned as an
		// Object and is not recorded in _launchers, so stopCurrentApplication never sees it, while
		// isTerminated and deleteLaunch accept it.
		try {
			IJavaProject javaProject = getCurrentJavaProject(currentApplication);
			ILaunchConfiguration config = createScreenShotLaunchConfiguration(javaProject, iniFilePath, currentApplication, language);
			ILaunch launch = config.launch("debug", null);
			return launch;
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Deletes the application's launch configuration and then its project, including content, with
	 * force; nothing happens unless a project name is stored, and the stored name and memento stay
	 * on the application object.
	 */
	public static void deleteProject(LyObject currentApplication){
		String eclipseProject = (String) currentApplication.getValue("application_project_eclipse");
		String eclipseLauncher = (String) currentApplication.getValue("application_conf_eclipse");
		if(eclipseProject != null){
			try {
				if(eclipseLauncher != null){
					ILaunchConfiguration config = getCurrentLaunchConfiguration(currentApplication);
					if(config != null)
						config.delete();
				}
				// If the named project no longer exists, getCurrentJavaProject creates a new one
				// here, which the next lines then delete.
				IJavaProject javaProject = getCurrentJavaProject(currentApplication);
				IProject project = javaProject.getProject();
				if(project.exists())
					project.delete(true, true, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the newest launch that is still running and shortens _launchers to the entries
	 * before it; returns null when there are no launches, and clears the vector when every launch
	 * has terminated.
	 */
	public static ILaunch getAppliLauncher(){
		if(_launchers == null)
			return null;
		int length = _launchers.size() - 1;
		// Skips terminated launches from the end, e.g. with [A running, B running, C terminated]
		// the index stops at B.
		while(length >= 0 && _launchers.get(length).isTerminated()){
			length --;
		}
		if(length >= 0){
			ILaunch currentLaunch = _launchers.get(length);
			// Removes every entry from the end down to and including the returned launch, so in
			// that example B and C go and only A remains; the same launch is handed out only once.
			for(int i = _launchers.size() - 1; i >= length; i --){
				_launchers.remove(i);
			}
			return currentLaunch;
		}else{
			_launchers.removeAllElements();
			return null;
		}
	}
	
	/**
	 * Creates the vector on the first call and appends the launch, so the newest launch is always
	 * last.
	 */
	public static void addLauncherElements(ILaunch launch){
		if(_launchers == null)
			_launchers = new Vector<ILaunch>();
		_launchers.addElement(launch);
	}
	
	/**
	 * Terminates the newest running launch recorded in _launchers; returns false when there is
	 * none or when termination throws a DebugException.
	 */
	public static boolean stopCurrentApplication(){
		try {
			ILaunch appliLauncher = getAppliLauncher();
			if(appliLauncher == null)
				return false;
			appliLauncher.terminate();
			return true;
		} catch (DebugException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Runs a clean build of the current project; true only means no CoreException was thrown,
	 * since compile errors are reported as markers, which hasBuildState checks.
	 */
	public static boolean buildProject(LyObject currentAppli){
		try {
			IJavaProject javaProject = getCurrentJavaProject(currentAppli);
			IProject project = javaProject.getProject();
			project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
			return true;
		} catch (CoreException e) {
			return false;
		}
	}
	
	
	/**
	 * Refreshes and fully builds the project when it exists, then waits a second in every case.
	 */
	public static void refreshCurrentProject(LyObject currentAppli){
		IJavaProject javaProject = getCurrentJavaProject(currentAppli);
		try {
			if(javaProject != null) {
				javaProject.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
				javaProject.getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);
			}
			//pause after the refresh and the build
			try {
				Thread.sleep(1000);


			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Brings the studio's library_cls objects in line with the library entries on the project's
	 * raw classpath, then fetches the studio class loader again and returns it; returns null when
	 * the studio application is missing or when any step throws.
	 */
	public static ApplicationClassLoader refreshClassLoader(LyObject currentAppli){
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		if(studio == null){
			return null;
		}
		LyDataSession sessionStudio = studio.getCurrentSession();
		ApplicationClassLoader classLoaderStudio = 
			ApplicationClassLoader.getClassLoader(sessionStudio, false);
		try {
			//get entries of current project
			IJavaProject javaProject = getCurrentJavaProject(currentAppli);
			IClasspathEntry[] resolvedClassPath = 
				javaProject.getResolvedClasspath(true);
			URL[] resolvedUrls = new URL[resolvedClassPath.length];
			int ne = resolvedClassPath.length;
			int nu = 0;
			int nl = 0;
			int nw = 0;
			int nws = 0;
			// Resolved entries are turned into file URLs so their paths can be compared with the
			// raw entries below.
			for(int i = 0; i < ne; i ++){
				resolvedUrls[i] = resolvedClassPath[i].getPath().toFile().toURL();
			}
			IClasspathEntry[] rawClassPath = 
				javaProject.getRawClasspath();
			IClasspathEntry rawEntry = null;
			URL resolvedUrl = null;
			nl = rawClassPath.length;
			nu = resolvedUrls.length;
			
			Vector<IPath> rawLibraries = new Vector<IPath>();
			
			LyClassInfo library_cls = studio.getClassInfo("library_cls");
			LyClassWorkSpace libraries = new LyClassWorkSpace(sessionStudio, library_cls,false);
			Library_cls lib = null;
			nws = libraries.getSize();
			// LY_LEON_DIR is normalised to forward slashes without a trailing slash, e.g.
			// "C:\leon\" becomes "C:/leon", so getCleanPath gets one consistent form.
			LyEnvironment env = sessionStudio.getEnvironment();
			String leonDir = env.getEnv("LY_LEON_DIR");
			leonDir = leonDir.replace('\\', '/');
			if(leonDir.endsWith("/"))
				leonDir = leonDir.substring(0, leonDir.length()-1);
			// Every raw library entry is remembered in rawLibraries for the deletion pass and
			// compared both with the resolved paths and with the existing library objects.
			for(int i = 0; i < nl; i ++){
				rawEntry = rawClassPath[i];
				if(rawEntry.getEntryKind() == IClasspathEntry.CPE_LIBRARY){
					rawLibraries.addElement(rawEntry.getPath());
					int j = 0;
					for(j = 0; j < nu; j ++){
						resolvedUrl = resolvedUrls[j];
						File resolvedFile = new File(resolvedUrl.getFile());
						if(resolvedFile.getPath().replace('\\', '/').equals(rawEntry.getPath().toString()))
							break;
					}
					// When no resolved path matches, the loop ran to the end, and a library is
					// created from the path cleaned against the leon directory.
					if(j == nu){
						createLibrary(LibrariesUtils.getCleanPath(leonDir, rawEntry.getPath().toString()));
					}
					int k = 0;
					// nws was read before this loop, so libraries created inside it are not part
					// of these comparisons.
					for(k = 0; k < nws; k ++){
						lib = (Library_cls)
							libraries.getObject(k);
						String libPath = lib.getLibrary_filepath();
						File libFile = new File(libPath);
						if(libFile.getPath().replace('\\', '/').equals(
								rawEntry.getPath().toString().replace('\\', '/'))){
							break;
						}
					}
					// When no library object has this path, a library is created from the path
					// cleaned against the leon directory and LEON_LIB_DIR.
					if(k == nws){
						createLibrary(LibrariesUtils.getCleanPath(leonDir, rawEntry.getPath().toString(), LibrariesUtils.LEON_LIB_DIR));
					}
				}
			}
			
			// The size is read again before the deletion pass.
			nw = libraries.getSize();
			IPath rawEntryPath = null;
			nl = rawLibraries.size();
			for(int i = 0; i < nw; i ++){
				lib = (Library_cls)libraries.getObject(i);
				String libraryId = lib.getLibrary_filepath();
				File libFile = new File(libraryId);
				// Only .jar and .zip library objects are candidates for deletion; one is deleted
				// when no raw library entry has its path.
				if(libraryId.endsWith(".zip") || libraryId.endsWith(".jar")){
					int j = 0;
					for(j = 0; j < nl; j ++){
						rawEntryPath = rawLibraries.get(j);
						if(libFile.getPath().replace('\\', '/').equals(
								rawEntryPath.toString().replace('\\', '/')))
							break;
					}
					if(j == nl){
						libraries.getObject(i).delete();
					}
				}
			}
			// The class loader is fetched again after the library objects have changed and
			// returned.
			classLoaderStudio = 
				ApplicationClassLoader.getClassLoader(sessionStudio, false);
			return classLoaderStudio;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Removes the first raw classpath entry whose path equals the library's file path, comparing
	 * both with backslashes turned into slashes; returns true when the library is null or not on
	 * the classpath, false when no application is current or the JDT model throws.
	 */
	public static boolean deleteLibFromJavaProjectClasspath(Library_cls libToRemove){
		try {
			if(libToRemove == null)
				return true;
			String path = libToRemove.getLibrary_filepath();
			LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
			if(currentAppliId == null)
				return false;
			LyObject currentAppli = currentAppliId.getLogicalObject();
			IJavaProject javaProject = getCurrentJavaProject(currentAppli);
			IClasspathEntry[] entries = javaProject.getRawClasspath();
			int size = 0;
			if(entries != null)
				size = entries.length;
			int i = 0;
			IClasspathEntry entry = null;
			int index = -1;
			for(i = 0; i < size; i ++){
				entry = entries[i];
				if(LyString.replace(path, "\\", "/").equals(
						LyString.replace(entry.getPath().toString(), "\\", "/"))){
					index = i;
					break;
				}
			}
			if(index == -1){
				return true;
			}else{
				// The array is copied around the removed index, e.g. four entries with a match at
				// 1 give [e0, e2, e3].
				int newSize = size - 1;
				IClasspathEntry[] newEntries = new IClasspathEntry[newSize];
				for(i = 0; i < index; i ++){
					newEntries[i] = entries[i];
				}
				for(i = index; i < newSize; i ++){
					newEntries[i] = entries[i+1];
				}
				javaProject.setRawClasspath(newEntries, null);
			}
			return true;
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Appends a library entry for the library's file path to the project's raw classpath unless an
	 * entry with the same slash-normalised path is already there; returns false for a null
	 * library, when no application is current, or on a JDT model failure.
	 */
	public static boolean addLibToJavaProjectClasspath(Library_cls libToAdd){
		try {
			if(libToAdd == null)
				return false;
			String path = libToAdd.getLibrary_filepath();
			LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
			if(currentAppliId == null)
				return false;
			LyObject currentAppli = currentAppliId.getLogicalObject();
			IJavaProject javaProject = getCurrentJavaProject(currentAppli);
			IClasspathEntry[] entries = javaProject.getRawClasspath();
			int size = 0;
			if(entries != null)
				size = entries.length;
			int i = 0;
			IClasspathEntry entry = null;
			IClasspathEntry[] newEntries = new IClasspathEntry[size+1];
			boolean libInEntries = false;
			for(i = 0; i < size; i ++){
				entry = entries[i];
				if(LyString.replace(path, "\\", "/").equals(
						LyString.replace(entry.getPath().toString(), "\\", "/"))){
					libInEntries = true;
					break;
				}
				// Entries are copied while searching; a match stops the copy and leaves the
				// classpath unchanged, otherwise the last slot is left for the new entry, e.g.
				// [e0, e1] becomes [e0, e1, lib].
				newEntries[i] = entry;
			}
			if(!libInEntries){
				// The entry has no source attachment.
				entry = JavaCore.newLibraryEntry(new Path(path), null, null);
				newEntries[size] = entry;
				javaProject.setRawClasspath(newEntries, null);
			}
			return true;
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Creates a library_cls object whose library_id is the path with forward slashes and whose
	 * library_applicationPath and library_dynamic fields are both 0; paths not ending in .zip or
	 * .jar are ignored, and the call does nothing when the studio application is absent.
	 */
	public static void createLibrary(String pathLibrary){
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		if(studio == null){
			return;
		}
		try {
			LyClassInfo library_cls = studio.getClassInfo("library_cls");
			LyFieldInfo library_id = library_cls.getFieldInfo("library_id");
			LyFieldInfo library_appliPath = library_cls.getFieldInfo("library_applicationPath");
			LyFieldInfo library_dynamic = library_cls.getFieldInfo("library_dynamic");
			LyObject library = (LyObject)library_cls.newInstance();
			//only .jar or .zip files are taken as libraries
			if(!pathLibrary.endsWith(".zip") && !pathLibrary.endsWith(".jar")){ //NOI18N
				return;
			}
			library.setValue(library_id, pathLibrary.replace('\\', '/'));
			library.setValue(library_appliPath, new Short("0")); //NOI18N
			library.setValue(library_dynamic, new Short("0")); //NOI18N
			library.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists the entries of lib/leon.jar under the plugin location whose last path segment starts
	 * with name and ends with ".properties", e.g. name "messages" matches
	 * "a/b/messages_fr.properties"; returns the full entry names, an empty list when none match,
	 * or null when the jar cannot be read.
	 */
	public static List<String> getFileResources(String name){
		List<String> filesToLoad = new ArrayList<String>();
		try {
			String location = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
			
			JarFile jarFile = new JarFile(new File(
					location+File.separator+LIB_DIR+File.separator+LEON_JAR));
		    Enumeration<JarEntry> entries = jarFile.entries();
		    
		    while(entries.hasMoreElements()){
		    	String object = entries.nextElement().toString();
		    	String tmp = object;
		    	if(object.indexOf("/") != -1){
		    		tmp = object.substring(object.lastIndexOf("/")+1, object.length());
		    	}
		    	if(tmp.startsWith(name) && tmp.endsWith(".properties")) {
		    		filesToLoad.add(object);
		    	}
		    }
		    jarFile.close();
		    return filesToLoad;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Copies into the WAR every entry of the named plugin jar whose name ends with one of the
	 * ";"-separated extensions in filter, e.g. "properties;xml"; a name without ".jar" gets it
	 * appended, and names on the exclusion list are skipped entirely.
	 */
	public static void addLeonDirToWar(ZipOutputStream war, String filter, String jarName){
		
		if(!jarName.endsWith(".jar"))
			jarName += ".jar";
		
		for(int j = 0; j < _libToExclude.length; j ++){
			if(_libToExclude[j].equals(jarName))
				return;
		}
		
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		
		String[] extensions  = (String[])null; 
		if(filter != null){
			extensions = LyString.stringToList(filter, ";");
		}
		try{
			String location = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");

			// The jar is located by joining the plugin location and the jar name with no separator
			// between them.
			JarFile jarFile = new JarFile(new File(location+jarName));
			try{
		    Enumeration<JarEntry> entries = jarFile.entries();
		    while(entries.hasMoreElements()){
		    	ZipEntry zipEntry = entries.nextElement();
		    	String name = zipEntry.getName();
		    	for(int i = 0; i < extensions.length; i ++){
			    	String extension = "."+extensions[i];
		    		if(name.endsWith(extension)){
						byte[] buf = new byte[1024];
						int len;
						try{
							// ZipOutputStream throws a ZipException for, among other cases, an
							// entry name already written to the WAR; such entries are logged as a
							// warning and skipped.
							war.putNextEntry(new ZipEntry(name));
						}catch(ZipException e){
							studio.getEnvironment().logWarning(e.getMessage());
							continue;
						}
						// The bytes come from the studio class loader's resource of the same name,
						// not from the jar being scanned, and are copied in 1 KB chunks.
						InputStream is = studio.getClassLoader().getResourceAsStream(name);
						try{
							while ((len = is.read(buf, 0, buf.length)) != -1) {
								war.write(buf, 0, len);
							}
						}finally{
							is.close();
						}
						war.closeEntry();
		    		}
		    	}
		    }
			}finally{
				// The jar is closed in every case; other failures are printed and end the copy.
				jarFile.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a library classpath entry for <plugin location>/lib/<name> with no source attachment;
	 * whether the file exists is not checked.
	 */
	public static IClasspathEntry getJarEntry(String name){
		String location = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
		
		File addsOnLeonJar = 
			new File(location+
					File.separator+
					LIB_DIR+
					File.separator+
					name);
		Path swt = new Path(addsOnLeonJar.toString());
		IClasspathEntry entrySwt = JavaCore.newLibraryEntry(swt, null, null);
		return entrySwt;
	}
	
	/**
	 * Picks the SWT directory by operating-system code and returns a library entry for the first
	 * regular file in it whose name contains ".jar", in File.listFiles order; returns null when
	 * there is none.
	 */
	public static IClasspathEntry getSwtJar(){
		String swtDirectory = null;
		if(LyEnvironment.isOperatingSystem((short) 2)){
			swtDirectory = SWT_LINUX;
		}else if(LyEnvironment.isOperatingSystem((short) 7)){
			swtDirectory = SWT_MAC;
		}else{
			swtDirectory = SWT_WIN;
		}
		String location = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
		
		File file = 
			new File(location+
					File.separator+
					LIB_DIR+
					File.separator+swtDirectory);
		File swtJar = null;
		for(int i = 0; i < file.listFiles().length; i ++){
			swtJar = file.listFiles()[i];
			if(swtJar.isFile() && swtJar.getName().indexOf(".jar") != -1){
				Path swt = new Path(swtJar.toString());
				IClasspathEntry entrySwt = JavaCore.newLibraryEntry(swt, null, null);
				return entrySwt;
			}
		}
		return null;
	}
	
	/**
	 * Returns the SWT directory under the plugin location for the current operating system when it
	 * exists, otherwise null; createScreenShotLaunchConfiguration uses it as java.library.path.
	 */
	public static String getSwtDll(){
		String swtDirectory = null;
		if(LyEnvironment.isOperatingSystem((short) 2)){
			swtDirectory = "/"+SWT_LINUX;
		}else if(LyEnvironment.isOperatingSystem((short) 7)){
			swtDirectory = "/"+SWT_MAC;
		}else{
			swtDirectory = "/"+SWT_WIN;
		}
		String location = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
		
		File file = 
			new File(location+swtDirectory);
		if(file.exists()){
			return file.toString();
		}
		return null;
	}
	
	/**
	 * Returns the project name when any JDT problem marker anywhere in the project (exact type,
	 * subtypes excluded) has error severity, and null when there are none, when all are warnings
	 * or infos, or when the markers cannot be read.
	 */
	public static String hasBuildState(IJavaProject javaProject){
		try {
			IMarker[] markers = 
				javaProject.getProject().findMarkers(
						"org.eclipse.jdt.core.problem", 
						false, 
						IResource.DEPTH_INFINITE);
			if(markers == null || markers.length == 0){
				return null;
			}
			for(int i = 0; i < markers.length; i ++){
				Integer severity = (Integer)markers[i].getAttribute(IMarker.SEVERITY);
				if(severity != null && severity.intValue() == IMarker.SEVERITY_ERROR){
					return javaProject.getProject().getName();
				}
			}
			return null;
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Anything that is not an ILaunch, null included, counts as terminated, so callers can pass
	 * the Object returned by executeApplicationScreenShotLastStep directly.
	 */
	public static boolean isTerminated(Object obj){
		if(obj instanceof ILaunch){
			ILaunch launch = (ILaunch) obj;
			return launch.isTerminated();
		}
		return true;
	}
	
	/**
	 * Deletes the saved configuration behind the launch without terminating the launch; other
	 * objects are ignored and a CoreException is only printed.
	 */
	public static void deleteLaunch(Object obj){
		if(obj instanceof ILaunch){
			ILaunch launch = (ILaunch) obj;
			try {
				launch.getLaunchConfiguration().delete();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}
}
