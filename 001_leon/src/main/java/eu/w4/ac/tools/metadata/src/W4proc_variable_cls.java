/*
 * Procedure-level variable: inherits every getter of W4variable_cls and only rebinds _classInfo,
 * after the W4element_cls and W4variable_cls constructors have set their own.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;

public class W4proc_variable_cls extends W4variable_cls
{
	public W4proc_variable_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4proc_variable_cls");
	}


}
