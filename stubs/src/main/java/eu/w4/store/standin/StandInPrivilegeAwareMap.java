/*
 * Stand-in (not the real store server): the PrivilegeAwareMap that the stand-in store server's items carry.
 */
package eu.w4.store.standin;

import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.PrivilegeAwareMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Map whose restricted keys may not be read by the caller.
 */
public class StandInPrivilegeAwareMap<K, V> extends HashMap<K, V> implements PrivilegeAwareMap<K, V>
{
	private static final long serialVersionUID = 1L;

	private final Set<K> _restrictedKeys = new HashSet<K>();

	public StandInPrivilegeAwareMap(Map<K, V> values)
	{
		if (values != null)
		{
			putAll(values);
		}
	}

	public void addAccessRestrictedKey(K key)
	{
		_restrictedKeys.add(key);
	}

	public void checkHasPrivilege(K key) throws InsufficientPrivilegeException
	{
		if (!hasPrivilege(key))
		{
			throw new InsufficientPrivilegeException("Access to [" + key + "] is restricted");
		}
	}

	public boolean hasPrivilege(K key)
	{
		return !_restrictedKeys.contains(key);
	}
}
