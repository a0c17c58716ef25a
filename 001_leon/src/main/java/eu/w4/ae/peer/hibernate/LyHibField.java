package eu.w4.ae.peer.hibernate;

import leon.peer.java.LyAttributeField;

/**
 * A field of a Hibernate peer class: its id is the column the class's field is bound to, its
 * attribute the property of the generated class that maps that column (named after the field).
 */
public class LyHibField extends LyAttributeField
{
  /** The bound column */
  protected String _column;

  public LyHibField(String column, String property)
  {
    super(property);
    _column = column;
  }

  @Override
  public String getId()
  {
    return _column;
  }

  /**
   * The property of the generated class.
   */
  public String getProperty()
  {
    return _name;
  }
}
