/*
 * Builds consultation forms, where the user can only close the form or ask for help. The tool bar
 * and the command buttons are two places for the close action. When the action has
 * MARK_NO_COMMANDS, close moves to the tool bar as a tool, provided tool bars are allowed.
 */
package leon.control.builder;

import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyFormController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public class LyConsultBuilder extends LyFormBuilder {

	public static final String __VERSION = "$Id: LyConsultBuilder.java 40687 2012-09-06 15:07:47Z dev2 $";

	/*******************************************************************************************************************
	 * CONSTRUCTOR
	 ******************************************************************************************************************/

	/**
	 * Constructeur
	 * @param parent contrôleur parent
	 */
	public LyConsultBuilder(LyController parent) {
		super(parent);
	}

	/*******************************************************************************************************************
	 * PROTECTED
	 ******************************************************************************************************************/

	@Override
	protected LyToolBar buildToolBar() {

		// Starts from the form builder's tool bar and only adds a close tool in the no-commands
		// case.
		LyToolBar toolBar = super.buildToolBar();

		LyFormController formController = (LyFormController) _parent;
		LyAction formAction = formController.getAction();

		/*
		 * Gestion du lien "fermeture"
		 */
		if ((formAction.hasMark(LyAction.MARK_NO_COMMANDS) == true) &&
		   (formAction.hasMark(LyAction.MARK_NO_TOOLBAR) == false)) {

			// When the form builder produced no tool bar, one is created with id _toolBar and
			// horizontal fill so the close tool still has a place.
			if (toolBar == null) {
				toolBar = new LyToolBar();
				toolBar.setId("_toolBar");
				toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
				toolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
			}

			LyTool tool = new LyTool(LyFormController.DEMAND_CANCEL, "LY_TOOL_CLOSE");
			tool.setImage("LY_TOOL_CLOSE");

			toolBar.addTool(tool);
		}

		return toolBar;
	}

	/**
	 * Returns null under MARK_NO_COMMANDS. The close command appears only when the controller's
	 * grandparent is a view or dashboard controller, and help is added when available. With
	 * neither, the result is null: for example, a consultation under some other controller and
	 * without help gets no commands.
	 */
	@Override
	protected LyCommands buildCommands() {

		LyAction action = ((LyConsultController) _parent).getAction();

		if (action.hasMark(LyAction.MARK_NO_COMMANDS)) {
			return null;
		}

		LyCommands commands = null;

		LyController gParent = _parent.getParent();

		if ((gParent instanceof LyViewController) || (gParent instanceof LyDashboardController)) {

			LyEnvironment environment = _parent.getEnvironment();

			commands = new LyCommands();

			/*-------------------------------------------------------------
			 * Commande
			 *       Fermeture
			 *-------------------------------------------------------------*/
			LyCommand command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CLOSE");
			command.setAction(LyCommand.Action.CANCEL);

			if (environment.checkImage("LY_COMMAND_CLOSE")) {
				command.setImage("LY_COMMAND_CLOSE");
			}

			commands.addCommand(command);	
		}

		/*-------------------------------------------------------------
		 * Commande
		 *       Aide
		 *-------------------------------------------------------------*/
		LyCommand command = buildHelpCommand();

		if (command != null) {
			// Commands are created lazily, so that the absence of both close and help yields null
			// rather than an empty set.
			if (commands == null){
				commands = new LyCommands();
			}

			commands.addCommand(command);
		}

		return commands;
	}

}
