/*
 * Field description subtype bound to typedfield_cls. Its only own value, typedfield_type, is an
 * object id, and the class info set here overrides the one from the Fieldinfo_cls constructor.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class TypedField_cls extends Fieldinfo_cls
{
	public TypedField_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("typedfield_cls");
	}

	public LyObjectId getTypedfield_type()
	{
		return (LyObjectId)get("typedfield_type");
	}

	public void setTypedfield_type(LyObjectId v)
	{
		set("typedfield_type", v);
	}
}
