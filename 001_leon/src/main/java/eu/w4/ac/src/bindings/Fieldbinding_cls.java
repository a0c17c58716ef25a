/*
 * Typed view of a fieldbinding_cls object: get and set by name of its cbind, default flag and
 * value text, plus a write-only default text. The constructor replaces Binding_cls's class info
 * with fieldbinding_cls.
 */
package eu.w4.ac.src.bindings;

import leon.app.LyApplication;

public class Fieldbinding_cls extends Binding_cls
{
	public Fieldbinding_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("fieldbinding_cls");
	}

	public String getFieldbinding_cbind()
	{
		return (String)get("fieldbinding_cbind");
	}

	public void setFieldbinding_cbind(String v)
	{
		set("fieldbinding_cbind", v);
	}

	public Boolean getFieldbinding_is_default()
	{
		return (Boolean)get("fieldbinding_is_default");
	}

	public void setFieldbinding_is_default(Boolean v)
	{
		set("fieldbinding_is_default", v);
	}

	public String getFieldbinding_value()
	{
		return (String)get("fieldbinding_value");
	}

	public void setFieldbinding_value(String v)
	{
		set("fieldbinding_value", v);
	}

	/**
	 * fieldbinding_default is a separate field from the Boolean fieldbinding_is_default.
	 */
	public void setFieldbinding_default(String v)
	{
		set("fieldbinding_default", v);
	}
}
