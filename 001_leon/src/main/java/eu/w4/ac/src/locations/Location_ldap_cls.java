/*
 * Location subtype bound to location_ldap_cls that only writes values: each setter stores its
 * string through the inherited set, and nothing is read back here. Its constructor replaces the
 * class info set by Location_cls.
 */
package eu.w4.ac.src.locations;

import leon.app.LyApplication;

public class Location_ldap_cls extends Location_cls
{
	public Location_ldap_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("location_ldap_cls");
	}

	public void setLocation_ldap_dbname(String v)
	{
		set("location_ldap_base", v);
	}

	public void setLocation_ldap_password(String v)
	{
		set("location_ldap_password", v);
	}

	public void setLocation_ldap_securityType(String v)
	{
		set("location_ldap_securityType", v);
	}

	public void setLocation_ldap_url(String v)
	{
		set("location_ldap_url", v);
	}

	public void setLocation_ldap_user(String v)
	{
		set("location_ldap_user", v);
	}
}
