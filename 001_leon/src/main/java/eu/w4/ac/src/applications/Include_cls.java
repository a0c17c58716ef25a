/*
 * Typed view of an include_cls object exposing only counts of its four id lists: actions, classes,
 * compounds and tabactions. Each count reads the stored array and gives 0 when the field is unset,
 * so callers need no null check.
 */
package eu.w4.ac.src.applications;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Include_cls extends Info_cls
{
	public Include_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("include_cls");
	}

	public int getInclude_actionsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("include_actions");
		return list == null ? 0 : list.length;
	}

	public int getInclude_classesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("include_classes");
		return list == null ? 0 : list.length;
	}

	public int getInclude_compoundsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("include_compounds");
		return list == null ? 0 : list.length;
	}

	public int getInclude_tabactionsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("include_tabactions");
		return list == null ? 0 : list.length;
	}
}
