/*
 * Typed view of an array_cls object: its field id, row count and daemon id.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Array_cls extends Fieldinfo_cls
{
	public Array_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("array_cls");
	}

	public LyObjectId getArray_daemon()
	{
		// The daemon accessors map to the stored field array_arraydaemon, whose name the method
		// names do not follow.
		return (LyObjectId)get("array_arraydaemon");
	}

	public void setArray_daemon(LyObjectId v)
	{
		set("array_arraydaemon", v);
	}

	public LyObjectId getArray_field()
	{
		return (LyObjectId)get("array_field");
	}

	public void setArray_field(LyObjectId v)
	{
		set("array_field", v);
	}

	public Short getArray_nrows()
	{
		return (Short)get("array_nrows");
	}

	public void setArray_nrows(Short v)
	{
		set("array_nrows", v);
	}
}
