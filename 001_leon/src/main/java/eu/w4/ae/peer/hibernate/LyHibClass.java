package eu.w4.ae.peer.hibernate;

import leon.peer.java.LyJavaClass;

/**
 * A Hibernate peer class: the class generated beside its mapping, loaded by the provider's class
 * loader (null when it could not be loaded, as in the studio before the classes are written).
 */
public class LyHibClass extends LyJavaClass
{
  public LyHibClass(String id, String className, Class<?> objectClass)
  {
    setId(id);
    _name = className;
    _objectClass = objectClass;
  }
}
