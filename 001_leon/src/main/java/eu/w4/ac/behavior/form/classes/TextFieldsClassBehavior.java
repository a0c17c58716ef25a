/*
 * Adjusts the form for text field definitions. It gates the generic marks choice on the text's
 * default value and on whether the text is multiple. After a create or an update it points linked
 * chartype and format regex objects back at the text through info_parent. After an update or a
 * delete it hands ownership of any regex this text no longer uses to another text that still
 * references it. It also rejects a minimum above the maximum and reports a default unit choice,
 * and every override falls back to the superclass.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.src.fields.Text_cls;

import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;

public class TextFieldsClassBehavior extends FieldsClassBehavior {

public boolean enableChoiceOption (LySetController set,
		                                   LyChoiceFieldInfo choice,
		                                   LyChoiceOption option) {
		// Only the generic marks choice is narrowed here; any other choice goes straight to the
		// superclass.
		if (choice.getId().equals ("fieldinfo_marks_generic")) {
			String optionId  = option.getId ();
			if (optionId.equals ("field_marks.notNull")) {
				LyObject text = set.getObject();
				// The not-null mark is offered only once the text has a default value; with no
				// object yet, this test is skipped.
				if ((text != null) && (text.getValue ("text_default") == null)) {
					return false;
				}
			} else
			if (optionId.equals ("field_marks.id") ||
			    optionId.equals ("field_marks.name")) {
				// The set object is cast to Text_cls and used without a null check.
				Text_cls text = (Text_cls)set.getObject ();
				// A multiple-valued text cannot be marked as id or name.
				if (text.getText_multiple ()) {
					return false;
				}
			}
			// When this rule doesn't disable the option, the superclass still has the final say.
			return super.enableChoiceOption (set, choice, option);
		} else {
			return super.enableChoiceOption (set, choice, option);
		}
	}

	/**
	 * On an edit, when the submitted text_multiple is true, the stored id and name marks are
	 * cleared so the saved record agrees with enableChoiceOption; creations are left untouched.
	 */
	public void addExtraValues (LySetController set, LyValueSet values) {
		LyBooleanValue mvalue =
				(LyBooleanValue)values.getFieldValue ("text_multiple");
		if (mvalue != null) {
			if (!set.isCreation ()) {
				boolean multiple = mvalue.booleanValue ();
				if (multiple) {
					LyClassInfo text_cls = set.getClassInfo ();
					LyChoiceFieldInfo fieldMarks =
							(LyChoiceFieldInfo)text_cls.getFieldInfo
							("fieldinfo_marks_generic");
					LyObject text = set.getObject ();
					// Starting from the stored marks, or an empty value when none exist, keeps
					// every other option as it was.
					LyChoiceValue value = text.getChoiceValue (fieldMarks);
					if (value == null) {
						value = new LyChoiceValue (fieldMarks);
					}
					short index =
							fieldMarks.getChoiceOptionIndex ("field_marks.id");
					value.clearOption (index);
					index = fieldMarks.getChoiceOptionIndex ("field_marks.name");
					value.clearOption (index);
					values.addValue (value);
				}
			}
		}
		super.addExtraValues (set, values);
	}

	public boolean endCreation(LyCreateController create,
			                       LyValueSet values) {
    // Linking runs only when the superclass creation succeeded, and its result is returned
    // unchanged.
    boolean result = super.endCreation (create, values);
    if (result) {
      LyObject text = create.getObject ();
      LyRelationValue relValue =
          (LyRelationValue)values.getFieldValue ("text_chartype");
      if (relValue != null) {
				// Each linked chartype object gets the text's getId() as info_parent and is stored
				// through the controller context, whereas the regex below gets getObjectId().
				for (int i = 0; i < relValue.getValueCount (); i++) {
					LyObject charTypeObj = relValue.getObject (i);
					LyContext context = create.getControllerContext ();
					charTypeObj.setValue ("info_parent", text.getId());
					context.setObject(charTypeObj);
				}
			}
			relValue = (LyRelationValue)values.getFieldValue ("text_format_regex");
      // Only the first object of the format regex relation is reparented.
      if (relValue != null && !relValue.isNull()) {
        LyObject regexObj = relValue.getObject (0);
        LyContext context = create.getControllerContext ();
        regexObj.setValue ("info_parent", text.getObjectId());
        context.setObject(regexObj);
      }
    }
    return result;
  }

	public boolean endSet (LySetController set, LyValueSet values) {
  	// Same linking as endCreation, followed by a pass that reassigns regex objects this text still
  	// owns.
  	boolean result = super.endSet (set, values);
  	if (result) {
  		LyObject text = set.getObject ();
  		LyRelationValue relValue =
          (LyRelationValue)values.getFieldValue("text_chartype");
  		LyContext context = set.getControllerContext ();
    	if (relValue != null) {
    		for (int i = 0; i < relValue.getValueCount (); i++) {
    			LyObject charTypeObj = relValue.getObject (i);
    			charTypeObj.setValue ("info_parent", text.getId());
          context.setObject(charTypeObj);
    		}
    	}
      relValue = (LyRelationValue)values.getFieldValue ("text_format_regex");
      if (relValue != null && !relValue.isNull()) {
        LyObject regexObj = relValue.getObject (0);
        regexObj.setValue ("info_parent", text.getObjectId());
        context.setObject(regexObj);
      }
      
      // "Reset" the parent of the regex objects that are no longer the format
      // of this object to another object still using them. See endDeletion method.
      LyFilter filter = new LyFilter();
      filter = new LyFilter();
      LyClassInfo classInfo_cls = set.getClassInfo("regex_cls");
      LyFieldInfo fieldInfo = classInfo_cls.getFieldInfo ("info_parent");
      // Selects the regex objects whose info_parent contains this text's id, that is, the ones it
      // currently owns.
      filter.addElement(new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.CONTAINS, text.getObjectId()));
      LyClassWorkSpace ws = new LyClassWorkSpace(set.getSession(), classInfo_cls, filter, false);
      if(ws.getSize() > 0){
        LyObject regexObj = null;
        relValue = (LyRelationValue)values.getFieldValue("text_format_regex");
        LyObject newRegex = null;
        // When the format was cleared, newRegex stays null, so every owned regex is considered for
        // reassignment.
        if(relValue != null && !relValue.isNull())
          newRegex = relValue.getObject(0);
        for(int i=0; i<ws.getSize(); i++ ){
          regexObj = ws.getObject(i);
          LyObject refObj = null;
          // The regex still chosen as this text's format keeps this text as its parent.
          if( !regexObj.equals(newRegex) ){
            filter = new LyFilter();
            classInfo_cls = set.getClassInfo("text_cls");
            fieldInfo = classInfo_cls.getFieldInfo ("text_format_regex");
            // The first text whose text_format_regex contains the regex becomes its parent; when
            // no text matches, the parent is left as it was.
            filter.addElement(new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.CONTAINS, regexObj.getObjectId()));
            LyClassWorkSpace workSpace = new LyClassWorkSpace(set.getSession(), classInfo_cls, filter, false);
            if(workSpace.getSize()>0){
              refObj = workSpace.getObject(0);
              regexObj.setValue ("info_parent", refObj.getObjectId());
              context.setObject(regexObj);
            }
          }
        }
      }
  	}
  	return result;
  }

	public boolean endDeletion(LyDeleteController delete) {
  	// When the deleted text was the parent of its format regex, the regex is handed to the first
  	// text whose format contains it.
  	boolean result = super.endDeletion (delete);
  	if (result) {
  		LyObject text = delete.getObject ();
      LyRelationValue regexRelValue = (LyRelationValue)text.getFieldValue("text_format_regex");
      if(regexRelValue != null && !regexRelValue.isNull()){
        LyObject regexObj = regexRelValue.getObject (0);
        LyRelationValue parentRelValue = regexObj.getRelationValue("info_parent");
        // The parent is compared as a string against the deleted text's object id.
        String parentId = parentRelValue.getValue().toString();
        if(text.getObjectId().toString().equals(parentId)) {
          LyContext context = delete.getControllerContext ();
          LyObject refObj = null;
          LyFilter filter = new LyFilter();
          LyClassInfo classInfo_cls = delete.getClassInfo("text_cls");
          LyFieldInfo fieldInfo = classInfo_cls.getFieldInfo ("text_format_regex");
          filter.addElement(new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.CONTAINS, regexObj.getObjectId()));
          LyClassWorkSpace ws = new LyClassWorkSpace(delete.getSession(), classInfo_cls, filter, false);
          if(ws.getSize()>0){
            refObj = ws.getObject(0);
            regexObj.setValue ("info_parent", refObj.getObjectId());
            context.setObject(regexObj);
          }
        }
      }
  	}
  	return result;
  }




  /**
   * For text_template, a text may not pick itself: a link whose info_id equals the current
   * object's id is refused, and this is checked only when the superclass allows the link.
   */
  public boolean enableRelationLink(LySetController set,
                                        LyRelationFieldInfo relation, LyObject link) {
    boolean result = super.enableRelationLink (set, relation, link);
    if (result) {
      if (relation.getId ().equals ("text_template")) {
        String objId = (String)link.getValue("info_id");
        LyObject object = set.getObject ();
        if (object != null) {
          String id = object.getObjectId ().toString ();
          if (id.equals (objId))
          	return false;
        }
      }
    }
    return result;
  }




/**
 * Whichever bound changes is paired with the other bound stored in the form; if either side is
 * empty, the check is skipped. For example, min 10 with max 5 shows ERR_MAX_MIN, with the max name
 * first and the min name second, while equal bounds pass.
 */
public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
        LyFieldInfo field = newValue.getFieldInfo();
        LyValue minValue = null;
        LyValue maxValue = null;
        if (field.getId().equals("text_min")){
            minValue = newValue;
            maxValue = set.getFieldValue (set.getClassInfo ().getFieldInfo
                                          ("text_max"));
        } else if (field.getId().equals("text_max")){
            maxValue = newValue;
            minValue = set.getFieldValue (set.getClassInfo ().getFieldInfo
                                          ("text_min"));
        }
        
        if (minValue != null && !minValue.isNull() && maxValue != null && !maxValue.isNull()){
            // Both bounds are read as Integer values.
            int min = ((Integer)minValue.getValue()).intValue();
            int max = ((Integer)maxValue.getValue()).intValue();
            if (min > max){
                LyFieldInfo fieldMin = set.getClassInfo ().getFieldInfo ("text_min");
                LyFieldInfo fieldMax = set.getClassInfo ().getFieldInfo ("text_max");
                String msg = set.getEnvironment().getMessage("ERR_MAX_MIN",
						                       fieldMax.getName (), fieldMin.getName ());
                set.showError (msg);
                // A rejected pair returns 1 without consulting the superclass.
                return 1;
            }
        }
        return super.checkNewValue (set, newValue);
    }

/**
 * For text_unit_choice with nothing stored but text_units set, option 1 is reported so the form
 * shows a choice; every other case is left to the superclass.
 */
public Object getValue (LyFormController form, LyFieldInfo fieldInfo) {
	LyObject object = form.getObject ();
    if (object != null) {
    	if (fieldInfo.getId ().equals ("text_unit_choice") &&
    	    object.getValue (fieldInfo) == null && 
    	    object.getValue ("text_units") != null) {
    		return new Short ((short)1);
    	}
    }
    return super.getValue (form,fieldInfo);
    }

}
