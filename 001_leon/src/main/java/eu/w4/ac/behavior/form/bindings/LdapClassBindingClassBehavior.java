/*
 * Runs one step of a binding wizard that edits the class binding of the class object held first in
 * the area controller's context. startAction marks the step as fresh and, outside creation, loads
 * that binding into the set controller. Next and Validate both apply the form and report the
 * outcome that endCreation or endSet store in _result during that apply. getNextAction always
 * leads to "edit_fbind_ldap". forceCommandBarUpdate offers Validate instead of Next when the class
 * has no fields.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.wizard.controller.BindingWizardController;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;




public class LdapClassBindingClassBehavior extends BindingsClassBehavior 
	implements BindingWizardInterface 
{	
	protected BindingWizardController _parentWizard;
	/**
	 * Outcome of the last endCreation or endSet; invokeNextAction clears it first, so afterwards
	 * it reflects that apply only.
	 */
	protected boolean _result;
	protected boolean _firstNext;
	
	public LdapClassBindingClassBehavior() 
	{
		super();
	}

	/**
	 * Returns the first context object, taken as the class object, or null when there is no
	 * context.
	 */
	protected LyObject getClass(LyAreaController areaController)
	{
		LyObjectList context = areaController.getContext();
		if(context != null)
		{
			return context.getObject(0);
		}
		return null;
	}
	/**
	 * Resolves the class's "classinfo_binding" id to its logical object; returns null when the
	 * class or the id is missing.
	 */
	protected LyObject getBinding(LyAreaController areaController)
	{
		LyObject classinfo = getClass(areaController);
		
		if(classinfo != null)
		{
			LyObjectId bindId = (LyObjectId)classinfo.getValue("classinfo_binding");
			if(bindId == null) return null;
			LyObject bind = bindId.getLogicalObject();
			return bind;
		}
		
		return null;
	}

	public boolean startAction(LyAreaController areaController, LyAction action)
	{
		_firstNext = true;
		

// The area controller is cast to a set controller. In edit mode the binding becomes the form's
// object before the inherited start runs.
LySetController set = (LySetController)areaController;
if(!set.isCreation())
{
	LyObject binding = getBinding(areaController);
	set.setObject(binding);
}
	
		boolean result = super.startAction(areaController, action);
		
		return result;
	}
	
	
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
		boolean result = super.endCreation(create, values);
		_result = result;
		return result;
	}
	
	public boolean endSet(LySetController set, LyValueSet values) 
	{
		boolean result = super.endSet(set, values);
		_result = result;
		return result;
	}
	
	public boolean invokeValidateAction(LyAreaController controller, LyParameterValues values)
	{
		
		return this.invokeNextAction(controller, values);
	}
	/**
	 * Starts validation in edit mode, then sends the apply demand that sets _result through endSet
	 * or endCreation. In edit mode, a false _result still gives true when startValidate returned
	 * -1.
	 */
	public boolean invokeNextAction(LyAreaController controller, LyParameterValues values)
	{
		LySetController set = ((LySetController)controller);
		_result = false;
		
		short result = 0;
		if(!set.isCreation())
 			result = set.startValidate();
 		
		LyActionDemand demand = new LyActionDemand(1,LySetController.DEMAND_APPLY);
		((LySetController)controller).actionDemand(demand);
		
		if(!_result && !set.isCreation() && result == -1)
 			return true;
		
		return _result;
	}
	
	public LyAction getNextAction(LyAreaController controller) 
	{
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		
		_firstNext = false;
		return application.getAction("edit_fbind_ldap");
	}
	
	/**
	 * No previous step exists, and invokePreviousAction always succeeds.
	 */
	public LyAction getPreviousAction(LyAreaController controller) 
	{
		return null;
	}

	public boolean invokePreviousAction(LyAreaController controller, LyParameterValues values) 
	{
		return true;
	}

	public void registerWizardController(LyAreaController controller, BindingWizardController wizard) 
	{
		_parentWizard = wizard;
	}
	
	/**
	 * Validate is enabled and Next disabled only when the class has no "classinfo_fields" values;
	 * the middle two flags are always true.
	 */
	public void forceCommandBarUpdate(LyAreaController controller, BindingWizardController wizard) 
	{
		boolean validate = false;
		boolean next = true;
		
		LyObject classInfo = getClass(controller);
		
		LyRelationValue fieldsValue = classInfo.getRelationValue("classinfo_fields"); 
		
 		if(fieldsValue == null || fieldsValue.isNull() || fieldsValue.getValueCount() == 0)
  		{ 			
 			validate = true; 
 			next = false;
		} 		
 		wizard.updateCommands(validate, true, true, next); 	
	}
}
