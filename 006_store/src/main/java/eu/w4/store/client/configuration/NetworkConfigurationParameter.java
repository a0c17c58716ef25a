package eu.w4.store.client.configuration;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.common.configuration.ConfigurationParameterSingleValue;

import java.util.Arrays;
import java.util.List;

/**
 * List of parameters linked to the network part of the client
 */
public enum NetworkConfigurationParameter implements ConfigurationParameter
{
    // ****************************************************************
    // General network parameters
    // ****************************************************************

    /** Type of communication used by the client (local, rmi or http) */
    @ConfigurationParameterSingleValue
    COMMUNICATION_MODE( "network.communicationMode", 
                        NetworkConfigurationValues.COMMUNICATION_MODE__RMI),
    
    // ****************************************************************
    // RMI parameters
    // ****************************************************************
    
    // ---- [Registry definition] ----
    
    /** Host where the registry can be found */
    @ConfigurationParameterSingleValue
    RMI__REGISTRY_HOST( "network.rmi.registryHost", "localhost"),
    
    /** Port where the registry can be found */
    @ConfigurationParameterSingleValue
    RMI__REGISTRY_PORT( "network.rmi.registryPort", "7607"),
    
    /** Does the client wants to use a remote class loader to download
     * classes which are not in its classpath ?
     */
    @ConfigurationParameterSingleValue
    RMI__USE_REMOTE_CLASS_LOADER( "network.rmi.useRemoteClassLoader", "true"),
    
    // ****************************************************************
    // HTTP parameters
    // ****************************************************************
    
    /** Sub-protocol to use with HTTP */
    @ConfigurationParameterSingleValue
    HTTP__SUB_PROTOCOL( "network.http.subProtocol",
            NetworkConfigurationValues.HTTP_SUB_PROTOCOL__MULTIPLE_CALLS),
    
    /** URL of the web service */
    @ConfigurationParameterSingleValue
    HTTP__SERVICE_URL( "network.http.serviceUrl", (String) null),
    
    /**
     * The reading buffer size used with the remote input streams (in bytes)
     */
    @ConfigurationParameterSingleValue
    HTTP__READING_BUFFER_SIZE("network.http.readingBufferSize", "10240"),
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
    private NetworkConfigurationParameter(String key,
            String... defaultValues)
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
