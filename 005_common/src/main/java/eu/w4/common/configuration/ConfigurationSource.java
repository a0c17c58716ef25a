package eu.w4.common.configuration;

import java.util.List;
import java.util.Set;

/**
 * Implementations are created by reflection through a no-argument constructor on each reload; load
 * returning false drops the instance.
 */
public interface ConfigurationSource
{
	/**
	 * Loads this configuration source.
	 * 
	 * @param configuration Current configuration
	 * @return Indicates whether loading has been successful
	 */
	public boolean load(Configuration configuration);
	
	/**
	 * Getter of keys provided by this source.
	 * 
	 * @return A {@link Set} of {@link String} configuration keys
	 */
	public Set<String> getKeys();
	
	/**
	 * Getter of value.
	 * 
	 * @param key Key to search
	 * @param defaultSources Default value (may contain several elements)
	 * @return Values associated to the given key
	 * @throws ConfigurationKeyNotFoundException Thrown in case the given key cannot be found
	 */
	public List<String> getValues(String key, List<String> defaultSources) throws ConfigurationKeyNotFoundException;
}
