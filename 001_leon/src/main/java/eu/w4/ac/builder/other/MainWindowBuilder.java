/*
 * Extends the main window's menu bar with documentation, tutorial and application-management
 * actions, except in the lite studio mode. Tutorial, user manual, roadmap and porting actions are
 * added only if hasFiles finds their language-specific file under the leon directory. That
 * directory is resolved once and cached in a static field shared by all instances.
 * buildRecentfileMenu then inserts an open-application submenu after the file menu's
 * create-application item if the submenu is not already there, and refills it with one item per
 * application on every call.
 */
package eu.w4.ac.builder.other;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ShowTutorialCommand;

import java.io.File;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.control.builder.LyCompoundAreaBuilder;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;

public class MainWindowBuilder extends LyCompoundAreaBuilder {

	/**
	 * Shared by all instances and calls. It is computed from the first action passed to hasFiles
	 * and never reset.
	 */
	private static String leonDir = null;

	public MainWindowBuilder(LyController parent) {
		super(parent);
	}

	
	/**
	 * Returns true only if the action's data holds a file path for the current language and that
	 * path, joined under the leon directory, exists; "fr" picks FILE_FR and any other language
	 * picks FILE_EN. Example: leon dir "/opt/leon/" and FILE_EN "doc\guide.pdf" give
	 * "/opt/leon/doc/guide.pdf" where the separator is '/'.
	 */
	private boolean hasFiles(LyAction action) {
		if (leonDir == null) {
			leonDir = ShowTutorialCommand
					.getLeonDir(action.getEnvironment());
			// The trailing separator is dropped so the join below adds exactly one.
			if (leonDir.endsWith("/") || leonDir.endsWith("\\")) {
				leonDir = leonDir.substring(0, leonDir.length() - 1);
			}
			String osName = System.getProperty("os.name");
			// Example: on Windows, "/C:/leon" becomes "C:/leon".
			if (osName.indexOf("Windows") >= 0 && leonDir.startsWith("/")
					|| leonDir.startsWith("\\")) {
				leonDir = leonDir.substring(1,  leonDir.length());
				}
		}
		String lg = action.getEnvironment().getLanguage();
		File docFile = null;
		{
			String file = null;
			if (lg.equals("fr"))
				file = (String) action.getData("FILE_FR");
			else
				file = (String) action.getData("FILE_EN");
			if (file != null) {
				file = file.replace("\\", File.separator).replace("/",
						File.separator);
				String fileName = new StringBuilder(leonDir)
						.append(File.separator).append(file).toString();
				docFile = new File(fileName);
			}
		}
		if (docFile != null && docFile.exists())
			return true;
		return false;
	}
	
	@Override
	public void completeMenuBar(LyMenuBar menuBar, int level) {
		
		// In lite mode the menu bar is left as it is, without even the inherited items.
		if (SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE))
			return;
			
		super.completeMenuBar(menuBar, level);
		
		// Actions are collected in this order and added in one addMenuItems call. The four
		// documentation actions for data model, views model, generic actions and javadoc are added
		// without a file check.
		LyInfoList<LyAction> actions = new LyInfoList<LyAction>();
		
		LyAction showQuickstart = _parent.getApplication().getAction("show_tutorial_quickstart");
		LyAction showSample = _parent.getApplication().getAction("show_tutorial_sample");
		// Each action passed to hasFiles must exist, because hasFiles reads its environment and
		// data without a null check.
		if (hasFiles(showQuickstart))
		 actions.addInfo(showQuickstart);
		if (hasFiles(showSample))
		 actions.addInfo(showSample);
		
		LyAction dataModel = _parent.getApplication().getAction("show_leon_doc_leon_dtd");
		LyAction genericActions = _parent.getApplication().getAction("show_leon_doc_leon_xml");
		LyAction viewsModel = _parent.getApplication().getAction("show_leon_doc_views_dtd");
		LyAction javaDoc = _parent.getApplication().getAction("show_leon_doc_javadoc");
		LyAction studioDoc = _parent.getApplication().getAction("show_studio_user_manual");
		actions.addInfo(dataModel);
		actions.addInfo(viewsModel);
		actions.addInfo(genericActions);
		actions.addInfo(javaDoc);
		if (hasFiles(studioDoc))
		 actions.addInfo(studioDoc);
		LyAction porting = _parent.getApplication().getAction("show_new_version_porting");
		LyAction roadmap = _parent.getApplication().getAction("show_roadmap");
		if (hasFiles(roadmap))
		 actions.addInfo(roadmap);
		if (hasFiles(porting))
		 actions.addInfo(porting);
		
		
		// Create application action
		LyAction createApplicationAction = _parent.getApplication().getAction("specificCreateAppli");
		actions.addInfo(createApplicationAction);
		
		// Save application action
		LyAction saveApplicationAction = _parent.getApplication().getAction("save_application");
		actions.addInfo(saveApplicationAction);
		
		// Close application action
		LyAction closeApplicationAction = _parent.getApplication().getAction("closeCurrentAppli");
		actions.addInfo(closeApplicationAction);
		
		// Import application action
		LyAction importAction = _parent.getApplication().getAction("import_application");
		actions.addInfo(importAction);
		
		// Location management action
		LyAction show_locations = _parent.getApplication().getAction("show_locations");
		actions.addInfo(show_locations);
		
		// Application management action
		LyAction applications = _parent.getApplication().getAction("applicationMngt");
		actions.addInfo(applications);
		
		addMenuItems(menuBar, actions);
		
		// The recent-file menu is built after addMenuItems so the file menu and its
		// create-application item already exist.
		buildRecentfileMenu(menuBar);
	
		// add separator
		LyMenu menu = (LyMenu)menuBar.getComponentByLabel(importAction.getMenu());
		if(menu != null) {
			menu.addSep();
		}
	}
	
	
	/**
	 * Building the recent files menu, action and menu items
	 * Must be called after the creation of file Menu
	 */
	public void buildRecentfileMenu(LyMenuBar menuBar) {
		// retrieve file menu
		LyMenu fileMenu = (LyMenu)menuBar.getComponentByLabel("LY_MENU_FILE");
		// open application action
		LyAction openAction = _parent.getApplication().getAction("select_application");
		// import BF Store action
		LyAction importBFStoreAction = _parent.getApplication().getAction("import_bfstore_appli");
		
		// The submenu is looked up by its label, so once it is inserted, later calls reuse it and
		// only refresh its application items.
		LyMenu recentFile = (LyMenu)menuBar.getComponentByLabel("ACT_OPEN_APPLICATION");
		
		if(recentFile == null) { 
			
			// build the menu 
			recentFile = new LyMenu("ACT_OPEN_APPLICATION");
			recentFile.setId(openAction.getId());
			recentFile.setController(_parent.getId());
			
			// Build the select action item
			LyItem item = buildItem(openAction);
			// add the separator and the item
			recentFile.addSep();
			// The separator goes in before the open item, so application items later inserted at
			// index 0 sit above both.
			recentFile.addItem(item);
			
			// add import BF store action item
			if (_parent.getSession().validateAction(importBFStoreAction, _parent)) {
				// The store import item is added only when the session validates that action for
				// the parent controller.
				item = buildItem(importBFStoreAction);
				recentFile.addItem(item);
			}
			
			// get the number of children of the fileMenu
			int nbChild = fileMenu.getChildCount();
			
			// After "Create application" item, insert the menu
			for(int i = 0; i < nbChild; i++) {
				// The new submenu goes right after the item whose id is specificCreateAppli; if
				// the file menu has no such item, the submenu is built but not inserted.
				LyComponent child = fileMenu.getChild(i);
				if(child instanceof LyItem && "specificCreateAppli".equals(((LyItem)child).getId())) {
					fileMenu.insertMenu(recentFile, i+1);
					break;
				}
			}
			
		}
		// refresh the application items
		LyApplication application = _parent.getApplication();
		// Applications are listed through the notTempApplication filter, using the class's own
		// sort.
		LyFilter filter = (LyFilter) application.getInfo("notTempApplication");
		// get the class info of application
		LyClassInfo applicationCls = application.getClassInfo("application_cls");
		// get all applications
		LyClassWorkSpace applicationsList = new LyClassWorkSpace(
				_parent.getSession(), applicationCls, filter,
				applicationCls.getSort(), false);
		// get the number of application
		int nbApplication = applicationsList == null ? 0 : applicationsList.getSize();
		
		// clear previous applications
		int nbElement = recentFile.getChildCount();
		// Removal runs from the last child down, so removing an item does not shift the indexes
		// still to visit. Only items whose id starts with OPEN_APPLI_ are removed.
		for(int i = nbElement - 1; i >= 0; i--) {
			if(recentFile.getChild(i) instanceof LyItem) {
				LyItem appliItem = (LyItem)recentFile.getChild(i);
				if(appliItem.getId().startsWith("OPEN_APPLI_")) {
					recentFile.removeItem(appliItem);
				}
			}
		}
		
		// For each application create a menu item
		for(int i = nbApplication - 1; i >= 0; i--) {
			// Each application is inserted at index 0 while iterating backwards, so the menu ends
			// up in workspace order. For applications A, B, C, C goes in first, then B and A ahead
			// of it.
			LyObject appli = applicationsList.getObject(i);
			// The item id is OPEN_APPLI_ followed by the application id, the prefix the clearing
			// loop matches on.
			LyItem appliItem = new LyItem("OPEN_APPLI_" + appli.getId(), appli.getName());
			appliItem.setController(_parent.getId());
			appliItem.setEnabled(true);
			appliItem.setImage("IMG_APPLICATION");
			recentFile.insertItem(appliItem, 0);
		}
		
	}
	

}
