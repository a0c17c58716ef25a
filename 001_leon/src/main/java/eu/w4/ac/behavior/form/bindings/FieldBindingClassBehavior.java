/*
 * Works out the choices and the preset value of the "fieldbinding_cbind_relation" field. It
 * narrows them to the class binding of the class object that an enclosing area controller holds
 * first in its context, or to the candidates derived from a union binding. getRelationDomain and
 * getValue both find that class object through getClassInfoObject, so they see the same
 * candidates. On save, addExtraValues copies the chosen object's name into the text field
 * "fieldbinding_cbind", which getValue matches by name when editing. After a creation or deletion
 * made under a relation table, that table controller is reset.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.behavior.form.filters.FilteredClassBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.util.StudioUtils;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;



public class FieldBindingClassBehavior extends FilteredClassBehavior {
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
		
		if(relation.getId().equals("fieldbinding_cbind_relation")) 
		{

			// The controller three levels up is checked first; when it creates a "joindaemon_cls"
			// object, the inherited domain is used unfiltered.
			LyController parent = set.getParent().getParent().getParent();
			
			
			if(parent instanceof LyCreateController) {
				LyClassInfo classInfo = ((LyCreateController)parent).getClassInfo();
				if(classInfo.getId().equals("joindaemon_cls")) {
					return super.getRelationDomain(set, relation);
				}
			}
			
			LyObject classInfo = getClassInfoObject(set);
			
			
			// Narrowing applies only when the context object is a Classinfo_cls; any other object
			// falls through to the inherited domain at the end.
			if(classInfo != null && classInfo instanceof Classinfo_cls) 
			{
				LyObjectId classBindingId = (LyObjectId)classInfo.getValue("classinfo_binding");
				LyObject classBinding = classBindingId == null ? null : classBindingId.getLogicalObject();
				// A class without a binding gives a null domain, not the inherited one.
				if(classBinding == null) return null;
			
				if(classBinding.getClassInfo().getId().equals("unionbinding_cls"))
					return StudioUtils.getCBindFromUnionBinding(set.getSession(), classBinding);

				// If the set's own context starts with an object other than this binding, the
				// inherited domain is used instead of the binding.
				LyObjectList context = set.getContext();
				if(context != null && context.getObject(0) != null && !context.getObject(0).equals(classBinding))
					return super.getRelationDomain(set, relation);
				
				// Otherwise the binding itself is the only choice.
				return new LySimpleObjectList(classBinding);
			}
		}
		
		return super.getRelationDomain(set, relation);
	}

	/**
	 * Presets "fieldbinding_cbind_relation" from the same candidates that getRelationDomain
	 * offers. Other fields, and forms that are not set controllers, get the inherited value.
	 */
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {

		if(form instanceof LySetController && fieldInfo.getId().equals("fieldbinding_cbind_relation")) 
		{
			LySetController set = (LySetController)form;
			LyObject classInfo = getClassInfoObject(set);

			if(classInfo != null && classInfo instanceof Classinfo_cls) 
			{
				LyObjectId classBindingId = (LyObjectId)classInfo.getValue("classinfo_binding");
				LyObject classBinding = classBindingId == null ? null : classBindingId.getLogicalObject();
				if(classBinding == null) return null;
				
				LyObjectList context = set.getContext();
				if(context != null && context.getObject(0) != null && !context.getObject(0).equals(classBinding))
					return super.getValue(form, fieldInfo);
				
				LyObjectList values;
				if(classBinding.getClassInfo().getId().equals("unionbinding_cls"))
					values = StudioUtils.getCBindFromUnionBinding(set.getSession(), classBinding);
				else
					values = new LySimpleObjectList(classBinding);
					

				// In creation, a value is preset only when there is exactly one candidate. In
				// edit, a single candidate gives that candidate's id. Several candidates are
				// matched by name against the stored "fieldbinding_cbind", and when none matches,
				// the inherited value is returned.
				if(set.isCreation() && values.getSize() != 1) {
					return null;
				} else {
					if(set.isCreation()) {
						return values.getObject(0).getObjectId();
					} else {
						if(values.getSize() == 1) {
							return values.getObject(0).getObjectId();
						} else {
							// For example, in edit mode with candidates named A and B and a stored
							// "fieldbinding_cbind" of "B", the loop returns B's object id. A null
							// stored name returns null rather than the inherited value.
							LyObject current = set.getObject();
							String cBind = (String)current.getValue("fieldbinding_cbind");
							if(cBind == null) return null;
							for(int i = 0; i < values.getSize(); i++) {
								if(values.getObject(i).getName().equals(cBind)) 
									return values.getObject(i).getObjectId();
							}
						}
					}
				}
			}
		}
		
		return super.getValue(form, fieldInfo);
	}

	/**
	 * Starts two controllers above the set. If that controller is already an area controller, it
	 * is used as is, even when its context is empty. Otherwise the method climbs to an area
	 * controller with a non-empty context and returns that controller's first context object. It
	 * returns null when the chain ends without one.
	 */
	protected LyObject getClassInfoObject(LySetController set) 
	{
		LyController parent = set.getParent().getParent();
		

		// Climb to an enclosing area controller, skipping those whose context is empty
		while (parent != null && !(parent instanceof LyAreaController))
		{
			parent = parent.getParent();
			while(parent instanceof LyAreaController && ((((LyAreaController)parent).getContext() == null) || (((LyAreaController)parent).getContext().getSize() == 0)))
			{
				parent = parent.getParent();
			}
		}

		
		if(parent == null) return null;

		LyAreaController areaParent = (LyAreaController)parent;
		LyObjectList context = areaParent.getContext();
		
		
		LyObject classInfo = null;
		if(context != null)
		{
			classInfo = context.getObject(0);
		}

		

		
		return classInfo;
	}

	/**
	 * Before save, writes the name of the first object chosen in "fieldbinding_cbind_relation"
	 * into the text field "fieldbinding_cbind". getValue later matches against that name in edit
	 * mode. An empty or absent relation adds nothing.
	 */
	public void addExtraValues(LySetController set, LyValueSet values) {
		LyRelationValue cBindRelationValue = (LyRelationValue)(values.getFieldValue("fieldbinding_cbind_relation"));
		
		if(cBindRelationValue != null && !cBindRelationValue.isNull())
		{
			LyObject cbind = cBindRelationValue.getObject(0);
			LyClassInfo cBindClassInfo = set.getClassInfo();
			LyTextFieldInfo cBindField = (LyTextFieldInfo)cBindClassInfo.getFieldInfo("fieldbinding_cbind");
			LyTextValue cbindValue = new LyTextValue(cBindField, cbind.getName());
			values.addValue(cbindValue);
		}
		super.addExtraValues(set, values);
	}
	
	/**
	 * Runs the inherited deletion first, then refreshes a relation table that is the direct
	 * parent; the inherited result is returned unchanged.
	 */
	public boolean endDeletion(LyDeleteController delete)
	{
		boolean result = super.endDeletion(delete);
		if(delete.getParent() instanceof LyRelationTableController)
		{
			LyRelationTableController tableCtrl = (LyRelationTableController)delete.getParent();
			tableCtrl.reset(false);
		}
		return result;
	}
	/**
	 * For creation the relation table is the grandparent rather than the parent, and it is reset
	 * with true instead of false.
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
		boolean result = super.endCreation(create, values);
		if(create.getParent()!=null && create.getParent().getParent() instanceof LyRelationTableController)
		{
			LyRelationTableController tableCtrl = (LyRelationTableController)create.getParent().getParent();
			tableCtrl.reset(true);
		}
		return result;
	}
}
