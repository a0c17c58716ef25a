package leon.data;

import java.util.Vector;

/**
 * This interface framework class that allows to access and manage data. It is
 * similar to java class description which acts as a meta object but for lybase
 * framework. It creates the link between <I>structured</I> java data class and
 * lybase data. In other word, every java data objects associated with a
 * {@link leon.data.LyDataSource} object have its LyClass equivalent.
 * LyClass description provides to the user all necessary informations to
 * manipulate lybase data accordingly to the data architecture (defined by
 * the class associated to the data source).
 * <p>
 * Note that a same java class can be used to access two different data sources.
 * In that case these two data source must be associated to two different
 * instances of LyClass.
 */
public interface LyClass {
    /**
     * Interface fields are implicitly public, static and final. Implementing classes inherit this
     * name, and a field with the same name in an implementing class hides it.
     */
    public static final String
	__VERSION = "$Id: LyClass.java 28980 2010-12-22 10:53:09Z jdoe $";

    /**
     * Returns the id of this lyclass.
     * @see #getName
     * @return the id.
     */
    public String getId();

    /**
     * Returns the name of the associated data source. 
     * @see #getId
     * @return the name.
     */
    public String getName();

    /**
     * Returns the java class object of objects managed through the data source 
     * associated to this 
     * lyclass object.
     * @return the java class object.
     */
    public Class<?> getObjectClass();

    /**
     * Returns the data source associated to this lyclass.
     * @return the data source.
     */
    public LyDataSource getDataSource();

    /**
     * Returns the id fields of this lyclass.
     * @return the fields.
     */
    public Vector<? extends LyField> getIdFields();

    /**
     * Returns all the fields of this lyclass.
     * @return the fields.
     */
    public Vector<? extends LyField> getFields();

    /** 
     * Returns the field of the given field name.
     * @param name the field name.
     * @return the field.
     */
    public LyField getField(String name);

    /**
     * Returns an object id from the object given as parameter.
     * @param object the object to extract the id from.
     * @return the object id.
     */
    public LyObjectId getObjectId(Object object);

    /**
     * Returns the value of the given java object for the given field
     * for this lyclass.
     * @param object the java object (from the java class associated to
     *               this lyclass).
     * @param field the field of this lyclass.
     * @return the value.
     */
    public Object getValue(Object object, LyField field);

    /**
     * Sets the value for the given java object for the given field
     * for this lyclass.
     * @param object the java object (from the java class associated to
     *               this lyclass).
     * @param field the field of this lyclass.
     * @param value the value of this field for the java object.
     */
    public void setValue(Object object, LyField field, Object value);

    /**
     * Copies values from the given java object to the second java
     * object.
     * @param source the source java object.
     * @param target the target java object.
     * @return the copied values.
     */
    public LyValueSet copy(Object source, Object target);

    /**
     * Returns the values of the given object from this lyclass.
     * @param object the java object (from the java class associated to
     *               this lyclass).
     * @return the values.
     */
    public LyValueSet getValues(Object object);

    /**
     * Instantiates a new java object from the java class associated to
     * this lyclass.
     * @return the object.
     * @exception InstantiationException if the java class can't be
     * instantiated.
     * @exception IllegalAccessException if the java class can't be
     * instantiated.
     */
    public Object newInstance() throws InstantiationException, IllegalAccessException;

    /**
     * Rehashes the given java object.
     * @param object the java object.
     */
    public void rehash(Object object);
}
