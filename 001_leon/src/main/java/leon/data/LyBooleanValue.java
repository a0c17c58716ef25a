package leon.data;

import leon.info.LyChoiceFieldInfo;

/** A class containing a boolean fieldInfo value.
  */
public class LyBooleanValue extends LyFieldInfoValue
{
   public static final String __VERSION =
      "$Id: LyBooleanValue.java 34904 2012-03-21 15:55:41Z devtwo $";

   /** Creates a new BooleanValue.
     * @param choiceFieldInfo A Boolean fieldInfo, an exception is raised if fieldInfo is not Boolean typed.
     */
   public LyBooleanValue(LyChoiceFieldInfo choiceFieldInfo)
   {
      super(choiceFieldInfo);
      
      // super must run first, so the type is checked only after the parent is built. A field that
      // is not BOOLEAN throws IllegalStateException.
      if (choiceFieldInfo.getType() != LyChoiceFieldInfo.Type.BOOLEAN)
      {
          throw new IllegalStateException("BF AppEngine : choice value for fieldInfo " + choiceFieldInfo +
                                          " can't be a boolean because the type of this choice is not boolean");
      }      
   }
   
   

   /** Creates a new BooleanValue given the choice.
     * @param choiceFieldInfo A Boolean fieldInfo, an exception is raised if fieldInfo is not Boolean typed.
     * @param value The choice value.
     */
   public LyBooleanValue(LyChoiceFieldInfo choiceFieldInfo, String value)
   {
      super(choiceFieldInfo, value);
      
      // Same check as the other constructors. The String value is handed to the parent unchanged.
      if (choiceFieldInfo.getType() != LyChoiceFieldInfo.Type.BOOLEAN)
      {
          throw new IllegalStateException("BF AppEngine : choice value for fieldInfo " + choiceFieldInfo +
                                          " can't be a boolean because the type of this choice is not boolean");
      }      
   }
   
   
   
   /** Creates a new BooleanValue.
     * @param choiceFieldInfo A Boolean fieldInfo, an exception is raised if fieldInfo is not Boolean typed.
     * @param value The Java value.
     */
   public LyBooleanValue(LyChoiceFieldInfo choiceFieldInfo, boolean value)
   {
      // Boxes through Boolean.valueOf and delegates, so the type check runs in the Boolean
      // constructor.
      this(choiceFieldInfo, Boolean.valueOf(value));
   }
   
   
   
   /** Creates a new BooleanValue.
     * @param choiceFieldInfo A Boolean fieldInfo, an exception is raised if fieldInfo is not Boolean typed.
     * @param value The Java value.
     */
   public LyBooleanValue(LyChoiceFieldInfo choiceFieldInfo, Boolean value)
   {
      super(choiceFieldInfo, value);
      
      if (choiceFieldInfo.getType() != LyChoiceFieldInfo.Type.BOOLEAN)
      {
          throw new IllegalStateException("BF AppEngine : choice value for fieldInfo " + choiceFieldInfo +
                                          " can't be a boolean because the type of this choice is not boolean");
      }      
   }
   
   
   
   /** Returns the value as a Boolean.
     * @return The Boolean value if one or null.
     */
   public Boolean getBooleanValue()
   {
       Object value = getValue();
       // Null passes through. Any other non-Boolean value, such as a String, throws instead of
       // being converted.
       if (value == null || value instanceof Boolean) return (Boolean) value;
       throw new IllegalStateException("BF AppEngine : choice value for fieldInfo " + getFieldInfo() +
                                       " can't be returned as a Boolean");
   }
   
   
   
   /** Returns the value as a boolean (null are allowed and becomes false).
     * @return The boolean value.
     */
   public boolean booleanValue()
   {
       Boolean value = getBooleanValue();
       // Null maps to false, so an unset value cannot be told apart from false here. Use
       // getBooleanValue to see the null.
       return value == null ? false : value.booleanValue();
   }
   
   
   
   
}
