package eu.w4.ac.behavior.other;
import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.table.StructRelationTableBehavior;
import eu.w4.ac.command.Command;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyContextData;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;

@SuppressWarnings("deprecation")
public class SessionBehavior extends LySessionBehavior
	implements LyMessageAnswerInterface
{
    /**
     * Static so the Runnable in organizeDatas(LySession) can read the session it was given. The
     * field is shared by all instances, so the last call to organizeDatas(LySession) decides which
     * session is used.
     */
    public static LySession _session;	// read by the gui runnable

    /** Actions which are main tab actions (used in eclipse version). */
    protected Vector<LyAction> _mainTabsActions;

	/*****************************************************************************************
	*  Managing action invocation.
	*****************************************************************************************/

	/**
	 * Invokes the given action on the given session.
	 */
	@Override
	public LyController invokeAction(
		LySession session,
		LyController controller,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects,
		boolean show)
	{
        // special case for actionRef SET ($actionset) and fieldRef SET ($actionset):
        LyAction setActionAction = session.getApplication().getAction("setAction");
        LyAction mainSetAction = session.getApplication().getAction("mainSet");
        LyEnvironment env = session.getEnvironment();

        // These reference checks apply only when exactly one object is passed. With a null list or
        // several objects, dispatch goes straight to the branches below.
        if ((action.getId().equals("setAction") || action.hasTemplate(setActionAction) ||
            action.getId().equals("mainSet") || action.hasTemplate(mainSetAction)) && objects != null && objects.getSize() == 1) {
            LyObject setObject = objects.getObject(0);

            // An action reference can be set only when the current context is a Fieldinfo_cls and
            // the controller is "studioClassesTree". Anywhere else the error is shown and the
            // action is not invoked.
            if (setObject instanceof Action_cls && ActionsClassBehavior.isAnActionRef(controller, setObject)) {
        		// The id is appended so the message tells apart references that share a name.
        		String name = setObject.getName() + " {id='"+setObject.getId()+"'}";
                String parentName = "";
        	    boolean displayError = true;

                LyObjectId parentId = ((Action_cls)setObject).getInfo_parent();
                if (parentId != null) {
                    LyObject contextObj =
                        FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
                    displayError = !((contextObj instanceof Fieldinfo_cls) &&
                        controller.getId().equals("studioClassesTree"));

                    LyObject parent = parentId.getLogicalObject();
                    if (parent != null)
                        parentName = parent.getName();
        		}
                // When displayError is false, processing continues to the later branches and the
                // normal dispatch.
                if (displayError) {
    		        String message = env.getMessage("ERR_CAN_NOT_SET_REF", name, parentName);
                    showError(message);
                    return controller;
                }
            }
            else if (setObject instanceof Fieldinfo_cls &&
                    FieldsClassBehavior.isAFieldRef(controller, setObject)) {
        		String name = setObject.getName() + " {id='"+setObject.getId()+"'}";
                String parentName = "";
        	    boolean displayError = true;

                LyObjectId parentId = ((Fieldinfo_cls)setObject).getInfo_parent();
        		// When the context's class extends the reference's parent, the reference is turned
        		// into a field by transformIntoTypeField. The same action is then invoked again
        		// with that field's class info. The rest of this method is skipped for this call.
        		if (parentId != null) {
        		    // context can be a relation or an action, and perhaps is set to null if
        		    // valueAnalysisObject is not a field or an action (typically a sort_cls)
        		    LyObject contextObj =
                        			FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
                    // should not be restricted on the place where action setFieldReference be send
                    displayError = !((contextObj instanceof Fieldinfo_cls) &&
                        controller.getId().equals("studioClassesTree"));

        			// fixme ? what about Relation_cls ??
            		if (StudioUtils.doesExtend(contextObj.getObjectId(), parentId)) {
                 		Fieldinfo_cls tField = transformIntoTypeField(setObject, contextObj, objects);
            			// transfert action to the main field, execute it again
            			// with convenient class (subclass)
                 		return session.invokeAction(controller, action, tField.getClassInfo(), objects, show);
            		}
                    else {
                        // The parent name is used only in the error message. It stays empty when
                        // the parent id cannot be resolved.
                        LyObject parent = parentId.getLogicalObject();
                        if (parent != null)
                            parentName = parent.getName();
                    }
        		}
               if (displayError) {
    		     String message = env.getMessage("ERR_CAN_NOT_SET_REF", name, parentName);
                    showError(message);
                    return controller;
                }
            }
        }
        // special case for reference set manager
        if ((action.getId().equals("setNoTabs") || (action.getTemplate() != null &&
             action.getTemplate().getId().equals("setNoTabs"))) && objects != null && objects.getSize() == 1) {
            LyObject setObject = objects.getObject(0);
            // The same rule as the field reference case above, for "setNoTabs" or any action whose
            // template is "setNoTabs". Here the message shows the bare name without the id.
            if (setObject != null && setObject instanceof Fieldinfo_cls && FieldsClassBehavior.isAFieldRef(controller, setObject) ) {
        		String name = setObject.getName();
                String parentName = "";
        	    boolean displayError = true;

                LyObjectId parentId = ((Fieldinfo_cls)setObject).getInfo_parent();
        		if (parentId != null) {
        		    // context can be a relation or an action, and perhaps is set to null if
        		    // valueAnalysisObject is not a field or an action (typically a sort_cls)
        		    LyObject contextObj = FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
                    // should not be restricted on the place where action setFieldReference be send
                    displayError = !((contextObj instanceof Fieldinfo_cls) && controller.getId().equals("studioClassesTree"));

        			// fixme ? what about Relation_cls ??
            		if (StudioUtils.doesExtend(contextObj.getObjectId(), parentId)) {
                 		Fieldinfo_cls tField = transformIntoTypeField(setObject, contextObj, objects);
            			// transfert action to the main field, execute it again
            			// with convenient class (subclass)
                 		return session.invokeAction(controller, action, tField.getClassInfo(), objects, show);
            		}
                    else {
                        LyObject parent = parentId.getLogicalObject();
                        if (parent != null)
                            parentName = parent.getName();
                    }
        		}
                if (displayError) {
		            String message = env.getMessage("ERR_CAN_NOT_SET_REF", name, parentName);
                    showError(message);
                    return controller;
                }
            }
        }
        // createFieldRefStep1 always forwards to createFieldRef with unchanged arguments.
        if (action.getId().equals("createFieldRefStep1")) {
            LyAction action2 = (LyAction)session.getApplication().getInfo("createFieldRef");
            return session.invokeAction(controller, action2, classInfo, objects, show);
        }
        // specific to studio (could be generalized later):
        else if (action.getId().equals("setLocations")) {
            // "$PROJECT" holds the root project id that organizeDatas stores in the session.
            LyObjectId oid = (LyObjectId)session.getValue("$PROJECT");
            LySimpleObjectList list = new LySimpleObjectList(oid.getLogicalObject());
            LySetController set = new LySetController(session, controller, action, controller.getClassInfo("project_cls"), list);
            set.showView();
            return set;
        }

        // project set/consult: redirect to the project's own action with the same root
        else  if ((classInfo != null && classInfo.getId().equals("project_cls")) &&
                (action.getId().equals("mainSet") ||
                 action.getId().equals("mainConsult"))) {
            // The project's own action is looked up by the invoked action's root id. Actions
            // defined on project_cls are therefore used instead of the generic mainSet or
            // mainConsult.
            String actionModelId = action.getRoot().getId();
        	LyAction projectSet = classInfo.getActionWithId(actionModelId);
        	return session.invokeAction(controller, projectSet, classInfo, objects, show);
        }

        // bean dashboard actions: invoke the first enabled sub action
        else if (action.getId().equals("consultBeanDashboard") ||
                 action.getId().equals("editBeanDashboard") ||
                 action.getId().equals("filterBeanDashboard")) {
            // With no sub actions this returns null, not a controller. Otherwise only the first
            // enabled sub action is invoked, always shown. The current controller is returned even
            // when no sub action was enabled.
            LyInfoList<LyAction> actions = action.getActions();
            if ((actions == null) || (actions.getSize() == 0)) {
                return null;
	        }
            LyAction subAction;
            int n = actions.getSize();
            for (int i = 0; i < n; i++) {
        	   subAction = (LyAction)actions.getInfo(i);
               if (enableAction(session, subAction, controller, objects, false)) {
        		   session.invokeAction(controller, subAction, classInfo, objects, true);
	    	       break;
               }
            }
    		return controller;
		}
	    // delete on a sort: cancel the set controller and delete from the enclosing area
        else if (action.getRoot().getId().equals(LyAction.ID_DELETE) && (classInfo != null) &&
            classInfo.getId().equals("sort_cls") && (controller instanceof LySetController)) {
            LyController parent = controller.getParent();
            while ((parent != null) && !(parent instanceof LyAreaController))
                parent = parent.getParent();
            if (parent != null) {
                ((LySetController)controller).cancel();
                return session.invokeAction(parent, action, classInfo, objects, show);
            }
        }

        // Outside DATA_COMPOSER, a plugin zone or outline action is opened only once. If an area
        // controller already runs an action with the same id, that controller is returned instead
        // of a new one.
        if (!env.testEnv("DATA_COMPOSER") && (action.getTarget() != null) &&
            (action.getTarget().startsWith("plugin_zone") ||
             action.getTarget().equals("plugin_outline")) &&
            !action.getId().equals("_childActions")) {
            String actionId = null;
            for (int i = 0; i < session.getControllerCount(); i++) {
                LyController contrl = session.getController(i);
                if (contrl instanceof LyAreaController) {
                    LyAction controllerAction = ((LyAreaController)contrl).getAction();
                    if (controllerAction != null) {
                        actionId = controllerAction.getId();
                        if (action.getId().equals(actionId))
                            return contrl;
                    }
                }
            }
        }

        // Before a filter is edited, the action's class parameter is set to the class the filter
        // is associated with.
        if (action.getId().equals("setSimpleFilter") || action.getId().equals("setExtendedFilter")) {//modify fields items
            LyObject filtre = objects.getObject(0);
            if (filtre instanceof Filtre_cls) {
                LyObject correspondingClassInfo = ((Filtre_cls)filtre).getAssociatedClassInfo();
                FilterClassBehavior.updateActionClassParameter(controller,action,correspondingClassInfo);
            }
        }

    	// specific to eclipse (no application/user/project window anymore)
        if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE") &&
		    _mainTabsActions != null && _mainTabsActions.contains(action)) {
	        // In the Eclipse viewer, main tab actions bypass the superclass invoke. Their objects
	        // are replaced by getMainTabActionContext when it returns a list. The view is shown
	        // only when show is true.
	        LyObjectList newObjects = getMainTabActionContext(action.getId());
            if (newObjects != null)
                objects = newObjects;
            LyController result = session.processAction(controller, action, classInfo, objects);
		    if (show && (result != null)) {
                session.showView(result);
            }
            // force display
            if (objects != null)
                updateControllerContext((LyAreaController)result, objects, true);
            return result;
        }
        else
		    return super.invokeAction(session, controller, action, classInfo, objects, show);
	}

	/**
	 * Organises datas with the given session: makes an organisation process
	 * for the datas of the application.
	 *
	 *	@param		session			Session to organise.
	 *	@nopackage
	 */
	public void organizeDatas(LySession session)
	{
        // _session must be set before the Runnable is queued, because organizeDatas() reads only
        // the static field.
        _session = session;
        LyViewManager vm = _session.getViewManager();
        // must be called with runnable
        vm.execGui(new Runnable() {
            public void run() {organizeDatas();}
        }, true);
	}

    /**
     * Organizes datas of the session stored in _session: makes an organisation process
     * for the datas of the application.
     *
     *  @nopackage
     */
    public void organizeDatas()
    {
        // Object control is set to 0 for the whole organisation pass and set back to 255 on the
        // last line. A return before that line leaves it at 0.
        LyObject.DEFAULT_CONTROL = 0;
        LySession session = _session;
    	LyApplication appli = session.getApplication();
    	//On recupere le groupe "project_cls" associe a l'application
    	LyClassInfo classe_prj = appli.getClassInfo("project_cls");
    	LyClassWorkSpace workspace = new LyClassWorkSpace(session, classe_prj, false);

        // determine each project identifier...
        LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo)classe_prj.getFieldInfo("project_root_project");
        LyObject rootProject = null;

        //Parcours du workspace a la recherche de le projet root
        if (workspace.getSize() != 0) {
            for (int i = 0; i < workspace.getSize(); i++){
                LyObject project = workspace.getObject(i);

                LyBooleanValue rootValue = project.getBooleanValue(fieldRoot);
                LyBooleanValue isIncluded = project.getBooleanValue("info_isIncluded");
                if (rootValue.booleanValue() && !isIncluded.booleanValue()) {
                    rootProject = project;
                }
            }
    	}
    	else { //Auto creating a project
            LyObjectId appliId = getCurrentApplication();
            if (appliId != null) {
                String projectId = StudioUtils.getRootProjectId(appliId.getLogicalObject());

                rootProject = new Project_cls();
                ((Project_cls)rootProject).setProject_field_id(projectId);
                rootProject.create();
            }
    	}

    	// "$PROJECT" stays unset when no root project is found or created.
    	if (rootProject != null) {
    	    session.addValue("$PROJECT", rootProject.getObjectId());
    	}

    	// setGenericActions always returns true, so as shown this return is never taken.
    	if (!setGenericActions(session))
    		return;

    	// toSet gathers every change to the application, so application.set() runs at most once.
    	boolean toSet = false;

    	LyObject application = getCurrentApplication().getLogicalObject();
        LyObjectId javaClassId = (LyObjectId)application.getValue("application_specificmain");
	    if (javaClassId != null) {
            Java_cls javaObj = (Java_cls)javaClassId.getLogicalObject();

            // For a main class that is not extern, the reference is cleared when no behavior file
            // is found for it.
            if ((javaObj != null) && !javaObj.getJava_extern()) {
                File file = StudioUtils.getBehaviorFile(javaClassId.toString(), true);
                if (file == null) {
                    application.setValue("application_specificmain", null);
                    toSet = true;
                }
            }
        }

        javaClassId = (LyObjectId)application.getValue("application_specificservlet");
	    if (javaClassId != null) {
            Java_cls javaObj = (Java_cls)javaClassId.getLogicalObject();
            if ((javaObj != null) && !javaObj.getJava_extern()) {
                File file = StudioUtils.getBehaviorFile(javaClassId.toString(), true);
                if(file == null) {
                    application.setValue("application_specificservlet", null);
                    toSet = true;
                }
            }
        }

        // Using |= means checkEnvironment always runs, and its result counts even when toSet is
        // already true.
        toSet |= checkEnvironment(appli, application);

        if (toSet)
            application.set();

    	classe_prj = appli.getClassInfo("java_cls");
    	workspace = new LyClassWorkSpace(session, classe_prj, false);
    	for (int i = 0; i < workspace.getSize(); i++) {
    		Java_cls javaObj = (Java_cls)workspace.getObject(i);

            String java_id = javaObj.getObjectId().toString();
    		// Classes whose id starts with "leon", or that have a last-modified value, are forced
    		// to not extern. The others take their extern state from whether java_id is on the
    		// application class path.
    		if (java_id.startsWith("leon") || (javaObj.getJava_last_modified() != null))
                javaObj.setValue("java_extern", Boolean.FALSE);
            else
                javaObj.updateExternState(StudioUtils.isApplicationClassPath(session,
                                        (String)javaObj.getValue("java_id")));
    	}
        LyObject.DEFAULT_CONTROL = 255;//'Normal' controling
    }

    /**
     * Checks for environment in the given application.
     *
     *  @param      application     Application which is in use.
     *  @nopackage
     */
    protected boolean checkEnvironment(LyApplication appli, LyObject application)
    {
        // management of the environment variables for the previous versions...
        if (application.getRelationValue("application_env").getValueCount() != 0)
            return false;

        // Reused for each variable id, as (application id, variable name).
        Object[] ids = new Object[2];

        LyClassInfo envCls = appli.getClassInfo("env_cls");
        LySimpleObjectList envVars = new LySimpleObjectList(false);
        LyEnvironment env = appli.getEnvironment();

        // LY_USE_FILES and LY_SAVE_FILES get "true" unless application_data exists and choice 0 is
        // not selected. A missing choice value keeps "true".
        String str = "true";
        LyChoiceValue dataSource = (LyChoiceValue)application.getChoiceValue("application_data");
        if (dataSource != null) {
            if (!dataSource.isSelected((short) 0))
                str = "false";
        }
        // varNames and varValues are parallel arrays. They must keep the same length and order.
        String[] varNames = {
            "LY_USE_FILES",
            "LY_SAVE_FILES",
            "LY_SPLASH_SCREEN"
        };

        String[] varValues = {
            str,
            str,
            "_no"
        };

        for (int i = 0; i < varNames.length; i++) {
            ids[0] = application.getObjectId();
            ids[1] = varNames[i];
            LyObjectId envVarId = new LyObjectId(envCls, ids);
            LyObject envVar = envVarId.getLogicalObject();
            // An existing variable is left as is. Only missing ones are created and collected.
            if (envVar == null) {
                try {
                    envVar = (LyObject)envCls.newInstance();
                    envVar.setValue("env_app", application.getObjectId());
                    envVar.setValue("env_name", varNames[i]);
                    envVar.setValue("env_value", varValues[i]);
                    envVar.create();
                    envVars.addObject(envVar);
                }
                catch (Exception e) {
                    env.writeException(e);
                }
            }
        }

        // now add them to the application:
        if (envVars.getSize() > 0) {
            // Any entries already in the relation are appended after the new variables.
            LyRelationValue relationValue = (LyRelationValue)application.getRelationValue("application_env");
            LyObjectList list = ((relationValue == null) ? null : relationValue.getObjectList());
            if (list != null)
                envVars.addList(list);
            application.setValue("application_env", envVars);
        }
        // The method reports a change when a variable was created or the debug defaults below were
        // applied.
        boolean modified = envVars.getSize() > 0;

        // security options...
        if (application.getFieldValue("application_debug").isNull()) {
            // error debug level and console by default
            application.setValue("application_debug", "applidebug.error");
            application.setValue("application_console", "application_console.yes");
            modified =  true;
        }
    	return modified;
    }

    /**
	 * Get a list of all projects that are to delete.
	 *
	 *	@param		session		Session used for the request
	 *
	 *	@nopackage
	 */
	protected LyObjectList getProjectsToDelete(LySession session)
	{
    	LyClassInfo classe_prj = session.getApplication().getClassInfo("project_cls");
		LyFieldInfo fieldId = classe_prj.getFieldInfo("info_id");

        LyFilter subfilter = new LyFilter(LyFilter.Type.AND);
        subfilter.addElement(new LyFilterExpression(fieldId, LyFilterExpression.Condition.CONTAINS, "_leon"));
        subfilter.addElement(new LyFilterExpression(fieldId,  true, LyFilterExpression.Condition.EQUALS, "_leonStandardActions"));

        return new LyClassWorkSpace(session, classe_prj, subfilter, false);
	}

    /**
	 * Sets generic actions for the given session.
	 *
	 *	@param		session			Session to manage.
	 */
	public boolean setGenericActions(LySession session)
	{
        LyApplication appli = session.getApplication();
	    //On recupere le groupe "action_base_cls" associe a l'application
		LyClassInfo classe_action = appli.getClassInfo("action_base_cls");
		LyFieldInfo field_gen = classe_action.getFieldInfo("action_base_generique");

		LyClassWorkSpace workspace = new LyClassWorkSpace(session, classe_action, false);
		int n = workspace.getSize();
		// mark as generic each action known to the application
		for (int i = 0; i < n; i++) {
			LyObject action = workspace.getObject(i);
			// Only actions that the application resolves by the object's id string are marked
			// generic. Other actions are left untouched.
			if (appli.getAction(action.getObjectId().toString()) == null)
				continue;
			action.setValue(field_gen, Boolean.valueOf(true));
			action.set(true);
		}
		return true;
	}


    /**
	 * Invokes an extra action on the session.
	 *
	 *	@param		session				Session to manage.
	 *	@nopackage
	 */
	@Override
	public boolean invokeExtraAction(
		LySession session,
		LyController order,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects,
		boolean show)
	{
		// The command is read up front but consulted only when none of the branches before it
		// match.
		String commandName = (String)action.getData("command");
        // _exit is handled here only for the Eclipse viewer. Otherwise it falls through to the
        // later branches.
        if (action.getId().equals("_exit") &&
            session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
		    exit(session);
		    return true;
        }
        else if (action.getId().equals("closeCurrentAppli")) {

                InfoApplication infoApplication = InfoApplication.getInfoApplication();
                // The user is asked before closing only when application info exists and is
                // modified. In that case, with no current application, nothing is shown or closed,
                // yet true is returned.
                if (infoApplication != null && infoApplication.isModified()) {

                    BitSet bs = new BitSet();
                    bs.set(2);
                    bs.set(5);
                    if (!session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE"))
                        bs.set(6);
                    if (getCurrentApplication() != null) {
                        session.getViewManager().showMessage(null, "LY_QUESTION_TITLE",
                                                           "LY_QUESTION_ICON",
                                                           "ML_SAVE_BEFORE_QUIT", bs,
                                                           new _CloseCurrentAppliMessageAnswer(),
                                                           session);
                    }
                }
                else {
                    // When nothing is modified, the application is closed right away and the main
                    // window is reset.
                    LyController mainController = session.getController("studioMainWindow");
		            closeCurrentApplication(session, true, true);
                    // force reset (!)
                    ((LyAreaController)mainController).reset();
                }
                return true;
        }
        else if (commandName != null) {
        	// If the command fails or returns false, control goes on to the second chain below and
        	// can end in metadataInvokeExtraAction. A non-null command also takes precedence over
        	// the setArrayField and move branches of this chain.
        	try {
        		Class<?> commandClass = Class.forName(commandName);
        	    Command command = (Command)commandClass.newInstance();
        		boolean result = command.executeAction(session, order, action, classInfo, objects, true);
        		if (result)
        		    return true;
        	}
        	catch (Exception e) {
        		e.printStackTrace();
            }
        }
        else if (action.getId().equals("setArrayField")) {
            LyObject obj = objects.getObject(0);
            LyObjectId fieldId = (LyObjectId)obj.getValue("array_field");
            LyObject field = fieldId.getLogicalObject();
        	LyClassInfo targetClassInfo = field.getClassInfo();
        	LyAction setAction = targetClassInfo.getActionWithId(LyAction.ID_SET);
        	session.invokeAction(order,
            					setAction,
            					targetClassInfo,
					        	new LySimpleObjectList(field),
					        	true);
            return true;
        }
        else if (action.getId().equals("treea_moveActionUp") || action.getId().equals("treea_moveActionDown")) {
            LyObject obj = objects.getObject(0);
            LyAreaController controller = (LyAreaController)order;
            // Idle is switched on only for the move, and switched off again only when it was off
            // before.
            boolean wasIdle = controller.isIdle();
            if (!wasIdle)
                controller.setIdle(true);
            if (action.getId().equals("treea_moveActionDown"))
                moveAction(obj, session, false);
            else
                moveAction(obj, session, true);
            if (!wasIdle)
                controller.setIdle(false);
            // Only tree controllers are reset to show the new order.
            if (controller instanceof LyTreeController)
                controller.reset(false);
            return true;
        }
        // This second chain is reached only when no branch above returned.
        if (action.getId().equals("moveStructFieldUp") || action.getId().equals("moveStructFieldDown"))
            return StructRelationTableBehavior.executeMoveFieldAction(action, order, objects);
        else if (action.getId().equals("copyFieldRef")) {
            LyEnvironment env = session.getEnvironment();
            // The user's reply arrives in this class's messageAnswer. The context data carries the
            // controller, action and objects needed to carry out the copy there.
            LyContextData data = new LyContextData();
            data._client = order;
            data._action = action;
            data._objects = objects;
            session.getViewManager().askQuestion(order.getView(),
                env.getMessage("ML_CONFIRM_COPY_FIELD_REF"), this, data);
            return true;
        }
        else if (action.getId().equals("copyActionRef")) {
            LyEnvironment env = session.getEnvironment();
            LyContextData data = new LyContextData();
            data._client = order;
            data._action = action;
            data._objects = objects;
            session.getViewManager().askQuestion(order.getView(),
                env.getMessage("ML_CONFIRM_COPY_ACTION_REF"), this, data);
            return true;
        }
        else if (action.getId().equals("defineRootAction")) {
            LyEnvironment env = session.getEnvironment();
            LyContextData data = new LyContextData();
            data._client = order;
            data._action = action;
            data._objects = objects;
            session.getViewManager().askQuestion(order.getView(),
                env.getMessage("ML_CONFIRM_DEFINE_ROOT_ACTION"), this, data);
            return true;
        }
        else if (action.getId().equals("import_application")) {
            LyAction step2Action = (LyAction)session.getApplication().getInfo("import_application_step2");
            session.invokeAction(order, step2Action, null, null, true);
            return true;
        }
        else if (action.getId().equals("setFieldBinding")) {
        	LyApplication application = session.getApplication();
        	LyObject field = objects.getObject(0);
			LyAction newAction = application.getAction("setCommonFieldBinding");
        	// For a relation field, setRelationFieldBinding is used when the owning class has no
        	// binding or has a classbinding_cls binding. In that case the field's binding is
        	// wrapped in a new fieldsbinding_cls object unless it is one already. All other fields
        	// use setCommonFieldBinding.
        	if (field.getClassInfo().getId().equals("relation_cls")) {
                LyObjectId parentId = (LyObjectId)field.getValue("info_parent");
                LyObject parent = parentId.getLogicalObject();
                LyObject classBinding = null;
                if (parent.getClassInfo().getId().equals("classinfo_cls")) {
                    LyObjectId classBindingId = (LyObjectId)parent.getValue("classinfo_binding");
                    classBinding = (classBindingId == null) ? null : classBindingId.getLogicalObject();
                }
                if (classBinding == null || classBinding.getClassInfo().getId().equals("classbinding_cls")) {
                	newAction = application.getAction("setRelationFieldBinding");
                	LyObjectId bindingId = (LyObjectId)field.getValue("fieldinfo_binding");
                	LyObject binding = (bindingId == null) ? null : bindingId.getLogicalObject();
                	if (binding == null || !binding.getClassInfo().getId().equals("fieldsbinding_cls")) {
                        LyClassInfo fbindsClassInfo = application.getClassInfo("fieldsbinding_cls");
                    	LyObject fBinds = new LyObject(fbindsClassInfo);
                    	if (binding != null)
                    		fBinds.setValue("fieldsbinding_fbinds", new LySimpleObjectList(binding));
                    	fBinds.create();
                    	field.setValue("fieldinfo_binding", fBinds);
                    	field.set();
                	}
                }
        	}
            session.invokeAction(order, newAction, classInfo, objects, show);
            return true;
        }
        else
            return metadataInvokeExtraAction(session, order, action, classInfo, objects, show);
	}

    /**
     * Handles the answer to message:
     * Question: save the current application before closing it.
     */
    public class _CloseCurrentAppliMessageAnswer implements LyMessageAnswerInterface {
        /**
         * Manages the reply.
         *
         *  @param      buttonId    Button pressed by the user.
         *  @param      clientData  Object transmitted to method 'showMessage'.
         *  @nopackage
         */
        public void messageAnswer(int buttonId, Object clientData)
        {
            // Button 2 saves first. saveTempApplication receives this handler, its method name and
            // its arguments. When it returns true, this call stops without closing.
            if (buttonId == 2) {
                boolean saveTempAppli = StudioUtils.saveTempApplication((LySession)clientData, this,
                                                        "messageAnswer", new Class<?>[] {int.class, Object.class},
                                                        new Object[] {new Integer(buttonId), clientData});
                if (saveTempAppli)
                    return;
            }

            // Button 2 closes with the save flag set, button 5 closes without it. Any other button
            // does nothing.
            if (((buttonId == 2) || (buttonId == 5))) {
                LySession session = (LySession)clientData;
                LyController mainController = session.getController("studioMainWindow");
                SessionBehavior.this.closeCurrentApplication(session,
                    (buttonId == 2), true);
                // force reset (!)
                ((LyAreaController)mainController).reset();
            }
        }
    }

}
