/*
 * Typed view of a tabaction_cls object whose one accessor returns its tabaction_actions ids, or
 * null when unset.
 */
package eu.w4.ac.src.actions;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Tabaction_cls extends Action_base_cls
{
	public Tabaction_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("tabaction_cls");
	}

	public LyObjectId[] getTabaction_actions()
	{
		return (LyObjectId[])get("tabaction_actions");
	}
}
