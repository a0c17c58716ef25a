package eu.w4.ac.behavior.other;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import eu.w4.ac.command.ProcessLauncher;
import eu.w4.ac.command.SaveApplicationCommand;
import eu.w4.ac.command.StopApplicationCommand;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.peer.info.XMLInfoDataProvider;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.TypedField_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.tools.info2java.LyJavaWriter;
import eu.w4.ac.tools.properties.tools.PropertiesFilter;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.StudioUtils;
import eu.w4.documentation.specification.controller.DocumentationInputController;
import eu.w4.editor.controller.FileEditorController;
import java.io.IOException;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyOutlineController;
import leon.control.LyTabAreaController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyObjectInfo;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.view.setinterface.LyMessageAnswerInterface;

/**
 * Session behavior of the studio: keeps the views in step with the model tree selection, opens and
 * closes the current application, and builds ids for classes, filters, fields and actions.
 */
public class SessionBehavior extends LySessionBehavior implements LyMessageAnswerInterface {

	/** attribute for state of hasDocumentationController */
	protected boolean _hasDocumentationController;

	/** the session */
	public static LySession _session;

	/**
	 * Synchronized on the tree controller so that selection changes from one tree are applied one
	 * at a time. Eclipse and data composer modes push the selection to every known view; otherwise
	 * only the tab currently displayed is updated.
	 */
	public void classesTreeSelectionChanged(LyTreeController controller, LyObjectList selection) {
		synchronized (controller) {
			LyEnvironment env = controller.getEnvironment();
			// update controls for new selection (ECLIPSE Viewer and Data Composer)
			if (env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE") || env.testEnv("DATA_COMPOSER")) {
	
				// Any of these lookups may give null when the view is not open;
				// updateControllerContext returns at once in that case.
				LyAreaController ctrl = (LyAreaController) getControllerFromActionId("GBuilder");
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromActionId("studioModelWindow");
				updateControllerContext(ctrl, selection, false);
	
				ctrl = (LyAreaController) getControllerFromActionId("studioClassDiagram");
				updateControllerContext(ctrl, selection, false);
	
				ctrl = (LyAreaController) getControllerFromActionId("studioEditor");
				updateControllerContext(ctrl, selection, false);
	
				ctrl = (LyAreaController) getControllerFromId("fieldsTable",false);
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromId("_actionsTable",false);
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromId("routesEtEtapes",false);
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromId("documentation_tree_input",false);
				updateControllerContext(ctrl, selection, false);
	
			} else {
				// identify selected view
				LyDashboardController mainTabController = (LyDashboardController) getControllerFromActionId("studioMainTabs");
				if (mainTabController != null) {
					// get context for the selected action
					LyAreaController selectedTabController = mainTabController.getDisplayedAreaController();
					if (selectedTabController != null) {
						updateControllerContext(selectedTabController, selection, false);
	                }
	
				}
			}
		}
	}

	/**
	 * Get context adaptation for result from model tree
	 * 
	 * @param actionId action id
	 * 
	 * @return the context (<code>null</code> if identifier not referenced)
	 */
	protected LyObjectList getMainTabActionContext(String actionId) {
		// only these actions take the selection of the model tree as context
		if (actionId.equals("GBuilder") || actionId.equals("studioModelWindow") || 
			actionId.equals("studioEditor") || actionId.equals("studioClassDiagram") ||
			actionId.equals("fieldsTable") || actionId.equals("_actionsTable") ||
			actionId.equals("routesEtEtapes")) {
			// These are the ids that take the selection; documentation_tree_input is forwarded a
			// selection elsewhere but gets no context here.
			LyTreeController modelTreeController = getModelTreeController(_session);
			return modelTreeController.getSelection();
		}
		return null;
	}

	/**
	 * Adapt context of controller
	 * 
	 * @param controller controller
	 * @param newContext new context
	 * @param forceUpdate indicate if context must be forced
	 */
	public void updateControllerContext(LyAreaController controller, LyObjectList newContext, boolean forceUpdate) {

		if (controller == null)
			return;

		// get controller's session
		LySession session = controller.getSession();
		// get session behavior
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();

		LyAction actionShown = controller.getAction();
		String actionId = actionShown.getId();

		// WORKSHOP
		if (actionId.equals("GBuilder")) {

			// The preview is driven through the GBuilderWorkPanel controller, not the controller
			// passed in, and that controller must be a WorkAreaController.
			LyController workPanelController = behavior.getControllerFromActionId("GBuilderWorkPanel");
			// get custom controller
			WorkAreaController customController = (WorkAreaController) workPanelController;
			// get selected object
			LyObject selectedObject = null;
			// Only the first selected object is previewed; a null or empty context previews null.
			if (newContext != null && newContext.getSize() > 0)
				selectedObject = newContext.getObject(0);

			// get tree controller
			LyTreeController modelTreeController = getModelTreeController(_session);
			customController.updatePreview(selectedObject, modelTreeController, forceUpdate);

		} // MODEL WINDOW
		else if (actionId.equals("studioModelWindow")) {

			// update selected object in model window
			LyTabAreaController modelWindCtrl = null;
			if (controller instanceof LyTabAreaController) {

				modelWindCtrl = (LyTabAreaController) controller;
				modelWindCtrl.setContext(newContext);

			}
		} // FIELDS TABLE
		else if (actionId.equals("studioModelWindow")
				|| actionId.equals("fieldsTable") 
				|| actionId.equals("routesEtEtapes") 
				|| actionId.equals("_actionsTable") 
				) {

			LyAreaController ctrl = null;
			ctrl = controller;
			ctrl.setContext(newContext);

		} // VISUAL EDITOR
		else if (actionId.equals("studioEditor")) {
			if (controller instanceof FileEditorController) {
				FileEditorController editorCtrl = (FileEditorController) controller;
				editorCtrl.updateCurrentContext(newContext);
			}
		} // CLASS DIAGRAM
		else if (actionId.equals("studioClassDiagram")) {

			// Area 0 of the compound controller takes the selection and area 1 is the view
			// depending on it; both get the same context, area 0 first.
			if (controller instanceof LyCompoundAreaController) {
				// update selection in graph controller
				LyAreaController map = ((LyCompoundAreaController) controller).getAreaController(0);
				map.setContext(newContext);
				// update view caused by selection
				map = ((LyCompoundAreaController) controller).getAreaController(1);
				map.setContext(newContext);
			}

		} else if (actionId.equals("documentation_tree_input")) {
			// Handled only once a documentation controller exists; area 1 of the compound
			// controller must then be a DocumentationInputController.
			if (_hasDocumentationController) {
				controller.setContext(newContext);
				LyAreaController ctrl = null;
				if (controller instanceof LyCompoundAreaController) {
					ctrl = ((LyCompoundAreaController) controller).getAreaController(1);
					((DocumentationInputController) ctrl).updateCurrentContext(newContext);
				}
			}

		}

	}
	
	/*
	 * ANT BUILD
	 */
	
	/**
	 * Return AntbuildUtil 
	 * @return AntbuildUtil
	 */
	public AntBuildUtil getAntUtil(LySession session) {
		//get AntBuildUtil
		AntBuildUtil util = (AntBuildUtil) session.getValue("ANT_BUILD_UTIL");
		// One AntBuildUtil per session, cached under ANT_BUILD_UTIL. Its current application is
		// refreshed on every call, not only when it is created.
		if (util == null) {
		    //if not exist then create a new one
			util = new AntBuildUtil( session );
			//save in session
			session.addValue("ANT_BUILD_UTIL", util);
		}
		
		//get logical current applicztion
		LyObjectId currentApplicationId = 	getCurrentApplication();
		if( currentApplicationId != null ) {
			LyObject appli = currentApplicationId.getLogicalObject();
			util.setCurrentApplication(appli);
		}		
		return util;
	} 
	
	/**
	 * build ant
	 * @param session session
	 * @param appli application
	 */
	public void builAnt(LySession session,LyObject appli) {
		// getAntUtil has already set the session's current application; the given application
		// replaces it.
		AntBuildUtil	util = getAntUtil(session);
		util.setCurrentApplication(appli);
	}
	
	
	/**
	 * 	set the given application as current application	 
	 *  @param session session	
	 *  @param application application
	 */
	public void changeCurrentApplication(LySession session, LyObject application) {
		// Order: the application becomes current first, then its directory is published as
		// APPLICATION_DATA_DIR, then the Eclipse project is resolved, then the documentation
		// properties are rebuilt.
		LyObjectId applicationId = application.getObjectId();
		
		LyEnvironment env = session.getEnvironment();
		setCurrentApplication(applicationId); 
		
		String path = (String) application.getValue("application_directory");
		env.putEnv("APPLICATION_DATA_DIR", path);
		String viewerType = session.getEnvironment().getEnv("LY_VIEWER_TYPE");
		if ( viewerType.equals ("ECLIPSE") ) {
			EclipseUtils.getCurrentJavaProject(application);
		}
    	// actualise l'onglet documentation si besoin
		createDocumentationProperties(session);
	}
	
	
	/**
	 * close current application 
	 *  @param {@link LySession} session	
	 */
	public void closeCurrentApplication(LySession session,boolean save, boolean closeViews) {

		// Saving comes first, while the application is still current.
		if( save ) {
			SaveApplicationCommand cmd = new SaveApplicationCommand();
			cmd.executeAction(session, null, null, null, null, false);
		}
		
		//delete temp applications
		StudioUtils.deleteTempApplications(session);
		
		//get process of running Application
		Object oldProcess = session.getValue("ATTR_APPLICATION_PROCESS");

		//analize	
		ProcessLauncher process = null;
		if( oldProcess instanceof ProcessLauncher) {
			process = (ProcessLauncher)oldProcess;
		}
		
		// The process value is either a ProcessLauncher or a String; a String always triggers a
		// stop, a launcher only while it is running.
		if( oldProcess instanceof String || (process != null && process.isRunning())) {
			//arrete l'application en cours
		    StopApplicationCommand cmd = new StopApplicationCommand();			
    	    cmd.executeAction(session,  null, null, null,null, false);
		} 
		
		if( closeViews ) {
			//close tabs without asking
			LyDashboardController mainTabsController = (LyDashboardController) session.getController("studioMainTabs");
			if( mainTabsController!= null) {
				mainTabsController.closeAllViews();
				//reset tab (TAB_WELCOME)
				mainTabsController.reset();
			}
		}

		//reinitialise les attributs de la derniere sauvegarde SQL
		session.addValue("GenerateSqlScriptCommand._directory",null);	
		session.addValue("GenerateSqlScriptCommand._database",null);	
		session.addValue("GenerateSqlScriptCommand._location",null);			
		session.addValue("GenerateSqlScriptCommand._dropExisting","true");	
		session.addValue("GenerateSqlScriptCommand._createTables","true");	
		session.addValue("GenerateSqlScriptCommand._twoFiles","true");	
		session.addValue("GenerateSqlScriptCommand._generateBinding","true");	
		session.addValue("GenerateSqlScriptCommand._generateFKConstraint","true");	
		
		//reset last config save
		session.addValue("LyLastGenerateConfig", null);
						
		LyApplication studio = session.getApplication();			
		// The current application is cleared before the project environment, $PROJECT and the
		// loaded data, so nothing reloads the old application in between.
		setCurrentApplication(null);
		
		//put the current id of the current appli
		studio.getEnvironment().putEnv( "STUDIO_PROJECT_PATH", null);
		studio.getEnvironment().putEnv( "STUDIO_PROJECT_APPLI_ID", null);
		studio.getEnvironment().putEnv( "STUDIO_PROJECT_FILE", null);

		//add the $PROJECT just after to be able to use ImportApplicationBehavior to reset xml peer data  		
		session.addValue("$PROJECT", null);
		
		//reset peer connexions 
		LyClassInfo prjClassInfo = studio.getClassInfo("project_cls");
		// Cached connections of the XML provider are dropped so the next application opens its
		// own.
		LyDataProvider xmlDataProvider = prjClassInfo.getPeerClass().getDataSource().getDataProvider();
		if( xmlDataProvider instanceof XMLInfoDataProvider) {
			XMLInfoDataProvider xmlPrvdrPeer = (XMLInfoDataProvider) xmlDataProvider;
			//ferme les connexions
			xmlPrvdrPeer.clearConnectionCache();
		}
		
		//remet a null les location des donnees
		ApplicationClassBehavior.unloadLocationData(studio, ImportApplicationBehavior.STUDIO_LOCATION);
		ApplicationClassBehavior.unloadLocationData(studio, ImportApplicationBehavior.STUDIO_APP_PROPERTIES_LOCATION);
		ApplicationClassBehavior.unloadLocationData(studio, ImportApplicationBehavior.STUDIO_APP_LOCATION);
		
		
		////////////////////
		//////// Properties
		/////////
		//remet a null les donnees des proprietes
		PropertiesFilter.unloadData(); 
		
        // The classes tree must exist here; unlike the outline it is not checked for null.
        LyAreaController treeController = (LyTreeController) session.getController("studioClassesTree");
        treeController.reset(true);
		
        LyOutlineController outlineController = (LyOutlineController)session.getController("outline");
        if( outlineController != null ) {
        	outlineController.empty(); // clear the outline	
        }
        
	}

	/**
	 * Answer to the question about closing the current application.
	 * The <code>clientData</code> passed to it contains the session.
	 */
	public class _CloseCurrentAppliMessageAnswer implements LyMessageAnswerInterface {

		/**
		 * Result 2 closes with a save, result 5 closes without one; any other answer keeps the
		 * application open.
		 */
		public void messageAnswer(int result, Object clientData) {

			// if user choice return to corresponding behavior method
			if (result == 2) {
				// The method, its name and its original arguments are handed over. When this
				// returns true, nothing more is done here.
				boolean saveTempAppli = StudioUtils.saveTempApplication((LySession) clientData, this, "messageAnswer", new Class[] {
						int.class, Object.class }, new Object[] { new Integer(result), clientData });
				if( saveTempAppli )
					return;
			}
			if (result == 2
					|| result == 5) {

				LySession session = (LySession) clientData;
				//get main controller
				LyController mainController = session.getController("studioMainWindow");
				//close current application, saving it if the user chose to
				closeCurrentApplication(session, result == 2, true);
				// reset all - call setContext on each controller bound to
				// this class (show Welcome screen)
				((LyAreaController) mainController).reset();
			}
		}
	}
	
	/**
	 * Methode called when Action "showLog" is called
	 * 
	 * @param session {@link LySession}
	 * @param controler {@link LyController}
	 */
	@Override
	public void showLog(LySession session, LyController controler) {
		String editor = session.getEnvironment().getEnv("LY_JAVA_EDITOR");
		String filePath = session.getEnvironment().getEnv("LY_OUTPUT_FILE");
		filePath = session.getEnvironment().getString().expand(filePath);
		// A missing LY_JAVA_EDITOR only shows an error; a launch failure opens the Java
		// preferences tab instead.
		if (editor != null) {
			try {
				Runtime.getRuntime().exec(editor + " " + filePath);
			} catch (IOException ex) {
				StudioUtils.showPreferencesDialog(session, "MSG_MISSING_EDITOR", "LY_ERROR_TITLE", "LY_ERROR_ICON",
				        "ID_TAB_PREF_JAVA");
			}
		} else {
			String message = session.getEnvironment().getMessage("MSG_MISSING_EDITOR");
			controler.showError(message);
		}
	}
	
	/**
	 * Get the actual key corresponding to the specified string value.
	 * 
	 * @param stringValue String value
	 * @param StringKey Key of string value
	 * @param targetParent Target object
	 * @param clsInfo ClassInfo of object to set.
	 * 
	 * @return The value of the key in the StringKey tag.
	 */
	public static String getGroupOrMenuKey(String stringValue, String StringKey, LyObject targetParent, LyClassInfo clsInfo) {
		// GROUP_ wins over TAB_, and anything else that passed the first test is a menu key; for
		// example "TAB_GROUP_A" is read as a group key.
		boolean group  = false;
		boolean tab  = false;
		if ((!StringKey.contains("GROUP_") && !StringKey.contains("MENU_") && !StringKey.contains("TAB_")) || targetParent == null)
			return null;
		else if (StringKey.contains("GROUP_"))
			group = true;
		else if (StringKey.contains("TAB_"))
			tab = true;
		
		// Get the object info list. 
		Object value = null;
		// Class infos and projects choose their field or action list from the template id; any
		// other template leaves value null. Actions always use their sub-actions.
		if (targetParent instanceof Classinfo_cls) {
			LyObjectInfo template = clsInfo.getTemplate();
			String templateId = template.getId();
			if ("fieldinfo_cls".equals(templateId)) {
				value =  targetParent.getValue("classinfo_fields");
			} else if ("action_base_cls".equals(templateId)) {
				value =  targetParent.getValue("classinfo_actions");
			} 
		} else if (targetParent instanceof Project_cls) {
			LyObjectInfo template = clsInfo.getTemplate();
			String templateId = template.getId();
			if ("fieldinfo_cls".equals(templateId)) {
				value =  targetParent.getValue("project_fields");
			} else if ("action_base_cls".equals(templateId)) {
				value =  targetParent.getValue("project_actions");
			} 
		} else if (targetParent instanceof Action_cls) {
			value =  targetParent.getValue("action_base_actions");
		}
		// No object info? Leave. 
		if (value == null) return null;
		
		// Get the object info. 
		LyObjectId[] objectIds = (LyObjectId[]) value;
		if (objectIds.length == 0) return null;
		
		String existingKey = null;
		// Stops at the first object whose key resolves through getString to stringValue; a null
		// stringValue never matches.
		for (int i = 0; existingKey == null && i < objectIds.length; i++) {
			LyObject obj = objectIds[i].getLogicalObject();
			
			// Get the used key.
			String key = null;
			if (group) key = (String) obj.getValue("objectinfo_group");
			else if (tab) key = (String) obj.getValue("fieldinfo_tab");
			else key = (String) obj.getValue("action_base_menu");

			// Get the string value associated to the key.
			String val = getString(key);
			
			// Do we found an existing key?
			if (stringValue != null && stringValue.equals(val)) 
				existingKey = key;
		}
		return existingKey;
	}	
	
	/**
	 * Replaces a field of the class contextObj with a new relation or typed field built from it.
	 * The new id is the class info_id, "_" and the field id, e.g. "Order" and "Date" give
	 * "Order_Date". Name and index are copied.
	 */
	protected Fieldinfo_cls transformIntoTypeField(LyObject setObject, LyObject contextObj, LyObjectList objects) {
		Fieldinfo_cls field = (Fieldinfo_cls) setObject;
		Fieldinfo_cls result;
		if (setObject instanceof Relation_cls) {
			Relation_cls relation = new Relation_cls();
			relation.setRelation_template(setObject.getObjectId());
			relation.setRelation_type(((Relation_cls) setObject).getRelation_type());
			relation.setRelation_multiple(((Relation_cls) setObject).getRelation_multiple());
			relation.setInfo_id(contextObj.getValue("info_id") + "_" + field.getInfo_id());
			relation.setObjectinfo_name(field.getObjectinfo_name());
			relation.setInfo_parent(contextObj.getObjectId());
			relation.setFieldinfo_index(field.getFieldinfo_index());
			relation.create();
			result = relation;
		}
		else {
			TypedField_cls tField = new TypedField_cls();
			// A typed field passes on its own type; any other field becomes the type of the new
			// one.
			if(setObject instanceof TypedField_cls) {
				tField.setTypedfield_type(((TypedField_cls) field).getTypedfield_type());
			}
			else {
				tField.setTypedfield_type(field.getObjectId());
			}
			tField.setInfo_id(contextObj.getValue("info_id") + "_" + field.getInfo_id());
			tField.setObjectinfo_name(field.getObjectinfo_name());
			tField.setInfo_parent(contextObj.getObjectId());
			tField.setFieldinfo_index(field.getFieldinfo_index());
			tField.create();
			result = tField;
		}
		// The replacement takes the old field's slot, keeping field order, and set() stores the
		// class.
		LyObjectId[] clsInfoFields = ((Classinfo_cls) contextObj).getClassinfo_fields();
		for (int i = 0;i < clsInfoFields.length;i++) {
			if (clsInfoFields[i].equals(setObject.getObjectId())) {
				clsInfoFields[i] = result.getObjectId();
			}
		}
		
		((Classinfo_cls) contextObj).setClassinfo_fields(clsInfoFields);
		contextObj.set();
		// Only a LySimpleObjectList is updated, and there the new field is added after removing
		// the old one.
		if (objects instanceof LySimpleObjectList) {
			LySimpleObjectList objList = (LySimpleObjectList) objects;
			objList.removeObject(setObject);
			objList.addObject(result);
		}
		return result;
	}
	
	
	/**
	 * Prefix is the parent id, or the current application id when there is no parent, so a
	 * parentless call needs a current application. With application "App", id null and
	 * ID_SUFFIX_CLASS "Cls" this gives "AppClassCls" before validation.
	 */
	public String getClassId(Info_cls parent, String id, boolean unique) {		
		String classId = null;
		if (id == null) {
			classId = "Class";
		} else {
			classId = LyJavaWriter.normalizeId(id);
		}
		
		if (parent != null) {
			classId = parent.getInfo_id() + classId;
		} else {
			LyObjectId appli = getCurrentApplication();
			String appId = appli.toString();
			// Note The ids of root classes must begin with the application id
			classId = appId + classId;
		}
		
		String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_CLASS");
		// The suffix is skipped when the id already ends with it, raw or validated, so it is not
		// doubled.
		if (suffix != null && suffix.length() > 0 && !classId.endsWith(suffix) && !classId.endsWith(StudioUtils.getValidId(suffix))) {
			classId += suffix;
		}

		classId = StudioUtils.getValidId(classId);
		if (unique) {
			// Uniqueness is applied last, to the validated id.
			classId = getUniqueId(classId);
		}
		return classId;
	}

	/**
	 * Filters get no suffix, and the application id is added only when the id does not already
	 * start with it.
	 */
	public String getFilterId(Info_cls parent, String id, boolean unique) {		
		String filterId = null;
		if (id == null) {
			filterId = "Filter";
		} else {
			filterId = LyJavaWriter.normalizeId(id);
		}
		
		if (parent != null) {
			filterId = parent.getInfo_id() + filterId;
		} else {
			LyObjectId appli = getCurrentApplication();
			String appId = appli.toString();
	        if (!filterId.startsWith(appId)) {
	        	filterId = appId + filterId;
	        }
		}

		filterId = StudioUtils.getValidId(filterId);
		if (unique) {
			filterId = getUniqueId(filterId);
		}
		return filterId;
	}
	
	public String getFieldId(Info_cls parent, String id, boolean unique) {
		String parentId = (parent == null? null : parent.getInfo_id());
		return getFieldId(parentId, id, unique);
	}
	
	/**
	 * The class suffix is stripped from the parent id first, so with suffixes "Cls" and "Fld",
	 * parent "OrderCls" and id "Date" give "OrderDateFld".
	 */
	public String getFieldId(String parentId, String id, boolean unique) {		
		String fieldId = null;
		if (id == null) {
			fieldId = "Field";
		} else {
			fieldId = LyJavaWriter.normalizeId(id);
		}
		
		if (parentId != null) {
			String classSuffix = _session.getEnvironment().getEnv("ID_SUFFIX_CLASS");
			if (classSuffix != null && classSuffix.length() > 0) {
				classSuffix = StudioUtils.getValidId(classSuffix);
				// strip the class suffix from the end of the parent id
				if (parentId.endsWith(classSuffix)) parentId = parentId.substring(0, parentId.length() - classSuffix.length());
			}

			fieldId = parentId + fieldId;
		}
		
		String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_FIELD");
		if (suffix != null && suffix.length() > 0 && !fieldId.endsWith(suffix) && !fieldId.endsWith(StudioUtils.getValidId(suffix))) {
			fieldId += suffix;
		}

		fieldId = StudioUtils.getValidId(fieldId);
		if (unique) {
			fieldId = getUniqueId(fieldId);
		}
		return fieldId;
	}
	
	/**
	 * Without a parent an action id gets no application prefix, unlike a class id.
	 */
	public String getActionId(Info_cls parent, String id, boolean unique) {
		String actionId = null;
		if (id == null) {
			actionId = "Action";
		} else {
			actionId = LyJavaWriter.normalizeId(id);
		}
		
		if (parent != null) {
			actionId = parent.getInfo_id() + actionId;
		}
		
		String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_ACTION");
		if (suffix != null && suffix.length() > 0 && !actionId.endsWith(suffix) && !actionId.endsWith(StudioUtils.getValidId(suffix))) {
			actionId += suffix;
		}

		actionId = StudioUtils.getValidId(actionId);
		if (unique) {
			actionId = getUniqueId(actionId);
		}
		return actionId;
	}
	
}
