/*
 * Supplies the table's content. It returns nothing when no current application is selected or when
 * that application has no logical object. When the context holds only that very application
 * object, it returns every java_cls object. Any other context gets the default content.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LyTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyWorkSpace;
import leon.info.LyClassInfo;

public class JavaClassesTableBehavior extends LyTableBehavior {
	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
		LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
		if (currentAppliId == null) {
			return null;
		}
		LyObject appli = currentAppliId.getLogicalObject();
		if (appli == null) {
			return null;
		}
		// si le contexte est l'application actuellement sélectionnée, on va chercher ses classes JAVA
		if (context == null) {
			return super.getContent(tableController, context);
		}
		else {
			// The == comparison requires the same instance as the current application object, not
			// just an equal one.
			if (context.getSize() == 1 && context.getObject(0) == appli) {
				LySession session = tableController.getSession();
				LyClassInfo javaCls = tableController.getClassInfo("java_cls");
				return new LyClassWorkSpace(session, javaCls, true);
			}
			else {
				// Cas par défaut.
				return super.getContent(tableController, context);
			}
		}
	}
}
