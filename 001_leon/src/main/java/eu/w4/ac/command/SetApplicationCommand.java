/*
 * Runs the "specificSetAppli" action on the current application. It builds a one-element list
 * holding the session's current application object and invokes the action with the
 * "application_cls" class info, passing the dialog flag through. The incoming list and class info
 * are not used, and true is always returned.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Command to set the current application
 * 
 * 
 */
public class SetApplicationCommand implements Command {

	/**
	 * @see Command#executeAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(LySession session, LyController controller, LyAction action, LyClassInfo actionClassInfo,
			LyObjectList objectList, boolean dialog) {
		LyApplication appli = session.getApplication();
		LyAction set = appli.getAction("specificSetAppli");

		// Invocation de la managing zone sur l'application
		LyClassInfo appliClass = appli.getClassInfo("application_cls");
		// A new list is built so the action targets the current application regardless of what was
		// selected.
		LySimpleObjectList objectList2 = new LySimpleObjectList();
		objectList2.addObject(SessionBehavior.getCurrentApplication().getLogicalObject());
		session.invokeAction(controller, set, appliClass, objectList2, dialog);

		return true;
	}
}
