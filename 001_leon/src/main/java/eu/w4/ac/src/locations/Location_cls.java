/*
 * Info_cls subtype bound to the class info _location_cls, extended by the location wrappers.
 */
package eu.w4.ac.src.locations;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;

public class Location_cls extends Info_cls
{
	public Location_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("_location_cls");
	}


}
