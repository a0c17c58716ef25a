/*
 * Builds a context list as a plain table with one column for object names, on top of the simple
 * table builder. When the controller's parent is a dialog controller, the table rows cannot be
 * selected and the area gets a close command. Elsewhere the area has no commands.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDialogController;
import leon.control.LyFormController;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;

/*******************************************************************************************************************
 * Gère la construction d'une vue LyContextListController dans la vue client
 ******************************************************************************************************************/

public class LyContextListBuilder extends LySimpleTableBuilder {

	/***************************************************************************************************************
	 * ATTRIBUTS STATIQUES
	 **************************************************************************************************************/

	public static final String __VERSION = "$Id: LyContextListBuilder.java 28422 2010-11-03 12:03:38Z dev3 $";

	/***************************************************************************************************************
	 * CONSTRUCTEUR
	 **************************************************************************************************************/	

	/**
	 * Constructeur
	 * @param parent Une référence au controleur parent
	 */
	public LyContextListBuilder(LyController parent) {

		super(parent);

	}

	/***************************************************************************************************************
	 * PROTECTED
	 * 
	 **************************************************************************************************************/	

	/**
	 * Construit le composant graphique
	 * @return une reference sur le composant graphique
	 */
	@Override
	public LyComponent build() {

		// super.build is expected to return an LyArea, and the commands set on it may be null.
		LyArea area = (LyArea) super.build();

		area.setCommands(buildCommands());

		return area;
	}

	@Override
	protected LyTable buildTable(){

		LyTable table = super.buildTable();

		// Grid lines are switched off in both directions.
		table.setHLines(false);
		table.setVLines(false);

		/*
		 * Si la table est en Dialogue => non selectable
		 */

		if (_parent.getParent() instanceof LyDialogController)
			table.setSelectionMode(LyTable.SelectionMode.NONE);

		return table;
	}

	@Override
	protected LyHeaders buildHeaders() {

		/*
		 * entetes
		 */
		LyHeaders headers = new LyHeaders();
		// The only column is identified as _objectName, labelled by the LY_CONTEXT_OBJECT_NAME
		// key, and cannot be sorted.
		LyHeader header = new LyHeader();
		header.setId("_objectName");
		header.setLabel("LY_CONTEXT_OBJECT_NAME");
		header.setSortable(false);
		headers.addHeader(header);

		return headers;
	}

	/**
	 * Returns null unless the controller's parent is a dialog controller: the if branch is empty
	 * and the null return sits in its else. MARK_NO_COMMANDS also gives null. Otherwise the result
	 * is a single close command with the CANCEL action and no image.
	 */
	protected LyCommands buildCommands() {

		/*
		 * Commandes UNIQUEMENT dans le cas Dialogue
		 */

		if (_parent.getParent() instanceof LyDialogController);
		else
			return null;

		LyAction action = ((LyAreaController)_parent).getAction();

		if (action.hasMark(LyAction.MARK_NO_COMMANDS)) {
			return null;
		}

		LyCommands commands = new LyCommands();

		/*-------------------------------------------------------------
		 * Commande
		 *       Fermeture
		 *-------------------------------------------------------------*/
		LyCommand command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CLOSE");
		command.setAction(LyCommand.Action.CANCEL);
		commands.addCommand(command);

		return commands;
	}
}
