/*
 * Drives the form that edits the binding of a field-info object. startAction caches the form
 * components and checks the binding of the parent class info to tell LDAP, union and plain
 * bindings apart. It then hides or fills the inputs to match and copies the local/load marks into
 * checkboxes. Later, userInputDemand enables or disables the inputs when the local checkbox
 * changes. On validation it writes the marks back and creates or updates the binding object. The
 * fields set in startAction are read by every later demand, so startAction has to run first.
 */
package eu.w4.ac.behavior.other;

import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Behavior for setField Binding Area Controller
 */


public class SetFieldBindingBehavior extends LyUserInputBehavior {
	
	/**
	 * Form components looked up in startAction; updateFieldFromLocalStatus and the validate
	 * handling dereference them, so they are null until startAction has run.
	 */
	LyFormField _cbindFormField;
	LyFormField _valueFormField;
	LyFormField _defaultFormField;
	LyFormField _localFormField;
	LyFormField _loadFormField;
	LyFormField _pkFormField;
	/**
	 * Binding of the parent class info, or null when that class info has no binding; supplies the
	 * cbind value written for non-union bindings.
	 */
	LyObject _classBinding;
	/**
	 * True when the parent class binding is the LDAP class-binding type; selects which binding
	 * class is created on validation and which fields are written.
	 */
	boolean _ldapFieldBinding;
	/**
	 * True when the parent class binding is a union binding; the cbind value is then taken from
	 * the form's relation instead of the class binding.
	 */
	boolean _unionBinding;
	
	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		LyParameterValues parameters = demand.getParameterValues();
		// type 2: field value changed
		if (demand.getType() == 2) {
			// Only the local checkbox reacts right away; a non-null parameter is taken as checked.
			if (demand.getSource().equals("fbind_local")) {
				String value = parameters.getParameter("fbind_local");
				if (value != null) { // local
					updateFieldFromLocalStatus(true);
				} else { // not local
					updateFieldFromLocalStatus(false);
				}
			}
			// Returns without calling super, so these field-change demands never reach the parent
			// behavior.
			return;
		} 
		// type 1: action
		else if (demand.getType() == 1) {
			String id = demand.getSource();
			// Only the form's validate action writes data; other actions fall through to super
			// unchanged.
			if (id.equals(LyFormController.DEMAND_VALIDATE)){
				LySession session = controller.getSession();
				LyApplication application = session.getApplication();
				LyAreaController areaController = (LyAreaController) controller;
				LyClassInfo fieldInfo = application.getClassInfo("fieldinfo_cls");
				LyClassInfo ldapFieldBinding = application.getClassInfo("fieldbinding_ldap_cls");
				LyClassInfo fieldBinding = application.getClassInfo("fieldbinding_cls");
				// The edited field info is the first object of the area context.
				LyObject fieldInfoObj = areaController.getContext().getObject(0);
				LyChoiceFieldInfo marks = (LyChoiceFieldInfo) fieldInfo.getFieldInfo("fieldinfo_marks_generic");
				// Positions of the local and load options inside the generic marks choice field,
				// used to set or clear them in the choice value.
				short localMark = marks.getChoiceOptionIndex("field_marks.local");
				short loadMark = marks.getChoiceOptionIndex("field_marks.load");
				LyChoiceValue mark = fieldInfoObj.getChoiceValue("fieldinfo_marks_generic");
				
				String localValue = parameters.getParameter("fbind_local");
				if (localValue != null) { 
					// local
					mark.setOption(localMark);
					// A local field is never marked load, and its binding reference is cleared
					// below.
					mark.clearOption(loadMark);
					fieldInfoObj.setValue(marks, mark);
					fieldInfoObj.setValue("fieldinfo_binding", null);
					fieldInfoObj.set();
				} else {
					// not local
					mark.clearOption(localMark);
					// The load checkbox is only read when the field is not local.
					String loadValue = parameters.getParameter("fbind_load");
					if (loadValue != null) { // load
						mark.setOption(loadMark);
						
					} else { // not load
						mark.clearOption(loadMark);
					}
					fieldInfoObj.setValue(marks, mark);
					// A binding is created and attached only when none exists yet. The field info
					// is saved in every case.
					LyObjectId currentBindingId = (LyObjectId) fieldInfoObj.getValue("fieldinfo_binding");
					LyObject currentBinding = currentBindingId ==  null ? null : currentBindingId.getLogicalObject();
					if (currentBinding == null) {
						// The binding class comes from the type found in startAction: LDAP field
						// binding for an LDAP class binding, plain field binding otherwise.
						if (_ldapFieldBinding) {
							currentBinding = new LyObject(ldapFieldBinding);
						} else {
							currentBinding = new LyObject(fieldBinding);
						}
						// The new binding is created before the field info is made to reference
						// it.
						currentBinding.create();
						fieldInfoObj.setValue("fieldinfo_binding", currentBinding);
					}
					fieldInfoObj.set();
					
					// An LDAP binding stores only its value, matching the form, where cbind and
					// default are hidden in that case.
					if (_ldapFieldBinding) {
						String value = parameters.getParameter("fbind_value");
						currentBinding.setValue("fieldbinding_ldap_value", value);
						currentBinding.set();
					} else {
						String defaultValue = parameters.getParameter("fbind_default_value");
						String value = parameters.getParameter("fbind_value");
						String pkValue = parameters.getParameter("fbind_pk");
						currentBinding.setValue("fieldbinding_value", value);
						currentBinding.setValue("fieldbinding_default", defaultValue);
						
						// Union bindings store the class binding picked in the form; otherwise the
						// parent class binding's value is copied, or null when there is none.
						if (_unionBinding) {
							String cbind = parameters.getParameter("fbind_cbind");
							currentBinding.setValue("fieldbinding_cbind", cbind);
						} else {
							String cbind = null;
							if (_classBinding != null)
								cbind = (String) _classBinding.getValue("classbinding_value");
							currentBinding.setValue("fieldbinding_cbind", cbind);
						}
						
						// The pk checkbox is stored as a short flag, 1 when checked and 0
						// otherwise.
						if (pkValue != null) {
							currentBinding.setValue("fieldbinding_is_id", new Short((short)1));
						} else {
							currentBinding.setValue("fieldbinding_is_id", new Short((short)0));
						}
						currentBinding.set();
					}
				}
			}
		}
		// Every demand except type 2 reaches the parent behavior, including validate after the
		// writes above.
		super.userInputDemand(controller, demand);
	}
	
	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		// Cache the form components so later demands can read and toggle them.
		LyView view = areaController.getView();
		
		_cbindFormField = (LyFormField) view.getComponent("fbind_cbind");
		_valueFormField = (LyFormField) view.getComponent("fbind_value");
		_defaultFormField = (LyFormField) view.getComponent("fbind_default_value");
		_localFormField = (LyFormField) view.getComponent("fbind_local");
		_loadFormField = (LyFormField) view.getComponent("fbind_load");
		_pkFormField = (LyFormField) view.getComponent("fbind_pk");
		
		LySession session = areaController.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo ldapBind = application.getClassInfo("classbinding_ldap_cls");
		LyClassInfo cBind = application.getClassInfo("classbinding_cls");
		LyClassInfo unionBind = application.getClassInfo("unionbinding_cls");
		LyClassInfo classInfo = application.getClassInfo("classinfo_cls");
		LyClassInfo fieldInfo = application.getClassInfo("fieldinfo_cls");
		
		LyObject fieldInfoObj = areaController.getContext().getObject(0);
		
		// Updating availability of cbinding and default fields
		LyObjectId parentId = (LyObjectId) fieldInfoObj.getValue("info_parent");
		// parentId is dereferenced without a null check, so the field info is expected to have a
		// parent.
		LyObject parent = parentId.getLogicalObject();
		if (parent.getClassInfo() == classInfo) {
			LyObjectId classBindingId = (LyObjectId) parent.getValue("classinfo_binding");
			_classBinding = classBindingId == null ? null : classBindingId.getLogicalObject();
			_ldapFieldBinding = false;
			
			// Three outcomes: an LDAP binding hides cbind and default; another non-plain binding,
			// such as a union, keeps both visible; no binding or a plain class binding hides cbind
			// only.
			if (_classBinding != null && _classBinding.getClassInfo() != cBind) {
				if (_classBinding.getClassInfo() == ldapBind) {
					// cbinding and default not accessible in an Ldap Field Binding creation
					_cbindFormField.setHidden(true);
					_defaultFormField.setHidden(true);
					_ldapFieldBinding = true;
				}
			} else {
				// cbinding no more accessible if parent class info not specified or cBinding
				_cbindFormField.setHidden(true);
			}
		} else {
			// cbinding no more accessible if parent not a class info
			_cbindFormField.setHidden(true);
		}
		
		
		// setting availability of union binding and combobox
		_unionBinding = false;
		if (_classBinding != null && _classBinding.getClassInfo() == unionBind) {
			_unionBinding = true;
			// Fill the cbind relation with one link per class binding in the union, using each
			// binding's id and name.
			LyObjectList bindings = StudioUtils.getCBindFromUnionBinding(session, _classBinding);
			LyRelation relation = (LyRelation) _cbindFormField.getFieldItem();
			if (bindings != null) {
				for (int j = 0; j < bindings.getSize(); j++) {
					LyObject binding = bindings.getObject(j);
					// creating a new link for the relation
					LyLink link = new LyLink(binding.getId(), binding.getName());
					relation.addLink(link);
				}
			}
		}
		
		// Updating local and load fields
		LyChoiceFieldInfo marks = (LyChoiceFieldInfo) fieldInfo.getFieldInfo("fieldinfo_marks_generic");
		short localMark = marks.getChoiceOptionIndex("field_marks.local");
		short loadMark = marks.getChoiceOptionIndex("field_marks.load");
		LyChoiceValue mark = fieldInfoObj.getChoiceValue("fieldinfo_marks_generic");
		// The marks set the initial state of the two checkboxes; option 0 is the single option of
		// each choice.
		boolean local = mark.isSelected(localMark);
		boolean load = mark.isSelected(loadMark);
		
		LyChoice localChoice = (LyChoice) _localFormField.getFieldItem();
		LyChoice loadChoice = (LyChoice) _loadFormField.getFieldItem();
		if (local) {
			localChoice.checkOption(0, true);
		} else {
			localChoice.checkOption(0, false);
		}
		if (load) {
			loadChoice.checkOption(0, true);
		} else {
			loadChoice.checkOption(0, false);
		}
		
		// Updating cbind, value, default_value and is_id field
		LyObjectId fieldBindingId = (LyObjectId) fieldInfoObj.getValue("fieldinfo_binding");
		LyObject fieldBinding = fieldBindingId == null ? null : fieldBindingId.getLogicalObject();
		if (fieldBinding != null) {
			if (_classBinding != null && _classBinding.getClassInfo() != cBind) {
				if (_classBinding.getClassInfo() == ldapBind) {
					LyText valueField = (LyText) _valueFormField.getFieldItem();
					valueField.setLabel((String) fieldBinding.getValue("fieldbinding_ldap_value"));
				} else if (_classBinding.getClassInfo() == unionBind) {
					String value = "";
					LyRelationValue relationValue = fieldBinding.getRelationValue("fieldsbinding_fbind");
					LyObjectList list = relationValue.getObjectList();
					for (int i = 0; i < list.getSize(); i++) {
						if (i == 0)
							value += list.getObject(i).getName();
						else
							value += " " + list.getObject(i).getName();
					}
					LyText valueField = (LyText) _valueFormField.getFieldItem();
					valueField.setLabel(value);
				}
			} else { // no class binding or cBind
				LyText valueField = (LyText) _valueFormField.getFieldItem();
				LyText defaultField = (LyText) _defaultFormField.getFieldItem();
				LyChoice pkField = (LyChoice) _pkFormField.getFieldItem();
				valueField.setLabel((String) fieldBinding.getValue("fieldbinding_value"));
				defaultField.setLabel((String) fieldBinding.getValue("fieldbinding_default"));
				
				LyChoiceValue isIdValue = fieldBinding.getChoiceValue("fieldbinding_is_id");
				LyChoiceFieldInfo isIdField = (LyChoiceFieldInfo) isIdValue.getFieldInfo();
				// The pk checkbox is checked when the "fieldbinding_is_id.true" option is
				// selected.
				short pkOption = isIdField.getChoiceOptionIndex("fieldbinding_is_id.true");
				boolean isId = isIdValue.isSelected(pkOption);			
				if (isId) {
					pkField.checkOption(0, true);
				} else {
					pkField.checkOption(0, false);
				}
			}
		}
		
		
		
		// Apply the local state after filling, so a local field starts with its other inputs
		// disabled.
		updateFieldFromLocalStatus(local);
		
		return super.startAction(areaController, action);
	}
	
	/**
	 * Turns the five non-local inputs on or off together: off when local, on otherwise. The local
	 * checkbox itself stays enabled so it can be unchecked again.
	 */
	protected void updateFieldFromLocalStatus(boolean local) {
		if (local) {
			_cbindFormField.setEnabled(false);
			_valueFormField.setEnabled(false);
			_defaultFormField.setEnabled(false);
			_loadFormField.setEnabled(false);
			_pkFormField.setEnabled(false);
		} else {
			_cbindFormField.setEnabled(true);
			_valueFormField.setEnabled(true);
			_defaultFormField.setEnabled(true);
			_loadFormField.setEnabled(true);
			_pkFormField.setEnabled(true);
		}
	}
	
	/**
	 * Adds no checks of its own; validation is entirely the parent's.
	 */
	@Override
	public boolean validate(LyController controller, LyParameterValues values) {
		
		return super.validate(controller, values);
	}
}
