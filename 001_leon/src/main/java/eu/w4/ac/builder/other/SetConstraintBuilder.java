/*
 * Builds the commands for a set form: none when the area's action has mark 8. Otherwise, inside a
 * view controller, it adds validate, cancel and a deleteConstraints command, then help if the
 * superclass provides one.
 */
package eu.w4.ac.builder.other;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyViewController;
import leon.control.builder.LySetBuilder;
import leon.info.LyAction;
import leon.view.LyCommand;
import leon.view.LyCommands;

public class SetConstraintBuilder extends LySetBuilder {

	public SetConstraintBuilder (LyController parent) {
		super(parent);
	}
	
	protected LyCommands buildCommands() {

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
			
			command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
			command.setAction(LyCommand.Action.CANCEL);
			commands.addCommand(command);
			
			// Unlike the two commands above, it uses Action.OTHER under the demand id
			// deleteConstraints, with the LY_ACTION_DELETE label.
			command = new LyCommand("deleteConstraints", "LY_ACTION_DELETE");
			command.setAction(LyCommand.Action.OTHER);
			commands.addCommand(command);
		}

		// Help is added outside the view-controller branch, so other parents get only the help
		// command.
		command = buildHelpCommand();
		if (command != null) {
			commands.addCommand(command);
		}
		
		return commands;
	}
	
}
