/*
 * Drives the wizard step where the user picks how a class binding is created: simple, union or
 * LDAP. startAction takes the class from the area context, checks the option that matches the
 * class of its current binding, shows that type's translated help text and records the type in
 * _previousType. userInputDemand refreshes the help text as the choice changes and updates the
 * command bar through the wizard given to registerWizardController, so that registration must come
 * first. getNextAction turns the chosen type into an action id, prefixed "set_" when the class
 * keeps its recorded binding type and "create_" otherwise, then records the new type.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.wizard.controller.BindingWizardController;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyText;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * La redefinition du comportement de l'assistant de creation de la binding de classe. Definir le comportement 
 * des elements de l'area de choix du type de creation d'une binding.   
 */
public class SelectCBindBehavior extends LyUserInputBehavior implements BindingWizardInterface {
	/**
	 * These strings serve both as component ids of the option boxes in the area and as the values
	 * the choice field returns.
	 */
	protected static String CBIND_TYPE_SIMPLE = "CBIND_TYPE_SIMPLE";
    protected static String CBIND_TYPE_UNION = "CBIND_TYPE_UNION";
    protected static String CBIND_TYPE_LDAP = "CBIND_TYPE_LDAP";
    /**
     * Type recorded for the bound class. It is null when the context holds no class, which makes
     * getNextAction choose a create action.
     */
    protected String _previousType;
    /**
     * Assigned only by registerWizardController and read by userInputDemand.
     */
    protected BindingWizardController _wizard;
    
	/**
	 * The first object of the area context is taken as the class being edited. The result is null
	 * when there is no context.
	 */
	protected LyObject getClass(LyAreaController areaController) {
		LyObjectList context = areaController.getContext();
		if (context!=null) {
			// Example: with an empty binding id on the class, getBinding below returns null and
			// startAction selects the simple type.
			return context.getObject(0);
		}
		return null;
	}
	
	/**
	 * Follows the class's classinfo_binding id to the binding object. It returns null when there
	 * is no class or the id is empty.
	 */
	protected LyObject getBinding(LyAreaController areaController) {
		LyObject classinfo = getClass(areaController);
		if (classinfo != null) {
			LyObjectId bindId = (LyObjectId) classinfo.getValue("classinfo_binding");
			if (bindId == null) {
				return null;
			}
			LyObject bind = bindId.getLogicalObject();
			return bind;
		}
		return null;
	}
	
	/**
	 * Preselects the option for the existing binding. The help field "help" and the option
	 * components are looked up by id in the area, and the method returns true in every case.
	 */
	public boolean startAction(LyAreaController areaController,
			LyAction action) {
		LyObject classinfo = getClass(areaController);
		if (classinfo != null) {
			LySession session = areaController.getSession();
			LyApplication app = session.getApplication();
			LyEnvironment env = areaController.getEnvironment();
			LyClassInfo unionBindingClassInfo = app.getClassInfo("unionbinding_cls");
			LyClassInfo ldapBindingClassInfo = app.getClassInfo("classbinding_ldap_cls");
			LyObject bind = getBinding(areaController);
			LyArea area = (LyArea) areaController.getComponent();
			LyFormField textField = (LyFormField)area.getComponent("help");
			LyText text = (LyText) textField.getFieldItem();
			// Class infos are compared by reference. A binding of any other class, or no binding
			// at all, falls to the simple branch.
			LyClassInfo bindClassInfo = bind!=null?bind.getClassInfo():null;
			if (bindClassInfo==ldapBindingClassInfo) {
				LyOption option = (LyOption) area
						.getComponent(CBIND_TYPE_LDAP);
				option.setChecked(true);
				_previousType = CBIND_TYPE_LDAP;
				text.setLabel(env.translate("CBIND_TYPE_LDAP_HELP"));
				option = (LyOption) area
						.getComponent(CBIND_TYPE_SIMPLE);
				// The simple option is cleared explicitly so that only the LDAP option stays
				// checked.
				option.setChecked(false);
			} else if (bindClassInfo==unionBindingClassInfo) {
				LyOption option = (LyOption) area
						.getComponent(CBIND_TYPE_UNION);
				option.setChecked(true);
				_previousType = CBIND_TYPE_UNION;
				text.setLabel(env.translate("CBIND_TYPE_UNION_HELP"));
				option = (LyOption) area
						.getComponent(CBIND_TYPE_SIMPLE);
				// As in the LDAP branch, this keeps the simple option from staying checked beside
				// the union option.
				option.setChecked(false);
			} else {
				LyOption option = (LyOption) area.getComponent(CBIND_TYPE_SIMPLE);
				option.setChecked(true);
				_previousType = CBIND_TYPE_SIMPLE;
				text.setLabel(env.translate("CBIND_TYPE_SIMPLE_HELP"));
			}
		} else {
			_previousType = null;
		}
		return true;
	}
	
	/**
	 * Le comportement du choix de type de creation de la binding dans 
	 * la nouvelle version d'assistant de creation de la binding.
	 * Quand on choise un des cases d'option, on montre la description 
	 * de ce type de creation en utilisant LyFormField associee 
	 * a ce champs.
	 */
	public void userInputDemand(LyController controller, LyDemand demand) 
	{
		// Only demands of type 2 are handled here. Every demand, handled or not, is still passed
		// to the superclass at the end.
		if (demand.getType() == 2) {
			boolean validate = false;
            boolean previous = true;
            String id = demand.getSource();

            LyArea    area      = (LyArea) controller.getComponent();
            LyEnvironment  env  = controller.getEnvironment();

            // The demand source names the form field that fired, and its item is cast to a choice.
            LyFormField choiceField   = (LyFormField) area.getComponent(id);
            LyFormField textField   = (LyFormField) area.getComponent("help");

			LyChoice       choice = (LyChoice) choiceField.getFieldItem();
            LyText text = (LyText) textField.getFieldItem();

			if(choice != null) {
				String value = choice.getValue();
               
                if(value != null) {
                    if(value.equals("CBIND_TYPE_SIMPLE") == true) 
                    	text.setLabel(env.translate("CBIND_TYPE_SIMPLE_HELP")); 
                    else if(value.equals("CBIND_TYPE_UNION") == true)  
                    	text.setLabel(env.translate("CBIND_TYPE_UNION_HELP")); 
                    else if(value.equals("CBIND_TYPE_LDAP") == true)  
                    	text.setLabel(env.translate("CBIND_TYPE_LDAP_HELP")); 
                    // This runs for any non-null value, including one that matches no type. It
                    // passes validate false and previous true, with the other two flags fixed.
                    _wizard.updateCommands(validate, true, false, previous);
                }
            }
        }
		super.userInputDemand(controller, demand);
	}
	
	/**
	 * Accepts every input without checking it.
	 */
	public boolean validate(LyController in_controller,
			LyParameterValues values) {

	return true;  
	}
	
	public boolean invokeValidateAction(LyAreaController areaController,
			LyParameterValues values) {
		return true;
	}
	
	public boolean invokeNextAction(LyAreaController areaController,
			LyParameterValues values) {
	    return true;
		}

	/**
	 * Example: with the value CBIND_TYPE_UNION, an existing binding and _previousType
	 * CBIND_TYPE_UNION, the id is "set_cbind_union". If _previousType were CBIND_TYPE_SIMPLE, the
	 * id would be "create_cbind_union".
	 */
	public LyAction getNextAction(LyAreaController areaController) {
		LyUserInputController userController = (LyUserInputController) areaController;
		LySession session = areaController.getSession();
		LyApplication app = session.getApplication();
		String id = "";
		LyArea area = (LyArea) userController.getComponent();
		// The choice field has the fixed id "choix_type". Without it, or with no selection, no
		// next action is returned.
		LyFormField formField = (LyFormField)area.getComponent("choix_type");
		LyObject bind = getBinding(areaController);
		if (formField != null) {
			LyChoice choice = (LyChoice) formField.getFieldItem();
			String value = choice.getValue();
			if (value==null) {
				return null;
			}
			if (value.equals(CBIND_TYPE_SIMPLE)) {
				id= "cbind_simple";
			}
			else if (value.equals(CBIND_TYPE_UNION)) {
				id = "cbind_union";
			}
			else if (value.equals(CBIND_TYPE_LDAP)) {
				id = "cbind_ldap";
			}
			if (bind!=null && _previousType!=null && value.equals(_previousType)) {
				id = "set_"+id;
			} else {
				id = "create_"+id;
			}
			// The type is recorded only after the id is built, so the comparison above still sees
			// the previous value.
			if (value.equals(CBIND_TYPE_SIMPLE)) {
				_previousType = CBIND_TYPE_SIMPLE;
			}
			else if (value.equals(CBIND_TYPE_UNION)) {
				_previousType = CBIND_TYPE_UNION;
			}
			else if (value.equals(CBIND_TYPE_LDAP)) {
				_previousType = CBIND_TYPE_LDAP;
			}
			// The composed id is looked up among the application's actions.
			return app.getAction(id);
		}
		return null;
	}
	
	public boolean invokePreviousAction(LyAreaController areaController,
			LyParameterValues values) {
		// The first step has no previous action.
		return false;
	}
	
	public LyAction getPreviousAction(LyAreaController areaController) {
		return null;
	}
	
	/**
	 * Must run before userInputDemand handles a type 2 demand, because that path calls _wizard.
	 */
	public void registerWizardController(LyAreaController areaController, BindingWizardController wizard) {
		_wizard = wizard;
	}
	
	/**
	 * Applies the same flags userInputDemand uses, but to the wizard passed in rather than to
	 * _wizard.
	 */
	public void forceCommandBarUpdate(LyAreaController areaController, BindingWizardController wizard) {
		wizard.updateCommands(false,true,false,true);
	}

}
