/*
 * Stand-in (not the real store server): the dependencies of a user that the stand-in store server's user
 * service reports, the items the user created (the stand-in keeps no groups, aspects, property definitions or
 * privilege rules).
 */
package eu.w4.store.standin;

import eu.w4.store.client.AspectIdentifier;
import eu.w4.store.client.Dependencies;
import eu.w4.store.client.GroupIdentifier;
import eu.w4.store.client.PropertyDefinitionIdentifier;
import eu.w4.store.client.UserIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class StandInDependencies implements Dependencies, Serializable
{
	private static final long serialVersionUID = 1L;

	private final Collection<Long> _itemIds;

	public StandInDependencies(Collection<Long> itemIds)
	{
		_itemIds = new ArrayList<Long>(itemIds);
	}

	public Collection<UserIdentifier> getUserIdentifiers()
	{
		return Collections.emptyList();
	}

	public Collection<GroupIdentifier> getGroupIdentifiers()
	{
		return Collections.emptyList();
	}

	public Collection<AspectIdentifier> getAspectIdentifiers()
	{
		return Collections.emptyList();
	}

	public Collection<PropertyDefinitionIdentifier> getPropertyDefinitionIdentifiers()
	{
		return Collections.emptyList();
	}

	public Collection<Long> getItemIds()
	{
		return _itemIds;
	}

	public Boolean hasSomePrivilegeRules()
	{
		return Boolean.FALSE;
	}

	public Boolean hasSomePropertyDefinitions()
	{
		return Boolean.FALSE;
	}

	public Boolean hasSomeProperties()
	{
		return Boolean.FALSE;
	}
}
