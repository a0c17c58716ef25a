package leon.data;

import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;

/**
 * <code>LyRelationValue</code> is the container for values sets in relation fields, i.e. for objects identifiers.
 */
public final class LyRelationValue extends LyFieldInfoValue 
{
    /** CVS version */
    public static final String __VERSION = "$Id: LyRelationValue.java 28422 2010-11-03 12:03:38Z devuser2 $";
    
    /**
     * Constructs a <code>LyRelationValue</code> for the relation field info.
     * 
     * @param fieldInfo the relation field info
     */
    public LyRelationValue(LyRelationFieldInfo fieldInfo)
    {
        super(fieldInfo);
    }
    
    /**
     * Constructs the set of values for the <code>fieldInfo</code> from a string value.
     * 
     * @param fieldInfo a field info
     * @param str the value (can be <code>null</code>)
     */
    public LyRelationValue(LyRelationFieldInfo fieldInfo, String str) {
        super(fieldInfo, str);
    }

    /**
     * Constructs the set of values for the <code>fieldInfo</code>, and accepts only <code>LyObjectId</code> objects
     * from the supported classes at the relation field (or the subclasses).
     * Intends to be used for single (not multiple) relation fields.
     * 
     * @param fieldInfo a relation field info
     * @param id the id of the object (can be <code>null</code>)
     * @exception IllegalArgumentException if the class of the objectId is not supported by the relation field
     */
    public LyRelationValue(LyRelationFieldInfo fieldInfo, LyObjectId id) 
    {
        super(fieldInfo);

        if (id == null)
            return;

        LyClassInfo objectClass = (LyClassInfo) id.getObjectClass();
        
        // A temporary class is also accepted when its template is related to the field.
        if ((fieldInfo.relatedWith(objectClass) == false)
        && (objectClass.isTemporary() == false 
            || fieldInfo.relatedWith((LyClassInfo)objectClass.getTemplate()) == false)) {
            throw new IllegalArgumentException(
                "BF AppEngine : class of object id " + objectClass
                + " is not supported by relation field " + fieldInfo);
        }
        
        if (fieldInfo.isMultiple())
        {
            // A multiple field always stores an array, even for one id.
            LyObjectId[] oids = new LyObjectId[1];
            oids[0] = id;
            setValue(oids);
        }
        else {
            setValue(id);
        }
    }


    /**
     * Constructs a <code>LyRelationValue</code> for the relation field info and the array of object id's given,
     * checking the classes compatibility.
     * Intends to be used as the container for multiple relations
     * 
     * @param fieldInfo the relation field info
     * @param value the values for this relation field, can be empty or <code>null</code>
     */
    public LyRelationValue(LyRelationFieldInfo fieldInfo, LyObjectId[] value) {
        super(fieldInfo);

        // A null or empty array leaves the field without a value.
        if (value == null)
            return;
        int n = value.length;
        if (n == 0)
            return;

        // A single field takes at most one entry. Each non-null entry's class must be related to
        // the field; unlike the single id constructor, a temporary class's template is not tried
        // here.
        if (fieldInfo.isMultiple() == false && n > 1) {
            throw new IllegalArgumentException(
                "BF AppEngine : fieldInfo "
                + fieldInfo + " is not multiple and can't accept more than one value");
        }

        LyClassInfo objectClass;
        int nNull = 0;
        for (int i = 0; i < n; i++) {
            // Null ids are counted, the others must be of a related class
            if (value[i] == null)
                nNull++;
            else {
                objectClass = (LyClassInfo) value[i].getObjectClass();
                if (fieldInfo.relatedWith(objectClass) == false) {
                    throw new IllegalArgumentException(
                        "BF AppEngine : class of object id " + objectClass
                        + " is not supported by relation field " + fieldInfo);                
                }
            }
        }
        
        // Stop if all values are null
        if (nNull == n) return;
        
        // If there are null values: for a multiple field remove them from the array
        if (0 < nNull) {
            if (fieldInfo.isMultiple()) {
                // Null entries are dropped while keeping order. For example {a, null, b} becomes
                // {a, b}.
                LyObjectId[] newOIds = new LyObjectId[n-nNull];
                int nv = 0;
                for (int i = 0; i < n; i++) {
                    if ( value[i] != null) {
                        newOIds[nv] = value[i];
                        nv++;
                    }
                }
                setValue(newOIds);
            }
            else { // no multiple only one value can be not null.
                for (int i = 0; i < n; i++) {
                    if ( value[i] != null) {
                        setValue(value[i]);
                        break;
                    }
                }
            }
        }
        else { // no null value
            if (fieldInfo.isMultiple()) {
                // An array without nulls is passed to setValue as given.
                setValue(value);
            }
            else{
                // A single field stores the id itself rather than a one-element array.
                setValue(value[0]);
            }
        }
    }

    /**
     * Constructs a <code>LyRelationValue</code> for the relation field info, from a single object.
     * This constructor should be used for single relation fields.
     * 
     * @param fieldInfo the relation field info
     * @param object the object to set on the relation field, can be <code>null</code>
     * @exception IllegalArgumentException if the class of the objectId is not supported by the relation field
     */
    public LyRelationValue(LyRelationFieldInfo fieldInfo, LyObject object) {
        super(fieldInfo);
        if (object == null)
            return;

        LyClassInfo classInfo = object.getClassInfo ();
        if (fieldInfo.relatedWith(classInfo) == false) {
            throw new IllegalArgumentException(
                "BF AppEngine : class info " + classInfo + " is not supported by relation field " + fieldInfo);
        }

        if (fieldInfo.isMultiple())
        {

            LyObjectId[] oids = new LyObjectId[1];
            // Wrapped in a one-element array because the field is multiple.
            oids[0] = object.getObjectId ();
            setValue(oids);
        }
        else {
            setValue(object.getObjectId ());
        }
            
    }
    
    /**
     * Constructs a <code>LyRelationValue</code> for the relation field info, from a list of logical object.
     * May be used for multiple and single relation fields.
     * 
     * @param fieldInfo the relation field info
     * @param objectList the objects to set on the relation field, can be <code>null</code>, empty
     * @exception IllegalArgumentException if the class of the objectId is not supported by the relation field
     */
    public LyRelationValue(LyRelationFieldInfo fieldInfo, LyObjectList objectList) {
        super(fieldInfo);
        if (objectList == null || objectList.getSize () == 0)
            return;

        if (fieldInfo.isMultiple())
        {
            // Every object is checked, and the ids keep the list order.
            LyObjectId[] idsList = new LyObjectId[objectList.getSize ()];
            for (int i = 0; i < idsList.length; i++) {
                LyObject lyObj = objectList.getObject (i);
                LyClassInfo classInfo = lyObj.getClassInfo ();
                if (fieldInfo.relatedWith(classInfo) == false) {
                    throw new IllegalArgumentException(
                        "BF AppEngine : class info " + classInfo + " is not supported by relation field " + fieldInfo);
                }
                idsList[i] = lyObj.getObjectId ();
            }
            setValue(idsList);
        } else {
            // Too many objects for a single field throws IllegalStateException, whereas the array
            // constructor throws IllegalArgumentException.
            if (objectList.getSize () > 1)
                throw new IllegalStateException (
                    "BF AppEngine : fieldInfo "
                    + fieldInfo + " is not multiple and can't accept more than one value");
            LyObject lyObj = objectList.getObject (0);
            LyClassInfo classInfo = lyObj.getClassInfo ();
            if (fieldInfo.relatedWith(classInfo) == false) {
                throw new IllegalArgumentException(
                    "BF AppEngine : class info " + classInfo + " is not supported by relation field " + fieldInfo);
            }
            setValue(lyObj.getObjectId ());
        }
    }
    

    /** 
     * Gets the Object Id at the given index in the values array.
     * 
     * @param index the index of the object id in the values array, must be 0 for single value fields 
     * @return an object id
     * @exception IllegalArgumentException if the given index is negative or not lower than the 
     *    {@link #getValueCount() value count}
     */
    public LyObjectId getObjectId(int index) {
        // The bounds come from the stored value, so any index fails when there is no value.
        short valueCount = getValueCount();
        if (index < 0)
            throw new IllegalArgumentException(
                "BF AppEngine : index can't be negative");
        if (index >= valueCount)
            throw new IllegalArgumentException(
                "BF AppEngine : index must be lower than " + valueCount);

        Object value = getValue();
        if (value == null)
            return null;

        if (value instanceof LyObjectId)
            return (LyObjectId)value;

        return ((LyObjectId[])value)[index];
    }

    /** 
     * Gets the Logical Object at the given index in the values array.
     * 
     * @param index the index of the object in the values array, must be 0 for single value fields 
     * @return an object 
     * @exception IllegalArgumentException if the given index is negative or not lower than the 
     *    {@link #getValueCount() value count}
     */
    public LyObject getObject(int index) {
        LyObjectId id = getObjectId(index);
        // Resolving may switch the id's class to that of a record object.
        return id.getLogicalObject();
    }

    /**
     * Returns the value of the values at the given index as a String.
     * 
     * @param index the index of value at this index will be returned
     * @return the value of the value at the given index as a String.
     * @exception IllegalArgumentException if the index is not in the 0 and {@link #getValueCount()} range
     */
    public String getString(int index)
    {
        return getObjectId(index).toName();
    }

    /**
     * Returns the number of Values of this Value.
     * @return the number of Values of this Value
     */
    public short getValueCount()
    {
        Object value = getValue();
        if (value == null)
            return 0;
        
        if (value instanceof LyObjectId)
            return 1;
        
        return (short)((LyObjectId[])value).length;
    }

    /**
     * Transform the RelationValue in a list of objects, specially useful when the
     * number of values can be greater than 1
     * @return a list of objects corresponding to the Relations objectIds
     */
    public LyObjectList getObjectList () {
        int valueCount = getValueCount();
        // Returns null rather than an empty list when there are no values.
        if (valueCount == 0)
            return null;

        LyRelationFieldInfo fieldInfo = (LyRelationFieldInfo)getFieldInfo();

        LySimpleObjectList objectList = new LySimpleObjectList();

        if(fieldInfo.isOrdered()){
            // An ordered relation keeps the field's order instead of sorting.
            objectList.setSorted(false);
        }

        for (int i = 0; i < valueCount; i++) {
            LyObject lObj = getObject(i);
            // Ids whose object is not found are skipped, so the list can hold fewer entries than
            // getValueCount.
            if (lObj != null) {
                objectList.addObject(lObj);
            }
        }
        return objectList;
    }
}
