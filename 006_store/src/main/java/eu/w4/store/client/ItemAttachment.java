/*
 * Selects which parts of an item an attachment carries: either all properties or a named set of
 * them, plus a separate flag for binary property values.
 */
package eu.w4.store.client;

import java.util.Set;

public interface ItemAttachment extends Attachment {
	
	public boolean areAllPropertiesAttached();
	
	public void setAllPropertiesAttached(boolean allPropertiesAttached);
	
	public Set<String> getAttachedPropertyNames();
	
	public void addAttachedPropertyName(String attachedPropertyName);
	
	public boolean removeAttachedPropertyName(String attachedPropertyName);
	
	public boolean areBinaryPropertyValuesAttached();
	
	public void setBinaryPropertyValuesAttached(boolean binaryPropertyValuesAttached);
	
}
