/*
 * Info_cls subtype bound to unit_cls that keeps a cached translated name, which
 * resetTranslatedName clears to null.
 */
package eu.w4.ac.src.fields;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;

public class Unit_cls extends Info_cls
{
	/** Cached translation of the name, reset by resetTranslatedName */
	protected String _translatedName;

	public Unit_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("unit_cls");
	}

	public void resetTranslatedName()
	{
		_translatedName = null;
	}
}
