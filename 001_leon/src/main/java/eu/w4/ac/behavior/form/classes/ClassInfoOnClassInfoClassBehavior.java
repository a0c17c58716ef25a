package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;

/**
 * Behavior for the form classinfo
 */
public class ClassInfoOnClassInfoClassBehavior extends ClassInfoClassBehavior
{
	/**
	 * Get the relation domain
	 * 
	 * @param relation
	 *            a relation field info
	 * @return the relation domain or null if the parent has no fields value
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation)
	{
		// A class built on the parent class taken from the model tree context. Its fields relation
		// offers only the parent's fields, or null if the parent has no fields value. The parent
		// is assumed non-null.
		LyClassInfo classInfo = set.getClassInfo();
		LyRelationFieldInfo fieldsRelation = (LyRelationFieldInfo) classInfo
				.getFieldInfo("classinfo_fields");

		if (relation == fieldsRelation)
		{
			LyObject parentObject = StudioUtils.getModelTreeContext(set.getSession());

			LyRelationValue fieldsValue = parentObject.getRelationValue(fieldsRelation);

			return fieldsValue != null ? fieldsValue.getObjectList() : null;
		}
		else
		{
			return super.getRelationDomain(set, relation);
		}
	}

	/**
	 * Get a value
	 * 
	 * @param form
	 *            the form controller
	 * @param fieldInfo
	 *            the field
	 * @return the value, null if none
	 */
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo)
	{
		LyClassInfo classInfo = form.getClassInfo();
		LyRelationFieldInfo fieldsRelation = (LyRelationFieldInfo) classInfo
				.getFieldInfo("classinfo_fields");

		// The fields relation starts without a current value, so only the user's selection from
		// the parent's fields is used.
		if (fieldInfo == fieldsRelation)
		{
			return null;
		}
		else
		{
			return super.getValue(form, fieldInfo);
		}
	}

	/**
	 * Get a default value
	 * 
	 * @param set
	 *            the set controller
	 * @param fieldInfo
	 *            the field
	 * @return the default value, null if none
	 */
	public Object getDefaultValue(LySetController set, LyFieldInfo fieldInfo)
	{
		LyClassInfo classInfo = set.getClassInfo();
		LyRelationFieldInfo fieldsRelation = (LyRelationFieldInfo) classInfo
				.getFieldInfo("classinfo_fields");

		if (fieldInfo == fieldsRelation)
		{
			return null;
		}
		else
		{
			return super.getDefaultValue(set, fieldInfo);
		}
	}

	/**
	 * Return the list of actions to be managed such as full movie from inside
	 * the form. The action should only apply to a relation
	 * 
	 * @param set
	 *            the set controller
	 * @param relation
	 *            the relation field to return the actions for
	 * @return null if no action has to be projected on a structural element
	 * @see LyAction
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set,
			LyRelationFieldInfo relation)
	{
		LyClassInfo classInfo = set.getClassInfo();
		LyRelationFieldInfo fieldsRelation = (LyRelationFieldInfo) classInfo
				.getFieldInfo("classinfo_fields");

		// No transverse actions are offered on the fields relation.
		if (relation == fieldsRelation)
		{
			return null;
		}
		else
		{
			return super.getTransverseActions(set, relation);
		}
	}

	/**
	 * Check if a value can be null
	 * 
	 * @param set
	 *            the set controller
	 * @param fieldInfo
	 *            the field to check for
	 * @return true if the value can be null
	 */
	public boolean isOptional(LySetController set, LyFieldInfo fieldInfo)
	{
		LyClassInfo classInfo = set.getClassInfo();
		LyRelationFieldInfo fieldsRelation = (LyRelationFieldInfo) classInfo
				.getFieldInfo("classinfo_fields");

		// The fields relation is mandatory. Every other field is optional exactly when it carries
		// mark 5; super is not consulted.
		if (fieldInfo == fieldsRelation)
		{
			return false;
		}
		else
		{
			return fieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL);
		}
	}

	/**
	 * This method is called when a create operation has ended
	 * 
	 * @param create
	 *            the create operation
	 * @param values
	 *            the created values
	 * @return true if the operation is done or false is operation
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
		boolean result = super.endCreation(create, values);

		// The copying below runs only when the parent creation succeeded.
		if (!result)
		{
			return result;
		}

		LySession session = create.getSession();
		
		LyApplication application = session.getApplication(); 
		
		LyClassInfo infoBindingClassInfo = application.getClassInfo("classbinding_info_cls");
		LyClassInfo fieldInfoBindingClassInfo = application.getClassInfo("fieldbinding_info_cls");
		LyClassInfo classClassInfo = create.getClassInfo();
		LyFieldInfo idField = classClassInfo.getFieldInfo("info_id");

		LyRelationFieldInfo fieldsFieldInfo = (LyRelationFieldInfo) classClassInfo
				.getFieldInfo("classinfo_fields");
		
		LyClassInfo fieldInfoClassInfo = application.getClassInfo("fieldinfo_cls");
		LyChoiceFieldInfo marks = (LyChoiceFieldInfo) fieldInfoClassInfo.getFieldInfo("fieldinfo_marks_generic");
		// Index of the local mark option, cleared on every copied field.
		short localMark = marks.getChoiceOptionIndex("field_marks.local");
		
		// get the parent object
		LyObject parentClass = StudioUtils.getModelTreeContext(session);

		// the class object
		LyObject currentClass = create.getObject();
		
		// The binding records the parent class as provider with an empty filter; endSet later
		// copies the filter onto it.
		LyObject infoBinding = new LyObject(infoBindingClassInfo);
		
		infoBinding.setValue("classbinding_info_provider", parentClass.getObjectId());
		infoBinding.setValue("classbinding_info_filter", null);
		
		infoBinding.create();
		currentClass.setValue("classinfo_binding", infoBinding.getObjectId());
		
		// set some values
		currentClass.setValue("classinfo_template", parentClass.getValue("classinfo_template"));
		currentClass.setValue("classinfo_cache", parentClass.getValue("classinfo_cache"));
		currentClass.setValue("classinfo_javaname", null);
		currentClass.setValue("classinfo_behavior",  null);
		
		currentClass.setValue("classinfo_actions", null);
		currentClass.setValue("classinfo_sort", null);
		currentClass.setValue("classinfo_routes", null);
		currentClass.setValue("classinfo_marks_generic", parentClass.getValue("classinfo_marks_generic"));
		currentClass.set();
		
		// now copy the fields
		LyRelationValue fieldsValue = (LyRelationValue) create.getFieldValue(fieldsFieldInfo);

		LyObjectList fields = fieldsValue.getObjectList();

		LySimpleObjectList newFields = new LySimpleObjectList();
		// Unsorted, so the copies keep the order of the selected fields.
		newFields.setSorted(false);

		// Maps each source field to its copy. Relation and rule references to source fields are
		// redirected once every copy exists.
		Hashtable<LyObject, LyObject> old2New = new Hashtable<LyObject, LyObject>();

		Vector<LyObject> relationFields = new Vector<LyObject>();
		Vector<LyObject> choiceFields = new Vector<LyObject>();

		// Note assume everything at the same level
		for (int i = 0; i < fields.getSize(); i++)
		{
			// Only the selected fields themselves are copied, not their children.
			LyObject oldField = fields.getObject(i);

			// no children are transfered

			LyClassInfo fieldClassInfo = oldField.getClassInfo();

			// A field that fails to copy is logged and skipped. It is missing from old2New, so
			// references to it become null in the later passes.
			try
			{
				LyObject newField = (LyObject) fieldClassInfo.newInstance();

				// now let's set the values
				LyValueSet oldValues = oldField.getValues();
				//we need to prepend the classID
				String idString = ((String)currentClass.getValue("info_id")) +"."+ ((String)oldField.getValue("info_id"));
				// The id is prefixed with the class id, e.g. class "order" and field "amount" give
				// "order.amount".
				oldValues.addValue(idField, idString );
				newField.setValues(oldValues);
				// override the parents with the current class
				newField.setValue("info_parent", currentClass.getObjectId());
				
				//!!!! we null these 2 fields
				newField.setValue("fieldinfo_import", null);
				newField.setValue("fieldinfo_javaname",null);
				
				//remove the local mark
				LyChoiceValue mark = oldField.getChoiceValue("fieldinfo_marks_generic") ;
				mark.clearOption(localMark);
				newField.setFieldValue(mark);
				
				// if relation field we need to keep track and update relation
				// context and cfield later
				if (newField instanceof Relation_cls)
				{
					relationFields.add(newField);
					// Daemons are not carried over to relation copies.
					newField.setValue("relation_route_daemon", null);
					newField.setValue("relation_daemon",null);
				}

				if (newField instanceof Choice_cls)
				{
					LyRelationValue optionsValue = oldField
							.getRelationValue("choice_options");

					LyObjectList options = (optionsValue == null) ? null : optionsValue
							.getObjectList();

					if (options != null)
					{
						LySimpleObjectList newOptions = new LySimpleObjectList();
						newOptions.setSorted(false);

						for (int j = 0; j < options.getSize(); j++)
						{
							// Options are copied with the new field id as prefix and with the
							// selected field list.
							LyObject newOption = StudioUtils.copyOption(create, options
									.getObject(j), idString, fields);
							newOptions.addObject(newOption);
						}

						newField.setValue("choice_options", newOptions);
						choiceFields.add(newField);
					}
				}

				// Each copy gets its own binding pointing to its source field.
				LyObject fieldBinding = new LyObject(fieldInfoBindingClassInfo);
				
				fieldBinding.setValue("fieldbinding_info_ref", oldField.getObjectId());
				
				fieldBinding.create();
				
				newField.setValue("fieldinfo_binding", fieldBinding.getObjectId());

				newField.create();

				newFields.addObject(newField);

				old2New.put(oldField, newField);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// A second pass is needed because a context or cfield target may be copied later in the
		// first loop. Targets outside the copies become null.
		for (int i = 0; i < relationFields.size(); i++)
		{
			LyObject newField = relationFields.elementAt(i);

			boolean change = false;

			LyObjectId fieldId = (LyObjectId) newField.getValue("relation_context");

			if (fieldId != null)
			{
				LyObject field = fieldId.getLogicalObject();
				field = old2New.get(field);
				newField.setValue("relation_context", (field == null ? null : field.getObjectId()));
				change = true;
			}

			fieldId = (LyObjectId) newField.getValue("relation_cfield");

			if (fieldId != null)
			{
				LyObject field = fieldId.getLogicalObject();
				field = old2New.get(field);
				newField.setValue("relation_cfield", (field == null ? null : field.getObjectId()));
				change = true;
			}

			if (change)
			{
				newField.set();
			}
		}

		// Third pass: option rule targets are redirected to the copied fields the same way; a rule
		// is saved only when its target resolves.
		for (int i = 0; i < choiceFields.size(); i++)
		{
			LyObject choice = choiceFields.elementAt(i);
			LyRelationValue optionsValue = choice.getRelationValue("choice_options");

			if (optionsValue == null || optionsValue.isNull())
			{
				continue;
			}

			LyObjectList options = optionsValue.getObjectList();

			for (int j = 0; j < options.getSize(); j++)
			{
				LyObject option = options.getObject(j);

				LyRelationValue rulesValue = option.getRelationValue("option_rules");

				if (rulesValue == null || rulesValue.isNull())
				{
					continue;
				}

				LyObjectList rules = rulesValue.getObjectList();

				for (int k = 0; k < rules.getSize(); k++)
				{
					LyObject rule = rules.getObject(k);

					LyObjectId targetId = (LyObjectId) rule.getValue("rule_target");

					if (targetId != null)
					{
						LyObject target = targetId.getLogicalObject();

						if (target != null)
						{
							target = old2New.get(target);
							rule.setValue("rule_target", (target == null ? null : target
									.getObjectId()));
							rule.set();
						}
					}
				}
			}
		}

		
		// Replaces the class's fields with the copies and saves the class.
		fieldsValue = new LyRelationValue(fieldsFieldInfo, newFields);
		currentClass.setFieldValue(fieldsValue);
		currentClass.set();

		return result;
	}
	
	
	
	
	/**
	 * This method is called when a set operation has ended
	 *
	 * @param set the set operation
	 * @param values the modified values
	 * @return true if the modification is done / can be done
	 */
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		// super.endSet is not called here. Without a binding the set reports false; otherwise only
		// the filter is copied to the binding.
		LyObject currentClass = set.getObject();
		LyObjectId infobindingId = (LyObjectId)currentClass.getValue("classinfo_binding");
		
		if (infobindingId == null) return false;
	
        LyObject infoBinding = infobindingId.getLogicalObject();
        
        if (infoBinding == null) return false;

		LyClassInfo classClassInfo = set.getClassInfo();		
        LyFieldInfo infoBindingFilterField = classClassInfo.getFieldInfo("classinfo_infobinding_filter");
        
        // Copy the filter value on the binding object
        infoBinding.setValue("classbinding_info_filter", set.getValue(infoBindingFilterField));
        infoBinding.set();
	
        return true;
	}
	

	
}
