/*
 * Adapts LyDocPrintWriter to the pages LyViewDocWriter writes, through its hooks: every tag counts
 * as having an id, no attribute is a single id reference, only "dependencies" holds several, and
 * fixed arrays give the id-reference and Java-name attributes. getDocPrintWriter opens the file
 * under the destination and, if LyString.DEFAULT_CHARSET is not supported, uses the constructor
 * that takes no charset.
 */
package eu.w4.ac.tools.gendoc;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import leon.misc.LyString;

public final class LyViewDocPrintWriter extends LyDocPrintWriter
{
  public static final String __VERSION = "$Id: LyViewDocPrintWriter.java 28510 2010-11-09 09:57:02Z asmith $";

  /**
   * The array is shared by all instances and returned as is, so changing it affects every writer.
   */
  protected static String[] _idrefs = new String[]{"startNode", "endNode", "center", "dependencies"};
  protected static String[] _javaNames = new String[]{"javaName","bean"};

  protected LyViewDocPrintWriter(LyViewDocWriter docWriter, String fileName, FileOutputStream output, String charset) throws UnsupportedEncodingException
  {
    super(docWriter,fileName,output,charset);
  }

  protected LyViewDocPrintWriter(LyViewDocWriter docWriter, String fileName, FileOutputStream output)
  {
    super(docWriter,fileName,output);
  }

  public static LyViewDocPrintWriter getDocPrintWriter(LyViewDocWriter docWriter, String filename, String destination)
  {
    // The file name is resolved inside the destination before the stream is opened, and the writer
    // keeps that resolved name.
    filename = getFileName(destination,filename);

    FileOutputStream output = getFileOutputStream(filename);

    try
    {
      return new LyViewDocPrintWriter(docWriter, filename,output,LyString.DEFAULT_CHARSET);
    }
    catch(UnsupportedEncodingException e)
    {
      return new LyViewDocPrintWriter(docWriter, filename,output);
    }
  }

  protected String[] getIdRefs()
  {
    return _idrefs;
  }

  protected boolean hasId(String tag)
  {
    return true;
  }

  protected boolean isIdRef(String tag, String att)
  {
    return false;
  }

  protected boolean isIdRefs(String tag, String att)
  {
    // Matches "dependencies" exactly and case-sensitively, whatever the tag.
    return att.equals("dependencies");
  }

  protected String[] getJavaNames()
  {
    return _javaNames;
  }
}
