/*
 * Opens an edit form on a sort object, reusing the sort already linked to a parent action-table
 * row or creating and linking a new one. The parent's class decides whether a target class and an
 * existing sort can be read from it, and the form only opens once a sort has been found or
 * created.
 */
package eu.w4.ac.command;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

public class CreateSortCommand implements LyProcessActionInterface {

	@Override
	public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		LyObjectId target = null;
		LyFieldInfo fieldSort = null;


		LyFieldInfo field = null;
		if(parent instanceof LySetController) {
			LyClassInfo classe = ((LySetController)parent).getClassInfo();
			// Only rows of the actionTable_cls class carry the target-class and sort fields; for
			// any other parent both stay null and a new sort without a target is created.
			if(classe.getId().equals("actionTable_cls")) {
				field = classe.getFieldInfo("actionTable_classe");
				fieldSort = classe.getFieldInfo("actionTable_sort");
			}
			if(field != null) {				
				target = (LyObjectId) ((LySetController)parent).getValue(field);
			}
		}

		LyObject sort = null;
		if(fieldSort != null) {
			// The cast holds because fieldSort is only set inside the LySetController branch
			// above.
			LyObjectId oid = (LyObjectId) ((LySetController)parent).getValue(fieldSort);
			if(oid != null) {
				sort = oid.getLogicalObject();
			}
		}
		if (sort == null) {
			// Create a new sort
			try {
				sort = (LyObject) classInfo.newInstance();
				// The id is an underscore followed by the current time in milliseconds.
				sort.setValue("info_id", "_"+System.currentTimeMillis());
				if(target != null) {
					sort.setValue("sort_target", target);
				}
				sort.create();
				// Writing the new id back into the parent row lets the next invocation find and
				// reuse this sort instead of creating another.
				if(fieldSort != null) {
					((LySetController)parent).setFieldValue(fieldSort, sort.getObjectId());
				}

			} catch (Exception e) {
				// If creation fails, no form is opened.
				e.printStackTrace();
				return null;
			} 
		}

		LyAction actionSet = session.getApplication().getAction("setSortAfterCreate");

		LySetController controller =	new LySetController(session, parent, actionSet, classInfo, new LySimpleObjectList(sort));
		controller.setObject(sort);
		controller.setContext(new LySimpleObjectList(sort));
		controller.showView();
		return null;
	}

}
