/*
 * Typed accessor layer over a generic field store: every getter and setter reads or writes a named
 * value through the inherited get and set, casting it to the expected Java type. The constructor
 * binds the object to the "classinfo_cls" metadata of the "eu.w4.ac" application, which the
 * choice-field helpers then query to convert between stored Short indexes and option ids. Cache
 * policy and cache user data are read from, and written through to, the object referenced by
 * "classinfo_cache". inheritsFrom and templateFrom follow chains of references one link at a time.
 */
package eu.w4.ac.src.classes;

import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.fields.CommonFieldInfo_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;

public class Classinfo_cls
 extends Objectinfo_cls
{
	public enum Classinfo_abstract
	{
		NO,
		YES,
	}

	public enum Classinfo_binding_choice
	{
		CLASSINFO_BINDING_CLASSBIND,
		CLASSINFO_BINDING_INFOBIND,
		CLASSINFO_BINDING_UNIONBIND,
		CLASSINFO_BINDING_LDAPBIND,
	}

	public enum Classinfo_cache_type
	{
		CLASSINFO_CACHE_FULL,
		CLASSINFO_CACHE_AUTO,
		CLASSINFO_CACHE_NO,
		CLASSINFO_CACHE_CUSTOM,
	}

	public enum Classinfo_marks_generic
	{
		LOCAL,
		LOAD,
	}

	public enum Classinfo_virtual
	{
		NO,
		YES,
	}

	public enum Objectinfo_isLoaded
	{
		FALSE,
		TRUE,
	}

	/**
	 * Starts true for every new instance and is set to true again by both mark setters before they
	 * store their value; no method in this class ever sets it back to false, so whoever reads it
	 * must reset it.
	 */
	public boolean _marksChanged;

	public Classinfo_cls()
	{
		// The metadata looked up here must be present before any choice-field helper runs, because
		// those helpers cast the result of _classInfo.getFieldInfo to LyChoiceFieldInfo and call
		// it without a null check.
		LyApplication app = LyApplication.getApplication("eu.w4.ac");
		_classInfo = app.getClassInfo("classinfo_cls");
		_marksChanged = true;
	}

	public LyObjectId getClassinfo_extends()
	{
		return (LyObjectId)get("classinfo_extends");
	}

	public LyObjectId getClassinfo_template()
	{
		return (LyObjectId)get("classinfo_template");
	}

	public void setClassinfo_template(LyObjectId classinfo_template)
	{
		set("classinfo_template", classinfo_template);
	}

	public String getClassinfo_prefix()
	{
		return (String)get("classinfo_prefix");
	}

	public void setClassinfo_prefix(String classinfo_prefix)
	{
		set("classinfo_prefix", classinfo_prefix);
	}

	public Short getClassinfo_binding_choice()
	{
		return (Short)get("classinfo_binding_choice");
	}

	public void setClassinfo_binding_choice(Short classinfo_binding_choice)
	{
		set("classinfo_binding_choice", classinfo_binding_choice);
	}

	public String getClassinfo_binding_choiceById()
	{
		// Maps the stored index back to its option id by asking the field metadata for the option
		// at that position.
		LyChoiceFieldInfo fi = (LyChoiceFieldInfo)_classInfo.getFieldInfo("classinfo_binding_choice");
		return fi.getChoiceOption(getClassinfo_binding_choice()).getId();
	}

	/**
	 * Inverse of getClassinfo_binding_choiceById: the option id is turned into its position and
	 * stored as a Short, so the field holds the index and never the id string.
	 */
	public void setClassinfo_binding_choice(String classinfo_binding_choiceId)
	{
		LyChoiceFieldInfo fi = (LyChoiceFieldInfo)_classInfo.getFieldInfo("classinfo_binding_choice");
		setClassinfo_binding_choice(new Short(fi.getChoiceOptionIndex(classinfo_binding_choiceId)));
	}

	public LyObjectId getClassinfo_binding()
	{
		return (LyObjectId)get("classinfo_binding");
	}

	/**
	 * Resolution order: an explicitly stored value wins; otherwise the linked cache object's
	 * policy string is tried as an option id; if there is no policy, or it names no option, the
	 * index of "classinfo_cache_custom" is returned. Example: stored value 2 returns 2 without
	 * consulting the policy, while a null stored value and no linked cache give the custom index.
	 */
	public Short getClassinfo_cache_type()
	{
		// The linked cache object is resolved here even when a stored value is present and its
		// policy ends up unused.
		String clazz = getClassinfo_cache_class();
		Short ret = (Short)get("classinfo_cache_type");
		LyChoiceFieldInfo fi = (LyChoiceFieldInfo)_classInfo.getFieldInfo("classinfo_cache_type");
		if (ret != null)
			return ret;
		if (clazz != null)
		{
			try
			{
				// Relies on getChoiceOptionIndex throwing IllegalArgumentException for an id it
				// does not know; any other exception type propagates to the caller.
				short type = fi.getChoiceOptionIndex(clazz);
				return new Short(type);
			}
			catch (IllegalArgumentException e)
			{
				// Policy is not one of the predefined choices: treat it as custom
			}
		}
		// Reached both when no policy string exists and when the policy string matches no option.
		short type = fi.getChoiceOptionIndex("classinfo_cache_custom");
		return new Short(type);
	}

	public void setClassinfo_cache_type(Short classinfo_cache_type)
	{
		set("classinfo_cache_type", classinfo_cache_type);
	}

	/**
	 * Reads the policy from the linked cache object, not from the "classinfo_cache_class" value
	 * the setter also stores; returns null when no cache id is set or the id resolves to no
	 * object.
	 */
	public String getClassinfo_cache_class()
	{
		LyObjectId cacheId = getClassinfo_cache();
		if (cacheId == null)
			return null;
		LyObject cache = cacheId.getLogicalObject();
		if (cache == null)
			return null;
		return cache.getFieldValue("cache_cachepolicy").getString();
	}

	/**
	 * Stores the value locally and, when a cache object is linked, also copies it into that
	 * object's policy field, which is where the getter reads it. Without a linked cache only the
	 * local copy is kept and getClassinfo_cache_class still returns null.
	 */
	public void setClassinfo_cache_class(String classinfo_cache_class)
	{
		set("classinfo_cache_class", classinfo_cache_class);
		LyObjectId cacheId = getClassinfo_cache();
		LyObject cache = (cacheId == null) ? null : cacheId.getLogicalObject();
		if (cache != null)
			cache.setValue("cache_cachepolicy", classinfo_cache_class);
	}

	/**
	 * Like getClassinfo_cache_class, this reads the linked cache object rather than the locally
	 * stored "classinfo_cache_userdata".
	 */
	public String getClassinfo_cache_userdata()
	{
		LyObjectId cacheId = getClassinfo_cache();
		if (cacheId == null)
			return null;
		LyObject cache = cacheId.getLogicalObject();
		if (cache == null)
			return null;
		return (String)cache.getValue("cache_userdata");
	}

	/**
	 * Same write-through as setClassinfo_cache_class, aimed at the cache object's user data field.
	 */
	public void setClassinfo_cache_userdata(String classinfo_cache_userdata)
	{
		set("classinfo_cache_userdata", classinfo_cache_userdata);
		LyObjectId cacheId = getClassinfo_cache();
		LyObject cache = (cacheId == null) ? null : cacheId.getLogicalObject();
		if (cache != null)
			cache.setValue("cache_userdata", classinfo_cache_userdata);
	}

	public LyObjectId getClassinfo_cache()
	{
		return (LyObjectId)get("classinfo_cache");
	}

	/**
	 * Returns null when the stored reference prints the same as this object's info id, so a
	 * reference to itself reads as unset; getClassinfo_javanameId returns the raw stored value
	 * instead.
	 */
	public LyObjectId getClassinfo_javaname()
	{
		LyObjectId ret = (LyObjectId)get("classinfo_javaname");
		if ((ret != null) && (ret.toString().equals(getInfo_id())))
			return null;
		return ret;
	}

	public LyObjectId getClassinfo_behavior()
	{
		return (LyObjectId)get("classinfo_behavior");
	}

	public LyObjectId[] getClassinfo_fields()
	{
		return (LyObjectId[])get("classinfo_fields");
	}

	public int getClassinfo_fieldsCount()
	{
		LyObjectId[] vect = getClassinfo_fields();
		return (vect == null) ? 0 : vect.length;
	}

	/**
	 * A missing array gives null here and zero from the count method, but an index outside a
	 * non-null array throws ArrayIndexOutOfBoundsException; the same holds for every indexed
	 * getter in this class.
	 */
	public LyObjectId getClassinfo_fields(int i)
	{
		LyObjectId[] vect = getClassinfo_fields();
		return (vect == null) ? null : vect[i];
	}


	public LyObjectId[] getClassinfo_actions()
	{
		return (LyObjectId[])get("classinfo_actions");
	}

	public void setClassinfo_actions(LyObjectId[] classinfo_actions)
	{
		set("classinfo_actions", classinfo_actions);
	}

	public int getClassinfo_actionsCount()
	{
		LyObjectId[] vect = getClassinfo_actions();
		return (vect == null) ? 0 : vect.length;
	}

	public LyObjectId getClassinfo_actions(int i)
	{
		LyObjectId[] vect = getClassinfo_actions();
		return (vect == null) ? null : vect[i];
	}

	public LyObjectId getClassinfo_sort()
	{
		return (LyObjectId)get("classinfo_sort");
	}

	public LyObjectId[] getClassinfo_routes()
	{
		return (LyObjectId[])get("classinfo_routes");
	}

	public int getClassinfo_routesCount()
	{
		LyObjectId[] vect = getClassinfo_routes();
		return (vect == null) ? 0 : vect.length;
	}

	public LyObjectId getClassinfo_routes(int i)
	{
		LyObjectId[] vect = getClassinfo_routes();
		return (vect == null) ? null : vect[i];
	}


	public BitSet getClassinfo_marks_generic()
	{
		return (BitSet)get("classinfo_marks_generic");
	}

	/**
	 * The flag is raised before the stored value changes, even when the new set equals the old
	 * one.
	 */
	public void setClassinfo_marks_generic(BitSet classinfo_marks_generic)
	{
		_marksChanged = true;
		set("classinfo_marks_generic", classinfo_marks_generic);
	}

	public int getClassinfo_marks_genericCount()
	{
		BitSet bs = getClassinfo_marks_generic();
		// A missing bit set counts as zero marks.
		return (bs == null) ? 0 : LyBitSet.getCount(bs);
	}

	public LyObjectId[] getClassinfo_marks_specific()
	{
		return (LyObjectId[])get("classinfo_marks_specific");
	}

	public void setClassinfo_marks_specific(LyObjectId[] classinfo_marks_specific)
	{
		_marksChanged = true;
		set("classinfo_marks_specific", classinfo_marks_specific);
	}

	public int getClassinfo_marks_specificCount()
	{
		LyObjectId[] vect = getClassinfo_marks_specific();
		return (vect == null) ? 0 : vect.length;
	}

	public LyObjectId getClassinfo_marks_specific(int i)
	{
		LyObjectId[] vect = getClassinfo_marks_specific();
		return (vect == null) ? null : vect[i];
	}


	/**
	 * Translates the option id to its bit position and tests that bit; with no stored bit set the
	 * answer is false for every id. Example: if the id maps to index 1 and the stored set is {1},
	 * the result is true.
	 */
	public boolean getClassinfo_marks_generic(String classinfo_marks_genericId)
	{
		LyChoiceFieldInfo fi = (LyChoiceFieldInfo)_classInfo.getFieldInfo("classinfo_marks_generic");
		int i = fi.getChoiceOptionIndex(classinfo_marks_genericId);
		BitSet bs = getClassinfo_marks_generic();
		return (bs == null) ? false : bs.get(i);
	}


	/**
	 * Walks the "classinfo_extends" chain one link per recursive call, comparing each resolved
	 * parent with equals, and returns false at the first unset or unresolved link. This object
	 * itself is never compared, and each resolved parent is cast to Classinfo_cls, so every link
	 * must hold such an object and the chain must end.
	 */
	public boolean inheritsFrom(Classinfo_cls classInfo)
	{
		LyObjectId oid = getClassinfo_extends();
		LyObject object = (oid == null) ? null : oid.getLogicalObject();
		if (object == null)
			return false;
		if (object.equals(classInfo))
			return true;
		return ((Classinfo_cls)object).inheritsFrom(classInfo);
	}

	/**
	 * Same walk as inheritsFrom, following "classinfo_template" links instead, with the same cast
	 * and termination requirements.
	 */
	public boolean templateFrom(Classinfo_cls classInfo)
	{
		LyObjectId oid = getClassinfo_template();
		LyObject object = (oid == null) ? null : oid.getLogicalObject();
		if (object == null)
			return false;
		if (object.equals(classInfo))
			return true;
		return ((Classinfo_cls)object).templateFrom(classInfo);
	}


	/**
	 * Returns the same stored value as getClassinfo_extends.
	 */
	public LyObjectId getClassinfo_extendsId()
	{
		return (LyObjectId)get("classinfo_extends");
	}

	public void setClassinfo_extends(LyObjectId classinfo_extends)
	{
		set("classinfo_extends", classinfo_extends);
	}

	/**
	 * Stores only the given instance's object id, so later reads return an id rather than the
	 * instance; passing null clears the field. The other overloads that take an object follow the
	 * same rule.
	 */
	public void setClassinfo_extends(Classinfo_cls classinfo_extends)
	{
		set("classinfo_extends", classinfo_extends == null ? null : classinfo_extends.getObjectId());
	}

	public LyObjectId getClassinfo_templateId()
	{
		return (LyObjectId)get("classinfo_template");
	}

	public void setClassinfo_template(Classinfo_cls classinfo_template)
	{
		set("classinfo_template", classinfo_template == null ? null : classinfo_template.getObjectId());
	}

	public String getClassinfo_tip()
	{
		return (String)get("classinfo_tip");
	}

	public void setClassinfo_tip(String classinfo_tip)
	{
		set("classinfo_tip", classinfo_tip);
	}

	public LyObjectId getClassinfo_bindingId()
	{
		return (LyObjectId)get("classinfo_binding");
	}

	public void setClassinfo_binding(LyObjectId classinfo_binding)
	{
		set("classinfo_binding", classinfo_binding);
	}

	public void setClassinfo_binding(LyObject classinfo_binding)
	{
		set("classinfo_binding", classinfo_binding == null ? null : classinfo_binding.getObjectId());
	}

	public LyObjectId getClassinfo_cacheId()
	{
		return (LyObjectId)get("classinfo_cache");
	}

	public void setClassinfo_cache(LyObjectId classinfo_cache)
	{
		set("classinfo_cache", classinfo_cache);
	}

	public void setClassinfo_cache(LyObject classinfo_cache)
	{
		set("classinfo_cache", classinfo_cache == null ? null : classinfo_cache.getObjectId());
	}

	public LyObjectId getClassinfo_javanameId()
	{
		return (LyObjectId)get("classinfo_javaname");
	}

	public void setClassinfo_javaname(LyObjectId classinfo_javaname)
	{
		set("classinfo_javaname", classinfo_javaname);
	}

	public void setClassinfo_javaname(Java_cls classinfo_javaname)
	{
		set("classinfo_javaname", classinfo_javaname == null ? null : classinfo_javaname.getObjectId());
	}

	public LyObjectId getClassinfo_behaviorId()
	{
		return (LyObjectId)get("classinfo_behavior");
	}

	public void setClassinfo_behavior(LyObjectId classinfo_behavior)
	{
		set("classinfo_behavior", classinfo_behavior);
	}

	public void setClassinfo_behavior(Java_cls classinfo_behavior)
	{
		set("classinfo_behavior", classinfo_behavior == null ? null : classinfo_behavior.getObjectId());
	}

	public LyObjectId getClassinfo_infobinding_filter()
	{
		return (LyObjectId)get("classinfo_infobinding_filter");
	}

	public void setClassinfo_infobinding_filter(LyObjectId classinfo_infobinding_filter)
	{
		set("classinfo_infobinding_filter", classinfo_infobinding_filter);
	}

	public void setClassinfo_infobinding_filter(Filtre_cls classinfo_infobinding_filter)
	{
		set("classinfo_infobinding_filter", classinfo_infobinding_filter == null ? null : classinfo_infobinding_filter.getObjectId());
	}

	public LyObjectId[] getClassinfo_fieldsIds()
	{
		return (LyObjectId[])get("classinfo_fields");
	}

	public void setClassinfo_fields(LyObjectId[] classinfo_fields)
	{
		set("classinfo_fields", classinfo_fields);
	}

	/**
	 * The list is converted to an id array, the same form the array setter stores, so both
	 * overloads leave identical data behind.
	 */
	public void setClassinfo_fields(LyObjectList classinfo_fields)
	{
		set("classinfo_fields", classinfo_fields == null ? null : classinfo_fields.toObjectIds());
	}

	public LyObjectId[] getClassinfo_fields_createIds()
	{
		return (LyObjectId[])get("classinfo_fields_create");
	}

	public void setClassinfo_fields_create(LyObjectId[] classinfo_fields_create)
	{
		set("classinfo_fields_create", classinfo_fields_create);
	}

	public int getClassinfo_fields_createCount()
	{
		LyObjectId[] vect = getClassinfo_fields_createIds();
		return (vect == null) ? 0 : vect.length;
	}

	/**
	 * Resolves the i-th id to its object and casts it to CommonFieldInfo_cls; the result is null
	 * when no array is stored, and a ClassCastException is raised if the referenced object has
	 * another type.
	 */
	public CommonFieldInfo_cls getClassinfo_fields_create(int i)
	{
		LyObjectId[] vect = (LyObjectId[])get("classinfo_fields_create");
		return (CommonFieldInfo_cls)((vect == null) ? null : vect[i].getObject());
	}

	public void setClassinfo_fields_create(LyObjectList classinfo_fields_create)
	{
		set("classinfo_fields_create", classinfo_fields_create == null ? null : classinfo_fields_create.toObjectIds());
	}

	public void setClassinfo_actions(LyObjectList classinfo_actions)
	{
		set("classinfo_actions", classinfo_actions == null ? null : classinfo_actions.toObjectIds());
	}

	public LyObjectId getClassinfo_sortId()
	{
		return (LyObjectId)get("classinfo_sort");
	}

	public void setClassinfo_sort(LyObjectId classinfo_sort)
	{
		set("classinfo_sort", classinfo_sort);
	}

	public void setClassinfo_sort(LyObject classinfo_sort)
	{
		set("classinfo_sort", classinfo_sort == null ? null : classinfo_sort.getObjectId());
	}

	public LyObjectId[] getClassinfo_routesIds()
	{
		return (LyObjectId[])get("classinfo_routes");
	}

	public void setClassinfo_routes(LyObjectId[] classinfo_routes)
	{
		set("classinfo_routes", classinfo_routes);
	}

	public void setClassinfo_routes(LyObjectList classinfo_routes)
	{
		set("classinfo_routes", classinfo_routes == null ? null : classinfo_routes.toObjectIds());
	}

	public LyObjectId[] getClassinfo_ruleIds()
	{
		return (LyObjectId[])get("classinfo_rule");
	}

	public void setClassinfo_rule(LyObjectId[] classinfo_rule)
	{
		set("classinfo_rule", classinfo_rule);
	}

	public int getClassinfo_ruleCount()
	{
		LyObjectId[] vect = getClassinfo_ruleIds();
		return (vect == null) ? 0 : vect.length;
	}

	/**
	 * Unlike getClassinfo_fields(int), which returns the raw id, this resolves the id to its
	 * object.
	 */
	public LyObject getClassinfo_rule(int i)
	{
		LyObjectId[] vect = (LyObjectId[])get("classinfo_rule");
		return (LyObject)((vect == null) ? null : vect[i].getObject());
	}

	public void setClassinfo_rule(LyObjectList classinfo_rule)
	{
		set("classinfo_rule", classinfo_rule == null ? null : classinfo_rule.toObjectIds());
	}

	public LyObjectId[] getClassinfo_controlIds()
	{
		return (LyObjectId[])get("classinfo_control");
	}

	public void setClassinfo_control(LyObjectId[] classinfo_control)
	{
		set("classinfo_control", classinfo_control);
	}

	public int getClassinfo_controlCount()
	{
		LyObjectId[] vect = getClassinfo_controlIds();
		return (vect == null) ? 0 : vect.length;
	}

	/**
	 * Resolves the i-th control id to its object; null when no array is stored.
	 */
	public LyObject getClassinfo_control(int i)
	{
		LyObjectId[] vect = (LyObjectId[])get("classinfo_control");
		return (LyObject)((vect == null) ? null : vect[i].getObject());
	}

	public void setClassinfo_control(LyObjectList classinfo_control)
	{
		set("classinfo_control", classinfo_control == null ? null : classinfo_control.toObjectIds());
	}

	public LyObjectId[] getClassinfo_marks_specificIds()
	{
		return (LyObjectId[])get("classinfo_marks_specific");
	}

	public void setClassinfo_marks_specific(LyObjectList classinfo_marks_specific)
	{
		set("classinfo_marks_specific", classinfo_marks_specific == null ? null : classinfo_marks_specific.toObjectIds());
	}

	public String getClassinfo_userdata()
	{
		return (String)get("classinfo_userdata");
	}

	public void setClassinfo_userdata(String classinfo_userdata)
	{
		set("classinfo_userdata", classinfo_userdata);
	}

	/**
	 * Stored as a Boolean, so null means that no value has been stored, which is distinct from
	 * false.
	 */
	public Boolean getClassinfo_abstract()
	{
		return (Boolean)get("classinfo_abstract");
	}

	public void setClassinfo_abstract(Boolean classinfo_abstract)
	{
		set("classinfo_abstract", classinfo_abstract);
	}

	public Boolean getClassinfo_virtual()
	{
		return (Boolean)get("classinfo_virtual");
	}

	public void setClassinfo_virtual(Boolean classinfo_virtual)
	{
		set("classinfo_virtual", classinfo_virtual);
	}

	public LyObjectId[] getClassinfo_labelsIds()
	{
		return (LyObjectId[])get("classinfo_labels");
	}

	public void setClassinfo_labels(LyObjectId[] classinfo_labels)
	{
		set("classinfo_labels", classinfo_labels);
	}

	public int getClassinfo_labelsCount()
	{
		LyObjectId[] vect = getClassinfo_labelsIds();
		return (vect == null) ? 0 : vect.length;
	}

	/**
	 * Resolves the i-th label id to its object; null when no label array is stored.
	 */
	public LyObject getClassinfo_labels(int i)
	{
		LyObjectId[] vect = (LyObjectId[])get("classinfo_labels");
		return (LyObject)((vect == null) ? null : vect[i].getObject());
	}

	public void setClassinfo_labels(LyObjectList classinfo_labels)
	{
		set("classinfo_labels", classinfo_labels == null ? null : classinfo_labels.toObjectIds());
	}

}
