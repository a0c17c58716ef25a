package leon.info.misc;

import leon.info.LyTag;
import leon.misc.LyEnvironment;

// -----------------------------------------------------------------------------------------------
// Class LyActionResource  : resource manager
// ------------- ------------------------------------------------------------------------------
public class LyActionResource
extends LyTag
{
// CLASS CONSTANTS
// ---------------

    /**
     * The source control version id.
     */
    public static    final String __VERSION                 = "$Id: LyActionResource.java 28422 2010-11-03 12:03:38Z jdoe $";

//ATTRIBUTES
//------------
protected                          LyEnvironment.ResourceType  _type;
protected                          String                   _key;
protected                          String                   _value;

// CONSTRUCTION
    // ------------
    protected LyActionResource()
    {
        // The no-arg form gives type RESOURCE with null key and value.
        this (null, null, null);
    }

    public LyActionResource (LyEnvironment.ResourceType type, String key, String value)
    {
        setType(type);
        setKey(key);
        setValue(value);
    }

    public LyEnvironment.ResourceType getType()
    {
        return _type;
    }

    public String getKey()
    {
        return _key;
    }

    public String getValue ()
    {
        return _value;
    }

    /**
    * Returns a string representation of this object;
    *
    * @return a String representation of this object
    */
   public String toString()
   {
       String result = new StringBuilder("key = ").append(_key).append(" value= ").append(_value).append(" type = ").append(_type).toString();

       return result;
   }

    /**
     * Returns an boolean indicating whether or not another object equals this one.
     *
     * @param resource the object to test
     * @return <CODE>true</CODE> if the object is equal, <CODE>false</CODE> otherwise
     */
    public boolean equals (Object resource)
    {
        // Compares type, key and value by reference; this holds for equal strings only because the
        // setters intern keys and values.
        if (resource instanceof LyActionResource && _type == ((LyActionResource)resource)._type && _key == ((LyActionResource)resource)._key && _value == ((LyActionResource)resource)._value)      return true;
        return false;
    }

    protected void setType (LyEnvironment.ResourceType type)
   {
      // A null type falls back to RESOURCE, so getType never returns null.
      _type = type==null ? LyEnvironment.ResourceType.RESOURCE : type;       
   }
   
   protected void setKey (String key)
   {
      // Interned so that equals can compare keys with ==.
      _key = key==null ? null : key.intern();
   }
   
   protected void setValue (String value)
   {
      // Interned so that equals can compare values with ==.
      _value = value==null ? null : value.intern(); 
   }
}
// -----------------------------------------------------------------------------------------------
//                                            END class LyActionResource
// -----------------------------------------------------------------------------------------------
