package eu.w4.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * JdkLoggerDefaultFormatter.java
 * <p/>
 * This is the default formatter of the JDK log lines: date, level, calling class and method, message, then the
 * stack trace of the throwable if any.
 *
 */
public class JdkLoggerDefaultFormatter extends Formatter {

    /** default line separator */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /** date pattern */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss,SSS";

    /**
     * @see Formatter#format(java.util.logging.LogRecord)
     */
    @Override
    public String format(LogRecord record) {
        StringBuilder message = new StringBuilder();
        message.append(new SimpleDateFormat(DATE_PATTERN).format(new Date(record.getMillis())));
        message.append(' ');
        message.append(record.getLevel().getName());
        message.append(" [");
        message.append(record.getSourceClassName());
        message.append('.');
        message.append(record.getSourceMethodName());
        message.append("] ");
        message.append(formatMessage(record));
        message.append(LINE_SEPARATOR);

        Throwable throwable = record.getThrown();
        if (throwable != null) {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            message.append(stackTrace);
        }

        return message.toString();
    }

}
