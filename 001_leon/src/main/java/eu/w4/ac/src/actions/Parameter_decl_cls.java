/*
 * Typed read-only view of a parameter_decl_cls object: its name, required flag and type, each read
 * by name through the inherited get, null when unset.
 */
package eu.w4.ac.src.actions;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;

public class Parameter_decl_cls extends Info_cls
{
	public Parameter_decl_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("parameter_decl_cls");
	}

	public String getParameter_decl_name()
	{
		return (String)get("parameter_decl_name");
	}

	public Boolean getParameter_decl_required()
	{
		return (Boolean)get("parameter_decl_required");
	}

	public Short getParameter_decl_type()
	{
		return (Short)get("parameter_decl_type");
	}
}
