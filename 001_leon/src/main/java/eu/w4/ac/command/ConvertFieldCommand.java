package eu.w4.ac.command;

import eu.w4.ac.dataBuilder.bean.AreaInterface;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;

import java.util.Stack;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Converts a field object into another field class and moves every known reference from the old
 * object to the new one.
 */
public class ConvertFieldCommand extends LyUserInputBehavior implements LyProcessActionInterface {

	LyObject _newObject = null;

	public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		LyEnvironment env = session.getEnvironment();
		LyUserInputController controller = new LyUserInputController(session, parent, action, objects);

		// The id _choice_convert is read back when the dialog is validated.
		LyChoice choice = controller.addChoice("_choice_convert", null, false, false);
		choice.setFill(LyChoiceBase.Fill.VERTICAL);

		LyArea area = controller.getView().getArea();
		area.setBorder(LyAreaBase.Border.IN);

		choice.addOption(new LyOption("choice_cls", env.translate("CLASS_CHOICE")));
		choice.addOption(new LyOption("date_cls", env.translate("CLASS_DATE")));
		choice.addOption(new LyOption("file_cls", env.translate("CLASS_FILE")));
		choice.addOption(new LyOption("number_cls", env.translate("CLASS_NUMBER")));
		choice.addOption(new LyOption("relation_cls", env.translate("CLASS_RELATION")));
		choice.addOption(new LyOption("text_cls", env.translate("CLASS_TEXT")));

		// select the current type of the field (the option should already exists)
		LyObject object = objects.getObject(0);
		// Only the first object is used, so objects must not be empty.
		String classId = object.getClassInfo().getId();
		// If no option id matches the current class, no option is checked.
		for (int i = 0; i < choice.getOptionCount(); i++) {
			LyOption option = choice.getOption(i);
			if (option.getId().equals(classId)) {
				choice.checkOption(i, true);
			}
		}

		controller.setImage(controller.getImageFromPrefix("mutate"));
		controller.setTitleBar(env.translate("ACT_CONVERT_FIELD"));
		controller.showView();
        return controller;
    }

	public void userInputDemand(LyController controller, LyDemand demand) {
		// Only type 1 validate demands convert; every demand still goes to super afterwards.
		if (demand.getType() == 1) {
			if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
				LySession session = controller.getSession();
				LyObjectList context = ((LyAreaController)controller).getContext();
				LyObject object = context.getObject(0);
				// read the selected field in dialog
				LyView view = controller.getView();
				LyFormField field = (LyFormField)view.getComponent("_choice_convert");
				// The chosen option value is the id of the target class.
				LyClassInfo targetClass = controller.getClassInfo(field.getFieldItem().getValue());
				// do the convert only if the type is different
				if (!targetClass.equals(object.getClassInfo())) {
					// we will need :          relationFieldId       relationclassinfo id
					Stack<String> classes = new Stack<String>();
					// Each pair is pushed field first, class second, so each pop below gives the
					// class, then its relation field.
					classes.push("classinfo_fields"); classes.push("classinfo_cls");
					classes.push("fex_field"); classes.push("fex_cls");
					classes.push("sortcrit_field"); classes.push("sortcrit_cls");
					classes.push("step_fields"); classes.push("step_cls");
					classes.push("import_fieldinfo"); classes.push("import_cls");
					classes.push("rule_target"); classes.push("rule_cls");
					classes.push("rule_targets"); classes.push("rule_cls");
					classes.push("project_fields"); classes.push("project_cls");
					classes.push("path_field"); classes.push("path_cls");
					classes.push("typedfield_type"); classes.push("typedfield_cls");

					// find fields relations and if the field to replace is a reference, then replace it (ie. modify reference to indicate the new object replacer)
					Stack<Object> references = new Stack<Object>();
					while (!classes.empty()) {
						LyClassInfo classe = controller.getClassInfo(classes.pop());
						LyRelationFieldInfo relation = (LyRelationFieldInfo)classe.getFieldInfo(classes.pop());
						LyFilter filtre = new LyFilter();
						// Finds the objects whose relation contains the field being converted.
						filtre.addElement(new LyFilterExpression(relation, LyFilterExpression.Condition.CONTAINS, object.getObjectId()));
						LyObjectList liste = new LyClassWorkSpace(session, classe, filtre, false);
						if (liste != null && liste.getSize() > 0) {
							for (int i = 0; i < liste.getSize(); i++) {
								LyObject xref = liste.getObject(i);

								LySimpleObjectList simpleList = new LySimpleObjectList(xref.getRelationValue(relation).getObjectList(), true);
								// The old object is taken out of each referencing list, and the
								// list is saved before the old object is deleted. Its index is
								// recorded.
								if (simpleList.contains(object)) {
									Integer position = new Integer(simpleList.getIndex(object));
									simpleList.removeObject(object);
									xref.setFieldValue(new LyRelationValue(relation, simpleList));
									xref.set();
									// store info for later and perform the callback when done
									references.push(position);
									references.push(relation);
									references.push(xref);
								}
							}
						}
					}
					// convert (delete the old object and create a new one of targetClass)
					_newObject = cloneObjectToClass(targetClass, object);
					// now find back the reference and put the new object instead
					while (!references.empty()) {
						LyObject xref = (LyObject)references.pop();
						LyRelationFieldInfo relation = (LyRelationFieldInfo)references.pop();
						Integer position = (Integer)references.pop();
						LyRelationValue relValue = xref.getRelationValue(relation);
						LySimpleObjectList simpleList;
						// If removing the old object emptied the relation, a new list is started.
						if (relValue.isNull() || relValue.getValueCount() == 0) {
							simpleList = new LySimpleObjectList();
						} else {
							simpleList = new LySimpleObjectList(relValue.getObjectList(), true);
						}
						// Puts the new object back at the recorded index. Example: [a, b, old, c]
						// became [a, b, c], and inserting at 2 gives [a, b, new, c].
						simpleList.addObject(_newObject, position.intValue());
						xref.setFieldValue(new LyRelationValue(relation, simpleList));
						xref.set();
					}
				}
			}
		}
		super.userInputDemand(controller, demand); // this will check for validate button and do what is to be
	}

	/**
	 * After a conversion, turns on preview refresh on the GBuilderWorkPanel target area's panel
	 * and runs setNoTabs on the new object when its class has that action. Always returns true.
	 */
	public boolean endAction(LyAreaController areaController, LyAction action) {
		if (_newObject != null) {
			LyClassInfo classInfo = _newObject.getClassInfo();
			LyAction setAction = classInfo.getActionWithId("setNoTabs");
			if (setAction == null) {
				return true;
			}
			LySession session = areaController.getSession();
			LyObjectList list = new LySimpleObjectList(_newObject);
			// The grandparent controller becomes the parent for setNoTabs.
			LyController parent = areaController.getParent().getParent(); // hmmm must find a way to find the topcontroller
			LyApplication application = session.getApplication();

			WorkAreaController workPanelController = (WorkAreaController)session.getController("GBuilderWorkPanel");
			LyAction createView = application.getAction("showPreview");
			LyArea area = workPanelController.getTargetArea(createView);
			AreaInterface areaInterface = (AreaInterface)area.getInternalView();
			//Modify panel
			DnDPanelInterface panel = areaInterface.getDnDPanel();
			panel.setRefreshPreview(true);

			if (session.enableAction(setAction, parent, list, false)) {
				session.invokeAction(parent, setAction, classInfo, list, true);
			}
		}
		return true;
	}

	/**
	 * Copies every target field that has a field with the same id in the pattern class, then
	 * deletes the pattern object and creates the new one. If instantiation fails, it returns null
	 * before anything is deleted.
	 */
	public LyObject cloneObjectToClass(LyClassInfo targetClass, LyObject patternObject) {
		LyClassInfo patternClass = patternObject.getClassInfo();
		LyObject object;   // the object is not created at this time
		try {
			object = (LyObject)targetClass.newInstance();
		} catch (Exception e) {
			return null;
		}
		// fill in the fields
		LyInfoList<LyFieldInfo> fields = targetClass.getFieldInfos();
		for (int i = 0; i < fields.getSize(); i++) {
			LyFieldInfo targetField = fields.getInfo(i);
			// Composition relations are not copied.
			if (!(targetField instanceof LyRelationFieldInfo) || ((LyRelationFieldInfo)targetField).getType() != LyRelationFieldInfo.Type.COMPOSITION) {
				// Target fields with no field of the same id in the pattern class stay unset.
				LyFieldInfo patternField = patternClass.getFieldInfo(targetField.getId(), false);
				// The kind (fieldInfoStatus) is the pattern's own, a number's derived from its
				// class, and no engine field info stores it: set on the new field, it failed the
				// creation after the pattern was deleted.
				if (patternField != null && !"fieldInfoStatus".equals(targetField.getId())) {
					Object value = patternObject.getValue(patternField);
					object.setValue(targetField, value);
				}
			}
		} // for
		// now delete old object
		patternObject.delete(false);
		// create the object
		object.create();
		return object;
	}

	/**
	 * Validation always passes.
	 */
	public boolean validate(LyController controller, LyParameterValues values) {
		return true;
	}
}
