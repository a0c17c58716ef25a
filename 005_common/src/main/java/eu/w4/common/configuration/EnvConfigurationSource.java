/*
 * Source over JVM system properties, read at each call, so load has nothing to prepare. A value is
 * split on commas into trimmed items, e.g. " a, b ,c" gives [a, b, c]; StringTokenizer skips empty
 * items between separators.
 */
package eu.w4.common.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class EnvConfigurationSource implements ConfigurationSource
{
	public static final String VALUES_SEPARATOR = ",";
	
	@Override
	public boolean load(Configuration configuration)
	{
		return true;
	}
	
	@Override
	public Set<String> getKeys()
	{
		// System properties may hold non-String keys, so each one is converted with toString.
		Set<Object> keys = System.getProperties().keySet();
		
		Set<String> result = new HashSet<String>();
		for (Object key : keys)
		{
			result.add(key == null ? null : key.toString());
		}
		
		return Collections.unmodifiableSet(result);
	}

	@Override
	public List<String> getValues(String key, List<String> defaultValues) throws ConfigurationKeyNotFoundException
	{
		// A missing property throws, which makes Configuration try the next source or prefix.
		String value = System.getProperty(key);
		if (value == null)
		{
			throw new ConfigurationKeyNotFoundException("Configuration key [" + key + "] was not found");
		}
		
		List<String> values = new ArrayList<String>();
		
		StringTokenizer st = new StringTokenizer(value, VALUES_SEPARATOR);
		while (st.hasMoreTokens()) 
		{
			String token = st.nextToken();
			
			values.add(token.trim());
		}
		
		return values;
	}
}
