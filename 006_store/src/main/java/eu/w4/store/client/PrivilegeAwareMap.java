/*
 * A Map whose keys can be marked access-restricted, with a throwing check and a boolean test per
 * key.
 */
package eu.w4.store.client;

import java.util.Map;

public interface PrivilegeAwareMap<K, V> extends Map<K, V> {

	public void addAccessRestrictedKey(K key);
	
	public void checkHasPrivilege(K key) throws InsufficientPrivilegeException;
	
	public boolean hasPrivilege(K key);
	
}
