/*
 * Turns the generic "common field" creation form into an object of the concrete field class
 * selected in commonFieldInfo_type. It copies the entered values onto that object and maps three
 * boolean flags onto its generic marks choice. Created from a relation table, the field gets an
 * index equal to the table's current row count. Otherwise it is attached to its parent once
 * creation completes, and its controls are re-parented to it. On set, identifier-marked values are
 * copied onto the typed object before both objects are saved, and checkNewValue relaxes result 1
 * to 0 for info_id on an existing object.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.src.infos.Objectinfo_cls;

import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyChoiceValue;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

public class CommonFieldsClassBehavior extends FieldsClassBehavior {

	/*** creation ***/

	//commonFieldInfo_type value selection
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		super.endCreation(create, values);

		//Add fieldInfo_index if this fieldInfo is created from the relation table
		boolean addFieldToParent = true;
		// A relation table as the creator's grandparent places the new field at the end of that
		// table. Three rows give fieldinfo_index 3, and a null content gives 0. In that case the
		// field is not added to its parent.
		if (create.getParent().getParent() instanceof LyRelationTableController) {
			LyRelationTableController controller = (LyRelationTableController) create.getParent().getParent();
			int index = -1;
			LyObjectList list = controller.getContent();
			if (list != null)
				index = list.getSize();
			else
				index = 0;
			LyClassInfo classInfo = create.getClassInfo();
			LyFieldInfo fieldInfo = classInfo.getFieldInfo("fieldinfo_index");
			values.addValue(fieldInfo, new Integer(index));
			addFieldToParent = false;
		}

		//Create specific field
		LyObject commonField = create.getModel();
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo) create.getClassInfo().getFieldInfo("commonFieldInfo_type");
		LyChoiceValue typeInfo = commonField.getChoiceValue(choice);
		String optionId = choice.getChoiceOptionByValue(typeInfo.getValue()).getId();
		// The class id is the option id without its "common_" prefix. For example, "common_text"
		// gives "text". An option id shorter than the prefix throws
		// StringIndexOutOfBoundsException.
		String type = optionId.substring("common_".length());

		LyClassInfo classInfo = create.getClassInfo(type);

		LyContext context = create.getControllerContext();

		Objectinfo_cls object;
		try {
			object = (Objectinfo_cls) classInfo.newInstance();

			// These four values exist only on the common form, so they are removed before
			// setValues copies the rest to the typed object. Each must be present, since a null
			// from getFieldValue fails on getField.
			values.removeValue(values.getFieldValue("commonFieldInfo_type").getField());
			values.removeValue(values.getFieldValue("commmonFMarksId").getField());
			values.removeValue(values.getFieldValue("commmonFMarksName").getField());
			values.removeValue(values.getFieldValue("commmonFMarksLocal").getField());

			object.setValues(values);

			LyChoiceFieldInfo choiceMark = (LyChoiceFieldInfo) commonField.getClassInfo().getFieldInfo("fieldinfo_marks_generic");
			// The choice starts empty, and each true flag adds its option. With id and local set,
			// two options are selected.
			LyChoiceValue choiceValue = new LyChoiceValue(choiceMark);
			boolean markId = commonField.getBooleanValue("commmonFMarksId").booleanValue();
			if (markId) {
				short choiceMarkId = choiceMark.getIndex(choiceMark.getChoiceItem("id"));
				choiceValue.setOption(choiceMarkId);
			}
			boolean markName = commonField.getBooleanValue("commmonFMarksName").booleanValue();
			if (markName) {
				short choiceMarkName = choiceMark.getIndex(choiceMark.getChoiceItem("name"));
				choiceValue.setOption(choiceMarkName);
			}
			boolean markLocal = commonField.getBooleanValue("commmonFMarksLocal").booleanValue();
			if (markLocal) {
				short choiceMarkLocal = choiceMark.getIndex(choiceMark.getChoiceItem("local"));
				choiceValue.setOption(choiceMarkLocal);
			}
			object.setValue(choiceMark, choiceValue);

			//Create common field
			LyResponse resp = context.createObject(object);

			//Add fieldInfo to the parent after the commonFieldInfo creation
			if (addFieldToParent && resp.getStatus() == LyResponse.Status.COMPLETED && object != null && !isStructContext(create)) {
				LyObjectId parentId = (LyObjectId) object.getValue("info_parent");
				LyObject parent = parentId == null ? null : parentId.getLogicalObject();

				if (parent != null)
					addFieldToParent(create, parent, object);

				// Controls are read from the submitted values. Each one is re-parented to the new
				// typed field and stored in the controller context.
				LyRelationValue controlRelValue = (LyRelationValue) values.getFieldValue("fieldinfo_controls");
				if (controlRelValue != null && !controlRelValue.isNull()) {
					LyContext controllerContext = create.getControllerContext();
					int n = controlRelValue.getValueCount();
					for (int i=0; i<n; i++) {
						LyObject controlObj = controlRelValue.getObject(i);
						controlObj.setValue("info_parent", object.getObjectId());
						controllerContext.setObject(controlObj);
					}
				}
			}
		} catch (Exception e) {
			// Any failure in the block is logged and creation reports false. The model updates
			// below are skipped, but super.endCreation has already run.
			create.getEnvironment().writeException(e);
			return false;
		}

		//Add common field object in commonFieldInfo (a structure's Fields table lists the typed field, as New : Text's,
		// which the structure joins on its Validate)
		boolean struct = isStructContext(create);
		// In a structure the controller keeps the typed field; otherwise it keeps the common
		// field.
		create.setObjectInternal(struct ? object : commonField);
		commonField.setValue("commonTypedField", object);
		// The common field is stored with its link to the typed field before it may be deleted
		// just below.
		context.setObject(commonField);
		// Outside a relation table (the classes tree's New field..., the Fields table's) or in a structure's, the typed field
		// stands alone, as New class... leaves it: the common field, a field with no tab, would be read as one (Import application...)
		if (addFieldToParent || struct) context.deleteObject(commonField);

		return true;
	}

	/*** set ***/

	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		// The copy runs only when at least one submitted value carries the identifier mark.
		if (values.hasMark(LyFieldInfo.MARK_ID)) {
			LyObject object = set.getObject();
			// This assumes commonTypedField already holds at least one object.
			LyObject typedObject = object.getRelationValue("commonTypedField").getObject(0);

			int n = values.getSize();
			for (int i=0; i<n; i++) {
				LyValue value = values.getFieldValue(i);
				if (((LyFieldInfo) value.getField()).hasMark(LyFieldInfo.MARK_ID)) {
					typedObject.setFieldValue(value);
				}
			}
			typedObject.set();
			// rehash runs after the identifier values are copied and saved.
			typedObject.getClassInfo().rehash(typedObject);
			object.setValue("commonTypedField", typedObject.getObjectId());
			object.set();
		}

		return super.endSet(set, values);
	}

	/*** field ***/

	@Override
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		short result = super.checkNewValue(set, newValue);
		String fieldId = newValue.getFieldInfo().getId();
		// Result 1 is turned into 0 only when info_id changes on an existing object. During
		// creation there is no object, so the result is kept.
		if (result == 1 && fieldId.equals("info_id") && set.getObject() != null) {
			result = 0;
		}

		return result;
	}


}
