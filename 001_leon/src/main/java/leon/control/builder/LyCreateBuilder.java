/*
 * Builds creation forms on top of the set builder. Actions with a minimum other than zero are
 * rejected, and both the context area and the context tool bar entries are left out. buildCommands
 * climbs through dashboard controllers looking for a view controller and checks whether the
 * controller has a target. From those two facts and from environment resources it picks validate,
 * apply, save, close or cancel.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyFilterController;
import leon.control.LyFormController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyToolBar;

public class LyCreateBuilder extends LySetBuilder {
	
	public static final String __VERSION = "$Id: LyCreateBuilder.java 40687 2012-09-06 15:07:47Z dev2 $";
	
	public LyCreateBuilder(LyController parent) {
		super(parent);
	}
	
	/**
	 * Rejects any action whose minimum is not 0 before the set builder's own checks run.
	 */
	@Override
	protected boolean validateAction(LyAction action){
		
		/*
		 * Seules les actions de minimum 0 sont acceptées
		 */
		if (action.getMin()!=0) {
			return false;
		}
		
		return super.validateAction(action);
	}
	
	@Override
	protected LyCommands buildCommands() {
		
		LyAction action = ((LyAreaController) _parent).getAction();
		
		if (action.hasMark(LyAction.MARK_NO_COMMANDS))
			return null;
		
		LyCommand command;
		LyCommands commands = new LyCommands();
		boolean hasView = false;
		boolean hasTarget;
		
		/*
		 * Recherche du controleur de dashboard ou view parent
		 */
		LyController parent = _parent;
		
		// The walk always moves up at least once and goes on only through dashboard controllers;
		// hasView is true when the first non-dashboard ancestor is a view controller. For example,
		// create under dashboard under dashboard under view gives true, create under a form gives
		// false, and a null parent ends the walk with false.
		do {
			parent = parent.getParent();
			hasView = (parent instanceof LyViewController);
		} while ((hasView == false) && (parent instanceof LyDashboardController));
		
		hasTarget = (((LyAreaController) _parent).getTarget() != null);
		LyEnvironment environment = _parent.getEnvironment();
		
		/*
		 * Boutons de commande
		 */
		if (hasView) {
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
		}
		
		// Apply is shown when both apply resources are set, or whenever no view was found; a form
		// without view and without target therefore ends up with only apply and help.
		if ((environment.testResource("LY_APPLY_BUTTON") && environment.testResource("LY_APPLY_BUTTON_IN_CREATION"))
			|| !hasView) {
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
		
		// Save requires a view and both save resources.
		if (hasView && environment.testResource("LY_SAVE_BUTTON") && environment.testResource("LY_SAVE_BUTTON_IN_CREATION")) {
			/*-------------------------------------------------------------
			 * Commande
			 *       Sauvegarde
			 *-------------------------------------------------------------*/
			command = new LyCommand(LyFormController.DEMAND_SAVE, "LY_SAVE");
			command.setAction(LyCommand.Action.SUBMIT);
			
			if (environment.checkImage("LY_COMMAND_SAVE")) {
				command.setImage("LY_COMMAND_SAVE");
			}
			
			commands.addCommand(command);
		}
		
		// With a target, the close button uses the filter controller's close demand and the CLOSE
		// action; without a target, only a form under a view gets cancel.
		if (hasTarget) {
			
			/*-------------------------------------------------------------
			 * Commande
			 *       Fermeture
			 *-------------------------------------------------------------*/
			command = new LyCommand(LyFilterController.DEMAND_CLOSE, "LY_CLOSE");
			command.setAction(LyCommand.Action.CLOSE);
			
			if (environment.checkImage("LY_COMMAND_CLOSE")) {
				command.setImage("LY_COMMAND_CLOSE");
			}
			
			commands.addCommand(command);
			
		} else if (hasView) {
			
			/*-------------------------------------------------------------
			 * Commande
			 *       Annulation
			 *-------------------------------------------------------------*/
			command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
			command.setAction(LyCommand.Action.CANCEL);
			
			if (environment.checkImage("LY_COMMAND_CANCEL")) {
				command.setImage("LY_COMMAND_CANCEL");
			}
			
			commands.addCommand(command);
		}
		
		/*-------------------------------------------------------------
		 * Aide
		 *-------------------------------------------------------------*/
		command = buildHelpCommand();
		
		if (command != null)
			commands.addCommand(command);
		
		return commands;
	}
	
	/**
	 * No context area is built for creation, and completeToolBarForContext leaves the tool bar
	 * unchanged.
	 */
	@Override
	protected LyArea buildContext() {
		return null;
	}
	
	@Override
	public void completeToolBarForContext(LyToolBar toolBar){
		return;
	}
	
}
