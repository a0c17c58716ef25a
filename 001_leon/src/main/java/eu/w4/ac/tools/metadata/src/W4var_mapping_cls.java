/*
 * Reads one variable mapping: a reference to an activity variable and one to a procedure variable,
 * each resolved to its logical object or null when unset.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class W4var_mapping_cls extends W4element_cls
{
	public W4var_mapping_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4var_mapping_cls");
	}

	public LyObject getW4var_mapping_act_var()
	{
		LyObjectId id = (LyObjectId)get("w4var_mapping_act_var");
		return id == null ? null : id.getLogicalObject();
	}

	public LyObject getW4var_mapping_proc_var()
	{
		LyObjectId id = (LyObjectId)get("w4var_mapping_proc_var");
		return id == null ? null : id.getLogicalObject();
	}
}
