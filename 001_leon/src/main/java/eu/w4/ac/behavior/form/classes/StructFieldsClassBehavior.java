/*
 * Lifecycle behaviour for structure objects, built on FieldsClassBehavior. After a successful
 * create or save, it adopts each listed field that has no info_parent by pointing the field at the
 * structure and registering it in the controller context. Before the inherited deletion runs, it
 * removes from struct_fields every field whose info_parent is not this structure. It also rejects
 * some link candidates for struct_extends and struct_template. For struct_unit_choice, it stores a
 * default of 1 before the inherited getValue reads the value.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Struct_cls;

import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;

public class StructFieldsClassBehavior extends FieldsClassBehavior
{
	/** {@inheritDoc} */
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values)
	{
		boolean result = super.endCreation(create, values);
		
		if (result)
		{
			LyObject struct = create.getObject();
			LyRelationValue relValue = (LyRelationValue)values.getFieldValue("struct_fields");
			
			if ((relValue != null) && !relValue.isNull())
			{
				for (int i=0; i<relValue.getValueCount(); i++)
				{
					LyObject fieldObj = relValue.getObject(i);
					
					// Champ sans parent : rattachement à la structure
					if (fieldObj.getValue("info_parent") == null)
					{
						LyContext context = create.getControllerContext();
						
						fieldObj.setValue("info_parent", struct.getObjectId());
						
						context.setObject(fieldObj);
					}
				}
			}
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean endSet(LySetController set, LyValueSet values)
	{
		boolean result = super.endSet(set, values);
		
		if (result)
		{
			LyObject struct = set.getObject();
			LyRelationValue fieldsRelValue = (LyRelationValue)values.getFieldValue("struct_fields");
			
			if ((fieldsRelValue != null) && !fieldsRelValue.isNull())
			{
				for (int i=0; i<fieldsRelValue.getValueCount(); i++)
				{
					LyObject fieldObj = fieldsRelValue.getObject(i);
					
					// Champ sans parent : rattachement à la structure
					if (fieldObj.getValue("info_parent") == null)
					{
						LyContext context = set.getControllerContext();
						
						fieldObj.setValue("info_parent", struct.getObjectId());
						
						context.setObject(fieldObj);
					}
				}
			}
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean endDeletion(LyDeleteController delete)
	{
		Struct_cls object = (Struct_cls)delete.getObject();
		
		// Detach fields not owned by this structure
		LyRelationValue relValue = object.getRelationValue("struct_fields");
		
		if ((relValue != null) && !relValue.isNull())
		{
			LyObjectId oid = object.getObjectId();
			
			LySimpleObjectList toRemove = new LySimpleObjectList();
			
			for (int i=0; i<relValue.getValueCount(); i++)
			{
				LyObject fieldObj = relValue.getObject(i);
				
				// Null entries are skipped. Fields whose info_parent equals this structure's id
				// stay in the relation when super.endDeletion runs.
				if ((fieldObj != null) && !oid.equals(fieldObj.getValue("info_parent")))
					toRemove.addObject(fieldObj);
			}
			
			if (!toRemove.isEmpty())
				object.removeFromRelation("struct_fields", toRemove);
		}
		
		boolean result = super.endDeletion(delete);
		
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link)
	{
		boolean result = super.enableRelationLink(set, relation, link);
		
		// Candidates are filtered only when the inherited check already allowed them.
		if (result && relation.getId().equals("struct_extends"))
		{
			// For struct_extends, a link is refused when its info_parent is the first context
			// object. When that object is a Classinfo_cls, a link is also refused if it is one of
			// that class's own classinfo_fields.
			LyObjectId parentId = (LyObjectId)link.getValue("info_parent");
			
			LyWorkSpace workspace = set.getContext();
			
			if ((workspace != null) && (workspace.getSize() > 0))
			{
				LyObject parent = workspace.getObject(0);
				
				if (parent.getObjectId().equals(parentId))
					return false;
				
				if (parent instanceof Classinfo_cls)
				{
					LyObjectId[] fields = ((Classinfo_cls)parent).getClassinfo_fields();
					
					if (fields != null)
					{
						for (int i=0; i<fields.length; i++)
							if (fields[i].equals(link.getObjectId()))
								return false;
					}
				}
			}
		}
		else if (result && relation.getId().equals("struct_template"))
		{
			// For struct_template, a link is refused when its info_id string equals the string
			// form of the edited object's id, so a structure cannot be chosen as its own template.
			String objId = (String)link.getValue("info_id");
			
			LyObject object = set.getObject();
			
			if (object != null)
			{
				String id = object.getObjectId().toString();
				
				if (id.equals(objId))
					return false;
			}
		}
		
		return result;
	}
	
	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo)
	{
		LyObject object = form.getObject();
		
		// With no form object, nothing is written and super decides the value alone.
		if (object != null)
		{
			// This writes 1 into the object when struct_units is set and no struct_unit_choice
			// is stored yet.
			if (fieldInfo.getId().equals("struct_unit_choice") && object.getValue("struct_units") != null
					&& object.getValue("struct_unit_choice") == null)
				object.setValue(fieldInfo, new Short("1"));
		}
		
		return super.getValue(form, fieldInfo);
	}
}
