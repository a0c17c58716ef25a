package eu.w4.common.log;

import eu.w4.common.ProductProperties;
import eu.w4.common.configuration.Configuration;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * JdkLogger.java
 * <p/>
 * A logger implementation based on java.util.logging.Logger which uses a console or file handler.
 *
 */
public class JdkLogger implements Logger {

    /** value to use for console logging */
    public static final String CONFIGURATION_VALUE__HANDLER__CONSOLE = "console";

    /** value to use for file logging */
    public static final String CONFIGURATION_VALUE__HANDLER__FILE = "file";

    /** configuration parameter name prefixes used by the logger */
    static final String CONFIGURATION_KEY__PREFIX = "log.jdk.";
    /**
     * Each key is built from the common prefix. For example, this one is "log.jdk.handler.".
     */
    static final String CONFIGURATION_KEY__HANDLER_PREFIX = CONFIGURATION_KEY__PREFIX + "handler.";
    static final String CONFIGURATION_KEY__DIRECTORY_PREFIX = CONFIGURATION_KEY__PREFIX + "directory.";
    public static final String CONFIGURATION_KEY__FILE_NAME_PREFIX = CONFIGURATION_KEY__PREFIX + "file.";
    static final String CONFIGURATION_KEY__FIRST_LINE_FORMATTER_CLASS_NAME_PREFIX = CONFIGURATION_KEY__PREFIX + "firstLineFormatterClassName.";
    static final String CONFIGURATION_KEY__FORMATTER_CLASS_NAME_PREFIX = CONFIGURATION_KEY__PREFIX + "formatterClassName.";

    /** log call level */
    private static final int CALL_LEVEL = 3;

    /** unknown line in class */
    private static final int UNKNOWN_LINE_NUMBER = -1;

    /** unknown file name */
    private static final String ANONYMOUS_FILE_NAME = "---";

    /** unknown class name */
    private static final String UNKNOWN_CLASS_NAME = "unknown";

    /** unknown method name */
    private static final String UNKNOWN_METHOD_NAME = "unknown";

    /** remember which log handlers have been initialized so we know if the first-line formatter must be used or not */
    private static Set<String> _initializedHandlers = new HashSet<String>();

    /** file handlers cache */
    private static Map<String, JdkLoggerFileHandler> _fileHandlers = new HashMap<String, JdkLoggerFileHandler>();

    /** the console handler */
    private static Handler _consoleHandler = new JdkLoggerConsoleHandler();

    /** the name of the logger */
    private String _name;

    /** code of the logger's current handler */
    private String _handlerCode;

    /** JDK logger */
    private java.util.logging.Logger _logger;

    /** first-line formatter */
    private Formatter _firstLineFormatter;

    /** formatter */
    private Formatter _formatter;

    /**
     * Initializes the logger.
     *
     * @param configuration configuration
     * @param name          logger name
     * @param level         minimum level to log
     */
    public void init(Configuration configuration, String name, Level level) {
        // This method's code uses the following steps:
        //  * initialize stuff
        //  * guess the handler to use (which by default is the console handler since file handler creation may have failed, which can occur if the log directory can't be created for some reason).
        //  * if file logging needed, see if it could work. If yes, remove previous handlers and set the new one
        //  * guess first-line formatter
        //  * guess formatter

        // note: we're not enclosing this with try/catch since we want them to be thrown

        // parameters must be defined!
        if (configuration == null) {
            // All three parameters are required. A null throws before any state of this logger
            // changes.
            throw new NullPointerException("Parameter [configuration] cannot be null");
        }
        if (name == null) {
            throw new NullPointerException("Parameter [name] cannot be null");
        }
        if (level == null) {
            throw new NullPointerException("Parameter [level] cannot be null");
        }

        // initialization
        _name = name;
        // The JDK returns one shared logger per name, so JdkLogger instances with the same name
        // share its handlers and level.
        _logger = java.util.logging.Logger.getLogger(name);

        // avoid having 2 loggers
        _logger.setUseParentHandlers(false);

        // set level
        _logger.setLevel(getJdkLevel(level));

        // the default formatters until the configured ones are loaded: an error met before then
        // (a log directory that can't be made, an unknown formatter) is logged with them
        _firstLineFormatter = new JdkLoggerDefaultFirstLineFormatter();
        _formatter = new JdkLoggerDefaultFormatter();

        // start with the console
        _handlerCode = "?console?";
        // The console is installed before reading the configuration, so the logger already has a
        // handler if init ends early.
        createConsoleHandler();

        // check if file based logging must be used
        String handlerType = LogHelper.findConfigurationValue(configuration, name, CONFIGURATION_KEY__HANDLER_PREFIX, LogConfigurationParameter.JDK_LOGGER__GLOBAL_HANDLER, LogConfigurationParameter.JDK_LOGGER__DEFAULT_HANDLER);
        // Only "file", in any case, selects file logging. Any other value, including null, keeps
        // the console.
        if (CONFIGURATION_VALUE__HANDLER__FILE.equalsIgnoreCase(handlerType)) {
            // directories
            String directoryPath = LogHelper.findConfigurationValue(configuration, name, CONFIGURATION_KEY__DIRECTORY_PREFIX, LogConfigurationParameter.JDK_LOGGER__GLOBAL_DIRECTORY, LogConfigurationParameter.JDK_LOGGER__DEFAULT_DIRECTORY);
            // the startup directory
            String startupPath = System.getProperty("user.dir");
            File startupDirectory = new File(startupPath);
            // the log directory
            File directory = new File(directoryPath);
            if (!directory.isAbsolute()) {
                // A relative directory is resolved against user.dir. For example, "logs" started
                // from /opt/app gives /opt/app/logs.
                directory = new File(startupDirectory.getAbsolutePath() + "/" + directoryPath);
            }

            // create the log directory if needed
            if (!directory.exists()) {
                // If the directory cannot be created, the logger stays on the console with the
                // default formatters and init ends here.
                if (!directory.mkdirs()) {
                    createConsoleHandler();
                    // log
                    error("Failed to create file handler for logger, given log directory [" + directory.getAbsolutePath() + "] creation failed");
                    return;
                }
            } else if (directory.isFile()) {
                // fall back to the console
                createConsoleHandler();
                // log
                error("Failed to create file handler for logger, given directory [" + directory.getAbsolutePath() + "] for logs already exists as a file");
                return;
            }

            // file name
            String fileName = LogHelper.findConfigurationValue(configuration, name, CONFIGURATION_KEY__FILE_NAME_PREFIX, LogConfigurationParameter.JDK_LOGGER__GLOBAL_FILE_NAME, LogConfigurationParameter.JDK_LOGGER__DEFAULT_FILE_NAME);
            // This full path is both the cache key and the handler code. Loggers that resolve to
            // the same file share one handler and write one first line.
            String fullFileName = directory.getAbsolutePath() + "/" + fileName;

            // try to get (or create it) the file handler
            synchronized(_fileHandlers) {
                JdkLoggerFileHandler fileHandler = _fileHandlers.get(fullFileName);
                if (fileHandler == null) {
                    fileHandler = new JdkLoggerFileHandler(fullFileName);
                    _fileHandlers.put(fullFileName, fileHandler);
                }

                // clear the current handlers and add the new one
                clearHandlers();
                _logger.addHandler(fileHandler);
                // The first-line bookkeeping in log() is keyed by the file path from now on, not
                // by "?console?".
                _handlerCode = fullFileName;
            }
        } else {
            // console
            createConsoleHandler();
        }

        // note: these can not be overridden at execution time
        String firstLineFormatterClassName = LogHelper.findConfigurationValue(configuration, name, CONFIGURATION_KEY__FIRST_LINE_FORMATTER_CLASS_NAME_PREFIX, LogConfigurationParameter.JDK_LOGGER__GLOBAL_FIRST_LINE_FORMATTER_CLASS_NAME, LogConfigurationParameter.JDK_LOGGER__DEFAULT_FIRST_LINE_FORMATTER_CLASS_NAME);
        // check if a custom first line formatter is configured
        if (firstLineFormatterClassName == null) {
            // default
            _firstLineFormatter = new JdkLoggerDefaultFirstLineFormatter();
        } else {
            // custom
            _firstLineFormatter = loadClassFromName(firstLineFormatterClassName, Formatter.class, "first line formatter");
            // loadClassFromName has already switched to the console and reported the cause.
            if (_firstLineFormatter == null) {
                System.err.println("Unknown first line formatter");
                return;
            }
        }

        // get the formatter class name
        String formatterClassName = LogHelper.findConfigurationValue(configuration, name, CONFIGURATION_KEY__FORMATTER_CLASS_NAME_PREFIX, LogConfigurationParameter.JDK_LOGGER__GLOBAL_FORMATTER_CLASS_NAME, LogConfigurationParameter.JDK_LOGGER__DEFAULT_FORMATTER_CLASS_NAME);
        if (formatterClassName == null) {
            // default
            _formatter = new JdkLoggerDefaultFormatter();
        } else {
            _formatter = loadClassFromName(formatterClassName, Formatter.class, "formatter");
            // As for the first-line formatter, the console is already in place and the error has
            // been reported.
            if (_formatter == null) {
                System.err.println("Unknown formatter");
                return;
            }
        }
    }

    /**
     * @see Logger#getName()
     */
    public String getName() {
        return _name;
    }

    /**
     * @see Logger#getLevel()
     */
    public Level getLevel() {
        // Derived from the JDK logger's level, so it reflects only levels that getW4Level can map.
        return getW4Level();
    }

    /**
     * @see Logger#setLevel(eu.w4.common.log.Level)
     */
    public void setLevel(Level level) {
        java.util.logging.Level jdkLevel = getJdkLevel(level);
        _logger.setLevel(jdkLevel);
    }

    /**
     * @see Logger#isTraceEnabled()
     */
    public boolean isTraceEnabled() {
        Level level = getLevel();
        // Enum compareTo uses declaration order. This is true when the current level is declared
        // at or before TRACE in Level.
        if (Level.TRACE.compareTo(level) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * @see Logger#trace(Object)
     */
    public void trace(Object message) {
        log(Level.TRACE, message, null);
    }

    /**
     * @see Logger#trace(Object, Throwable)
     */
    public void trace(Object message, Throwable throwable) {
        log(Level.TRACE, message, throwable);
    }

    /**
     * @see Logger#isDebugEnabled()
     */
    public boolean isDebugEnabled() {
        Level level = getLevel();
        if (Level.DEBUG.compareTo(level) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * @see Logger#debug(Object)
     */
    public void debug(Object message) {
        log(Level.DEBUG, message, null);
    }

    /**
     * @see Logger#debug(Object, Throwable)
     */
    public void debug(Object message, Throwable throwable) {
        log(Level.DEBUG, message, throwable);
    }

    /**
     * @see Logger#isInfoEnabled()
     */
    public boolean isInfoEnabled() {
        Level level = getLevel();
        if (Level.INFO.compareTo(level) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * @see Logger#info(Object)
     */
    public void info(Object message) {
        log(Level.INFO, message, null);
    }

    /**
     * @see Logger#info(Object, Throwable)
     */
    public void info(Object message, Throwable throwable) {
        log(Level.INFO, message, throwable);
    }

    /**
     * @see Logger#isWarningEnabled()
     */
    public boolean isWarningEnabled() {
        Level level = getLevel();
        if (Level.WARNING.compareTo(level) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * @see Logger#warning(Object)
     */
    public void warning(Object message) {
        log(Level.WARNING, message, null);
    }

    /**
     * @see Logger#warning(Object, Throwable)
     */
    public void warning(Object message, Throwable throwable) {
        log(Level.WARNING, message, throwable);
    }

    /**
     * @see Logger#isErrorEnabled()
     */
    public boolean isErrorEnabled() {
        Level level = getLevel();
        if (Level.ERROR.compareTo(level) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * @see Logger#error(Object)
     */
    public void error(Object message) {
        log(Level.ERROR, message, null);
    }

    /**
     * @see Logger#error(Object, Throwable)
     */
    public void error(Object message, Throwable throwable) {
        log(Level.ERROR, message, throwable);
    }

    /**
     * Creates a new dummy log record to be used with the first-line formatter only.
     *
     * @return the log record
     */
    protected LogRecord getFirstLineLogRecord() {
        // The only content of the first line is the product's full version, at INFO.
        LogRecord firstLineRecord = new LogRecord(java.util.logging.Level.INFO, ProductProperties.getFullVersion());
        return firstLineRecord;
    }

    /**
     * removes handlers from the logger.
     */
    private void clearHandlers() {
        // getHandlers returns an array, so removing handlers during the loop does not disturb it.
        for (Handler handler : _logger.getHandlers()) {
            _logger.removeHandler(handler);
        }
    }

    /**
     * adds the console handler as the logger's handler, after removing all handlers previously set
     */
    private void createConsoleHandler() {
        // Clearing first means the shared console handler is never attached to this logger twice.
        clearHandlers();
        _logger.addHandler(_consoleHandler);
    }

    /**
     * returns an instance of the parameter class.
     *
     * @param clazz class to instantiate
     * @return the instance
     * @throws InstantiationException  instantiation problem
     * @throws IllegalAccessException  access problem
     */
    private <T> T createInstance(Class<?> clazz) throws InstantiationException, IllegalAccessException {
        // Unchecked cast. loadClassFromName checks the type with isAssignableFrom first. The class
        // needs an accessible no-argument constructor.
        return (T) clazz.newInstance();
    }

    /**
     * loads a class from the given name and makes an instance of it, or logs an error message if not possible.
     *
     * @param className    class name to load
     * @param expectedType expected type of class to load
     * @param particle     particle to add to an error message (if anything goes wrong)
     * @return the instance, or null if something wrong happened
     */
    private <T> T loadClassFromName(String className, Class<?> expectedType, String particle) {
        // Any failure to load or instantiate, such as an unknown class or no usable constructor,
        // falls back to the console and returns null.
        try {
            // load the class
            Class<?> clazz = Class.forName(className);
            // and create the object
            if (!expectedType.isAssignableFrom(clazz)) {
                // the class does not implement the expected interface
                createConsoleHandler();
                error("Defined " + particle + " class must extend [" + expectedType + "]");
                return null;
            }
            // all ok: return the instance
            return createInstance(clazz);
        } catch (Exception exception) {
            createConsoleHandler();
            error("Error occurred during " + particle + " creation", exception);
            return null;
        }
    }

    /**
     * returns the JDK log level for the given W4 level.
     *
     * @param level W4 level
     * @return the JDK log level
     */
    private java.util.logging.Level getJdkLevel(Level level) {
        // A null level throws NullPointerException from the switch. Values not listed map to INFO.
        switch (level) {
            case ALL:
                return java.util.logging.Level.ALL;
            case TRACE:
                return java.util.logging.Level.FINEST;
            case DEBUG:
                return java.util.logging.Level.FINE;
            case INFO:
                return java.util.logging.Level.INFO;
            case WARNING:
                return java.util.logging.Level.WARNING;
            case ERROR:
                return java.util.logging.Level.SEVERE;
            case OFF:
                return java.util.logging.Level.OFF;
            default:
                return java.util.logging.Level.INFO;
        }
    }

    /**
     * returns the W4 level corresponding to JDK level of the logger.
     * <p/>
     * this is for consistency purpose only, since this logger does not rely on JDK one level values to do the actual logging.
     *
     * @return the W4 level for the current JDK level
     */
    private Level getW4Level() {
        // The mapping is not one-to-one. FINER also becomes TRACE, and CONFIG or any custom level
        // becomes INFO. W4 levels survive a round trip, for example DEBUG to FINE and back to
        // DEBUG.
        java.util.logging.Level jdkLevel = _logger.getLevel();
        if (java.util.logging.Level.ALL.equals(jdkLevel)) {
            return Level.ALL;
        } else if (java.util.logging.Level.FINEST.equals(jdkLevel)) {
            return Level.TRACE;
        } else if (java.util.logging.Level.FINER.equals(jdkLevel)) {
            return Level.TRACE;
        } else if (java.util.logging.Level.FINE.equals(jdkLevel)) {
            return Level.DEBUG;
        } else if (java.util.logging.Level.INFO.equals(jdkLevel)) {
            return Level.INFO;
        } else if (java.util.logging.Level.WARNING.equals(jdkLevel)) {
            return Level.WARNING;
        } else if (java.util.logging.Level.SEVERE.equals(jdkLevel)) {
            return Level.ERROR;
        } else if (java.util.logging.Level.OFF.equals(jdkLevel)) {
            return Level.OFF;
        }
        return Level.INFO;
    }

    /**
     * does the actual logging if needed.
     *
     * @param level     event level
     * @param message   message to log (may be null if throwable is given)
     * @param throwable throwable to log (may be null if message is given)
     */
    private void log(Level level, Object message, Throwable throwable) {
        // do the initialization in a synchronized block in case 2 threads log a message for the same new handler in the same time
        synchronized(_initializedHandlers) {
            // the first message for a handler is preceded by a special first line
            if (!_initializedHandlers.contains(_handlerCode)) {
                // The set is static, so the first line is written once per handler code across all
                // loggers, not once per logger. The code is recorded before publishing so another
                // thread does not repeat it.
                _initializedHandlers.add(_handlerCode);
                // publish the first line to all handlers, then switch to the regular formatter
                for (Handler handler : _logger.getHandlers()) {
                    // A shared handler keeps the formatter of whichever logger first logged
                    // through it. Later loggers on the same handler code skip this block.
                    handler.setFormatter(_firstLineFormatter);
                    handler.publish(getFirstLineLogRecord());
                    handler.setFormatter(_formatter);
                }
            }
        }

        // convert the level to JDK-specific
        java.util.logging.Level jdkLevel = getJdkLevel(level);

        // compute caller method
        StackTraceElement stackTraceElement = getCallingMethodStackTraceElement();

        // log message
        _logger.logp(jdkLevel, stackTraceElement.getClassName(), stackTraceElement.getMethodName(), (message == null ?  "" : message.toString()), throwable);
    }

    /**
     * @return caller stackTraceElement
     */
    private StackTraceElement getCallingMethodStackTraceElement() {
        // The frames are this method, log, the public level method, and then its caller. Any extra
        // call between a public method and log shifts the frame that is reported.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement callerFrame;
        // A missing or too-short trace gives a placeholder frame instead of failing the log call.
        if (stackTrace == null || stackTrace.length <= CALL_LEVEL) {
            callerFrame = new StackTraceElement(UNKNOWN_CLASS_NAME, UNKNOWN_METHOD_NAME, ANONYMOUS_FILE_NAME, UNKNOWN_LINE_NUMBER);
        } else {
            callerFrame = stackTrace[CALL_LEVEL];
        }
        return callerFrame;
    }

}
