/*
 * Keeps one process-wide log writer. The first getLogConnector call opens birt.log in the current
 * working directory, writes a dated session header, and caches the instance; later calls return
 * that instance. writerMessage buffers messages, and they reach the file only on flushLog. If the
 * file cannot be opened, the valid flag stays false and writes and flushes do nothing.
 */
package eu.w4.birt.connector.birt.leonardi.impl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogConnector {
	
	private static String _directoryLog = "";
	private static String _logFileName = "birt.log";
	private static boolean _logValid = false;
	private static LogConnector _logConnector = null;
	private static FileWriter _logFileWriter = null;
	private static BufferedWriter _logBufferedWriter = null;
	private static PrintWriter _logPrintWriter = null;
	
	
	
	private LogConnector()
	{
		File path = new File(".");
		try{

			_directoryLog = path.getCanonicalPath();
			
			// A FileWriter built from a path alone truncates any existing birt.log, so the first
			// access in each JVM replaces earlier content.
			_logFileWriter = new FileWriter(_directoryLog+"/"+_logFileName);
			_logBufferedWriter = new BufferedWriter(_logFileWriter);
			_logPrintWriter = new PrintWriter(_logBufferedWriter);
			_logValid = true;
		}catch (IOException ioException)
		{
			ioException.printStackTrace();
			_logValid = false;
		}
	}
	
	
	public synchronized void writerMessage(String message)
	{
		if( _logValid )
			_logPrintWriter.println(message);
	}
	
	public synchronized void flushLog()
	{
		if( _logValid )
			_logPrintWriter.flush();
	}
	
	public boolean getLogValid()
	{
		return _logValid;
	}
	
	/**
	 * Returns null when the file could not be opened, because the writer is never created in that
	 * case.
	 */
	public synchronized PrintWriter getPrintWriter()
	{
		return _logPrintWriter;
	}
	
	public static synchronized LogConnector getLogConnector()
	{
		if( _logConnector != null )
			return _logConnector;
		
		LogConnector logConnector = new LogConnector();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		
		logConnector.writerMessage("!SESSION "+dateFormat.format(Calendar.getInstance().getTime())+" --------------------------");
		logConnector.flushLog();
		_logConnector = logConnector;
		
		return _logConnector;
	}
	

}
