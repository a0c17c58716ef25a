/*
 * Binding base object bound to class info binding_cls; each subclass constructor rebinds it to its
 * own.
 */
package eu.w4.ac.src.bindings;

import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;

public class Binding_cls extends Info_cls
{
	public Binding_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("binding_cls");
	}


}
