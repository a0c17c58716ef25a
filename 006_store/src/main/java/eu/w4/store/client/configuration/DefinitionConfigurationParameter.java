package eu.w4.store.client.configuration;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.common.configuration.ConfigurationParameterSingleValue;

import java.util.Arrays;
import java.util.List;

/**
 * List of parameters linked to the definition part of the client
 */
public enum DefinitionConfigurationParameter implements
        ConfigurationParameter
{
    /** Definition file where services are described */
    @ConfigurationParameterSingleValue
    DEFINITION_FILE("store.definitionFile", ""),
    ;

    /** Parameter key */
    private final String _key;

    /** Parameter values */
    private final List<String> _values;

    /**
     * Constructor
     * 
     * @param key Key for a {@link ConfigurationParameter}
     * @param defaultValues Default values
     */
    private DefinitionConfigurationParameter(String key, String... defaultValues)
    {
        _key = key;
        _values = Arrays.asList(defaultValues);
    }

    // ****************************************************************
    // ConfigurationParameter implementation
    // ****************************************************************

    /**
     * @see ConfigurationParameter#getKey()
     */
    public String getKey()
    {
        return _key;
    }

    /**
     * @see ConfigurationParameter#getValues()
     */
    public List<String> getValues()
    {
        return _values;
    }
}
