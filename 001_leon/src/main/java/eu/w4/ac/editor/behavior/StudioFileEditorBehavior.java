/*
 * Resolves file locations and keeps the text editor in step with the object selected in the studio
 * model. getFileUrl turns a string into a URL, first as an absolute URL and then as a path under
 * the current application's base directory; getFileInputStream builds on it and falls back to the
 * application class loader. updateCurrentContext maps one selected object to its XML file through
 * the recursive getXmlFileFromObject, records both in the two context fields, opens the file and
 * moves the selection, and computeEditorName later reads the stored file name. openInBrowser hands
 * a URL to an external browser or to the view manager.
 */
package eu.w4.ac.editor.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.command.ProcessLauncher;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.sorts.Sort_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.editor.behavior.FileEditorBehavior;
import eu.w4.editor.controller.FileEditorController;
import eu.w4.editor.viewers.XmlEditorUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import leon.control.LyShowUrlController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

/**
 * @see eu.w4.editor.behavior.FileEditorBehavior
 * 
 * When editing a file, behaves considering it is an Action Composer XML file.
 */
public class StudioFileEditorBehavior extends FileEditorBehavior {

	/**
	 * Contains current context object if any<br>
	 * Instances stored, for example:
	 * <ul>
	 * <li> null
	 * <li> eu.w4.ac.src.infos.Info_cls
	 * <li> eu.w4.ac.src.fields.Fieldinfo_cls
	 * <li> eu.w4.ac.src.actions.Action_base_cls
	 * </ul>
	 */
	protected LyObject _currentContextObject = null;
	/**
	 * Contains the XML file of the current context object if any
	 */
	protected String _currentContextObjectFile = null;

	/**
	 * Returns the parsed URL when the string is already one; otherwise the string is treated as a
	 * relative path under application_base_directory, and null means no such file exists there.
	 */
	@Override
	public URL getFileUrl(LyShowUrlController controller, String url,
			LyEnvironment environment, boolean show_error) {
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			u = null;
		}
		if (u != null) {
			return u;
		}
		// Try to load file from application_base_directory
		LyObjectId obj = SessionBehavior.getCurrentApplication();
		LyObject app = obj.getLogicalObject();
		String s = (String) app.getValue("application_base_directory");
		// Drops one trailing separator from the base and one leading separator from the path
		// before joining with File.separator; e.g. base "/apps/demo/" and url "/forms/a.xml"
		// become "/apps/demo" + separator + "forms/a.xml".
		if (s.endsWith("\\") || s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		if (url.startsWith("\\") || url.startsWith("/")) {
			url = url.substring(1);
		}
		s = s + File.separator + url;
		File file = new File(s);
		if (file.exists()) {
			try {
				URL u2 = file.toURL();
				return u2;
			} catch (MalformedURLException e) {
				// Failure to form the URL is always logged, but shown to the user only when
				// show_error is set.
				String msg = environment.getMessage("LY_ER_FILE", s);
				if (show_error) {
					controller.showError(msg);
				}
				environment.logError(msg);
				environment.writeException(e);
				return null;
			}
		}
		return null;
	}

	
	@Override
	public InputStream getFileInputStream(LyShowUrlController controller, String url,
			LyEnvironment environment, boolean show_error) {
		// Error display is turned off here because a miss is not final: the classpath lookup below
		// is tried next.
		URL url2 = this.getFileUrl(controller, url, environment, false);
		if (url2 == null) {
			environment.logTrace("File URL not found :"+ url);
			environment.logTrace("Try from classpath.");
			// The session's application class loader is used for the lookup, and whatever the
			// environment returns is passed back directly, without calling the base class.
			ApplicationClassLoader cl = ApplicationClassLoader.getClassLoader(controller.getSession(), true);
			InputStream is = environment.getResourceAsStream(url, cl);
			return is;
		}
		try {
			URLConnection uc = url2.openConnection();
			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setUseCaches(false);
			return uc.getInputStream();
		} catch (IOException e) {
			String msg = environment.getMessage("LY_ER_FILE", url);
			if (show_error) {
				controller.showError(msg);
			}
			environment.logError(msg);
			environment.writeException(e);
		}

		// Reached only when opening the connection fails; after logging, the base class gets a
		// final attempt with the original url.
		return super.getFileInputStream(controller, url, environment, show_error);
	}

	@Override
	public void updateCurrentContext(FileEditorController controller,
			LyObjectList new_context) {
		// A null or empty selection, like a multi-selection below, returns early and leaves the
		// previous context and open file untouched.
		if (new_context == null || new_context.getSize() == 0) {
			return;
		}
		
		// candidate of currentContext object
		LyObject currentObject = null;
		if (new_context.getSize() == 1) {
			currentObject = new_context.getObject(0);
		} else {
			// Multi-selection: do nothing.
			return;
		}

		// Get associated XML file, that is the current context
		String file = this.getXmlFileFromObject(currentObject);
		// The context fields are updated before the file is opened, so computeEditorName reports
		// the new file (or nothing) even if setCurrentFile then fails.
		_currentContextObject = currentObject;
		_currentContextObjectFile = file;
		if (file == null) {
			// An object with no associated file clears the editor.
			controller.setCurrentFile(null);
			return;
		}

		boolean ok = controller.setCurrentFile(file);
		if (!ok) {
			return;
		}
		if (_currentContextObject == null) {
			return;
		}
		
		// Info objects are located by their info id as an XML id definition; other objects, such
		// as model tree nodes, instead get the first occurrence of their section keyword selected.
		if (_currentContextObject instanceof Info_cls) {
		    // Search for XML Id
			String id = ((Info_cls) _currentContextObject).getInfo_id();
			XmlEditorUtils.searchXmlIdDefinition(controller, id);
		} else {
			LyClassInfo clsTreeAction = controller.getClassInfo("modeltree_action_cls");
			LyClassInfo clsTreeField = controller.getClassInfo("modeltree_field_cls");
			LyClassInfo clsTreeFilter = controller.getClassInfo("modeltree_filter_cls");
			LyClassInfo clsTreeSort = controller.getClassInfo("modeltree_sort_cls");
	
			String toFind = null;
			LyClassInfo currentClass = _currentContextObject.getClassInfo();
			// Select the specified elements
			if (currentClass.inheritsFrom(clsTreeAction) || currentClass.equals(clsTreeAction)) {
				toFind = "ACTIONS";
			} else if (currentClass.inheritsFrom(clsTreeField) || currentClass.equals(clsTreeField)) {
				toFind = "FIELDS";
			} else if (currentClass.inheritsFrom(clsTreeFilter) || currentClass.equals(clsTreeFilter)) {
				toFind = "FILTERS";
			} else if (currentClass.inheritsFrom(clsTreeSort) || currentClass.equals(clsTreeSort)) {
				toFind = "SORTS";
			}
			if (toFind != null) {
				// The search starts at offset 0; -1 means not found and leaves the selection as it
				// was. If "FIELDS" is found at offset 120, offsets 120 to 126 are selected.
				int pos = controller.search(0, toFind, true, false, false);
				if (pos!=-1) {
					controller.select(pos, pos + toFind.length());
				}
			}
		}
		
	}

	@Override
	public String computeEditorName(FileEditorController controller) {
		// Uses the file recorded by the last single selection, or an empty name when that
		// selection had no file.
		if (_currentContextObjectFile!=null) {
			return _currentContextObjectFile;
		}
		return "";
	}

	@Override
	public void openInBrowser(FileEditorController controller, String url) {
		LyEnvironment env = controller.getEnvironment();
		String browser = env.getEnv("BROWSER");
		String viewer = env.getEnv("LY_VIEWER_TYPE");
		// A missing or blank BROWSER variable sends the URL to the view manager for the SWT and
		// ECLIPSE viewer types, and otherwise reports that no browser is configured.
		if (browser == null || browser.trim().length()==0) {
			if (viewer.equals("SWT") || viewer.equals("ECLIPSE")) {
				LyViewManager vm = (LyViewManager)env.getViewManager();
				vm.showLocation(null, url, true);
				return;
			}
			SessionBehavior.showError(
					env.getMessage("MSG_NO_BROWSER")
					);
			return;
		}
		// A BROWSER value must name an existing file; that program is then launched with the URL
		// as its argument.
		File f = new File(browser);
		if (!f.exists()) {
			SessionBehavior.showError(
					env.getMessage("MSG_BROWSER_NOT_FOUND")
					);
			return;
		}

		String[] rawCmd= (String[])null;
		// 7 identifies Mac OS
		if (!LyEnvironment.isOperatingSystem((short) 7)) {
			rawCmd = new  String[] {browser,url};
		}
		else {
			// On Mac OS the browser path is passed to the open command instead of being run
			// directly.
			rawCmd = new  String[] {"open", browser,url};
		}
	    new ProcessLauncher(env,rawCmd, null, null, false);
	}
	
	/**
	 * Return the XML file name associated to an action object (An action can be defined from multiple sources)
	 * @param currentObject src action object
	 * @return a name of file which the parameter is defined in. Returns null, if no file is found.
	 */
	public String getXmlFileFromObject(LyObject currentObject) {
		if (currentObject == null) {
			return null;
		}
		// Current Application
		LyObjectId obj = SessionBehavior.getCurrentApplication();
		LyObject app = obj.getLogicalObject();
		// The application id is used to build every file name except the root project's.
		String applicationId = (String) app.getValue("application_id");

		if (currentObject instanceof Project_cls) {
			LyObjectId objProject = (LyObjectId) SessionBehavior.getCurrentSession()
			.getValue("$PROJECT");
			Project_cls rootproj = (Project_cls) objProject.getLogicalObject();
			// Only the session's $PROJECT object, the root project, takes the root project file
			// name; any other project gets a name built from the application id.
			if (currentObject.equals(rootproj)) {
				return StudioUtils.getRootProjectXmlFileName(app);
			}
			return StudioUtils.getXmlFileName(applicationId, (Project_cls)currentObject);
		} else if (currentObject instanceof Classinfo_cls) {
			return StudioUtils.getXmlFileName(applicationId, (Classinfo_cls)currentObject);
		} else if (currentObject instanceof Fieldinfo_cls) {
			LyObjectId parent = ((Fieldinfo_cls) currentObject).getInfo_parent();
			if (parent != null) {
				LyObject parentObject = parent.getLogicalObject();
				// A field directly under any project belongs to the root entities file; otherwise
				// it uses its parent's file.
				if (parentObject instanceof Project_cls) {
					return StudioUtils.getRootEntitiesXmlFile(applicationId);
				}
				return getXmlFileFromObject(parentObject);
			}
		} else if (currentObject instanceof Action_base_cls) {
			LyObjectId parentId = ((Action_base_cls) currentObject).getInfo_parent();
			LyObject parent = null;
			if (parentId != null) {
				parent = parentId.getLogicalObject();
			}
			
			if (parent != null) {
				if (parent instanceof Project_cls) {
					LyObjectId objProject = (LyObjectId) SessionBehavior.getCurrentSession()
					.getValue("$PROJECT");
					Project_cls rootproj = (Project_cls) objProject.getLogicalObject();
					// Only the root project's roota action maps to the navigation tree file; other
					// actions directly under a project go to the standard includes file when that
					// project's id is _leonStandardActions, and to the root entities file
					// otherwise.
					LyObjectId roota = rootproj.getProject_roota();
					if (roota != null) {
						Action_base_cls rootA = (Action_base_cls)roota.getLogicalObject();
						if (currentObject.equals(rootA)) {
							return StudioUtils.getNavigationTreeXmlFile(applicationId);
						}
					}
					
					if (((Project_cls)parent).getInfo_id().equals("_leonStandardActions")) {
						return StudioUtils.getStandardIncludesXmlFile();
					}
					return StudioUtils.getRootEntitiesXmlFile(applicationId);
				}
				return getXmlFileFromObject(parent);
			}
		} else if (currentObject instanceof Fieldtab_cls || currentObject instanceof Fieldgroup_cls) {
			// Tabs and groups have no file of their own and take their parent's; with no parent
			// they fall through to null.
			LyObjectId parentId = ((Info_cls) currentObject).getInfo_parent();
			LyObject parent = null;
			if (parentId != null) {
				parent = parentId.getLogicalObject();
			}
			if (parent != null) {
				return getXmlFileFromObject(parent);
			}
		} else if (currentObject instanceof Sort_cls) {
			LyObjectId parentId = ((Info_cls) currentObject).getInfo_parent();
			LyObject parent = null;
			if (parentId != null) {
				parent = parentId.getLogicalObject();
			}
			if (parent == null) {
				return null;
			}
			LyObjectId objProject = (LyObjectId) SessionBehavior.getCurrentSession()
			.getValue("$PROJECT");
			Project_cls rootproj = (Project_cls) objProject.getLogicalObject();
			// Unlike fields, a sort maps to the root entities file only when its parent is the
			// root project itself; a sort under another project takes that project's file.
			if (parent.equals(rootproj)) {
				return StudioUtils.getRootEntitiesXmlFile(applicationId);
			}
			return getXmlFileFromObject(parent);
		} else {
			// model tree objects...
			String classId = currentObject.getClassInfo().getId();
			// Model tree nodes are recognised by the class id prefix and follow modeltree_parent;
			// here the parent id is compared with the $PROJECT id instead of comparing the
			// objects.
			if (classId.startsWith("modeltree")) {
				LyValue val = currentObject.getFieldValue("modeltree_parent");
				LyObjectId parent = (LyObjectId) val.getValue();
				if (parent == null) {
					return null;
				}
				LyObjectId objProject = (LyObjectId) SessionBehavior.getCurrentSession()
				.getValue("$PROJECT");
				if (parent.equals(objProject)) {
					return StudioUtils.getRootEntitiesXmlFile(applicationId);
				}
				return getXmlFileFromObject(parent.getLogicalObject());
			}

		}

		// Objects whose parent could not be resolved, and classes not handled above, end here with
		// no file.
		return null;
	}
}
