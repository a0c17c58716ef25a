/*
 * Copies the value picked in the "resource_value_selector" field into the "resources_value" field
 * of the set controller two levels up, then closes the selector. The copy happens while handling
 * the validate demand, not in validate().
 */
package eu.w4.ac.behavior.input;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.view.LyFormField;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Copies the value chosen in the resource value selector into the
 * resources_value field of the enclosing set controller.
 * 
 * **/
public class ResourceValueBehavior extends LyUserInputBehavior {

	public void userInputDemand(LyController controller, LyDemand demand) {
		// Only a type 1 demand whose source is the form's validate id is handled here; every other
		// demand goes to the superclass.
		if (demand.getType() == 1) {
			String id = demand.getSource();

			if (id.equals(LyFormController.DEMAND_VALIDATE)) {
				LyView view = controller.getView();

				LyFormField formField = (LyFormField) view.getComponent("resource_value_selector");
				String value = formField.getFieldItem().getValue();

				// The set controller two levels up owns the resources_value field.
				LySetController set = (LySetController) controller.getParent().getParent();
				LyClassInfo classInfo = set.getClassInfo();
				LyFieldInfo field = classInfo.getFieldInfo("resources_value");

				String oldValue = (String) set.getValue(field);
				// The null-aware comparison also covers clearing: a null choice over an old value
				// writes null, while null over null changes nothing.
				if ((value != null && !value.equals(oldValue)) || (value == null && oldValue != null)) {
					set.setFieldValue(field, value);
					formField = set.getFormField(field);

					// A type 2 action demand is sent for the changed field through the set's view
					// manager, so the set's own demand handling runs.
					LyActionDemand actionDemand = new LyActionDemand(2, field.getId());
					actionDemand.setValue(formField.getId());
					LyViewManager viewManager = set.getViewManager();

					viewManager.processDemand(set.getId(), actionDemand);
				}

				// The selector is hidden and freed whether or not the value changed.
				controller.hideView();
				controller.free();

			} else {
				super.userInputDemand(controller, demand);
			}
		} else {
			super.userInputDemand(controller, demand);
		}

	}

	/**
	 * Always accepts and skips the superclass check, since the value has already been copied in
	 * userInputDemand.
	 */
	public boolean validate(LyController controller, LyParameterValues values) {

		return true;
	}

}
