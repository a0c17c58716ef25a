/*
 * Reads a stored CMS folder: plain getters cast field values, and reference getters turn stored
 * LyObjectId values into logical objects. The types list is read one element at a time, with a
 * separate count. Only the has-been-discovered-hidden flag can be written.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Cms_folder_cls extends LyObject
{
	public Cms_folder_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("cms_folder_discover_cls");
	}

	public Boolean getCms_folder_has_been_discovered_hidden()
	{
		return (Boolean)get("cms_folder_has_been_discovered_hidden");
	}

	public void setCms_folder_has_been_discovered_hidden(Boolean v)
	{
		set("cms_folder_has_been_discovered_hidden", v);
	}

	public String getCms_folder_name()
	{
		return (String)get("cms_folder_name");
	}

	public LyObject getCms_folder_parent()
	{
		LyObjectId id = (LyObjectId)get("cms_folder_parent");
		// An unset reference gives null; otherwise getLogicalObject is called again on each call,
		// and nothing is kept in this object.
		return id == null ? null : id.getLogicalObject();
	}

	public String getCms_folder_path()
	{
		return (String)get("cms_folder_path");
	}

	public LyObject getCms_folder_source()
	{
		LyObjectId id = (LyObjectId)get("cms_folder_source");
		return id == null ? null : id.getLogicalObject();
	}

	public LyObject getCms_folder_types(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("cms_folder_types");
		// The index is not checked. With an unset list any index gives null; otherwise it must run
		// from 0 to getCms_folder_typesCount() minus 1, or an ArrayIndexOutOfBoundsException
		// follows.
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getCms_folder_typesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("cms_folder_types");
		return list == null ? 0 : list.length;
	}
}
