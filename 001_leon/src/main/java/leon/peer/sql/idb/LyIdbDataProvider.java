package leon.peer.sql.idb;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyLocation;
import leon.peer.LyRequestEncoder;
import leon.peer.sql.LySqlDataProvider;
import leon.peer.sql.LySqlRequestEncoder;

/**
 * The <code>LyIdbDataProvider</code> is a connector to an IDB database.
 */

public class LyIdbDataProvider extends LySqlDataProvider
{
  public final static String __VERSION = "$Id: LyIdbDataProvider.java 28422 2010-11-03 12:03:38Z devuser1 $"; 

  /**
   * Constructor.
   * Create an <code>LyIdbDataProvider</code> for the given application.
   *
   * @param application  the software application.
   * @param location  the database location.
   */

  public LyIdbDataProvider(
    LyApplication application
  , LyLocation location
  )
  {
    super(application, location);
  }

  /**
   * Retrieve the request encoder corresponding to this data provider.  The
   * return object is of class <code>LyIdbRequestEncoder</code>
   *
   * @param dataSource  the data source for which the request encoder should be returned.
   * @return  the request encoder.
   */

  public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
  {
    LySqlRequestEncoder encoder;
    // A new encoder is built on every call. It carries this provider's value separator and trim
    // setting, and it is a LyIdbRequestEncoder, so IDB quoting and escaping apply.
    encoder = new LyIdbRequestEncoder(this, dataSource, _valueSep);
    encoder.setTrim(_trim);
    return encoder;
  }
}
