/*
 * Handles the form that links an existing action as a reference under another action. A validate
 * demand runs the set controller's validation and may free the enclosing dialog. For the
 * "createActionRefForm" action, controlNewValues requires exactly one selected Action_base_cls
 * target that passes the isAncestor test against the parent action. On failure it shows an error
 * and returns 1; on success it notifies ActionsClassBehavior of the parent and defers to the
 * superclass.
 */
package eu.w4.ac.behavior.form.actions;

import eu.w4.ac.src.actions.Action_base_cls;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyDialogController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.view.event.LyDemand;

public class ActionRefClassBehavior extends LyClassBehavior {
    /**
     * Starts true and is set to false by each rejection in controlNewValues; nothing here sets it
     * back to true.
     */
    protected boolean _validateOk = true;

    public boolean handleDemand(LyController controller, LyDemand demand) {
        if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
            LyController ctrl = controller;
            // The dialog ancestor is looked up before the type check; outside a dialog it ends as
            // null and nothing is freed.
            while(ctrl != null && !(ctrl instanceof LyDialogController))
                ctrl = ctrl.getParent();
            if (controller instanceof LySetController) {
                short result = ((LySetController)controller).validate(true);
                // The dialog is freed when a dialog exists and validate returned neither -2 nor 1.
                if (result != -2 && result != 1 && ctrl instanceof LyDialogController) {
                    LyDialogController dialog = (LyDialogController)ctrl;
                    dialog.free();
                }
                // Any set controller reports the demand handled, whatever validate returned; other
                // controllers return false and leave it unconsumed.
                return true;
            } else
                return false;
        } else
            return super.handleDemand(controller, demand);
    }

    public short controlNewValues(LySetController set, LyValueSet newValues) {
        if(set.getAction().getId().equals("createActionRefForm")) {
            LyObjectList context = set.getContext();
            // No context, or zero or several selected objects, is rejected before any cast.
            if(context == null || context.getSize() != 1) {//one element is required
                String message = set.getEnvironment().getMessage("ERR_SELECT_ACTION");
                set.showError(message);
                _validateOk = false;
                return 1;
            }
            LyObject parentAction = null;
            LyObject targetAction = context.getObject(0);
            // The set is assumed to sit directly in a compound area; the parent action comes from
            // a table above it if there is one, else from the compound's first area, and stays
            // null unless that context holds exactly one object.
            LyCompoundAreaController compoundController = (LyCompoundAreaController)set.getParent();
            LyAreaController ancestor = compoundController.getParentAreaController();
            if(ancestor instanceof LyTableController)
                context = ancestor.getContext();
            else
                context = compoundController.getAreaController(0).getContext();
            if(context != null &&
               context.getSize() == 1)
                parentAction = context.getObject(0);
            if(!(targetAction instanceof Action_base_cls)) {
                String message = set.getEnvironment().getMessage("ERR_SELECT_ACTION");
                set.showError(message);
                _validateOk = false;
                return 1;
            }
            // Rejected when target.isAncestor(parent) holds; a null or non-action parent skips
            // this check.
            if(parentAction != null &&
              parentAction instanceof Action_base_cls &&
              ((Action_base_cls)targetAction).isAncestor((Action_base_cls)parentAction)) {
                String message = set.getEnvironment().getMessage("ERR_SELECT_ACTION_ANCESTOR");
                set.showError(message);
                _validateOk = false;
                return 1;
            }
            ActionsClassBehavior.notifyActionParent(targetAction, parentAction);
        }
        return super.controlNewValues(set, newValues);
    }
}
