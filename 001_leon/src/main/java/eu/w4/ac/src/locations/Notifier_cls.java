/*
 * Info_cls subtype bound to the notifier_cls class info, with no values of its own.
 */
package eu.w4.ac.src.locations;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;

public class Notifier_cls extends Info_cls
{
	public Notifier_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("notifier_cls");
	}


}
