package leon.peer.java;

import java.lang.reflect.Method;

import leon.peer.LyPeerField;

/**
 * The peer field.
 * 
 * @see LyPeerField
 */
public class LyAttributeField extends LyPeerField
{
  /** version */
  public static final String __VERSION = "$Id: LyAttributeField.java 28997 2010-12-23 10:17:15Z asmith $";
  
  /** The attribute name */
  protected String _name;

  /** The cached get method */
  protected Method _getMethod;

  /** The cached set method */
  protected Method _setMethod;

  /** The java value  class */
  protected Class<?> _valueClass;

  /**
   * Create a new peer field.
   * 
   * @param name The name.
   * @precondition name != null
   */
  public LyAttributeField(String name)
  {
    _name = name;
    _getMethod = null;
    _setMethod = null;
    _valueClass = null;
  }

  /**
   * Get the id.
   * 
   * @return The id.
   */
  public String getId()
  {
    return _name;
  }

  /**
   * Get the value class.
   * 
   * @return The value class.
   */
  public Class<?> getValueClass()
  {
    return _valueClass;
  }

  /**
   * Set the value class.
   * 
   * @param valueClass The value class.
   */
  public void setValueClass(Class<?> valueClass)
  {
    _valueClass = valueClass;
  }

  /**
   * Get the get method name.
   * 
   * @param javaClass The java class.
   * @return The get method name.
   */
  public String getGetMethodName(LyJavaClass javaClass)
  {
    // Example: the name "amount" gives "getAmount". An empty name makes charAt(0) throw
    // StringIndexOutOfBoundsException.
    return new StringBuilder("get")
                  .append(Character.toUpperCase(_name.charAt(0)))
                  .append(_name.substring(1))
                  .toString();
  }

  /**
   * Get the get method.
   * 
   * @param javaClass The java class.
   * @return The get method.
   */
  public Method getGetMethod(LyJavaClass javaClass)
  {
    // The first method found is kept for the lifetime of this field, whatever java class is passed
    // on later calls.
    if (_getMethod != null)
    {
      return _getMethod;
    }

    String methodName = getGetMethodName(javaClass);
    Class<?> objectClass = javaClass.getObjectClass();
    do
    {
      try
      {
        // getDeclaredMethod also finds non-public methods, but only those declared in that exact
        // class, hence the walk up the superclasses. It throws when the method is missing rather
        // than returning null.
        _getMethod = objectClass.getDeclaredMethod(methodName);
        if (_getMethod != null)
        {
          return _getMethod;
        }
      }
      catch (Exception e)
      {
        // not declared here, look in the superclass
      }
      objectClass = objectClass.getSuperclass();
    }
    while (objectClass != null);

    // Nothing is cached when no class declares the getter, so the next call searches again.
    // Interfaces are not searched.
    return null;
  }

  /**
   * Get the set method name.
   * 
   * @param javaClass The java class.
   * @return The set method name.
   */
  public String getSetMethodName(LyJavaClass javaClass)
  {
    return new StringBuilder("set")
        .append(Character.toUpperCase(_name.charAt(0)))
        .append(_name.substring(1))
        .toString();
  }

  /**
   * Get the set method.
   * 
   * @param javaClass The java class.
   * @return The set method.
   */
  public Method getSetMethod(LyJavaClass javaClass)
  {
    if (_setMethod != null)
    {
      return _setMethod;
    }

    String methodName = getSetMethodName(javaClass);
    Class<?> objectClass = javaClass.getObjectClass();
    Class[] setParameters = new Class[1];
    // The parameter type must match the value class exactly, so the value class has to be set
    // before the first lookup.
    setParameters[0] = _valueClass;
    do
    {
      try
      {
        _setMethod = objectClass.getDeclaredMethod(methodName, setParameters);
        if (_setMethod != null)
        {
          return _setMethod;
        }
      }
      catch (Exception e)
      {
        // not declared here, look in the superclass
      }
      objectClass = objectClass.getSuperclass();
    }
    while (objectClass != null);

    return null;
  }
}
