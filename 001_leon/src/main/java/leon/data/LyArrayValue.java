package leon.data;

import leon.info.LyArrayFieldInfo;
import leon.info.LyFieldInfo;

/** A class containing an array (or table) field value.
  */
public final class LyArrayValue extends LyFieldInfoValue
{
   public static final String __VERSION = 
      "$Id: LyArrayValue.java 28422 2010-11-03 12:03:38Z devone $";

   /** Creates a new ArrayValue with the given field.
     * @param arrayFieldInfo The field.
     */
   public LyArrayValue(LyArrayFieldInfo arrayFieldInfo)
   {
      super(arrayFieldInfo);
   }
   
   /** Creates a new ArrayValue with the given field and array value.
     * Null elements of the array are skipped.
     * @param arrayFieldInfo The field.
     * @param value The array, null is accepted.
     */
   public LyArrayValue(LyArrayFieldInfo arrayFieldInfo, Object[] value)
   {
       super(arrayFieldInfo);
       if (value == null) return;
       // Null elements are dropped and the rest keep their order: {a, null, b} becomes the
       // two-element array {a, b}.
       final int n = value.length;
       int nNull = 0;
       for (int i = 0; i < n; i ++)
       {
           if (value[i] == null) nNull ++;
       }
       // An empty or all-null input builds no array, and setValue is never called.
       if (n == nNull) return;
       
       // The array is sized to the non-null count, so j fills every slot exactly once. With 5
       // elements and 2 nulls, that is 3 slots.
       Object[] array = arrayFieldInfo.getArray(n - nNull);
       for (int i=0, j=0 ; i < n; i ++)
       {
           if (value[i] != null)
           {
               array[j] = value[i];
               j++;
           }
       }
       setValue(array);
   }

   /** Creates a new ArrayValue with the given field and array value.
     * @param arrayFieldInfo The field.
     * @param value The array as an Object, null is accepted.
     */
   public LyArrayValue(LyArrayFieldInfo arrayFieldInfo, Object value)
   {
      // A null value passes the cast. Anything that is not an Object array, including a primitive
      // array, throws ClassCastException.
      this(arrayFieldInfo,(Object[])value);
   }
   
   /** Creates a new ArrayValue with the given field and list of objects.
     * @param arrayFieldInfo The field.
     * @param list The list of objects, null is accepted.
     */
   public LyArrayValue(LyArrayFieldInfo arrayFieldInfo, LyObjectList list)
   {
      /* The value starts as null */
      super(arrayFieldInfo,(Object)null);
      /* This array have to be a LyObjectId array */
      LyObjectId[] objectIds = null;

      /* First we get the number of elements in the list */
      int n = (list == null ? 0 : list.getSize());
      
      // A null or empty list still reaches setValue, with null, so getValueCount returns 0.
      if(n>0)
      {
         /* If this array contains more than 0 elements we just create an array
          * of LyObjectId type according to the size of our list
          */
         objectIds = new LyObjectId[n];
         /* After we link each LyObjectId from our list with the corresponding place
          * in the LyObjectId array.
          */
         for (int i = 0; i < n; i++)
         {
            LyObject tmp = list.getObject(i);
            // Only the ids are stored, in list order, not the LyObject instances.
            objectIds[i] = tmp.getObjectId();
         }
      }
      setValue(objectIds);
   }
   

   /** Returns the array as a Java array of Object.
     */
   public Object[] getArrayValue()
   {
       // Null when no array was set; getValueCount reports that as 0.
       return (Object[]) _value;
   }

   /** Returns the field of each array as a Java array of FieldInfoValue.
     */
   public LyFieldInfoValue[] getArrayFieldValue()
   {
       int n = getValueCount();
       // No values gives null, not an empty array.
       if (n == 0) return null;
       
       Object[] value = getArrayValue();
       LyFieldInfo fieldInfo =((LyArrayFieldInfo)_field).getFieldInfo();
       LyFieldInfoValue[] result = new LyFieldInfoValue[n];
       // A new value wrapper is built for every element on each call, from the element field info
       // of the array field.
       for (int i = 0; i < n; i++) result[i] = (LyFieldInfoValue)fieldInfo.buildFieldValue(value[i]); 
       
       return result;
   }
   
   
   /** Returns the value related to this array.
     * @param index The index of the value in this array.
     */
   public Object getValue(int index)
   {
       int count = getValueCount();
       // Both bounds are checked so that a bad index raises IllegalArgumentException, not an array
       // exception. With 3 values, valid indexes are 0 to 2.
       if (index < 0)
           throw new IllegalArgumentException("BF AppEngine : index can't be negative");
       if (index >= count)
           throw new IllegalArgumentException("BF AppEngine : index must be lower than " + count);
       Object[] value = getArrayValue();
       return value[index];
   }
   
   
   /** Returns the FieldInfoValue related to this array.
     * @param index The index of the value in this array.
     */
   public LyFieldInfoValue getFieldValue(int index)
   {
       int count = getValueCount();
       if (index < 0)
           throw new IllegalArgumentException("BF AppEngine : index can't be negative");
       if (index >= count)
           throw new IllegalArgumentException("BF AppEngine : index must be lower than " + count);

       Object[] value = getArrayValue();
       LyFieldInfo fieldInfo =((LyArrayFieldInfo)_field).getFieldInfo();
       // A new wrapper is built on each call, so two calls with the same index return different
       // instances.
       return (LyFieldInfoValue) fieldInfo.buildFieldValue(value[index]);
   }
   
   
   /** Returns the count of values of this array.
     */
   public int getValueCount()
   {
       Object[] value = getArrayValue();
       return   value==null ? 0 : value.length;
   }
}
