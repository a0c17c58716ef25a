/*
 * Opens a form to create or edit the daemon linked to a relation. The relation is the form's
 * object when called from a form, otherwise the single selected object. With neither, nothing
 * opens and null is returned. The relation's relation_daemon value decides which action of the
 * daemon class is invoked, and the new controller gets the selected objects as context.
 */
package eu.w4.ac.command;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class AddDaemonCommand implements LyProcessActionInterface {

	public LyController processAction(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo,
			LyObjectList objects) {

		LySetController controller;
		LyObject relation = null;
		if (parent instanceof LyFormController)
			relation = ((LyFormController) parent).getObject();
		else if (objects != null && objects.getSize() == 1)
			relation = objects.getObject(0);

		if (relation == null)
			return null;
		LyObjectId daemonId = (LyObjectId) relation
				.getValue("relation_daemon");
		LyObject daemon = daemonId == null ? null : daemonId.getLogicalObject();

		LyAction myAction;
		LySimpleObjectList list = null;
		LyClassInfo daemonCls = action.getClassInfo();

		// Edit (ID_SET) is chosen only when the existing daemon's class matches the action, that
		// is addDaemonReverse with reversedaemon_cls or addDaemonJoin with joindaemon_cls. A
		// missing daemon or a mismatch gives create.
		if (daemon == null)
			myAction = daemonCls.getAction(LyAction.ID_CREATE);
		else if ((action.getId().equals("addDaemonReverse") && daemon
				.getClassInfo().getId().equals("reversedaemon_cls"))
				|| (action.getId().equals("addDaemonJoin") && daemon
						.getClassInfo().getId().equals("joindaemon_cls"))) {
			myAction = daemonCls.getAction(LyAction.ID_SET);
			list = new LySimpleObjectList(daemon);
		} else
			myAction = daemonCls.getAction(LyAction.ID_CREATE);

		controller = (LySetController) session.invokeAction(parent, myAction,
				daemonCls, list, false);
		controller.setContext(objects);
		controller.showView();
		return controller;
	}
}
