/*
 * Runs one step of a binding wizard that edits the class binding of the class object held first in
 * the area controller's context. startAction sets _firstNext and, outside creation, loads that
 * binding into the set controller. Next and Validate both apply the form with an apply demand and
 * then read _result, which endCreation or endSet record during that apply. The first getNextAction
 * after a start deletes the class's "fbind_info_helper_cls" objects before moving to
 * "edit_fbind_info". forceCommandBarUpdate offers Validate instead of Next when the class has no
 * fields.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.wizard.controller.BindingWizardController;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;




public class InfoBindingClassBehavior extends BindingsClassBehavior 
	implements BindingWizardInterface 
{	
	protected BindingWizardController _parentWizard;
	/**
	 * Outcome of the last endCreation or endSet; invokeNextAction clears it before applying, so
	 * afterwards it reports that apply only.
	 */
	protected boolean _result;
	/**
	 * True from startAction until the first getNextAction, so the helper cleanup runs once per
	 * start.
	 */
	protected boolean _firstNext;
	
	public InfoBindingClassBehavior() 
	{
		super();
	}

	/**
	 * Returns the first context object, taken as the class object, or null when the controller has
	 * no context.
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
	 * Follows the class's "classinfo_binding" id to its logical object; returns null when there is
	 * no class or no binding id.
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
		

// The area controller is cast to a set controller. In edit mode its object is replaced by the
// class's binding before the inherited start runs.
LySetController set = (LySetController)areaController;
if(!set.isCreation())
{
	LyObject binding = getBinding(areaController);
	set.setObject(binding);
}
	
		boolean result = super.startAction(areaController, action);
		
		return result;
	}
	
	/**
	 * For the "classbinding_info_provider" relation, the inherited domain is replaced by a
	 * workspace of "classinfo_cls" objects whose "info_id" equals the current class's object id as
	 * a string. Other relations keep the inherited domain.
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) 
	{				
		LySession session = set.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo infoBindingClassInfo = set.getClassInfo();
		LyRelationFieldInfo bindingProvider = (LyRelationFieldInfo)infoBindingClassInfo.getFieldInfo("classbinding_info_provider");
		LyClassInfo classClassInfo = application.getClassInfo("classinfo_cls");

		LyObjectList list = super.getRelationDomain(set, relation);
			LyObject currentClass = getClass(set);
			if(relation == bindingProvider)
			{
				LyFilter filter = new LyFilter();
				LyFieldInfo idField = classClassInfo.getFieldInfo("info_id");
				LyFilterExpression exp = new LyFilterExpression(idField, true, LyFilterExpression.Condition.EQUALS, currentClass.getObjectId().toString());
				filter.addElement(exp);
				list = new LyClassWorkSpace(session,classClassInfo,filter,false);
			}
			
		
			
		return list;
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
	
	/**
	 * Validate behaves exactly like Next.
	 */
	public boolean invokeValidateAction(LyAreaController controller, LyParameterValues values)
	{
		
		return this.invokeNextAction(controller, values);
	}
	/**
	 * Starts validation in edit mode, then sends the apply demand that triggers endSet or
	 * endCreation and fills _result. In edit mode, a false _result still returns true when
	 * startValidate returned -1.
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
	
	/**
	 * Deletes the helper objects listed on the class only on the first call after startAction, and
	 * always returns the "edit_fbind_info" action.
	 */
	public LyAction getNextAction(LyAreaController controller) 
	{
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo helperClassInfo = application.getClassInfo("fbind_info_helper_cls");
		
		LyObject classInfo = getClass(controller);
		
		if(_firstNext)
		{
			LyObjectList oldValue = classInfo.getList(session, helperClassInfo, false);
			if(oldValue != null && oldValue.getSize() > 0)
			{
				for(int i = oldValue.getSize() - 1; i >= 0  ; i--)
				{
					LyObject fbindHelper = oldValue.getObject(i);
					fbindHelper.delete();
				}
			}
		}
		_firstNext = false;
		return application.getAction("edit_fbind_info");
	}
	
	/**
	 * This step has no previous action, and invokePreviousAction always reports success.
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
	 * A class with no "classinfo_fields" values gets Validate enabled and Next disabled; otherwise
	 * the reverse. The two middle flags are always true.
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
