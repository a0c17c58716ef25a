/*
 * Reads a workflow variable: its name and three Short-coded settings (type, mode and arity). Each
 * setting has one getter for the raw index and one that maps it onto a nested enum by position.
 * getBusinessType parses the XML held in w4variable_xmlblob with XmlBeans every time it is called.
 */
package eu.w4.ac.tools.metadata.src;

import eu.w4.studio.BusinessTypeDocument;
import leon.app.LyApplication;
import org.apache.xmlbeans.XmlException;

public class W4variable_cls extends W4element_cls
{
	public W4variable_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4variable_cls");
	}

	public String getW4variable_name()
	{
		return (String)get("w4variable_name");
	}

	public Short getW4variable_type()
	{
		return (Short)get("w4variable_type");
	}

	public enum W4variable_type
	{
		VTYPE_BLOB,
		VTYPE_BOOLEAN,
		VTYPE_BUSINESS_TYPE,
		VTYPE_BYTE,
		VTYPE_DATE,
		VTYPE_DATETIME,
		VTYPE_DOCUMENT,
		VTYPE_DOUBLE,
		VTYPE_ENCRYPTED,
		VTYPE_ENGINE_MASK,
		VTYPE_FLOAT,
		VTYPE_INTEGER,
		VTYPE_LOCATOR,
		VTYPE_LONG,
		VTYPE_SHORT,
		VTYPE_SIGNATURE,
		VTYPE_STRING,
		VTYPE_VOID
	}

	public W4variable_type getW4variable_typeEnum()
	{
		Short index = (Short)get("w4variable_type");
		// Index 2 gives VTYPE_BUSINESS_TYPE and 17 gives VTYPE_VOID; anything outside 0 to 17
		// throws ArrayIndexOutOfBoundsException.
		return index == null ? null : W4variable_type.values()[index.shortValue()];
	}

	public Short getW4variable_mode()
	{
		return (Short)get("w4variable_mode");
	}

	public enum W4variable_mode
	{
		VMODE_APPEND,
		VMODE_APPEND_REUSED,
		VMODE_CONST,
		VMODE_IGNORE,
		VMODE_IGNORE_REUSED,
		VMODE_IN,
		VMODE_INOUT,
		VMODE_LOCAL,
		VMODE_OUT,
		VMODE_OUT_REUSED,
		VMODE_PROPERTY
	}

	public W4variable_mode getW4variable_modeEnum()
	{
		Short index = (Short)get("w4variable_mode");
		// The 11 modes cover 0 to 10. For example, 5 gives VMODE_IN and 6 gives VMODE_INOUT; other
		// values throw ArrayIndexOutOfBoundsException.
		return index == null ? null : W4variable_mode.values()[index.shortValue()];
	}

	public Short getW4variable_arity()
	{
		return (Short)get("w4variable_arity");
	}

	public enum W4variable_arity
	{
		VARITY_MONO,
		VARITY_MULTI
	}

	public W4variable_arity getW4variable_arityEnum()
	{
		Short index = (Short)get("w4variable_arity");
		// Only 0 (VARITY_MONO) and 1 (VARITY_MULTI) are valid; 2 or more throws
		// ArrayIndexOutOfBoundsException.
		return index == null ? null : W4variable_arity.values()[index.shortValue()];
	}

	/**
	 * The business type described by the XML of w4variable_xmlblob, or null when the variable
	 * has none or its XML does not parse.
	 */
	public BusinessTypeDocument.BusinessType getBusinessType()
	{
		String xml = (String)get("w4variable_xmlblob");
		if (xml == null)
			return null;
		try
		{
			// Nothing is cached, so each call parses the whole string again; only XmlException is
			// caught, and unchecked exceptions still propagate.
			return BusinessTypeDocument.Factory.parse(xml).getBusinessType();
		}
		catch (XmlException e)
		{
			return null;
		}
	}
}
