/*
 * Relation field description bound to relation_cls, replacing the fieldinfo_cls class info after
 * the superclass constructor. The relation type is stored as a Short holding a position in the
 * relation_type choice field: one setter converts an option id to that position, and
 * getRelation_typeById converts it back. Target classes and class infos are id arrays, read whole
 * or by index. getClassRef resolves the first target, and isMultiple answers from
 * relation_multiple.
 */
package eu.w4.ac.src.fields;

import eu.w4.ac.src.classes.Class_ref_cls;
import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;

public class Relation_cls extends Fieldinfo_cls
{
	public Relation_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("relation_cls");
	}

	public Short getRelation_type()
	{
		return (Short)get("relation_type");
	}

	public void setRelation_type(Short v)
	{
		set("relation_type", v);
	}

	public void setRelation_type(String optionId)
	{
		// The option id becomes its position, boxed as the Short the field stores.
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("relation_type");
		set("relation_type", new Short(choice.getChoiceOptionIndex(optionId)));
	}

	public String getRelation_typeById()
	{
		Short index = (Short)get("relation_type");
		// An unset type gives null rather than an option id.
		if (index == null)
			return null;
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("relation_type");
		return choice.getChoiceOption(index.shortValue()).getId();
	}

	public Boolean getRelation_multiple()
	{
		return (Boolean)get("relation_multiple");
	}

	public void setRelation_multiple(Boolean v)
	{
		set("relation_multiple", v);
	}

	public LyObjectId[] getRelation_classes()
	{
		return (LyObjectId[])get("relation_classes");
	}

	public void setRelation_classes(LyObjectId[] v)
	{
		set("relation_classes", v);
	}

	public int getRelation_classesCount()
	{
		LyObjectId[] list = (LyObjectId[])get("relation_classes");
		// No list counts as zero classes.
		return list == null ? 0 : list.length;
	}

	public LyObjectId getRelation_classes(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("relation_classes");
		// A null list gives null; an index past the end throws ArrayIndexOutOfBoundsException.
		return list == null ? null : list[index];
	}

	public LyObjectId[] getRelation_classinfos()
	{
		return (LyObjectId[])get("relation_classinfos");
	}

	public LyObjectId getRelation_classinfos(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("relation_classinfos");
		return list == null ? null : list[index];
	}

	public LyObjectId getRelation_daemon()
	{
		return (LyObjectId)get("relation_daemon");
	}

	public void setRelation_daemon(LyObjectId v)
	{
		set("relation_daemon", v);
	}

	public Integer getRelation_nrows()
	{
		return (Integer)get("relation_nrows");
	}

	public void setRelation_nrows(Integer v)
	{
		set("relation_nrows", v);
	}

	public LyObjectId getRelation_template()
	{
		return (LyObjectId)get("relation_template");
	}

	public void setRelation_template(LyObjectId v)
	{
		set("relation_template", v);
	}

	@Override
	public boolean isMultiple()
	{
		Boolean multiple = getRelation_multiple();
		// An unset flag counts as single.
		return multiple != null && multiple.booleanValue();
	}

	/**
	 * The first class reference of relation_classes, or null when there is none.
	 */
	public Class_ref_cls getClassRef()
	{
		LyObjectId[] list = getRelation_classes();
		// Only element 0 is resolved. A null or empty list, or an id that resolves to nothing,
		// gives null, and an object of another class fails the cast.
		return (Class_ref_cls)(list == null || list.length == 0 ? null : list[0].getLogicalObject());
	}
}
