package leon.peer.sql;

import leon.peer.util.LyColumnField;

/**
 * This class is an implementation of a column field with SQL information
 * 
 * @see LyColumnField
 */
public class LySqlColumnField extends LyColumnField
{
  public final static String __VERSION = "$Id: LySqlColumnField.java 28422 2010-11-03 12:03:38Z jdoe $";

  /**
   * 0 means no date type has been set.
   */
  protected int _dateType = 0;
  protected String _classBinding = null;

  /**
   * Sets the type of the field in case of type is date
   * 
   * @param value
   *          of constants Types.DATE or Types.TIMESTAMP
   */
  public void setDateType(int value)
  {
    _dateType = value;
  } // end of setDateType

  /**
   * Returns the type of the field in case of type is date
   * 
   */
  public int getDateType()
  {
    return _dateType;
  } // end of getDateType

  /**
   * Returns the class binding.
   * 
   * @return the name of the class binding
   */
  public String getClassBinding()
  {
    return _classBinding;
  } // end of getClassBinding

  /**
   * Sets the class binding.
   * 
   * @param value
   *          , name of the class binding
   */
  public void setClassBinding(String value)
  {
    _classBinding = value;
  } // end of setClassBinding

  /**
   * Returns the full id of the field
   * 
   * @return the field id
   */
  public String getFullId()
  {
    // Without a class binding the full id is the plain id. Otherwise it is binding, dot, id; for
    // example binding "Person" and id "name" give "Person.name".
    if (_classBinding == null)
    {
      return getId();
    }
    else
    {
      return new StringBuffer(_classBinding) //
          .append('.') //
          .append(getId()) //
          .toString();
    }
  } // end of getFullId

  /**
   * Returns the String description of the SQL column field
   * 
   * @return the String description
   */
  public String toString()
  {
    // The binding part is added only when a binding is set.
    return super.toString()
        + " _dateType = "
        + _dateType
        + (_classBinding != null ? " _classBinding = " + _classBinding : "");
  }

} // end of LySqlColumnField
