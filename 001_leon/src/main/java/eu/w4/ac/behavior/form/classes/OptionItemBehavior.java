/*
 * Stores the user-visible text of fields marked STRING_CREATION as translatable resource strings
 * and keeps only a key in the object. On display, getValue turns a stored key back into its text.
 * On create or set, addTranslations runs before the inherited end step, registers or updates the
 * text under a key and swaps that key into the value set. controlNewValue treats a resubmitted
 * text equal to the current translation as unchanged, and checkNewValue rejects an option_value
 * already held by another option in the surrounding table.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.controller.table.DictionnayTableController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyEditTableSetController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.form.LyRelationTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

/**
 * Behavior for classes which have fields which implement the "STRING_CREATION" marks
 * 
 * @see class "option_cls"
 * 
 */
public class OptionItemBehavior extends InfoBehavior {

	@Override
	public Object getValue(LyFormController ctrl, LyFieldInfo field) {
		// Null from the inherited lookup is returned as is, so an empty field never reaches the
		// key lookup.
		Object value = super.getValue(ctrl, field);
		if (value == null) {
			return null;
		}

		int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");

		if (field.hasMark(string_creation_mark)) {
			// Field has STRING_CREATION mark, so the value is a key
			String key = (String) value;
			// The stored value is a resource key; when no string is registered for it the raw key
			// is shown instead, so a missing translation never yields a blank field.
			String result = SessionBehavior.getString(key);
			if (result == null) {
				result = key;
			}
			return result;
		}
		return value;
	}

	@Override
	public boolean endCreation(LyCreateController ctrl, LyValueSet values) {
		// Translations are registered before the inherited step, so the value set it persists
		// already holds keys rather than display text.
		addTranslations(ctrl, values);
		return super.endCreation(ctrl, values);
	}

	@Override
	public boolean endSet(LySetController ctrl, LyValueSet values) {
		addTranslations(ctrl, values);
		return super.endSet(ctrl, values);
	}

	/**
	 * Add translations into resources
	 * 
	 * @param ctrl
	 * @param values
	 */
	protected void addTranslations(LySetController ctrl, LyValueSet values) {
		if (values == null || values.getSize() == 0) {
			return;
		}
		LyClassInfo classInfo = ctrl.getClassInfo();
		LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();

		// Only the first identifier field is used; the class must declare at least one, and its
		// value becomes part of each generated key.
		LyFieldInfo idField = idFields.getInfo(0);

		Map<LyFieldInfo, String> newValues = new HashMap<LyFieldInfo, String>();
		String idValue = null;

		// On creation the id comes from the submitted values and may still be empty, in which case
		// no key can be built and nothing is translated; on set it comes from the existing object.
		if (ctrl.isCreation()) {
			LyValue value = values.getFieldValue(idField);
			if (value == null || value.isNull()) {
				idValue = null;
			} else {
				idValue = value.getValue().toString();
			}
		} else {
			idValue = ctrl.getObject().getObjectId().toString();
		}
		if (idValue != null) {

			int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");

			for (int i = 0; i < values.getSize(); i++) {
				LyValue value = values.getFieldValue(i);

				LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();
				if (fieldInfo.hasMark(string_creation_mark)) {
					String stringValue = (String) value.getValue();
					if (stringValue != null && stringValue.length() > 0) {
						/*
						 * The field has STRING_CREATION mark and a not null
						 * value
						 */

						if (!ctrl.isCreation()) {
							/*
							 * In case of set we check if the option is used on
							 * another instance or not
							 */
							String stringKey = null;
							// The key held before this edit is taken from the object's old values
							// when present, otherwise from its current value.
							LyValueSet oldValues = ctrl.getObject().getOldValues();

							if (oldValues != null && oldValues.contains(fieldInfo)) {
								stringKey = (String) oldValues.getFieldValue(fieldInfo).getValue();
							} else {
								stringKey = (String) ctrl.getObject().getValue(fieldInfo);
							}

							if (stringKey != null) {
								LyObjectList objects = SessionBehavior.getObjectsFromResources(stringKey, true);
								// When fewer than two objects reference this key in the resources,
								// the string is rewritten in place under the same key and the
								// field value is reset to that key; continue skips creating a new
								// key.
								if (objects.getSize() < 2) {
									// The option is used only one time, the old
									// value can be updated
									SessionBehavior.updateString(stringKey, stringValue, ctrl.getSession(), ctrl.getControllerContext());
									// now we have to reset option value onto
									// new key
									value.setValue(stringKey);
									continue;
								}
							}

						}

						String stringKey = null;
						LyClassWorkSpace ws = new LyClassWorkSpace(ctrl.getSession(), ctrl.getClassInfo(), false);
						/*
						 * We have to parse all occurrences to check if the new
						 * string exists
						 */
						for (int k = 0; k < ws.getSize(); k++) {
							String s = (String) ws.getObject(k).getValue("option_name");
							if (s != null && stringValue.equals(SessionBehavior.getString(s))) {
								stringKey = s;
								break;
							}
						}

						String name = (String) fieldInfo.getData("xmlname");

						// A fresh key is derived from the class, the field's xmlname and the
						// object id, then registered with the new text and recorded for
						// substitution.
						stringKey = ObjectInfoClassBehavior.getStringKey(classInfo, name, idValue);

						SessionBehavior.putString(stringKey, stringValue, ctrl.getControllerContext());

						newValues.put(fieldInfo, stringKey);

					}
				}
			}
		}
		// Keys replace the typed text only after the indexed loop over values has finished, so the
		// set is not changed while it is being walked.
		Iterator<LyFieldInfo> i = newValues.keySet().iterator();
		while (i.hasNext()) {
			LyFieldInfo fieldInfo = i.next();
			// replace value of the current field by key
			values.addValue(fieldInfo, newValues.get(fieldInfo));

		}
	}

	@Override
	public short controlNewValue(LySetController ctrl, LyFieldInfoValue newValue) {
		if (!ctrl.isCreation()) {
			LyFieldInfo fieldInfo = newValue.getFieldInfo();
			int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");

			if (fieldInfo.hasMark(string_creation_mark)) {
				LyObject object = ctrl.getObject();
				// The stored value is a key while the form shows its text, so the new value is
				// compared with the translation of the old key, not with the key itself.
				String oldKey = (String) object.getValue(fieldInfo);
				String oldValue = SessionBehavior.getString(oldKey, true);
				/*
				 * If the field has STRING_CREATION mark
				 * 
				 * 1. If the value is null, and the oldValue is null -> no
				 * mistake
				 * 
				 * 2. If the new value and the oldValue are equals -> no mistake
				 * 
				 * 3. else -> mistake
				 */
				if (oldKey == null && newValue.isNull()) {
					// case 1
					return -1;
				}
				if (oldValue != null && oldValue.equals(newValue.getValue())) {
					// case 2
					return -1;
				}
			}
		}
		// Both early returns give -1 without consulting the inherited check; creation and unmarked
		// fields always go to it.
		return super.controlNewValue(ctrl, newValue);
	}

	@Override
	public short checkNewValue(LySetController ctrl, LyFieldInfoValue newValue) {
		if (newValue.getFieldInfo().getId().equals("option_value")) {
			LySimpleObjectList options = new LySimpleObjectList();
			LyController parent = ctrl;
			// A create controller sits two levels below the table that lists the options, and an
			// edit-table set controller adds one more level; the climb stops at that table.
			if (ctrl instanceof LyCreateController) {
				parent = parent.getParent().getParent();
			}
			if (parent instanceof LyEditTableSetController) {
				parent = parent.getParent();
			}
			// Candidates are the table's newly added rows, its current content and, for a
			// dictionary table, the dictionary entries; any other parent leaves the list empty, so
			// no duplicate is found.
			if (parent instanceof LyRelationTableController) {
				LyObjectList options1 = ((LyRelationTableController)parent).getNewObjects();
				LyObjectList options2 = ((LyRelationTableController)parent).getContent();
				if (options1 != null) {
					options.addList(options1);
				}
				if (options2 != null) {
					options.addList(options2);
				}
				if (parent instanceof DictionnayTableController) {
					options.addList(((DictionnayTableController) parent).getDictionnary());
				}
			}
			
			int size = options.getSize();
			String newOptValue = (String) newValue.getValue();
			for (int i = 0; i < size; i++) {
				LyObject option = options.getObject(i);
				// Only option_cls rows are compared; a null new value never matches, and the first
				// equal option_value shows ERR_OPTION_VALUE_USED and returns 1 without the
				// inherited check.
				if ("option_cls".equals(option.getClassInfo().getId())) {
					String value = (String) option.getValue("option_value");
					if (newOptValue != null && newOptValue.equals(value)) {
						String msg = ctrl.getEnvironment().getMessage("ERR_OPTION_VALUE_USED");
						ctrl.showError(msg);
						return 1;
					}
				}
			}
		}
		return super.checkNewValue(ctrl, newValue);
	}
}
