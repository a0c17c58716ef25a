/*
 * Location subtype bound to location_file_cls, replacing the class info set by the Location_cls
 * constructor.
 */
package eu.w4.ac.src.locations;

import leon.app.LyApplication;

public class Location_file_cls extends Location_cls
{
	public Location_file_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("location_file_cls");
	}


}
