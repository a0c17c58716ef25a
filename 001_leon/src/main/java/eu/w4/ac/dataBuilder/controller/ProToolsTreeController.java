/*
 * Tree of project objects whose entries are added to the work area as typed fields. An action
 * demand from the tree, or a drop demand, reads the first selected object and passes its id and
 * name to addTypedField. The flag is false for an action and true for a drop. getContext roots the
 * tree at the session's "$PROJECT" object when one is set.
 */
package eu.w4.ac.dataBuilder.controller;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDragDropDemand;

public class ProToolsTreeController extends LyTreeController {

	public ProToolsTreeController(LySession s, LyController pc, LyAction a, LyClassInfo c, LyObjectList o) {
		super(s, pc, a, c, o);
	}

	public void actionDemand(LyActionDemand d) {
		// Only type-1 demands whose source is this controller's id plus "_tree" are handled here;
		// all others go to the superclass.
		if (d.getType() == 1 && d.getSource().equals(getId() + "_tree")) {

			WorkAreaController workPanelController = (WorkAreaController) _session.getController("GBuilderWorkPanel");
			LySimpleObjectList LyObjectIdsList = (LySimpleObjectList) this.getSelection();
			// With nothing selected there is no type to add, so the demand is dropped.
			if (LyObjectIdsList.getSize() == 0) {
				return;
			}
			LyObject LyObject = LyObjectIdsList.getObject(0);
			LyObjectId type = LyObject.getObjectId();
			String fieldName = LyObject.getName();
			workPanelController.addTypedField(type, fieldName, false);
		} else {
			super.actionDemand(d);
		}
	}

	public void dragDropDemand(LyDragDropDemand d) {
		if (d.getType() == 503) {

			WorkAreaController workPanelController = (WorkAreaController) _session.getController("GBuilderWorkPanel");
			LySimpleObjectList LyObjectIdsList = (LySimpleObjectList) this.getSelection();
			LyObject LyObject = LyObjectIdsList.getObject(0);
			LyObjectId type = LyObject.getObjectId();
			String fieldName = LyObject.getName();
			workPanelController.addTypedField(type, fieldName, true);
		}
		// The last-modified time is updated for every drag-drop demand, not just type 503.
		this.setLastModified(System.currentTimeMillis());
	}

	public LyWorkSpace getContext() {
		// A fresh workspace is built on each call from the "$PROJECT" id. Without one, the
		// superclass context is used.
		LyObjectId rootProject = (LyObjectId) getSession().getValue("$PROJECT");

		if (rootProject != null) {
			LyObject ob = rootProject.getLogicalObject();
			LySimpleWorkSpace ws = new LySimpleWorkSpace(_session, ob, false);

			return ws;
		}

		return super.getContext();
	}

}
