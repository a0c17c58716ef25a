package leon.peer.sql.hsqldb;

import javax.sql.DataSource;

import leon.app.LyApplication;
import leon.peer.sql.LySqlConnection;

/**
 * The <CODE>LyHsqldbConnection</CODE> class handle connections with a
 * HSQLDB database.
 */
public class LyHsqldbConnection extends LySqlConnection
{
    /**
     * Creates a new <CODE>LyHsqldbConnection</CODE>.
     *
     *
     * @param application   the {@link LyApplication application} to which this
     *                      connection belongs.
     * @param connectionID  the {@link #getID identifier} of this connection.
     */
    public LyHsqldbConnection(LyApplication application, String connectionID)
    {
        // No data source is given here.
        this(application, connectionID, null);
    }
    /**
     * Creates a new <CODE>LyHsqldbConnection</CODE>.
     *
     *
     * @param application    the {@link LyApplication application} to which this
     *                      connection belongs.
     * @param connectionID   the {@link #getID identifier} of this connection.
     * @param dataSource     the {@link #getDataSource dataSource} of this
     *                       connection.
     */
    public LyHsqldbConnection(LyApplication application,
                              String connectionID, DataSource dataSource)
    {
        super(application, connectionID, dataSource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean close()
    {
        // Sent before super.close() so the connection is still open. In HSQLDB SHUTDOWN closes the
        // whole database, not only this connection. Its result is ignored, so closing goes on even
        // if it fails.
        sendQueryRequest("SHUTDOWN");

        return(super.close());
    }
}
