/*
 * Typed view of a compound_cls object of the eu.w4.ac application: each accessor reads or writes
 * one named field through the inherited get and set, casting the stored value.
 */
package eu.w4.ac.src.actions;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.data.LyObjectList;

public class Compound_cls extends Action_base_cls
{
	public Compound_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("compound_cls");
	}

	public LyObjectId[] getCompound_actionsIds()
	{
		return (LyObjectId[])get("compound_actions");
	}

	public int getCompound_actionsCount()
	{
		LyObjectId[] list = (LyObjectId[])get("compound_actions");
		return list == null ? 0 : list.length;
	}

	public Short getCompound_style()
	{
		return (Short)get("compound_style");
	}

	public void setCompound_style(Short v)
	{
		set("compound_style", v);
	}

	public String getCompound_sizes()
	{
		return (String)get("compound_sizes");
	}

	public void setCompound_sizes(String v)
	{
		set("compound_sizes", v);
	}

	public enum Compound_style
	{
		HORIZONTAL,
		VERTICAL,
		GRID
	}

	public Compound_style getCompound_styleEnum()
	{
		Short index = (Short)get("compound_style");
		// The stored short is the enum ordinal, so 0 gives HORIZONTAL, 1 VERTICAL and 2 GRID; it
		// must lie in 0..2 for the array lookup.
		return index == null ? null : Compound_style.values()[index.shortValue()];
	}

	public Action_base_cls getCompound_actions(int index)
	{
		LyObjectId[] list = getCompound_actionsIds();
		// Resolves the id at index to its object; index must be below getCompound_actionsCount().
		return (Action_base_cls)(list == null ? null : list[index].getLogicalObject());
	}

	public void setCompound_actions(LyObjectList actions)
	{
		set("compound_actions", actions == null ? null : actions.toObjectIds());
	}
}
