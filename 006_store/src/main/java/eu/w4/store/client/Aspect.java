/*
 * Declares an aspect's accessors: its identifier, the identifiers of its parent aspects, a system
 * flag and the property definitions it carries, each readable and settable.
 */
package eu.w4.store.client;

import java.util.Collection;
import java.util.Set;

public interface Aspect extends StoreObject, LabelledObject {

	AspectIdentifier getIdentifier();

	void setIdentifier(AspectIdentifier identifier);

	Set<AspectIdentifier> getParentAspectIdentifiers();

	void setParentAspectIdentifiers(Set<AspectIdentifier> parentAspectIdentifiers);

	boolean isSystem();

	void setSystem(boolean system);

	Collection<PropertyDefinition> getPropertyDefinitions();

	void setPropertyDefinitions(Collection<PropertyDefinition> propertyDefinitions);

}
