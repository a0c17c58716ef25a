package eu.w4.common.log;

import eu.w4.common.configuration.CommonConfiguration;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * JdkLoggerDefaultFirstLineFormatter.java
 * <p/>
 * This is the default formatter used to format the first line of the JDK log files.
 *
 */
public class JdkLoggerDefaultFirstLineFormatter extends Formatter {

    /** configuration parameters prefixes used by the logger */
    static final String CONFIGURATION_KEY__PREFIX = JdkLogger.CONFIGURATION_KEY__PREFIX + "defaultFirstLineFormatter.";

    /** default line separator */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * @see Formatter#format(java.util.logging.LogRecord)
     */
    @Override
    public String format(LogRecord record) {
        // Read on every call, so a change in configuration affects the next first line.
        String linePrefix = CommonConfiguration.getValue(LogConfigurationParameter.JDK_LOGGER__DEFAULT_FIRST_LINE_FORMATTER__LINE_PREFIX);
        
        StringBuilder message = new StringBuilder();
        // StringBuilder writes "null" if no prefix is configured.
        message.append(linePrefix);
        // For example, prefix "# " and message "X" give "# X" followed by the platform line
        // separator.
        message.append(record.getMessage());
        message.append(LINE_SEPARATOR);
        
        return message.toString();
    }

}
