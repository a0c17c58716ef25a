/*
 * Extends Attachment with a choice of which property definitions to attach: either a flag covering
 * all of them, or a set of identifiers built up through add and remove calls.
 */
package eu.w4.store.client;

import java.util.Set;

public interface AspectAttachment extends Attachment {

	boolean areAllPropertyDefinitionsAttached();

	void setAllPropertyDefinitionsAttached(boolean allPropertyDefinitionsAttached);

	Set<PropertyDefinitionIdentifier> getAttachedPropertyDefinitionIdentifiers();

	void addAttachedPropertyDefinitionIdentifier(PropertyDefinitionIdentifier propertyDefinitionIdentifier);

	boolean removeAttachedPropertyDefinitionIdentifier(PropertyDefinitionIdentifier propertyDefinitionIdentifier);

}
