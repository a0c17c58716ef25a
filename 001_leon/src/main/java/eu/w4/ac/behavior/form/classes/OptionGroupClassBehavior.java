/*
 * Drives the form for option-group objects. It derives the group id from the enclosing set
 * controller's info_id. It limits the context-option relation to the options of the parent's
 * context choice, and makes that relation editable only when such a choice exists.
 * getContextChoice is shared by both rules.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.src.fields.Choice_cls;

import leon.control.LyController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleWorkSpace;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;

/**
 * 字段配置类中 字段分组项类的类行为
 */
public class OptionGroupClassBehavior extends OptionItemBehavior
{

	public String getBaseComputeId(LySetController set)
	{
		// With no LySetController ancestor, or one with no info_id, the id is ".group". Otherwise
		// it is info_id + ".group", e.g. "color.group".
		String base = ".group";
		LyController parent =  set.getParent();
		while(parent != null && (parent instanceof LySetController) == false)
			parent = parent.getParent();
		LySetController parentSetCtrl = parent == null?null:(LySetController)parent;
		if(parentSetCtrl != null)
		{
			LyValue value = null;
			if(parentSetCtrl.isCreation())
			{
				value = parentSetCtrl.getFieldValue("info_id");
				base = ((LyTextValue)value).getString();
			}
			else
			{
				LyObject parentObj = parentSetCtrl.getObject();
				value = parentObj.getFieldValue("info_id");
				base = ((LyTextValue)value).getString();
			}
			if(base != null)
				base += ".group";
			else
				base = ".group";
		}
		return base;
	}
		
	public LyObjectList getRelationDomain(LySetController set,LyRelationFieldInfo relation)
	{
		// The domain is every option of the context choice. With no context choice it is an empty
		// list, so nothing can be linked.
		if(relation.getId().equals("options_contextOption"))
		{
			Choice_cls choiceCls = getContextChoice(set);	
			if(choiceCls != null)
			{		
				LyObjectList list = new LySimpleWorkSpace(set.getSession(),false);
				list.addList(choiceCls.getAllOptions());
				return list;
			}
			else
				return new LySimpleWorkSpace(set.getSession(),false);
			
		}
		else
			return super.getRelationDomain(set, relation);
	}
	
	protected Choice_cls getContextChoice(LySetController controller)
	{
		// Uses the nearest LySetController ancestor and returns the first object of its
		// choice_context_field. It returns null if there is no ancestor or the field is empty.
		LyController parent =  controller.getParent();
		while(parent != null && (parent instanceof LySetController) == false)
			parent = parent.getParent();
		if(parent != null)
		{	
			LySetController parentCtrl =((LySetController)parent);		
			LyValue value = parentCtrl.getFieldValue("choice_context_field");
			if(value != null && !value.isNull())
			{
				return (Choice_cls)((LyRelationValue)value).getObject(0);	
			}		
		}
		
		return null;
	}
	
	public boolean isEditable(LySetController field,LyFieldInfo fieldInfo)
	{		
		// The context option can be edited only while a context choice is set on the parent.
		if(fieldInfo.getId().equals("options_contextOption"))
		{			
			if(getContextChoice(field) != null)
				return true;
			else return false;
			
		}
		
		return super.isEditable(field,fieldInfo);
	}	
}
