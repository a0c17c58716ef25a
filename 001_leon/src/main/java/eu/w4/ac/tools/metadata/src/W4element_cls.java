/*
 * Base of the W4 metadata classes: binds to w4element_cls and reads the integer element id that
 * the subclasses inherit.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;

public class W4element_cls extends LyObject
{
	public W4element_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4element_cls");
	}

	public Integer getW4element_id()
	{
		return (Integer)get("w4element_id");
	}
}
