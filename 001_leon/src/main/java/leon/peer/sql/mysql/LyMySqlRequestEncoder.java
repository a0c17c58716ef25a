/*
 * Builds MySQL-flavoured SQL for a data source. Identifiers get backticks when a resource asks for
 * them, literals have their backslashes doubled, results are paged with LIMIT, counts run over a
 * derived table, and date columns are rendered with DATE_FORMAT. createObject may turn foreign key
 * checks off around the inherited insert, and completeObject then reads LAST_INSERT_ID() into the
 * single id field the insert left without a value. setResponse marks each response paginated,
 * which matches the page-encoded limits that encodeLimitCondition turns into LIMIT offset,count.
 */
package leon.peer.sql.mysql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyPageWorkSpace;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyDateFieldInfo;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyDataProvider;
import leon.peer.sql.LySqlColumnField;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

public class LyMySqlRequestEncoder extends LySqlRequestEncoder
{
  public final static String __VERSION = "$Id: LyMySqlRequestEncoder.java 40675 2012-09-05 16:26:11Z devuser2 $";

  protected static final String STRING_BACKSLASH = "\\";
  protected static final String STRING_TWO_BACKSLASHES = "\\\\";

  public LyMySqlRequestEncoder( LyDataProvider provider, LyDataSource dataSource, String valueSep )
  {
    super(provider, dataSource, valueSep);
  }

  protected void init()
  {
    super.init();
    // Backticks are used only when this resource is set; otherwise the quote characters chosen by
    // super.init stay in force.
    if (getEnvironment().testResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS"))
    {
      QUOTE_CHAR_LEFT = "`";
      QUOTE_CHAR_RIGHT = "`";
    }
  }

  // Disables foreign key checks around the insert, either permanently or
  // only when a new value is bound to a foreign key column
  public boolean createObject( Object object )
  {
    // Both flags come from the same resource. Any other value, or none at all, leaves neither flag
    // set, so the per-record foreign key detection below decides.
    boolean permanentDisableForeignKeys = "ALWAYS".equalsIgnoreCase(getEnvironment().getResource("LY_DISABLE_FOREIGN_KEY_CONSTRAINT"));
    boolean neverDisableForeignKeys = "NEVER".equalsIgnoreCase(getEnvironment().getResource("LY_DISABLE_FOREIGN_KEY_CONSTRAINT"));

    boolean foreignKeyDetection = false;
    if (!permanentDisableForeignKeys && !neverDisableForeignKeys)
    {
      // check if mandatory to disable foreign key at record level
      // => check if new values or modified values
      LyValueSet valueSet = ((LyRowObject)object).getNewValues();
      // A null set of new values counts as zero values, so detection finds nothing and the checks
      // stay on.
      int n = valueSet == null ? 0 : valueSet.getSize();
      for (int i = 0; i < n && !foreignKeyDetection; i++)
      {
        LyColumnField field = (LyColumnField)valueSet.get(i).getField();
        if (field.hasContraint(LyColumnField.CONSTRAINT.FOREIGN_KEY))
        {
          if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_DBMS))
          {
            getEnvironment().logOut("MySQL Foreign key detection while inserting " + valueSet.get(i));
          }
          foreignKeyDetection = true;
        }
      }
    }

    if (permanentDisableForeignKeys || foreignKeyDetection)
    {
      // send sql statement to disable foreign key checks
      LySqlConnection connection = (LySqlConnection)_provider.getConnection();
      if (connection != null)
      {
        // The connection remembers ALWAYS once it is stored, so in permanent mode the SET
        // statement is sent only the first time on that connection, while per-record detection
        // sends it on every insert.
        if (foreignKeyDetection || !"ALWAYS".equals(connection.getValue("LY_DISABLE_FOREIGN_KEY_CONSTRAINT")))
        {
          connection.sendUpdateRequest("SET foreign_key_checks=0");
          if (permanentDisableForeignKeys)
          {
            connection.addValue("LY_DISABLE_FOREIGN_KEY_CONSTRAINT", "ALWAYS");
            if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_DBMS))
            {
              getEnvironment().logOut("MySQL Foreign key constraints permanently disabled");
            }
          }
        }
      }
      // The connection is given back before the inherited insert runs, and the restore step below
      // asks for a connection again.
      _provider.releaseConnection(connection);

    }
    // carry out normal processing
    boolean result = super.createObject(object);
    // restore initial constraints
    if (foreignKeyDetection)
    {
      LySqlConnection connection = (LySqlConnection)_provider.getConnection();
      if (connection != null)
      {
        connection.sendUpdateRequest("SET foreign_key_checks=1");
      }
      _provider.releaseConnection(connection);
    }
    return result;
  }

  @Override
  public void setResponse( LyResponse response )
  {
    super.setResponse(response);
    // Every response set here is marked paginated, because a limit can carry a page number as well
    // as a size.
    response.setPaginated(true);
  }

  protected String endEncodeSelectRequest( LySort sort, int limit, String tableName, Map <LyField,String> aliases )
  {
    // The sort clause may be null, so an empty string is started when a limit still has to be
    // appended.
    String result = encodeSort(sort, tableName, aliases);

    if (limit > 0)
    {
      if (result == null)
        result = new String();
      result += encodeLimitCondition(limit);
    }

    return result;
  }

  // A limit above MAX_LIMIT encodes a page number and a page size
  public String encodeLimitCondition( int limit )
  {
    if (limit <= 0)
      return null;
    String result;
    int n = limit;
    int p = 0;
    int maxLimit = LyPageWorkSpace.MAX_LIMIT;

    if (limit > maxLimit)
    {
      // The limit is read as a page number and a page size. With maxLimit M, limit = 3*M + 20
      // gives p = 3 and n = 20, encoded as " LIMIT 60,20", which skips three pages of 20 rows. An
      // exact multiple of M gives n = 0 and so " LIMIT 0,0".
      p = limit / maxLimit;
      n = limit % maxLimit;
      result = " LIMIT " + n * p + "," + n;
    }
    else
      result = " LIMIT " + limit;

    return result;
  }

  /**
   * Return the SQL representation of a value, with backslashes escaped.
   * 
   * @param field
   *          the field which value is encoded
   * @param value
   *          the value to encode
   * @return the sql equivalence of value
   */

  protected String getSqlValue( LyColumnField field, String value )
  {
    if (value == null)
      return null;

    String str = super.getSqlValue(field, value);

    // Only backslashes are doubled here; single quotes keep the form the inherited getSqlValue
    // gave them.
    str = LyString.replace(str, STRING_BACKSLASH, STRING_TWO_BACKSLASHES);

    return str;
  }

  protected String encodeSelectCountBegin( LyFilter filter, boolean writeTableName )
  {
    StringBuffer sb = new StringBuffer();
    String tableName = writeTableName ? getTableName(_class) : null;
    Vector <? extends LyField> idFields = _class.getIdFields();

    // Counting the distinct id tuples inside a subquery counts each object once, even when joins
    // repeat its rows. The text ends after "from", so the table list and conditions must follow,
    // and completeEncodeSelectCount closes the subquery.
    sb.append("select count(*) from (");
    sb.append("select distinct ");

    for (int i = 0; i < idFields.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      LySqlColumnField field = (LySqlColumnField)idFields.elementAt(i);
      if (writeTableName)
      {
        // When table names are written, each id column is qualified by the alias of the class
        // table; otherwise it is qualified by its own binding's alias, and a field without a
        // binding stays unqualified.
        sb.append(QUOTE_CHAR_LEFT).append(getTableAlias(null, tableName)).append(QUOTE_CHAR_RIGHT).append(".");
      }
      else if (field.getClassBinding() != null)
      {
        sb.append(QUOTE_CHAR_LEFT).append(getTableAlias(null, field.getClassBinding())).append(QUOTE_CHAR_RIGHT).append(".");
      }
      sb.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT);
    }

    sb.append(" from ");

    return sb.toString();
  }

  protected String completeEncodeSelectCount()
  {
    // MySQL requires every derived table to have an alias, so the subquery is closed and named
    // here.
    return ") AS DERIVED_TABLE_NAME";
  }

  @Override
  protected void completeObject( Object object, LySqlConnection connection )
  {
    LyEnvironment environment = getEnvironment();
    if (object == null)
      throw new IllegalArgumentException("BF AppEngine : " + environment.getMessage("LY_ER_CANT_BE_NULL", object));
    if (connection == null)
      throw new IllegalArgumentException("BF AppEngine : " + environment.getMessage("LY_ER_CANT_BE_NULL", connection));
    LyValueSet newValues = ((LyRowObject)object).getNewValues();
    LyTableClass tableClass = ((LyRowObject)object).getTableClass();
    Vector <LyField> idFields = tableClass.getIdFields();
    LyColumnField field = null;
    // Looks for the id field that was given no value. If two or more lack one, the method returns,
    // since one generated key can fill only one field. For ids (a, b) with only b set, field
    // becomes a.
    for (int i = 0; i < idFields.size(); i++)
    {
      LyColumnField fieldTmp = (LyColumnField)idFields.elementAt(i);
      if (newValues == null || !newValues.contains(fieldTmp))
      {
        if (field != null)
          return;
        field = fieldTmp; // if it is the only field available not modified    
      }
    }

    // When the caller set every id field, there is no generated value to read back.
    if (field == null)
      return;

    ResultSet rs;

    StringBuffer request_text = new StringBuffer();
    // LAST_INSERT_ID() is kept per connection, so this query must run on the connection that did
    // the insert.
    request_text.append("select LAST_INSERT_ID()");

    rs = connection.sendQueryRequest(request_text.toString());
    if (rs == null)
      environment.logError("An error occured while sending the request\n" + request_text + "\nto the database.");
    else
    {
      try
      {
        rs.next();
        // Any exception while reading the value is logged and not rethrown, so the object is left
        // without the id value.
        Object obj = getPeerValue(rs, field, 1, field.getValueClass());
        ((LyRowObject)object).setValue(field, obj);
      }
      catch (Exception e)
      {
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
          // A failure to close the result set is written only when both the DBMS and the trace
          // debug levels are on.
          if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS) && environment.isDebugLevel(LyEnvironment.DEBUG_TRACE))
          {
            environment.writeException(e1);
          }
        }
      }
    }

  }

  @Override
  public String getSQLFormatDate( String quotedId, LyDateFieldInfo fieldInfo )
  {
    StringBuffer result = new StringBuffer();
    // The field type picks the pattern. DATE gives DATE_FORMAT(col,'%Y-%m-%d'), and any type not
    // listed below falls back to the full year-to-seconds pattern.
    result.append("DATE_FORMAT(").append(quotedId).append(',');
    // Format the date column as a string with DATE_FORMAT
    if (fieldInfo.getType() == LyDateFieldInfo.Type.DATE)
    {
      result.append("'%Y-%m-%d')");
    }
    else if (fieldInfo.getType() == LyDateFieldInfo.Type.DATE_HOUR_MIN)
    {
      result.append("'%Y-%m-%d %H:%i')");
    }
    else if (fieldInfo.getType() == LyDateFieldInfo.Type.HOUR_MIN)
    {
      result.append("'%H:%i')");
    }
    else if (fieldInfo.getType() == LyDateFieldInfo.Type.TIME)
    {
      result.append("'%H:%i:%s')");
    }
    else
      result.append("'%Y-%m-%d %H:%i:%s')");

    return result.toString();
  }

  @Override
  protected String getLocateFunction()
  {
    // LOCATE(substr, str) is the MySQL function that returns the position of a substring.
    return "LOCATE";
  }
}
