package eu.w4.common.log;

import eu.w4.common.configuration.Configuration;

/**
 * Simple logger interface. {@link Logger} objects are build by
 * {@link LoggerFactory#getLogger(String)} method.
 * 
 * <b>Trace & Debug</b><br>
 * If you want to start logging in your project, good practice is to use :
 * <ul>
 * <li>debug method to log everything you need in your application</li>
 * <li>trace method to log everything finer than debug logs</li>
 * </ul>
 * Isn't it strange the aims of both levels are the same ? How differentiate
 * them?
 * <br>
 * Let's say trace method allow more details in logging and debug the 'natural'
 * level you would like to have in your logs. But it's not a strong rule, you
 * are the user of this API.
 * 
 * <br/><br/>
 * <b>Configuration :</b><br>
 * Configuration parameters are defined in {@link LogConfigurationParameter} class
 * 
 * 
 */
public interface Logger
{
    /**
     * Called by the factory to init the logger
     * 
     * @param configuration
     *            where find configuration
     * @param name
     *            logger name
     * @param level
     *            logger level
     */
    void init(Configuration configuration, String name, Level level);

    /**
     * Return logger name
     * 
     * @return logger name
     */
    String getName();

    /**
     * Return logger level
     * 
     * @return logger level
     */
    Level getLevel();

    /**
     * Modify logging level. This value will be used in all log methods, not
     * dynamically defining (and changing its value in consequence) wrapping
     * method like this (not thread safe) :
     * 
     * <pre>
     * if (logger.isTraceEnabled())
     * {
     *     logger.trace(String.format(&quot;I am going to fly into space with %s%% battery!&quot;, batteryProductedEnergy));
     * }
     * </pre>
     * 
     * The way to implement this method is keep logging level in a field which
     * is read by all log level check methods and friends.
     * 
     * @param level
     *            level to set
     */
    void setLevel(Level level);

    /**
     * Whether trace logging is enabled
     * 
     * @return true if logging is enabled
     */
    boolean isTraceEnabled();

    /**
     * Trace logging
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     */
    void trace(Object message);

    /**
     * Trace logging with exception
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     * @param throwable
     *            throwable, will be displayed using {@link Throwable#toString()},
     *            {@link Throwable#printStackTrace()} or any other way you define in logger.
     */
    void trace(Object message, Throwable throwable);

    /**
     * Whether debug logging is enabled
     * 
     * @return true if logging is enabled
     */
    boolean isDebugEnabled();

    /**
     * Debug logging
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     */
    void debug(Object message);

    /**
     * Debug logging with exception
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     * @param throwable
     *            throwable, will be displayed using {@link Throwable#toString()},
     *            {@link Throwable#printStackTrace()} or any other way you define in logger.
     */
    void debug(Object message, Throwable throwable);

    /**
     * Whether info logging is enabled
     * 
     * @return true if logging is enabled
     */
    boolean isInfoEnabled();

    /**
     * Info logging
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     */
    void info(Object message);

    /**
     * Info logging with exception
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     * @param throwable
     *            throwable, will be displayed using {@link Throwable#toString()},
     *            {@link Throwable#printStackTrace()} or any other way you define in logger.
     */
    void info(Object message, Throwable throwable);

    /**
     * Whether warning logging is enabled
     * 
     * @return true if logging is enabled
     */
    boolean isWarningEnabled();

    /**
     * Warning logging
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     */
    void warning(Object message);

    /**
     * Warning logging with exception
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     * @param throwable
     *            throwable, will be displayed using {@link Throwable#toString()},
     *            {@link Throwable#printStackTrace()} or any other way you define in logger.
     */
    void warning(Object message, Throwable throwable);

    /**
     * Whether error logging is enabled
     * 
     * @return true if logging is enabled
     */
    boolean isErrorEnabled();

    /**
     * Error logging
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     */
    void error(Object message);

    /**
     * Error logging with exception
     * 
     * @param message
     *            the message to log. The {@code toString} method of the object
     *            will be called by the logger
     * @param throwable
     *            throwable, will be displayed using {@link Throwable#toString()},
     *            {@link Throwable#printStackTrace()} or any other way you define in logger.
     */
    void error(Object message, Throwable throwable);
}
