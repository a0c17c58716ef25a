/*
 * Info_cls subtype bound to route_cls, adding no accessors of its own.
 */
package eu.w4.ac.src.routes;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;

public class Route_cls extends Info_cls
{
	public Route_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("route_cls");
	}


}
