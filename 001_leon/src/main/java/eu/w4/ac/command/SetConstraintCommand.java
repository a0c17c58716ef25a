/*
 * Edits the constraint object referenced by a field of the first selected object; the field comes
 * from the action's "targetField" parameter. If the field holds no constraint, a new one is
 * created with the type taken from the action's "typeValue" data, then linked back and the owner
 * saved. The "constraintSet" action is then invoked without a dialog. Its set controller gets the
 * original list as context and the constraint as object before the view is shown.
 */
package eu.w4.ac.command;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

/**
 * Command to set the constraints of a given field
 * 
 * 
 */
public class SetConstraintCommand implements Command {

	/**
	 * @see Command#executeAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(LySession session, LyController controller, LyAction action, LyClassInfo actionClassInfo,
			LyObjectList objectList, boolean dialog) {
		LyObject objet = objectList.getObject(0);
		LyFieldInfo targetField = (LyFieldInfo) action.getParameter("targetField");
		LyClassInfo constraintClassInfo = controller.getClassInfo("constraint_cls");
		LyObject constraint = null;

		LyObjectId constraintId = (LyObjectId) objet.getValue(targetField);
		if (constraintId != null) {
			constraint = constraintId.getLogicalObject();
		} else {
			// Creation d'une constrainte vide de type demande
			LyChoiceFieldInfo typeField = (LyChoiceFieldInfo) constraintClassInfo.getFieldInfo("constraintType");
			constraint = new LyObject(constraintClassInfo);
			constraint.setValue("constraintType", typeField.getValueFromObject(action.getData("typeValue"), null));
			// The same Integer -2 is stored in all four span and weight fields as their empty
			// value.
			Integer emptyValue = new Integer(-2);
			constraint.setValue("constraintColSpan", emptyValue);
			constraint.setValue("constraintColWeight", emptyValue);
			constraint.setValue("constraintRowSpan", emptyValue);
			constraint.setValue("constraintRowWeight", emptyValue);
			// The constraint is created before its id is read, so the owner stores the id of a
			// persisted object and is then saved with set().
			constraint.create();
			objet.setValue(targetField, constraint.getObjectId());
			objet.set();
		}

		// Invocation de la set action
		LyAction validateConstraintSetAction = session.getApplication().getAction("constraintSet");
		LySimpleObjectList list = new LySimpleObjectList(constraint);
		// The cast requires the "constraintSet" action to produce a set controller; the dialog
		// argument here is always false.
		LySetController setController = (LySetController) session.invokeAction(controller, validateConstraintSetAction,
				constraintClassInfo, list, false);
		setController.setContext(objectList);
		setController.setObject(constraint);
		setController.showView();
		return true;
	}
}
