/*
 * Turns framework requests into PostgreSQL SQL text and reads values back. Literals are written
 * with booleans unquoted and backslashes doubled, and Date values become quoted date/time strings.
 * Sorts place nulls explicitly, and limits may be split into limit/offset. Date columns are
 * formatted with TO_CHAR, and language-tagged text is extracted with POSITION/SUBSTR. Fields
 * flagged boolean are read with getBoolean and returned as "true"/"false". After an insert,
 * completeObject fetches the generated single id with currval on a sequence named after the table
 * and id column. Every response set on this encoder is marked paginated.
 */
package leon.peer.sql.postgresql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyPageWorkSpace;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyDateFieldInfo;
import leon.info.LySort;
import leon.info.binding.LyFieldBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyDataProvider;
import leon.peer.sql.LySqlColumnField;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlRequestEncoder;
import leon.peer.sql.LySqlUnsupportedConversionException;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

public class LyPostgresqlRequestEncoder extends LySqlRequestEncoder
{
  public static final String __VERSION = "$Id: LyPostgresqlRequestEncoder.java 40675 2012-09-05 16:26:11Z jlsaouli $";

  protected static final String STRING_BACKSLASH        = "\\";
  protected static final String STRING_TWO_BACKSLASHES  = "\\\\";

  public LyPostgresqlRequestEncoder(LyDataProvider dataProvider, LyDataSource dataSource, String valueSep)
  {
    super(dataProvider,dataSource,valueSep);
  }

  @Override
  protected void init()
  {
    super.init();
    // Identifiers are wrapped in double quotes only when this resource is set. Otherwise the quote
    // characters chosen by the superclass init stay in force.
    if (getEnvironment().testResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS"))
    {
      QUOTE_CHAR_LEFT = "\"";
      QUOTE_CHAR_RIGHT = "\"";
    }
  }

  public boolean supportCaseSensitive()
  {
    return false;
  }
  
  /**
   * Null stays null. Exactly "true" or "false" is emitted bare whatever the field type, so a text
   * value "true" is also unquoted. Any other value gets the superclass formatting and then each
   * backslash doubled, e.g. a\b becomes a\\b.
   */
  protected String getSqlValue(LyColumnField field, String value)
  {
    String str;

    if (value == null) // functional
      return null;
    /*
     * on ne doit pas encadrer par des quotes la valeur d'un boolean
     */
    if (value.equals("true") || value.equals("false"))
    {
      str = value;
    }
    else
    {
      str = super.getSqlValue(field, value);
      str = LyString.replace(str, STRING_BACKSLASH, STRING_TWO_BACKSLASHES);
    }
    return str;
  }
  
  protected String getSqlValue(LyColumnField field, Date date)
  {
	  if (date == null)
        return null;

	  // Only fields whose value class is exactly java.util.Date get the quoted date/time form. For
	  // a TIME column it is 'hh:mm:ss', and for others 'yyyy-mm-dd hh:mm:ss', with milliseconds
	  // dropped by Time.toString. Any other class falls back to the date's toString through the
	  // string variant above.
	  Class<?> valueClass = field.getValueClass();
	  if (valueClass == java.util.Date.class)
	  {
		  LySqlColumnField sqlField = (LySqlColumnField)field;
		  int dateType = sqlField.getDateType();
		  long time = date.getTime();
		  java.sql.Time newTime = new java.sql.Time(time);
		  java.sql.Date newDate = new java.sql.Date(time);
		  StringBuffer buffer = new StringBuffer();
		  buffer.append('\'');

		  if (dateType != java.sql.Types.TIME)
		  {
			  buffer.append(newDate.toString());
			  buffer.append(" ");
		  }
		  buffer.append(newTime.toString());
		  buffer.append('\'');
		  return buffer.toString();
	  }
	  return(getSqlValue(field,date.toString()));
  }
  
  protected Object getPeerValue(ResultSet rs, LyColumnField field, int index, Class<?> valueClass) throws LySqlUnsupportedConversionException, SQLException
  {
    // The cast relies on the provider creating only LyPostgresqlField columns. For a flagged
    // field, SQL NULL comes back from getBoolean as false and so yields "false".
    LyPostgresqlField postgresqlField = (LyPostgresqlField)field;
    if (postgresqlField.isBoolean())
    {
      boolean val = rs.getBoolean(index);
      return Boolean.valueOf(val).toString();
    }
    else
    {
      return super.getPeerValue(rs, field, index, valueClass);
    }
  }
  
  /**
   * Sous postgres, le champ clef etant de type serial l'id est recuperé après l'insert
   * via currval.
   */
  protected void completeObject(Object object, LySqlConnection connection)
  {
    LyEnvironment environment = getEnvironment();

    if (object == null)
    {
      throw new IllegalArgumentException("BF AppEngine : "+environment.getMessage("LY_ER_CANT_BE_NULL",object));
    }

    if (connection == null)
    {
      throw new IllegalArgumentException("BF AppEngine : "+environment.getMessage("LY_ER_CANT_BE_NULL",connection));
    }

    // Only tables with exactly one id field are handled. Nothing is fetched when the new values
    // already contain the id.
    LyValueSet modifications = ((LyRowObject)object).getNewValues();
    LyTableClass tableClass = ((LyRowObject)object).getTableClass();
    Vector<LyField> idFields = tableClass.getIdFields();
    if (idFields.size() != 1)
      return;
    
    LyColumnField idField = (LyColumnField)idFields.firstElement();
    
    if (modifications != null && modifications.contains(idField))
      return;
    
    // rq : ici on ne traite pas des clefs multiple
    
    String classBinding = _classBinding.getBinding();
    LyFieldBinding fieldBinding = _classBinding.getFieldBinding(idField);
    String idName = fieldBinding.getBinding();

    StringBuffer buffer = new StringBuffer();
    // The sequence name joins the table binding and the id column binding, e.g. table person and
    // column id give currval('person_id_seq'). In PostgreSQL currval returns the value last taken
    // in the same session, so this must run on the connection that did the insert.
    buffer.append("select currval('"+classBinding+"_"+idName+"_seq'"+")");

    ResultSet rs = connection.sendQueryRequest(buffer.toString());
    if (rs == null)
    {
      environment.logError("An error occured while sending the request\n"+buffer+"\nto the database.");
      return;
    }
    try
    {
      // The result of next() is not checked. Any exception while reading or setting the id is
      // logged, and the object then keeps no id.
      rs.next();
      Object result = getPeerValue(rs, idField, 1, idField.getValueClass());
      ((LyRowObject)object).setValue(idField, result);
    }
    catch(Exception e)
    {
      environment.writeException(e);
    }
    finally
    {
      try
      {
        rs.close();
      }
      catch(SQLException se)
      {
        // Close failures are reported only when both the DBMS and the trace debug levels are on.
        if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS) && environment.isDebugLevel(LyEnvironment.DEBUG_TRACE))
          environment.writeException(se);
      }
    }
  }

  @Override
  protected String endEncodeSelectRequest(LySort orderedField, int limit,String userCondition,Map<LyField,String> fieldsTableAlias)
  {
    String requestText;
    
    // The sort clause comes first and the limit is appended after it. With no sort and a positive
    // limit, the text is the limit clause alone.
    requestText = encodeSort(orderedField, userCondition, fieldsTableAlias);
    
    if (limit >0)
    {
      if (requestText == null)
        requestText = new String();
      requestText = new StringBuilder(requestText).append(encodeLimitCondition(limit)).toString() ;
    }
    return requestText;
  }

/*
 * au dessus de MAX_LIMIT, la limite est découpée en limit / offset
 */
  
  public String encodeLimitCondition(int limit)
  {
    String requestText;
    if (limit <= 0)
      return null;
    // Up to MAX_LIMIT the limit is emitted as is. Above it, p = limit / MAX_LIMIT and r = limit %
    // MAX_LIMIT. For example, a limit of 2*MAX_LIMIT+5 gives p 2 and r 5, producing " limit 5
    // offset 10".
    int r = limit; int p = 0;
    if (limit > LyPageWorkSpace.MAX_LIMIT){p = limit/LyPageWorkSpace.MAX_LIMIT;r = limit % LyPageWorkSpace.MAX_LIMIT;requestText = new StringBuilder(" limit ").append(r).append(" offset ").append(r*p).toString();}
    else
    requestText = new StringBuilder(" limit ").append(limit).toString();
    return requestText;
  }
  
  public void setResponse(LyResponse response)
  {
    super.setResponse(response);
    // Every response given to this encoder is flagged paginated, after the superclass has stored
    // it.
    response.setPaginated(true);
  }
  
  
  public String getSQLFormatDate(String id, LyDateFieldInfo fieldInfo)
  {
	  StringBuffer buffer = new StringBuffer();
		buffer.append("TO_CHAR(").append(id).append(',');
		// The field type picks the TO_CHAR pattern, and any type not listed uses the full
		// date-and-time pattern. The built expression is also recorded in the request info under
		// the column id.
		if (fieldInfo.getType() == LyDateFieldInfo.Type.DATE)
		{
		  buffer.append("'YYYY-MM-DD')");
		}
		else if (fieldInfo.getType() == LyDateFieldInfo.Type.DATE_HOUR_MIN)
		{
			buffer.append("'YYYY-MM-DD HH24:MI')");
		}
		else if (fieldInfo.getType() == LyDateFieldInfo.Type.HOUR_MIN)
		{
			buffer.append("'HH24:MI')");
		}
		else if (fieldInfo.getType() == LyDateFieldInfo.Type.TIME)
		{
			buffer.append("'HH24:MI:SS')");
		}
		else
		{
		  buffer.append("'YYYY-MM-DD HH24:MI:SS')");
		}
		// on mémorise le champ ordonné
		getRequestInfo().setSQLFormatDateInOrderByClause(id, buffer.toString());
		return(buffer.toString());
  }
  
  protected String getSqlSortCriterion(boolean ascending, boolean unique)
  {
    // Nulls come first when ascending and last when descending, i.e. they sort as the lowest value
    // either way. The unique argument does not affect the text.
    if (ascending)
      return " ASC NULLS FIRST";
    else
      return " DESC NULLS LAST";
  }
  
  /**
   * Builds an expression returning the text after the "<-lang->" marker when present, else the
   * whole column, aliased column_LANG in loop mode. E.g. "fr" gives a 6-character marker and the
   * alias label_FR for column label.
   */
  protected String getSelectedLangField(String lang, LyField field, String tableName, boolean loopMode)
  {
    if(lang == null)
    {
      return null;
    }
    
    String columnName = field.getId();
    // The column is quoted, prefixed with the quoted alias from getTableAlias when a table name is
    // given.
    String quotedId = QUOTE_CHAR_LEFT;
    if(tableName != null)
    {
      quotedId += getTableAlias(null,tableName) + QUOTE_CHAR_RIGHT + "." + QUOTE_CHAR_LEFT;
    }
    quotedId += columnName + QUOTE_CHAR_RIGHT;
    // POSITION is 1-based. The substring starts just after the opening marker, and its length is
    // the closing marker's position minus the opening position minus the marker length. For
    // "<-fr->abc</-fr->" the marker has length 6 and sits at 1, and the closing one at 10, giving
    // SUBSTR(col,7,3) = "abc".
    String leftCode = "<-" + lang + "->";
    String rightCode = "</-" + lang + "->";
    StringBuilder sb = new StringBuilder();
    sb.append("CASE WHEN POSITION('").append(leftCode).append("' IN ").append(quotedId).append(")>0");
    sb.append(" THEN SUBSTR(").append(quotedId);
    sb.append(",POSITION('").append(leftCode).append("' IN ").append(quotedId).append(")+").append(leftCode.length());
    sb.append(",POSITION('").append(rightCode).append("' IN ").append(quotedId);
    sb.append(")-POSITION('").append(leftCode).append("' IN ").append(quotedId).append(")-").append(leftCode.length()).append(") ELSE ").append(quotedId).append(" END");
    if(loopMode)
      sb.append(" as ").append(columnName).append("_").append(lang.toUpperCase());
    return sb.toString();
  }
  
  @Override
  protected String getLocateFunction()
  {
    // This matches the POSITION function that getSelectedLangField writes directly into its
    // expression.
    return "POSITION";
  }
  
  @Override
  protected String getSubstringFunction()
  {
    return "SUBSTR";
  }
}
