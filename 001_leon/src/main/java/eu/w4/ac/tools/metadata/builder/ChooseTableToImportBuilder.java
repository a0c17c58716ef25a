/*
 * Builds the table view used to pick tables to import. It switches the inherited table to multiple
 * selection and gives its area Validate (submit) and Cancel commands, unless the controller's
 * action carries the no-commands mark.
 */
package eu.w4.ac.tools.metadata.builder;

import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyTableController;
import leon.control.builder.LyTableBuilder;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyTable;

public class ChooseTableToImportBuilder extends LyTableBuilder
{

	public ChooseTableToImportBuilder(LyController parent)
	{
		super(parent);
	}

	@Override
	public LyComponent build()
	{
		LyComponent comp = super.build();
		// Multiple selection lets several rows be marked at once, so a single validate can carry
		// all of them.
		_table.setSelectionMode(LyTable.SelectionMode.MULTIPLE);

		//build command
		((LyArea)comp).setCommands(buildCommands());

		return comp;
	}
	protected LyCommands buildCommands()
	{
		// The cast requires the parent to be a table controller; any other parent throws
		// ClassCastException here.
		LyAction action = ((LyTableController)_parent).getAction();
		// Actions carrying mark 8 get no commands
		if(action.hasMark(LyAction.MARK_NO_COMMANDS))
			return null;

		// Validate is added before Cancel, so the commands keep that order.
		LyCommands commands = new LyCommands();

		LyCommand command;
		// Add Validate command
		command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(command);


		// Add Cancel command
		command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
		command.setAction(LyCommand.Action.CANCEL);
		commands.addCommand(command);
		return commands;
	}

}
