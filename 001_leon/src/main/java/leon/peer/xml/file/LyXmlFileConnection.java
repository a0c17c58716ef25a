/*
 * Maps each data class to a file named after the class plus ".xml" inside a configured directory,
 * and reads or rewrites that file. getReader opens the file for parsing and first creates an empty
 * document when it is missing. writeXml writes a complete document from a list of lines in one
 * call. openFile, writeLine and closeFile split the same output into steps: openFile writes the
 * header and opening DATA tag, writeLine appends rows, and closeFile ends the document, so they
 * must be called in that order on one writer. Both write paths keep the previous file as a ".bak"
 * copy.
 */
package leon.peer.xml.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyPeerClass;
import leon.peer.xml.LyXmlClass;
import leon.peer.xml.LyXmlConnection;

/**
 * This class manages XML data connection without JDBC Connection.
 * <p>
 * This connection is used by 
 * {@link leon.peer.xml.file.LyXmlFileDataProvider LyXmlFileDataProvider} class
 * when directory <code>xmldir</code> is defined.
 * 
 */
public class LyXmlFileConnection extends LyXmlConnection
{
    public static final String __VERSION = "$Id: LyXmlFileConnection.java 33045 2011-11-03 15:40:50Z devuser1 $";

    /**
     * Directory path that may still contain variables, expanded through the environment each time
     * a path is built; set only by the constructor.
     */
    String _xmlDirectory;
    /**
     * Class constructor.
     * @param xmlDirectory	directory where XML data files are stored
     */
    public LyXmlFileConnection(LyApplication application, String xmlDirectory)
    {
        super(application);
        _xmlDirectory = xmlDirectory;
    }
    /**
     * Gets reader for parsing xml file (having class name).
     *
     * @param peerClass 	data class
     * @return reader
     */
    public Reader getReader(LyClass peerClass)
    {
        // Example: class "Order" with directory "data" gives "data/Order.xml" before expansion.
        String filename = ((LyXmlClass) peerClass).getName() + ".xml";
        LyEnvironment environment = _application.getEnvironment();
        filename = _xmlDirectory + "/" + filename;
        String path = environment.getString().expand(filename);

        File f = new File(path);
        // A missing file is created holding only the header and an empty DATA element, so the
        // parser gets a valid document instead of no file; if openFile fails, nothing is created
        // and the stream lookup below may return null.
        if(!f.exists()) {
        	PrintWriter pw = openFile(peerClass);
        	if (pw != null)
        		closeFile(pw);
        }
        
        InputStream input;
        input = environment.getInputStream(filename);
        // A null reader tells the caller the file could not be opened; no exception is raised
        // here.
        if (input == null)
            return null;

        // Decodes with the same charset the write paths encode with and declare in the header.
        return new InputStreamReader(input, Charset.forName(LyString.DEFAULT_CHARSET));
    }
    /**
     * Writes data stored in dynamic array when a data sources requires forced
     * save.
     *
     * @param	peerClass 	class attached to save
     * @param   lines       lines to save
     * @return true if save succeeded
     */
    public boolean writeXml(LyClass peerClass, Vector<String> lines)
    {
        String filename = ((LyPeerClass) peerClass).getName() + ".xml";
        LyEnvironment environment = _application.getEnvironment();

        // add xml folder name defined into LyDataSource.xmlDir
        String dirPath = environment.getString().expand(_xmlDirectory);
        filename = _xmlDirectory + "/" + filename;
        filename = environment.getString().expand(filename);
            
        File file = new File(filename);
        File directory = new File(dirPath);
        // The backup branch is reached only when the directory already existed, since a newly
        // created directory cannot hold the file yet.
        if (! directory.exists())
        {
            try 
            {
                environment.logInfo("Creating directory :" + dirPath);
                directory.mkdirs();
            }
            catch (SecurityException se) 
            {
                environment.logError("Unable to create directory :" + dirPath);
                setError(environment.getMessage("LY_ER_CREATE_DIR", dirPath));
                return false;
            }
        }
        else if (file.exists())
        {
            // An older backup is deleted first so the rename can succeed, keeping a single
            // generation; if the rename still fails, the stream below simply overwrites the file.
            File bakFile = new File(filename + ".bak");
            if (bakFile.exists())
                bakFile.delete();
            if (file.renameTo(bakFile))
                environment.logInfo("File :" + filename + " renamed to .bak");
        }
        FileOutputStream output;
        try
        {
            output = new FileOutputStream(file);
        }
        catch (Exception e)
        {
            environment.logError("Unable to open file :" + filename);
            setError(environment.getMessage("LY_ER_OPEN_FILE", filename.toString()));
            return false;
        }
        environment.logInfo("Saving file :" + filename);
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(output, Charset.forName(LyString.DEFAULT_CHARSET)));

        int       nl = lines.size();
        String    line;
        
        // The declared encoding matches the writer's charset, so readers decode the bytes
        // correctly.
        pw.println( "<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>");
        pw.println( "<DATA>");
        
        // Each line is written exactly as given, with no escaping, between the DATA tags.
        for (int i=0 ; i<nl ; i++)
        {
            line = lines.elementAt(i);
            pw.println(line);
        }
            
        pw.println( "</DATA>");
        pw.close ();
        // PrintWriter does not throw on I/O errors, so checkError after close is the only way a
        // failed write becomes a false result; unlike the earlier failures, no error message is
        // set here.
        if (pw.checkError())
        {
            environment.logError("Unable to write file :" + filename);
            return false;
        }

        return true;
    }
    /**
     * Performs the same path, directory and backup steps as writeXml but returns the writer still
     * open after the opening DATA tag, or null with the error set; the caller must finish with
     * closeFile.
     */
    @SuppressWarnings("deprecation")
    public PrintWriter openFile(LyClass peerClass)
    {
        String filename = ((LyPeerClass) peerClass).getName() + ".xml";
        LyEnvironment environment = _application.getEnvironment();

        // add xml folder name defined into LyDataSource.xmlDir
        String dirPath = environment.getString().expand(_xmlDirectory);
        filename = _xmlDirectory + "/" + filename;
        filename = environment.getString().expand(filename);
            
        File file = new File(filename);
        File directory = new File(dirPath);
        if (! directory.exists())
        {
            try 
            {
                environment.logInfo("Creating directory :" + dirPath);
                directory.mkdirs();
            }
            catch (SecurityException se) 
            {
                environment.logError("Unable to create directory :" + dirPath);
                setError(environment.getMessage("LY_ER_CREATE_DIR", dirPath));
                return null;
            }
        }
        else if (file.exists())
        {
            File bakFile = new File(filename + ".bak");
            if (bakFile.exists())
                bakFile.delete();
            if (file.renameTo(bakFile))
                environment.logInfo("File :" + filename + " renamed to .bak");
        }
        FileOutputStream output;
        try
        {
            output = new FileOutputStream(file);
        }
        catch (Exception e)
        {
            environment.logError("Unable to open file :" + filename);
            setError(environment.getMessage("LY_ER_OPEN_FILE", filename.toString()));
            return null;
        }
        environment.logInfo("Saving file :" + filename);
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(output, Charset.forName(LyString.DEFAULT_CHARSET)));
        pw.println( "<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>");
        pw.println( "<DATA>");
        return pw;
    }

    public void writeLine(String line, PrintWriter pw)
    {
        pw.println(line);
        // Flushing after every row makes each row reach the file as soon as it is written, rather
        // than only when the writer is closed.
        pw.flush();
    }
    public void closeFile(PrintWriter pw)
    {
        // Closes the root element opened by openFile and releases the file; call once per writer.
        pw.println( "</DATA>");
        pw.close ();
    }
}
