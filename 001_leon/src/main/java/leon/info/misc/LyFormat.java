/*
 * Describes how a field value is shown and entered: a format pattern, an editable flag, a column
 * count and the Java class name of an optional formatter. Each formatting method loads that class
 * through the field's application, creates a fresh formatter instance and delegates to it. With no
 * class name they return null. When loading, creating or formatting throws, the exception is
 * written to the environment and null is returned too, so callers cannot tell a missing formatter
 * from a failed one.
 */
package leon.info.misc;

import leon.app.LyApplication;
import leon.info.LyFieldInfo;
import leon.info.LyTag;
import leon.info.LyUnit;
import leon.info.infointerface.LyCompleteValueFormatterInterface;
import leon.info.infointerface.LyFormatterInterface;

public class LyFormat
extends LyTag
{
// CLASS CONSTANTS
// ---------------
    /**
     * The source control version id.
     */
    public static    final String __VERSION           = "$Id: LyFormat.java 28422 2010-11-03 12:03:38Z jdoe $";


// ATTRIBUTES
// ----------
    protected String  _value;
    protected boolean _editable;
    protected int     _nCols;
    protected String  _javaName;
    /**
     * Stays null until getFormatter first loads the class named by _javaName; after that, the
     * Class is reused for every formatter created.
     */
    protected Class<?>  _formatterClass;


// CONSTRUCTORS
// ------------
    protected LyFormat ()
    {
        // Only the pattern is set to "*". Editable stays false, the column count 0 and the Java
        // name null, so no formatter is available.
        this.setValue("*");
    }


    public LyFormat (String value, boolean editable, int nCols, String javaName)
    {
        this.setValue    (value);
        this.setEditable (editable);
        this.setNCols    (nCols);
        this.setJavaName (javaName);
    }


// EXTERNAL METHODS
// ----------------
    public String getValue ()
    {
        return _value;
    }


    public boolean isEditable ()
    {
        return _editable;
    }


    public int getNCols ()
    {
        return _nCols;
    }


    public String getJavaName ()
    {
        return _javaName;
    }
    
    
// FORMATTERS METHODS
// ----------------
	protected LyFormatterInterface getFormatter (LyApplication application) 
	{
	    if (_javaName==null) return null;

	    try
	    {
	        // Only the Class is cached; a failed load leaves it null, so the next call tries to
	        // load again.
	        if (_formatterClass==null) _formatterClass = application.loadClass (_javaName);
	
	        // A new instance is created on each call. A class that does not implement
	        // LyFormatterInterface fails the cast, which the catch below handles.
	        return (LyFormatterInterface) _formatterClass.newInstance();
	    }
	    catch (Exception e)
	    {
	        application.getEnvironment().writeException (e);
	        return null;                                      // No formatter...
	    }
	}

	public String toString (LyFieldInfo fieldInfo, Object value, LyUnit unit)
	{
	    try                                                   // Trying a formatter...
	    {
	    	LyApplication         application  = fieldInfo.getApplication ();
	        LyFormatterInterface    formatter    = getFormatter (application);
	
	        // Null here means either no Java name or a failed load, which getFormatter has already
	        // logged.
	        if (formatter==null)    return null;
	        return formatter.toString (fieldInfo, value, unit);
	    }
	    catch (Exception e)
	    {
	        // Exceptions thrown by the formatter itself are logged through the field's
	        // environment.
	        fieldInfo.getEnvironment().writeException (e);
	        return null;                                      // No formatter...
	    }
	}

	public String toName (LyFieldInfo fieldInfo, Object value, LyUnit unit)
	{
	    try                                                   // Trying a formatter...
	    {
	    	LyApplication         application  = fieldInfo.getApplication ();
	        LyFormatterInterface     formatter    = getFormatter (application);
	
	        if (formatter==null)    return null;
	        return formatter.toName (fieldInfo, value, unit);
	    }
	    catch (Exception e)
	    {
	        fieldInfo.getEnvironment().writeException (e);
	        return null;                                      // No formatter...
	    }
	}

	public String toShortName (LyFieldInfo fieldInfo, Object value, LyUnit unit)
	{
	    try                                                   // Trying a formatter...
	    {
	    	LyApplication         application  = fieldInfo.getApplication ();
	        LyFormatterInterface     formatter    = getFormatter (application);
	
	        if (formatter==null)    return null;
	        return formatter.toShortName (fieldInfo, value, unit);
	    }
	    catch (Exception e)
	    {
	        fieldInfo.getEnvironment().writeException (e);
	        return null;                                      // No formatter...
	    }
	}

	public Object parse (LyFieldInfo fieldInfo, String value, LyUnit unit)
	{
	    try                                                   // Trying a formatter...
	    {
	    	LyApplication         application  = fieldInfo.getApplication ();
	  	    LyFormatterInterface     formatter    = getFormatter (application);
	
	        if (formatter==null)    return null;
	        return formatter.parse (fieldInfo, value, unit);
	    }
	    catch (Exception e)
	    {
	        fieldInfo.getEnvironment().writeException (e);
	        return null;                                      // No formatter...
	    }
	}

    public String completeValue(LyFieldInfo fieldInfo, String value, LyUnit unit)
    {
        try                                                   // Trying a formatter...
        {            
        	LyApplication             application  = fieldInfo.getApplication ();
  	    	LyFormatterInterface      formatter    = this.getFormatter (application);

            // Formatters implementing only the base interface give null, the same result as having
            // no formatter at all.
            if (formatter == null || !(formatter instanceof LyCompleteValueFormatterInterface)) return null;
            
            return ((LyCompleteValueFormatterInterface) formatter).completeValue(fieldInfo, value, unit);
        }
        catch (Exception e)
        {
            fieldInfo.getEnvironment().writeException (e);
            return null;// No formatter...
        }
    }


// INTERNAL METHODS
// ----------------
    protected void setJavaName (String javaName)
    {
        _javaName = javaName;
    }


    protected void setValue (String value)
    {
        // Interning lets equal patterns share one String instance.
        _value = (value==null ? null : value.intern());
    }


    protected void setEditable (boolean editable)
    {
        _editable = editable;
    }


    protected void setNCols (int nCols)
    {
        _nCols = nCols;
    }
    
}
