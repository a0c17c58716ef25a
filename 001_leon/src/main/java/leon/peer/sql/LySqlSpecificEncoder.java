package leon.peer.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

import leon.data.LyField;

/**
 * Specific Encoder/Decoder interface for serializing field values into request argument
 * or specifying specific conversion between result sets and field values.
 *
 */
public interface LySqlSpecificEncoder {

  /**
   * Interface fields are implicitly public, static and final, so this constant is inherited by
   * every implementing encoder. An implementation declaring its own __VERSION hides it rather than
   * overriding it.
   */
  public static final String __VERSION = "$Id: LySqlSpecificEncoder.java 29006 2010-12-23 17:44:46Z asmith $";

  /**
   * Returns the SQL value (including quotes) for the specified field and value.
   * 
   * @param field The field, used only if there are many possible Sql type for a java object, in order to give the code
   *        an indication about the wanted type.
   * @param value Value to convert into an SQL value.
   * @return String that represent the peer value.
   */
  public String getSqlValue(LyField field, Object value);

  /**
   * Returns the Peer value for the specified ResultSet. 
   * 
   * @param rs The ResultSet to extract data from.
   * @param field The field, used only if there are many possible Peer casts for a sql type.
   * @param ix Index in the <code>rs</code> record pointing to a field to translate.
   * @param expectedType the expected type by the client. <code>null</code> if unknown.
   * @return Peer object corresponding to the specified value.
   * @throws LySqlUnsupportedConversionException if for the specified <code>expectedType</code>, the specified <code>SQLType</code>
   * cannot be converted into a <code>PeerType</code>. 
   * @throws SQLException if an error occurs during retrieving the object 
   */
  public Object getPeerValue(ResultSet rs, LyField field, int ix, Class<?> expectedType) throws LySqlUnsupportedConversionException, SQLException;
}
