package eu.w4.store.client.configuration;

import eu.w4.common.configuration.ConfigurationKeyNotFoundException;
import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.common.util.ConversionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper class for configuration values
 */
public abstract class ConfigurationHelper
{
    /**
     * Forbid construction
     */
    private ConfigurationHelper()
    {
    }

    /**
     * <p>
     * Retrieves and, if necessary, converts a list of string values from a given parameter.
     * </p>
     * Method will (in order) for the given parameter (for a value) : <ul> <li>Check the custom
     * properties</li> <li>Retrieve value from the standard configuration</li> <li>Retrieve the
     * default value from the parameter definition</li> </ul>
     * 
     * @param configuration Custom properties
     * @param configurationParameter Parameter we are looking for a value
     * @return A list of String representing the values for the give parameter (extracted from the
     *         custom properties or the standard configuration). Null if no value is present for any
     *         of the location.
     * 
     * @throws ConfigurationException in the following cases : <ul> 
     *  <li>Not a String value (for every value of the list)</li>
     *  <li>Could not contact the 'Configurator' to retrieve the value</li>
     * </ul>
     */
    public static List<String> getStringValues(
            Map<ConfigurationParameter, String> configuration,
            ConfigurationParameter configurationParameter) throws ConfigurationException
    {
        if (configuration != null && configuration.containsKey(configurationParameter))
        {
            String value = configuration.get(configurationParameter);
            if (value == null)
            {
                return null;
            }
            else
            {
                String[] valuesAsArray = value.split(",");
                List<String> values = new ArrayList<String>();
                for (String v : valuesAsArray)
                {
                    if (v == null)
                    {
                        values.add(null);
                    }
                    else
                    {
                        values.add(v.trim());
                    }
                }
                return values;
            }
        }
        else
        {
            return StoreConfiguration.getValues(configurationParameter);
        }
    }

    /**
     * <p>
     * Retrieves and, if necessary, converts a String from a given parameter.
     * </p>
     * Method will (in order) for the given parameter (for a value) : <ul> <li>Check the custom
     * properties</li> <li>Retrieve value from the standard configuration</li> <li>Retrieve the
     * default value from the parameter definition</li> </ul>
     * 
     * @param configuration Custom properties
     * @param configurationParameter Parameter we are looking for a value
     * @return A String representing the value for the give parameter (extracted from the custom
     *         properties or the standard configuration). Null if no value is present for any of the
     *         location.
     * 
     * @throws ConfigurationException in the following cases : <ul> 
     *  <li>Not a String value (for every value of the list)</li>
     *  <li>Could not contact the 'Configurator' to retrieve the value</li>
     * </ul>
     */
    public static String getStringValue(
            Map<ConfigurationParameter, String> configuration,
            ConfigurationParameter configurationParameter) throws ConfigurationException
    {
        if (configuration != null && configuration.containsKey(configurationParameter))
        {
            return configuration.get(configurationParameter);
        }
        else
        {
            return StoreConfiguration.getValue(configurationParameter);
        }
    }

    /**
     * Retrieve the String value associated to the given key
     * 
     * @param parameters Parameters
     * @param key Key to retrieve
     * @return The String value
     * 
     * @throws ConfigurationException Can't retrieve the value for the key
     */
    public static String getStringValue(
            Map < ConfigurationParameter, String > parameters, String key) throws ConfigurationException,
            ConfigurationKeyNotFoundException
    {
        if (parameters != null)
        {
            for (Map.Entry < ConfigurationParameter, String > entry : parameters.entrySet())
            {
                ConfigurationParameter parameter = entry.getKey();
                if (parameter != null)
                {
                    String k = parameter.getKey();
                    if (key.equals(k))
                    {
                        return entry.getValue();
                    }
                }
                else if (key == null)
                {
                    return entry.getValue();
                }
            }

        }

        return StoreConfiguration.getValue(key);
    }

    /**
     * <p>
     * Retrieves and converts an int value from a given parameter.
     * </p>
     * Method will (in order) for the given parameter (for a value) : <ul> <li>Check the custom
     * properties</li> <li>Retrieve value from the standard configuration</li> <li>Retrieve the
     * default value from the parameter definition</li> </ul>
     * 
     * @param configuration Custom properties
     * @param configurationParameter Parameter we are looking for a value
     * @return An int representing the value for the give parameter (extracted from the custom
     *         properties or the standard configuration)
     * 
     * @throws ConfigurationException in the following cases : <ul> 
     *  <li>Not numeric value (string not parsable or not a valid int value)</li>
     *  <li>Could not contact the 'Configurator' to retrieve the value</li>
     * </ul>
     */
    public static int getIntValue(
            Map<ConfigurationParameter, String> configuration,
            ConfigurationParameter configurationParameter) throws ConfigurationException
    {
        String valueAsString = getStringValue(configuration, configurationParameter);
        if (valueAsString == null)
        {
            throw new ConversionException(
                    "[null] is not a valid int value for configuration parameter ["
                            + configurationParameter.name() + "]");
        }
        else
        {
            try
            {
                int value = Integer.parseInt(valueAsString);
                return value;
            }
            catch (NumberFormatException exception)
            {
                throw new ConversionException("Given value [" + valueAsString
                        + "] for parameter [" + configurationParameter.name() + "] (key ["
                        + configurationParameter.getKey() + "]) needs to be an int",
                        exception);
            }
        }
    }

    /**
     * <p>
     * Retrieves and converts a long value from a given parameter.
     * </p>
     * Method will (in order) for the given parameter (for a value) : <ul> <li>Check the custom
     * properties</li> <li>Retrieve value from the standard configuration</li> <li>Retrieve the
     * default value from the parameter definition</li> </ul>
     * 
     * @param configuration Custom properties
     * @param configurationParameter Parameter we are looking for a value
     * @return An long representing the value for the give parameter (extracted from the custom
     *         properties or the standard configuration)
     * 
     * @throws ConfigurationException in the following cases : <ul> 
     *  <li>Not numeric value (string not parsable or not a valid long value)</li>
     *  <li>Could not contact the 'Configurator' to retrieve the value</li>
     * </ul>
     */
    public static long getLongValue(
            Map<ConfigurationParameter, String> configuration,
            ConfigurationParameter configurationParameter) throws ConfigurationException
    {
        String valueAsString = getStringValue(configuration, configurationParameter);
        if (valueAsString == null)
        {
            throw new ConversionException(
                    "[null] is not a valid long value for configuration parameter ["
                            + configurationParameter.name() + "]");
        }
        else
        {
            try
            {
                long value = Long.parseLong(valueAsString);
                return value;
            }
            catch (NumberFormatException exception)
            {
                throw new ConversionException("Given value [" + valueAsString
                        + "] for parameter [" + configurationParameter.name() + "] (key ["
                        + configurationParameter.getKey() + "]) needs to be an long",
                        exception);
            }
        }
    }

    /**
     * <p>
     * Retrieves and converts a boolean value from a given parameter.
     * </p>
     * Method will (in order) for the given parameter (for a value) : <ul> <li>Check the custom
     * properties</li> <li>Retrieve value from the standard configuration</li> <li>Retrieve the
     * default value from the parameter definition</li> </ul>
     * 
     * @param configuration Custom properties
     * @param configurationParameter Parameter we are looking for a value
     * @return A boolean representing the value for the give parameter (extracted from the custom
     *         properties or the standard configuration)
     * 
     * @throws ConfigurationException in the following cases : <ul> 
     *  <li>Not boolean (string not parsable)</li>
     *  <li>Could not contact the 'Configurator' to retrieve the value</li>
     * </ul>
     */
    public static boolean getBooleanValue(
            Map<ConfigurationParameter, String> configuration,
            ConfigurationParameter configurationParameter) throws ConfigurationException
    {
        String valueAsString = getStringValue(configuration, configurationParameter);
        if (valueAsString == null)
        {
            throw new ConversionException(
                    "[null] is not a valid int value for configuration parameter ["
                            + configurationParameter.name() + "]");
        }
        else
        {
            if ("false".equalsIgnoreCase(valueAsString)
                    || "no".equalsIgnoreCase(valueAsString)
                    || "0".equalsIgnoreCase(valueAsString))
            {
                return false;
            }
            else if ("true".equalsIgnoreCase(valueAsString)
                    || "yes".equalsIgnoreCase(valueAsString)
                    || "1".equalsIgnoreCase(valueAsString))
            {
                return true;
            }
            else
            {
                throw new ConversionException("Given value [" + valueAsString
                        + "] for parameter [" + configurationParameter.name() + "] (key ["
                        + configurationParameter.getKey() + "]) needs to be a boolean value");
            }
        }
    }
}
