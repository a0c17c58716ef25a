package leon.peer.local;

import java.util.Date;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;

/**
 * This class is a generic data provider connected to a local databases.
 * 
 * @see LyDataProvider
 */
public final class LyLocalDataProvider extends LyDataProvider
{
  public final static String __VERSION = "$Id: LyLocalDataProvider.java 28422 2010-11-03 12:03:38Z jdoe $";

  protected long _counter;
  
  /**
   * Constructor
   * 
   * @param app
   *          the application
   * @param location
   *          the location of the data provider
   */
  public LyLocalDataProvider(LyApplication app, LyLocation location)
  {
    super(app,location);

    Date now = new Date();
    // The counter starts at the creation time in milliseconds, so ids from getNextId begin there.
    // For example, a provider created at 1,000,000 ms hands out 1,000,000, then 1,000,001, and so
    // on.
    _counter = now.getTime();
  } // end of LyLocalDataProvider

  /**
   * Creates an object source for each local, concrete class, then validates the list.
   * 
   * @return the result of the validation.
   */
  public boolean validate(LyInfoList<LyClassInfo> list)
  {
    int listSize = list.getSize();
    for (int i = 0; i < listSize; i++)
    {
      LyClassInfo classInfo = list.getInfo(i);
      // Object sources are built only for concrete classes with no binding or a local binding.
      // Abstract and virtual classes never get one.
      if ((classInfo.getBinding() == null || classInfo.isLocal()) && !classInfo.isAbstract() && !classInfo.isVirtual())
      {
        new LyObjectSource(this,classInfo);
      }
    }
    
    // The object sources are created before the parent validation runs on the same list.
    return super.validate(list);
  } // end of validate

  /**
   * Creates an encoder to generate requests.
   * 
   * @param ds
   *          the data source which needs the request
   */
  public LyRequestEncoder getRequestEncoder(LyDataSource ds)
  {
    return new LyLocalRequestEncoder(this,ds);
  } // end of getRequestEncoder

  /**
   * Creates a new connection associated to this provider.
   * 
   * @return always null, a local provider has no connection.
   */
  protected LyConnection createConnection()
  {
    return null;
  } // end of createConnection

  /**
   * Returns a new unique ID.
   * 
   * @return a new unique ID.
   */
  public long getNextId()
  {
    // Post-increment returns the current value and then advances, so two calls never return the
    // same value from one provider.
    return _counter++;
  } // end of getNextId
  /**
   * Tries to wake up the provider.
   * 
   * @return true if the provider has been woke up.
   */
  public boolean wakeUp()
  {
    // A local provider has no connection to reopen (createConnection returns null), so waking up
    // only clears the lost flag and always succeeds.
    _lostConnection = false;
    return true;
  }

} // end of LyLocalDataProvider
