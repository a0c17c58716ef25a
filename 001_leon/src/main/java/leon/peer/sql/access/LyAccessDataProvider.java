/*
 * Builds and opens Microsoft Access connections, hands out Access request encoders, and reads
 * table primary keys from index metadata. createConnection chooses between the two open overloads
 * according to an environment resource, and returns null rather than an unopened connection.
 * getCatalogPattern and getSchemaPattern return null, so the metadata lookups are not narrowed by
 * catalog or schema. getPrimaryKeys uses unique-index metadata instead of the primary key metadata
 * call, keeping only the rows of the index named "PrimaryKey".
 */
package leon.peer.sql.access;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlDataProvider;

/**
 * The <CODE>LyAccessDataProvider</CODE> class is a {@link leon.peer.LyDataProvider data
 * provider} implementation for connection to a Microsoft Access database.
 */
public class LyAccessDataProvider extends LySqlDataProvider
{
    /** The version id. */
    public static final String __VERSION = "$Id: LyAccessDataProvider.java 32077 2011-08-25 07:59:20Z asmith $";

    /**
     * Creates a new <CODE>LyAccessDataProvider</CODE>.
     *
     * @param application   the {@link LyApplication application} to which this
     *                      data provider belongs.
     * @param location      the {@link #getLocation location}.
     */
    public LyAccessDataProvider(LyApplication application, LyLocation location)
    {
        super(application, location);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LyConnection createConnection()
    {
        LySqlConnection   lyConnection;
        boolean           connectionOpened;
        
        lyConnection = new LyAccessConnection(_application, _connectionName, _dataSource, _databaseName);
        // With LY_NO_DRIVER_MANAGER set, the configured driver name is passed through; otherwise
        // the two-argument open is used, which LyAccessConnection forwards with a null driver
        // name.
        if(getEnvironment().testResource("LY_NO_DRIVER_MANAGER")) {
            connectionOpened = lyConnection.open(_username, _password, _driverName);
        } else {
            connectionOpened = lyConnection.open(_username, _password);
        }

        if (!connectionOpened) {
            return(null);
        } else {
            return lyConnection;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getCatalogPattern()
    {
        // Under JDBC metadata rules, a null catalog means the search is not narrowed by catalog.
        return(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getSchemaPattern()
    {
        // A null schema pattern likewise leaves the schema out of the metadata search.
        return(null);
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public LyRequestEncoder getRequestEncoder(LyDataSource ds)
    {
        LyAccessRequestEncoder   encoder;

        encoder = new LyAccessRequestEncoder(this, ds, _valueSep);
        // Each call builds a fresh encoder, so the provider's trim setting is copied into every
        // one.
        encoder.setTrim(_trim);
        return(encoder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<Object[]> getPrimaryKeys(DatabaseMetaData dbMetaData, String catalog,
                                   String schema, String tableName)
    {
        LyEnvironment      environment;
        ResultSet          rs = null;
        List<Object[]>     resultList = null; 
        
        environment = _application.getEnvironment();


        try
        {
            // The primary key columns are read from the unique index
            // named "PrimaryKey"

            rs = dbMetaData.getIndexInfo(catalog, schema, tableName, true, true);

            // The list is created only once the index query has succeeded, so an empty list means
            // no "PrimaryKey" index rows, while null means an error.
            resultList = new ArrayList<Object[]>();
            
            while (rs.next())
            {
                String   idx;
                idx = rs.getString("INDEX_NAME");
                // Rows without an index name, such as JDBC table statistic rows, are skipped.
                if (idx != null) {
                    if(idx.equalsIgnoreCase("PrimaryKey")) {
                        String   name;
                        name = rs.getString("COLUMN_NAME");

                        if(environment.isDebugLevel(LyEnvironment.DEBUG_PEER)) {
                            environment.logOut("\t\t" + name);
                        }

                        // Each entry is {column name, position within the key}. For example, a
                        // "PrimaryKey" index over columns A then B gives ["A", 1] and ["B", 2].
                        // getShort yields 0 for an SQL NULL.
                        Short keyseq = rs.getShort("ORDINAL_POSITION");
                        Object[] result = new Object[2];
                        result[0] = name;
                        result[1] = keyseq;
                        resultList.add(result);
                    }
                }
            }
            return resultList;
        }
        catch (Exception exception)
        {
            // Any failure is written out and returns null, never a partial list.
            environment.writeException(exception);
            return(null);
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    // A failure while closing is ignored so that it cannot replace the result or
                    // exception already produced.
                    rs.close();
                }
                catch (SQLException ignore) {}
                rs = null;
            }
        }
    }

}
