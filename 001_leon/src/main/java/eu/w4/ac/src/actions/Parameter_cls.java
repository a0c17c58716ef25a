/*
 * Typed view of a parameter_cls object: named-field accessors over the inherited get and set, plus
 * upkeep of the field marks. The generic field marks are a BitSet over the options of the choice
 * field parameter_f_marks_generic, and the specific ones are an array of ids. The setters of
 * either leave parameter_f_marks as it was until updateMarks merges both into it.
 */
package eu.w4.ac.src.actions;

import java.util.BitSet;
import java.util.Vector;
import eu.w4.ac.src.infos.Info_cls;
import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;

public class Parameter_cls extends Info_cls
{
	public Parameter_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("parameter_cls");
	}

	public LyObjectId getParameter_chartinfo()
	{
		return (LyObjectId)get("parameter_chartinfo");
	}

	public LyObjectId[] getParameter_f_marks()
	{
		return (LyObjectId[])get("parameter_f_marks");
	}

	public void setParameter_f_marks(LyObjectId[] v)
	{
		set("parameter_f_marks", v);
	}

	public BitSet getParameter_f_marks_generic()
	{
		return (BitSet)get("parameter_f_marks_generic");
	}

	public void setParameter_f_marks_generic(BitSet v)
	{
		set("parameter_f_marks_generic", v);
	}

	public int getParameter_f_marks_genericCount()
	{
		BitSet bs = (BitSet)get("parameter_f_marks_generic");
		// Counts the set bits through LyBitSet.getCount; an unset field counts as 0.
		return bs == null ? 0 : LyBitSet.getCount(bs);
	}

	public LyObjectId[] getParameter_f_marks_specific()
	{
		return (LyObjectId[])get("parameter_f_marks_specific");
	}

	public void setParameter_f_marks_specific(LyObjectId[] v)
	{
		set("parameter_f_marks_specific", v);
	}

	public int getParameter_f_marks_specificCount()
	{
		LyObjectId[] list = (LyObjectId[])get("parameter_f_marks_specific");
		return list == null ? 0 : list.length;
	}

	public void setParameter_a_marks_generic(BitSet v)
	{
		set("parameter_a_marks_generic", v);
	}

	public void setParameter_a_marks_specific(LyObjectId[] v)
	{
		set("parameter_a_marks_specific", v);
	}

	public LyObjectId getParameter_filtre()
	{
		return (LyObjectId)get("parameter_filtre");
	}

	public void setParameter_filtre(LyObjectId v)
	{
		set("parameter_filtre", v);
	}

	public String getParameter_name()
	{
		return (String)get("parameter_name");
	}

	public void setParameter_name(String v)
	{
		set("parameter_name", v);
	}

	public LyObjectId getParameter_singleref()
	{
		return (LyObjectId)get("parameter_singleref");
	}

	public void setParameter_singleref(LyObjectId v)
	{
		set("parameter_singleref", v);
	}

	public LyObjectId getParameter_sort()
	{
		return (LyObjectId)get("parameter_sort");
	}

	public void setParameter_sort(LyObjectId v)
	{
		set("parameter_sort", v);
	}

	public String getParameter_value()
	{
		return (String)get("parameter_value");
	}

	public void setParameter_value(String v)
	{
		set("parameter_value", v);
	}

	public void setParameter_id(String v)
	{
		set("parameter_id", v);
	}

	/**
	 * Rebuilds parameter_f_marks, the marks_cls objects of all the field marks, from the generic
	 * marks (one marks_cls object per set option, named by the option value) and the specific
	 * marks.
	 */
	public void setParameter_f_marks_generic(String optionId)
	{
		// Sets the bit of the option whose id is optionId and keeps the bits already set; on an
		// unset field it starts from an empty BitSet, so an option at index 3 leaves the stored
		// set as {3}. Storing the set back is needed when it was newly made here.
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("parameter_f_marks_generic");
		BitSet bs = getParameter_f_marks_generic();
		if (bs == null)
			bs = new BitSet();
		bs.set(choice.getChoiceOptionIndex(optionId));
		setParameter_f_marks_generic(bs);
	}

	public void updateMarks()
	{
		LyClassInfo classMark = getApplication().getClassInfo("marks_cls");
		Vector<LyObjectId> marks = new Vector<LyObjectId>();
		BitSet generic = getParameter_f_marks_generic();
		if (generic != null)
		{
			LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_classInfo.getFieldInfo("parameter_f_marks_generic");
			// Visits the set bits in ascending order, so the marks follow option order; an index
			// with no option is skipped.
			for (int i = generic.nextSetBit(0); i >= 0; i = generic.nextSetBit(i + 1))
			{
				// Each generic mark becomes a marks_cls id keyed by its option's value as text.
				LyChoiceOption option = choice.getChoiceOption((short)i);
				if (option != null)
					marks.add(new LyObjectId(classMark, option.getValue().toString()));
			}
		}
		// Specific marks come after the generic ones and are added only if not already in the
		// list, by LyObjectId equality, so an id in both appears once.
		LyObjectId[] specific = getParameter_f_marks_specific();
		if (specific != null)
			for (int i = 0; i < specific.length; i++)
				if (!marks.contains(specific[i]))
					marks.add(specific[i]);
		// No marks at all store null, not an empty array.
		setParameter_f_marks(marks.size() == 0 ? null : marks.toArray(new LyObjectId[marks.size()]));
	}
}
