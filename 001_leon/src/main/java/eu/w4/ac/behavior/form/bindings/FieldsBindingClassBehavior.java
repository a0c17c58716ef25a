/*
 * Each override, and the constructor, only calls FilteredClassBehavior and returns its result
 * unchanged, so objects with this behavior act exactly as with the parent class.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.behavior.form.filters.FilteredClassBehavior;

import leon.control.LyAreaController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyFieldInfo;



public class FieldsBindingClassBehavior extends FilteredClassBehavior 
{
	public FieldsBindingClassBehavior() 
	{
		super();
	}

	public boolean endSet(LySetController set, LyValueSet values) 
	{
		return super.endSet(set, values);
	}

	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) 
	{		
		Object value = super.getValue(form, fieldInfo);
		return value;
	}

	public boolean endAction(LyAreaController areaController, LyAction action) 
	{		
 		boolean result = super.endAction(areaController, action);
		
		return result;
	}
}
