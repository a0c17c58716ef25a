/*
 * Redirects a PrintStream to a Logger: each print, println, write, printf, format and append call
 * shown here becomes one info entry, and nothing reaches the underlying stream. The println forms
 * log the same value as print with no line separator, since every call is already a separate
 * entry. flush, close, checkError and setError are no-ops, so the stream never reports an error
 * and stays usable after close.
 */
package eu.w4.common.log;

import eu.w4.common.io.ToDevNullOutputStream;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;

/**
 * PrintStream which dumps all output to a logger
 * 
 */
public class LoggerPrintStream extends PrintStream
{
    /**
     * Receives every entry at info level, and the logger's own level decides whether the entry is
     * kept.
     */
    private final Logger _logger;

    /**
     * A {@link PrintStream} that dumps everything to a W4 logger
     * 
     * @param logger
     *            where print string
     */
    public LoggerPrintStream(Logger logger)
    {
        // all commands are redirected to logger, parent stream discards
        // everything
        super(new ToDevNullOutputStream());

        _logger = logger;
    }

    @Override
    public void flush()
    {
        // nothing to flush
    }

    @Override
    public void close()
    {
        // nothing to close
    }

    @Override
    public boolean checkError()
    {
        // logger error is not redirected
        return false;
    }

    @Override
    protected void setError()
    {
        // no need to set error
    }

    @Override
    public void write(int c)
    {
        // The low byte is decoded with the platform default charset: write(65) logs "A". Each call
        // becomes its own log entry.
        _logger.info(new String(new byte[] { (byte) c }));
    }

    @Override
    public void write(byte[] buf, int off, int len)
    {
        // Only the slice is decoded, with the platform default charset: buf holding the bytes of
        // abcdef with off 2 and len 3 logs cde.
        _logger.info(new String(buf, off, len));
    }

    @Override
    public void write(byte b[]) throws IOException
    {
        _logger.info(new String(b));
    }

    @Override
    public void print(boolean b)
    {
        _logger.info(b);
    }

    @Override
    public void print(char c)
    {
        _logger.info(c);
    }

    @Override
    public void print(int i)
    {
        _logger.info(i);
    }

    @Override
    public void print(long l)
    {
        _logger.info(l);
    }

    @Override
    public void print(float f)
    {
        _logger.info(f);
    }

    @Override
    public void print(double d)
    {
        _logger.info(d);
    }

    @Override
    public void print(char[] s)
    {
        // The whole array is copied into a String, so later changes to s do not alter the entry.
        _logger.info(new String(s));
    }

    @Override
    public void print(String s)
    {
        _logger.info(s);
    }

    @Override
    public void print(Object obj)
    {
        _logger.info(obj);
    }

    @Override
    public void println()
    {
        // An empty line becomes an empty entry rather than being dropped.
        _logger.info("");
    }

    @Override
    public void println(boolean x)
    {
        _logger.info(x);
    }

    @Override
    public void println(char x)
    {
        _logger.info(x);
    }

    @Override
    public void println(int x)
    {
        _logger.info(x);
    }

    @Override
    public void println(long x)
    {
        _logger.info(x);
    }

    @Override
    public void println(float x)
    {
        _logger.info(x);
    }

    @Override
    public void println(double x)
    {
        _logger.info(x);
    }

    @Override
    public void println(char[] x)
    {
        _logger.info(new String(x));
    }

    @Override
    public void println(String x)
    {
        _logger.info(x);
    }

    @Override
    public void println(Object x)
    {
        _logger.info(x);
    }

    @Override
    public PrintStream printf(String format, Object... args)
    {
        // The message is formatted before the call, so the cost is paid even when info is
        // disabled.
        _logger.info(String.format(format, args));

        // Returning this keeps chained calls such as printf(...).println() on this stream.
        return this;
    }

    @Override
    public PrintStream printf(Locale l, String format, Object... args)
    {
        _logger.info(String.format(l, format, args));

        return this;
    }

    @Override
    public PrintStream format(String format, Object... args)
    {
        _logger.info(String.format(format, args));

        return this;
    }

    @Override
    public PrintStream format(Locale l, String format, Object... args)
    {
        _logger.info(String.format(l, format, args));

        return this;
    }

    @Override
    public PrintStream append(CharSequence csq)
    {
        // The sequence is passed as an object, and per the Logger contract its toString gives the
        // text.
        _logger.info(csq);

        return this;
    }

    @Override
    public PrintStream append(CharSequence csq, int start, int end)
    {
        // start is inclusive and end exclusive: append("abcdef", 1, 3) logs bc.
        _logger.info(csq.subSequence(start, end));

        return this;
    }

    @Override
    public PrintStream append(char c)
    {
        _logger.info(c);

        return this;
    }
}
