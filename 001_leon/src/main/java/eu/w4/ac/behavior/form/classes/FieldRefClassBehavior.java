package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyDialogController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;

/**
 * This class is related to the behavior of the form creation of a field reference ("createFieldRefForm").
 * It checks that the selected field can be referred from the parent given by the context (a class or a project,
 * the root project when there is none) and then adds the field to that parent.
 * 
 * See the <code>FieldsClassBehavior.checkRelationCopy</code> method for the check of what can be copied.
 */
public class FieldRefClassBehavior extends LyClassBehavior {

	/**
	 * Set to false once any check in controlNewValues fails. From then on, every validate closes
	 * the dialog.
	 */
	protected boolean _validateOk = true;
	
	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {
		if(demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			LyController ctrl = controller;
			// Climbs to the enclosing dialog, if any.
			while(ctrl != null && !(ctrl instanceof LyDialogController)) {
				ctrl = ctrl.getParent();
			}
			if(controller instanceof LySetController) {
				LySetController setCtrl = (LySetController) controller;
				short result = setCtrl.validate(true);
				// The table of fields the dialog came from rereads its rows: no field was created whose
				// event would list the reference (as New : Text's is), only the parent's fields changed.
				if(result == 0 && ctrl != null && ctrl.getParent() instanceof LyTableController) {
					((LyTableController)ctrl.getParent()).reset(true);
				}
				// Results -2 and 1 keep the dialog open. Any other result, or an earlier failed
				// check, frees the dialog and marks the demand handled.
				if((!_validateOk || (result != -2 && result != 1)) && ctrl instanceof LyDialogController) {
					LyDialogController dialog = (LyDialogController)ctrl;
					dialog.free();
					return true;
				}
			}
			return false;
		}
		return super.handleDemand(controller, demand);
	}

	
	@Override
	public short controlNewValues(LySetController set, LyValueSet newValues) {
		
		if(set.getAction().getId().equals("createFieldRefForm")) {
			LyObjectList context = set.getContext();
			// The context must hold exactly one object, the selected field.
			if(context != null && context.getSize()==1) {
				LyObject targetField = context.getObject(0);
				if(!(targetField instanceof Fieldinfo_cls)) {
					String message = "ERR_SELECT_FIELD"; 
					set.showError(message);
					_validateOk = false;
					return 1;
				}
				LyObject parent = null;
				// The parent comes from the table three levels up. Otherwise it comes from the
				// first area of the compound area that holds this form.
				LyController ancestor = set.getParent().getParent().getParent();
				if(ancestor instanceof LyTableController) {
					context = ((LyTableController)ancestor).getContext();
				} else {
					context = ((LyCompoundAreaController)set.getParent()).getAreaController(0).getContext();
				}
				if(context != null && context.getSize() == 1) {
					parent = context.getObject(0);
				}
				// A null parent is accepted and stands for the root project.
				if(parent == null || parent instanceof Classinfo_cls || parent instanceof Project_cls) {
					//OK : either a class or a project
				} else {
					LyEnvironment env = set.getEnvironment();
					String message = env.getMessage("ERR_FIELREF_INVALID_PARENT",parent);
					set.showError(message);
					_validateOk = false;
					return 1;
				}
				if(parent == null) {
					// The root project id is kept in the session under "$PROJECT". The user is
					// warned that the reference goes there.
					LyObjectId rootProject = (LyObjectId)set.getSession().getValue("$PROJECT");
					parent = rootProject.getLogicalObject();
					String message = "MSG_FIELDREF_IN_ROOT_PROJECT";
					SessionBehavior.showWarning(message);
				}
				if(!FieldsClassBehavior.checkRelationCopy(targetField, parent)) {
					LyEnvironment env = set.getEnvironment();
					String message = env.getString("INVALID_FIELD_REF",targetField);
					SessionBehavior.showError(message);
					_validateOk = false;
					return 1;					
				}
				// The field is added to the parent before super runs its own checks.
				FieldsClassBehavior.addFieldToParent(set, parent, targetField);
			}
		}

		return super.controlNewValues(set,newValues);
	}

}
