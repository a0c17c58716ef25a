/*
 * Wraps a stored object of class fieldgroup_cls in the eu.w4.ac application, reading and writing
 * its one value, fieldgroup_name, through the inherited get and set.
 */
package eu.w4.ac.src.fields;

import eu.w4.ac.src.infos.Objectinfo_cls;
import leon.app.LyApplication;

public class Fieldgroup_cls extends Objectinfo_cls
{
	public Fieldgroup_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("fieldgroup_cls");
	}

	public String getFieldgroup_name()
	{
		return (String)get("fieldgroup_name");
	}

	public void setFieldgroup_name(String v)
	{
		set("fieldgroup_name", v);
	}
}
