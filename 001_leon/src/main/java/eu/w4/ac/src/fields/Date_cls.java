/*
 * Typed view of a date_cls object: template, type, default and format. The type is stored as a
 * short option index of the date_type choice field and is read or written by option id.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;

public class Date_cls extends Fieldinfo_cls
{
	public Date_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("date_cls");
	}

	public LyObjectId getDate_template()
	{
		return (LyObjectId)get("date_template");
	}

	public String getDate_typeById()
	{
		Short index = (Short)get("date_type");
		if (index == null)
			return null;
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("date_type");
		return choice.getChoiceOption(index.shortValue()).getId();
	}

	public void setDate_type(String optionId)
	{
		// Maps the option id to its index among date_type's options and stores that index, the
		// reverse of getDate_typeById.
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("date_type");
		set("date_type", new Short(choice.getChoiceOptionIndex(optionId)));
	}

	public void setDate_default(String v)
	{
		set("date_default", v);
	}

	public void setDate_format(String v)
	{
		set("date_format", v);
	}
}
