/*
 * Holds a name and value pair as a tag and records the model type it was built for, which defaults
 * to FULL in the shorter constructors. Whichever of name and value are strings are interned, so
 * equal text shares one instance.
 */
package leon.info.misc;

import leon.info.LyTag;

public class LyData
extends LyTag
{
// CLASS ATTRIBUTES
// ----------------

   /**
    * The source control version id.
    */
   public static          final String __VERSION                 = "$Id: LyData.java 28422 2010-11-03 12:03:38Z jdoe $";

// ATTRIBUTES
// ----------
   protected                    Object _name                  = null;
   protected                    Object _value                 = null;


// CONSTRUCTORS
// ------------

   protected LyData ()
   {

   }


   public LyData (Object name, Object value, LyTag.Model modelType)
   {

      // Non-string names and values are stored as given; a null is not an instance of String and
      // stays null.
      if (name instanceof String) _name = ((String)name).intern();
      else                        _name = name;

      if (value instanceof String) _value = ((String)value).intern();
      else _value = value;

      this.setModelType(modelType);
   }

    public LyData (Object name, Object value)
    {
        this(name, value, LyTag.Model.FULL);
    }

    public LyData (Object name)
    {
        // The value is left null.
        this(name, null, LyTag.Model.FULL);
    }

   
// METHODS
// -------

   public Object getName ()
   {
      return _name;
   }

   public Object getValue ()
   {
      return _value;
   }


   protected void setName (Object name)
   {
      _name = name;
   }


   protected void setValue (Object value)
   {
      _value = value;
   }
   
   public void setParent(LyTag parent)
   {
       this.setParent(parent.getParent());
   }
   
   
}
