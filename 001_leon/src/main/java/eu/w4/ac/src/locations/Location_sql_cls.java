/*
 * Location subtype bound to location_sql_cls, holding the values of an SQL connection. Database
 * name, driver, url, user and password have getters and setters, while javaname and nbcon are only
 * written. Each accessor casts or stores the value named by its string through the inherited get
 * and set. The Location_cls constructor and then this one set the class info in turn, so the
 * location_sql_cls info is the one in force.
 */
package eu.w4.ac.src.locations;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Location_sql_cls extends Location_cls
{
	public Location_sql_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("location_sql_cls");
	}

	public String getLocation_sql_dbname()
	{
		return (String)get("location_sql_dbname");
	}

	public void setLocation_sql_dbname(String v)
	{
		set("location_sql_dbname", v);
	}

	public LyObjectId getLocation_sql_driver()
	{
		return (LyObjectId)get("location_sql_driver");
	}

	public void setLocation_sql_driver(String v)
	{
		set("location_sql_driver", v);
	}

	public String getLocation_sql_password()
	{
		return (String)get("location_sql_password");
	}

	public void setLocation_sql_password(String v)
	{
		set("location_sql_password", v);
	}

	public String getLocation_sql_url()
	{
		return (String)get("location_sql_url");
	}

	public void setLocation_sql_url(String v)
	{
		set("location_sql_url", v);
	}

	public String getLocation_sql_user()
	{
		return (String)get("location_sql_user");
	}

	public void setLocation_sql_user(String v)
	{
		set("location_sql_user", v);
	}

	public void setLocation_sql_javaname(String v)
	{
		set("location_sql_javaname", v);
	}

	public void setLocation_sql_nbcon(String v)
	{
		set("location_sql_nbcon", v);
	}
}
