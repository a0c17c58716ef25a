/*
 * Static facade over the one shared common Configuration, built in Configuration's static
 * initializer with product name, version and the working directory in its context. Each method
 * forwards to that instance, so the first call triggers its lazy load and runs under its lock.
 */
package eu.w4.common.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CommonConfiguration implements ConfigurationContextKey
{
	private static final Configuration _configuration = Configuration.getCommonConfiguration();
	
	public static Configuration getUnderlyingConfiguration()
	{
		return _configuration;
	}
	
	//******************************
	// Methods based on Configuration API  
	//******************************
	
	public static Configuration expand(Map<String, List<String>> parameters)
	{
		// The child asks this shared parent first, so the given parameters only apply to keys the
		// parent cannot find.
		return _configuration.expand(parameters);
	}
	
	public static Map<String, String> getContext()
	{
		return _configuration.getContext();
	}
	
	public static Set<String> getPrefixes()
	{
		return _configuration.getPrefixes();
	}
	
	public static Set<String> getKeys()
	{
		return _configuration.getKeys();
	}
	
	/**
	 * Falls back to the parameter's default values and returns null when nothing is found; the
	 * string-key overload throws ConfigurationKeyNotFoundException instead.
	 */
	public static String getValue(ConfigurationParameter configurationParameter)
	{
		return _configuration.getValue(configurationParameter);
	}

	public static String getValue(String configurationKey) throws ConfigurationKeyNotFoundException
	{
		return _configuration.getValue(configurationKey);
	}

	public static List<String> getValues(ConfigurationParameter configurationParameter)
	{
		return _configuration.getValues(configurationParameter);
	}

	public static List<String> getValues(String configurationKey) throws ConfigurationKeyNotFoundException
	{
		return _configuration.getValues(configurationKey);
	}
}
