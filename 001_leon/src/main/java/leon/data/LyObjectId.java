package leon.data;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Identifies one object by its class and a string built from its id field values. Fields are
 * joined by FIELD_SEP and values of one multiple field by VALUE_SEP. The string is interned so
 * that equals can compare it by reference.
 */
public final class LyObjectId {

    /** CVS version */
    public static final String __VERSION = "$Id: LyObjectId.java 28980 2010-12-22 10:53:09Z devuser1 $";

    /** Separator used to join fields. Must be a char not allowed in a text field (is currently <code>CTRL-C</code>). */
    public static char FIELD_SEP = 3;

    /**
     * Old version separator used to join fields. Must be a char not allowed in a
     * text field.
     */
    public static char OLD_FIELD_SEP = LyApplication.FIELD_SEP;

    /**
     * Separator used to join several values for the same field
     * (for multiple relation fields with more than one object id). Must be a char not allowed in a
     * text field (is currently <code>CTRL-D</code>).
     */
    public static char VALUE_SEP = 4;

    /** Separator used to join fields for a visible Name */
    public static char VISIBLE_FIELD_SEP = LyApplication.VISIBLE_FIELD_SEP;

    /** Separator used to join values for a visible Name */
    public static char VISIBLE_VALUE_SEP = LyApplication.VISIBLE_VALUE_SEP;

    /** Separator used to join the class id and the object id. */
    public static char CLASS_SEP = LyApplication.CLASS_SEP;

    /**
     * Shared by every instance and grown to the longest full string built so far. getFullString
     * copies the characters into a new String, so the buffer is never handed out.
     */
    private static char[] _charTable = new char[100];

    /**
     * Gives the textual representation of an object; arrays are written as
     * <code>[</code>values separated by {@link #VALUE_SEP}<code>]</code>
     * @param obj an object
     * @return the textual representation of <code>obj</code>
     */
    protected static String toString (Object obj) {
        // A null value becomes an empty string, so an array keeps its positions with an empty
        // slot.
        if (obj == null)
            return "";

        if (! obj.getClass ().isArray ()) {
            if (obj instanceof Date) {
                String resu = LyDateFormatter.toString((Date) obj);
                return resu;
            } else {
                return obj.toString ();
            }
        }
        // Only object arrays are accepted here; a primitive array fails this cast with a
        // ClassCastException.
        Object[] array = (Object[]) obj;
        int n = array.length;

        // Nested arrays recurse. For example {1, "a"} gives "[1" + VALUE_SEP + "a]".
        StringBuffer c = new StringBuffer("[");

        for (int i = 0; i < n; i++) {
            String str = toString (array[i]);
            if (i > 0) {
                // The separator is written before every element but the first, even when the
                // element's text is empty.
                c.append(VALUE_SEP);
            }
            if (str != null) {
                c.append(str);
            }
        }
        c.append("]");


        return c.toString();
    }

    /**
     * Generates a unique value for an attribute of a field. This value must be compatible with the field type.
     * @param aClass info of a class
     * @param field info of a field of the given <code>aClass</code>
     * @return an unique (within the application and class) value for the field
     */
    protected static Object getIdValue (LyClassInfo aClass, LyFieldInfo field) {
        Object newId;

        LyApplication application = aClass.getApplication ();
        LyApplicationBehaviorInterface behaviorInterface =
            application.getApplicationBehavior ();

        if (field instanceof LyNumberFieldInfo) {
            LyNumberFieldInfo.Type numberType = ( (LyNumberFieldInfo) field).
                getType ();

            if (numberType == LyNumberFieldInfo.Type.INT) {
                newId = new Integer (behaviorInterface.getNextInt(application, aClass));
            } else if (numberType == LyNumberFieldInfo.Type.SHORT) {
                // A short id is still stored as an Integer.
                newId = new Integer(behaviorInterface.getNextShort(application, aClass));
            }
            else if (numberType == LyNumberFieldInfo.Type.FLOAT) {
                newId = new Float(behaviorInterface.getNextFloat(application, aClass));
            } else {
                newId = new Long(behaviorInterface.getNextLong(application, aClass));
            }
        } else if (field instanceof LyTextFieldInfo) {
            String prefix = aClass.getId();
            // For example class id "Person" with next count 12 gives "Person#12".
            newId = prefix + "#" + aClass.getNextCount ();
        } else if (field instanceof LyDateFieldInfo) {
            // Date ids take the current time, so two calls can return equal values.
            newId = new Date ();
        } else if (field instanceof LyRelationFieldInfo) {
            LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo) field;
            // Only the first class of the relation is used to build the referenced id.
            LyClassInfo relationClassInfo = relationFieldInfo.getClassInfo (0);
            LyInfoList<LyFieldInfo> idFieldInfos = relationClassInfo.getIdFieldInfos ();
            int idCount = idFieldInfos.getSize ();
            // Any count other than one gives an array with one generated value per id field of the
            // related class.
            if (idCount != 1) {
                newId = new Object[idCount];
                LyFieldInfo idFieldInfo;
                for (int n = 0; n < idCount; n++) {
                    idFieldInfo = idFieldInfos.getInfo (n);
                    ((Object[]) newId)[n] = getIdValue (relationClassInfo, idFieldInfo);
                }
            } else {
                LyFieldInfo idFieldInfo = idFieldInfos.getInfo (0);
                newId = getIdValue (relationClassInfo, idFieldInfo);
            }
            // A relation field's value is an id of the related class, not the raw field value.
            newId = new LyObjectId (relationClassInfo, newId);

        } else if (field instanceof LyChoiceFieldInfo) {
            newId = ((LyChoiceFieldInfo)field).getDefaultValue();
        }
        else {
            // Any other field type falls back to the application's next int.
            newId = new Integer(behaviorInterface.getNextInt(application, aClass));
        }

        return newId;
    }

    /**
     * The class containing this id.
     * Can be a runtime class in the case of an object in a record
     */
    LyClass _class;

    /** The String representation of this id, character separated. */
    String _stringId;

    /**
     * The full (<code>classId+classSep+objectId</code>)
     * String representation of this id, for indexes and compare.
     */
    String _fullString;

    /** To speed-up access to the object, if any. */
    WeakReference<Object> _objectReference;


    /**
     * Constructs an object id in the specified <code>objectClass</code> with the specified <code>id</code>.
     *
     * @param objectClass the <code>LyClassInfo</code> of the object
     * @param id the id of the object, can be an array of objects (field values), for a single field or multiple ones
     */
    public LyObjectId (LyClass objectClass, Object id) {
        if (objectClass == null)
            throw new IllegalArgumentException ("BF AppEngine : objectClass can't be null (id : "
                                                + id + ")");

        if (id == null)
            throw new IllegalArgumentException ("BF AppEngine : id can't be null (objectClass : "
                                                + objectClass + ")");

        _class = objectClass;

        // Object arrays are joined by FIELD_SEP, with null elements as empty parts. For example
        // {12, "x"} gives "12" + FIELD_SEP + "x".
        if (id.getClass ().isArray ()) {
            if (id.getClass () != LyObjectId[].class) {
                Object[] sarray = (Object[]) id;
                int n = sarray.length;
                for (int i = 0; i < n; i++) {
                    String string = sarray[i] == null? "" : toString (sarray[i]);
                    // The first part is taken without a separator, so the string never starts with
                    // FIELD_SEP.
                    if (_stringId == null)
                        _stringId = string;
                    else
                        _stringId += FIELD_SEP + string;
                }
            } else {
                LyObjectId[] oids = (LyObjectId[]) id;
                if (oids.length == 0)
                    throw new IllegalArgumentException (
                        "BF AppEngine : id can't be null (objectClass : " +
                        objectClass + ")");
                
                // Only a single nested id is accepted. Its string is copied, but its class is not.
                if (oids.length != 1)
                    throw new IllegalArgumentException (
                        "BF AppEngine : can not set object id from multiple ids (objectClass : " +
                            objectClass + ")");

                _stringId = oids[0]._stringId;
            }
        } else if (id.getClass () == LyObjectId.class) {
            // Copies the string of another id; the class given here wins over the copied id's
            // class.
            _stringId = ( (LyObjectId) id)._stringId;
        }
        else {
            _stringId = toString (id);
        }

        // Cleaning up objectId :
        int idx = _stringId == null ? -1 : _stringId.indexOf(CLASS_SEP);
        // Strips a leading class id only when it names this class. For example "Person" +
        // CLASS_SEP + "12" in class Person becomes "12"; a prefix naming another class is kept.
        if (idx >= 0 && _class.getId().equals(_stringId.substring(0, idx))) {
            _stringId = _stringId.substring(idx + 1);
        }

        if (_stringId != null) {
            // Interning is required because equals compares the strings with != rather than
            // equals.
            _stringId = _stringId.intern();
        }
    }

    /**
     * Construct an objectId from a stringId.
     * @param objectId a id with the form <code>classId</code>, {@link #CLASS_SEP}, <code>objectId</code>
     */
    public LyObjectId (LyApplication application, String objectId) {
        if (objectId == null)
            throw new IllegalArgumentException ("BF AppEngine : objectId can't be null");

        // Only the first CLASS_SEP splits the string, so the object id part may contain further
        // CLASS_SEP characters.
        int pos = objectId.indexOf (CLASS_SEP);
        
        if (pos < 0)
            throw new IllegalArgumentException (
                "BF AppEngine : can't find class separator in given string objectId " +
                objectId);  

        String classId = objectId.substring(0, pos);

        // First search for the classId among the application classes.
        _class = application.getClassInfo(classId);

        // If not found, search among dataSources
        if (_class == null) {
            LyDataSource ds = application.getDataSource(classId);
            if (ds != null)
                _class = ds.getDataClass();
        }
        
        if (_class == null)
            throw new IllegalArgumentException (
                "BF AppEngine : no class found in application "
                + "for the given classId " + classId);
           
        _stringId = objectId.substring (pos + 1);
        // Interned for the reference comparison in equals.
        _stringId = _stringId.intern();
    }
    
    /**
     * Check the id against the idFields.
     * @return true if the id correspond to idFields, false otherwise
     */
    protected boolean check(LyApplication application) {
        if (_class == null) {
            return false;
        }
        // Ids of classes that are not LyClassInfo are accepted without checking.
        if (!(_class instanceof LyClassInfo))
            return true;
        
        LyEnvironment environment = application.getEnvironment();
        
        Vector<? extends LyField> idFields =_class.getIdFields();
        int nbIdFields;
        if (idFields == null) {
            environment.logWarning("BF AppEngine : invalid object id " + this
                + " no id fields found on class " + _class);
            return false;
        }
        else {
            nbIdFields = idFields.size();
        }
        // Test first if the objectId is a concatenation of nbIdFields
        String[] results = toStrings();
        int objectIdSize = results == null ? 0 : results.length;
         
        // Too few parts with FIELD_SEP: the string is split again with OLD_FIELD_SEP.
        if (nbIdFields > objectIdSize) {
            // Test if it's an old version of the objectId
            results = LyString.stringToList(_stringId, OLD_FIELD_SEP);
            objectIdSize = results == null ? 0 : results.length;
            if (nbIdFields > objectIdSize) {
                environment.logWarning("BF AppEngine : invalid object id " + this
                    + " expecting " + nbIdFields + " id fields, found " + objectIdSize);
                return false;
            }
            else {
                // On success the id is rewritten in place with FIELD_SEP and interned again. This
                // changes toString and hashCode for this instance.
                _stringId = _stringId.replace(OLD_FIELD_SEP, FIELD_SEP);
                _stringId = _stringId.intern();
            }
        }
        else if (nbIdFields < objectIdSize) {
            // When the objectId contains more data, skip the field checks
            return true; 
        }
        
        // Empty parts and text fields pass unchecked; numbers must parse as their exact wrapper
        // type, and dates must parse through LyDateFormatter. Number types not listed below pass
        // unchecked.
        for (int i = 0; i < nbIdFields; i++) {
            String idFieldString = results[i];
            //Possible empty id with system data source
            if ((idFieldString == null) || (idFieldString.length() == 0))
                continue;
            
            LyField idField = idFields.elementAt(i);
            Class<?> classValue = idField.getValueClass();
            if (classValue == String.class)
                continue;

            if (Number.class.isAssignableFrom(classValue)) {
                try {
                    if (classValue == Integer.class) {
                        Integer.valueOf(idFieldString);
                    }
                    else if (classValue == Short.class) {
                        Short.valueOf(idFieldString);
                    }
                    else if (classValue == Long.class) {
                        Long.valueOf(idFieldString);
                    }
                    else if (classValue == Double.class) {
                        Double.valueOf(idFieldString);
                    }
                    else if (classValue == Float.class) {
                        Float.valueOf(idFieldString);
                    }
                }
                catch (NumberFormatException nfe) {
                    environment.logWarning("BF AppEngine : invalid object id " + this
                        + ", invalid number format on " + idFieldString);
                    return false;
                }
            }
            else if (Date.class == classValue) {
                Date date = LyDateFormatter.fromString(idFieldString);
                if (date == null) {
                    environment.logWarning("BF AppEngine : invalid object id " + this
                        + ", invalid date format on " + idFieldString);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Return the class to which this id belongs
     * @return the class to which this id belongs
     */
    public LyClass getObjectClass ()
    {
        return _class;
    }

    /**
     * Return the LyClassInfo to which this id belongs
     * @return the LyClassInfo to which this id belongs
     */
    public LyClassInfo getClassInfo ()
    {
        // Throws ClassCastException when the class is a runtime class that is not a LyClassInfo.
        return (LyClassInfo)_class;
    }

    /**
     * Return the phisical String representation of the id.
     * @return the phisical String representation of the id
     */
    public String toString ()
    {
        return _stringId;
    }

    /**
     * Returns a pretty string for this id.<br>
     * If the referenced object is available and matches this id, its name is returned.<br>
     * Otherwise the field separators are replaced by {@link #VISIBLE_FIELD_SEP} and the value
     * separators by {@link #VISIBLE_VALUE_SEP}.
     * @return the pretty string for this id
     */
    public String toName() {
        // For a class info, calculates the object name either from reference (if available)
        // or from the objectId string
        if (_class instanceof LyClassInfo && _objectReference != null) {
            // The object's name is used only while the weak reference is alive and the data source
            // still accepts the object for this id.
            LyObject obj = (LyObject)_objectReference.get();
            if (obj != null) {
                // Checks that the object data is the one with this objectId
                LyDataSource ds = _class.getDataSource();
                if (ds.checkObject(obj) == true) {
                    return obj.getName();
                }
            }
        }
        
        String objectId = _stringId;
        // Replace the separators with consistent visible separators
        objectId = objectId.replace(FIELD_SEP, VISIBLE_FIELD_SEP);
        objectId = objectId.replace(VALUE_SEP, VISIBLE_VALUE_SEP);
        return objectId;
    }

    /**
     * Transforms this object id in a array of Strings, one for each field.
     * @return an array of Strings, one for each single or multiple field values
     */
    public String[] toNames() {
        // To distinguish names of values of a same field, replaces the VALUE_SEP by the VISIBLE_VALUE_SEP.
        String objectId = _stringId;
        objectId = objectId.replace(VALUE_SEP, VISIBLE_VALUE_SEP);
        return LyString.stringToList(objectId, FIELD_SEP);
    }

    /**
     * Transforms this object id in a array of Strings, one for each field.
     * @return an array of Strings, one for each single field value, does not separate multiple values
     */
    public String[] toStrings() {
        // Values of a multiple field stay together in one element, still joined by VALUE_SEP.
        return LyString.stringToList(_stringId, FIELD_SEP);
    }

    /**
     * Returns the hash code of this object id.
     * @return the hash code of this objectId
     */
    public int hashCode()
    {
        // Only the string is hashed, so ids of a class and its subclass that are equal under
        // equals also share a hash code.
        return _stringId == null ? 0 : _stringId.hashCode();
    }

    /**
     * Compares this object id with the specified object id for order.  Returns a negative integer, zero, or a positive integer as this object id is
     * less than, equal to, or greater than the specified object id.
     *
     * <p>
     * The string comparison uses {@link String#compareTo}.
     *
     * @param id the objectId that this object id is to be compared with, a <code>null</code> id is lower.
     * @return a negative integer, zero, or a positive integer as this object id is less than, equal to, or greater than the specified object id
     */
    public int compare (LyObjectId id)
    {
        // A null id sorts lower than any id.
        if (id == null)
            return 1;
        if (id == this)
            return 0;

        // Unlike equals, the class id is part of the order. Ids with the same string in a class
        // and its subclass therefore compare non-zero.
        String strId = getFullString ();
        String idStr = id.getFullString ();
        return strId.compareTo(idStr);
    }

    /**
     * Compares this object id with the specified object for equality.  Returns <code>true</code> if and only if the specified object is also an
     * object id that is {@link #equals(LyObjectId, boolean) equal} to this one, super classes allowed.
     *
     * @param o the object id to be compared for equality with this object id (can be <code>null</code>)
     * @return <code>true</code> if the specified object is equal to this object id
     */
    public boolean equals (Object o) {
        if (! (o instanceof LyObjectId))
            return false;

        if (o == this)
            return true;

        return equals ((LyObjectId) o, true);
    }

    /**
     * Compares this objectId with the specified objectId for equality.  Returns <code>true</code> if and only if
     * the specified objectId has the same objectId values and is the same class OR is one of the super classes.
     *
     * @param id the objectId to compare with, can be <code>null</code>
     * @param allowSuperClass is the comparison with inherited classes is allowed
     * @return true if this objectId equal to <code>id</code>, false otherwise
     */
    public boolean equals (LyObjectId id, boolean allowSuperClass)
    {
        if (id == this)
            return true;

        // Reference comparison on interned strings; both constructors and check intern _stringId.
        if (id == null || _stringId != id.toString ())
            return false;

        LyClass objClass = id.getObjectClass ();
        // With allowSuperClass, two LyClassInfo classes match when either inherits from the other.
        // Otherwise the very same class instance is required.
        if (allowSuperClass
            && _class instanceof LyClassInfo && objClass instanceof LyClassInfo) {
            LyClassInfo objClassInfo = (LyClassInfo) objClass;
            LyClassInfo classInfo = (LyClassInfo) _class;
            if (classInfo != objClassInfo
                && !objClassInfo.inheritsFrom (classInfo)
                && !classInfo.inheritsFrom (objClassInfo)) {
                return false;
            }
        } else if (_class != objClass) {
            return false;
        }

        return true;
    }

    /**
     * Gives the full stringified representation of this object id.
     * @return the full (<code>classId + classSep + objectId</code>) String representation of this id, for indexes and compare
     */
    public String getFullString ()
    {
        if (_fullString != null)
            return _fullString;

        // For example class "Person" and id "12" give "Person" + CLASS_SEP + "12".
        String classId = _class.getId();
        int nc = classId.length ();
        int ns = _stringId.length ();
        synchronized (LyObjectId.class) {
            if (_charTable.length < nc + ns + 1)
                _charTable = new char[nc + ns + 1];
            classId.getChars (0, nc, _charTable, 0);
            _charTable[nc] = CLASS_SEP;
            _stringId.getChars (0, ns, _charTable, nc + 1);
            // Cached until getLogicalObject changes the class.
            _fullString = new String (_charTable, 0, nc + ns + 1);
        }

        return _fullString.intern ();
    }

    /**
     * Gets an object from this object identifier. Obtains the reference of the dataStorage of the classInfo an search for
     * the object corresponding to the specified id.
     *
     * @return the physical object
     */
    public Object getObject ()
    {
        LyDataSource dataSource = _class.getDataSource();
        LyDataSession session = null;

        if (_class instanceof LyClassInfo) {
            LyApplication application = ( (LyClassInfo) _class).getApplication ();
            // A current session's data source takes precedence over the class's own data source.
            session = application.getCurrentSession ();
            if (session != null) {
                dataSource = session.getDataSource (_class);
            }
        }

        if (dataSource == null)
            return null;

        if (_objectReference != null) {
            Object object = _objectReference.get ();
            if (object != null) {
                try {
                    LyCache cache = dataSource.getCache ();
                    // The remembered object is reused only while the cache still maps this id to
                    // that same instance. A LyNoSuchObjectException counts as a miss.
                    if (cache != null && cache.getObject (this) == object) {
                        return object;
                    }
                } catch (LyNoSuchObjectException ignore) {}
            }
            // Drops the stale reference before looking up the object again.
            setObject (null);
        }


        Object result = dataSource.getObject (this);
        // Only a found object is remembered.
        if (result != null)
            setObject (result);

        return result;
    }


    /**
     * Keeps a weak reference to the given object.
     */
    void setObject (Object object)
    {
        // Weak, so this id never keeps the object from being collected.
        _objectReference = new WeakReference<Object> (object);
    }

    /**
     * Gets a LyObject from this object identifier.
     * It's useful especially when the objectId represents an object in a record.
     * If the object is not found, <code>null</code> is returned.
     *
     * @return the logical object represented by this id, or <code>null</code> if not found
     */
    public LyObject getLogicalObject() {
        LyObject obj =  (LyObject) getObject ();
        
        // If the object is not null and the class is different from the current class,
        // then consider that it refers to a record and reset the class
        if (obj != null && obj.getClassInfo() != _class) {
            // The object may belong to another class when it lives in a record. The id then takes
            // the object's class.
            _class = obj.getClassInfo();
            // The full string embeds the class id, so it must be rebuilt for compare.
            _fullString = null; // To be computed from new class
        }
        return obj;
    }

    /**
     * Gets a LyObject from this object identifier.
     * @return the logical object represented by this id, or <code>null</code> if not found
     * @see LyObjectId#getLogicalObject
     */
    public LyObject getLyObject() {
        return getLogicalObject();
    }

    /**
     * Check if there is an object in a datasouce with this objectId.
     * @return true if there is an object in a datasouce with this objectId, false otherwise
     */
    public boolean checkObject () {
        // Uses the class's own data source, not the current session's as getObject does.
        LyDataSource dataSource = _class.getDataSource();
        if (dataSource == null)
            return false;

        return dataSource.checkObject(this);
    }

}
