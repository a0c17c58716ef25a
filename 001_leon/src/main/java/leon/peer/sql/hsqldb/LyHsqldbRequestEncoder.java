/*
 * Produces HSQLDB SQL with optional double-quoted identifiers. After an insert, it reads the
 * generated key with "CALL IDENTITY()" into the row's single id field. init lets the superclass
 * set its defaults before replacing the quote characters. completeObject follows the same order as
 * the Access encoder, but it accepts a missing value set and always closes the result set it
 * opens.
 */
package leon.peer.sql.hsqldb;

import java.sql.ResultSet;
import java.sql.SQLException;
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
 * This class implements a {@link leon.peer.LyRequestEncoder request encoder}
 * that understands some specific predicates for an HSQLDB data base.
 */
public class LyHsqldbRequestEncoder extends LySqlRequestEncoder
{
    /**
     * Creates a new <CODE>LyHsqldbRequestEncoder</CODE>.
     *
     * @param dataProvider  the {@link LyDataProvider data provider} to which this encoder is attached to.
     */
    public LyHsqldbRequestEncoder(LyDataProvider dataProvider, LyDataSource ds, String valueSep)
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

        LyEnvironment  environment;

        environment = getEnvironment();
        // Double quotes replace the superclass quote characters only when this resource is set.
        if (environment.testResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS"))
        {
            QUOTE_CHAR_LEFT  = "\"";
            QUOTE_CHAR_RIGHT = "\"";
        }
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
        // Only a single id field can receive the one generated value; with none or several,
        // nothing is queried.
        if (idFields.size() != 1)
        {
            return;
        }
        LyColumnField idField = (LyColumnField)idFields.firstElement();
        // A null value set counts as "id not supplied", so the identity query still runs.
        if (valueSet != null && valueSet.contains(idField))
        {
            return;
        }
        StringBuffer request_text = new StringBuffer();
        // IDENTITY() returns the last identity value generated in the session, so it must use the
        // same connection as the insert.
        request_text.append("CALL IDENTITY()");
        ResultSet result = connection.sendQueryRequest(request_text.toString());
        // A failed query is only logged, and the object is left without an id.
        if (result == null)
        {
            environment.logError("An error occured while sending the request\n" +
                request_text + "\nto the database.");
        }
        else
        {
            try
            {
                result.next();
                // The value in column 1 is converted to the id field's value class before it is
                // set on the row.
                Object value = getPeerValue(result, idField, 1, idField.getValueClass());
                ((LyRowObject)object).setValue(idField, value);                
            }
            catch (Exception exception)
            {
                // Read failures are written out and not rethrown, so the caller carries on with
                // the id unset.
                environment.writeException(exception);
            }
            finally
            {
                try
                {
                    if(result != null) {
                        // The result set is closed whether or not reading succeeded.
                        result.close();
                    }
                }
                catch(SQLException exception)
                {
                    // A failure to close is reported only when both the DBMS and trace debug
                    // levels are enabled; otherwise it is dropped.
                    if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS) && 
                        environment.isDebugLevel(LyEnvironment.DEBUG_TRACE))
                    {
                        environment.writeException(exception);
                    }
                }
            }
        }
    }
}
