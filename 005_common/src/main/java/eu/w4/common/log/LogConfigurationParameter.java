package eu.w4.common.log;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.common.configuration.ConfigurationParameterSingleValue;

import java.util.Arrays;
import java.util.List;

/**
 * Configuration parameters of the logging system. Used by
 * {@link LoggerFactory#getLogger(Configuration, String)} method to find the logger implementation
 * and its level.
 * <br/><br/>
 * Default configuration uses 'logs/' as default log directory and 'w4.log' as default file name.
 * Default and global parameters are used with the JDK logger implementation.
 * 
 */
public enum LogConfigurationParameter implements ConfigurationParameter
{
    /** Defines an alternate logger class which will be instantiated at run time */
    @ConfigurationParameterSingleValue
    LOGGER_CLASS_NAME("log.loggerClassName", new String[]
            { JdkLogger.class.getName() }),

    // base level and log files locations

    /** Defines default level, used when no level is defined inside configuration */
    @ConfigurationParameterSingleValue
    DEFAULT_LEVEL("log.level._default", new String[]
            { "info" }),

    /** Defines level, used for all loggers */
    @ConfigurationParameterSingleValue
    GLOBAL_LEVEL("log.level._global", new String[1]),

    // Default logger (ie. using Standard JDK Logger utilities) configuration

    /** JDK Logger default logging handler */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__DEFAULT_HANDLER("log.jdk.handler._default", new String[]
            { "console" }),

    /** JDK Logger default log directory */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__DEFAULT_DIRECTORY("log.jdk.directory._default", new String[]
            { "logs/" }),

    /** JDK Logger default logging file name */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__DEFAULT_FILE_NAME("log.jdk.file._default", new String[]
            { "w4.log" }),

    /** JDK Logger default first line formatter class name */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__DEFAULT_FIRST_LINE_FORMATTER_CLASS_NAME("log.jdk.firstLineFormatterClassName._default",
            new String[]
            { JdkLoggerDefaultFirstLineFormatter.class.getName() }),

    /** JDK Logger default logger formatter class name */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__DEFAULT_FORMATTER_CLASS_NAME("log.jdk.formatterClassName._default", new String[]
            { JdkLoggerDefaultFormatter.class.getName() }),

    // Global configuration, used by all loggers

    /** Global logger logging handler, used by all loggers */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__GLOBAL_HANDLER("log.jdk.handler._global", new String[1]),

    /** Global logger log directory */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__GLOBAL_DIRECTORY("log.jdk.directory._global", new String[1]),

    /** Global logger logging file name */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__GLOBAL_FILE_NAME("log.jdk.file._global", new String[1]),

    /** Global logger first line formatter class name */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__GLOBAL_FIRST_LINE_FORMATTER_CLASS_NAME("log.jdk.firstLineFormatterClassName._global",
            new String[1]),

    /** Global logger logger formatter class name */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__GLOBAL_FORMATTER_CLASS_NAME("log.jdk.formatterClassName._global", new String[1]),

    // Formatters specific configuration

    /** Default first line formatter line prefix */
    @ConfigurationParameterSingleValue
    JDK_LOGGER__DEFAULT_FIRST_LINE_FORMATTER__LINE_PREFIX("log.jdk.defaultFirstLineFormatter.linePrefix",
            new String[]
            { "<w4_log> " });

    /**
     * Prefix for per-logger level keys; the logger name is appended, e.g. name "test2.test3" gives
     * key "log.level.test2.test3". The "_default" and "_global" level keys share this prefix.
     */
    static final String LEVEL_PREFIX = "log.level.";

    /**
     * Key looked up in the configuration for this parameter.
     */
    private final String _key;

    /**
     * Default values. Global parameters hold a single null entry (new String[1]), so they have no
     * default and apply only when configured.
     */
    private final List<String> _values;

    LogConfigurationParameter(String key, String[] values)
    {
        _key = key;
        // Fixed-size list backed by the array: add and remove throw, while set writes through.
        // LoggerFactory reads entry 0 of LOGGER_CLASS_NAME as its fallback class name.
        _values = Arrays.asList(values);
    }

    /**
     * The key, used by configuration
     * 
     * @return key
     */
    public String getKey()
    {
        return _key;
    }

    /**
     * default value
     * 
     * @return default value
     */
    public List<String> getValues()
    {
        // The same list instance is returned to every caller, so setting an element changes the
        // default for this constant everywhere.
        return _values;
    }
}
