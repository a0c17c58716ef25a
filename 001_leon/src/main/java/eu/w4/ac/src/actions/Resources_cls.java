/*
 * Binds a plain object to the class info resources_cls of the eu.w4.ac application; no accessors.
 */
package eu.w4.ac.src.actions;

import leon.app.LyApplication;
import leon.data.LyObject;

public class Resources_cls extends LyObject
{
	public Resources_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("resources_cls");
	}


}
