/*
 * Adds the base actions to a class when run from an area whose context holds exactly one
 * Classinfo_cls object. A missing context, an empty or larger one, or another object type shows
 * the ERR_ADDACTIONS_CONTEXT message instead. True is returned in every case.
 */
package eu.w4.ac.command;

import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.util.StudioUtils;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class AddActionsCommand implements Command {
	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {

		LyObjectList context = ((LyAreaController) order).getContext();
		boolean error = false;
		LyObject classe = null;
		if (context == null || context.getSize() != 1)
			error = true;
		else {
			classe = context.getObject(0);
			if (!(classe instanceof Classinfo_cls))
				error = true;
		}

		if (error) {
			String msg = order.getEnvironment().getMessage(
					"ERR_ADDACTIONS_CONTEXT");
			order.showError(msg);
		} else {
			StudioUtils.addBaseActions(session, classe);
		}

		return true;
	}
}
