/*
 * Turns the fields of one class-info object into temporary editable helper rows, then writes the
 * edited rows back as field bindings on each field. When the action starts, helpers are built from
 * every field the class or one of its ancestors declares, and from that field's current binding,
 * and are collected in the shared _content workspace. On wizard validation the table edits are
 * applied first, and then the helpers are grouped by field. Each field gets either no binding
 * (local), one simple binding or an aggregate of several, and its local/load marks are updated.
 * Ending the action deletes all remaining helper objects.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.util.StudioUtils;
import eu.w4.ac.wizard.controller.BindingWizardController;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyEditTableBehavior;
import leon.control.LyAreaController;
import leon.control.LyEditTableController;
import leon.control.LySetController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

public class FBindEditTableBehavior extends LyEditTableBehavior implements BindingWizardInterface {
	
	/**
	 * Workspace holding the helpers built by buildContent; created on first build, reused by later
	 * builds, and dropped in free.
	 */
	protected LySimpleWorkSpace _content = null;

	/**
	 * Wizard controller handed in through registerWizardController.
	 */
	protected BindingWizardController _parentWizard;
	
	
	//----------------------------------------------------------------------------------
	// Action handling methods
	//----------------------------------------------------------------------------------
	/**
	 * builds the field binding helpers for the class info in the context
	 */
	@Override
	public boolean startAction(LyAreaController controller, LyAction action) {
		// Assumes the controller is a table controller; buildContent does nothing unless the
		// context holds exactly one object, yet the action always starts.
		buildContent((LyTableController) controller, controller.getContext());
		return true;
	}

	/**
	 * deletes the remaining field binding helpers before ending the action
	 */
	@Override
	public boolean endAction(LyAreaController controller, LyAction action) {
		LySession session = controller.getSession();
		// The helper class is taken from the controller, the same source buildContent uses when it
		// creates helpers.
		LyClassInfo helperClassInfo = controller.getClassInfo();
		LyObjectList oldValue = new LyClassWorkSpace(session, helperClassInfo, false);
		if (oldValue != null && oldValue.getSize() > 0) {	
			// Walks from the last index down so that, if a delete shrinks the workspace list, the
			// indices not yet visited stay valid.
			for(int i = oldValue.getSize() - 1; i >= 0 ; i--) {
				LyObject fbindHelper = oldValue.getObject(i);
				fbindHelper.delete();
			}
		}
		// Helpers are removed before the superclass ends the action, so no helper survives the
		// action.
		return super.endAction(controller, action);
	}

	
	//----------------------------------------------------------------------------------
	// Private methods
	//----------------------------------------------------------------------------------
	protected void completeCreation(LyAreaController controller) {
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo helperClassInfo = application.getClassInfo("fbindhelper_cls");
		LySort sort = helperClassInfo.getSort();
		LyObjectList content = new LyClassWorkSpace(session, helperClassInfo, null, sort, false, true);

		// An unsorted list keeps fields in first-seen order; the Hashtable alone gives no defined
		// iteration order.
		LySimpleObjectList fieldList = new LySimpleObjectList();
		fieldList.setSorted(false);
		
		Hashtable<LyObject, LySimpleObjectList> hash = new Hashtable<LyObject, LySimpleObjectList>();
		
		for(int i = 0; i < content.getSize(); i++) {
			LyObject helper = content.getObject(i);
			LyObjectId fieldInfoId = (LyObjectId) helper.getValue("fbindhelper_fieldinfo");
			LyObject fieldInfo = fieldInfoId.getLogicalObject();
			
			//populating a structure in which each field info object
			//is assigned to a list of its field binding helpers
			if(fieldList.contains(fieldInfo)) {
				LySimpleObjectList helperList = hash.get(fieldInfo);
				helperList.addObject(helper);
			}
			else {
				LySimpleObjectList helperList = new LySimpleObjectList(helper);
				helperList.setSorted(false);
				hash.put(fieldInfo, helperList);
				fieldList.addObject(fieldInfo);
			}
		}
		
		for(int i = 0; i < fieldList.getSize(); i++) {
			LyObject fieldInfo = fieldList.getObject(i);
			LySimpleObjectList helperList = hash.get(fieldInfo);
			generateFieldBinding(controller, fieldInfo, helperList);
		}
	}
	
	
	

	/**
	 * generates the field binding for the indicated field info;
	 * this procedure deletes the previous glue binding, if
	 * there was one;
	 * 
	 * @param fieldInfo the field info being processed;
	 * @param helperList a list of field binding helpers for the indicated field;
	 */
	protected void generateFieldBinding(LyAreaController controller,
										LyObject fieldInfo, 
										LyObjectList helperList) {
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo fieldInfoClassInfo = application.getClassInfo("fieldinfo_cls");
		LyClassInfo fBindsClassInfo = application.getClassInfo("fieldsbinding_cls");
		// Option indexes are looked up by name on the field-info class so the marks can be set and
		// cleared by index.
		LyChoiceFieldInfo marks = (LyChoiceFieldInfo) fieldInfoClassInfo.getFieldInfo("fieldinfo_marks_generic");
		short localMark = marks.getChoiceOptionIndex("field_marks.local");
		short loadMark = marks.getChoiceOptionIndex("field_marks.load");

		// The binding already stored on the field is removed first, so each call starts from a
		// field with no binding.
		LyObjectId previousBindingId = (LyObjectId) fieldInfo.getValue("fieldinfo_binding");
		LyObject previousBinding = previousBindingId != null ?
															previousBindingId.getLogicalObject() :
															null;
		
		// delete the previous field binding if necessary
		if (previousBinding != null) {
			// For an aggregate, its member bindings are deleted before the aggregate itself.
			if (previousBinding.getClassInfo() == fBindsClassInfo) {
				LyRelationValue rv = previousBinding.getRelationValue("fieldsbinding_fbinds");
				LyObjectList list = rv.getObjectList();
				//delete the aggregated field bindings as well
				list.delete();
			}
			previousBinding.delete();
		}

		// The mark value is changed in place in both branches and only written back to the field
		// at the end.
		LyChoiceValue mark = fieldInfo.getChoiceValue("fieldinfo_marks_generic");

		// With zero helpers, neither branch runs: the old binding is already deleted and the marks
		// are saved unchanged.
		if (helperList.getSize() == 1) {
			LyObject helper = helperList.getObject(0);
			// Unboxing needs both flags set; generateHelper always assigns them as Boolean values.
			boolean localValue = (Boolean) helper.getValue("fbindhelper_local");
			boolean loadValue = (Boolean) helper.getValue("fbindhelper_load");
			
			// A local field gets no binding object at all; its binding reference is cleared and
			// only the local mark records the choice.
			if(localValue) {
				fieldInfo.setValue("fieldinfo_binding", null);
				mark.setOption(localMark);
			}
			else {
				mark.clearOption(localMark);
				LyObject binding = generateFieldBinding(controller, helper);
				// A null result from creation leaves the field without a binding.
				fieldInfo.setValue("fieldinfo_binding", binding == null ? null : binding.getObjectId());
			}
				
			if(loadValue)
				mark.setOption(loadMark);
			else
				mark.clearOption(loadMark);
		}
		else if (helperList.getSize() > 1) {
			LySimpleObjectList bindingList = new LySimpleObjectList();
			bindingList.setSorted(false);
			try {
				LyObject fBindsObject = new LyObject(fBindsClassInfo);
				LyObject helper = helperList.getObject(0);
				boolean localValue = (Boolean) helper.getValue("fbindhelper_local");
				boolean loadValue = (Boolean) helper.getValue("fbindhelper_load");

				if (localValue) {
					fieldInfo.setValue("fieldinfo_binding", null);
					mark.setOption(localMark);
				} else {
					mark.clearOption(localMark);
				}

				if (loadValue)
					mark.setOption(loadMark);
				else
					mark.clearOption(loadMark);
				
				for(int i = 0; i < helperList.getSize(); i++) {
					helper = helperList.getObject(i);
					LyObject binding = generateFieldBinding(controller, helper);
					// Failed creations return null and are skipped, so the aggregate can hold
					// fewer bindings than there are helpers.
					if (binding != null)
						bindingList.addObject(binding);
				}
				// The member list must be set before create so that the aggregate is stored with
				// its members.
				fBindsObject.setValue("fieldsbinding_fbinds", bindingList);
				fBindsObject.create();
				fieldInfo.setValue("fieldinfo_binding", fBindsObject.getObjectId());
			}
			catch (Exception e) {
				e.printStackTrace();
				// On failure the field's binding reference is cleared.
				fieldInfo.setValue("fieldinfo_binding", null);
			}
		}
		
		// The updated marks are written back and the field saved on every path.
		fieldInfo.setFieldValue(mark);
		fieldInfo.set();
	}
	
	/**
	 * Builds one simple field binding from a helper's edited values. The class binding is stored
	 * by name, not by id. If the helper names no class binding, the first object in the class's
	 * binding relation is used instead, when one exists.
	 */
	protected LyObject generateFieldBinding(LyAreaController controller, LyObject helper) {
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo fbindClassInfo = application.getClassInfo("fieldbinding_cls");
		
		//properties
		String value = (String) helper.getValue("fbindhelper_value");
		LyObjectId cbindId = (LyObjectId) helper.getValue("fbindhelper_cbind");
		LyObject cbind = cbindId == null ? null : cbindId.getLogicalObject();
		String defValue = (String) helper.getValue("fbindhelper_default");
		Boolean idValue = (Boolean) helper.getValue("fbindhelper_is_id");
		Short peerTypeValue = (Short) helper.getValue("fbindhelper_peerType");
		
		//find default class binding for the field, if there is one
		if(cbind == null) {
			// Class info is always set on helpers made by generateHelper, so dereferencing it here
			// relies on that.
			LyObjectId classId = (LyObjectId) helper.getValue("fbindhelper_classinfo");
			LyObject classinfo = classId.getLogicalObject();
			LyRelationValue bindingValue = classinfo.getRelationValue("classinfo_binding");
			if(!bindingValue.isNull())
				cbind = bindingValue.getObject(0);
		}

		String cbindName = cbind == null ? null : cbind.getName();
		
		LyObject binding = createFBind(fbindClassInfo, value, cbindName, defValue, idValue, peerTypeValue);
		
		return binding;
	}
	

	/**
	 * Creates and stores a field binding; on any exception it prints the trace and returns null,
	 * which both callers handle.
	 */
	private LyObject createFBind(LyClassInfo fbindClassInfo, String value, String cbind, String defaultValue, 
																Boolean idValue, Short peerTypeValue) {
		try {
			LyObject binding = (LyObject) fbindClassInfo.newInstance();
			binding.setValue("fieldbinding_value", value);
			binding.setValue("fieldbinding_cbind", cbind);
			binding.setValue("fieldbinding_default", defaultValue);
			binding.setValue("fieldbinding_is_id", idValue);
			binding.setValue("fieldbinding_peerType", peerTypeValue);
			binding.create();
			
			return binding;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void free() {
	    // After the superclass is freed, the helper workspace is released; a later buildContent
	    // creates a fresh one.
	    super.free();
	    _content = null;
	}
	
	@Override
	public String getStatusImage(LySimpleTableController controller,
			LyInfoList<LyFieldInfo> statusFields, LyObject object) {
		// Helper rows show no status image.
		return null;
	}

	/**
	 * Deletes helpers left from earlier runs, then adds one helper per field binding of each field
	 * owned by the class or an ancestor. It returns early without touching anything when the
	 * context is not exactly one object or the class has no fields.
	 */
	protected void buildContent(LyTableController controller, LyWorkSpace context) {
		if (context == null)
			return;
		
		if (context.getSize() != 1)
			return;
		
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		
		LyObject classInfo = context.getObject(0);
		LyClassInfo helperClassInfo = controller.getClassInfo();

		LyClassInfo fbindClassInfo = application.getClassInfo("fieldbinding_cls");
		LyClassInfo fbindsClassInfo = application.getClassInfo("fieldsbinding_cls");
		LyClassInfo fieldInfoClassInfo = application.getClassInfo("fieldinfo_cls");
		LyChoiceFieldInfo marks = (LyChoiceFieldInfo) fieldInfoClassInfo.getFieldInfo("fieldinfo_marks_generic");
		short localMark = marks.getChoiceOptionIndex("field_marks.local");
		short loadMark = marks.getChoiceOptionIndex("field_marks.load");

		LyRelationValue fields = classInfo.getRelationValue("classinfo_fields");

		if (fields == null || fields.isNull())
			return;
		
		// Stale helpers of this class are removed before new ones are added, so the table only
		// shows the current class.
		LyObjectList oldValue = new LyClassWorkSpace(session, helperClassInfo, false);
		if(oldValue != null && oldValue.getSize() > 0) {	
			for(int i = oldValue.getSize() - 1; i >= 0 ; i--) {
				LyObject fbindHelper = oldValue.getObject(i);
				fbindHelper.delete();
			}
		}
		
		if (_content == null)
			_content = new LySimpleWorkSpace(session, false);

		LyObjectList fieldsList = fields.getObjectList();
		// Collects the class and its ancestors by following the extends reference; the loop ends
		// only if that chain has no cycle.
		LySimpleObjectList validClass = new LySimpleObjectList(classInfo);
		LyObject currentClass = classInfo;
		//collect the class and all of its ancestors; relies on an unset
		//"classinfo_extends" field returning null
		
		while(currentClass.getValue("classinfo_extends") != null) {
			LyObjectId parentId = (LyObjectId) currentClass.getValue("classinfo_extends");
			LyObject parent = parentId.getLogicalObject();
			validClass.addObject(parent);
			currentClass = parent;
		}
		
		for(int i = 0; i < fieldsList.getSize(); i++) {
			LyObject field = fieldsList.getObject(i);
			LyObjectId fieldBindingId = (LyObjectId) field.getValue("fieldinfo_binding");
			LyObject fieldBinding = fieldBindingId != null ?
					fieldBindingId.getLogicalObject() :
					null;
			
			// Applies to every listed field, including those skipped later by the owner check.
			if(fieldBinding != null) {
				LyBooleanValue bindingDefaultValue = fieldBinding.getBooleanValue("fieldbinding_is_default");
				if(bindingDefaultValue != null && !bindingDefaultValue.isNull()) {
					boolean isDefaultBinding = bindingDefaultValue.booleanValue();
					// Default bindings have a leading "<class id>_" stripped from their value,
					// e.g. id "42" and value "42_name" give "name"; generateHelper then copies the
					// shortened value into the helper.
					if(isDefaultBinding) {
						String classId = classInfo.getObjectId().toString();
						String oldBindingValue = (String) fieldBinding.getValue("fieldbinding_value");
						if(oldBindingValue != null && 
								oldBindingValue.startsWith(classId + "_"))
							fieldBinding.setValue("fieldbinding_value", oldBindingValue.substring(classId.length() + 1));
					}
				}
			}
			
			// Fields whose owner is neither the class nor one of its ancestors get no helper.
			LyObjectId ownerId = (LyObjectId) field.getValue("info_parent");
			LyObject owner = ownerId.getLogicalObject();
			
			if(!validClass.contains(owner))
				continue;
			
			LyChoiceValue mark = field.getChoiceValue("fieldinfo_marks_generic");
			boolean local = mark.isSelected(localMark);
			boolean load = mark.isSelected(loadMark);
			// Four cases: no binding, a simple binding, an aggregate (one helper per member), and
			// any other binding class, which is handled like no binding.
			if(fieldBinding == null) {
				//no binding: keep generic values;
				//without a fieldBinding object, it is not possible to tell if 
				//there's information regarding PeerType and whether this 
				//field represents an ID or not, so a field info
				//with no binding is not treated as an ID field
				LyObject helper = generateHelper(controller, field, classInfo, null, local, load);
				_content.addObject(helper);
			}
			else if(fieldBinding.getClassInfo() == fbindClassInfo) {
				LyObject helper = generateHelper(controller, field, classInfo, fieldBinding, local, load);
				_content.addObject(helper);
			}
			else {
				//aggregate binding: create a helper for each fBind in the aggregate
				if(fieldBinding.getClassInfo() == fbindsClassInfo) {
					LyRelationValue rv = fieldBinding.getRelationValue("fieldsbinding_fbinds");
					LyObjectList list = rv.getObjectList();
					for(int j = 0; j < list.getSize(); j++) {
						LyObject fBind = list.getObject(j);
						// Members that are not simple bindings still get a helper, but with only
						// the generic values.
						if(fBind.getClassInfo() != fbindClassInfo)
							fBind = null;
						LyObject helper = generateHelper(controller, field, classInfo, fBind, local, load);
						_content.addObject(helper);
					}
				}
				//any other binding class: treat as if there were no binding
				else {
					LyObject helper = generateHelper(controller, field, classInfo, null, local, load);
					_content.addObject(helper);
				}
			}
		}
	}
	
	
	
	/**
	 * Creates and stores one helper row. The field, class and local/load flags are always set. The
	 * id flag, peer type, class binding, value and default are copied only when a simple binding
	 * is given. Exceptions are printed, and the instance (or null, if instantiation failed) is
	 * returned anyway.
	 */
	private LyObject generateHelper(LyTableController controller, LyObject fieldInfo, LyObject classInfo, 
			LyObject fieldBinding, boolean local, boolean load) {
		LyClassInfo helperClassInfo = controller.getClassInfo();
		LyObject fbindHelper = null;
		try {
			fbindHelper = (LyObject) helperClassInfo.newInstance();
			if(fieldInfo != null)
				fbindHelper.setValue("fbindhelper_fieldinfo", fieldInfo.getObjectId());
			else
				fbindHelper.setValue("fbindhelper_fieldinfo", null);
			
			if(classInfo != null)
				fbindHelper.setValue("fbindhelper_classinfo", classInfo.getObjectId());
			else
				fbindHelper.setValue("fbindhelper_classinfo", null);

			if (local)
				fbindHelper.setValue("fbindhelper_local", Boolean.valueOf(true));
			else
				fbindHelper.setValue("fbindhelper_local", Boolean.valueOf(false));

			if (load)
				fbindHelper.setValue("fbindhelper_load", Boolean.valueOf(true));
			else
				fbindHelper.setValue("fbindhelper_load", Boolean.valueOf(false));
			
			if (fieldBinding != null) {
				fbindHelper.setValue("fbindhelper_is_id", fieldBinding.getValue("fieldbinding_is_id"));
				fbindHelper.setValue("fbindhelper_peerType", fieldBinding.getValue("fieldbinding_peerType"));
				
				// The class binding is resolved to an object so the helper can hold its id rather
				// than the stored name.
				LyObject cBind = getCbindFromFieldBinding(controller, classInfo, fieldBinding);
				if (cBind != null)
					fbindHelper.setValue("fbindhelper_cbind", cBind.getObjectId());
				else
					fbindHelper.setValue("fbindhelper_cbind", null);
				
				String value = (String) fieldBinding.getValue("fieldbinding_value");
				String defaultValue = (String) fieldBinding.getValue("fieldbinding_default");
				fbindHelper.setValue("fbindhelper_value", value);
				fbindHelper.setValue("fbindhelper_default", defaultValue);
			}
			fbindHelper.create();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return fbindHelper;
	}


	/**
	 * Resolves the class binding a field binding refers to. If the class's binding is a union, the
	 * member whose name equals the stored string is chosen, or null when none matches. Otherwise
	 * the class's own binding is returned whatever the string says.
	 */
	private LyObject getCbindFromFieldBinding(LyTableController controller, LyObject classInfo, LyObject fieldBinding) {	
		LySession session = controller.getSession();

		LyClassInfo unionClassInfo = controller.getClassInfo("unionbinding_cls");
		String binding = (String) fieldBinding.getValue("fieldbinding_cbind");
		LyObjectId cbindId = (LyObjectId) classInfo.getValue("classinfo_binding");
		 
		//find logical class binding object relative to binding value string contained
		//in field
		if(cbindId != null && cbindId.getClassInfo() == unionClassInfo) {
			LyObject cbindObject = cbindId.getLogicalObject();
			// Cleared so that a union with no matching member yields null rather than the union
			// itself.
			cbindId = null;
			LyObjectList bindings = StudioUtils.getCBindFromUnionBinding(session, cbindObject);
			if(bindings != null)
				for(int j = 0; j < bindings.getSize(); j++) {
					if(bindings.getObject(j).getName().equals(binding)) {
						cbindId = bindings.getObject(j).getObjectId();
						break;
					}
				}
		}
		LyObject cBind = cbindId == null ? null : cbindId.getLogicalObject();
		
		return cBind;
	}

	//----------------------------------------------------------------------------------
	// Wizard methods
	//----------------------------------------------------------------------------------
	public boolean invokeValidateAction(LyAreaController controller, LyParameterValues values) {
		short result = ((LyEditTableController) controller).startValidate();
		LyActionDemand demand = new LyActionDemand(1, LySetController.DEMAND_APPLY);
		demand.setParameterValues(values);
		controller.actionDemand(demand);
		if(result == 1)
			return false;
		else
			completeCreation(controller);
		return true;
	}
	
	public boolean invokeNextAction(LyAreaController controller, LyParameterValues values) {
		// No next step exists: the next action is refused and none is offered.
		return false;
	}
	
	public LyAction getNextAction(LyAreaController controller) {
		return null;
	}
	
	/**
	 * The previous wizard step depends on the first binding of the class in context: a union
	 * binding leads back to the union step, anything else to the simple step. Assumes the context
	 * and that binding are non-empty.
	 */
	public LyAction getPreviousAction(LyAreaController controller) {
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyAction action;
		
		LyClassInfo unionClassInfo = application.getClassInfo("unionbinding_cls");
		LyObjectList context = controller.getContext();
		LyObject classInfo = context.getObject(0);
		LyRelationValue cbind = classInfo.getRelationValue("classinfo_binding");
		LyObject classBinding = cbind.getObject(0);
		if(classBinding.getClassInfo() == unionClassInfo)
			action = application.getAction("set_cbind_union");
		else
			action = application.getAction("set_cbind_simple");
		
		return action;
	}
	
	public boolean invokePreviousAction(LyAreaController controller, LyParameterValues values) {
		// Going back is always allowed and needs no work here.
		return true;
	}
	
	public void registerWizardController(LyAreaController controller, BindingWizardController wizard) {
		_parentWizard = wizard;
	}
	
	public void forceCommandBarUpdate(LyAreaController controller, BindingWizardController wizard) {
		// Refreshes the wizard's command bar with fixed flags on every call.
		wizard.updateCommands(true, true, false, false);
	}
}
