/*
 * Generates studio classes from W4 procedure metadata, building one class per distinct activity
 * name found on the procedures' nodes. Each class extends the shared task class. When the class is
 * new, it also gets a hidden modal process action. Its fields come from the activity's variables,
 * using the variable mappings of the node where the activity first appears. The class is bound to
 * the task binding's location and value through a filter on the task's activity field, and it gets
 * a simple cache. transformW4ActVariables builds the ordered field list. Variables listed as
 * common go on the extended class instead of the activity class.
 */
package eu.w4.ac.tools.metadata.transform.w4;

import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.filters.Fex_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Data_cls;
import eu.w4.ac.tools.metadata.src.W4activity_cls;
import eu.w4.ac.tools.metadata.src.W4node_cls;
import eu.w4.ac.tools.metadata.src.W4proc_variable_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import eu.w4.ac.tools.metadata.src.W4var_mapping_cls;
import eu.w4.ac.tools.metadata.src.W4variable_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

public class W4MultiTaskModelGenerator extends W4ModelToStudio {
	
	public W4MultiTaskModelGenerator( LyController controller, LyObjectList discoveryObjects){
		super(controller, discoveryObjects);
	}
	
	
	/**
	 * Walks every procedure and every node in order and transforms each activity the first time
	 * its name is met. Each pass reuses or creates the class, adds the action if the class was
	 * created here, regenerates the fields and adds the binding, filter and cache. A single set()
	 * at the end persists the class.
	 */
	@Override
	protected void transformW4Activities(ArrayList<W4procedure_cls> procedures, LyObject studioParentObj, List<String> commonActivityVariables) {
		
		// Names of activities already transformed, kept across all procedures. An activity reached
		// from several nodes or procedures is handled once, with the mappings of the first node
		// that reaches it.
		List<String> processedActivities = new ArrayList<String>();
		
		LyClassInfo actionBaseCls = _controller.getClassInfo("action_base_cls");
		// This is the template for the generated process action: the action points to it, and its
		// values are later refreshed from the template's logical object.
		LyObjectId templateProcessActionId = new LyObjectId(actionBaseCls, "w4_process_task");
		new LyObjectId(actionBaseCls, "w4_submit_task");
		new LyObjectId(actionBaseCls, "w4_submit_get_next_task");
		
		// needCreate is true only when this pass created the class, so an existing class keeps its
		// actions and no second process action is added.
		boolean needCreate = false;
		
		LySession session = _controller.getSession();
		
		SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
		
		int sizeProc = procedures.size();
		
		for (int p = 0; p < sizeProc; p++) {
			W4procedure_cls __w4_procedure = procedures.get(p);
			
			int sizeAct = __w4_procedure.getW4procedure_nodesCount();
			
			// The workcase class is looked up once per procedure, by name and version. Every
			// activity of that procedure gets a class reference to it.
			Classinfo_cls workcase = findExistingWorkcaseClass(__w4_procedure.getW4procedure_name(), __w4_procedure.getW4procedure_version());
			
			for (int a = 0; a < sizeAct; a++) {
				W4node_cls __w4_node = (W4node_cls) __w4_procedure.getW4procedure_nodes(a);
				
				W4activity_cls __w4_activity = (W4activity_cls) __w4_node.getW4node_activity();
				if (__w4_activity!=null &&  !processedActivities.contains( __w4_activity.getW4activity_name()) ) {

					//to check if the activity is already transformed
					processedActivities.add( __w4_activity.getW4activity_name());
					
					needCreate = false;
					
					String activityName = __w4_activity.getW4activity_name();
					
					String id = activityName;
					// The id is made valid through StudioUtils, while the raw activity name stays
					// in the label, the data value, the filter value and the log line.
					id = StudioUtils.getValidId(id);
					_outMessage.append(" Transform activity "+ activityName + " from node "+ __w4_node.getW4node_name() + ".\n");
					
					Classinfo_cls actClass = null;

					// Classes are found through a "w4activity" data entry whose value is the
					// activity name. A class found this way is reused and only its fields, binding
					// and cache are rebuilt.
					actClass = findExistingClass("w4activity", activityName);
					
					if (actClass == null) {
						//create data expression
						needCreate = true;
						// The data entry is what lets findExistingClass locate this class again on
						// a later run.
						Data_cls actData = new Data_cls();
						actData.setData_name("w4activity");
						actData.setData_value(activityName);
						actData.create();
						actClass = createClassinfo(id, activityName, studioParentObj.getObjectId(), "leon.data.cache.LySimpleCache", actData, true);
						actClass.setClassinfo_extends(_w4_task_cls);
					}
					
					//get node's var_mapping
					LySimpleObjectList mappings = new LySimpleObjectList();
					// Only this node's mappings are gathered, and they link activity variables to
					// procedure variables for template lookup.
					int size = __w4_node.getW4node_var_mappingCount();
					for(int i=0; i<size;i++) {
						W4var_mapping_cls var_mapping= (W4var_mapping_cls)__w4_node.getW4node_var_mapping(i);
						mappings.addObject(var_mapping);
					}
					String processActionId = "_process_task";
					// The action id is resolved once and used both for the new action and for the
					// field transform, so generated fields and the action agree on one id.
					processActionId = behavior.getActionId(actClass, processActionId, true);
					if (needCreate) {	
						Action_cls setAction = new Action_cls();
						setAction.setInfo_id(processActionId);
						setAction.setAction_template(templateProcessActionId);
						setAction.setInfo_parent(actClass.getObjectId());
						setAction.setAction_base_marks_generic("modal");
						setAction.setAction_base_marks_generic("dialog");
						setAction.setAction_base_marks_generic("hidden");
						setAction.clearAction_base_marks_generic("default");
						setAction.clearAction_base_marks_generic("tool");
						setAction.clearAction_base_marks_generic("form");
						// The action must be created before its values are read, refreshed from
						// the template and written back with set(). Only after that is it added to
						// the class's actions.
						setAction.create();
						LyValueSet actionValues = setAction.getValues();
						actionValues = ActionsClassBehavior.actualizeFromTemplate(actionValues, templateProcessActionId.getLogicalObject(), _controller.getEnvironment(), true);
						setAction.setValues(actionValues);
						setAction.set();
						actClass.addToRelation("classinfo_actions", new LySimpleObjectList(setAction));
					}
					LyObjectList fields = transformW4ActVariables(__w4_activity, workcase, actClass, mappings, commonActivityVariables, processActionId);
					
					// Replaces the class's fields with the regenerated list, which keeps the order
					// built by transformW4ActVariables.
					actClass.setClassinfo_fields(fields);	
					
					//test one more time to be sure to have the fields well placed
					ClassInfoClassBehavior.updateExtendsAndTemplate(_controller, actClass, null, null);
				
					//need to append to a project
					if ( studioParentObj instanceof Project_cls) {
						((Project_cls)studioParentObj).addToRelation("project_subclasses", new LySimpleObjectList(actClass));
					}
					
					// we need to create a relation from Activity to the task and create a binding
					
					//looking for the binding of the class
					LyObjectId objId = _w4_task_cls.getClassinfo_binding();
					// The task class's binding supplies the location and value that the activity
					// binding copies, so the activity class reads the same source as the task
					// class, narrowed by its own filter.
					Classbinding_cls taskBinding = (Classbinding_cls)objId.getLogicalObject();
					
					//we are going to create a binding on that class in the task class
					//find w4_task_activity field
					Fieldinfo_cls field = getField("w4_task_activity", _w4_task_cls);
					// One expression, "w4_task_activity equals activityName". For an activity
					// "Approve", only tasks whose w4_task_activity is "Approve" pass.
					Fex_cls fexp = new Fex_cls();
					fexp.setFex_field(field.getObjectId());
					fexp.setFex_condition("fex_condition.equals");
					fexp.setFex_value(activityName);
					fexp.create();
					
					LyObjectId[] expressions = new LyObjectId[1];
					expressions[0] =fexp.getObjectId();

					String filterId = activityName+"_filter";
					// The filter id starts as the activity name plus "_filter" and is resolved
					// against the class. The filter itself is parented to studioParentObj, not to
					// the class.
					filterId = behavior.getFilterId(actClass, filterId, true);
					
					Filtre_cls filter = new Filtre_cls();
					filter.setFiltre_type("filtre_type.and");
					filter.setInfo_id(filterId); 
					filter.setFiltre_expressions(expressions);
					filter.setInfo_parent(studioParentObj.getObjectId());
					filter.create();
					
					
					Classbinding_cls binding = new Classbinding_cls();
					binding.setClassbinding_location(taskBinding.getClassbinding_location());
					binding.setClassbinding_value(taskBinding.getClassbinding_value());
					binding.setClassbinding_filter(filter);
					binding.create();

					actClass.setClassinfo_binding(binding);
					
					//set cache
					LyApplication studio_application = binding.getApplication();
					// The cache object comes from the binding's application and uses the
					// LySimpleCache policy. It is attached to the class just before the final
					// set().
					LyClassInfo cache_cls = studio_application.getClassInfo("cache_cls");
					LyObject cache = new LyObject(cache_cls);
					LyFieldInfo cache_policy =  cache_cls.getFieldInfo("cache_cachepolicy");
					cache.setValue(cache_policy,"leon.data.cache.LySimpleCache");
					cache.create();
					actClass.setClassinfo_cache(cache.getObjectId());
					actClass.set();
				}
			}	
		}
	}
	
	/**
	 * Transform W4 Activity's Variables 
	 * @param  activity
	 * @param workcase
	 * @return the fields of the activity class, in order
	 */
	protected LyObjectList transformW4ActVariables(W4activity_cls activity, Classinfo_cls workcase, Classinfo_cls parentClass, LySimpleObjectList mappings, List<String> commonActivityVariables, String processActionId) {
		// Existing fields of the class seed the list, so generated fields that report a position
		// are inserted relative to them.
		int procVariable = activity.getW4activity_variablesCount();
		List<Fieldinfo_cls> fieldList = new ArrayList<Fieldinfo_cls>();
		LySimpleObjectList result = new LySimpleObjectList();
		
		// Unsorted, so the returned list keeps the order of fieldList.
		result.setSorted(false);
		
		// Create a classRef from activity to workcase
		Class_ref_cls classRef = new Class_ref_cls();
		classRef.setClass_ref_classes(workcase.getObjectId());
		
		classRef.create();
		
		String id = parentClass.getInfo_id()+"_to_"+workcase.getInfo_id();

		LyObjectId[] parentClassFields = parentClass.getClassinfo_fields();
		if(parentClassFields != null){
			LyObject object;			
			int size = parentClassFields.length;
			for(int j = 0; j < size; j++) { 
				object = parentClassFields[j].getLogicalObject();
				fieldList.add((Fieldinfo_cls)object);
			}
		}
		
		String activityName = activity.getW4activity_name();
		for(int i = 0; i < procVariable; i++) {
			W4variable_cls var = (W4variable_cls)activity.getW4activity_variables(i);

			// A template field is used only when the variable has a mapping and
			// W4_DISCOVER_WITH_TYPED_FIELDS is set as a resource or an environment entry. The
			// template is then the studio field recorded for the mapped procedure variable.
			W4var_mapping_cls mapping = getMapping( mappings,var);
			Fieldinfo_cls template =null;
			if (mapping!=null) { //find template field if exist
				W4proc_variable_cls pVar = (W4proc_variable_cls)mapping.getW4var_mapping_proc_var();
				if ((_controller!= null) && (_controller.getEnvironment().testResource("W4_DISCOVER_WITH_TYPED_FIELDS") || _controller.getEnvironment().testEnv("W4_DISCOVER_WITH_TYPED_FIELDS") )) {
					template = _procVarToStudio.get(pVar);
				}
			}
			// Common variables go on the class the activity class extends, and only when such a
			// class is set. They are transformed with the fixed "w4_process_task" action id and no
			// template.
			if (commonActivityVariables != null && commonActivityVariables.contains(var.getName()) && parentClass.getClassinfo_extendsId() != null ) {
				Classinfo_cls taskObjClass = (Classinfo_cls) parentClass.getClassinfo_extendsId().getLogicalObject(); // check if there is no multiple inheritance in W4 metamodel
				// Already exists ?
				Fieldinfo_cls field = existFieldInClass(id, taskObjClass, var.getName());
				
				// Check the compatibility between design time and run time type
				if (field != null && compareFieldType(field, var)){
					//Remove Fieldinfo
					taskObjClass.removeFromRelation("classinfo_fields", new LySimpleObjectList(field));
					// When compareFieldType returns true, the existing field is unlinked and
					// deleted. field is then cleared so the next block recreates it.
					field.delete();
					field = null;
				}
				
				// if not compatible, Create a new one compatible with run time
				if(field == null) {
					// Adds the recreated field only to the extended class. It is not added to
					// fieldList, so it does not appear in this class's own field list.
					Object[] resultField = transformVariable(var, taskObjClass, null, activityName, "w4_process_task", true, false);
					
					if (resultField!=null) {
						taskObjClass.addToRelation("classinfo_fields", new LySimpleObjectList((LyObject)resultField[0]));
					}
				}
			
			} else {
				int fieldPos = -1;
				
				// transform
				Object[] resultField = transformVariable(var, parentClass, template, activityName, processActionId, true, false);
				
				if (resultField!=null) {
					Fieldinfo_cls field = (Fieldinfo_cls)resultField[0];
					// resultField[1] is the insert position: a negative value appends, anything
					// else inserts at that index. For example, 0 puts the field first and shifts
					// the others. An index beyond the list size makes List.add throw.
					fieldPos = ((Integer)resultField[1]).intValue();
					
					if(fieldPos<0)
						fieldList.add(field);
					else						
						fieldList.add(fieldPos, field);

				}
			}
		} // for each var of this activity.
		
		//get fields in an ordered list
		int nbFields = fieldList.size();
		// Null entries are skipped, so the result holds only real fields, in list order.
		for (int i=0;i<nbFields;i++){
			Fieldinfo_cls field = fieldList.get(i);
			if (field != null) {
				result.addObject(field);
			}
		}
		
		return result;
		} // end of transformW4ActVariables
	

}
