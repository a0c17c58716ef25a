package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class W4node_cls extends W4element_cls
{
	public W4node_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4node_cls");
	}

	public LyObject getW4node_activity()
	{
		LyObjectId id = (LyObjectId)get("w4node_activity");
		return id == null ? null : id.getLogicalObject();
	}

	public String getW4node_name()
	{
		return (String)get("w4node_name");
	}

	public enum W4node_type
	{
		DEFAULT_NODE_TYPE,
		ACTIVITY_NODE_TYPE
	}

	public W4node_type getW4node_typeEnum()
	{
		Short index = (Short)get("w4node_type");
		return index == null ? null : W4node_type.values()[index.shortValue()];
	}

	public LyObject getW4node_var_mapping(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("w4node_var_mapping");
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getW4node_var_mappingCount()
	{
		LyObjectId[] list = (LyObjectId[])get("w4node_var_mapping");
		return list == null ? 0 : list.length;
	}
}
