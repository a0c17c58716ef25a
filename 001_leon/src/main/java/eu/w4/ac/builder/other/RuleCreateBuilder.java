/*
 * Supplies the commands for a creation form. It returns none when the area's action carries mark
 * 8. Otherwise it adds validate (submit) and cancel commands when the parent's parent is a view
 * controller, plus the inherited help command when one exists.
 */
package eu.w4.ac.builder.other;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyViewController;
import leon.control.builder.LyCreateBuilder;
import leon.info.LyAction;
import leon.view.LyCommand;
import leon.view.LyCommands;

public class RuleCreateBuilder extends LyCreateBuilder {

	public RuleCreateBuilder (LyController parent) {
		super(parent);
	}
	
	protected LyCommands buildCommands() {

		// Assumes _parent is an LyAreaController; a null return drops every command, help
		// included.
		LyAction action = ((LyAreaController) _parent).getAction();

		if (action.hasMark (8)) {
			return null;
		}
		
		LyCommands commands = new LyCommands();
		LyCommand command;

		if (_parent.getParent() instanceof LyViewController) {
			command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
			command.setAction(LyCommand.Action.SUBMIT);
			commands.addCommand(command);
		}

		if (_parent.getParent() instanceof LyViewController) {
			command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
			command.setAction(LyCommand.Action.CANCEL);
			commands.addCommand(command);
		}

		command = buildHelpCommand();
		if (command != null) {
			commands.addCommand(command);
		}
		
		return commands;
	}
	
}
