package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyTableController;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyNumber;
import leon.view.LySplitter;
import leon.view.LyToolBar;

/**
 * Builder for LySelect controller
 */
public class LySelectBuilder extends LyCompoundAreaBuilder {

    public static final String __VERSION = "$Id: LySelectBuilder.java 28422 2010-11-03 12:03:38Z dev2 $";

    /**
     * LySelectBuilder constructor
     */
    public LySelectBuilder(LyController parent) {
	super(parent);
    }

    /*
     * build methods
     * =====================================================================
     */

    /**
     * Creates a compound area component whose splitter holds the Table
     * component as its second panel
     */
    public LyComponent build() {

	// Creates a view component
	LyArea area = (LyArea) super.build();
	// This relies on the layout from the compound builder: panel 0 is a splitter and its panel 1
	// is the table area. Any other layout fails on these casts.
	LySplitter splitter = (LySplitter)area.getPanel(0);
	LyArea table = (LyArea) splitter.getPanel(1);
	
	// if the table is limited, updates the limit message
	LyAreaController conTable = ((LyCompoundAreaController)_parent).getAreaController(1);
	int limit = ((LyTableController)conTable).getLimit();
	// Only a positive limit rewrites the toolbar; otherwise the table keeps whatever toolbar it
	// already had.
	if (limit > 0) {
	    // Gets the toolbar of the table
	    LyAreaBuilder tableBuilder = (LyAreaBuilder)conTable.getBuilder();
	    LyToolBar toolBar = tableBuilder.completeToolBar(null);
	    if (toolBar != null) {
		// Updates the message of the limit
		LyFormField formField = (LyFormField)toolBar.getComponent(conTable.getId() + "_viewLimit");
		if (formField != null) {
		    LyNumber limitField = (LyNumber)formField.getFieldItem();
		    if (limitField != null)
			limitField.setLabel(String.valueOf(limit));
		}
		// The toolbar is bound to the table controller, not to the select controller.
		toolBar.setController(conTable.getId());
		table.setToolBar(toolBar);
	    }
	}
	
	// The result is a scrollable area
	table.setScrolling(LyAreaBase.Scrolling.AUTO);
	
	// Add commands to the area
	area.setCommands(buildCommands());

	return area;
    }
    
    
    /**
     * Returns the command bar of the select controller containing
     * Validate, Cancel and Help buttons.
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
	
	// Commands VALIDATE/CANCEL/HELP 
	command = new LyCommand(LyFormController.DEMAND_VALIDATE,"LY_VALIDATE");
	command.setAction(LyCommand.Action.SUBMIT);
	commands.addCommand(command);
	command = new LyCommand(LyFormController.DEMAND_CANCEL,"LY_CANCEL");
	command.setAction(LyCommand.Action.CANCEL);
	commands.addCommand(command);
	// The help command is optional and is added last.
	command = buildHelpCommand();
	if (command != null)
	    commands.addCommand(command);
	
	return commands;
    }

}
