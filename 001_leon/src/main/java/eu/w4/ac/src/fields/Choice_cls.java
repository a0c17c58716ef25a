/*
 * Typed view of a choice_cls object: its options, multiple flag, column count, template, type and
 * mode. Enum-like fields are stored as short option indexes of the class's choice fields and
 * turned back into option ids through LyChoiceFieldInfo.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyChoiceFieldInfo;

public class Choice_cls extends Fieldinfo_cls
{
	public Choice_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("choice_cls");
	}

	public LyObjectId[] getChoice_options()
	{
		return (LyObjectId[])get("choice_options");
	}

	public void setChoice_options(LyObjectId[] v)
	{
		set("choice_options", v);
	}

	public int getChoice_optionsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("choice_options");
		return list == null ? 0 : list.length;
	}

	public Boolean getChoice_multiple()
	{
		return (Boolean)get("choice_multiple");
	}

	public void setChoice_multiple(Boolean v)
	{
		set("choice_multiple", v);
	}

	public Integer getChoice_ncols()
	{
		return (Integer)get("choice_ncols");
	}

	public void setChoice_ncols(Integer v)
	{
		set("choice_ncols", v);
	}

	public LyObjectId getChoice_template()
	{
		return (LyObjectId)get("choice_template");
	}

	public String getChoice_typeById()
	{
		Short index = (Short)get("choice_type");
		if (index == null)
			return null;
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("choice_type");
		// The stored short is a position among choice_type's options, and the id of the option at
		// that position is returned.
		return choice.getChoiceOption(index.shortValue()).getId();
	}

	public Short getChoice_mode()
	{
		return (Short)get("choice_mode");
	}

	/**
	 * The mode, 0 classic or 1 dictionary: the local choice of the create and set forms (choice_mode), else, for a
	 * choice read from the model, choice_mode_hidden, bound to isDictionary.
	 */
	public Short getMode()
	{
		Short mode = getChoice_mode();
		// For example, choice_mode 1 returns 1 even when choice_mode_hidden is 0; only a null
		// choice_mode falls through to the hidden field.
		return mode != null ? mode : (Short)get("choice_mode_hidden");
	}

	@Override
	public boolean isMultiple()
	{
		Boolean multiple = getChoice_multiple();
		// An unset flag reads as not multiple.
		return multiple != null && multiple.booleanValue();
	}

	/**
	 * The options of choice_options as objects, in their stored order.
	 */
	public LyObjectList getAllOptions()
	{
		LySimpleObjectList list = new LySimpleObjectList();
		LyObjectId[] ids = getChoice_options();
		// Each id is resolved to its object; an unset list gives an empty list, never null.
		if (ids != null)
			for (int i = 0; i < ids.length; i++)
				list.addObject(ids[i].getLogicalObject());
		return list;
	}
}
