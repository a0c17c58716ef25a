/*
 * Typed view of a class_ref_cls object: one referenced class id, read and written, and a filter
 * id, read only; each getter returns null when its field is unset.
 */
package eu.w4.ac.src.classes;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Class_ref_cls extends Info_cls
{
	public Class_ref_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("class_ref_cls");
	}

	public LyObjectId getClass_ref_classes()
	{
		return (LyObjectId)get("class_ref_classes");
	}

	public void setClass_ref_classes(LyObjectId v)
	{
		set("class_ref_classes", v);
	}

	public LyObjectId getClass_ref_filter_ref()
	{
		return (LyObjectId)get("class_ref_filter_ref");
	}
}
