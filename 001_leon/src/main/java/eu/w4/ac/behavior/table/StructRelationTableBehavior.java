/*
 * Manages a struct's field list in a relation table: it hides the "fieldinfo_index" column and
 * supplies the enable and execute handlers for moving one field up or down. Both handlers read the
 * field list from the nearest LyRelationTableController at or above the given controller and the
 * struct from the nearest LyFormController above it holding a Struct_cls. When no struct is found
 * the field list workspace is reordered in place and the table reset; otherwise a reordered list
 * becomes the struct's "struct_fields" relation value.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.src.fields.Struct_cls;

import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySimpleTableController;
import leon.control.form.LyRelationTableController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;

public class StructRelationTableBehavior extends FieldBindingsTableBehavior 
{
	@Override
	public LyInfoList<LyFieldInfo> getFields(LySimpleTableController tableController, LyInfoList<LyFieldInfo> fields)
	{
		LyNumberFieldInfo indexField = (LyNumberFieldInfo)tableController.getClassInfo().getFieldInfo("fieldinfo_index");
		if (fields != null && fields.contains(indexField))
		{
			// The column is removed from a new LyInfoList built from fields rather than from the
			// list that was passed in.
			fields = new LyInfoList<LyFieldInfo>(fields);
			fields.removeInfo(indexField);
		}
		return fields;
	}
	
	public static boolean enableMoveFieldAction(LyAction action, LyController controller, LyObjectList objects) 
	{
		// Moving is enabled only for a single selected field.
		if (objects == null || objects.getSize() != 1)
			return false;
		
		LyObject field = objects.getObject(0);
		LyObjectList fields = getCurrentStructFields(controller);
		if (fields == null || fields.isEmpty())
			return false;
		int n = fields.getSize();
		int pos = fields.getIndex(field);
		// With n = 3 fields, "moveStructFieldUp" is disabled at pos 0 and "moveStructFieldDown" at
		// pos 2; a field not in the list or inherited by the struct can never move.
		if (pos == -1)
			return false;
		else if (action.getId().equals("moveStructFieldUp") && pos == 0)
			return false;
		else if (action.getId().equals("moveStructFieldDown") && pos == n - 1)
			return false;
		else
		{
			Struct_cls struct = getCurrentStruct(controller);
			if (struct != null && struct.isInheritedField(field))
				return false;
		}
	
		return true;
	}
	
	public static boolean executeMoveFieldAction(LyAction action, LyController controller, LyObjectList objects) 
	{
		// Cases with nothing to move return true, whereas a field missing from the list returns
		// false.
		if (objects == null || objects.getSize() != 1)
			return true;
		
		if (!(controller instanceof LyRelationTableController))
			return true;
		
		LyRelationTableController rtc = (LyRelationTableController)controller;

		LyObject field = objects.getObject(0);
		LyObjectList fields = getCurrentStructFields(controller);
		if (fields == null || fields.isEmpty())
			return true;
		int pos = fields.getIndex(field);
		if (pos == -1)
			return false;
		else
		{
			Struct_cls struct = getCurrentStruct(controller);
			// Without a struct, the workspace itself is edited and the table is reset without a
			// full reset.
			if (struct == null && fields instanceof LySimpleWorkSpace)
			{
				((LySimpleWorkSpace)fields).removeObject(field);
				// Relies on the enable check to keep newPos inside the list; e.g. pos 2 moving
				// down becomes 3.
				int newPos = action.getId().equals("moveStructFieldUp") ? pos - 1 : pos + 1;
				((LySimpleWorkSpace)fields).addObject(field, newPos);
				
				rtc.reset(false);
			}
			else if (struct != null)
			{
				// The new order goes into a new list set as the relation value, then the struct is
				// pushed back into the controller context.
				LySimpleObjectList newList = new LySimpleObjectList(fields);
				newList.removeObject(field);
				int newPos = action.getId().equals("moveStructFieldUp") ? pos - 1 : pos + 1;
				newList.addObject(field, newPos);
				
				LyRelationFieldInfo relation = (LyRelationFieldInfo)struct.getClassInfo().getFieldInfo("struct_fields");
				struct.setValue(relation, new LyRelationValue(relation, newList));
				
				rtc.getControllerContext().setObject(struct);
			}
			// Sélection de la variable (on selectionne la variable qui a bougé. C'est plus logique)
			rtc.selectObject(field, true);
			return true;
		}
	}

	protected static LyObjectList getCurrentStructFields(LyController controller)
	{
		// Starts from the controller itself, so a relation table controller passed in is used
		// directly.
		while(controller != null && !(controller instanceof LyRelationTableController))
		{
			controller = controller.getParent();
		}
		
		if(controller != null)
		{
			LyRelationTableController rtc = (LyRelationTableController)controller;
			return rtc.getContent();
		}
		return null;
	}

	protected static Struct_cls getCurrentStruct(LyController controller)
	{
		Struct_cls struct = null;
		// Starts at the parent, not the controller, and stops at the first form controller whose
		// object is a Struct_cls.
		LyController parent = controller.getParent();
		while(parent != null && struct == null)
		{
			if (parent instanceof LyFormController)
			{
				Object parentObject = ((LyFormController)parent).getObject();
				if (parentObject instanceof Struct_cls)
					struct = (Struct_cls)((LyFormController)parent).getObject();
			}
			parent = parent.getParent();
		}
		
		return struct;
	}
}
