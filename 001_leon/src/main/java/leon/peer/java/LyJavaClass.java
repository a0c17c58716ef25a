package leon.peer.java;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import leon.data.LyCache;
import leon.data.LyDataSource;
import leon.data.LyObjectId;
import leon.misc.LyEnvironment;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;

/**
 * The peer class.
 * 
 * @see LyPeerClass
 */
public class LyJavaClass extends LyPeerClass
{
  /** version */
  public static final String __VERSION = "$Id: LyJavaClass.java 28997 2010-12-23 10:17:15Z asmith $";
  
  /** The constructor */
  protected Constructor<?> _constructor;

  /**
   * Create a new peer class.
   */
  public LyJavaClass()
  {
  }

  /**
   * Create a new peer class.
   * 
   * @param id The id.
   * @param javaClassName The java class name.
   * @precondition id != null
   * @precondition javaClassName != null
   */
  public LyJavaClass(String id, String javaClassName)
  {
    setId(id);
    setName(javaClassName);
  }

  /**
   * Set the name.
   * 
   * @param name The name.
   * @precondition name != null
   */
  @Override
  public void setName(String name)
  {
    super.setName(name);
    try
    {
      // The class is loaded by name. A missing class is reported and then rejected with an
      // IllegalArgumentException.
      _objectClass = Class.forName(name);
      try
      {
        // A null parameter array asks for the no-argument constructor. When it is public,
        // _constructor stays null and newInstance uses Class.newInstance.
        _objectClass.getConstructor(null);
      }
      catch (Exception e)
      {
        // No public no-argument constructor was found, so a declared one of any access is looked
        // up.
        initProtectedConstructor();
      }
    }
    catch (ClassNotFoundException e)
    {
      LyEnvironment env = getEnvironment();
      if (env != null)
      {
        env.writeException(e);
      }
      else
      {
        // Without an environment, the trace goes to standard error.
        e.printStackTrace();
      }
      throw new IllegalArgumentException("BF AppEngine : class not found " + name, e);
    }
  }

  /**
   * Initialize the protected constructor.
   */
  protected void initProtectedConstructor()
  {
    try
    {
      _constructor = _objectClass.getDeclaredConstructor(null);
    }
    catch (NoSuchMethodException e)
    {
      // With no no-argument constructor at all, newInstance falls back to Class.newInstance.
      _constructor = null;
    }
  }

  /**
   * Get a field value.
   * 
   * @param object The object.
   * @param field The field.
   * @return the field value
   * @precondition object != null
   * @precondition field != null
   */
  @Override
  protected Object get(Object object, LyPeerField field)
  {
    LyAttributeField attribute = (LyAttributeField) field;
    Method getMethod = attribute.getGetMethod(this);
    // A missing getter is treated as a mapping error and thrown, not logged.
    if (getMethod == null)
    {
      Class<?> objectClass = getObjectClass();
      throw new IllegalStateException("BF AppEngine : "
          + "In class " + getName() + " '" + objectClass.getName()
          + "' can't find get method " + "'"
          + attribute.getGetMethodName(this) + "()' for field "
          + attribute.getId());
    }
    Object result = null;
    // If the method was not accessible, it is opened only for this call so non-public getters can
    // be used.
    boolean accessible = getMethod.isAccessible();
    try
    {
      if (!accessible)
      {
        getMethod.setAccessible(true);
      }
      // A getter failure is logged and null is returned, so callers cannot tell a failure from a
      // null value.
      result = getMethod.invoke(object);
      if (!accessible)
      {
        getMethod.setAccessible(false);
      }
      return result;
    }
    catch (InvocationTargetException e)
    {
      LyEnvironment env = getEnvironment();
      env.logError("BF AppEngine : exception caught in getValue " + e + ", "
          + object + ", " + attribute);
      // The getter's own exception is unwrapped before it is written.
      env.writeException(e.getTargetException());
      return null;
    }
    catch (Exception e)
    {
      LyEnvironment env = getEnvironment();
      env.logError("BF AppEngine : exception caught in getValue " + e + ", "
          + object + ", " + attribute);
      env.writeException(e);
      return null;
    }
  }

  /**
   * Set a field value.
   * 
   * @param object The object.
   * @param field The field.
   * @param value The value.
   * @precondition object != null
   * @precondition field != null
   */
  @Override
  protected void set(Object object, LyPeerField field, Object value)
  {
    LyAttributeField attribute = (LyAttributeField) field;
    Method setMethod = attribute.getSetMethod(this);
    if (setMethod == null)
    {
      throw new IllegalStateException("BF AppEngine : "
          + "can't find set method for field " + attribute.getId()
          + " on object " + object);
    }
    Object[] args = new Object[1];
    args[0] = value;
    boolean accessible = setMethod.isAccessible();
    try
    {
      if (!accessible)
      {
        setMethod.setAccessible(true);
      }
      // Setter failures are logged and swallowed; the caller gets no signal.
      setMethod.invoke(object, args);
      if (!accessible)
      {
        setMethod.setAccessible(false);
      }
    }
    catch (InvocationTargetException e)
    {
      LyEnvironment env = getEnvironment();
      env.logError("BF AppEngine : exception caught in setValue " + e + ", "
          + object + ", " + attribute + ", " + value);
      env.writeException(e.getTargetException());
    }
    catch (Exception e)
    {
      LyEnvironment env = getEnvironment();
      env.logError("BF AppEngine : exception caught in setValue " + e + ", "
          + object + ", " + attribute + ", " + value);
      env.writeException(e);
    }
  }

  /**
   * Create a new instance.
   * 
   * @return a new instance
   * @throws InstantiationException An exception occurs when instantiating the object.
   * @throws IllegalAccessException An exception occurs when instantiating the object.
   */
  public Object newInstance() throws InstantiationException,
      IllegalAccessException
  {
    if (_constructor == null)
    {
      return _objectClass.newInstance();
    }
    try
    {
      // Any failure here, including one thrown by the constructor, is reported as a bare
      // InstantiationException.
      _constructor.setAccessible(true);
      Object result = _constructor.newInstance(null);
      _constructor.setAccessible(false);
      return result;
    }
    catch (Exception e)
    {
      throw new InstantiationException();
    }
  }

  /**
   * Reposition an object in the cache, when we don't know its old objectId value.
   * 
   * @param object The object.
   */
  public void rehash(Object object)
  {
    // The id computed from the object's current field values is passed as the old id.
    LyObjectId oldObjectId = getObjectId(object);
    rehash(object, oldObjectId);
  }  

  /**
   * Reposition an object in the cache.
   * 
   * @param object The object.
   * @param oldObjectId the old ObjectId 
   * @precondition object != null
   */
  protected void rehash(Object object, LyObjectId oldObjectId)
  {
    LyDataSource dataSource = getDataSource();
    LyCache cache = dataSource.getCache();

    // The data source of this class must already be set.
    cache.rehash(object, oldObjectId);
  }

}
