/*
 * At initialisation, sets the compound area's context to a one-object list holding its parent set
 * controller's object; the casts require exactly that controller arrangement.
 */
package eu.w4.ac.behavior.other;

import leon.app.behavior.LyActionBehavior;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LySimpleObjectList;

public class AddRouteDaemonCompoundActionBehavior extends LyActionBehavior{
	@Override
	public void init(LyController controller) {
		super.init(controller);
		
		LyCompoundAreaController compound = (LyCompoundAreaController) controller;
		LySetController parent = (LySetController) compound.getParentAreaController();
		LyObject parentObj = parent.getObject();
		
		compound.setContext(new LySimpleObjectList(parentObj));
	}
}
