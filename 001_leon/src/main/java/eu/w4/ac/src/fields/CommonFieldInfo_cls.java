/*
 * Field info object bound to class info commonFieldInfo_cls; no accessors of its own.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;

public class CommonFieldInfo_cls extends Fieldinfo_cls
{
	public CommonFieldInfo_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("commonFieldInfo_cls");
	}


}
