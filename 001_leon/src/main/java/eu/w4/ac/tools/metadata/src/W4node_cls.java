/*
 * Reads a workflow node: its name, its activity reference, and its variable mappings by index with
 * a count. Its type is stored as an index into the nested W4node_type enum.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class W4node_cls extends W4element_cls
{
	public W4node_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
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

	/**
	 * Constants are found by position. The 31 constants cover indexes 0 to 30, so inserting or
	 * moving one changes what every stored index means.
	 */
	public enum W4node_type
	{
		ALARM,
		ALARM_CONNECTOR,
		ALARM_HTTP_NOTIF,
		ALARM_NODE_BASIC,
		ALARM_NODE_LAUNCHED,
		AND_JOIN,
		AND_SPLIT,
		BASIC_ACTIVITY,
		CANCEL_NODE,
		CATCH_MESSAGE,
		CONNECTOR,
		DEFAULT_NODE_TYPE,
		DELETE_NODE,
		EXCLUSIVE_CONDITION,
		FINISH_NODE,
		HTTP_NOTIF,
		LAUNCH_ACTIVITY,
		NOTE,
		OR_JOIN,
		OR_SPLIT,
		OVERDUE,
		OVERDUE_CONNECTOR,
		OVERDUE_HTTP_NOTIF,
		OVERDUE_NODE_BASIC,
		OVERDUE_NODE_LAUNCHED,
		ROBOT_ALERT_CAPTURE,
		ROBOT_OVERDUE_CAPTURE,
		ROBOT_STEP,
		START_NODE,
		SUBPROCEDURE,
		VOID
	}

	public W4node_type getW4node_typeEnum()
	{
		Short index = (Short)get("w4node_type");
		// Index 0 gives ALARM, 7 gives BASIC_ACTIVITY and 30 gives VOID; 31 or more, or a negative
		// value, throws ArrayIndexOutOfBoundsException.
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
