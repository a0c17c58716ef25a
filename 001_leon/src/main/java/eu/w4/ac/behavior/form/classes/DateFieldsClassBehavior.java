/*
 * Adds behavior to the forms of date field definitions. The stored date_default is a single
 * string: "_now" for the current date, or a date's name. On the form it is split into helper
 * fields: a date_default_current checkbox and one date_default_typeN field for each date_type
 * value. getValue spreads the stored string into these helpers. addExtraValues gathers them back
 * into one date_default value, and propagate shows only the helper that matches the chosen type.
 * The behavior also checks date_format and limits the notNull mark and the template relation.
 */
package eu.w4.ac.behavior.form.classes;

import java.text.DateFormat;
import java.util.Date;

import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyDateValue;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;

public class DateFieldsClassBehavior extends FieldsClassBehavior {
	
	/**
	 * Becomes true on the first read of date_default_current and is never reset. Later reads of
	 * that field therefore fall through to the checks below for the life of this instance.
	 */
	boolean currentValueIntialized = false; 	

	@Override
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		
		// Only date_format is checked here; every other field is left to the superclass.
		if (fieldInfo.getId().equals("date_format")) {
			String format = (String) newValue.getValue();
			if (format != null) {
				LyEnvironment environment = set.getEnvironment();
				try {
					// Any RuntimeException from building or using the format rejects it. A usable
					// format returns 0 directly, which skips the superclass check.
					DateFormat df = environment.getDisplayDateFormat(format);
					//Formatting a date checks that the format is usable
					df.format(new java.util.Date()); 
					return 0;
				} catch (RuntimeException e) { 
					String message = environment.getMessage("ERR_INVALID_FORMAT", format);
					set.showError(message);
					return 1;
				}
			}
		}
		return super.checkNewValue(set,newValue); 		
	}
	
	@Override
	public boolean enableChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option) {
		if (choice.getId().equals("fieldinfo_marks_generic")) {
			String optionId = option.getId();
			// If there is no object yet, notNull is left to the superclass. Other options and
			// choices also go to the superclass.
			if (optionId.equals("field_marks.notNull")) {
//			  notNull is only allowed when a default date is set
				LyObject date = set.getObject();
				if (date != null) {
					if (date.getValue("date_default") == null) {
						return false;
					}
				}
			}
			return super.enableChoiceOption(set,choice,option);			
		}
		return super.enableChoiceOption(set, choice, option);
	}	

	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {		
		LyObject object = form.getObject();
		if (object != null) {		
			Object value = object.getValue("date_default");
			// On the first read only, the checkbox is shown as checked exactly when the stored
			// default is "_now".
			if (fieldInfo.getId().equals("date_default_current") && !currentValueIntialized) {
				currentValueIntialized = true;
				if(value != null && ((String)value).equals("_now")) {
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			}
			// Each SPEC_DATE_DEFAULT helper shows empty unless its id matches the current
			// date_type. For example, with date_type 2 and a stored name, only date_default_type2
			// gets a value built from that name.
			if (fieldInfo.hasMark(LyFieldInfo.getMark("SPEC_DATE_DEFAULT"))) {
				LyValue fv = fieldInfo.buildFieldValue(null);
				if(value != null && !((String)value).equals("_now")) {
					short val = ((LyChoiceValue)object.getFieldValue("date_type")).shortValue();
					if (fieldInfo.getId().equals("date_default_type"+val)) {
						fv = fieldInfo.buildFieldValue(value);
					}
				}
				return fv.getValue();
			}
			
			// Shows the translated CURRENT_DATE text instead of the raw "_now".
			if (fieldInfo.getId().equals("date_default") && value != null && ((String)value).equals("_now")) {
				LyEnvironment environment = form.getEnvironment();
				return environment.translate("CURRENT_DATE");
			}
			// If date_units is set but no unit choice is stored, the choice defaults to 1.
			if (fieldInfo.getId().equals("date_unit_choice") && object.getValue(fieldInfo)==null && object.getValue("date_units")!=null) {
				return new Short((short) 1);
			}
		}
		return super.getValue(form,fieldInfo);
	}

	@Override
	public void addExtraValues(LySetController set, LyValueSet values) {
		super.addExtraValues(set, values);
		if (set != null && values != null && set != null && values != null ) {	
			LyClassInfo classInfo = set.getClassInfo();
			LyFieldInfo fieldInfo = classInfo.getFieldInfo("date_default_current");
			// Classes without the checkbox field add nothing.
			if (fieldInfo == null) {
				return;
			}
			// date_default is rebuilt only when the form sent the checkbox or a helper field.
			if (values.contains(fieldInfo) || values.hasMark(LyFieldInfo.getMark("SPEC_DATE_DEFAULT"))) {
				LyValue value = values.getFieldValue(fieldInfo);
				String valDefault = null;
				if (value != null) {
					// A checked checkbox wins over the helpers and gives "_now".
					if (!value.isNull() && ((LyBooleanValue) value).booleanValue() ) {
						valDefault = "_now";
					}
				}
				if (valDefault == null && values.hasMark(LyFieldInfo.getMark("SPEC_DATE_DEFAULT"))) {
					// The first SPEC_DATE_DEFAULT value supplies the name. If that value is null,
					// the loop still stops and the default stays null, which clears date_default.
					for (int i = 0; i < values.getSize(); i++) {
						value = values.getFieldValue(i);
						LyFieldInfo specDateInfo = (LyFieldInfo) value.getField();
						if (specDateInfo.hasMark(LyFieldInfo.getMark("SPEC_DATE_DEFAULT"))) {
							if (!value.isNull()) {
								valDefault = ((LyDateValue) value).getName();
							}
							break;
						}
					}
				}
				LyTextFieldInfo dateDefaultFieldInfo = (LyTextFieldInfo) classInfo.getFieldInfo("date_default");
				if (dateDefaultFieldInfo != null) {
					value = dateDefaultFieldInfo.buildFieldValue(valDefault);			
					// When editing, date_default is added only if it differs from the stored
					// value. When creating, it is always added, even as null.
					if (!set.isCreation() && set.getObject() != null) {
						if (!value.equals(set.getObject().getFieldValue(dateDefaultFieldInfo))) {
							values.addValue(value);
						}
					} else {
						values.addValue(value);
					}
				}
			}			
		}		
	}
	
	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		LyFieldInfo field = newValue.getFieldInfo();
		if (field.getId().equals("date_type")) {
			// The helpers are indexed 0 to 4. For example, a value of 3 shows date_default_type3
			// and hides the other four.
			short val = ((LyChoiceValue) newValue).shortValue();
			boolean currentDefaultDate = false;
						
			LyClassInfo classInfo = set.getClassInfo();
			String baseId="date_default_type";
			
			LyFieldInfo fieldCurrentDate = classInfo.getFieldInfo("date_default_current");
			LyBooleanValue fieldValue = (LyBooleanValue)set.getFieldValue(fieldCurrentDate);
			// While the current-date checkbox is checked, the visible helper is disabled and is
			// not reset.
			if(!fieldValue.isNull() && fieldValue.booleanValue()) {
				currentDefaultDate = true;
			}

			for (int i=0;i<5;i++) {
				boolean isHidden = (i != val);
				String id = baseId+i;
				field = classInfo.getFieldInfo(id);
				set.setHidden(field,isHidden);
				set.setEnabled(field,!isHidden&&(!currentDefaultDate));
				if(!isHidden && (!currentDefaultDate)) {
					 set.reset(field);
				}
			}
		}
		super.propagate(set, newValue);
	}
	
	@Override
	public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link) {
		// This narrows the superclass result: a date may not take itself as its date_template. The
		// check compares the link's info_id with the object id as text.
		boolean result = super.enableRelationLink(set, relation, link);
		if (result && relation.getId().equals("date_template")) {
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
