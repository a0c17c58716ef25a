/*
 * Abstract base for information records bound to the "info_cls" class description, adding
 * navigation up the info_parent chain and helpers that edit relation fields. getInfo_project and
 * isAncestor repeatedly resolve info_parent ids to logical objects until they reach a project or
 * the given object, or run out of parents. addToRelation and removeFromRelation build a fresh list
 * from the current relation value, install it with setFieldValue or through a context, and save
 * only when the contents changed.
 */
package eu.w4.ac.src.infos;

import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

public abstract class Info_cls extends LyObject
{
	public Info_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("info_cls");
	}

	// Attribute info_id
	public String getInfo_id()
	{
		return (String)get("info_id");
	}
	public void setInfo_id(String v)
	{
		set("info_id", v);
	}

	// Attribute info_parent
	public LyObjectId getInfo_parent()
	{
		return (LyObjectId)get("info_parent");
	}
	public void setInfo_parent(LyObjectId v)
	{
		set("info_parent", v);
	}
	public LyObjectId getInfo_project()
	{
		// The walk starts at the parent, so this object itself is never tested: a project returns
		// its enclosing project, if any. At each step the id is resolved to its logical object;
		// that object's id is returned if its class id is project_cls, otherwise the walk moves on
		// to its own info_parent. A null id or an unresolved object ends the walk with null.
		LyObjectId parentId = (LyObjectId)get("info_parent");
		if (parentId == null)
			return null;
		for (LyObject parent = parentId.getLogicalObject();
					parent != null;
					parent = (parentId == null ? null : parentId.getLogicalObject()))
		{
			if (parent.getClassInfo().getId().equals("project_cls"))
				return parent.getObjectId();
			parentId = (LyObjectId)parent.getValue("info_parent");
		}
		return null;
	}	
	
	public boolean isAncestor(Info_cls info)
	{
		// The search starts from the parent, so an object is never its own ancestor. Each parent
		// on the chain is cast to Info_cls, so a parent of any other type throws
		// ClassCastException.
		LyObjectId oid = this.getInfo_parent();
		LyObject parent = (oid == null ? null : oid.getLogicalObject());
		boolean ret = false;
		while (parent != null && !ret)
		{
			if (info.equals(parent))
				ret = true;
			else {
				oid =  ((Info_cls) parent).getInfo_parent();
				parent = (oid == null ? null : oid.getLogicalObject());
			}
		}
		return ret;
	}
	
	protected String translateString(String v)
	{
		LyEnvironment env = this.getApplication().getEnvironment();
		return StudioUtils.translateString(env, v);
	}

	// Attribute info_commentsStart
	public void setInfo_commentsStart(String v)
	{
		set("info_commentsStart", v);
	}
	public String getInfo_commentsStart()
	{
		return (String) get("info_commentsStart");
	}
	
	
	// Attribute info_commentsEnd
	public void setInfo_commentsEnd(String v)
	{
		set("info_commentsEnd", v);
	}
	public String getInfo_commentsEnd()
	{
		return (String) get("info_commentsEnd");
	}
	
	// Attribute info_isIncluded
		public Boolean getInfo_isIncluded()
		{
			Boolean b = (Boolean) get("info_isIncluded");
			// A missing flag reads as false, so callers always get a non-null Boolean.
			if (b == null) b = Boolean.FALSE;
			return b;
		}

    final public void addToRelation(String relationId, LyObjectList values)
    	{ addToRelation(null, relationId, values, true); }
    
    final public void addToRelation(LyContext context, String relationId, LyObjectList values, boolean set)
	{
		// Null or empty input returns at once and leaves the relation untouched.
		if (values == null || values.getSize() == 0)
			return;
		LyRelationFieldInfo relationInfo = (LyRelationFieldInfo)getClassInfo().getFieldInfo(relationId);
		LyRelationValue value = getRelationValue(relationInfo);
		LySimpleObjectList newValuesList = new LySimpleObjectList();
		LyObjectList objectList = null;
		// For ordered relations the merged list keeps insertion order instead of being sorted:
		// existing members first, then the added ones.
		if (relationInfo.isOrdered())
			newValuesList.setSorted(false);
		if (!value.isNull())
		{
			objectList = value.getObjectList();
			newValuesList.addList(objectList);
		}
		newValuesList.addList(values);
		// Nothing is written when the merged list is the same size as the old one. With no current
		// value, any non-empty input counts as a change.
		if (objectList == null || objectList.getSize() != newValuesList.getSize())
		{
			// With a context, both the new value and the save go through it; otherwise the value
			// is set on this object and set() saves it. Passing set as false only replaces the
			// value.
			if (context != null)
			{
				context.setValue(this,	new LyRelationValue(relationInfo, newValuesList));
				if (set)
					context.setObject(this);
			}
			else
			{
				this.setFieldValue(new LyRelationValue(relationInfo, newValuesList));
				if (set)
					this.set();
			}
		}
	}
	final public void removeFromRelation(String relationField, LyObjectList values)
	{
		if (values == null || values.getSize() == 0)
			return;
		LyRelationFieldInfo relationInfo = (LyRelationFieldInfo)getClassInfo().getFieldInfo(relationField);
		LyRelationValue value = getRelationValue(relationInfo);
		if (value.isNull())
			return;
		LyObjectList objectList = value.getObjectList();
		LySimpleObjectList newValuesList = new LySimpleObjectList();
		if (relationInfo.isOrdered())
			newValuesList.setSorted(false);
		// Records whether any member was dropped, so the field is rewritten and saved only on a
		// real change. Unlike addToRelation, this method always saves directly and takes no
		// context.
		boolean bChangé = false;
		for (int i = 0; i < objectList.getSize(); i++)
		{
			LyObject o = objectList.getObject(i);
			if (values.contains(o))
				bChangé = true;
			else
				newValuesList.addObject(o);
		}
		if (bChangé)
		{
			this.setFieldValue(new LyRelationValue(relationInfo, newValuesList));
			this.set();
		}
	}
}
