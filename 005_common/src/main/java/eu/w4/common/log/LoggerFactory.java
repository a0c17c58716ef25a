package eu.w4.common.log;

import eu.w4.common.configuration.CommonConfiguration;
import eu.w4.common.configuration.Configuration;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * To get a {@link Logger} you can use a factory, after calling its
 * {@link #getLogger(String)} method with an explicit name.
 * 
 * 
 */
public abstract class LoggerFactory
{
    private LoggerFactory()
    {
    }

    /**
     * Configurations are matched by reference, not equals, so two equal but distinct
     * configurations get separate loggers. Access is guarded by the synchronized static methods.
     */
    private static IdentityHashMap<Configuration, Map<String, Logger>> _loggers = new IdentityHashMap<Configuration, Map<String, Logger>>();

    /**
     * Create a logger with {@link CommonConfiguration#getUnderlyingConfiguration()} configuration.
     * 
     * @param name
     *            name, used by logger
     * @return logger
     */
    public synchronized static Logger getLogger(String name)
    {
        return getLogger(null, name);
    }

    /**
     * Gets a {@link Logger logger} named according to the parameter. If the
     * configuration is null, {@link CommonConfiguration#getUnderlyingConfiguration()}
     * will be used
     * 
     * @param configuration
     *            configuration we used (if null,
     *            {@link CommonConfiguration#getUnderlyingConfiguration()} is retrieved)
     * @param name
     *            name, will be used by logger, used to retrieve proper level
     * @return logger
     */
    public synchronized static Logger getLogger(Configuration configuration, String name)
    {
        final Configuration usedConfiguration;
        if (configuration == null)
        {
            usedConfiguration = CommonConfiguration.getUnderlyingConfiguration();
        }
        else
        {
            usedConfiguration = configuration;
        }

        // find and return logger if we already have created a logger for this
        // configuration / name binding
        Map<String, Logger> nameToLogger = _loggers.get(usedConfiguration);
        // Loggers are cached per configuration and name; a null name is a valid HashMap key.
        if (nameToLogger != null)
        {
            Logger logger = nameToLogger.get(name);
            if (logger != null)
            {
                return logger;
            }
        }
        else
        {
            // create and register the loggers map of this configuration
            nameToLogger = new HashMap<String, Logger>();
            // The map is registered before the logger is built. If creation later throws, the map
            // stays registered with no entry for this name.
            _loggers.put(usedConfiguration, nameToLogger);
        }

        Logger logger;
        try
        {
            String loggerClassName = usedConfiguration.getValue(LogConfigurationParameter.LOGGER_CLASS_NAME);

            Class<?> loggerClass = Class.forName(loggerClassName);

            // A class that does not implement Logger is replaced by the first default value, the
            // JdkLogger class name.
            if (!Logger.class.isAssignableFrom(loggerClass))
            {
                System.err.println(new StringBuilder().append("Logger class [") //
                        .append(loggerClass) //
                        .append("] does not implement [") //
                        .append(Logger.class) //
                        .append("], using default logger") //
                        .toString());
                List<String> values = LogConfigurationParameter.LOGGER_CLASS_NAME.getValues();
                loggerClassName = values.get(0);
                loggerClass = Class.forName(loggerClassName);
            }

            // Needs an accessible no-argument constructor. Any failure here, including an unknown
            // class name, falls back to JdkLogger.
            logger = (Logger) loggerClass.newInstance();
        }
        catch (Exception exception)
        {
            System.err.println("An error occurred during logger creation, using default one");
            exception.printStackTrace();

            logger = new JdkLogger();
        }

        String levelAsString = LogHelper.findConfigurationValue(usedConfiguration, //
                name, LogConfigurationParameter.LEVEL_PREFIX, //
                LogConfigurationParameter.GLOBAL_LEVEL, LogConfigurationParameter.DEFAULT_LEVEL);

        Level level;
        boolean levelWasNull;
        if (levelAsString == null)
        {
            // DEFAULT_LEVEL defaults to "info", so this is reached only when that default is also
            // unresolved.
            level = Level.INFO;
            levelWasNull = true;
        }
        else
        {
            // Matched case-insensitively, e.g. "debug" gives DEBUG. An unknown name throws
            // IllegalArgumentException out of this method, and no logger is cached.
            level = Enum.valueOf(Level.class, levelAsString.toUpperCase(Locale.ROOT));
            levelWasNull = false;
        }

        logger.init(usedConfiguration, name, level);

        // The warning is sent after init, so the logger already has its name and level. At INFO
        // level, warnings pass.
        if (levelWasNull)
        {
            logger.warning(new StringBuilder().append("Logger level was null, used [") //
                    .append(Level.INFO) //
                    .append("] as default level") //
                    .toString());
        }

        // Cached only after init, so later calls with the same configuration and name return this
        // instance.
        nameToLogger.put(name, logger);

        return logger;
    }
}
