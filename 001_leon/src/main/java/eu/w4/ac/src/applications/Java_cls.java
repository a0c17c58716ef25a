/*
 * Typed view of a java_cls object: read accessors for its id, extern flag, status and its compile
 * and modify dates, plus one guarded write of the extern flag.
 */
package eu.w4.ac.src.applications;

import java.util.Date;
import leon.app.LyApplication;
import leon.data.LyObject;

public class Java_cls extends LyObject
{
	public Java_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("java_cls");
	}

	public Boolean getJava_extern()
	{
		return (Boolean)get("java_extern");
	}

	public String getJava_id()
	{
		return (String)get("java_id");
	}

	public Date getJava_last_compiled()
	{
		return (Date)get("java_last_compiled");
	}

	public Date getJava_last_modified()
	{
		return (Date)get("java_last_modified");
	}

	public Short getJava_status()
	{
		return (Short)get("java_status");
	}

	/**
	 * Sets java_extern to extern when it differs from the stored state.
	 */
	public void updateExternState(boolean extern)
	{
		Boolean current = getJava_extern();
		// An unset flag counts as different, so null with extern false still stores FALSE; an
		// equal value skips the write.
		if (current == null || current.booleanValue() != extern)
			set("java_extern", Boolean.valueOf(extern));
	}
}
