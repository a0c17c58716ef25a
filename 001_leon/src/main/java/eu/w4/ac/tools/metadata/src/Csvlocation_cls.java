package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;

public class Csvlocation_cls extends LyObject
{
	public Csvlocation_cls()
	{
		// the studio holds the metadata classes; the metadata model alone has its own id
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("csvlocation_cls");
	}

	public String getCsvlocationId()
	{
		return (String)get("csvlocation_id");
	}
	public void setCsvlocationId(String v)
	{
		set("csvlocation_id", v);
	}
}
