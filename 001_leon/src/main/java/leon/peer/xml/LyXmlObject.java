package leon.peer.xml;

import leon.peer.util.LyRowObject;

/**
 * File row representation.
 */
public class LyXmlObject extends LyRowObject
{
    public static final String __VERSION = "$Id: LyXmlObject.java 28422 2010-11-03 12:03:38Z dev1 $";

    /** Default constructor
    */
    public LyXmlObject()
    {
    }

    /** Constructor with class
    */
    public LyXmlObject(LyXmlClass clazz)
    {
        this();
        // Ties the row to its table class.
        setTableClass(clazz);
    }

    /** Constructor for adding data to empty row
    */
    public LyXmlObject(LyXmlClass clazz, Object[] values)
    {
        this(clazz);
        // The array is kept, not copied, so later changes to it show in this row.
        _values = values;
    }

}
