/*
 * Read-only view of what an object depends on: identifiers of users, groups, aspects and property
 * definitions, item ids, and three boxed flags.
 */
package eu.w4.store.client;

import java.util.Collection;

public interface Dependencies {

	Collection<UserIdentifier> getUserIdentifiers();

	Collection<GroupIdentifier> getGroupIdentifiers();

	Collection<AspectIdentifier> getAspectIdentifiers();

	Collection<PropertyDefinitionIdentifier> getPropertyDefinitionIdentifiers();

	Collection<Long> getItemIds();

	Boolean hasSomePrivilegeRules();

	Boolean hasSomePropertyDefinitions();

	Boolean hasSomeProperties();

}
