/*
 * Struct field description bound to struct_cls. Besides its binding, template and field list, each
 * struct may name the struct it extends through struct_extends. isInheritedField follows that
 * chain upward, struct by struct, looking for the field's id in each ancestor's struct_fields.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Struct_cls extends Fieldinfo_cls
{
	public Struct_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("struct_cls");
	}

	public LyObjectId getStruct_binding()
	{
		return (LyObjectId)get("struct_binding");
	}

	public void setStruct_binding(LyObjectId v)
	{
		set("struct_binding", v);
	}

	public LyObjectId getStruct_extends()
	{
		return (LyObjectId)get("struct_extends");
	}

	public LyObjectId[] getStruct_fields()
	{
		return (LyObjectId[])get("struct_fields");
	}

	public void setStruct_fields(LyObjectId[] v)
	{
		set("struct_fields", v);
	}

	public LyObjectId getStruct_template()
	{
		return (LyObjectId)get("struct_template");
	}

	/**
	 * True when field is one of the fields of the struct this struct extends (or of its own
	 * ancestors).
	 */
	public boolean isInheritedField(LyObject field)
	{
		LyObjectId extendsId = getStruct_extends();
		// The search starts at the parent, not at this struct, so fields listed only in this
		// struct's own struct_fields are not counted as inherited.
		Struct_cls parent = (Struct_cls)(extendsId == null ? null : extendsId.getLogicalObject());
		while (parent != null)
		{
			LyObjectId[] fields = parent.getStruct_fields();
			if (fields != null)
				for (int i = 0; i < fields.length; i++)
					if (fields[i].equals(field.getObjectId()))
						return true;
			extendsId = parent.getStruct_extends();
			// Ends with false once an ancestor extends nothing or its id no longer resolves to an
			// object.
			parent = (Struct_cls)(extendsId == null ? null : extendsId.getLogicalObject());
		}
		return false;
	}
}
