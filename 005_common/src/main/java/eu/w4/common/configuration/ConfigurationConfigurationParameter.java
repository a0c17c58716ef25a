package eu.w4.common.configuration;

import java.util.Arrays;
import java.util.List;

/**
 * Parameters that drive loading itself. The order of SOURCE_CLASS_NAMES is lookup priority: system
 * properties, then properties files, then registered parameter defaults.
 */
public enum ConfigurationConfigurationParameter implements ConfigurationParameter
{
	/** Prefixes that can complement configuration keys */
	@ConfigurationParameterListValue
	PREFIXES("prefixes", new String[] {""}),
	
	/** List of Configuration Source class names to use */
	@ConfigurationParameterListValue
	SOURCE_CLASS_NAMES("configuration.sourceClassNames", new String[] {EnvConfigurationSource.class.getName(), PropertiesConfigurationSource.class.getName(), ConfigurationParameterConfigurationSource.class.getName()}),
	
	/** List of properties file names to search in the lookup directories */
	@ConfigurationParameterListValue
	PROPERTIES_SOURCE__FILE_NAMES("configuration.propertiesSource.fileNames", new String[] {"w4.properties"}),
	
	/** List of directories to browse for properties files */
	@ConfigurationParameterListValue
	PROPERTIES_SOURCE__LOOKUP_DIRECTORIES("configuration.propertiesSource.lookupDirectories", new String[] {"conf", "."}),
	
	/** Default properties file name suffix */
	@ConfigurationParameterSingleValue
	PROPERTIES_SOURCE__DEFAULT_FILE_NAME_SUFFIX("configuration.propertiesSource.defaultFileNameSuffix", new String[] {".default"});

	private String _key;
	private List<String> _values;
	
	ConfigurationConfigurationParameter(String key, String[] values)
	{
		_key = key;
		
		// Arrays.asList gives fixed-size lists backed by the arrays.
		_values = Arrays.asList(values);
	}
	
	public String getKey()
	{
		return _key;
	}
	
	public List<String> getValues()
	{
		return _values;
	}
}
