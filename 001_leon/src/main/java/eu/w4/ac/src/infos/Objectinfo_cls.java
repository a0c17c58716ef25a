/*
 * Abstract layer for object information records bound to "objectinfo_cls", caching a translated
 * display name and clearing name and alias values that only repeat other values. getName builds
 * the translated name once, stores it in _translatedName and appends the display id;
 * setObjectinfo_name clears that cache so the next getName rebuilds it. compare sorts the
 * objectinfo_name field by that display string and STRING_CREATION fields by their translated
 * values. Array helpers compute the difference between id lists and find an object's position in a
 * relation.
 */
package eu.w4.ac.src.infos;

import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.misc.LyString;

public abstract class Objectinfo_cls extends Info_cls
{
	public Objectinfo_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("objectinfo_cls");
	}
	
	public String getName()
	{
		// A cached translation is reused, and the display id is appended on every call: a name "a"
		// with display id "X1" shows as "a (X1)". Without a stored name only the display id is
		// returned, and nothing is cached.
		if (_translatedName != null)
			return _translatedName + " (" + getDisplayId() + ")"; 
		String label = super.getName();
		if (label == null)
			return getDisplayId();
		char nameSep = getApplication().NAME_SEP;
		String[] names = LyString.stringToList(label, nameSep);
		for (int i = 0; i < names.length; i++)
			names[i] = translateString(names[i]);
		_translatedName = LyString.listToString(names, nameSep);
		return _translatedName + " (" + getDisplayId() + ")";
	}
	
	public int compare(LyObject object, LySort sort, boolean sortOnId)
	{
		if (object == null || object == this || sort == null)
			return super.compare(object, sort, sortOnId);

		int n = sort.getCriterionCount();
		int mark_sc = LyFieldInfo.getMark("STRING_CREATION");

		int result;
		for (int i = 0; i < n; i++)
		{
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			
			// objectinfo_name is sorted by the full display string from getName, translation and
			// id suffix included, not by the raw value.
			if (fieldInfo.getId().equals("objectinfo_name"))
					result = fieldInfo.compare(getName(), object.getName());
			else
			{
				Object value1 = this.getValue(fieldInfo),value2 = object.getValue(fieldInfo);
				if (fieldInfo.hasMark(mark_sc))
				{
					value1 = translateString((String)value1);
					value2 = translateString((String)value2);
				}
				result = fieldInfo.compare(value1, value2);
			}
			if (result != 0)
				return criterion.isIncreasing() ? result : -result;
		}
		return this.compare(object, sortOnId);
	}
	
	// Attribute objectinfo_name
	public String getObjectinfo_name()
	{
		// Once the object is loaded, a stored name equal to info_id is treated as redundant. It is
		// cleared through the setter, which also drops the cached translation, and null is
		// returned, so reading the name can change the object.
		if (isLoaded())
		{
			String name = (String) get("objectinfo_name");
			String id = getInfo_id();
			
			if (name != null && name.equals(id))
			{
				setObjectinfo_name(null);
				return null;
			}
		}
		return (String)get("objectinfo_name");
	}
	
	public void setObjectinfo_name(String v)
	{
		set("objectinfo_name", v);
		resetTranslatedName();
	}

	public boolean isResetTranslatedName()
	{
		if (_translatedName == null)
			return true;
		return false;
	}
	
	public void resetTranslatedName()
	{
		_translatedName = null;
	}

	// Attribute objectinfo_alias
	public String getObjectinfo_alias()
	{
		String alias = (String)get("objectinfo_alias");
		// An alias equal to the effective name is cleared and reported as null. The effective name
		// is objectinfo_name, or info_id when that is null. For example, with no name, info_id
		// "A1" and alias "A1", the result is null.
		String name = getObjectinfo_name();
		
		if (name == null)
			name = getInfo_id();
		
		if (alias != null && name != null && alias.equals(name))
		{
			setObjectinfo_alias(null);
			return null;
		}		
		
		return alias;
	}
	
	public void setObjectinfo_alias(String v)
	{
		set("objectinfo_alias", v);
	}

	// Attribute objectinfo_group
	public String getObjectinfo_group()
	{
		return (String)get("objectinfo_group");
	}
	public void setObjectinfo_group(String v)
	{
		set("objectinfo_group", v);
	}

	// Attribute objectinfo_data
	public LyObjectId[] getObjectinfo_data()
	{
		return (LyObjectId[])get("objectinfo_data");
	}
	public void setObjectinfo_data(LyObjectId[] v)
	{
		set("objectinfo_data", v);
	}
	public int getObjectinfo_dataCount()
	{
		LyObjectId []list = getObjectinfo_data();
		return list == null ? 0 : list.length;
	}
	public LyObjectId getObjectinfo_data(int index)
	{
		LyObjectId []list = getObjectinfo_data();
		// There is no bounds check: an index outside the array throws, while a null array yields
		// null for any index.
		return list == null ? null : list[index];
	}
	
	protected LyObjectId[] getDifference(LyObjectId []tab1, LyObjectId []tab2)
	{
		// Returns the elements of tab1 that are not in tab2 by equals, in tab1 order. A null or
		// empty tab2 returns tab1 itself rather than a copy, and an empty result is null rather
		// than an empty array. For example, {a,b,c} minus {b} gives {a,c}, and {a} minus {a} gives
		// null.
		if(tab2 == null || tab2.length == 0) return tab1;
		if(tab1 == null || tab1.length == 0) return tab1;

		Vector<LyObjectId> v = new Vector<LyObjectId>();
		
		for (int i = 0; i < tab1.length; i++)
		{
			boolean isIn = false;
			for (int j = 0; j < tab2.length; j++)
			{
				if(tab2[j].equals(tab1[i]))
				{
					isIn = true;
					break;
				}
			}
			
			if (!isIn)
				v.add(tab1[i]);
		}
		
		if (v.size() == 0)
			return null;
		
		LyObjectId[] result = new LyObjectId[v.size()];
		v.copyInto(result);
		
		return result;
	}
	
	// Returns the index of "object" in the relation "relationId" or -1 if it is not present
	public int getIndexInRelation(String relationId, LyObject object)
	{
		if (object == null)
			return -1;
		LyRelationFieldInfo relationInfo = (LyRelationFieldInfo)getClassInfo().getFieldInfo(relationId);
		LyObjectId searchedId = object.getObjectId();
		// A single-valued relation stores one id, so a match is reported as position 0.
		if (!relationInfo.isMultiple())
		{
			LyObjectId id = (LyObjectId)getValue(relationInfo);
			if (id != null && id.equals(searchedId))
				return 0;
			return -1;
		}
		// A multi-valued relation stores an id array; the first matching position is returned, so
		// a duplicated id reports its earliest index.
		LyObjectId []ids = (LyObjectId [])getValue(relationInfo);
		int count = (ids == null ? 0 : ids.length);
		for(int i = 0; i < count; i++)
		{
			if (searchedId.equals(ids[i]))
				return i;
		}
		return -1;
	}
	
	public boolean isLoaded()
	{
		Boolean isLoadedBoolean = (Boolean) get("objectinfo_isLoaded");
		// A missing flag counts as not loaded, which turns off the name cleanup in
		// getObjectinfo_name.
		boolean isLoaded = (isLoadedBoolean == null ? false : isLoadedBoolean.booleanValue()); 
		
		return isLoaded;
	}

	protected boolean _init;
	/**
	 * Cached translated name without the id suffix; null means getName must rebuild it.
	 */
	protected String _translatedName;
}
