/*
 * Typed view of a classbinding_cls object: filter, default flag, location and value. Its
 * constructor runs after Binding_cls's and replaces the class info with classbinding_cls.
 */
package eu.w4.ac.src.bindings;

import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Classbinding_cls extends Binding_cls
{
	public Classbinding_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("classbinding_cls");
	}

	public LyObjectId getClassbinding_filter()
	{
		return (LyObjectId)get("classbinding_filter");
	}

	/**
	 * Stores the filter object's id, or clears the field for null; the getters return the id, not
	 * the object.
	 */
	public void setClassbinding_filter(Filtre_cls v)
	{
		set("classbinding_filter", v == null ? null : v.getObjectId());
	}

	public Boolean getClassbinding_is_default()
	{
		return (Boolean)get("classbinding_is_default");
	}

	public void setClassbinding_is_default(Boolean v)
	{
		set("classbinding_is_default", v);
	}

	public LyObjectId getClassbinding_location()
	{
		return (LyObjectId)get("classbinding_location");
	}

	public void setClassbinding_location(LyObjectId v)
	{
		set("classbinding_location", v);
	}

	/**
	 * This overload takes the SQL location object and stores its id, so both setters leave an
	 * LyObjectId in the field.
	 */
	public void setClassbinding_location(Location_sql_cls v)
	{
		set("classbinding_location", v == null ? null : v.getObjectId());
	}

	public String getClassbinding_value()
	{
		return (String)get("classbinding_value");
	}

	public void setClassbinding_value(String v)
	{
		set("classbinding_value", v);
	}

	public LyObjectId getClassbinding_filterId()
	{
		return getClassbinding_filter();
	}
}
