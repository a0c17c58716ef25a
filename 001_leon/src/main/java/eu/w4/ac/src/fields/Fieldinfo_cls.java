/*
 * Wraps a stored field description of the eu.w4.ac application. Every accessor reads or writes one
 * named value through the get and set inherited from Objectinfo_cls. Subclasses replace the class
 * info after this constructor has set fieldinfo_cls. Generic marks are a BitSet whose bit numbers
 * are option positions of the fieldinfo_marks_generic choice field. Specific marks are an array of
 * ids of marks_cls objects, matched on their mark_name value. getFieldType turns the
 * fieldInfoStatus option id into an upper-case kind name, and isMultiple gives the single-value
 * answer that Text_cls and Relation_cls override.
 */
package eu.w4.ac.src.fields;

import java.util.BitSet;
import eu.w4.ac.src.infos.Objectinfo_cls;
import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;

public class Fieldinfo_cls extends Objectinfo_cls
{
	public Fieldinfo_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("fieldinfo_cls");
	}

	public Integer getFieldinfo_index()
	{
		return (Integer)get("fieldinfo_index");
	}

	public void setFieldinfo_index(Integer v)
	{
		set("fieldinfo_index", v);
	}

	public BitSet getFieldinfo_marks_generic()
	{
		return (BitSet)get("fieldinfo_marks_generic");
	}
	public void setFieldinfo_marks_generic(BitSet v)
	{
		set("fieldinfo_marks_generic", v);
	}
	public boolean getFieldinfo_marks_generic(String optionId)
	{
		// The option's position in the choice field is the bit number, so the option at position 2
		// is bit 2.
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("fieldinfo_marks_generic");
		BitSet bs = getFieldinfo_marks_generic();
		// A set that was never written counts as no marks, so null gives false.
		return bs == null ? false : bs.get(choice.getChoiceOptionIndex(optionId));
	}
	public void setFieldinfo_marks_generic(String optionId)
	{
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("fieldinfo_marks_generic");
		BitSet bs = getFieldinfo_marks_generic();
		if (bs == null)
			bs = new BitSet();
		bs.set(choice.getChoiceOptionIndex(optionId));
		// The set is stored back through set, so the change is recorded whether or not get handed
		// out the stored instance.
		setFieldinfo_marks_generic(bs);
	}

	public void clearFieldinfo_marks_generic(String optionId)
	{
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("fieldinfo_marks_generic");
		BitSet bs = getFieldinfo_marks_generic();
		// With no set there is nothing to clear, and the value stays null.
		if (bs == null)
			return;
		bs.clear(choice.getChoiceOptionIndex(optionId));
		setFieldinfo_marks_generic(bs);
	}

	public LyObjectId[] getFieldinfo_marks_specific()
	{
		return (LyObjectId[])get("fieldinfo_marks_specific");
	}

	public void setFieldinfo_marks_specific(LyObjectId[] v)
	{
		set("fieldinfo_marks_specific", v);
	}

	public LyObjectId getFieldinfo_binding()
	{
		return (LyObjectId)get("fieldinfo_binding");
	}

	public void setFieldinfo_binding(LyObjectId v)
	{
		set("fieldinfo_binding", v);
	}

	public LyObjectId getFieldinfo_fieldgroup()
	{
		return (LyObjectId)get("fieldinfo_fieldgroup");
	}

	public void setFieldinfo_fieldgroup(LyObjectId v)
	{
		set("fieldinfo_fieldgroup", v);
	}

	public LyObjectId getFieldinfo_fieldtab()
	{
		return (LyObjectId)get("fieldinfo_fieldtab");
	}

	public void setFieldinfo_fieldtab(LyObjectId v)
	{
		set("fieldinfo_fieldtab", v);
	}

	public String getFieldinfo_tab()
	{
		return (String)get("fieldinfo_tab");
	}

	public void setFieldinfo_tab(String v)
	{
		set("fieldinfo_tab", v);
	}

	public int getFieldinfo_beansCount()
	{
		LyObjectId[] list = (LyObjectId[])get("fieldinfo_beans");
		// An absent list counts as zero beans.
		return list == null ? 0 : list.length;
	}

	public LyObjectId getFieldinfo_beans(int index)
	{
		LyObjectId[] list = (LyObjectId[])get("fieldinfo_beans");
		// A null list gives null for any index; otherwise an index outside 0 to count minus 1
		// throws ArrayIndexOutOfBoundsException.
		return list == null ? null : list[index];
	}

	public LyObjectId getFieldinfo_import()
	{
		return (LyObjectId)get("fieldinfo_import");
	}

	/**
	 * A generic mark is set when its option (given by id, name or value, e.g. "id" or
	 * "field_marks.id") is set in fieldinfo_marks_generic.
	 */
	public boolean hasGenericMark(String mark)
	{
		return getFieldinfo_marks_generic(mark);
	}

	/**
	 * Specific marks are marks_cls objects whose id is their mark_name.
	 */
	public boolean hasSpecificMark(String mark)
	{
		return indexOfSpecificMark(mark) >= 0;
	}

	/**
	 * Adds the marks_cls object named mark, creating it when it does not exist yet. A mark the
	 * field already has is not added twice.
	 */
	public void addSpecificMark(String mark)
	{
		// Returns early so each mark name appears at most once in the array.
		if (hasSpecificMark(mark))
			return;
		LyClassInfo classMark = getApplication().getClassInfo("marks_cls");
		// The mark name is tried as the object's id. When nothing resolves, a new marks_cls object
		// is created with that name, and its own id is used instead.
		LyObjectId markId = new LyObjectId(classMark, mark);
		if (markId.getLogicalObject() == null)
		{
			LyObject object = classMark.createInstance();
			object.setValue("mark_name", mark);
			object.create();
			markId = object.getObjectId();
		}
		LyObjectId[] marks = getFieldinfo_marks_specific();
		// The list grows by one: with two marks, a three-slot array gets both copied and the new
		// id at index 2.
		int n = marks == null ? 0 : marks.length;
		LyObjectId[] newMarks = new LyObjectId[n + 1];
		if (n > 0)
			System.arraycopy(marks, 0, newMarks, 0, n);
		newMarks[n] = markId;
		setFieldinfo_marks_specific(newMarks);
	}

	public void removeSpecificMark(String mark)
	{
		int index = indexOfSpecificMark(mark);
		if (index < 0)
			return;
		LyObjectId[] marks = getFieldinfo_marks_specific();
		// Removal copies around the found index: [a, b, c] with index 1 gives a, then c, as [a,
		// c].
		LyObjectId[] newMarks = new LyObjectId[marks.length - 1];
		System.arraycopy(marks, 0, newMarks, 0, index);
		System.arraycopy(marks, index + 1, newMarks, index, marks.length - index - 1);
		// Removing the last mark stores null rather than an empty array, which the null check in
		// indexOfSpecificMark reads as no marks.
		setFieldinfo_marks_specific(newMarks.length == 0 ? null : newMarks);
	}

	protected int indexOfSpecificMark(String mark)
	{
		LyObjectId[] marks = getFieldinfo_marks_specific();
		// A null name or an absent list finds nothing.
		if (marks == null || mark == null)
			return -1;
		for (int i = 0; i < marks.length; i++)
		{
			// Ids that no longer resolve to an object are skipped, and the first whose mark_name
			// equals the name wins.
			LyObject object = marks[i].getLogicalObject();
			if (object != null && mark.equals(object.getValue("mark_name")))
				return i;
		}
		return -1;
	}

	/**
	 * The kind of the field, as the index of its fieldInfoStatus option ("fieldInfoStatus.text",
	 * "fieldInfoStatus.number", ...).
	 */
	public Short getFieldInfoStatus()
	{
		return (Short)get("fieldInfoStatus");
	}

	/**
	 * The field kind as the bean generator names it, from the fieldInfoStatus option: "TEXT" for
	 * "fieldInfoStatus.text", and so on; null when the kind is not set.
	 */
	public String getFieldType()
	{
		Short status = getFieldInfoStatus();
		if (status == null)
			return null;
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("fieldInfoStatus");
		// The stored Short is the option's position, and that option's id supplies the name.
		String optionId = choice.getChoiceOption(status.shortValue()).getId();
		// Everything after the first dot is upper-cased, so fieldInfoStatus.number gives NUMBER.
		// An id without a dot is upper-cased whole, since indexOf returns -1 and the substring
		// starts at 0.
		return optionId.substring(optionId.indexOf('.') + 1).toUpperCase();
	}

	public boolean isMultiple()
	{
		// Single-valued unless a subclass answers from its own multiple flag.
		return false;
	}

	/**
	 * Any text is a correct value unless the field kind restricts it.
	 */
	public boolean isCorrectValue(String value)
	{
		// This base version accepts any string, null included.
		return true;
	}
}
