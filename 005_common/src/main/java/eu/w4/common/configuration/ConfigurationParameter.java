package eu.w4.common.configuration;

import java.util.List;

/**
 * name() matches Enum.name(), so enum constants implement it without extra code.
 */
public interface ConfigurationParameter
{
	/**
	 * Getter of name.
	 * 
	 * @return Name of the parameter
	 */
	public abstract String name();
	
	/**
	 * Getter of key.
	 * 
	 * @return Configuration key of this parameter
	 */
	public abstract String getKey();
	
	/**
	 * Getter of default values.
	 * 
	 * @return Default values for this parameter
	 */
	public abstract List<String> getValues();
}
