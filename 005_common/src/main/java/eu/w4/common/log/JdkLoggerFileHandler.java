/*
 * A java.util.logging Handler that appends each formatted record to one file. The file is opened
 * lazily by the first loggable record that reaches publish. That open creates missing parent
 * folders and uses append mode, and until it happens flush and close do nothing. Each record is
 * written and flushed at once, so the file stays current without a separate flush call. A failed
 * open drops the record with a note on standard error, and a failed write prints the message to
 * standard output instead.
 */
package eu.w4.common.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

class JdkLoggerFileHandler extends Handler
{
    /**
     * Resolved by File on the first open, so a relative path is taken against the process working
     * directory.
     */
    private String _filePath;
    private OutputStreamWriter _outputStreamWriter;

    public JdkLoggerFileHandler(String filePath)
    {
        _filePath = filePath;
    }

    @Override
    public void close() throws SecurityException
    {
        if (_outputStreamWriter != null)
        {
            try
            {
                _outputStreamWriter.close();
            }
            catch (IOException exception)
            {
                System.err.println(exception);
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void flush()
    {
        // the writer is only opened on the first published record
        if (_outputStreamWriter == null)
        {
            return;
        }
        try
        {
            _outputStreamWriter.flush();
        }
        catch (IOException exception)
        {
            System.err.println(exception);
            exception.printStackTrace();
        }
    }

    @Override
    public synchronized void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }

        if (_outputStreamWriter == null)
        {
            File file = new File(_filePath);

            File parentFolder = file.getParentFile();
            // The parent is null for a bare file name such as w4.log. The mkdirs result is not
            // checked, so a failed folder creation surfaces as the FileNotFoundException below.
            if (parentFolder != null && !parentFolder.exists())
            {
                parentFolder.mkdirs();
            }

            FileOutputStream outputStream;
            try
            {
                // Append mode keeps the entries already in the file.
                outputStream = new FileOutputStream(file, true);
            }
            catch (FileNotFoundException exception)
            {
                System.err.println("Error in file handler, check configuration");
                System.err.println(exception.getMessage());
                exception.printStackTrace();
                // The writer stays null, so the next loggable record tries the open again.
                return;
            }

            _outputStreamWriter = new OutputStreamWriter(outputStream);
        }

        String message = getFormatter().format(record);
        try
        {
            _outputStreamWriter.write(message);
            _outputStreamWriter.flush();

        }
        catch (IOException exception)
        {
            System.err.println("Error in file handler, check configuration");
            System.err.println(exception.getMessage());
            exception.printStackTrace();

            System.out.println(message);
        }
    }
}
