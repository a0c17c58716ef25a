package eu.w4.common.log;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * JdkLoggerConsoleHandler.java
 * <p/>
 * Handler that prints each formatted record to the standard output.
 *
 */
class JdkLoggerConsoleHandler extends Handler {

    /**
     * @see Handler#publish(java.util.logging.LogRecord)
     */
    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        System.out.print(getFormatter().format(record));
        System.out.flush();
    }

    /**
     * @see Handler#flush()
     */
    @Override
    public void flush() {
        System.out.flush();
    }

    /**
     * @see Handler#close()
     */
    @Override
    public void close() throws SecurityException {
        // the standard output stays open
        flush();
    }
}
