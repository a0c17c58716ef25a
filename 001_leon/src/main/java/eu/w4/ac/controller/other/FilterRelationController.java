/*
 * Relation filter controller that turns four toolbar demands into the "createSimpleFilter" or
 * "createExtendedFilter" action, run against the class selected in the builder. All other demands
 * go to the superclass. The action's target class is switched to the selected class for the call
 * and restored afterwards. The opened filter controller or editor is told to report back to this
 * controller.
 */
package eu.w4.ac.controller.other;

import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyFilterController;
import leon.control.LyFilterEditorController;
import leon.control.LyFilterRelationController;
import leon.control.builder.LyFilterRelationBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.view.event.LyActionDemand;

public class FilterRelationController
		extends LyFilterRelationController {

	public FilterRelationController(
			LySession session,
			LyController parent,
			LyAction action,
			LyClassInfo classInfo,
			LyObjectList objects) {
		super(session, parent, action, classInfo, objects);
	}

	public void actionDemand(LyActionDemand demand) {

		// Only type-1 demands with one of the four listed sources are handled here; everything
		// else falls through to super.
		if (demand.getType() == 1) {
			String id = demand.getSource();
			if (id != null) {
				if (id.equals("_createSimpleFilter")
						|| id.equals("_createExtendedFilter")
						|| id.equals("_setFilter") || id.equals("_extendSimpleFilter")) {
					String actionId = null;
					LyFilterRelationBuilder builder =
							(LyFilterRelationBuilder) this.getBuilder();
					LyFilter filter = builder.getSelectedFilter();

					if (id.equals("_createSimpleFilter"))
						actionId = "createSimpleFilter";
					else if (id.equals("_createExtendedFilter"))
						actionId = "createExtendedFilter";
					else if (id.equals("_setFilter")) {
						if (filter.isExtended())
							actionId = "createExtendedFilter";
						else
							actionId = "createSimpleFilter";
						// Both editing cases set _setFilter, unlike the two create cases, which
						// build a new filter.
						this._setFilter = true;
					} else if (id.equals("_extendSimpleFilter")) {
						actionId = "createExtendedFilter";
						this._setFilter = true;
					}
					LyController controller;
					LySession session = getSession();
					LyApplication application = session.getApplication();
					LyAction action = (LyAction) application.getInfo(actionId);
					LyClassInfo classInfo = ((LyFilterRelationBuilder) getBuilder())
							.getSelectedClassInfo();
					// The action's current target is remembered so it can be restored after the
					// call.
					LyClassInfo currentTarget = action.getClassInfo();

					// la classe cible de l'action est changee le temps de l'appel puis restauree
					FilterClassBehavior.updateActionClassParameter(this, action, classInfo);

					// The action is invoked while its class parameter points at the selected
					// class.
					controller = this.invokeAction(action, classInfo);
					if (controller instanceof LyFilterController)
						((LyFilterController) controller).setFilterEndInterface(this);
					else if (controller instanceof LyFilterEditorController)
						((LyFilterEditorController) controller).setFilterEndInterface(this);
					// The original target class is restored once the child controller is wired up,
					// so later uses of the shared action see its configured class.
					FilterClassBehavior.updateActionClassParameter(this, action, currentTarget);
					return;
				}
			}
		}
		super.actionDemand(demand);
	}

	public String translate(String value) {
		return SessionBehavior.getString(value);
	}
}
