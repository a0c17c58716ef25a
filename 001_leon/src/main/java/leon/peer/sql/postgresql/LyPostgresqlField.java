/*
 * Column field with one extra boolean flag, set by the provider's getValueClass for true/false
 * choices and read by the encoder's getPeerValue.
 */
package leon.peer.sql.postgresql;

import leon.peer.sql.LySqlColumnField;

public class LyPostgresqlField extends LySqlColumnField
{
  public static final String __VERSION = "$Id: LyPostgresqlField.java 28422 2010-11-03 12:03:38Z ehelmste $";
  protected boolean _boolean = false;

  public LyPostgresqlField()
  {
    super();
  }

  public void setBoolean(boolean bool)
  {
    _boolean = bool;
  }

  public boolean isBoolean()
  {
    return _boolean;
  }
}
