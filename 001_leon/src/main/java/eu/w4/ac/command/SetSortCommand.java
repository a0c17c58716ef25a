/*
 * Opens the sort attached to the first selected class. If "classinfo_sort" resolves to a sort, the
 * sort's target is set to the class and saved, and a set controller for "setSortCriterions" is
 * shown. Otherwise a create view for "createDefaultSort" is shown in a workspace built on the
 * class, with its id and name text fields prefilled with a computed identifier. Any exception on
 * that path is printed and false is returned.
 */
package eu.w4.ac.command;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;

/**
 * Command to sort a given class
 * 
 * 
 */
public class SetSortCommand implements Command {

	/**
	 * @see Command#executeAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(LySession session, LyController controller, LyAction action, LyClassInfo actionClassInfo,
			LyObjectList objectList, boolean dialog) {
		LyObject classe = objectList.getObject(0);
		LyClassInfo sortClassInfo = controller.getClassInfo("sort_cls");
		LyObject sort = null;

		LyObjectId sortId = (LyObjectId) classe.getValue("classinfo_sort");
		if (sortId != null) {
			sort = sortId.getLogicalObject();
		}

		// A missing id and an id that resolves to no object both lead to creation.
		if (sort == null) {
			try {
				// creation d'une nouvelle sort
				String id = classe.getObjectId().toString() + "_sort";
				LyClassInfo infoClassInfo = controller.getClassInfo("info_cls");
				LyFilter filter = new LyFilter();
				LyFilterExpression filterExpression = new LyFilterExpression(infoClassInfo.getFieldInfo("info_id"), id);
				filter.addElement(filterExpression);
				// If an info object already uses that id, the char '_' is concatenated with the
				// current milliseconds, e.g. "_123456789", to avoid the clash.
				if (infoClassInfo.getObjectSource().getSize(filter) > 0) {
					id = '_' + String.valueOf(System.currentTimeMillis());
				}
				LyAction createDefaultAction = session.getApplication().getAction("createDefaultSort");
				LyCreateController cc = new LyCreateController(session, controller, createDefaultAction, sortClassInfo, null);
				cc.setContext(new LySimpleWorkSpace(session, classe, false));
				cc.showView();
				// The view is obtained after showView and its fields are looked up by
				// "sort_cls..<field>" component names.
				LyView view = cc.getView();
				LyFormField field = (LyFormField) view.getComponent("sort_cls..info_id");
				LyFieldItem fieldItem = field.getFieldItem();
				// Only text items get the label; a field rendered with any other item keeps its
				// default.
				if (fieldItem instanceof LyText) {
					LyText txt = (LyText) fieldItem;
					txt.setLabel(id);
				}
				field = (LyFormField) view.getComponent("sort_cls..objectinfo_name");
				fieldItem = field.getFieldItem();
				if (fieldItem instanceof LyText) {
					LyText txt = (LyText) fieldItem;
					txt.setLabel(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// The creation path returns here without setting sort_target or opening the criterion
			// editor.
			return true;
		}
		// linking with the class to sort
		sort.setValue("sort_target", classe.getObjectId());
		sort.set();
		LyAction sortCriterionAction = session.getApplication().getAction("setSortCriterions");
		LySetController criterionSetController = new LySetController(session, controller, sortCriterionAction, sortClassInfo,
				new LySimpleObjectList(sort));
		// Unlike the create path, the criterion editor gets no context; the sort itself is its
		// object.
		criterionSetController.setContext(null);
		criterionSetController.setObject(sort);
		criterionSetController.showView();
		return true;
	}
}
