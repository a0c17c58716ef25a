/*
 * Source backed by one static map shared by every instance: registerParameter stores a parameter's
 * key with its default values. As a default source class, it lets registered defaults be found by
 * their key in any Configuration.
 */
package eu.w4.common.configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationParameterConfigurationSource implements ConfigurationSource
{
	/**
	 * Plain HashMap without locking; registering the same key again replaces the earlier values.
	 */
	private static Map<String, List<String>> _parameters = new HashMap<String, List<String>>();
	
	public static void registerParameter(ConfigurationParameter configurationParameter)
	{
		_parameters.put(configurationParameter.getKey(), configurationParameter.getValues());
	}

	//*****************************************
	// Implements Configuration Source Interface
	//*****************************************
	@Override
	public boolean load(Configuration configuration)
	{
		return true;
	}
	
	@Override
	public Set<String> getKeys()
	{
		return _parameters.keySet();
	}

	@Override
	public List<String> getValues(String key, List<String> defaultSources) throws ConfigurationKeyNotFoundException
	{
		// The check uses containsKey, so a key registered with null values counts as found.
		if (! _parameters.containsKey(key))
		{
			throw new ConfigurationKeyNotFoundException("Configuration key [" + key + "] cannot be found in [" + ConfigurationParameterConfigurationSource.class + "]");
		}
		
		return _parameters.get(key);
	}

}
