/*
 * Reads a workflow model: server name, port number, instance name, procedure prefixes, and its
 * procedures, resolved by index with a count.
 */
package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class W4model_cls extends W4element_cls
{
	public W4model_cls()
	{
		LyApplication application = LyApplication.getApplication(LyApplication.getApplication("eu.w4.ac") != null ? "eu.w4.ac" : "eu.w4.ac.tools.metadata");
		_classInfo = application.getClassInfo("w4model_cls");
	}

	public String getW4model_instance_name()
	{
		return (String)get("w4model_instance_name");
	}

	public String getW4model_name()
	{
		return (String)get("w4model_name");
	}

	public Integer getW4model_port_number()
	{
		return (Integer)get("w4model_port_number");
	}

	/**
	 * The prefixes come back as a plain String array, not as object references.
	 */
	public String[] getW4model_procedure_prefixes()
	{
		return (String[])get("w4model_procedure_prefixes");
	}

	public String getW4model_server_name()
	{
		return (String)get("w4model_server_name");
	}

	public LyObject getW4model_procedures(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("w4model_procedures");
		// An unset procedures list gives null for any index; a set one needs an index from 0 to
		// the count minus 1.
		return list == null ? null : list[index].getLogicalObject();
	}

	public int getW4model_proceduresCount()
	{
		LyObjectId[] list = (LyObjectId[])get("w4model_procedures");
		return list == null ? 0 : list.length;
	}
}
