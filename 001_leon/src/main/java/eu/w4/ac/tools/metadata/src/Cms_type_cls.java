/*
 * Reads a stored CMS type: its name, its folder reference, and its field list, either resolved one
 * entry at a time or returned as raw ids. Two flags report false unless they are set to true.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Cms_type_cls extends LyObject
{
	public Cms_type_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("cms_type_cls");
	}

	public LyObject getCms_type_fields(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("cms_type_fields");
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getCms_type_fieldsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("cms_type_fields");
		return list == null ? 0 : list.length;
	}

	/**
	 * Returns what get gives, without resolving the ids. It returns null when unset, whereas the
	 * count getter gives 0 for the same field.
	 */
	public LyObjectId[] getCms_type_fieldsIds()
	{
		return (LyObjectId[])get("cms_type_fields");
	}

	public LyObject getCms_type_folder()
	{
		LyObjectId id = (LyObjectId)get("cms_type_folder");
		return id == null ? null : id.getLogicalObject();
	}

	public String getCms_type_name()
	{
		return (String)get("cms_type_name");
	}

	public boolean isDocument()
	{
		Boolean document = (Boolean)get("cms_type_is_document");
		// An unset flag counts as false, so isDocument and isFolder can both be false; the two
		// flags are read from separate fields.
		return document != null && document.booleanValue();
	}

	public boolean isFolder()
	{
		Boolean folder = (Boolean)get("cms_type_is_folder");
		return folder != null && folder.booleanValue();
	}
}
