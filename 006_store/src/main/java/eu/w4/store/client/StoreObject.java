/*
 * Base of the store types, each carrying a map of internal properties keyed by name.
 */
package eu.w4.store.client;

import java.util.Map;

public interface StoreObject {

	public Map<String, Object> getInternalProperties();

	public void setInternalProperties(Map<String, Object> internalProperties);

}
