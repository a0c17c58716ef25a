/*
 * Base XML connection whose reading and writing do nothing. A null reader makes the encoder's read
 * fail, and a null writer from openFile makes writeToConnection return false, so subclasses must
 * override these to move data.
 */
package leon.peer.xml;

import java.io.PrintWriter;
import java.io.Reader;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.peer.LyConnection;

public class LyXmlConnection extends LyConnection
{
    public static final String __VERSION = "$Id: LyXmlConnection.java 28422 2010-11-03 12:03:38Z dev1 $";

    public LyXmlConnection(LyApplication application)
    {
        super(application);
    }

    public Reader getReader(LyClass clazz)
    {
        return null;
    }

    public boolean writeXml(LyClass clazz, Vector<String> xml)
    {
        return false;
    }

    public PrintWriter openFile(LyClass clazz)
    {
        return null;
    }

    public void writeLine(String s, PrintWriter pw)
    {
    }

    public void closeFile(PrintWriter pw)
    {
    }

}
