/*
 * Describes a versioned store item placed in a tree, carrying labels, aspect identifiers, online
 * and active-version flags, and named properties held in privilege-aware maps. The parent and
 * previous version are linked by id only, not by object reference.
 */
package eu.w4.store.client;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface Item extends StoreObject, LabelledObject {

	/**
	 * Boxed, so it may be null, yet setId takes a primitive long and cannot set null back; the
	 * parent and previous-version ids follow the same split.
	 */
	public Long getId();

	public void setId(long id);

	public Set<AspectIdentifier> getAspectIdentifiers();

	public void setAspectIdentifiers(Set<AspectIdentifier> aspectIdentifiers);

	public Long getParentItemId();

	public void setParentItemId(long id);

	public Long getPreviousVersionItemId();

	public void setPreviousVersionItemId(long id);

	public UserIdentifier getCreatorIdentifier();

	public void setCreatorIdentifier(UserIdentifier creatorIdentifier);

	public UserIdentifier getOfflinerIdentifier();

	public void setOfflinerIdentifier(UserIdentifier offlinerIdentifier);

	public String getName();

	public void setName(String name);
	
	public String getVersion();

	public void setVersion(String version);

	public long getVersionMajor();

	public long getVersionMinor();

	public Date getCreationDate();

	public boolean isOnline();

	public void setOnline(boolean online);

	public boolean getCanHaveChildren();

	public void setCanHaveChildren(boolean canHaveChildren);

	public boolean isActiveVersion();

	public void setActiveVersion(boolean activeVersion);

	/**
	 * The getters return a PrivilegeAwareMap, while the setters accept any plain Map.
	 */
	public PrivilegeAwareMap<String, Property<?>> getProperties();

	public void setProperties(Map<String, Property<?>> properties);

	public PrivilegeAwareMap<String, Object> getPropertyValues();

	public void setPropertyValues(Map<String, Object> propertyValues);
}
