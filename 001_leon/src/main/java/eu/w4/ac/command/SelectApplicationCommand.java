package eu.w4.ac.command;

import eu.w4.ac.behavior.input.SelectApplicationBehavior;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Command to select the current application
 * 
 * 
 */
public class SelectApplicationCommand implements Command {

	/**
	 * @see Command#executeAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(LySession session, LyController controller, LyAction action, LyClassInfo actionClassInfo,
			LyObjectList objectList, boolean dialog) {
		// Affichage de la fenetre de selection de l'application
		LyUserInputController uic = new LyUserInputController(session, controller, action);
		uic.setImage(uic.getImageFromPrefix(action.getFilePrefix()));
		// The behavior must be a SelectApplicationBehavior. Its fields are built before the view
		// is shown.
		SelectApplicationBehavior sab = (SelectApplicationBehavior) uic.getBehavior();
		sab.createFields(uic);
		// The dialog argument is ignored, and selection is always shown as a dialog.
		uic.setDialog(true);
		uic.showView();

		return true;
	}
}
