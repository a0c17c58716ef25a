package leon.view.print;

import java.util.Properties;
import java.util.Vector;

import leon.data.LyObject;
import leon.misc.LyEnvironment;

/**
 * Base of the print managers of the toolkits: prints objects field by field, or lists of objects
 * as tables, with the data given by a {@link LyPrintDataInterface}.
 */
public abstract class LyPrintManager
{
    /**
     * For internal use
     */
    public final static String __VERSION = "$Id$";

    /** Page margins, in points */
    public final static int LEFT_MARGIN = 30;
    public final static int RIGHT_MARGIN = 30;
    public final static int TOP_MARGIN = 30;
    public final static int BOTTOM_MARGIN = 30;

    /** Page size (A4), in points */
    public final static int PAGE_WIDTH = 595;
    public final static int PAGE_HEIGHT = 842;

    /** Font size reduction of the tables */
    public final static int PRINT_TABLE_FONT_REDUCTION = 2;

    /** Shows the pages in a frame instead of printing them */
    public final static boolean DEBUG_TO_SCREEN = false;

    protected LyEnvironment _environment;
    protected LyPrintDataInterface _printDataInterface;
    protected Properties _properties;

    /** true when printing in a file */
    protected boolean _inFile;
    /** Printer or file name */
    protected String _supportName;
    /** Output format: LY_ASCII, LY_POSTSCRIPT or LY_HTML */
    protected String _format;

    /**
     * @param environment Environment
     * @param printDataInterface Data to print
     * @param properties Print properties
     */
    public LyPrintManager(LyEnvironment environment, LyPrintDataInterface printDataInterface, Properties properties)
    {
        _environment = environment;
        _printDataInterface = printDataInterface;
        _properties = properties == null ? new Properties() : properties;
    }

    public LyEnvironment getEnvironment()
    {
        return _environment;
    }

    public boolean isInFile()
    {
        return _inFile;
    }

    public String getSupportName()
    {
        return _supportName;
    }

    public String getFormat()
    {
        return _format;
    }

    /**
     * @return true if the user has cancelled the job
     */
    public abstract boolean wasCancelled();

    /**
     * Print the fields of an object.
     * 
     * @param object Object to print
     * @param fields Ordered list of fields to print
     * @param fontReduction Size to reduce from the normal font size
     * @param startPage Number of the first page
     * @return the number of printed pages
     */
    public abstract int print(Object object, Vector<Object> fields, int fontReduction, int startPage);

    /**
     * Print a list of objects as a table.
     * 
     * @param objects Objects to print
     * @param fields Ordered list of fields (columns) to print
     * @param fontReduction Size to reduce from the normal font size
     */
    public abstract void print(Vector<LyObject> objects, Vector<Object> fields, int fontReduction);

    /**
     * Close the job.
     */
    public abstract void end();
}
