/*
 * Typed accessors over a generic LyObject: the constructor binds the instance to the "data_cls"
 * class description of the "eu.w4.ac" application, and each getter and setter reads or writes one
 * named attribute through get and set.
 */
package eu.w4.ac.src.infos;

import leon.app.LyApplication;
import leon.data.LyObject;

public class Data_cls extends LyObject
{
	public Data_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("data_cls");
	}

	// Attribute data_id
	public String getData_id()
	{
		return (String)get("data_id");
	}
	public void setData_id(String v)
	{
		set("data_id", v);
	}

	// Attribute data_name
	public String getData_name()
	{
		return (String)get("data_name");
	}
	public void setData_name(String v)
	{
		set("data_name", v);
	}

	// Attribute data_value
	public String getData_value()
	{
		return (String)get("data_value");
	}
	public void setData_value(String v)
	{
		set("data_value", v);
	}
}
