package leon.info.misc;

import leon.info.LyTag;

// ---------------------------------------------------------------------------
// Class LyArgument
// ---------------------------------------------------------------------------
public class LyArgument
extends LyTag
{
// CLASS CONSTANTS
// ---------------
    /**
     * The source control version id.
     */
    public static    final String __VERSION           = "$Id: LyArgument.java 28422 2010-11-03 12:03:38Z jdoe $";

// ATTRIBUTES
// ----------
    /**
     * The name of this argument.
     */
   protected               String  _name                = null;
   protected               Object  _value               = null;

// CONSTRUCTOR
// -----------
    protected LyArgument ()
    {
    }

    /**
     * Constructs an new argument.
     *
     * @param    name        Name of the new argument
     * @param    value       value
     */
   public LyArgument (String name, Object value)
   {
      // The name is interned, which lets equals match names by reference before trying equals().
      _name = name==null ? null : name.intern();

      // Only String values are interned; other objects are kept as given.
      if (value instanceof String) _value = ((String)value).intern();
      else                         _value = value;
   }


    /**
    * Returns the name of this argument
    *
    * @return the name of this argument
    */
   public String getName ()
   {
      return _name;
   }

    /**
     * Sets the name of this argument
     */
    protected void setName (String name)
    {
        // This setter stores the name without interning; equals still matches it through equals().
        _name = name;
    }


   public Object getValue ()
   {
      return _value;
   }

   public void setValue (Object newValue)
   {
      _value = newValue;
   }

   public boolean equals (Object object)
   {
      if (this==object) return true;

      if ((object instanceof LyArgument))
      {
         LyArgument compare = (LyArgument) object;

         // Two null values count as equal; a name matches by reference or through equals().
         if (
               (_name==compare._name || (_name!=null && _name.equals(compare.getName()))) &&
               ((_value==null &&compare.getValue() ==null) || (_value!=null && _value.equals(compare.getValue()))))  return true;
      }
      return false;
   }

}
