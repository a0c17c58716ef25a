/*
 * Drives the union-binding step of the binding wizard, where a union binding combines two bindings
 * held in the relations classBinding1 and classBinding2. handleDemand records which of the two
 * relations a create demand came from, and enableRelationLink then collects each link checked for
 * that relation into a per-relation list. getRelationDomain limits each relation's domain to its
 * collected list during creation, or to the current value plus that list during modification.
 * Wizard navigation applies the form through an apply demand and reads the outcome that
 * endCreation or endSet stores in _result.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.wizard.controller.BindingWizardController;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.form.LyRelationFieldSetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class UnionBindingClassBehavior extends BindingsClassBehavior implements BindingWizardInterface
{
	/**
	 * Set by registerWizardController.
	 */
	protected BindingWizardController _parentWizard;
	
	/**
	 * Outcome of the latest endCreation or endSet; invokeNextAction sets it to false before
	 * applying, so afterwards it reflects only that apply.
	 */
	protected boolean _result;
	
	/**
	 * True after startAction, false once getNextAction has been asked.
	 */
	protected boolean _firstNext;
	
	/**
	 * Links checked for classBinding1 while it was the current creation; created lazily in
	 * enableRelationLink and null until then, in which case getRelationDomain falls back to the
	 * superclass domain.
	 */
	protected LySimpleObjectList _bindings1;
	
	protected LySimpleObjectList _bindings2;
	
	/**
	 * The relation a create demand was last started from, as recorded by handleDemand;
	 * enableRelationLink only collects links for this relation.
	 */
	protected LyRelationFieldInfo _currentCreation;
	
	/**
	 * Returns the first object of the controller context, or null when there is no context.
	 */
	protected LyObject getClass(LyAreaController ac)
	{
		LyObject bl = null;
		
		LyObjectList cl = ac.getContext();
		if (cl != null)
		{
			bl = cl.getObject(0);
		}
		
		return bl;
	}
	
	/**
	 * Resolves the class's classinfo_binding id to its logical object; null when there is no class
	 * or no binding id.
	 */
	protected LyObject getBinding(LyAreaController ac)
	{
		LyObject classinfo = getClass(ac);
		
		if (classinfo != null)
		{
			LyObjectId bindId = (LyObjectId)(classinfo.getValue("classinfo_binding"));
			if (bindId == null)
			{
				return null;
			}
			LyObject bind = bindId.getLogicalObject();
			return bind;
		}
		else
		{
			return null;
		}
	}

	public boolean handleDemand(LyController controller, LyDemand demand)
	{
		if (controller instanceof LyRelationFieldSetController)
		{
			LyClassInfo unionbindingClassInfo = ((LyRelationFieldSetController)controller).getClassInfo();
			LyRelationFieldInfo binding1 = (LyRelationFieldInfo)(unionbindingClassInfo.getFieldInfo("unionbinding_classBinding1"));
			LyRelationFieldInfo binding2 = (LyRelationFieldInfo)(unionbindingClassInfo.getFieldInfo("unionbinding_classBinding2"));
			
			// remember which binding relation a creation was started from
			String source = demand.getSource();
			// A source containing "classBinding1" next to "_create" selects binding1, and any
			// other create source selects binding2; for this controller type the method returns
			// false for every demand.
			if (source.indexOf("_create") >= 0)
			{
				if (source.indexOf("classBinding1") >= 0)
				{
					_currentCreation = binding1;
				}
				else
				{
					_currentCreation = binding2;
				}
			}
			return false;
		}
		else
		{
			return super.handleDemand(controller, demand);
		}
	}
	
	public boolean enableRelationLink(LySetController sc, LyRelationFieldInfo rfi, LyObject link)
	{
		LyClassInfo unionbindingClassInfo = sc.getClassInfo();
		LyRelationFieldInfo binding1 = (LyRelationFieldInfo)(unionbindingClassInfo.getFieldInfo("unionbinding_classBinding1"));
		LyRelationFieldInfo binding2 = (LyRelationFieldInfo)(unionbindingClassInfo.getFieldInfo("unionbinding_classBinding2"));
		
		// Each list is created only when its own relation is being checked.
		if (_bindings1 == null && rfi == binding1)
		{
			_bindings1 = new LySimpleObjectList();
		}
		if (_bindings2 == null && rfi == binding2)
		{
			_bindings2 = new LySimpleObjectList();
		}
		// Only links checked for the relation that is the current creation are recorded.
		if (rfi == binding1 && rfi == _currentCreation)
		{
			_bindings1.addObject(link);
		}
		else if (rfi == binding2 && rfi == _currentCreation)
		{
			_bindings2.addObject(link);
		}
		
		// Recording a link never changes the answer, which comes from the superclass.
		return super.enableRelationLink(sc, rfi, link);
	} 
	
	public LyObjectList getRelationDomain(LySetController sc, LyRelationFieldInfo rfi)
	{
		LyClassInfo unionbindingClassInfo = sc.getClassInfo();
		LyRelationFieldInfo binding1 = (LyRelationFieldInfo)(unionbindingClassInfo.getFieldInfo("unionbinding_classBinding1"));
		LyRelationFieldInfo binding2 = (LyRelationFieldInfo)(unionbindingClassInfo.getFieldInfo("unionbinding_classBinding2"));
		
		// Example in modification: a current binding B and collected links [C, D] give the domain
		// [B, C, D].
		if (rfi == binding1)
		{
			if (sc.isCreation())
			{
				if (_bindings1 != null)
				{
					return _bindings1;
				}
				else
				{
					return super.getRelationDomain(sc, rfi);
				}
			}
			else
			{
				LyObjectId binding1Id = (LyObjectId)(sc.getObject().getValue(binding1));
				if (binding1Id == null || binding1Id.getLogicalObject() == null)
				{
					return super.getRelationDomain(sc, rfi);
				}
				LyObject currentBinding1 = binding1Id.getLogicalObject();
				LySimpleObjectList result = new LySimpleObjectList(currentBinding1);
				if (_bindings1 != null)
				{
					result.addList(_bindings1);
				}
				return result;
			}
		}
		else if (rfi == binding2)
		{
			if (sc.isCreation())
			{
				if (_bindings2 != null)
				{
					return _bindings2;
				}
				else
				{
					return super.getRelationDomain(sc, rfi);
				}
			}
			else
			{
				LyObjectId binding2Id = (LyObjectId)(sc.getObject().getValue(binding2));
				if (binding2Id == null || binding2Id.getLogicalObject() == null)
				{
					return super.getRelationDomain(sc, rfi);
				}
				LyObject currentBinding2 = binding2Id.getLogicalObject();
				LySimpleObjectList result = new LySimpleObjectList(currentBinding2);
				if (_bindings2 != null)
				{
					result.addList(_bindings2);
				}
				return result;
			}
		}
		else
		{
			return super.getRelationDomain(sc, rfi);
		}
	}
	
	/**
	 * In modification, loads the class's binding into the set controller so the form edits that
	 * binding.
	 */
	public boolean startAction(LyAreaController ac, LyAction action)
	{
		_firstNext = true;
		
		if (ac instanceof LySetController)
		{
			LySetController sc = (LySetController)ac;
			if (! (sc.isCreation()))
			{
				// if modification, then set the object of the controller
				LyObject b = getBinding(ac);
				if (b != null)
				{
					sc.setObject(b);
				}
			}
		}
		
		return super.startAction(ac, action);
	}
	
	public boolean endCreation(LyCreateController cc, LyValueSet vs)
	{
		boolean r = super.endCreation(cc,vs);
		_result = r;
		return r;
	}

	public boolean endSet(LySetController sc, LyValueSet vs)
	{
		boolean r = super.endSet(sc,vs);
		_result = r;
		return r;
	}

	public boolean invokeValidateAction(LyAreaController ac, LyParameterValues pv)
	{
		return invokeNextAction(ac,pv);
	}

	public boolean invokeNextAction(LyAreaController ac, LyParameterValues pv)
	{
		LySetController sc = (LySetController)ac;
		_result = false;
		// r stays 0 in creation, so only the validation result of a modification can reach the -1
		// branch.
		short r = 0;
		if (! (sc.isCreation()))
		{
			r = sc.startValidate();
		}
		// The apply demand runs endSet or endCreation, which store the outcome in _result.
		LyActionDemand ad = new LyActionDemand(1, LySetController.DEMAND_APPLY);
		((LySetController)ac).actionDemand(ad);
		// Example: a creation whose apply fails returns false, while a modification whose
		// startValidate gave -1 returns true even if the apply failed.
		if (_result == true || sc.isCreation() || r != -1)
		{
			return _result;
		}
		else
		{
			// a modification whose validation returned -1 still counts as done
			return true;
		}
	}

	public LyAction getNextAction(LyAreaController ac)
	{
		LySession session = ac.getSession();
		LyApplication app = session.getApplication();
		
		_firstNext = false;
		
		// Whatever the controller, next leads to the application's edit_fbind_union action.
		return app.getAction("edit_fbind_union");
	}
	
	public LyAction getPreviousAction(LyAreaController ac) {
		return null;
	}

	public boolean invokePreviousAction(LyAreaController ac, LyParameterValues pv) {
		return true;
	}

	public void registerWizardController(LyAreaController ac, BindingWizardController bwc) {
		_parentWizard = bwc;
	}

	public void forceCommandBarUpdate(LyAreaController ac, BindingWizardController bwc) {
		// without fields, only validation is offered
		boolean validate = false;
		boolean next = true;
		// The context class is used without a null check, so a context is required here.
		LyObject classInfo = getClass(ac);
		LyRelationValue fieldsValue = classInfo.getRelationValue("classinfo_fields");
		if (fieldsValue == null || fieldsValue.isNull() || fieldsValue.getValueCount() == 0)
		{
			validate = true;
			next = false;
		}
		// With no fields the flags are validate true and next false; otherwise validate false and
		// next true. The two middle arguments are fixed.
		bwc.updateCommands(validate, true, false, next);
	}

}
