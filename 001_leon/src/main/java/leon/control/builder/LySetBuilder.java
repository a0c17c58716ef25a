package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFilterController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyViewController;
import leon.control.form.builder.LyFieldSetBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.info.LyUnit;
import leon.misc.LyEnvironment;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyRelation;
import leon.view.LyToolBar;

/**
 * Builder for LySet controller.
 */
public class LySetBuilder extends LyConsultBuilder {

    public static final String __VERSION = "$Id: LySetBuilder.java 40687 2012-09-06 15:07:47Z dev3 $";

    /**
     * LySetBuilder constructor
     */
    public LySetBuilder(LyController parent) {
	super(parent);
    }

    /**
     * Returns the LyFieldItem for the specified <code>fieldInfo</code> and the specified
     * <code>unit</code>.
     * 
     * @param fieldInfo
     * @param value
     * @param unit
     * @return The specified LyFieldItem
     */
    public LyFieldItem buildFieldItem(LyFieldInfo fieldInfo, Object value, LyUnit unit) {
	// Each query in this group delegates to the field's set builder. Each throws
	// ClassCastException if the field has a different kind of form-field builder.
	LyFieldSetBuilder set = (LyFieldSetBuilder)getFormFieldBuilder(fieldInfo);
	return set.buildFieldItem(unit);
    }

    /**
     * Returns the list of units for the specified field.
     * 
     * @param fieldInfo
     * @return The LyFieldUnit
     */
    public LyFieldUnit buildUnitsList(LyFieldInfo fieldInfo) {
	LyFieldSetBuilder set = (LyFieldSetBuilder)getFormFieldBuilder(fieldInfo);
	return set.buildUnitsList();
    }

    /**
     * Returns the type relation of the view field.
     * 
     * @param fieldInfo
     * @return the LyRelation
     */
    public LyRelation buildTypesRelation(LyFieldInfo fieldInfo) {
	LyFieldSetBuilder set = (LyFieldSetBuilder)getFormFieldBuilder(fieldInfo);
	return set.buildTypesRelation();
    }

    /**
     * Returns true if the field is a consult field, either false.
     * 
     * @param fieldInfo
     * @return true of consult
     */
    public boolean isConsult(LyFieldInfo fieldInfo) {
	LyFieldSetBuilder set = (LyFieldSetBuilder)getFormFieldBuilder(fieldInfo);
	return set.isConsult();
    }

    /**
     * Returns true if the field is enabled/ either false.
     * 
     * @param fieldInfo
     * @return true if is enabled
     */
    public boolean isEnabled(LyFieldInfo fieldInfo) {
	LyFieldSetBuilder set = (LyFieldSetBuilder)getFormFieldBuilder(fieldInfo);
	return set.isEnabled();
    }

    /**
     * Returns true if the field is editable/ either false.
     * 
     * @param fieldInfo
     * @return true if is editable
     */
    public boolean isEditable(LyFieldInfo fieldInfo) {
	LyFieldSetBuilder set = (LyFieldSetBuilder)getFormFieldBuilder(fieldInfo);
	return set.isEditable();
    }

    /**
     * Updates the toolbar for the specified field.
     * 
     * @param fieldInfo
     */
    public LyToolBar updateToolBar(LyFieldInfo fieldInfo) {
	LyFieldSetBuilder set = (LyFieldSetBuilder)getFormFieldBuilder(fieldInfo);
	return set.updateToolBar();
    }

    /*
     * Methods
     * =====================================================================
     */

    /**
     * Returns the command bar of the Set controller containing Validate, Apply,
     * Save, Close or Cancel, and Help buttons.
     */
    protected LyCommands buildCommands() {

	LyAction ia = ((LyAreaController)_parent).getAction();
	
	// If the action carries mark 8, we dont provide a command bar.
	if (ia.hasMark(LyAction.MARK_NO_COMMANDS)) {
	    return null;
	}
	// Creates the commands
	LyCommands commands = new LyCommands();
	LyCommand command;
	// the set is in a view is considered as hasView
	boolean hasView = (_parent.getParent() instanceof LyViewController);
	// the set is in a filter has hasTarget
	boolean hasTarget = (((LyAreaController)_parent).getTarget() != null);
	LyEnvironment environment = _parent.getEnvironment();

	// Validate command
	if (hasView) {
	    command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
	    command.setAction(LyCommand.Action.SUBMIT);
	    // The image is set only if the environment accepts its name; otherwise the command is
	    // shown without an image.
	    if (environment.checkImage("LY_COMMAND_VALIDATE"))
		command.setImage("LY_COMMAND_VALIDATE");
	    commands.addCommand(command);
	}
	// Adds the APPLY command if this set controller is multioccurence.
	boolean addApply = false;
	LySetController setC = (LySetController)_parent;
	LyObjectList current = setC.getObjectList();
	// If the occurrence is greater than 1 then
	// add button.
	if (!hasView || (current == null) || (current.getSize() > 1)) { // set in filter
	    addApply = true;
	}
	else { // set in view
	    if ((environment.testResource("LY_NAVIGATION_IN_FORMS"))
		    && (environment.testResource("LY_APPLY_BUTTON")))
		addApply = true;
	}
	if (addApply) {
	    command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
	    command.setAction(LyCommand.Action.SUBMIT);
	    if (environment.checkImage("LY_COMMAND_APPLY"))
			command.setImage("LY_COMMAND_APPLY");
	    commands.addCommand(command);
	}

	// SAVE command
	// Shown only if the set is in a view and if the profile resource
	// LY_SAVE_BUTTON is true.
	if (hasView && environment.testResource("LY_SAVE_BUTTON")) {
	    command = new LyCommand(LyFormController.DEMAND_SAVE, "LY_SAVE");
	    command.setAction(LyCommand.Action.SUBMIT);
	    if (environment.checkImage("LY_COMMAND_SAVE"))
		command.setImage("LY_COMMAND_SAVE");
	    commands.addCommand(command);
	}

	// Cancel/Close command
	if (hasTarget) {
	    command = new LyCommand(LyFilterController.DEMAND_CLOSE, "LY_CLOSE");
	    command.setAction(LyCommand.Action.CLOSE);
	    if (environment.checkImage("LY_COMMAND_CLOSE"))
		command.setImage("LY_COMMAND_CLOSE");
	    commands.addCommand(command);
	}
	else if (hasView) {
	    command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
	    command.setAction(LyCommand.Action.CANCEL);
	    if (environment.checkImage("LY_COMMAND_CANCEL"))
		command.setImage("LY_COMMAND_CANCEL");
	    commands.addCommand(command);
	}
	// Help command
	command = buildHelpCommand();
	if (command != null)
	    commands.addCommand(command);

	return commands;
    }

}
