/*
 * Drives the form for path definitions. The path_field choice list is restricted to the fields of
 * the class or structure chosen in path_target, changing path_target clears and reapplies
 * path_field, and choosing a path_field enables the step-creation tool. A new path with no info_id
 * gets a unique generated id. Before creation or update ends, checkTargetClass vetoes the save
 * when the target differs from the enclosing class and no steps are defined.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Struct_cls;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.form.LyRelationFieldSetController;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyTool;
import leon.view.LyToolBar;

/**
 * Behavior of class "path_cls" (class to describe path definitions).
 * 
 * @see class "path_cls"
 *
 */
public class PathClassBehavior extends InfoBehavior {
	
	@Override
	public LyObjectList getRelationDomain(LySetController ctrl, LyRelationFieldInfo field) {
		
		LyRelationFieldInfo fieldsRelation = null;
		LyRelationValue fieldsValue = null;
		
		if(field.getId().equals("path_field")){
			
			// The target field info is looked up through the controller, and nothing is offered
			// until a target is chosen.
			LyRelationFieldInfo fieldinfo = (LyRelationFieldInfo)ctrl.getFieldValue("path_target").getField();
			if(ctrl.getFieldValue(fieldinfo).getValue()==null){
				return null;
			}
			
			LyObject context = ((LyObjectId)ctrl.getFieldValue(fieldinfo).getValue()).getLogicalObject();
			
			// Class info targets list classinfo_fields and structure targets list struct_fields;
			// any other target type, or a missing relation value, yields a null domain.
			if(context instanceof Classinfo_cls){
				fieldsRelation = (LyRelationFieldInfo)context.getClassInfo().getFieldInfo("classinfo_fields");
			}else if(context instanceof Struct_cls){
				fieldsRelation = (LyRelationFieldInfo)context.getClassInfo().getFieldInfo("struct_fields");
			}
			
			if (fieldsRelation != null) 
				fieldsValue = context.getRelationValue(fieldsRelation); 
			return fieldsValue!=null ? fieldsValue.getObjectList() : null ;
		}else{

			return super.getRelationDomain(ctrl, field);
			
		}
	}

	@Override
	public void propagate(LySetController ctrl, LyFieldInfoValue newValue) {

		if(newValue.getField().getId().equals("path_target")){
			
			LyRelationFieldInfo relation = (LyRelationFieldInfo)ctrl.getClassInfo().getFieldInfo("path_field");
			// The current path_field is read before its field item is cleared, so it can be set
			// back afterwards when it was not null.
			Object pathField = ctrl.getFieldValue(relation).getValue();
			
			((LyRelationFieldSetController) ctrl.getFieldController(relation)).updateFieldItem(null, null, true);
			
			if(pathField != null){
				ctrl.setFieldValue(relation, pathField);
			}
			
			// This branch and the path_field one return without the inherited propagation; only
			// info_id and other fields reach it.
			return ;
			
		}else if(newValue.getField().getId().equals("path_field")){
			
			// The createStep tool of step_cls is looked up in the path_steps toolbar by the key
			// actionId::classId and enabled only while path_field holds a value; nothing happens
			// when path_steps is not on the form.
			LyAction action = ctrl.getClassInfo("step_cls").getAction("createStep");
			LyFieldInfo fieldInfo = ctrl.getClassInfo("path_cls").getFieldInfo("path_steps");
			boolean resu = (newValue.getValue() != null);
			if(ctrl.getFormField(fieldInfo) != null){
				LyToolBar toolbar = (LyToolBar) ctrl.getFormField(fieldInfo).getFieldItem().getComponent("_toolBar");
				LyComponent comp = toolbar.getComponent(action.getId()+ "::" + action.getClassInfo().getId());
				if(comp instanceof LyTool){
					LyTool tool = (LyTool)comp;
					tool.setEnabled(resu);
				}
			}

			return;
			
		}else if (newValue.getFieldInfo().getId().equals("info_id")) {
			String oldValue = ctrl.getFieldValue("info_id").getString();
			// An id is generated only when the form's info_id is empty: the base from
			// getBaseComputeId is made unique by the session behavior, written back and locked
			// against editing.
			if (oldValue == null) {
				LyClassInfo classInfo = ctrl.getClassInfo(); 
				String defaultId = this.getBaseComputeId(ctrl);
				SessionBehavior session = (SessionBehavior) ctrl.getSession().getSessionBehavior();
				defaultId = session.getUniqueId(defaultId);
				LyFieldInfo fieldInfo = classInfo.getFieldInfo("info_id");
				LyValue newIdValue = new LyFieldInfoValue(fieldInfo, defaultId);
				ctrl.setFieldValue(fieldInfo, newIdValue);

				ctrl.getFormField(fieldInfo).setEditable(false);
			}

		}
		super.propagate(ctrl, newValue);
	}

	@Override
	public String getBaseComputeId(LySetController ctrl) {
		LySession session = ctrl.getSession();
		// The ID_SUFFIX_PATH environment setting supplies the base id; unset or empty falls back
		// to "path".
		String suffix = session.getEnvironment().getEnv("ID_SUFFIX_PATH");
		if (suffix == null || suffix.equals("")) {
			suffix = "path";
		}
		return suffix;
	}
	
	public boolean checkTargetClass(LySetController ctrl, LyValueSet values){
		Object targetClass = ctrl.getFieldValue("path_target").getValue();
		
		if(targetClass==null){
			return true;
		}
		
		int stepsCount = 0;
		
		if(ctrl.getFieldValue("path_steps").getValue()!=null){
			// path_steps holds an array of object ids, so the step count is its length, zero when
			// unset.
			stepsCount = ((LyObjectId[])ctrl.getFieldValue("path_steps").getValue()).length;
		}
		
		LyController parent = ctrl.getParent();
		
		// Climbs to the nearest enclosing set controller, whose context, or else its content,
		// supplies the object this path is being edited under.
		while(parent != null && !(parent instanceof LySetController)){
			parent = parent.getParent();
		}
		
		if(parent!=null){
			LyObject object;
			if(((LySetController)parent).getContext()!=null){
				object = ((LySetController)parent).getContext().getObject(0);
			}else{
				object = ((LySetController)parent).getContent().getObject(0);
			}
			
			// Follows info_parent links upward until a class info object is found or the chain
			// ends.
			while(object != null && !(object instanceof Classinfo_cls)){
				LyObjectId parentId = (LyObjectId)object.getValue("info_parent");
				object = parentId != null ? parentId.getLogicalObject() : null;
			}
			
			// Example: a path edited under class A with target class B and no steps is rejected
			// with ERR_LABEL_TARGET_CLASS; the same path with one step, or with target A, passes,
			// and so does a path with no enclosing class.
			if(object instanceof Classinfo_cls && !((LyObjectId)targetClass).getLogicalObject().equals(object) && stepsCount==0){
				LyEnvironment env = ctrl.getEnvironment();
				String message = env.getMessage("ERR_LABEL_TARGET_CLASS"); 
				ctrl.showError(message);
				return false;
			}else{
				return true;
			}
			
			
		}
		
		return true;
	}

	@Override
	public boolean endCreation(LyCreateController ctrl, LyValueSet values) {
		
		// A failed target check returns false before the inherited creation step runs; endSet
		// applies the same veto.
		if(!checkTargetClass(ctrl, values)){
			return false;
		}
		
		return super.endCreation(ctrl, values);
	}

	@Override
	public boolean endSet(LySetController ctrl, LyValueSet values) {
		
		if(!checkTargetClass(ctrl, values)){
			return false;
		}
		
		return super.endSet(ctrl, values);
	}

}
