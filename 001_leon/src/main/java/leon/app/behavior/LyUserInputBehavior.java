package leon.app.behavior;

import leon.app.behaviorinterface.LyUserInputBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyTabAreaController;
import leon.control.LyUserInputController;
import leon.misc.LyEnvironment;
import leon.view.LyCaption;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * The behavior associated to a user input controller.
 */
public class LyUserInputBehavior
	extends LyActionBehavior
	implements LyUserInputBehaviorInterface {
	
	/** The version of the class. */
	public static final String __VERSION = "$Id: LyUserInputBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	/**
	 * Called when a demand was generated.
	 * By default:
	 * <ul>
	 * <li>if validate is demanded, the validate
	 * method is called and the controller is closed.</li>
	 * <li>if apply is demanded, the validate
	 * method is called and the view is hidden.</li>
	 * <li>if cancel is demanded, the cancel method
	 * is called and the controller is closed.</li>
	 * </ul>
	 * @param controller The controller that is controlled.
	 * @param demand The demand.
	 */
	public void userInputDemand(LyController controller, LyDemand demand) {
		// Only demands of type 1 are handled. Others are ignored.
		if(demand.getType()==1) {
			String id = demand.getSource();
			LyParameterValues parameterValues = demand.getParameterValues();
			
			// Validate closes the controller only when validation passes. Apply keeps it open and
			// only hides its view. Cancel always closes it.
			if(id.equals(LyFormController.DEMAND_VALIDATE)) {
				if(validate(controller, parameterValues)) {
					close(controller);
				}
			} else if(id.equals(LyFormController.DEMAND_APPLY)) {
				if(validate(controller, parameterValues)) {
					if (controller.hasViewController()) {
						controller.hideView();
					}
				}
			} else if(id.equals(LyFormController.DEMAND_CANCEL)) {
				cancel(controller);
				close(controller);
			}
		}
	}
	
	/**
	 * Tests the validity of the parameters before to
	 * validate the action.
	 * This method must verify that all the mandatory fields are set.
	 * If a field is not set, a message must be sent
	 * to the end-user by the
	 * {@link leon.misc.LyEnvironment#raiseError raiseError} method of the
	 * current environment and the state of the concerned form field
	 * must be set to the mandatory error state (so the form field is pointed out
	 * with a specific color).
	 * The {@link #checkMandatoryFields checkMandatoryFields} method is called by default.
	 * You can override this method:
	 * <ul>
	 * <li>to add some validations.</li>
	 * <li>to set values to the fields of the activity.
	 * <code>parameterValues</code> is not null only for apply and validate demands,
	 * so set values <u>only</u> if <code>parameterValues</code> is not null.</li>
	 * </ul>
	 * @param controller The controller that is controlled.
	 * @param parameterValues The values of the parameters. They are null for the
	 * cancel demand.
	 * @return <b>true</b> if all the mandatory fields or parameters are not null.
	 */
	public boolean validate(LyController controller, LyParameterValues parameterValues) {
		
		// For any other controller, validation fails, so validate and apply do nothing.
		if(!(controller instanceof LyUserInputController)) {
			return false;
		}
		
		return checkMandatoryFields((LyUserInputController) controller, parameterValues);
	}
	
	/**
	 * Checks validity of the mandatory fields.
	 * This method examines each visible and non-optional field of the form and
	 * checks that a value has been assigned to it.
	 * If not, it returns <b>false</b> and raises an error to the Environment.
	 * If all the mandatory fields are non null, it returns <b>true</b>.
	 * @param controller The controller that is controlled.
	 * @param parameterValues The values of the parameters. They are null for the
	 * cancel demand.
	 * @return Whether all the mandatory fields have a non null value.
	 */
	protected boolean checkMandatoryFields(LyUserInputController controller, LyParameterValues parameterValues) {

		LyForm form = controller.getFormComponent();
		if(form==null) {
			return false;
		}

		// For each field to be set
		String value;
		LyCaption caption;
		LyFormField field;
		String label;
		String message;
		int n = form.getFormFieldCount();
		LyEnvironment environment = controller.getEnvironment();
		
		for(int i=0; i<n; ++i) {

			field = form.getFormField(i);
			// Hidden and optional fields are never checked, and they are reset to the normal
			// state.
			if(field.isHidden() || field.isOptional()) {
				// No constraint
			} else {
				// With no parameter values, as for cancel, every mandatory field counts as
				// missing.
				value =
					parameterValues==null?
					(String)null:
					parameterValues.getParameter(field.getId());
				// Fields are checked in form order. The first missing one raises an error and
				// stops the check, so later fields keep their previous state.
				if(value==null || value.length()==0) {
					// mandatory error state
					field.setState((short) 1);
					caption = field.getCaption();
					// Without a caption, the field id names the field in the message.
					label = caption==null?
						field.getId()
						: caption.getLabel();
					message = environment.getMessage("LY_ER_FIELD_MANDATORY", label);
					environment.raiseError(message);
					return false;
				}
			}
			// normal state
			field.setState((short) 0);
		}
		
		// Passed!
		return true;
	}
	
	/**
	 * Performs the post-treatment after cancel the controller.
	 * By default, nothing is done.
	 * @param controller The controller that is controlled.
	 */
	public void cancel(LyController controller) {
	}
	
	/**
	 * Closes the controller.
	 * By default, calls the {@link leon.control.LyController#free free} method.
	 * If controller is a LyUserInputController and its parent a LyTabAreaController,
	 * than the user input sub-controller is removed from parent tab-controller.
	 * @param controller The controller that is controlled.
	 */
	public void close(LyController controller) {
		LyController parent = controller.getParent();
		// In a tab area that is not a wizard, the action is first closed in the parent. The
		// controller is then freed only if closing did not already free it.
		if (controller instanceof LyUserInputController && parent instanceof LyTabAreaController &&
			!((LyTabAreaController) parent).isWizard()) {

			LyUserInputController userInputController = (LyUserInputController) controller;
			LyTabAreaController parentTabAreaControntroller = (LyTabAreaController) parent;

			parentTabAreaControntroller.closeAction(userInputController.getAction());

			if(!controller.isFreed()) {
				controller.free();
			}
		} else {
			controller.free();
		}
	}
}
