/*
 * Typed view of a fieldsbinding_cls object whose only field, fieldsbinding_fbinds, holds an array
 * of ids read and written by name.
 */
package eu.w4.ac.src.bindings;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Fieldsbinding_cls extends Binding_cls
{
	public Fieldsbinding_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("fieldsbinding_cls");
	}

	public LyObjectId[] getFieldsbinding_fbinds()
	{
		return (LyObjectId[])get("fieldsbinding_fbinds");
	}

	public void setFieldsbinding_fbinds(LyObjectId[] v)
	{
		set("fieldsbinding_fbinds", v);
	}
}
