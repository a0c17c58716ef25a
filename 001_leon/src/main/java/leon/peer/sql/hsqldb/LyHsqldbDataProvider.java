package leon.peer.sql.hsqldb;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlDataProvider;

/**
 * The <CODE>LyHsqldbDataProvider</CODE> class is a
 * {@link leon.peer.sql.LySqlDataProvider data provider} used to connection
 * to a HSQLDB database.
 */
public class LyHsqldbDataProvider extends LySqlDataProvider
{
    /**
     * Creates a new <CODE>LyHsqldbDataProvider</CODE>.
     *
     *
     * @param application   the {@link LyApplication application} to which the
     *                      data provider belongs.
     * @param location      the {@link #getLocation location}.
     */
    public LyHsqldbDataProvider(LyApplication application, LyLocation location)
    {
        super(application, location);
    }

    /**
     *  Get the encoder for the specified data source.
     *
     *  @param ds   the data source.
     *
     *  @return the request encoder.
     */
    @Override
    public LyRequestEncoder getRequestEncoder(LyDataSource ds)
    {
        LyHsqldbRequestEncoder  encoder;

        // The encoder gets this provider's value separator and trim setting.
        encoder = new LyHsqldbRequestEncoder(this, ds, _valueSep);
        encoder.setTrim(_trim);
        return(encoder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LyConnection createConnection()
    {
        LySqlConnection lyConnection;
        boolean           connectionOpened;

        // Unlike the Access provider, no database name is passed, so no catalog is selected on
        // open.
        lyConnection = new LyHsqldbConnection(_application, _connectionName, _dataSource);
        
        // With LY_NO_DRIVER_MANAGER the configured driver name is passed; otherwise the
        // two-argument open is used.
        if(getEnvironment().testResource("LY_NO_DRIVER_MANAGER")) {
            connectionOpened = lyConnection.open(_username, _password, _driverName);
        } else {
            connectionOpened = lyConnection.open(_username, _password);
        }

        // Callers get null, not an unopened connection, when opening fails.
        if (!connectionOpened) {
            return(null);
        } else {
            return lyConnection;
        }    
    }
}
