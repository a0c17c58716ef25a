/*
 * Builds one shared Configuration when the class is first used and forwards every static lookup to
 * it. The static block runs on the first call to any method here, so that call pays for building
 * the configuration, and a failure while building it surfaces as an ExceptionInInitializerError.
 * ConfigurationHelper uses the parameter-based getValue and getValues when a custom map lacks the
 * parameter. Only the String-key overloads declare ConfigurationKeyNotFoundException.
 */
package eu.w4.store.client.configuration;

import eu.w4.common.configuration.Configuration;
import eu.w4.common.configuration.ConfigurationContextKey;
import eu.w4.common.configuration.ConfigurationKeyNotFoundException;
import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.store.ProductProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper class for the store library configuration
 */
public abstract class StoreConfiguration implements ConfigurationContextKey
{
    /** Configuration object */
    private static final Configuration _configuration;
    
    // ****************************************************************
    // Static block
    // ****************************************************************
    
    /**
     * Static block
     */
    static
    {
        // Context map handed to Configuration.createInstance, carrying the product identity.
        Map<String, String> context = new HashMap<String, String>();
        
        // Uses the product name with spaces removed.
        context.put("productName", 
                    ProductProperties.getNameNoSpace());
        
        // The version object is stored as its string form, since the map holds only strings.
        context.put("productVersion",
                    ProductProperties.getVersion().toString());
        
        // Runs once per class loader, and the final field is never reassigned afterwards.
        _configuration = Configuration.createInstance(null, context);
    }
    
    // ****************************************************************
    // Helpers
    // ****************************************************************
    
    /**
     * @see Configuration#getPrefixes()
     */
    public static Set<String> getPrefixes()
    {
        // The set comes straight from the shared configuration.
        return _configuration.getPrefixes();
    }
    
    /**
     * @see Configuration#getKeys()
     */
    public static Set<String> getKeys()
    {
        return _configuration.getKeys();
    }
    
    /**
     * @see Configuration#getValue(ConfigurationParameter)
     */
    public static String getValue(final ConfigurationParameter configurationParameter)
    {
        return _configuration.getValue(configurationParameter);
    }

    /**
     * @see Configuration#getValue(String)
     */
    public static String getValue(final String configurationKey) throws ConfigurationKeyNotFoundException
    {
        // Unlike the parameter overload, a plain key can be unknown, so this may throw
        // ConfigurationKeyNotFoundException.
        return _configuration.getValue(configurationKey);
    }

    /**
     * @see Configuration#getValues(ConfigurationParameter)
     */
    public static List<String> getValues(final ConfigurationParameter configurationParameter)
    {
        return _configuration.getValues(configurationParameter);
    }

    /**
     * @see Configuration#getValues(String)
     */
    public static List<String> getValues(final String configurationKey) throws ConfigurationKeyNotFoundException
    {
        // Multi-valued lookup by raw key, with the same not-found rule as getValue(String).
        return _configuration.getValues(configurationKey);
    }
}
