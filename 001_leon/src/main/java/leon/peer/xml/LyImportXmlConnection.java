/*
 * Supplies the XML text that import parsing reads. The text comes from a file path given at
 * construction, or from an in-memory string set later. LyXmlRequestEncoder asks for a Reader on
 * each read, and a non-null buffer takes precedence over the file.
 */
package leon.peer.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.misc.LyEnvironment;

public class LyImportXmlConnection extends LyXmlConnection
{
    public static final String __VERSION = "$Id: LyImportXmlConnection.java 28422 2010-11-03 12:03:38Z dev1 $";

    protected String _filePath;
    protected String _buffer;

    public LyImportXmlConnection(LyApplication application,
                                 String filePath)
    {
        super(application);
        _filePath = filePath;
        _buffer = null;
    }

    public Reader getReader(LyClass clazz)
    {
        // A new StringReader is made on each call, so every read starts at the first character of
        // the buffer.
        if (_buffer != null)
            return new StringReader(_buffer);

        LyEnvironment env = _application.getEnvironment();
        FileReader reader = null;
        
        File file = new File(_filePath);


        try
        {
            reader = new FileReader(file);
        }
        catch (FileNotFoundException exception)
        {
            // Returning null after setting the error makes the encoder's readFromConnection return
            // null, which it reports as a failed response.
            setError(env.getMessage("LY_ER_GET_INPUT_STREAM", _filePath));
            return null;
        }

        return reader;

    }

    public void setBuffer(String xml)
    {
        _buffer = xml;
    }

    protected String getFilePath(LyClass clazz)
    {
        return _filePath;
    }

}
