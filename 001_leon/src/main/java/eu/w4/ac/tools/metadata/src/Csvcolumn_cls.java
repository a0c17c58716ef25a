/*
 * Holds one column of a CSV table description: its position, size, type, enum values, owning table
 * id, state, and generated id, bind and name. Most fields have setters only. The type is one of
 * the Short constants declared at the top, passed to setCsvcolumn_type and read back with
 * getCsvcolumn_type.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Csvcolumn_cls extends LyObject
{
	/** Indexes of the csvcolumn_type options */
	public static final Short CHOICE = new Short((short)0);
	/**
	 * Each constant is a distinct Short made with new, so a value read back with getCsvcolumn_type
	 * must be compared with equals, never with ==.
	 */
	public static final Short TEXT = new Short((short)1);
	public static final Short MULTIPLETEXT = new Short((short)2);
	public static final Short LONG = new Short((short)3);
	public static final Short DOUBLE = new Short((short)4);
	/**
	 * DATE is the last index, 5, so the six constants cover indexes 0 to 5 of csvcolumn_type.
	 */
	public static final Short DATE = new Short((short)5);

	public Csvcolumn_cls()
	{
		// the studio holds the metadata classes; the metadata model alone has its own id
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("csvcolumn_cls");
	}

	public String getCsvcolumn_enumValues()
	{
		return (String)get("csvcolumn_enumValues");
	}

	public void setCsvcolumn_enumValues(String v)
	{
		set("csvcolumn_enumValues", v);
	}

	public void setCsvcolumn_originalName(String v)
	{
		set("csvcolumn_originalName", v);
	}

	public Integer getCsvcolumn_position()
	{
		return (Integer)get("csvcolumn_position");
	}

	public void setCsvcolumn_position(Integer v)
	{
		set("csvcolumn_position", v);
	}

	public Integer getCsvcolumn_size()
	{
		return (Integer)get("csvcolumn_size");
	}

	public void setCsvcolumn_size(Integer v)
	{
		set("csvcolumn_size", v);
	}

	/**
	 * The table reference comes back as a raw LyObjectId and is not resolved to an object, unlike
	 * the reference getters of the Cms classes.
	 */
	public LyObjectId getCsvcolumn_table()
	{
		return (LyObjectId)get("csvcolumn_table");
	}

	public void setCsvcolumn_table(LyObjectId v)
	{
		set("csvcolumn_table", v);
	}

	public Short getCsvcolumn_type()
	{
		return (Short)get("csvcolumn_type");
	}

	public void setCsvcolumn_type(Short v)
	{
		set("csvcolumn_type", v);
	}

	/**
	 * column_state and originalName can be written through this class but have no getter here.
	 */
	public void setColumn_state(Short v)
	{
		set("column_state", v);
	}

	public String getGen_id()
	{
		return (String)get("gen_id");
	}

	public void setGen_id(String v)
	{
		set("gen_id", v);
	}

	public void setGen_bind(String v)
	{
		set("gen_bind", v);
	}

	public void setGen_name(String v)
	{
		set("gen_name", v);
	}
}
