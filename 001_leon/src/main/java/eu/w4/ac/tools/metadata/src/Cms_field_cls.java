/*
 * Gives typed read access to a stored CMS field description. Each getter fetches one field by its
 * id through the inherited get and casts it, and getCms_field_typeEnum maps the stored
 * cms_field_type index onto the nested enum.
 */
package eu.w4.ac.tools.metadata.src;

import java.util.Date;
import leon.app.LyApplication;
import leon.data.LyObject;

public class Cms_field_cls extends LyObject
{
	public Cms_field_cls()
	{
		// There are two lookups here. The first only tests whether an application with id eu.w4.ac
		// exists; the second fetches either it or eu.w4.ac.tools.metadata, and that application's
		// class info for cms_field_cls becomes _classInfo.
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("cms_field_cls");
	}

	public Boolean getCms_field_boolean_default_value()
	{
		return (Boolean)get("cms_field_boolean_default_value");
	}

	public String getCms_field_caption()
	{
		return (String)get("cms_field_caption");
	}

	public Date getCms_field_date_default_value()
	{
		return (Date)get("cms_field_date_default_value");
	}

	public Double getCms_field_double_default_value()
	{
		return (Double)get("cms_field_double_default_value");
	}

	/**
	 * The hidden, not-null and read-only flags are read as Short, not Boolean, so callers compare
	 * numbers; a value of another type in these fields makes the cast throw ClassCastException.
	 */
	public Short getCms_field_hidden()
	{
		return (Short)get("cms_field_hidden");
	}

	public Integer getCms_field_integer_default_value()
	{
		return (Integer)get("cms_field_integer_default_value");
	}

	public Long getCms_field_long_default_value()
	{
		return (Long)get("cms_field_long_default_value");
	}

	public String getCms_field_name()
	{
		return (String)get("cms_field_name");
	}

	public Short getCms_field_notnull()
	{
		return (Short)get("cms_field_notnull");
	}

	public Short getCms_field_readonly()
	{
		return (Short)get("cms_field_readonly");
	}

	public String getCms_field_text_default_value()
	{
		return (String)get("cms_field_text_default_value");
	}

	public Short getCms_field_type()
	{
		return (Short)get("cms_field_type");
	}

	public enum Cms_field_type
	{
		CMS_FIELD_TYPE_BOOLEAN,
		CMS_FIELD_TYPE_DATE,
		CMS_FIELD_TYPE_DOUBLE,
		CMS_FIELD_TYPE_INTEGER,
		CMS_FIELD_TYPE_LONG,
		CMS_FIELD_TYPE_STRING,
		CMS_FIELD_TYPE_STRING_ARRAY
	}

	public Cms_field_type getCms_field_typeEnum()
	{
		Short index = (Short)get("cms_field_type");
		// The Short is taken as a position in the enum, so constant order must match the stored
		// indexes. For example, 0 gives CMS_FIELD_TYPE_BOOLEAN and 5 gives CMS_FIELD_TYPE_STRING;
		// a value outside 0 to 6 throws ArrayIndexOutOfBoundsException, and an unset field gives
		// null.
		return index == null ? null : Cms_field_type.values()[index.shortValue()];
	}
}
