/*
 * Edit table builder whose command bar holds a single command, a submit labelled LY_VALIDATE that
 * sends the form controller's validate demand, instead of the commands the parent builder would
 * make.
 */
package eu.w4.ac.builder.table;

import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.builder.LyEditTableBuilder;
import leon.view.LyCommand;
import leon.view.LyCommands;

public class ParameterEditTableBuilder extends LyEditTableBuilder {

	public ParameterEditTableBuilder(LyController parent) {
		super(parent);
	}

	protected LyCommands buildCommands() {
		LyCommands commands = new LyCommands();
		LyCommand command = new LyCommand(
				LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(command);
		return commands;
	}
}
