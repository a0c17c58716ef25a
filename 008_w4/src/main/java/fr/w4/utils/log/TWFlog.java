package fr.w4.utils.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log and trace output of the API. Messages go to the standard error stream, or to the file
 * TWFlog.log of the log directory once one is set. Trace messages are written only in trace
 * mode.
 */
public class TWFlog
{
	private static boolean traceMode = false;
	private static PrintStream out = System.err;

	public static boolean getTraceMode()
	{
		return traceMode;
	}

	public static void setTraceMode(boolean mode)
	{
		traceMode = mode;
	}

	/**
	 * Send the log output to the file TWFlog.log of the given directory, appended to.
	 */
	public static synchronized void setLogDir(String logDir)
	{
		try
		{
			out = new PrintStream(new FileOutputStream(new File(logDir, "TWFlog.log"), true), true);
		}
		catch (IOException e)
		{
			log(e);
		}
	}

	public static void trace(String message)
	{
		if (traceMode)
			print("TRACE", message);
	}

	public static void log(String message)
	{
		print("LOG", message);
	}

	public static synchronized void log(Throwable t)
	{
		print("LOG", t.toString());
		t.printStackTrace(out);
	}

	private static synchronized void print(String level, String message)
	{
		out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " "
				+ Thread.currentThread().getName() + ": " + message);
	}
}
