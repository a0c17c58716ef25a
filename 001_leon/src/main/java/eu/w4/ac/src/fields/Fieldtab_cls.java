/*
 * Same shape as the field group wrapper, but bound to fieldtab_cls and exposing fieldtab_name
 * through the inherited get and set.
 */
package eu.w4.ac.src.fields;

import eu.w4.ac.src.infos.Objectinfo_cls;
import leon.app.LyApplication;

public class Fieldtab_cls extends Objectinfo_cls
{
	public Fieldtab_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("fieldtab_cls");
	}

	public String getFieldtab_name()
	{
		return (String)get("fieldtab_name");
	}

	public void setFieldtab_name(String v)
	{
		set("fieldtab_name", v);
	}
}
