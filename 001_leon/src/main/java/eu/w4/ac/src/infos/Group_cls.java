/*
 * Typed accessors for a group record bound to the "group_cls" class description, plus two
 * overrides that make display and sorting use translated text. getName splits the inherited name
 * on the application's name separator, translates each part through StudioUtils and joins the
 * parts again. compare applies the same translation to sort fields marked STRING_CREATION before
 * comparing them, so the order follows the translated text rather than the stored values.
 */
package eu.w4.ac.src.infos;

import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.misc.LyString;

public class Group_cls extends LyObject
{
	public Group_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("group_cls");
	}

	// Attribute group_id
	public String getGroup_id()
	{
		return (String)get("group_id");
	}
	public void setGroup_id(String v)
	{
		set("group_id", v);
	}

	// Attribute group_name
	public String getGroup_name()
	{
		return (String)get("group_name");
	}
	public void setGroup_name(String v)
	{
		set("group_name", v);
	}

	// Attribute group_parent
	public LyObjectId getGroup_parent()
	{
		return (LyObjectId)get("group_parent");
	}
	public void setGroup_parent(LyObjectId v)
	{
		set("group_parent", v);
	}
	public String getName()
	{
		String label = super.getName();
		// A null inherited name is returned unchanged, since there is nothing to split or
		// translate.
		if (label == null) return label;
		char nameSep = getApplication().NAME_SEP;
		String[] names = LyString.stringToList(label, nameSep);
		for (int i = 0; i < names.length; i++)
			names[i] = StudioUtils.translateString(getApplication().getEnvironment(), names[i]);
		return LyString.listToString(names, nameSep);
	}
	public int compare(LyObject object, LySort sort, boolean sortOnId)
	{
		if (object == null || object == this || sort == null)
			return super.compare(object, sort, sortOnId);
		int n = sort.getCriterionCount();
		int mark_sc = LyFieldInfo.getMark("STRING_CREATION");
		
		for (int i = 0; i < n; i++)
		{
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			Object value1 = this.getValue(fieldInfo),value2 = object.getValue(fieldInfo);
			// Only fields marked STRING_CREATION are translated before comparison; all other
			// fields are compared on their raw values.
			if (fieldInfo.hasMark(mark_sc))
			{
				value1 = StudioUtils.translateString(getApplication().getEnvironment(), (String)value1);
				value2 = StudioUtils.translateString(getApplication().getEnvironment(), (String)value2);
			}
			int result = fieldInfo.compare(value1, value2);
			// The first criterion that differs decides the order, with its sign flipped for a
			// decreasing criterion; if every criterion ties, the two-argument compare with
			// sortOnId breaks the tie.
			if (result != 0)
				return criterion.isIncreasing() ? result : -result;
		}
		return this.compare(object, sortOnId);
	}
}
