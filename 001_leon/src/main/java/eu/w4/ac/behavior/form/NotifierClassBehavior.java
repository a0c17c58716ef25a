/*
 * Form behavior for notifier objects. When notifier_javaname is read, its value comes from the
 * chosen notifier_type option unless that option is "other". After a create or an edit, the
 * notifier is linked to a java_cls object with that name, and one is created if none is found. On
 * creation, the session's $PROJECT becomes the parent and gains the new notifier in project_infos.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.src.applications.Project_cls;

import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;

public class NotifierClassBehavior extends InfoBehavior {

	/**
	 * If field is notifier_javaname and notifier_type != 'other' then value is java class name of notifier type
	 */
	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		if (fieldInfo.getId().equals("notifier_javaname")) {
			LyChoiceValue type = (LyChoiceValue) form.getFieldValue("notifier_type");
			LyChoiceFieldInfo typeField = (LyChoiceFieldInfo) type.getFieldInfo();
			Short value = (Short) type.getValue();
			// With no type chosen, the inherited value is shown unchanged.
			if (value == null) {
				return super.getValue(form, fieldInfo);
			}
			LyChoiceOption option = typeField.getChoiceOption(value.shortValue());
			// For the "other" option the typed name is kept; any other option supplies its own
			// value as the class name.
			if (option.getId().equals("notifier_type.other")) {
				return super.getValue(form, fieldInfo);
			}
			return option.getValue();
		}
		return super.getValue(form, fieldInfo);
	}

	protected boolean updateJavaClass(LySetController set, LyValueSet values) {
		LyEnvironment env = set.getEnvironment();
		LyObject notifier = set.getObject();
		LyObjectId javaId = null;
		LyObject javaObject = null;
		LyClassInfo javaClassInfo = set.getClassInfo("java_cls");
		LyClassInfo notifierClassInfo = set.getClassInfo("notifier_cls");
		LyFieldInfo javaNameField = notifierClassInfo.getFieldInfo("notifier_javaname");
		// If the saved values do not include notifier_javaname, there is nothing to relink, so
		// this reports success.
		if (!values.contains(javaNameField)) {
			return true;
		}
		LyTextValue javaNameValue = (LyTextValue) values.getFieldValue(javaNameField);
		String javaName = javaNameValue == null ? null : (String) javaNameValue.getValue();
		if (javaName != null) {
			javaId = new LyObjectId(javaClassInfo, javaName);
			javaObject = javaId.getLogicalObject();
		}
		// A null name or an id with no match both lead here, so a new java_cls is created with
		// that name as java_id.
		if (javaObject == null) {
			try {
				javaObject = (LyObject) javaClassInfo.newInstance();
				javaObject.setValue("java_id", javaName);
				javaObject.create();
			} catch (IllegalAccessException e) {
				env.logError("Cannot create javaClass : " + javaName);
				// Returning false makes endCreation or endSet report failure.
				return false;
			} catch (InstantiationException e) {
				env.logError("Cannot create javaClass : " + javaName);
				return false;
			}
		}
		notifier.setValue("notifier_javaclass", javaObject.getObjectId());
		notifier.set();
		return true;
	}

	/**
	 * Ajoute un notifieur au projet courant
	 */
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		LyObjectId projectId = (LyObjectId) create.getSession().getValue(
				"$PROJECT");
		LyObject parent = projectId == null ? null : projectId.getLogicalObject();

		// The parent is added to the values before super.endCreation so it is saved with the new
		// object.
		if (parent != null)
			values.addValue(create.getClassInfo().getFieldInfo("info_parent"),
					parent);

		boolean result = super.endCreation(create, values);

		// The notifier is added to the project's relation only if creation succeeded.
		if (result && parent != null)
			((Project_cls) parent).addToRelation("project_infos", new LySimpleObjectList(create.getObject()));

		// Because of &&, updateJavaClass is skipped when an earlier step failed.
		return result && updateJavaClass(create, values);
	}

	/**
	 * Met à jour la classe java du notifieur
	 */
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		boolean result = super.endSet(set, values);

		return result && updateJavaClass(set, values);
	}
}
