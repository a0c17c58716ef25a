/*
 * Text field description bound to text_cls, replacing the fieldinfo_cls class info after the
 * superclass constructor. Its format, multiple flag, column and row counts, maximum, template and
 * default pass through the inherited get and set by name, and isMultiple is answered from
 * text_multiple.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Text_cls extends Fieldinfo_cls
{
	public Text_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("text_cls");
	}

	public String getText_format()
	{
		return (String)get("text_format");
	}

	public void setText_format(String v)
	{
		set("text_format", v);
	}

	public Boolean getText_multiple()
	{
		return (Boolean)get("text_multiple");
	}

	public void setText_multiple(Boolean v)
	{
		set("text_multiple", v);
	}

	public Integer getText_ncols()
	{
		return (Integer)get("text_ncols");
	}

	public void setText_ncols(Integer v)
	{
		set("text_ncols", v);
	}

	public Integer getText_nrows()
	{
		return (Integer)get("text_nrows");
	}

	public void setText_nrows(Integer v)
	{
		set("text_nrows", v);
	}

	public Integer getText_max()
	{
		return (Integer)get("text_max");
	}

	public void setText_max(Integer v)
	{
		set("text_max", v);
	}

	public LyObjectId getText_template()
	{
		return (LyObjectId)get("text_template");
	}

	public void setText_template(LyObjectId v)
	{
		set("text_template", v);
	}

	public void setText_default(String v)
	{
		set("text_default", v);
	}

	@Override
	public boolean isMultiple()
	{
		// An unset text_multiple counts as single, so null gives false instead of an unboxing
		// NullPointerException.
		Boolean multiple = getText_multiple();
		return multiple != null && multiple.booleanValue();
	}
}
