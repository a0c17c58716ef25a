package eu.w4.ac.behavior.other;

import eu.w4.ac.behavior.form.RouteClassBehavior;
import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.table.StructRelationTableBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.OptionGroup_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.control.LyMapController;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyEditTableController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.form.LyRelationTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.view.setinterface.LyMessageAnswerInterface;

/**
 * Session behavior of the studio. Among other things it decides whether an action
 * is available for the current selection, context and application state.
 */
public class SessionBehavior extends LySessionBehavior implements LyMessageAnswerInterface {


	/**
	 * Checks run in order and the first rule that returns decides. Rules before the metadata call
	 * can enable or disable on their own. Rules after it run only when the metadata result is
	 * true, and they can narrow that result or answer directly.
	 */
	@Override
	public boolean enableAction(LySession session, LyAction action, LyController controller, LyObjectList objects, boolean showError) {

		String actionId = action.getId();
		String actionTemplateId = ((action.getTemplate()==null)?null:action.getTemplate().getId());

		LyApplication studioApplication = session.getApplication();
		boolean isManagePublishedBfApplisAction = false;

		// With no current application open, only the listed launcher, preference, console,
		// application and store actions stay available. So do "__" actions shown in an area on
		// application_cls, and any action shown inside an area opened from
		// manage_published_bfstore_applis. Every other action is disabled.
		if(getCurrentApplication()==null){

			if(controller instanceof LyAreaController) {

				LyAction parentAction = ((LyAreaController)controller).getAction();
				String parentActionId = ((parentAction==null)?null:parentAction.getId());


				LyAction parentActionTemplate = ((parentAction==null)?null:(LyAction)parentAction.getTemplate());
				String parentActionTemplateId = ((parentActionTemplate==null)?null:parentActionTemplate.getId());

				// Both the id and the template id are compared, so actions derived from the
				// manage_published_bfstore_applis template count as well.
				isManagePublishedBfApplisAction = "manage_published_bfstore_applis".equals(parentActionId) || "manage_published_bfstore_applis".equals(parentActionTemplateId) ;
			}

			if (!isManagePublishedBfApplisAction
					&& !"selectPreferences".equals(actionId)
					&& !"_applicationsMap".equals(actionId)
					&& !"_exit".equals(actionId)
					&& !"studioMainWindow".equals(actionId)
					&& !"studio_root_action".equals(actionId)
					&& !"_console".equals(actionId)
					&& !"auto_launch_action".equals(actionId)
					&& !"specificCreateAppli".equals(actionId)
					&& !"appliOpen".equals(actionId)
					&& !"appliDelete".equals(actionId)
					&& !"studioMainEclipse".equals(actionId)
					&& !"studioClassesTree".equals(actionId)
					&& !"studioClassesTree".equals(actionTemplateId)
					&& !"select_application".equals(actionId)
					&& !"specificConsultBfstoreApplication".equals(actionId)
					&& !"specificSetBfstoreApplication".equals(actionId)
					&& !"specificDeleteBfstoreApplication".equals(actionId)
					&& !"importBfstoreApplication".equals(actionId)
					&& !"importBfstoreApplication".equals(actionTemplateId)
					&& !"importPartBfstoreApplication".equals(actionId)
					&& !"importPartBfstoreApplication".equals(actionTemplateId)
					&& !"import_bfstore_appli".equals(actionId)
					&& !"import_part_bfstore_appli_tree".equals(actionId)
					&& !"connect_bfstore".equals(actionId)
					&& !"connect_bfstore".equals(actionTemplateId)
					&& !"bfstore_legal_notice".equals(actionId)
					&& !"bfstore_legal_notice".equals(actionTemplateId)
					&& !"commentBfstoreApplication".equals(actionId)
					&& !"commentBfstoreApplication".equals(actionTemplateId)
					&& !"manage_published_bfstore_applis".equals(actionId)
					&& !"manage_published_bfstore_applis".equals(actionTemplateId)
					&&!(action.getId().startsWith("__") && controller instanceof LyAreaController && ((LyAreaController)controller).getClassInfo().getId().equals("application_cls")))
				return false;
		}

		// An action without VALID_FOR_NOT_LOADED_OBJECT or ONLY_VALID_FOR_INCLUDE is refused if
		// any selected object info has objectinfo_isLoaded set to false. A null flag counts as
		// loaded.
		int notLoaded = LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT");
		int onlyValidForInclude = LyAction.getMark("ONLY_VALID_FOR_INCLUDE");
		if((!action.hasMark(notLoaded))&&(objects!=null)&& (!action.hasMark(onlyValidForInclude))){
			for(int i=0;i<objects.getSize();i++){
				LyObject object = objects.getObject(i);
				if((object instanceof Info_cls)&&(object instanceof Objectinfo_cls)){
					Boolean loaded = (Boolean)object.getValue("objectinfo_isLoaded");
					if((loaded!=null)&&(!loaded))
						return false;
				}
			}
		}

		// When nothing is selected, the same loaded check runs on the area context instead.
		// Dashboards are skipped.
		if((objects==null)&&(controller instanceof LyAreaController)&&(!(controller instanceof LyDashboardController))){
			LyObjectList currentContext = (controller==null)?null:((LyAreaController)controller).getContext();
			if((currentContext!=null)&&(!action.hasMark(notLoaded))&& (!action.hasMark(onlyValidForInclude))){

				for(int i=0;i<currentContext.getSize();i++){
					LyObject object = currentContext.getObject(i);
					if((object instanceof Info_cls)&&(object instanceof Objectinfo_cls)){
						Boolean loaded = (Boolean)object.getValue("objectinfo_isLoaded");
						if((loaded!=null)&&(!loaded))
							return false;
					}
				}
			}
		}


		// A single selected model tree node, including subclasses of modeltree_cls, only allows
		// actions in GROUP_DISPLAY.
		if(objects!=null && objects.getSize()==1){
			LyObject target = objects.getObject(0);
			LyClassInfo targetClassInfo = target.getClassInfo();
			LyClassInfo modeltreeClassInfo = studioApplication.getClassInfo("modeltree_cls");
			String actionGroup = action.getGroup();
			boolean isDisplayAction =(  actionGroup!=null && actionGroup.equals("GROUP_DISPLAY")) ;

			if(targetClassInfo.inheritsFrom(modeltreeClassInfo) && !isDisplayAction)
				return false;
		}

		if((actionId.equals("_beansTable")) && (objects!=null) && (objects.getSize()==1)){
			LyObject target = objects.getObject(0);
			LyClassInfo targetClassInfo = target.getClassInfo();
			if(targetClassInfo.getId().equals("array_cls") || targetClassInfo.getId().equals("struct_cls") || targetClassInfo.getId().equals("typedfield_cls") )
				return false;
		}

		// The workspace counts every helper bound to the same field info, the selected one
		// included. A size above 1 therefore means another helper remains after deletion. Only the
		// first selected object is examined.
		if(actionId.equals("fbindHelperDelete")){
			if((objects==null)||(objects.getSize()==0))
				return false;
			LyObject o = objects.getObject(0);
			LyClassInfo clsInfo = o.getClassInfo();
			LyFieldInfo fieldInfoField = clsInfo.getFieldInfo("fbindhelper_fieldinfo");
			LyObjectId fieldInfoId = (LyObjectId)o.getValue(fieldInfoField);		
			LyFilter filter = new LyFilter();
			LyFilterExpression exp = new LyFilterExpression(fieldInfoField,fieldInfoId);
			filter.addElement(exp);
			LyClassWorkSpace ws = new LyClassWorkSpace(session,o.getClassInfo(),filter,false);
			if(ws.getSize()>1){				
				return super.enableAction(session, action, controller, objects, showError);		
			}
			return false;
		}
		if ((actionId.equals("consultProperty")) || (actionId.equals("override"))) { 
			return (objects!=null)&&(objects.getSize()>0);
		}
		if(actionId.equals("createProperty")){
			return true;
		}
		if(actionId.equals("fbindDelete")){
			LyAreaController tableCtrl = (LyAreaController)controller;

			LyObjectList content = tableCtrl.getContent();
			if(content.getSize()>1){
				return super.enableAction(session, action, controller, objects, showError);
			}else return false;
		}
		if(actionId.equals("fbindHelperCreate")){
			if(objects!=null){
				if(objects.getSize()>0){
					LyObject first = objects.getObject(0);
					if(first!=null && first.getClassInfo().getId().equals("relation_cls")){
						super.enableAction(session, action, controller, objects, showError);
					}
				}
			}
			// Context object 0 is read as a class info. Its relation fields, declared on it or on
			// any class up its classinfo_extends chain, are candidates for a new helper.
			LyObjectList context = ((LyAreaController)controller).getContext();
			LyObject classInfo = context.getObject(0);
			LyRelationValue fields = classInfo.getRelationValue("classinfo_fields");
			if((fields==null)||(fields.isNull()))
				return false;
			LySimpleObjectList validClass = new LySimpleObjectList(classInfo);
			LyObjectList fieldsList = fields.getObjectList();
			LyObject currentClass = classInfo,parent;
			// The walk stops only at a class with no classinfo_extends, so the inheritance chain
			// must not loop.
			while(currentClass.getValue("classinfo_extends")!=null){
				LyObjectId parentId = (LyObjectId)currentClass.getValue("classinfo_extends");
				parent =parentId.getLogicalObject();
				validClass.addObject(parent);
				currentClass=parent;
			}
			LySimpleObjectList relationFields = new LySimpleObjectList();
			for(int i=0;i<fieldsList.getSize();i++){
				LyObject field = fieldsList.getObject(i);
				LyObjectId ownerId = (LyObjectId)field.getValue("info_parent");
				if(ownerId!=null){
					LyObject owner = ownerId.getLogicalObject();
					if(validClass.contains(owner)){
						if(field.getClassInfo().getId().equals("relation_cls"))
							relationFields.addObject(field);
					}
				}
			}
			LyClassInfo helperClassInfo = studioApplication.getClassInfo("fbindhelper_cls");
			LyFieldInfo localField = helperClassInfo.getFieldInfo("fbindhelper_local");
			LyFieldInfo fieldInfoField = helperClassInfo.getFieldInfo("fbindhelper_fieldinfo");

			// Inside an edit table, relation fields that already have a local helper
			// (fbindhelper_local equal to 1) are removed. The action is enabled only if at least
			// one candidate field remains.
			LyController parentController = controller;
			while((parentController!=null)&&(!(parentController instanceof LyEditTableController))){
				parentController = parentController.getParent();
			}
			if((parentController!=null)){
				LyFilter filter = new LyFilter();
				LyFilterExpression exp = new LyFilterExpression(localField,new Short((short)1));
				filter.addElement(exp);
				LyClassWorkSpace ws = new LyClassWorkSpace(session,helperClassInfo,filter,false);

				for(int i=0;i<ws.getSize();i++){
					LyObject helper = ws.getObject(i);
					LyObjectId fieldId = (LyObjectId)helper.getValue(fieldInfoField);
					if(fieldId!=null){
						LyObject field = fieldId.getLogicalObject();
						if((field!=null)&&(relationFields.contains(field))){
							relationFields.removeObject(field);
						}
					}
				}				
			}
			if(relationFields.getSize()>0){
				return super.enableAction(session, action, controller, objects, showError);
			}else return false;
		}
		// In a relation table under a project set, sorts can be created only once
		// project_class_selection has a value. Everywhere else sort creation is allowed without
		// consulting metadata.
		if(actionId.equals("createSort2")||actionId.equals("createSort")){
			if((controller instanceof LyRelationTableController)){
				LyController parent = controller.getParent();
				while(parent!=null && !( parent instanceof LySetController))
					parent = parent.getParent();
				if((parent!=null && parent instanceof LySetController)){
					LySetController set = (LySetController)parent;
					LyClassInfo classe = set.getClassInfo();
					if(classe.getId().equals("project_cls")){
						Object value = set.getValue(classe.getFieldInfo("project_class_selection"));
						if(value!=null)
							return true;
						return false;
					}
				}
			}
			return true;
		}

		// Bean generation needs at most one context object, and it must not be a Struct_cls. The
		// bean check after the metadata call looks at that same object.
		if(actionId.equals("generateFieldBean")){
			LyObjectList context = ((LyAreaController)controller).getContext();
			if(context==null || context.getSize()>1)
				return false;
			if((context.getSize()==1)&&(context.getObject(0) instanceof Struct_cls))
				return false;
		}


		// Database comparison requires the selection to span a single class, either baseSql_cls or
		// baseJava_cls.
		if((actionId.equals("_compareDatabase")||actionId.equals("_cancelCompareDatabase")) && objects!=null && objects.getSize()>0){
			LyInfoList<LyClassInfo> classes = objects.getClasses();

			if(classes.getSize()>1 ||(!(classes.getInfo(0).getId().equals("baseSql_cls")||classes.getInfo(0).getId().equals("baseJava_cls"))))
				return false;
		}

		// Route creation is decided here without metadata. The context must be exactly one
		// classinfo_cls or relation_cls object.
		if((actionId.equals("reverse_route_create"))||(actionId.equals("route_create"))){
			LyObjectList context = ((LyAreaController)controller).getContext();
			if(context!=null && context.getSize() == 1){
				LyObject o = context.getObject(0);
				LyClassInfo target =  o.getClassInfo();
				if(target.getId().equals("classinfo_cls")||target.getId().equals("relation_cls")){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}

		// Preview on a class is enabled only if one of its actions is of the type named by the
		// action's "action" parameter. A class with no actions array refuses it.
		if(( objects!=null)&&(objects.getSize()==1)&&(actionId.startsWith("_preview"))){
			LyObject target = objects.getObject(0);
			if(target.getClassInfo().getId().equals("classinfo_cls")){
				String targetAction = (String)action.getParameter("action", true);
				LyObjectId[] actions = (LyObjectId[])target.getValue("classinfo_actions");
				if(actions==null)
					return false;
				boolean hasAction = false;
				for(int i=0;i<actions.length;i++){
					hasAction = hasAction || StudioUtils.isActionTypeOf((Action_base_cls)(actions[i].getLogicalObject()), targetAction);
				}

				return hasAction;

			}
		}

		LyAction rootAction = action.getRoot();
		LyAction setNoTabsAction = session.getApplication().getAction("setNoTabs");
		if((objects!=null) && rootAction.getId().equals(LyAction.ID_SET) && ( (setNoTabsAction!=null) && (!(action==setNoTabsAction)) && (!action.hasTemplate(setNoTabsAction)) ||  controller.getId().equals("studioClassesTree"))){
			LyClassInfo classField = studioApplication.getClassInfo("fieldinfo_cls");
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isAFieldRef(controller, o)){
						return false;
					}
				}
			}
		}
		// Field references and Array or Struct fields cannot be converted.
		if((objects!=null)&&(actionId.equals("convertFieldInfo"))){
			LyClassInfo classField = controller.getClassInfo("fieldinfo_cls");
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isAFieldRef(controller, o)){
						return false;
					}
				}
			}
		}
		if((objects!=null)&&(actionId.equals("convertFieldInfo"))){
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o instanceof Array_cls || o instanceof Struct_cls){
					return false;
				}
			}
		}

		// Moving to a superclass is refused for field references, for Array or Struct fields, and
		// for root or first-level fields.
		if((objects!=null)&&(actionId.equals("moveFieldToSuperClass"))){
			LyClassInfo classField = controller.getClassInfo("fieldinfo_cls");	
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isAFieldRef(controller, o)){
						return false;
					}
				}
			}
		}
		if((objects!=null)&&(actionId.equals("moveFieldToSuperClass"))){					
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o instanceof Array_cls || o instanceof Struct_cls){
					return false;
				}
			}
		}

		if((objects!=null)&&(actionId.equals("moveFieldToSuperClass"))){
			LyClassInfo classField = controller.getClassInfo("fieldinfo_cls");	
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isRootOrFirstLevel(controller, o)){
						return false;
					}
				}
			}
		}

		// Deletion is never offered for the project held in the session value $PROJECT, or for a
		// root option group.
		if((action.getRoot().getId().equals(LyAction.ID_DELETE))&&(objects!=null)){
			LyObjectId rootProjectId = (LyObjectId)session.getValue("$PROJECT");
			LyObject rootProject = null;
			if(rootProjectId!=null)
				rootProject = rootProjectId.getLogicalObject();
			if(rootProject!=null && objects.contains(rootProject))
				return false;
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o instanceof OptionGroup_cls && ((OptionGroup_cls)o).isRoot())
					return false;
			}
		}

		// In the studioClassesTree area, the controller is cast to LyTreeController, so that area
		// must be a tree. With an empty selection, the clone, create and delete branches fall
		// through to the later rules.
		if((controller instanceof LyAreaController) && (((LyAreaController)controller).getAction().getId().equals("studioClassesTree"))){
			if(actionId.equals("mainClone")) {
				LyObjectList selection = ((LyTreeController)controller).getSelection();
				if((selection!=null)&&(selection.getSize()>0)) {
					LyObject target = selection.getObject(0);
					if(!target.getClassInfo().getId().equals("classinfo_cls")) {
						return false;
					}
					return true;
				}
			}else if(actionId.equals("mainCreate")){
				LyObjectList selection = ((LyTreeController)controller).getSelection();
				if((selection!=null)&&(selection.getSize()>0)){
					LyObject target = selection.getObject(0);
					String clsId = target.getClassInfo().getId();
					if(clsId.equals("project_cls")){
						return true;
					}else if(clsId.equals("classinfo_cls")){
						return true;
					}else return false;
				}
			}else if(actionId.equals("mainDelete")){
				// Included infos in the selection block tree deletion, as do the application and
				// modeltree node kinds in the first selected object.
				for(int i=0;(objects!=null)&&(i<objects.getSize());i++){
					LyObject object = objects.getObject(i);
					if((object instanceof Info_cls)){
						boolean included = (Boolean)object.getValue("info_isIncluded");
						if(included)
							return false;
					}
				}
				LyObjectList selection = ((LyTreeController)controller).getSelection();
				if((selection!=null)&&(selection.getSize()>0)){
					LyObject target = selection.getObject(0);
					if(target.getClassInfo().getId().equals("application_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_action_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_field_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_filter_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_sort_cls")){
						return false;
					}
					return true;
				}
			}else if(actionId.startsWith("set_bindings")){
				boolean result = super.enableAction(session, action, controller, objects, showError);
				if(!result) return result;					
				LyObject classInfo = (objects.getObject(0));
				LyClassInfo classClassInfo = classInfo.getClassInfo();
				LyFieldInfo extendsField = classClassInfo.getFieldInfo("classinfo_extends");
				LyFilter filter = new LyFilter();
				LyFilterExpression exp = new LyFilterExpression(extendsField,classInfo.getObjectId());
				filter.addElement(exp);
				LyClassWorkSpace ws = new LyClassWorkSpace(session,classClassInfo,filter,false);
				if(ws.getSize()!=0)
					return false;
				LyObjectId bindingId = (LyObjectId)classInfo.getValue("classinfo_binding");
				if(bindingId==null) return result;
				LyObject binding = bindingId.getLogicalObject();
				if(binding==null) return result;
				if(binding.getClassInfo().getId().equals("classbinding_info_cls")){
					return false;
				}
				return result;	
			} else if(actionId.startsWith("set_info_class_filter")){
				boolean result = super.enableAction(session, action, controller, objects, showError);
				if(!result) return result;					
				LyObject classInfo = (objects.getObject(0));
				if(classInfo instanceof Classinfo_cls){
					LyObjectId bindingId = (LyObjectId)classInfo.getValue("classinfo_binding");
					if(bindingId==null) return false;
					LyObject binding = bindingId.getLogicalObject();
					if(binding==null) return false;
					if(binding.getClassInfo().getId().equals("classbinding_info_cls")){
						return true;
					}
				}
				return false;
			}
			else if(actionId.equals("appliDelete")){
				return false;
			}
		}



		// Code generation actions are enabled only when the current application object is among
		// the selected objects.
		if((actionId.equals("callGenerateAppliBehavior"))||
				(actionId.equals("callGenerateSessionBehavior"))||
				(actionId.equals("generateMainClass"))||
				(actionId.equals("generateServletClass"))){
			if(objects==null)
				return false;
			LyObject appli = getCurrentApplication().getLogicalObject();
			return objects.contains(appli);
		}
		// A selection that includes a group_cls object disables every rule below, including the
		// metadata check.
		if(objects!=null){ 
			LyInfoList<LyClassInfo> classes = objects.getClasses();
			for(int i=0;i<classes.getSize();i++){
				if(classes.getInfo(i).getId().equals("group_cls")){
					return false;
				}
			}
		}

		// For app_ classes, clone, set and delete skip metadata and only check the selection
		// count. A max of 0 or less means no upper bound. For example, with min 1, max 0 and 3
		// objects, the action is enabled. A count outside the range falls through to the later
		// rules.
		if((objects!=null)&&(!objects.isEmpty())
				&&(objects.getObject(0).getClassInfo().getId().startsWith("app_"))
				&& ( (action.getId().equals(LyAction.ID_CLONE)) || (action.getId().equals(LyAction.ID_SET)) || (action.getId().equals(LyAction.ID_DELETE)))
				){
			int min = action.getMin();
			int max = action.getMax();
			int no = objects.getSize();
			if(max<=0)max= Integer.MAX_VALUE;
			if((no>=min)&&(no<=max)){
				return true;
			}
		}

		if(actionId.equals("setAction") && objects!=null && objects.getSize()==1){
			LyObject setObject = objects.getObject(0);
			if(ActionsClassBehavior.isAnActionRef(controller, setObject)){
				return super.enableAction(session, action, controller, objects, showError);
			}		    	
		}

		if(actionId.equals("generateGui")){
			LyApplication application = session.getApplication();
			LyClassInfo clsInfo = application.getClassInfo("classinfo_cls");
			LyClassWorkSpace ws = new LyClassWorkSpace(session,clsInfo,false);
			if(ws!=null && ws.getSize()>0)
				return true;
			return false;
		}

		// A tree move is enabled when the action is not already at that end of its compound
		// parent. For example, with three actions, moving the third one down is not enabled here.
		// Any case not enabled here falls through to metadata.
		if(
				(
						((controller instanceof LyAreaController) && (((LyAreaController)controller).getAction().getId().equals("studioTreeAction")))
						|| 
						(session.getEnvironment().testEnv("DATA_COMPOSER"))
						)
						&&
						(actionId.equals("treea_moveActionDown") ||actionId.equals("treea_moveActionUp"))
						&&
						(objects!=null)
						&&
						(objects.getSize()==1)
						&& 
						(objects.getObject(0) instanceof Action_cls)
				){
			Action_cls actionObject = (Action_cls)objects.getObject(0);
			LyObjectId actionParentId = actionObject.getInfo_parent();
			LyObject actionParent = (actionParentId==null?null:actionParentId.getLogicalObject());
			if(actionParent instanceof Compound_cls){
				Compound_cls compoundAction = (Compound_cls)actionParent;
				int actionsCount = compoundAction.getCompound_actionsCount();
				Action_base_cls firstAction = (actionsCount>0?compoundAction.getCompound_actions(0):null);
				Action_base_cls lastAction = (actionsCount>0?compoundAction.getCompound_actions(actionsCount-1):null);
				if(actionObject!=lastAction && actionsCount>0 && actionId.equals("treea_moveActionDown")){
					return true;
				}else if(actionObject!=firstAction && actionsCount>0 && actionId.equals("treea_moveActionUp")){
					return true;
				}
			}
		}

		boolean resu = metadataEnableAction(session, action, controller, objects, showError);
		if(resu){
			// Reordering fields or actions requires the table content to be sorted by its index
			// field first, meaning sort position 0.
			if((actionId.equals("moveFieldUp"))||(actionId.equals("moveFieldDown"))){
				LyObjectList content = ((LyTableController)controller).getContent();
				LySort sort = content.getSort();
				LyObject object = objects.getObject(0);
				LyClassInfo classInfo = object.getClassInfo();
				LyFieldInfo fieldInfo = classInfo.getFieldInfo("fieldinfo_index");
				if(sort.getIndex(fieldInfo)!=0) return false;			    	
			}

			if((actionId.equals("moveActionUp"))||(actionId.equals("moveActionDown"))){
				LyObjectList content = ((LyTableController)controller).getContent();
				LySort sort = content.getSort();
				LyObject object = objects.getObject(0);
				LyClassInfo classInfo = object.getClassInfo();
				LyFieldInfo fieldInfo = classInfo.getFieldInfo("action_base_index");
				if(sort.getIndex(fieldInfo)!=0) return false;					
			}

			// Moving down tests the last selected object, which must not already be the last one
			// under its parent.
			if((actionId.equals("moveActionDown"))|| (actionId.equals("treea_moveActionDown"))){
				LyObject obj = objects.getObject(objects.getSize()-1);
				if(obj==null) return false;
				return !isLastActionOnParent(obj, session);
			}
			if((actionId.equals("moveFieldDown"))){
				LyObject obj = objects.getObject(objects.getSize()-1);
				return !isLastFieldOnParent(obj, session);		    	
			}
			if((actionId.equals("moveStructFieldUp"))||(actionId.equals("moveStructFieldDown"))){
				return StructRelationTableBehavior.enableMoveFieldAction(action, controller, objects);
			}

			if(actionId.equals("generateFieldBean")){
				LyObjectList context = ((LyAreaController)controller).getContext();
				if(context==null || context.getSize()==0)
					return false;
				LyObject object = context.getObject(0);
				Fieldinfo_cls field = (Fieldinfo_cls)object;
				// Bean generation is refused once the field has a bean with fieldbean_actiontype
				// 0.
				int beanCount = field.getFieldinfo_beansCount();
				for(int i=0;i<beanCount;i++){
					LyObjectId beanId = field.getFieldinfo_beans(i);
					if(beanId!=null){
						LyObject bean = beanId.getLogicalObject();
						if(bean!=null){
							int beanType = ((Short)bean.getValue("fieldbean_actiontype")).intValue();
							if(beanType==0){
								return false;
							}
						}
					}
				}
			}


			// Action keys can be set in a class context. In an action context, they are allowed
			// only if the action or some template up its action_base_template chain has the id
			// ID_TABLE.
			if(actionId.equals("setActionsKey")){
				LyObject parent = ActionsClassBehavior.getCurrentContext(controller);
				if(parent==null){
					return false;
				}
				else if(parent instanceof Classinfo_cls){
					return true;
				}else if(parent instanceof Action_base_cls){
					String id = (String)parent.getValue("info_id");
					if(id.equals(LyAction.ID_TABLE)){
						return true;
					}

					LyObjectId templateId =(LyObjectId)parent.getValue("action_base_template");
					while(templateId!=null){
						parent = templateId.getLogicalObject();
						id = (String)parent.getValue("info_id");
						if(id.equals(LyAction.ID_TABLE)){
							return true;
						}
						templateId =(LyObjectId)parent.getValue("action_base_template");
					}
					return false;
				}else return false;
			}

			if(actionId.equals("generateActionView")){
				Action_base_cls actionObject = (Action_base_cls)objects.getObject(0);
				LyObjectId controllerId = actionObject.getAction_base_controller();
				if(controllerId==null) return false;
				LyObject controllerObj = controllerId.getLogicalObject();
				if(controllerObj==null) return false;
			}

			if(actionId.equals("addActions")){
				LyObjectList context = ((LyAreaController)controller).getContext();
				LyObject classe =null;

				if((context==null)||(context.getSize()!=1)||(!(context.getObject(0) instanceof Classinfo_cls))){
					return false;
				}
				classe = context.getObject(0);

				// The action stays enabled until the class holds every base action, comparing the
				// string form of each id. The break ensures each base action is counted at most
				// once. For example, with five base actions of which four are present, it stays
				// enabled.
				LyObjectId[] currentActions = ((Classinfo_cls)classe).getClassinfo_actions();
				int foundCount=0;
				if(currentActions!=null){
					for(int i=0;i<StudioUtils.baseActions.length;i++){
						for(int j=0;j<currentActions.length;j++){
							if(currentActions[j].toString().equals(StudioUtils.baseActions[i])){
								foundCount++;
								break;
							}
						}	
					}
				}
				if(foundCount==StudioUtils.baseActions.length){
					return false;
				}
				return true;
			}

			// With no controller, the selection is used as the context. Only a single project or
			// application context refuses the action.
			if(actionId.equals("createActionRef")){
				LyObjectList context = null;
				if(controller!=null){
					context = ((LyAreaController)controller).getContext();
				} else {
					context = objects;
				}

				if(context!=null && context.getSize() == 1){
					LyObject o = context.getObject(0);
					LyClassInfo target =  o.getClassInfo();
					if(target.getId().equals("project_cls")||target.getId().equals("application_cls")){
						return false;
					}
				}
				return true;
			}


			if((actionId.equals("copyFieldRef"))){
				LyObject obj = objects.getObject(0);
				return FieldsClassBehavior.isAFieldRef(controller, obj);
			}

			if(actionId.equals("mainDelete")){
				boolean result = true;
				for(int i=0;(objects!=null)&&(i<objects.getSize())&&result;i++){
					LyObject obj = objects.getObject(i);
					boolean included = (Boolean)obj.getValue("info_isIncluded");
					if(included)
						result = false;
				}
				if(!result)
					return false;
			}

			// Included objects cannot be deleted, and a null object is treated as included. Action
			// references can always be deleted. Other objects must match the specificAction
			// filter.
			if(actionId.equals("deleteAction")|| actionId.equals("mainDelete")){
				LyObject obj = objects.getObject(0);
				boolean included = (obj!=null?((Boolean)obj.getValue("info_isIncluded")).booleanValue():true);
				if(included){
					return false;
				}else{
					if(ActionsClassBehavior.isAnActionRef(controller, obj))
						return true;
					LyFilter specificActionFilter = (LyFilter)studioApplication.getInfo("specificAction");
					return specificActionFilter.match(obj);
				}
			}


			if((actionId.equals("copyActionRef"))){
				LyObject obj = objects.getObject(0);
				return ActionsClassBehavior.isAnActionRef(controller, obj);
			}
			// The current root action, actions owned directly by a class, and action references
			// cannot become the root.
			if((actionId.equals("defineRootAction"))){
				LyObject obj = objects.getObject(0);
				if(obj==null) return false;
				if(obj.equals(ActionsClassBehavior.checkRootAction(null, session))) return false;
				LyObjectId oid = (LyObjectId)obj.getValue("info_parent");
				if((oid!=null)&&(oid.getClassInfo().getId().equals("classinfo_cls")))
					return false;
				if(ActionsClassBehavior.isAnActionRef(controller, obj))
					return false;
				return true;		    	
			}
			// An already bidirectional route keeps the action enabled. Otherwise the route must be
			// able to become bidirectional.
			if(actionId.equals("set_bidirectional")){
				LyObject route = objects.getObject(0);
				if(RouteClassBehavior.isBidirectional(session, route))
					return true;
				if(!RouteClassBehavior.canBeBidirectional(session, route))
					return false;			    	
			}
			// In a map, steps need at least one route_cls object in the context and no reverse
			// route. createStep also refuses when a route in the context is complete.
			if((actionId.equals("createStep") || actionId.equals("addStepFilter")) && controller instanceof LyMapController){
				LyObjectList list = ((LyAreaController)controller).getContext();
				LyClassInfo routeCLs = controller.getClassInfo("route_cls");
				int n = (list==null)?0:list.getSize();
				boolean hasOneRouteIncontext = false;
				LyObject tmpRoute ;
				for(int i=0;i<n;i++){
					tmpRoute = list.getObject(i);
					if(tmpRoute.getClassInfo().equals(routeCLs)){
						if(RouteClassBehavior.isReverse(session, tmpRoute))
							return false;
						hasOneRouteIncontext = true;
					}
				}
				if(hasOneRouteIncontext){
					// do nothing
				}else{
					return false;
				}		    	
			}
			// Every selected object must have exactly the step_cls class info. Subclasses are
			// refused because the comparison is by reference.
			if(actionId.equals("addStepFilter")){
				LyClassInfo stepClassInfo = studioApplication.getClassInfo("step_cls");
				for(int i=0;i<objects.getSize();i++){
					if(objects.getObject(i).getClassInfo()!= stepClassInfo)
						return false;
				}
			}

			if((actionId.equals("createStep")) && controller instanceof LyMapController){
				LyObjectList list = ((LyAreaController)controller).getContext();

				LyClassInfo routeCLs = controller.getClassInfo("route_cls");
				boolean hasOneRouteIncontext = false;
				for(int i=0;i<list.getSize();i++){
					LyObject tmpRoute = list.getObject(i);
					if(tmpRoute.getClassInfo().equals(routeCLs)){
						if(RouteClassBehavior.isComplete(session, list.getObject(i))){
							return false;
						}
						hasOneRouteIncontext = true;
					}
				}
				if(hasOneRouteIncontext){
					// do nothing
				}else return false;
			}

			if(actionId.equals("createImportField")){
				LyObjectList context = ((LyAreaController)controller).getContext();
				if((context!=null) && (context.getSize()==1) ){
					LyObject object = context.getObject(0);
					if(object.getClassInfo().getId().equals("classinfo_cls")){
						return resu;
					}
				}
				return false;
			}

			// Filter creation in a relation table under a project set needs
			// project_class_selection to have a value. Otherwise FilterClassBehavior decides.
			if((actionId.startsWith("createSimpleFilter"))
					||(actionId.startsWith("createExtendedFilter"))
					){

				if((controller instanceof LyRelationTableController)){
					LyController parent = controller.getParent();
					while(parent!=null && !( parent instanceof LySetController))
						parent = parent.getParent();
					if((parent!=null && parent instanceof LySetController)){
						LySetController set = (LySetController)parent;
						LyClassInfo classe = set.getClassInfo();
						if(classe.getId().equals("project_cls")){
							Object value = set.getValue(classe.getFieldInfo("project_class_selection"));
							if(value==null)
								return false;
						}
					}
				}
				return FilterClassBehavior.filterActionEnabled(action);
			}	   

			// A simple filter can be edited only if it has at most one expression and that
			// expression is a fex_cls.
			if(actionId.equals("setSimpleFilter")){
				LyObject object = objects.getObject(0);
				if(	(!(object instanceof Filtre_cls))||
						(((Filtre_cls)object).getFiltre_expressionsCount()>1)){
					return false;

				}
				LyObjectId[] exps = (((Filtre_cls)object).getFiltre_expressions());
				LyObject exp = (exps==null?null:exps[0].getLogicalObject());
				if(exp==null){
					return false;
				}else if(!exp.getClassInfo().getId().equals("fex_cls")){
					return false;
				}

			}

			// Daemons need exactly one selected relation that is not a field reference and that
			// resolves to exactly one class via relationToClassInfo.
			if(actionId.startsWith("addDaemon")){
				if((objects!=null)&&(objects.getSize()==1)){
					LyObject relation = objects.getObject(0);
					LyClassInfo relationClassInfo = relation.getClassInfo();
					if(!relationClassInfo.getId().equals("relation_cls")){
						return false;
					}else{
						if(FieldsClassBehavior.isAFieldRef(controller, relation)){
							return false;
						}
						LySimpleObjectList relationList = new LySimpleObjectList(relation);
						LyObjectList classinfos = relationList.getList(session,relationClassInfo,"relationToClassInfo",false);
						if(classinfos!=null && classinfos.getSize()==1)
							return resu;
						return false;
					}
				}
				return false;
			}
		}

		// Any action no earlier rule decided keeps the metadata result.
		return resu;
	}

}
