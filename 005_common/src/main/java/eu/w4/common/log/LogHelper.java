package eu.w4.common.log;

import eu.w4.common.configuration.Configuration;
import eu.w4.common.configuration.ConfigurationKeyNotFoundException;
import eu.w4.common.configuration.ConfigurationParameter;

/**
 * Common log helper methods
 * 
 */
abstract class LogHelper
{
    /**
     * Private constructor on an abstract class: only the static methods are used, never an
     * instance.
     */
    private LogHelper()
    {
    }

    /**
     * Return the value of a specific configuration parameter.
     * <br>
     * Loggers can be defined by their package or class name, with value
     * inheritance. First, we look for a global value, which is the first
     * configuration parameter check (see {@code globalParameter}). If we did
     * not find such a parameter, we then check the name and its parent names,
     * from the most specific to the least specific.
     * <br>
     * Parameters inheritance behaviour is shown in example below, with prefix
     * {@code w4.configuration.param.} and default value p99 :
     * <br>
     * <br>
     * <b>Configuration :</b><br>
     * 
     * <pre>
     * w4.configuration.param.test1 = p1
     * w4.configuration.param.test2.test3 = p2
     * w4.configuration.param.test2.test3.test4 = p3
     * </pre>
     * 
     * <b>Loggers names and corresponding parameter values :</b><br>
     * 
     * <pre>
     * toto.tata     -> p99 (use default parameter (ie. {@code defaultParameter}))
     * test1.aaa     -> p1
     * test2         -> p99
     * test2.test3   -> p2
     * test2.test3.x -> p2
     * test2.test3.test4 -> p3
     * </pre>
     * 
     * @param configuration
     *            configuration, where retrieve parameter
     * @param name
     *            name of value
     * @param prefix
     *            parameter prefix, concatenated with name to build value key
     * @param globalParameter
     *            global parameter
     * @param defaultParameter
     *            default parameter
     * @return value or null if no value found and no default / global
     *         parameters are defined
     */
    static String findConfigurationValue(Configuration configuration, String name, String prefix,
            ConfigurationParameter globalParameter, ConfigurationParameter defaultParameter)
    {
        // A configured global value overrides every per-name key and the default.
        String value = configuration.getValue(globalParameter);
        if (value == null)
        {
            if (name != null)
            {
                // The dot is escaped because split takes a regex. An empty name gives one empty
                // element, so only the bare prefix is tried.
                String[] tmp = name.split("\\.");
                // Tries the longest name first, then drops one segment at a time. For name "a.b.c"
                // and prefix "log.level." the keys are "log.level.a.b.c", then "log.level.a.b",
                // then "log.level.a".
                for (int i = tmp.length; i > 0; i--)
                {
                    StringBuilder suffix = new StringBuilder();
                    for (int j = 0; j < i; j++)
                    {
                        suffix.append(tmp[j]);
                        suffix.append(".");
                    }
                    // Drops the trailing dot added after the last segment.
                    suffix.setLength(suffix.length() - 1);

                    try
                    {
                        // An absent key throws and the loop moves to the parent name. A key that
                        // exists stops the search even when its value is null; the default is then
                        // used.
                        value = configuration.getValue(prefix + suffix);
                        // most specific key found
                        break;
                    }
                    catch (ConfigurationKeyNotFoundException e)
                    {
                        // try the parent name
                    }
                }
            }

            if (value == null)
            {
                // Reached when there is no global value and no name key has a non-null value.
                value = configuration.getValue(defaultParameter);
            }
        }

        return value;
    }
}
