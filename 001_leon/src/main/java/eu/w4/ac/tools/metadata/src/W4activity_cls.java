/*
 * Reads a workflow activity: its name and its variables list, resolved by index with a count, in
 * addition to the element id read by W4element_cls.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class W4activity_cls extends W4element_cls
{
	/**
	 * The implicit super() runs W4element_cls's constructor first, which sets _classInfo to
	 * w4element_cls; the assignment below then replaces it with w4activity_cls.
	 */
	public W4activity_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4activity_cls");
	}

	public String getW4activity_name()
	{
		return (String)get("w4activity_name");
	}

	public LyObject getW4activity_variables(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("w4activity_variables");
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getW4activity_variablesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("w4activity_variables");
		return list == null ? 0 : list.length;
	}
}
