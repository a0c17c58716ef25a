/*
 * Reads a workflow procedure: id, name, version, active flag and owning model. Its nodes and
 * variables are each available resolved one element at a time, as a count, or as the raw id array.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class W4procedure_cls extends W4element_cls
{
	public W4procedure_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4procedure_cls");
	}

	public Boolean getW4procedure_active()
	{
		return (Boolean)get("w4procedure_active");
	}

	public String getW4procedure_id()
	{
		return (String)get("w4procedure_id");
	}

	public LyObject getW4procedure_model()
	{
		LyObjectId id = (LyObjectId)get("w4procedure_model");
		return id == null ? null : id.getLogicalObject();
	}

	public String getW4procedure_name()
	{
		return (String)get("w4procedure_name");
	}

	/**
	 * An unset nodes list gives null for any index; otherwise the index must run from 0 to
	 * getW4procedure_nodesCount() minus 1.
	 */
	public LyObject getW4procedure_nodes(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("w4procedure_nodes");
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getW4procedure_nodesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("w4procedure_nodes");
		return list == null ? 0 : list.length;
	}

	/**
	 * Returns the raw ids without resolving them; the count and indexed getters read the same
	 * field.
	 */
	public LyObjectId[] getW4procedure_nodesIds()
	{
		return (LyObjectId[])get("w4procedure_nodes");
	}

	public LyObject getW4procedure_variables(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("w4procedure_variables");
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getW4procedure_variablesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("w4procedure_variables");
		return list == null ? 0 : list.length;
	}

	public LyObjectId[] getW4procedure_variablesIds()
	{
		return (LyObjectId[])get("w4procedure_variables");
	}

	public String getW4procedure_version()
	{
		return (String)get("w4procedure_version");
	}
}
