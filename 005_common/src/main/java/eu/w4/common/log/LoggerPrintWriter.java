/*
 * Redirects a PrintWriter to a Logger: each write, print, println, printf, format and append call
 * shown here becomes one info entry, and the underlying stream receives nothing. Each call is
 * logged at once, with no buffering until a line end, and println adds no separator. flush, close,
 * checkError and setError are no-ops, so the writer never reports an error and keeps logging after
 * close.
 */
package eu.w4.common.log;

import eu.w4.common.io.ToDevNullOutputStream;

import java.io.PrintWriter;
import java.util.Locale;

/**
 * PrintWriter which dumps everything to a logger
 * 
 */
public class LoggerPrintWriter extends PrintWriter
{
    /**
     * Every call logs at info level on this logger, and its level decides what is kept.
     */
    private final Logger _logger;

    /**
     * A {@link PrintWriter} that dumps everything to a W4 logger
     * 
     * @param logger
     *            where print string
     */
    public LoggerPrintWriter(Logger logger)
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
        // Writer treats the int as a character code, so it is logged as a character: write(65)
        // logs "A".
        _logger.info((char) c);
    }

    @Override
    public void write(char[] buf, int off, int len)
    {
        // Only the slice from off of length len is logged: abcdef with off 1 and len 4 logs bcde.
        String message = new String(buf, off, len);
        _logger.info(message);
    }

    @Override
    public void write(char buf[])
    {
        String message = new String(buf);
        _logger.info(message);
    }

    @Override
    public void write(String s, int off, int len)
    {
        // subSequence takes an end index, so off plus len is converted: write("abcdef", 2, 3) logs
        // from index 2 up to 5, giving cde.
        _logger.info(s.subSequence(off, off + len));
    }

    @Override
    public void write(String s)
    {
        _logger.info(s);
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
        // A bare line end becomes an empty entry rather than being dropped.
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
    public PrintWriter printf(String format, Object... args)
    {
        // Formatting happens before the logger sees the message, so it runs even when info is
        // disabled, and the default locale applies here.
        _logger.info(String.format(format, args));

        // Returning this lets calls chain on the same writer.
        return this;
    }

    @Override
    public PrintWriter printf(Locale l, String format, Object... args)
    {
        // The given locale drives number and date formatting, for example 1234.5 with %,.1f gives
        // 1.234,5 under a German locale.
        _logger.info(String.format(l, format, args));

        return this;
    }

    @Override
    public PrintWriter format(String format, Object... args)
    {
        _logger.info(String.format(format, args));

        return this;
    }

    @Override
    public PrintWriter format(Locale l, String format, Object... args)
    {
        _logger.info(String.format(l, format, args));

        return this;
    }

    @Override
    public PrintWriter append(CharSequence csq)
    {
        _logger.info(csq);

        return this;
    }

    @Override
    public PrintWriter append(CharSequence csq, int start, int end)
    {
        // start is inclusive and end exclusive, unlike write(String, int, int), which takes a
        // length.
        _logger.info(csq.subSequence(start, end));

        return this;
    }

    @Override
    public PrintWriter append(char c)
    {
        // The char reaches info(Object) boxed as a Character, so the entry is that single
        // character.
        _logger.info(c);

        return this;
    }
}
