/*
 * Keeps the language filter of a selection table in step with the current application's language
 * before its commands are built. buildCommands takes the compound action of the parent area
 * controller and passes it to checkLangFilter. That method reads the value of the first element of
 * the second sub-action's class filter and compares it with the application's application_langue
 * value.
 */
package eu.w4.ac.builder.table;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.builder.LySelectBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.view.LyCommands;

public class ChooseStringValueTableBuilder extends LySelectBuilder {
	public ChooseStringValueTableBuilder(LyController parent) {
		super(parent);
	}

	protected void checkLangFilter(LyCompoundAction action) {
		LyObject application = SessionBehavior._currentApplication
				.getLogicalObject();
		LyObjectId currentLangId = (LyObjectId) application
				.getValue("application_langue");
		LyAction tblAction = action.getSubAction(1);
		LyFilter filter = (LyFilter) tblAction.getParameter("_classFilter");
		LyFilterExpression element = (LyFilterExpression) filter.getElement(0);
		LyObjectId oldLangId = (LyObjectId) element.getValue();

		// oldLangId may be null !!!
		// Do not rebuild the filter if the language has not changed
		if (currentLangId == null && oldLangId == null) {
			return;
		}
		if (currentLangId != null && currentLangId.equals(oldLangId)) {
			return;
		}

		LyClassInfo propClsInfo = SessionBehavior.getCurrentSession()
				.getApplication().getClassInfo("property_cls");
		LyFieldInfo propLangFieldInfo = propClsInfo
				.getFieldInfo("property_lang");
		// The old element is removed and the new property_lang expression is put back at index 0,
		// so the next call reads the language from the same position.
		filter.removeElement(element);
		element = new LyFilterExpression(propLangFieldInfo, currentLangId);
		filter.addElement(element, 0);

	}

	protected LyCommands buildCommands() {
		LyCompoundAction action = (LyCompoundAction) ((LyAreaController) _parent)
				.getAction();
		checkLangFilter(action);
		return super.buildCommands();
	}
}
