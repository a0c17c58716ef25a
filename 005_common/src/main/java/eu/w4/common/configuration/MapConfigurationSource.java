/*
 * Source over a Configuration's own parameters map; resetConfigurationSources adds it before any
 * loaded source, so these keys win for that Configuration.
 */
package eu.w4.common.configuration;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MapConfigurationSource implements ConfigurationSource
{
	private final Map<String, List<String>> _parameters;
	
	MapConfigurationSource(Map<String, List<String>> parameters)
	{
		_parameters = parameters;
	}

	@Override
	public boolean load(Configuration configuration)
	{
		return true;
	}
	
	@Override
	public Set<String> getKeys()
	{
		return Collections.unmodifiableSet(_parameters.keySet());
	}

	@Override
	public List<String> getValues(String key, List<String> defaultValues) throws ConfigurationKeyNotFoundException
	{
		// A key present with a null list still counts as found, so no later source or prefix is
		// tried.
		if (! _parameters.containsKey(key))
		{
			throw new ConfigurationKeyNotFoundException("Configuration key [" + key + "] was not found");
		}
		
		List<String> value = _parameters.get(key);
		if (value == null)
		{
			return null;
		}
		
		// A read-only view, so callers cannot change the stored list.
		return Collections.unmodifiableList(value);
	}
}
