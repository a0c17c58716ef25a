/*
 * Adds behavior to the forms of file field definitions. notNull is allowed only when a
 * file_default is set. The attachment handler controls whether the attachment directory can be
 * edited and whether it is required. Clearing the handler on an existing file is sent explicitly,
 * and a file may not use itself as its template.
 */
package eu.w4.ac.behavior.form.classes;

import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;

	/**
	 * Follows the same pattern as the date field behavior for the notNull option and the template
	 * relation.
	 */
	public class FileFieldsClassBehavior extends FieldsClassBehavior {
		
		@Override
		public boolean enableChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option) {
			if (choice.getId().equals("fieldinfo_marks_generic")) {
				String optionId = option.getId();
				// If there is no object yet, notNull is left to the superclass.
				if (optionId.equals("field_marks.notNull")) {
//				 notNull is only allowed when a default file is set
					LyObject file = set.getObject();
					if (file != null) {
						if (file.getValue("file_default") == null) {
							return false;
						}
					}
				}
				return super.enableChoiceOption(set,choice,option);			
			}
			return super.enableChoiceOption(set, choice, option);
		}
		
		@Override
		public void propagate(LySetController set, LyFieldInfoValue newValue) {
			// A null change is ignored entirely, and the superclass is not called.
			if (newValue == null) {
				return;
			}
			super.propagate(set, newValue);
			
			LyFieldInfo fieldInfo = newValue.getFieldInfo();
			// With a handler set, the directory becomes editable and required, and the handler
			// becomes required too. With no handler, both are optional and the directory is
			// read-only.
			if(fieldInfo.getId().equals("file_attachmenthandler")) {
				LyFieldInfo depend = set.getClassInfo().getFieldInfo("file_attachmentdirectory");
				set.setEditable(depend, !newValue.isNull());
				set.setOptional(depend, newValue.isNull());
				set.setOptional(fieldInfo, newValue.isNull());
			}
		}
		
		@Override
		public void addExtraValues(LySetController set, LyValueSet values) {
			super.addExtraValues(set, values);
			// On creation there is no stored handler to compare against.
			if (set.isCreation()) {
				return;
			}
			
			LyObject object = set.getObject();
			LyFieldInfo handlerFieldInfo = set.getClassInfo().getFieldInfo("file_attachmenthandler"); 
			LyRelationValue valueForm = (LyRelationValue)set.getFieldValue(handlerFieldInfo);
			LyRelationValue valueObj = (LyRelationValue)object.getFieldValue(handlerFieldInfo);
		
			// This makes clearing a stored handler reach the saved object.
			if(valueObj != null && !valueObj.isNull()) {
				if(valueForm == null || valueForm.isNull()) {
					//Value became null, but is not displayed because it is optional
					values.addValue(handlerFieldInfo, null);
				}
			}
		}
		
		@Override
		public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link) {
			boolean result = super.enableRelationLink(set, relation, link);		
			// A file may not take itself as its file_template. The check compares the link's
			// info_id with the object id as text.
			if (result && relation.getId().equals("file_template")) {
				String objId = (String) link.getValue("info_id");
				LyObject object = set.getObject();
				if (object != null) {
					String id = object.getObjectId().toString();
					if (id.equals(objId)) {
						return false;
					}	
				}
			}
			return result;	
		}	
}
