/*
 * Typed view of a project_cls object: get and set by field name for its actions, location and
 * root, counts of its id lists, and the includes picked out of its infos. Counts give 0, and
 * single-element reads give null, when a list is unset.
 */
package eu.w4.ac.src.applications;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Project_cls extends Info_cls
{
	public Project_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("project_cls");
	}

	public LyObjectId[] getProject_actions()
	{
		return (LyObjectId[])get("project_actions");
	}

	public void setProject_actions(LyObjectId[] v)
	{
		set("project_actions", v);
	}

	public int getProject_actionsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("project_actions");
		return list == null ? 0 : list.length;
	}

	public int getProject_fieldsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("project_fields");
		return list == null ? 0 : list.length;
	}

	public int getProject_filtersCount()
	{
		LyObjectId[] list = (LyObjectId[])get("project_filters");
		return list == null ? 0 : list.length;
	}

	public int getProject_sortsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("project_sorts");
		return list == null ? 0 : list.length;
	}

	public LyObjectId[] getProject_includes()
	{
		// the includes among the project's infos (the metamodel's project_includes is a local field nothing fills)
		java.util.ArrayList<LyObjectId> includes = new java.util.ArrayList<LyObjectId>();
		LyObjectId[] infos = (LyObjectId[]) get("project_infos");
		// An unset project_infos gives n 0 and so an empty array, never null.
		for (int i = 0, n = infos == null ? 0 : infos.length; i < n; i++)
			if (infos[i].getLogicalObject() instanceof Include_cls)
				includes.add(infos[i]);
		return includes.toArray(new LyObjectId[includes.size()]);
	}

	public LyObjectId[] getProject_location()
	{
		return (LyObjectId[])get("project_location");
	}

	public void setProject_location(LyObjectId[] v)
	{
		set("project_location", v);
	}

	public LyObjectId getProject_roota()
	{
		return (LyObjectId)get("project_roota");
	}

	public void setProject_roota(LyObjectId v)
	{
		set("project_roota", v);
	}

	public int getProject_sousCount()
	{
		LyObjectId[] list = (LyObjectId[])get("project_sous");
		return list == null ? 0 : list.length;
	}

	public LyObjectId getProject_sous(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("project_sous");
		// On a set list, index must be below getProject_sousCount(); on an unset list any index
		// gives null.
		return list == null ? null : list[index];
	}

	public LyObjectId[] getProject_subclasses()
	{
		return (LyObjectId[])get("project_subclasses");
	}

	public int getProject_subclassesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("project_subclasses");
		return list == null ? 0 : list.length;
	}

	public void setProject_field_id(String v)
	{
		set("project_field_id", v);
	}

	public boolean isRootProject()
	{
		// An unset project_root_project reads as false, so only a stored TRUE marks a root
		// project.
		Boolean root = (Boolean)get("project_root_project");
		return root != null && root.booleanValue();
	}
}
