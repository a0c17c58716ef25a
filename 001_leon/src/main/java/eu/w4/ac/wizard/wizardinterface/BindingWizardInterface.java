package eu.w4.ac.wizard.wizardinterface;

import eu.w4.ac.wizard.controller.BindingWizardController;

import leon.control.LyAreaController;
import leon.info.LyAction;
import leon.view.event.LyParameterValues;

/**
 * Class behavior for a wizard controller
 */
public interface BindingWizardInterface {
    /**
     * Call when clicking Next
     * <p>
     * Developer should perform here the data check and process data and send
     * error messages if any.
     * </p>
     * @param action from where to invoke the actions
     * @param parameters parameters sent to the action
     * @return true if no error occured and its safe to proceed to the next step
     * otherwise false and a message should be display to warn the user
     */
    public boolean invokeNextAction(LyAreaController action, LyParameterValues parameters);

    /**
     * Call when clicking Validate
     * <p>
     * Developer should perform here the data check and process data and send
     * error messages if any.
     * </p>
     * @param action from where to invoke the actions
     * @param parameters parameters sent to the action
     * @return true if no error occured and its safe to proceed closing the wizard
     * otherwise false and a message should be display to warn the user
     */
    public boolean invokeValidateAction(LyAreaController action, LyParameterValues parameters);

    /**
     * Call when clicking Previous
     * <p>
     * Developer should perform here the data check and process data and send
     * error messages if any.
     * </p>
     * @param action from where to invoke the actions
     * @param parameters parameters sent to the previous action
     * @return true if no error occured and its safe to proceed to the previous step
     * otherwise false and a message should be display to warn the user
     */
    public boolean invokePreviousAction(LyAreaController action, LyParameterValues parameters);

    /**
     * Called when executing the next action
     * @param action from where to return the next action
     * @return action to execute
     */
    public LyAction getNextAction(LyAreaController action);

    /**
     * Called when executing the previous action
     * @param action from where to return the previous action
     * @return action to execute
     */
    public LyAction getPreviousAction(LyAreaController action);

    /**
     * Allows registering controller (and if not stand alone then get access to the wizard)
     * @param action to register in the wizard (could be this)
     * @param wizard controller instance should be keep in order to allow calling some refresh/enable/disable....
     */
    public void registerWizardController(LyAreaController action, BindingWizardController wizard);

    /**
     * Helps to define call update the action command bar for the current action
     * @param action
     * @param wizard
     */
    public void forceCommandBarUpdate(LyAreaController action, BindingWizardController wizard);
}
