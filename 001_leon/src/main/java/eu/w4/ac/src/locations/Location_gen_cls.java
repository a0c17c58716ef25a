/*
 * Location subtype bound to location_gen_cls. It reads and writes location_gen_javaname and sets
 * location_gen_java to an object id, all through the inherited get and set.
 */
package eu.w4.ac.src.locations;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Location_gen_cls extends Location_cls
{
	public Location_gen_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("location_gen_cls");
	}

	public String getLocation_gen_javaname()
	{
		return (String)get("location_gen_javaname");
	}

	public void setLocation_gen_javaname(String v)
	{
		set("location_gen_javaname", v);
	}

	public void setLocation_gen_java(LyObjectId v)
	{
		set("location_gen_java", v);
	}
}
