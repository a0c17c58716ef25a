/*
 * Binds a plain object to the class info application_cls of the eu.w4.ac application, with no
 * accessors.
 */
package eu.w4.ac.src.applications;

import leon.app.LyApplication;
import leon.data.LyObject;

public class Application_cls extends LyObject
{
	public Application_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("application_cls");
	}


}
