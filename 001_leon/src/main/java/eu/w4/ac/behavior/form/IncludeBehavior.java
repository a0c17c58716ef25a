/*
 * Controls how an include record, one application pulled into the current one, is edited. The
 * application picker leaves out the current application. Saving fills in the chosen application's
 * id and model XML path. Deletion is refused while actions, classes, compounds or tab actions
 * still belong to the include. Each method starts from the inherited result and only narrows,
 * extends or overrides it.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Include_cls;
import eu.w4.ac.util.StudioUtils;

import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.data.LyFileValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;

public class IncludeBehavior extends InfoBehavior {

	/**
	 * @see eu.w4.ac.behavior.form.ComputeIdBehavior#getRelationDomain(leon.control.LySetController, leon.info.LyRelationFieldInfo)
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
		LyObjectList result = super.getRelationDomain(set, relation);
		
		// Only the include_application picker is filtered; every other relation keeps the
		// inherited domain.
		if (relation.getId().equals("include_application")) {
			LyObjectId applicationId = SessionBehavior.getCurrentApplication();
			LyObject application = applicationId.getLogicalObject();
			
			// an application can not include itself
			if (result.contains(application)) {
				// A new list is built only when the current application is in the domain. The loop
				// drops that object by reference and keeps the rest in order; otherwise the
				// inherited list is returned untouched.
				LySimpleObjectList list = new LySimpleObjectList();
				
				for (int i = 0; i < result.getSize(); i++) {
					LyObject current = result.getObject(i);
					if (current != application) {
						list.addObject(current);
					}
				}
				
				return list;
			}
		}
		
		return result;
	}
	
	/**
	 * @see leon.app.behavior.LyClassBehavior#addExtraValues(leon.control.LySetController, leon.data.LyValueSet)
	 */
	public void addExtraValues(LySetController set, LyValueSet values) {
		super.addExtraValues(set, values);
		
		LyRelationValue applicationValue = (LyRelationValue)values.getFieldValue("include_application");
		
		// Nothing is derived when no application was chosen, and only the first object of the
		// relation is read.
		if (applicationValue != null) {
			LyClassInfo includeClassInfo = set.getClassInfo();
			LyFieldInfo appIdField = includeClassInfo.getFieldInfo("include_applicationId");
			LyFieldInfo fileField = includeClassInfo.getFieldInfo("include_xmlFile");

			LyObject application = applicationValue.getObject(0);
			String appId = (String)application.getValue("application_id");
			LyTextValue appIdValue = new LyTextValue((LyTextFieldInfo)appIdField, appId);
			// Example: application id a.b.c with file prefix p gives a/b/c/, then the model
			// directory name, a slash and p.xml.
			String file = appId.replace('.', '/');
			file += "/" + StudioUtils.MODEL_DIR_NAME + "/";
			
			String name = StudioUtils.getApplicationFileprefix(application);
			file += name + ".xml";
			
			LyFileValue fileValue = new LyFileValue((LyFileFieldInfo)fileField, file);
			
			values.addValue(fileValue);
			values.addValue(appIdValue);
		}
	}
	
	/**
	 * @see eu.w4.ac.behavior.form.ComputeIdBehavior#checkDeletion(leon.control.LyDeleteController, leon.data.LyObject)
	 */
	public String checkDeletion(LyDeleteController delete, LyObject object) {
		// An error from the superclass wins; past this check result is null, which lets the
		// deletion go on.
		String result = super.checkDeletion(delete, object);
		
		if (result != null) {
			return result;
		}
		
		Include_cls include = (Include_cls)object;
		
		if (include.getInclude_actionsCount() > 0 || 
			include.getInclude_classesCount() > 0 || 
			include.getInclude_compoundsCount() > 0 || 
			include.getInclude_tabactionsCount() > 0) {
			// A message key is returned, not the message text.
			return "ERR_INCLUDE_DELETE_NOT_VALID";
		}
		
		return result;
	}
}
