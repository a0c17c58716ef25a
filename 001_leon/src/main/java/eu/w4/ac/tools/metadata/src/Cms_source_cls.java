/*
 * Reads a stored CMS source: its name, its model reference resolved to a logical object, and its
 * folders list read by index together with a count that is 0 when the list is unset.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Cms_source_cls extends LyObject
{
	public Cms_source_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("cms_source_cls");
	}

	public LyObject getCms_source_folders(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("cms_source_folders");
		// An unset list gives null for any index; a set one throws ArrayIndexOutOfBoundsException
		// outside 0 to the count minus 1.
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getCms_source_foldersCount()
	{
		LyObjectId[] list = (LyObjectId[])get("cms_source_folders");
		return list == null ? 0 : list.length;
	}

	public LyObject getCms_source_model()
	{
		LyObjectId id = (LyObjectId)get("cms_source_model");
		return id == null ? null : id.getLogicalObject();
	}

	public String getCms_source_name()
	{
		return (String)get("cms_source_name");
	}
}
