/*
 * Produces Microsoft Access SQL: optional double-quoted identifiers, a TOP clause for row limits,
 * and DateValue literals for date columns. After an insert, completeObject fetches the generated
 * key with "select @@identity" and stores it in the row's single id field. init runs the
 * superclass setup first and then overrides the quote characters, so the override survives.
 */
package leon.peer.sql.access;

import java.sql.ResultSet;
import java.sql.Time;
import java.util.Date;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyValueSet;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

/**
 * The <CODE>LyAccessRequestEncoder</CODE> class is a {@link
 * leon.peer.LyRequestEncoder request encoder} that generates SQL request for/from an
 * Microsoft Access data source.
 * 
 */
public class LyAccessRequestEncoder extends LySqlRequestEncoder 
{
    /** The version id. */
    public static final String __VERSION = "$Id: LyAccessRequestEncoder.java 28997 2010-12-23 10:17:15Z bbrown $";

    /**
     * Creates a new <CODE>LyAccessRequestEncoder</CODE>.
     *
     *
     * @param dataProvider  the {@link LyDataProvider data provider} to which
     *                      this encoder is attached.
     */
    public LyAccessRequestEncoder(LyDataProvider dataProvider, LyDataSource ds, String valueSep)
    {
        super(dataProvider, ds, valueSep);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init()
    {
        super.init();
        // Quoting switches to double quotes only when this resource is set; otherwise the
        // superclass quote characters stay in place.
        if (getEnvironment().testResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS"))
        {
            QUOTE_CHAR_LEFT  = "\"";
            QUOTE_CHAR_RIGHT = "\"";
        }        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supportCaseSensitive() {
        // Reports that this encoder does not support case-sensitive handling.
        return(false);
    }

    @Override
    protected String beginEncodeSelectRequest(int maxExtract, boolean distinct) {
        String subToken = (distinct)?("select distinct "):("select ");

        // The row limit goes right after the select keyword. For example, maxExtract 10 with
        // distinct gives "select distinct TOP 10 ", while zero or a negative value adds no limit.
        if (maxExtract > 0) {
             subToken += "TOP " + maxExtract + " ";
        }
        return(subToken);
    }

    @Override
    protected String getSqlValue(LyColumnField lyColumnField, Date value) {
        String          result;
      
        // A null date returns null before the column is looked at.
        if(value == null) {
            return(null);
        }
        Class<?> valueClass = lyColumnField.getValueClass();                    
        // Only columns whose value class is exactly java.util.Date get a DateValue literal; any
        // other class falls back to the String overload using the date's toString.
        if(valueClass == Date.class) {
            long currentDate             = value.getTime();
            Time currentTime             = new Time(currentDate);
            // Both parts come from the same milliseconds in the default time zone. java.sql.Date
            // prints yyyy-mm-dd and Time prints hh:mm:ss, giving DateValue('yyyy-mm-dd hh:mm:ss').
            java.sql.Date  currentDateSql = new java.sql.Date(currentDate);

            StringBuffer          strb = new StringBuffer();
            strb.append("DateValue(");
            strb.append('\'');
            strb.append(currentDateSql.toString());
            strb.append(" ");
            strb.append(currentTime.toString());
            strb.append('\'');
            strb.append(")");
            result = strb.toString();
        } else {
            result = getSqlValue(lyColumnField, value.toString());
        }
        return(result);
    }

    /**
     * Complete the specified object with the specified connection.
     *
     * @param   object      the object to complete.
     * @param   connection  the connection to use in the completion process.
     */
    @Override
    protected void completeObject(Object object, LySqlConnection connection)
    {
        LyEnvironment           environment;
        LyValueSet              valueSet;
        LyTableClass            tableClass;
        Vector<LyField>         idFields;
        
        environment = getEnvironment();
        if (object == null)
        {
            throw(new IllegalArgumentException("BF AppEngine : " + environment.getMessage("LY_ER_CANT_BE_NULL", object)));
        }
        if (connection == null)
        {
            throw(new IllegalArgumentException("BF AppEngine : " + environment.getMessage("LY_ER_CANT_BE_NULL", connection)));
        }
        valueSet = ((LyRowObject)object).getNewValues();
        tableClass = ((LyRowObject)object).getTableClass();
        idFields = tableClass.getIdFields();
        // A generated key can only be matched to a table with exactly one id field, so tables with
        // none or with a composite key are left as they are.
        if (idFields.size() != 1)
        {
            return;
        }
        LyColumnField idField = (LyColumnField)idFields.firstElement();
        // If the new values already hold the id, the caller supplied it and no query is sent.
        if (valueSet.contains(idField))
        {
            return;
        }
        StringBuffer request_text = new StringBuffer();
        // @@identity returns the last identity value generated on the connection, so it must run
        // on the same connection as the insert.
        request_text.append("select @@identity");
        ResultSet result = connection.sendQueryRequest(request_text.toString());
        // When the query fails, the error is only logged and the object keeps no id value.
        if (result == null)
        {
            environment.logError("An error occured while sending the request\n" +
                request_text + "\nto the database.");
        }
        else
        {
            try
            {
                // Column 1 of the first row is converted to the id field's value class before it
                // is stored in the row.
                result.next();
                Object value = getPeerValue(result, idField, 1, idField.getValueClass());
                ((LyRowObject)object).setValue(idField, value);                
            }
            catch (Exception exception)
            {
                // Exceptions are written out, not rethrown, so a failed read leaves the id unset
                // without stopping the caller.
                environment.writeException(exception);
            }
        }
    }
}
