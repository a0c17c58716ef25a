/*
 * Stand-in (not the real store server): the items that the stand-in store server keeps in memory.
 */
package eu.w4.store.standin;

import eu.w4.store.client.AspectIdentifier;
import eu.w4.store.client.Item;
import eu.w4.store.client.PrivilegeAwareMap;
import eu.w4.store.client.Property;
import eu.w4.store.client.UserIdentifier;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StandInItem implements Item, Serializable
{
	private static final long serialVersionUID = 1L;

	private Long _id;

	private Long _parentItemId;

	private Long _previousVersionItemId;

	private Set<AspectIdentifier> _aspectIdentifiers = new HashSet<AspectIdentifier>();

	private UserIdentifier _creatorIdentifier;

	private UserIdentifier _offlinerIdentifier;

	private String _name;

	private String _version;

	private final Date _creationDate = new Date();

	private boolean _online;

	private boolean _canHaveChildren = true;

	private boolean _activeVersion = true;

	private PrivilegeAwareMap<String, Property<?>> _properties = new StandInPrivilegeAwareMap<String, Property<?>>(null);

	private PrivilegeAwareMap<String, Object> _propertyValues = new StandInPrivilegeAwareMap<String, Object>(null);

	private Map<String, Object> _internalProperties = new HashMap<String, Object>();

	private Map<Locale, String> _labels = new HashMap<Locale, String>();

	public Long getId()
	{
		return _id;
	}

	public void setId(long id)
	{
		_id = id;
	}

	public Set<AspectIdentifier> getAspectIdentifiers()
	{
		return _aspectIdentifiers;
	}

	public void setAspectIdentifiers(Set<AspectIdentifier> aspectIdentifiers)
	{
		_aspectIdentifiers = aspectIdentifiers;
	}

	public Long getParentItemId()
	{
		return _parentItemId;
	}

	public void setParentItemId(long id)
	{
		_parentItemId = id;
	}

	public Long getPreviousVersionItemId()
	{
		return _previousVersionItemId;
	}

	public void setPreviousVersionItemId(long id)
	{
		_previousVersionItemId = id;
	}

	public UserIdentifier getCreatorIdentifier()
	{
		return _creatorIdentifier;
	}

	public void setCreatorIdentifier(UserIdentifier creatorIdentifier)
	{
		_creatorIdentifier = creatorIdentifier;
	}

	public UserIdentifier getOfflinerIdentifier()
	{
		return _offlinerIdentifier;
	}

	public void setOfflinerIdentifier(UserIdentifier offlinerIdentifier)
	{
		_offlinerIdentifier = offlinerIdentifier;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getVersion()
	{
		return _version;
	}

	public void setVersion(String version)
	{
		_version = version;
	}

	/**
	 * Number before the first dot of the version ("2.5" gives 2).
	 */
	public long getVersionMajor()
	{
		return Long.parseLong(_version.split("\\.")[0]);
	}

	/**
	 * Number after the first dot of the version ("2.5" gives 5, "2" gives 0).
	 */
	public long getVersionMinor()
	{
		String[] parts = _version.split("\\.");
		return parts.length > 1 ? Long.parseLong(parts[1]) : 0;
	}

	public Date getCreationDate()
	{
		return _creationDate;
	}

	public boolean isOnline()
	{
		return _online;
	}

	public void setOnline(boolean online)
	{
		_online = online;
	}

	public boolean getCanHaveChildren()
	{
		return _canHaveChildren;
	}

	public void setCanHaveChildren(boolean canHaveChildren)
	{
		_canHaveChildren = canHaveChildren;
	}

	public boolean isActiveVersion()
	{
		return _activeVersion;
	}

	public void setActiveVersion(boolean activeVersion)
	{
		_activeVersion = activeVersion;
	}

	public PrivilegeAwareMap<String, Property<?>> getProperties()
	{
		return _properties;
	}

	public void setProperties(Map<String, Property<?>> properties)
	{
		_properties = new StandInPrivilegeAwareMap<String, Property<?>>(properties);
	}

	public PrivilegeAwareMap<String, Object> getPropertyValues()
	{
		return _propertyValues;
	}

	/**
	 * Sets the property values, and the item's properties of those names and values (no definition).
	 */
	public void setPropertyValues(Map<String, Object> propertyValues)
	{
		_propertyValues = new StandInPrivilegeAwareMap<String, Object>(propertyValues);
		Map<String, Property<?>> properties = new HashMap<String, Property<?>>();
		for (Map.Entry<String, Object> value : _propertyValues.entrySet())
		{
			properties.put(value.getKey(), new StandInProperty(value.getKey(), value.getValue()));
		}
		setProperties(properties);
	}

	/** A property of an item: its name and value. */
	public static class StandInProperty implements Property<Object>, Serializable
	{
		private static final long serialVersionUID = 1L;

		private String _name;

		private Object _value;

		private Map<String, Object> _internalProperties = new HashMap<String, Object>();

		public StandInProperty(String name, Object value)
		{
			_name = name;
			_value = value;
		}

		public String getName()
		{
			return _name;
		}

		public void setName(String name)
		{
			_name = name;
		}

		public eu.w4.store.client.PropertyDefinition getDefinition()
		{
			return null;
		}

		public Object getValue()
		{
			return _value;
		}

		public void setValue(Object value)
		{
			_value = value;
		}

		public Map<String, Object> getInternalProperties()
		{
			return _internalProperties;
		}

		public void setInternalProperties(Map<String, Object> internalProperties)
		{
			_internalProperties = internalProperties;
		}
	}

	public Map<String, Object> getInternalProperties()
	{
		return _internalProperties;
	}

	public void setInternalProperties(Map<String, Object> internalProperties)
	{
		_internalProperties = internalProperties;
	}

	public Map<Locale, String> getLabels()
	{
		return _labels;
	}

	public void setLabels(Map<Locale, String> labels)
	{
		_labels = labels;
	}
}
