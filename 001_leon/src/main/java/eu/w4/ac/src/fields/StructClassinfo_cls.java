/*
 * Classinfo_cls subtype whose constructor binds it to structClassinfo_cls; it adds no other
 * members.
 */
package eu.w4.ac.src.fields;

import eu.w4.ac.src.classes.Classinfo_cls;
import leon.app.LyApplication;

public class StructClassinfo_cls extends Classinfo_cls
{
	public StructClassinfo_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("structClassinfo_cls");
	}


}
