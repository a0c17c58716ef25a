/*
 * Turns the compound area layout into a filter panel. It reuses the area built by the compound
 * builder, gives it an inner border and a row of filter commands, and binds it to the filter
 * controller held by the compound filter controller instead of to the compound controller itself.
 */
package leon.control.builder;

import leon.control.LyCompoundFilterController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyViewManager;

public class LyCompoundFilterBuilder extends LyCompoundAreaBuilder {
	
	public static final String __VERSION = "$Id: LyCompoundFilterBuilder.java 40687 2012-09-06 15:07:47Z dev2 $";
	
	public LyCompoundFilterBuilder(LyController parent) {
		super(parent);
	}
	
	@Override
	public LyComponent build() {
		/*
		 * boucles construction controleurs enfants
		 */
		LyArea area = (LyArea) (super.build());
		area.setBorder(LyAreaBase.Border.IN);
		area.setCommands(buildCommands());
		// Runs after super.build, so this controller id replaces the one the compound builder
		// assigned.
		area.setController(((LyCompoundFilterController) _parent).getFilterController().getId());
		
		return area;
	}
	
	/**
	 * Builds the commands in display order: add, validate, an optional apply, close, then help.
	 * Each image is set only when the environment reports it available, so a missing image leaves
	 * a button with text only.
	 */
	protected LyCommands buildCommands() {
		
		LyEnvironment environment = _parent.getEnvironment();
		
		LyCommands commands = new LyCommands();
		LyCommand command;
		
		/*-------------------------------------------------------------
		 * Commande
		 *       Ajout
		 *-------------------------------------------------------------*/
		command = new LyCommand("_addFilter", "LY_ADD");
		command.setAction(LyCommand.Action.SUBMIT);
		/*
		 * initialiser la commande "+" à enabled false
		 */
		command.setEnabled(false);
		
		if (environment.checkImage("LY_COMMAND_ADD")) {
			command.setImage("LY_COMMAND_ADD");
		}
		
		commands.addCommand(command);
		
		/*-------------------------------------------------------------
		 * Commande
		 *       Validation
		 *-------------------------------------------------------------*/
		command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);
		
		if (environment.checkImage("LY_COMMAND_VALIDATE")) {
			command.setImage("LY_COMMAND_VALIDATE");
		}
		
		commands.addCommand(command);
		
		// The apply command needs both the LY_APPLY_BUTTON resource and the absence of a NOT_APPLY
		// property on the view manager.
		if (environment.testResource("LY_APPLY_BUTTON")) {
			
			LyViewManager viewManager = getViewManager();
			
			if (viewManager.hasProperty("NOT_APPLY") == false) {
				/*-------------------------------------------------------------
				 * Commande
				 *       Mise à Jour
				 *-------------------------------------------------------------*/
				command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
				command.setAction(LyCommand.Action.SUBMIT);
				
				if (environment.checkImage("LY_COMMAND_APPLY")) {
					command.setImage("LY_COMMAND_APPLY");
				}
				
				commands.addCommand(command);
			}
		}
		
		/*-------------------------------------------------------------
		 * Commande
		 *       Annulation
		 *-------------------------------------------------------------*/
		command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CLOSE");
		// Close uses the cancel demand with the CANCEL action rather than SUBMIT.
		command.setAction(LyCommand.Action.CANCEL);
		
		if (environment.checkImage("LY_COMMAND_CLOSE")) {
			command.setImage("LY_COMMAND_CLOSE");
		}
		
		commands.addCommand(command);
		
		/*-------------------------------------------------------------
		 * Aide
		 *-------------------------------------------------------------*/
		command = buildHelpCommand();
		
		// Help is added only when buildHelpCommand returns a command.
		if (command != null)
			commands.addCommand(command);
		
		return commands;
	}
}
