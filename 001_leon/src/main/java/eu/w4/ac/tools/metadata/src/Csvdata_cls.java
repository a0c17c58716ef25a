/*
 * Holds one CSV data record of a table, set field by field: content, id, name and the owning
 * table's id, with no getter in this class.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Csvdata_cls extends LyObject
{
	public Csvdata_cls()
	{
		// the studio holds the metadata classes; the metadata model alone has its own id
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("csvdata_cls");
	}

	public void setCsvdata_content(String v)
	{
		set("csvdata_content", v);
	}

	public void setCsvdata_id(String v)
	{
		set("csvdata_id", v);
	}

	public void setCsvdata_name(String v)
	{
		set("csvdata_name", v);
	}

	/**
	 * Takes the table's raw id; Csvtable_cls.setCsvtable_data stores the link in the other
	 * direction as a single id.
	 */
	public void setCsvdata_table(LyObjectId v)
	{
		set("csvdata_table", v);
	}
}
