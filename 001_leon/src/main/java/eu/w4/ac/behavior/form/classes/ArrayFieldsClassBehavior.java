/*
 * Keeps array field-info objects consistent with the single element field they point to through
 * array_field. On creation and modification, an element without a parent gets the array as its
 * info_parent. On modification, other fields still parented to the array move to the struct that
 * lists them, and on deletion the element's parent passes to another array or struct that refers
 * to it. The class also derives the field_marks.local mark from the array_arraydaemon relation,
 * limits which links and marks can be chosen, and copies the element field when an array is
 * cloned.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LySession;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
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

public class ArrayFieldsClassBehavior extends FieldsClassBehavior
{
	public boolean endCreation(LyCreateController cc, LyValueSet vs)
	{
		boolean result = super.endCreation(cc, vs);

		if (result)
		{
			LyObject o = cc.getObject();
			LyRelationValue rv = (LyRelationValue)vs.getFieldValue("array_field");
			if (rv != null && ! rv.isNull())
			{
				// Only the first object of the relation is treated as the element.
				LyObject targetObject = rv.getObject(0);

				// An existing parent is kept; the change is saved through the controller context.
				if (targetObject.getValue("info_parent") == null)
				{
					LyContext ctx = cc.getControllerContext();
					targetObject.setValue("info_parent", o.getObjectId());

					ctx.setObject(targetObject);
				}
			}
		}

		return result;
	}

	public boolean endSet(LySetController sc, LyValueSet vs)
	{
		boolean result = super.endSet(sc, vs);

		if (result)
		{
			LyObject o = sc.getObject();
			LyRelationValue rv = (LyRelationValue)vs.getFieldValue("array_field");
			LyContext ctx = sc.getControllerContext();
			if (rv != null && ! rv.isNull())
			{
				LyObject targetObject = rv.getObject(0);

				if (targetObject.getValue("info_parent") == null)
				{
					targetObject.setValue("info_parent", o.getObjectId());
					ctx.setObject(targetObject);
				}
			}
			// fields still having this array as parent, other than the current one, are moved to their struct
			LyFilter f = new LyFilter();
			// Finds the array_cls objects whose info_parent contains this array's id.
			LyClassInfo cls = sc.getClassInfo("array_cls");
			LyFieldInfo rfi = cls.getFieldInfo("info_parent");
			f.addElement(new LyFilterExpression(rfi, LyFilterExpression.Condition.CONTAINS, o.getObjectId()));
			LyClassWorkSpace cw = new LyClassWorkSpace(sc.getSession(), cls, f, false);
			if(cw.getSize() > 0)
			{
				LyObject result_target = null;
				LyObject f_ref = null;
				LyObject check = null;
				// When array_field is empty, check stays null and every object found is a
				// candidate to move.
				rv = (LyRelationValue)vs.getFieldValue("array_field");
				if (rv != null && ! rv.isNull())
				{
					check = rv.getObject(0);
				}
				for(int m = 0; m < cw.getSize(); m++)
				{
					f_ref = cw.getObject(m);
					if(!f_ref.equals(check))
					{
						f = new LyFilter();
						cls = sc.getClassInfo("struct_cls");
						f = new LyFilter();
						rfi = cls.getFieldInfo("struct_fields");
						f.addElement(new LyFilterExpression(rfi, LyFilterExpression.Condition.CONTAINS, f_ref.getObjectId()));
						// Each candidate moves to the first struct whose struct_fields contains
						// it; a candidate that no struct lists keeps its parent.
						LyClassWorkSpace structCw = new LyClassWorkSpace(sc.getSession(), cls, f, false);
						if(structCw.getSize() > 0)
						{
							result_target = structCw.getObject(0);		

							f_ref.setValue("info_parent", result_target.getObjectId());
							ctx.setObject(f_ref);
						}
					}											
				}
				return result;
			}	
		}
		
		return result;
	}
	
	public void addExtraValues(LySetController sc, LyValueSet vs)
	{
		super.addExtraValues(sc, vs);
		
		LyFieldInfo field = sc.getClassInfo().getFieldInfo("array_arraydaemon");

		// Acts only in modification and only when the submitted values include the daemon
		// relation.
		if (! sc.isCreation() && vs.contains(field))
		{
			LyRelationValue value = (LyRelationValue)vs.getFieldValue(field);
			// updates field_marks.local according to the daemon relation
			LyClassInfo relation_cls = sc.getClassInfo();
			LyChoiceFieldInfo cfi = (LyChoiceFieldInfo)(relation_cls.getFieldInfo("fieldinfo_marks_generic"));
			// Position of the local option within the generic marks choice field.
			short index = cfi.getChoiceOptionIndex("field_marks.local");
			LyObject array = sc.getObject();
			LyChoiceValue cv = array.getChoiceValue(cfi);
			// An empty daemon relation clears the option if a choice value exists, and a non-empty
			// one sets it, creating the choice value when needed; the changed value is added to vs
			// so it is saved with the rest.
			if (value.isNull())
			{
				if (cv != null)
				{
					cv.clearOption(index);
					vs.addValue(cv);
				}
			}
			else
			{
				if (cv == null)
				{
					cv = new LyChoiceValue(cfi);
				}
				cv.setOption(index);
				vs.addValue(cv);
			}
		}
	}
	
	public boolean endDeletion(LyDeleteController dc)
	{
		boolean result = super.endDeletion(dc);

		if(result)
		{
			LyObject tables = dc.getObject();
			LyRelationValue fieldRelValue = (LyRelationValue)(tables.getFieldValue("array_field"));
			if (fieldRelValue != null && ! fieldRelValue.isNull())
			{
				LyObject target = fieldRelValue.getObject(0);
				LyRelationValue valueRelParent = target.getRelationValue("info_parent");
				// Parent and array ids are compared in their string forms.
				String parentIdValue = (valueRelParent == null || valueRelParent.getValue() == null) ? null : valueRelParent.getValue().toString();
				// Acts only when the deleted array was the element's parent: the first array_cls
				// object whose array_field contains the element wins, otherwise the first struct
				// listing it; with neither, the parent is left unchanged.
				if(tables.getObjectId().toString().equals(parentIdValue))
				{
					// reassign the field's parent to another array or struct that refers to it
					LyContext ctx = dc.getControllerContext();
					LyObject result_target = null;
					LyFilter f = new LyFilter();
					LyClassInfo cls = dc.getClassInfo("array_cls");
					LyFieldInfo rfi = cls.getFieldInfo("array_field");
					f.addElement(new LyFilterExpression(rfi, LyFilterExpression.Condition.CONTAINS, target.getObjectId()));
					LyClassWorkSpace cw = new LyClassWorkSpace(dc.getSession(), cls, f, false);
					if(cw.getSize() == 0)
					{
						cls = dc.getClassInfo("struct_cls");
						rfi = cls.getFieldInfo("struct_fields");										
						f = new LyFilter();										
						f.addElement(new LyFilterExpression(rfi, LyFilterExpression.Condition.CONTAINS, target.getObjectId()));
						cw = new LyClassWorkSpace(dc.getSession(), cls, f, false);																				
					}					
					if(cw.getSize() > 0)
					{
						result_target = cw.getObject(0);		
						target.setValue("info_parent", result_target.getObjectId());
						ctx.setObject(target);
					}					
								
				}
			}
		}
		
		return result;
	}
	
	public boolean enableRelationLink(LySetController sc, LyRelationFieldInfo rfi, LyObject link)
	{
		// The element already linked, or the one linked before the current edits, stays selectable
		// without asking the superclass.
		if (rfi.getId().equals("array_field"))
		{
			LyObject object = sc.getObject();
			
			if (object != null)
			{
				LyObjectId oid = link.getObjectId();
				
				if (oid.equals(object.getValue(rfi)))
				{
					return true;
				}
				else
				{
					LyValueSet oldValues = object.getOldValues();
					LyValue oldValue = oldValues == null ? null : oldValues.getFieldValue(rfi);
					Object value = oldValue == null ? null : oldValue.getValue();
					
					if (oid.equals(value))
					{
						return true;
					}
				}
			}
		}
		
		boolean result = super.enableRelationLink(sc, rfi, link);

		// Refuses a template whose info_id equals this array's own object id string.
		if (result && rfi.getId().equals("array_template"))
		{
			String arrayId = (String)(link.getValue("info_id"));
			LyObject object = sc.getObject();
			
			if (object != null)
			{
				String id = object.getObjectId().toString();
				
				if (id.equals(arrayId))
				{
					return false;
				}
			}
		}
		
		return result;
	}
	
	public boolean enableChoiceOption(LySetController sc, LyChoiceFieldInfo cfi, LyChoiceOption option)
	{
		if (cfi.getId().equals("fieldinfo_marks_generic"))
		{
			String optionId = option.getId();
			
			LyObject object = sc.getObject();
			
			// These five marks need an element, so they are disabled while array_field is empty;
			// sc.getObject() is used without a null check.
			if (optionId.equals("field_marks.main") ||
					optionId.equals("field_marks.table") ||
					optionId.equals("field_marks.sort") ||
					optionId.equals("field_marks.filter") ||
					optionId.equals("field_marks.find"))
			{
				LyObjectId field = (LyObjectId)(object.getValue("array_field"));
				
				if (field == null)
				{
					return false;
				}
			}
		}
		
		return super.enableChoiceOption(sc, cfi, option);
	}

	public boolean addCloneFieldValues(LyCreateController cc, LyObject cloneField, LyValueSet vs)
	{
		boolean result = super.addCloneFieldValues(cc, cloneField, vs);

		if (result)
		{
			LyObjectId oid = (LyObjectId)(cloneField.getValue("array_field"));
			LyObject field = (oid == null) ? null : oid.getLogicalObject();
			
			// Only when the superclass succeeds and the cloned array has an element is the element
			// copied.
			if (oid == null)
			{
				return result;
			}
			
			try
			{
				LyClassInfo classInfo = field.getClassInfo();

				LyObject arrayField = (LyObject)(field.getClassInfo().newInstance());

				LyValueSet values = new LyValueSet();

				// Example: a parent info_id of "orders" with no ID_SUFFIX_FIELD set gives the base
				// id "ordersField", which the session behavior then makes unique.
				String parentId = (String)(vs.getFieldValue("info_id").getValue());
				String suffix = cc.getEnvironment().getEnv("ID_SUFFIX_FIELD");
				if (suffix == null || suffix.equals(""))
				{
					suffix = "Field";
				}
				String baseId = parentId + suffix;

				LySession session = cc.getSession();
				SessionBehavior sessionBehavior = (SessionBehavior)(session.getSessionBehavior());
				String id = sessionBehavior.getUniqueId(baseId);

				values.addValue(classInfo.getFieldInfo("info_id"), id);
				LyFieldInfo fieldInfoName = classInfo.getFieldInfo("objectinfo_name");
				values.addValue(fieldInfoName, field.getValue(fieldInfoName));

				super.addCloneFieldValues(cc, field, values);

				// info_parent is added as null after the superclass values, so the copy is created
				// with no parent here.
				values.addValue(classInfo.getFieldInfo("info_parent"), null);

				arrayField.setValues(values);

				LyContext context = cc.getControllerContext();
				// The copy is created in the controller context, and its id goes into vs so the
				// cloned array points at the copy.
				context.createObject(arrayField);

				vs.addValue(cc.getClassInfo().getFieldInfo("array_field"), arrayField.getObjectId());
			}
			catch (Exception e)
			{
				// On any failure the stack trace is printed and the superclass result is returned,
				// without setting array_field in vs.
				e.printStackTrace();
				return result;
			}
		}
		
		return result;
	}
}
