/*
 * Reads and writes the settings of a CSV import source: file, column separator, header, data line
 * range, date format, and the ids of its tables. Three choice fields are exposed as booleans
 * through isOption, which compares the id of the selected option, found through the field's choice
 * info, with an expected option id. csvsource_replaceOrComplete is instead returned as its raw
 * index, to be compared with OPT_COMPLETE.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;

public class Csvsource_cls extends LyObject
{
	/** Index of the csvsource_optComplete option of csvsource_replaceOrComplete */
	public static final Short OPT_COMPLETE = new Short((short)1);

	public Csvsource_cls()
	{
		// the studio holds the metadata classes; the metadata model alone has its own id
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("csvsource_cls");
	}

	public String getCsvsource_columnSep()
	{
		return (String)get("csvsource_columnSep");
	}

	public void setCsvsource_columnSep(String v)
	{
		set("csvsource_columnSep", v);
	}

	/**
	 * Begin and end lines are plain Integers, passed through unchanged in both directions.
	 */
	public Integer getCsvsource_dataBeginLine()
	{
		return (Integer)get("csvsource_dataBeginLine");
	}

	public void setCsvsource_dataBeginLine(Integer v)
	{
		set("csvsource_dataBeginLine", v);
	}

	public Integer getCsvsource_dataEndLine()
	{
		return (Integer)get("csvsource_dataEndLine");
	}

	public void setCsvsource_dataEndLine(Integer v)
	{
		set("csvsource_dataEndLine", v);
	}

	public String getCsvsource_dateformat()
	{
		return (String)get("csvsource_dateformat");
	}

	public void setCsvsource_dateformat(String v)
	{
		set("csvsource_dateformat", v);
	}

	public String getCsvsource_file()
	{
		return (String)get("csvsource_file");
	}

	public void setCsvsource_file(String v)
	{
		set("csvsource_file", v);
	}

	public Integer getCsvsource_header()
	{
		return (Integer)get("csvsource_header");
	}

	public void setCsvsource_header(Integer v)
	{
		set("csvsource_header", v);
	}

	public String getCsvsource_name()
	{
		return (String)get("csvsource_name");
	}

	/**
	 * Returns the option index. Compare it with OPT_COMPLETE using equals, since OPT_COMPLETE is a
	 * separate Short made with new.
	 */
	public Short getCsvsource_replaceOrComplete()
	{
		return (Short)get("csvsource_replaceOrComplete");
	}

	/**
	 * All the source's table ids come at once, unresolved; setCsvsource_table stores a whole new
	 * array in one call.
	 */
	public LyObjectId[] getCsvsource_table()
	{
		return (LyObjectId[])get("csvsource_table");
	}

	public void setCsvsource_table(LyObjectId[] v)
	{
		set("csvsource_table", v);
	}

	/**
	 * Each of the three option getters names its field and the option that counts as true; any
	 * other selected option, or none, gives false.
	 */
	public boolean getCsvsource_alterScriptsOnly()
	{
		return isOption("csvsource_alterScriptsOnly", "csvsource_optAlterScriptsOnly");
	}

	public boolean getCsvsource_connectToDatabase()
	{
		return isOption("csvsource_connectToDatabase", "csvsource_optConnect");
	}

	public boolean getCsvsource_importData()
	{
		return isOption("csvsource_importData", "csvsource_optImport");
	}

	/**
	 * True when the choice field holds the option optionId.
	 */
	protected boolean isOption(String fieldId, String optionId)
	{
		Short index = (Short)get(fieldId);
		if (index == null)
			return false;
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo(fieldId);
		// Matching is by option id, not by index. For example, if csvsource_importData holds index
		// 1 and option 1's id is csvsource_optImport, getCsvsource_importData returns true; a
		// field info that is not a LyChoiceFieldInfo makes the cast throw ClassCastException.
		return choice.getChoiceOption(index.shortValue()).getId().equals(optionId);
	}
}
