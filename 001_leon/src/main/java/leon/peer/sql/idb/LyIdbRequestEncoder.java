package leon.peer.sql.idb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyValueSet;
import leon.info.LyFieldInfo;
import leon.info.LySortCriterion;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyDataProvider;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

/**
 * The <code>LyIdbRequestEncoder</code> is a request encoder for an IDB
 * database.
 *
 * @see LySqlConnection
 * @see leon.data.LyDataSource
 */

public class LyIdbRequestEncoder extends LySqlRequestEncoder
{
  public final static String __VERSION = "$Id: LyIdbRequestEncoder.java 29765 2011-02-22 13:37:57Z devuser2 $"; 

  protected static final String STRING_BACKSLASH = "\\";
  protected static final String STRING_TWO_BACKSLASHES = "\\\\";

  /**
   * Constructor.
   * Create an <code>LyIdbRequestEncoder</code> for the given data source.
   *
   * @param provider        the data provider
   * @param dataSource      the data source to encode in
   * @param valueSep        the value separator to use in the rendering
   */

  public LyIdbRequestEncoder(LyDataProvider provider, LyDataSource dataSource, String valueSep)
  {
    super(provider, dataSource, valueSep);
  }

  protected void init() 
  {
    super.init();
    // With this resource set, table and column names are wrapped in double quotes. Otherwise the
    // quoting set by the base class is kept.
    if (getEnvironment().testResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS"))
    {
      QUOTE_CHAR_LEFT = "\"";
      QUOTE_CHAR_RIGHT = "\"";
    }
  }

  /**
   * Return the SQL representation of a value, with backslashes and
   * single quotes escaped.
   *
   * @param field the field which value is encoded
   * @param value  the value to encode
   * @return  the sql equivalence of value
   */

  protected String getSqlValue(LyColumnField field, String value)
  {
    // A null value stays null rather than becoming an SQL literal.
    if (value == null) return null;

    String str = super.getSqlValue(field, value);

    // Backslashes are doubled before the quote pairs are rewritten. In the other order, the
    // backslash put in front of each quote would be doubled as well.
    str = LyString.replace(str, STRING_BACKSLASH, STRING_TWO_BACKSLASHES);

    // Converts doubled single quotes inside the literal to escaped single quotes
    if (str != null && str.length() >= 2 && str.startsWith("'") && str.endsWith("'"))
      str = "'" + LyString.replace(str.substring(1, str.length() - 1), "''", "\\'") + "'";
    else
      str = LyString.replace(str, "''", "\\'"); 

    return str;
  }

  /**
   * Returns the sort criterion representation for an IDB database.
   *
   * @return        the sort encoded.
   */

  protected String encodeSort(LySortCriterion criterion, String tableName, String alias, Map <LyField,String> aliases) 
  {
    if (criterion == null) return null;

    LyFieldInfo fieldInfo = criterion.getFieldInfo(); 
    // A field without a binding cannot be sorted in the query. The response is flagged unsorted
    // and no sort text is returned.
    if ( fieldInfo.getBinding() == null) 
    {
      _response.setSorted(false);
      return null;
    }
    LyField [] peerFields = _classBinding.getPeerFields(fieldInfo);
    StringBuffer result = null;
    String id;
    int n = peerFields.length;
    boolean caseSensitive = false;
    // The flag is true when case-sensitive support is off or the field is not text. Only a text
    // field on an encoder with that support leaves it false, which marks the response as not
    // sorted.
    if(!supportCaseSensitive() || !(fieldInfo instanceof LyTextFieldInfo))
    {
      caseSensitive = true;
    }

    if(!caseSensitive)
      _response.setSorted(false);

    for (int i = 0; i < n; i++)
    {
      id = peerFields[i].getId();
      if (_class.getField(id) != null)
      {
        if(tableName == null)
          tableName = getTableName(peerFields[i]);
        if ( tableName != null )
          id = QUOTE_CHAR_LEFT + 
               ((alias != null)?alias:getTableAlias(null, tableName)) + 
               QUOTE_CHAR_RIGHT + "." + QUOTE_CHAR_LEFT +
               id +
               QUOTE_CHAR_RIGHT;
        if (result == null) result = new StringBuffer();
        else result.append(", ");
        result.append(id);
        if (criterion.isIncreasing()) result.append(" ASC");
        else result.append(" DESC");
      }
    }
    // Null when none of the peer fields belongs to the class.
    return ((result == null) ? null : result.toString());
  }
  
  /**
   * Complete the object based on the data in the database.
   * The object must have been previously inserted in the database.
   *
   * @param object  the object to complete.
   * @param connection  the connection to use to complete the object.
   */

  protected void completeObject(Object object, LySqlConnection connection)
  {
    /**
     * Example : select __IDB_INTERNAL last_value from TEXT("id") in TABLE "MATERIAL" 
                               from "MATERIAL"
     */        
    LyEnvironment environment = getEnvironment();
    if (object == null) throw new IllegalArgumentException("BF AppEngine : " + environment.getMessage("LY_ER_CANT_BE_NULL", object));
    if (connection == null) throw new IllegalArgumentException("BF AppEngine : " + environment.getMessage("LY_ER_CANT_BE_NULL", connection));
    LyValueSet newValues = ((LyRowObject)object).getNewValues();
    LyTableClass tableClass = ((LyRowObject)object).getTableClass();
    Vector <LyField> idFields = tableClass.getIdFields();
    // Only a single-column identifier is filled in. A composite key, or an identifier whose value
    // was supplied on insert, is left as it is.
    if(idFields.size() != 1) return;
    LyColumnField field = (LyColumnField)idFields.firstElement();
    if (newValues != null && newValues.contains(field)) return;
    ResultSet rs;
    StringBuffer request_text = new StringBuffer();

    request_text.append("select __IDB_INTERNAL last_value from TEXT(\"");
    request_text.append(field.getId());
    request_text.append("\") in TABLE ").append(QUOTE_CHAR_LEFT).append(_class.getName()).append(QUOTE_CHAR_RIGHT);
    request_text.append(" from ").append(QUOTE_CHAR_LEFT).append(_class.getName()).append(QUOTE_CHAR_RIGHT);

    // A null result set is only logged. The object gets no identifier value and no exception
    // reaches the caller.
    rs = connection.sendQueryRequest(request_text.toString());
    if (rs == null) environment.logError("An error occured while sending the request\n" + request_text + "\nto the database."); 
    else
    {
      try
      {
        rs.next();
        Object obj = getPeerValue(rs, field, 1, field.getValueClass());
        ((LyRowObject)object).setValue(field, obj);
      }
      catch(Exception e){
        environment.writeException(e);
      }
      finally
      {
        try 
        {
          rs.close(); 
        }
        catch (SQLException e1) 
        {
          // Close failures are written only when both checked debug levels are on.
          if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS) &&
              environment.isDebugLevel(LyEnvironment.DEBUG_TRACE))
          {
            environment.writeException(e1);
          }
        }
      }
    }

  }

}
