package leon.misc;

import java.util.BitSet;
import java.util.Date;

/**
 * Writes timestamped log lines to the environment's out and err streams, each prefixed with a
 * level tag. FATAL, ERROR and WARNING go to err, and INFO and TRACE go to out. Nothing is written
 * when the environment or the target stream is null. writeException prints a short excerpt of the
 * caller's stack before the exception's own trace. getLoggerName walks the current stack to find
 * the package of the first caller outside the logging classes.
 */
public class LyLogger
{
    public static final String __VERSION = "$Id: LyLogger.java 32750 2011-10-17 15:13:35Z bdev $";

    protected LyEnvironment _environment;

    public LyLogger(LyEnvironment environment)
    {
        this._environment = environment;
    }

    protected String getDateString()
    {
        // With DEBUG_ALL the prefix gains milliseconds and the current thread, and ends with a
        // newline so the message starts on its own line.
        if (_environment.isDebugLevel(LyEnvironment.DEBUG_ALL)) {
            return new StringBuilder("[").append(LyDateFormatter.format(new Date(), "MM/dd HH:mm:ss.SSS")).append(", thread  ").append(Thread.currentThread()).append("]\n").toString();
        } else {
            return new StringBuilder("[").append(LyDateFormatter.format(new Date(), "MM/dd HH:mm:ss")).append("]").toString();
        }
    }

    /**
     * Output a log in the regular log file
     */

    public void logOut(String message)
    {
        if ((_environment == null) || (_environment.out == null)) {
            return;
        }
        _environment.out.println(new StringBuilder(getDateString()).append(message).toString());
    }

    /**
     * Output a log in the error log file
     */

    public void logErr(String message)
    {
        if ((_environment == null) || (_environment.err == null)) {
            return;
        }

        _environment.err.println(new StringBuilder(getDateString()).append(message).toString());
    }

    public void fatal(String message)
    {
        logErr(new StringBuilder("[FATAL] ").append(message).toString());
    }

    public void error(String message)
    {
        logErr(new StringBuilder("[ERROR] ").append(message).toString());
    }

    public void warning(String message)
    {
        logErr(new StringBuilder("[WARNING] ").append(message).toString());
    }

    public void info(String message)
    {
        logOut(new StringBuilder("[INFO] ").append(message).toString());
    }

    public void trace(String message)
    {
        logOut(new StringBuilder("[TRACE] ").append(message).toString());
    }

    /**
     * Output a dump stack with possibly a message
     * 
     */

    public void writeException(Throwable t)
    {
        // Exceptions and Errors go to err. Any other Throwable, including null, is treated as a
        // debug request below.
        if (t instanceof Exception || t instanceof Error) {
            // Log message
            
            Throwable t2 = new Throwable();
            
            // This stack belongs to the current call, not to t. Index 0 is this method and 1 its
            // direct caller, so printing starts at index 2.
            StackTraceElement[] stackTrace = t2.getStackTrace();

            int ns = stackTrace.length;
            // At most frames 2 to 4 are printed; e.g. with 8 frames three lines are printed, then
            // "..." because i stops at 5, which is below 8.
            int n = ns>5 ? 5 : ns;
            if ((_environment == null) || (_environment.err == null)) {
                return;
            }
            logErr("[STACK] Leonardi : exception caught in ");
            int i = 2;
            for (i=2; i<n; i++) {
            	_environment.err.println("\t" + stackTrace[i]);
            }
            if (i < ns) {
            	_environment.err.println("\t...");
            }
            t.printStackTrace(_environment.err);
            return;
        }
        // Just a stack output for debug purpose
        logOut("[STACK] Leonardi : debug trace (not an exception) ");
        if (t == null) {
            // With null, a fresh Throwable is created so the current call stack is printed.
            t = new Throwable();
        }
        t.printStackTrace(_environment.out);
    }

    public LyEnvironment getEnvironment()
    {
        return this._environment;
    }

    protected void setDebugLevel(BitSet level)
    {

    }

    protected String getLoggerName()
    {
        Throwable t = new Throwable();
        StackTraceElement[] stackTrace = t.getStackTrace();

        int n = stackTrace.length;
        String name = null;

        // Starts at index 2 to skip this method and its caller, then skips every LyLogger frame
        // and any LyEnvironment method whose name starts with "log".
        for (int i = 2; i < n; i++) {
            name = stackTrace[i].getClassName();
            if (name.equals("leon.misc.LyLogger")
                    || (name.equals("leon.misc.LyEnvironment")
                    && stackTrace[i].getMethodName().startsWith("log"))) {
                continue;
            }
            // Strips the simple class name, e.g. "leon.app.LyFoo" gives "leon.app".
            name = name.substring(0, name.lastIndexOf('.'));
            return name;
        }

        return null;
    }
}
