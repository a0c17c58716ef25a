/*
 * Builds the commands of a reference field creation view. It returns null when the action carries
 * MARK_NO_COMMANDS; otherwise it returns a submitting validate command followed by a cancelling
 * cancel command.
 */
package eu.w4.ac.builder.other;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.builder.LyCreateBuilder;
import leon.info.LyAction;
import leon.view.LyCommand;
import leon.view.LyCommands;

/**
 * Constructeur par défaut de vues de création de champ référence.
 */
public class CreateFieldRefBuilder extends LyCreateBuilder {

	/**
	 * Construction à partir de son créateur.
	 * 
	 * @param parent le créateur
	 */
	public CreateFieldRefBuilder(LyController parent) {
		super(parent);
	}

	@Override
	protected LyCommands buildCommands() {

		// The parent must be a LyAreaController for its action to be read; otherwise the cast
		// throws.
		LyAction action = ((LyAreaController) _parent).getAction();

		if (action.hasMark(LyAction.MARK_NO_COMMANDS)) {
			return null;
		}
		LyCommands commands = new LyCommands();

		LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE,
				"LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(command);

		command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
		command.setAction(LyCommand.Action.CANCEL);
		commands.addCommand(command);

		return commands;
	}
}
