/*
 * Reads a stored CMS model: connection settings come as plain casts, and the sources list is read
 * by index with a count. The communication mode is stored as a choice index and turned into its
 * option value through the field's choice info.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;

public class Cms_model_cls extends LyObject
{
	public Cms_model_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("cms_model_cls");
	}

	public String getCms_model_login()
	{
		return (String)get("cms_model_login");
	}

	public String getCms_model_name()
	{
		return (String)get("cms_model_name");
	}

	public String getCms_model_password()
	{
		return (String)get("cms_model_password");
	}

	public Integer getCms_model_port_number()
	{
		return (Integer)get("cms_model_port_number");
	}

	public String getCms_model_server_name()
	{
		return (String)get("cms_model_server_name");
	}

	public LyObject getCms_model_sources(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("cms_model_sources");
		// An unset list gives null for any index, while the count below gives 0; a set list needs
		// an index from 0 to the count minus 1.
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getCms_model_sourcesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("cms_model_sources");
		return list == null ? 0 : list.length;
	}

	public Short getCms_model_standalone()
	{
		return (Short)get("cms_model_standalone");
	}

	/**
	 * The value of the selected cms_model_communication_mode option, or null when none is set.
	 */
	public String getCmsModelCommunicationMode()
	{
		Short index = (Short)get("cms_model_communication_mode");
		if (index == null)
			return null;
		// The stored Short is an option index, not the value itself. With index 2, the result is
		// the string form of option 2's value taken from the field's LyChoiceFieldInfo; the cast
		// throws ClassCastException if that field info is of another kind.
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("cms_model_communication_mode");
		return choice.getChoiceOption(index.shortValue()).getValue().toString();
	}
}
