/*
 * Builds the commands of an application creation view. It returns none when the action has
 * MARK_NO_COMMANDS; otherwise it returns a command set that holds validate (submit) and cancel
 * commands only when the parent's own parent is a LyViewController.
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

/**
 * Construction de composants pour la création d'une application.
 */
public class ApplicationCreateBuilder extends LyCreateBuilder {

	/**
	 * Construction à partir de son créateur.
	 * 
	 * @param parent le créateur
	 */
	public ApplicationCreateBuilder(LyController parent) {
		super(parent);
	}

	@Override
	protected LyCommands buildCommands() {
		// The cast requires the parent to be a LyAreaController.
		LyAction action = ((LyAreaController) _parent).getAction();

		if (action.hasMark(LyAction.MARK_NO_COMMANDS)) {
			return null;
		}
		LyCommands commands = new LyCommands();

		// When the parent's parent is any other controller, an empty LyCommands is returned, not
		// null.
		if (_parent.getParent() instanceof LyViewController) {
			LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE,
					"LY_VALIDATE");
			command.setAction(LyCommand.Action.SUBMIT);
			commands.addCommand(command);

			command = new LyCommand(LyFormController.DEMAND_CANCEL,
					"LY_CANCEL");
			command.setAction(LyCommand.Action.CANCEL);
			commands.addCommand(command);
		}

		return commands;
	}
}
