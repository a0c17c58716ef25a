package leon.peer.java;

import leon.app.LyApplication;
import leon.peer.LyConnection;

/**
 * The java connection.
 */
public class LyJavaConnection extends LyConnection
{
  /** The version */
  public static final String __VERSION = "$Id: LyJavaConnection.java 28422 2010-11-03 12:03:38Z bjones $";

  /**
   * Create a new java connection.
   * 
   * @param application The application.
   */
  public LyJavaConnection(LyApplication application)
  {
    // Carries no state of its own; everything comes from the base connection.
    super(application);
  }
}
