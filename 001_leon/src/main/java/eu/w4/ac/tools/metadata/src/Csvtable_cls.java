/*
 * Reads and writes one CSV table description: its file, separator, header and line range, date
 * format, source id, column and data ids, records text, state, and generated bind, id and name.
 * Columns and data are set as raw ids, and the source is both read and written as a raw id.
 * table_state takes an option index such as UP_TO_DATE.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Csvtable_cls extends LyObject
{
	/** Index of the table_up_to_date option of table_state */
	public static final Short UP_TO_DATE = new Short((short)0);

	public Csvtable_cls()
	{
		// the studio holds the metadata classes; the metadata model alone has its own id
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("csvtable_cls");
	}

	public String getCsvtable_dateformat()
	{
		return (String)get("csvtable_dateformat");
	}

	public void setCsvtable_dateformat(String v)
	{
		set("csvtable_dateformat", v);
	}

	public String getCsvtable_file()
	{
		return (String)get("csvtable_file");
	}

	public void setCsvtable_file(String v)
	{
		set("csvtable_file", v);
	}

	/**
	 * fileBegin, fileEnd and fileHeader are plain Integers, stored and returned unchanged.
	 */
	public Integer getCsvtable_fileBegin()
	{
		return (Integer)get("csvtable_fileBegin");
	}

	public void setCsvtable_fileBegin(Integer v)
	{
		set("csvtable_fileBegin", v);
	}

	public Integer getCsvtable_fileEnd()
	{
		return (Integer)get("csvtable_fileEnd");
	}

	public void setCsvtable_fileEnd(Integer v)
	{
		set("csvtable_fileEnd", v);
	}

	public Integer getCsvtable_fileHeader()
	{
		return (Integer)get("csvtable_fileHeader");
	}

	public void setCsvtable_fileHeader(Integer v)
	{
		set("csvtable_fileHeader", v);
	}

	public String getCsvtable_fileSep()
	{
		return (String)get("csvtable_fileSep");
	}

	public void setCsvtable_fileSep(String v)
	{
		set("csvtable_fileSep", v);
	}

	/**
	 * This is the raw id of the owning source; Csvsource_cls keeps the other side as an array in
	 * csvsource_table.
	 */
	public LyObjectId getCsvtable_source()
	{
		return (LyObjectId)get("csvtable_source");
	}

	public void setCsvtable_source(LyObjectId v)
	{
		set("csvtable_source", v);
	}

	/**
	 * The whole column id array is stored in one call; each column's link back is set through
	 * Csvcolumn_cls.setCsvcolumn_table.
	 */
	public void setCsvtable_column(LyObjectId[] v)
	{
		set("csvtable_column", v);
	}

	public void setCsvtable_data(LyObjectId v)
	{
		set("csvtable_data", v);
	}

	public void setCsvtable_records(String v)
	{
		set("csvtable_records", v);
	}

	/**
	 * Pass UP_TO_DATE or another option index of table_state; with no getter here, the state can
	 * only be written through this class.
	 */
	public void setTable_state(Short v)
	{
		set("table_state", v);
	}

	/**
	 * gen_bind is the one generated field with a getter; gen_id and gen_name can only be set.
	 */
	public String getGen_bind()
	{
		return (String)get("gen_bind");
	}

	public void setGen_bind(String v)
	{
		set("gen_bind", v);
	}

	public void setGen_id(String v)
	{
		set("gen_id", v);
	}

	public void setGen_name(String v)
	{
		set("gen_name", v);
	}
}
