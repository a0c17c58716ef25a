/*
 * Specialises the base action with the "action_cls" class info and reads template-backed
 * attributes from its template. It walks the template chain to find the nearest template marked
 * generic.
 */
package eu.w4.ac.src.actions;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Action_cls extends Action_base_cls {

	public Action_cls() {
		LyApplication application;
		application = LyApplication.getApplication("eu.w4.ac");
		// Runs after the base constructor and replaces its class info.
		this._classInfo = application.getClassInfo("action_cls");
	}

	
	// action_template
	// ===============================
	
	public LyObjectId getAction_template() {
		// Uses the base field action_base_template, so it shares that link with
		// getAction_base_template.
		return (LyObjectId)get("action_base_template");
	}
	
	public void setAction_template(LyObjectId action_template) {
		set("action_base_template", action_template);
	}
	
	
	// action_default
	// ===============================
	
	public LyObjectId getAction_default() {
		return (LyObjectId)get("action_default");
	}
	
	public void setAction_default(LyObjectId action_default) {
		set("action_default", action_default);
	}
	
	
	// action_is_ref
	// ===============================
	
	
	public void setAction_is_ref(Object value) {
		set("action_is_ref", value);
	}
	
	
	public boolean isAction_is_ref() {
		Boolean isRef = (Boolean)get("action_is_ref");
		// An unset value counts as false.
		if (isRef!=null && isRef.booleanValue())
			return true;
		else
			return false;
	}
	
	@Override
	protected Object getValueFromTemplate(String attributeId) {
		// Looks only at the direct template, one level up, and returns null when there is no
		// template or it cannot be resolved.
		LyObjectId templateId = getAction_template();
		if (templateId==null)
			return null;
		LyObject template = templateId.getLogicalObject();
		if (template==null)
			return null;
		return ((Action_cls)template).get(attributeId);
	}
	
	
	public boolean isGeneric() {
		Boolean generic = getAction_base_generique();
		if (generic!=null && generic.booleanValue()==true)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Returns the nearest template in the chain whose generique flag is true. This action itself
	 * is not checked. The result is null if the chain ends first.
	 */
	public LyObject getGenericTemplate() {
		LyObjectId templateId = getAction_template();
		Action_cls template = 
			templateId==null 
			? null
			: (Action_cls)templateId.getLogicalObject();
		
		while (	template!=null 
				&& template.isGeneric()==false ) {
			
			templateId = template.getAction_template();
			template = templateId==null
			? null
			: (Action_cls)templateId.getLogicalObject();
		}
		return template;
	}
	
}
