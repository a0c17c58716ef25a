package leon.peer;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueNotLoadedException;
import leon.data.LyValueSet;
import leon.misc.LyEnvironment;

/**
 * This class implements the LyClass interface. 
 *  <P>Each application class has a corresponding peer class used by the generic access methods of LyDataSource.
 * Subclasses define how field values are read from and written to the domain objects.</P>
 *
 */
public abstract class LyPeerClass implements LyClass {

  public static final String __VERSION = "$Id: LyPeerClass.java 32456 2011-09-22 07:53:53Z jdoe $";

  /**
   * Marker used for a value that is not loaded.</P>
   */
  public static final Object VALUE_NOT_LOADED = "__Not_loaded__".intern();

  /**
   * The id of this peer class
   */
  protected String _id = null;

  /**
   * The name of this peer class
   */
  protected String _name = null;

  /**
   * The class of the domain objects for this peer class
   */
  protected Class<?> _objectClass = null;

  /**
   * The list of fields in this peer class
   */
  protected LyPeerField[] _fields = new LyPeerField[0];

  /**
   * The list of fields of this peer class with their index
   */
  protected Hashtable<LyField, Integer> _indexes = new Hashtable<>(1);

  /**
   * The list of fields associated to the natural id of this class
   */
  protected LyPeerField[] _idFields = new LyPeerField[0];

  /**
   * The data source
   */
  protected LyDataSource _dataSource = null;

  /**
   * Default constructor.</P>
   */
  public LyPeerClass() {
  }

  /**
   * Create a new peer class with the given id and the given domain object class
   */
  public LyPeerClass(String id, Class<?> objectClass) {
    this();
    _id = id;
    _objectClass = objectClass;
  }

  /**
   * Get the value of the given field in the given object.
   */
  protected abstract Object get(Object object, LyPeerField field);

  /**
   * Set the value of the given field in the given object (with the given value).
   */
  protected abstract void set(Object object, LyPeerField field, Object value);

  /**
   * Get a cached id for the given object.
   * @return null in case no id is cached
   */
  protected LyObjectId getId(Object object) {
    // By default nothing is cached, so getObjectId rebuilds the id on every call; a subclass
    // overrides this together with setId(Object, LyObjectId).
    return null;
  }

  /**
   * Set an id for the given object that will be stored in cache.
   */
  protected void setId(Object object, LyObjectId id) {
  }

  /**
   * By default, this method returns the given values unchanged. This method can be
   * overridden to implement a specific validation process for the given updated
   * values on the object.</P>
   */
  public LyValueSet validate(Object object, LyValueSet values) {
    // copy calls this with null values, so overrides must accept null.
    return values;
  }

  /**
   * By default, this method does nothing. This method can be overridden to
   * cancel the pending changes on the given object.</P>
   */
  protected void cancel(Object object) {
  }

  /**
   * This method returns the id of this peer class.
   */
  public String getId() {
    return _id;
  }

  /**
   * This method returns the name of this peer class, or its id if no name
   * is set.</P>
   */
  public String getName() {
    if (_name == null) {
      return getId();
    }
    return _name;
  }

  /**
   * This method returns the class of the domain objects for this peer class.
   */
  public Class<?> getObjectClass() {
    return _objectClass;
  }

  /**
   * Return the data source of this peer class. Return null if the peer class
   * is not part of a data source.</P>
   */
  public LyDataSource getDataSource() {
    return _dataSource;
  }

  /**
   * Return a new list containing the fields of this peer class.
   */
  public Vector<LyField> getFields() {
    // A new Vector is returned on each call, so changes to it never reach _fields.
    int n = _fields.length;
    Vector<LyField> result = new Vector<>(n);
    for (int i = 0; i < n; i++) {
      result.add(_fields[i]);
    }
    return result;
  }

  /**
   * Returns  the  <code>i</code>-th  field  of  this   <code>LyPeerClass</code>
   * object.
   */
  public LyPeerField getField(int i) {
    // An index outside 0..getFieldCount()-1 throws ArrayIndexOutOfBoundsException.
    return _fields[i];
  }

  /**
   * Return the count of fields of this peer class. This value is equal to
   * the size of the list returned by getFields().</P>
   */
  public int getFieldCount() {
    return _fields.length;
  }

  /**
   * Return a new list containing the fields associated to the natural id of
   * this class.
   */
  public Vector<LyField> getIdFields() {
    int n = _idFields.length;
    Vector<LyField> result = new Vector<>(n);
    for (int i = 0; i < n; i++) {
      result.add(_idFields[i]);
    }
    return result;
  }

  /**
   * Set the id for this peer class. The id can only be set once.</P>
   */
  public void setId(String id) {
    // The two-argument constructor already sets _id, so calling this after it always throws.
    if (_id != null) {
      throw new IllegalStateException(
          "BF AppEngine : Attempt to set id on a peer class that has already one");
    }
    _id = id;
  }

  /**
   * Set the name for this peer class. The name can only be set once.</P>
   */
  public void setName(String name) {
    if (_name != null) {
      throw new IllegalStateException(
          "BF AppEngine : Attempt to set name on a peer class that has already one");
    }
    _name = name;
  }

  /**
   * Set the data source of this peer class. The data source can only be set
   * once.</P>
   */
  public void setDataSource(LyDataSource dataSource) {
    if (_dataSource != null) {
      throw new IllegalStateException(
          "BF AppEngine : Attempt to set data source on a peer class that has already one");
    }
    _dataSource = dataSource;
  }

  /**
   * Return the index associated to the given field. Return -1 if the field
   * doesn't exist in this peer class.</P>
   *
   * @param field The field of which you want the index
   * @return The index of the field, or -1 if the field doesn't exist in this
   * peer class
   */
  public final int getIndex(LyPeerField field) {
    // The Hashtable matches fields with equals and hashCode; a null field throws
    // NullPointerException.
    Integer index = _indexes.get(field);
    return index == null ? -1 : index.intValue();
  }

  /**
   * Add the given field in this peer class and return the index of the field.
   * @return The index of the new field
   */
  public int addField(LyPeerField field) {
    if (field == null) {
      throw new IllegalArgumentException("BF AppEngine : field can't be null");
    }
    String id = field.getId();
    // Field ids must be unique within the class.
    if (getField(id) != null) {
      throw new IllegalStateException(
          "BF AppEngine : peer class " +
          _id +
          " has already a field with the  id " +
          id);
    }
    LyPeerField[] oldFields = _fields;
    int index = _fields.length;
    // The array grows by exactly one per add, so each add copies all existing fields.
    _fields = new LyPeerField[index + 1];
    if (index > 0) {
      System.arraycopy(oldFields, 0, _fields, 0, index);
    }
    _fields[index] = field;
    // The index table must stay in step with the positions in _fields.
    _indexes.put(field, new Integer(index));
    return index;
  }

  /**
   * Remove the given field from this peer class, including from the list of
   * id fields.</P>
   */
  public void removeField(LyPeerField field) {
    if (field == null) {
      throw new IllegalArgumentException("BF AppEngine : field can't be null");
    }
    // A field that is not in this class is ignored without error.
    int index = getIndex(field);
    if (index < 0) {
      return;
    }

    // Remove the field from the list
    LyPeerField[] oldFields = _fields;
    int nf = _fields.length;
    // For example, removing index 1 of four fields copies [0] unchanged and moves [2] and [3] down
    // to positions 1 and 2.
    _fields = new LyPeerField[nf - 1];
    if (index > 0) {
      System.arraycopy(oldFields, 0, _fields, 0, index);
    }
    if (index < nf - 1) {
      System.arraycopy(oldFields, index + 1, _fields, index, nf - index - 1);
    }

    // Update the index table
    _indexes.remove(field);
    // Only the fields after the removed one shift, so only their stored indexes are rewritten.
    for (int i = index; i < nf - 1; i++) {
      _indexes.put(_fields[i], new Integer(i));
    }

    // Remove the field from the list of id fields
    nf = _idFields.length;
    int i;
    for (i = 0; i < nf; i++) {
      // Id fields are matched by identity, while _indexes matches with equals.
      if (_idFields[i] == field) {
        break;
      }
    }

    if (i < nf) {
      LyPeerField[] oldIdFields = _idFields;
      _idFields = new LyPeerField[nf - 1];
      if (i > 0) {
        System.arraycopy(oldIdFields, 0, _idFields, 0, i);
      }
      if (i < nf - 1) {
        System.arraycopy(oldIdFields, i + 1, _idFields, i, nf - i - 1);
      }
    }
  }

  /**
   * Returns the field with the given id in this peer class. Returns null if
   * the field doesn't exist in the peer class.
   */
  public LyField getField(String id) {
    // The scan follows field order, and the first field whose id equals the given one wins; a null
    // id throws NullPointerException.
    int n = _fields.length;
    id = id.intern();
    for (int i = 0; i < n; i++) {
      LyField field = _fields[i];
      if (field.getId().equals(id)) {
        return field;
      }
    }
    return null;
  }

  /**
   * Add the given field to the list of fields associated to the natural id of
   * this class. If the given field is not yet in the list of fields, it is added
   * with the addField method.</P>
   *
   */
  public void addIdField(LyPeerField field) {
    int n = _fields.length;
    int i;
    for (i = 0; i < n; i++) {
      // The field is looked up by identity, so a different field object with an id already present
      // reaches addField and throws IllegalStateException.
      if (_fields[i] == field) {
        break;
      }
    }
    if (i == n) {
      addField(field);
    }
    i = 0;
    n = _idFields.length;
    // Adding a field that is already an id field leaves the list unchanged.
    while (i < n && _idFields[i] != field) {
      i++;
    }
    if (i == n) {
      LyPeerField[] oldIdFields = _idFields;
      int index = _idFields.length;
      _idFields = new LyPeerField[index + 1];
      if (index > 0) {
        System.arraycopy(oldIdFields, 0, _idFields, 0, index);
      }
      _idFields[index] = field;
    }
  }

  /**
   * Return the identifier of an instance of this class, using the cached id
   * if there is one. If the id fields list is empty, this method throws an
   * IllegalStateException.
   * @param object The object for which you want to retrieve the id field
   * @return The object id of the given object
   * @see #getIdFields()
   */
  public LyObjectId getObjectId(Object object) {
    if (object == null) {
      throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }
    // return the cached id
    LyObjectId id = getId(object);
    // A cached id is returned even if the id field values have changed since it was cached.
    if (id != null) {
      return id;
    }
    //else create a new id
    id = getObjectIdNoCache(object);
    // cache the id
    setId(object, id);
    return id;
  }

  /**
   * Return the identifier of an instance of this class retrieved from the
   * list of fields associated to the natural id, without using the cache.
   * If the id fields list is empty, this method throws an IllegalStateException.
   * @param object The object for which you want to retrieve the id field
   * @return The object id of the given object
   * @see #getIdFields()
   */
  public LyObjectId getObjectIdNoCache(Object object) {
    if (object == null) {
      throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }

    if (_idFields.length == 0) {
      throw new IllegalStateException(
          "BF AppEngine : no id fields in peer class " + _name);
    }
    // return the id values
    int n = _idFields.length;
    Object result;
    // A single id field gives its value directly; several give an Object[] in _idFields order,
    // e.g. id fields (a, b) give {valueOfA, valueOfB}.
    if (n != 1) {
      result = new Object[n];
      for (int i = 0; i < n; i++) {
        LyPeerField peerField = _idFields[i];
        ((Object[])result)[i] = getValue(object, peerField);
      }
    } else {
      LyPeerField peerField = _idFields[0];
      result = getValue(object, peerField);
      // if the attribute returns null then default to object.hashcode
      if (result == null) {
        // Only the single-field case falls back, to the boxed hashCode, while nulls inside a
        // multi-field id stay in the array.
        result = object.hashCode();
      }
    }
    return new LyObjectId(this, result);
  }

  /**
   * Given an instance of the corresponding domain class, return the value of
   * the given attribute.
   *
   * @param object The object from which you want to retrieve the value
   * @param field The field of which you want the value
   * @return value return the value of the given field for the given object
   */
  public Object getValue(Object object, LyField field) {
    if (object == null) {
      throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }
    if (field == null) {
      throw new IllegalArgumentException("BF AppEngine : field can't be null");
    }
    // A field that is not a LyPeerField fails this cast with ClassCastException.
    return get(object, (LyPeerField)field);
  }

  /**
   * <P>Given an instance of the corresponding domain class, set the value of the given
   * field in order to obtain the given value.</P>
   *
   * @param object The object to update
   * @param field The field to update
   * @param value The new value for the field in the object
   */
  public void setValue(Object object, LyField field, Object value) {
    if (object == null) {
      throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }
    if (field == null) {
      throw new IllegalArgumentException("BF AppEngine : field can't be null");
    }
    set(object, (LyPeerField)field, value);
  }

  /**
   * <P>Given  an  instance  of  the  corresponding domain class, return the value
   * set of the fields of the given instance.</P>
   *
   * @return A LyValueSet containing all the values of the given
   * object. If there are no values, then null is returned.
   */
  public LyValueSet getValues(Object object) {
    if (object == null) {
      throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }
    if (_fields == null) {
      throw new IllegalStateException(
          "BF AppEngine : no fields defined in the class " + this);
    }
    int n = _fields.length;
    // The result stays null only when the class has no fields; one field is enough to create a
    // set, even when its value is null.
    LyValueSet result = null;
    for (int i = 0; i < n; i++) {
      LyPeerField field = _fields[i];
      Object value = getValue(object, field);
      if (result == null) {
        result = new LyValueSet(false);
      }
      result.addValue(field, value);
    }
    if (result != null) {
      // enableCheckField is called only after every value has been added.
      result.enableCheckField();
    }
    return result;
  }

  /**
   * <P>Fill object1 with the values of object2. Only the values that differ
   * (or are not loaded in object1) are set.
   *
   * @param object1 the first object
   * @param object2 the second object
   * @return the result of validate(object1, null)
   */
  public LyValueSet copy(Object object1, Object object2) {
    if (object1 == null) {
      throw new IllegalArgumentException("BF AppEngine : object1 can't be null");
    }
    if (object2 == null) {
      throw new IllegalArgumentException("BF AppEngine : object2 can't be null");
    }
    // first get the values of object2
    LyValueSet values = getValues(object2);
    // then copy the values that differ
    for (int i = 0; values != null && i < values.getSize(); i++) {
      LyValue value = values.getFieldValue(i);
      Object val1;
      try {
        val1 = getValue(object1, value.getField());
      } catch (LyValueNotLoadedException ex) {
        // A value not loaded on object1 is always overwritten with the value from object2.
        val1 = VALUE_NOT_LOADED;
      }
      Object val2 = value.getValue();
      // This is an identity test against the interned marker, so only that exact object counts as
      // not loaded.
      if (val1 == VALUE_NOT_LOADED) {
        setValue(object1, value.getField(), val2);
      } else if (val1 == null && val2 == null || val1 != null && val1.equals(val2)) {
        // same value : nothing to copy
      } else if (val1 == null || val2 == null) {
        setValue(object1, value.getField(), val2);
      } else if (val1.getClass().isArray() && val2.getClass().isArray()) {
        // Arrays are compared element by element, because equals on an array compares identity;
        // two separate int[]{1, 2} count as equal here and are not set.
        if (Array.getLength(val1) != Array.getLength(val2)) {
          // different array sizes
          setValue(object1, value.getField(), val2);
        } else {
          // different array values
          int n = Array.getLength(val1);
          int j;
          for (j = 0; j < n; j++) {
            Object subVal1 = Array.get(val1, j);
            Object subVal2 = Array.get(val2, j);
            // Two null elements match; a null on only one side, or unequal elements, ends the scan
            // early.
            if (subVal1 != null || subVal2 != null) {
              if (subVal1 == null || !subVal1.equals(subVal2)) {
                break;
              }
            }
          }
          if (j != n) {
            setValue(object1, value.getField(), val2);
          }
        }
      } else {
        // This covers unequal non-array values and an array compared with a non-array.
        setValue(object1, value.getField(), val2);
      }
    }
    // Validation is given null values, so the default implementation returns null.
    return validate(object1, null);
  }

  /**
   * Dump a description of this peer class.
   * @param environment The environment (destination for the dump)
   */
  public void dump(LyEnvironment environment) {
    environment.logOut("Peer class : " + _id);
    environment.logOut("\tname = " + _name);
    environment.logOut("\tobjectClass = " + _objectClass);
    environment.logOut("\tList of peerFields :");
    int n = _fields.length;
    for (int i = 0; i < n; i++) {
      LyPeerField field = _fields[i];
      environment.logOut("\t\t" + field);
    }
  }

  /**
   * Return a string representation of this peer class.
   */
  @Override
  public String toString() {
    return getName() + "(" + getId() + ")";
  }

  /**
   * Get the application environment if the peer class is coupled to a
   * particular application. Return null otherwise.</P>
   */
  protected LyEnvironment getEnvironment() {
    // A peer class that is not attached to a data source has no environment.
    if (_dataSource == null) {
      return null;
    }
    LyApplication app = _dataSource.getApplication();
    return app.getEnvironment();
  }
}
