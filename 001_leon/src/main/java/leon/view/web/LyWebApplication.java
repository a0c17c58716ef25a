/*
 * Keeps a count of current users and defers the release until they are gone. lock and unlock
 * change the count under the object's monitor, and free either releases at once or marks the
 * release as pending. When a release is pending, the unlock that brings the count to zero or below
 * performs it.
 */
package leon.view.web;

import leon.app.LyApplication;
import leon.misc.LyEnvironment;

public class LyWebApplication extends LyApplication {
  
  
  public final static String __VERSION = "$Id: LyWebApplication.java 31874 2011-08-03 10:03:44Z devC $";

  int _lock;
  
  boolean _free = false;
  
  public LyWebApplication(String id, String configFile, String path) {
    super(id, configFile, path, null);
  }

  public LyWebApplication(String id, String configFile, String path, boolean isMobile) {
    super(null, null, id, configFile, path, null, isMobile);
  }

  
  //
  // Counts the users of this application; free() is deferred
  // until the count drops to zero.
  //
  public synchronized int lock() {
    
    return ++_lock;
  }
  
  public synchronized int unlock() {
    
    // An unlock without a matching lock drives the count negative; this is only logged, and the
    // count is not reset.
    if (--_lock < 0) {
      LyEnvironment env = getEnvironment(); // may be null
      if (env != null) {
        if (env.isDebugLevel(LyEnvironment.DEBUG_WARNING))
          env.logWarning("[LyWebApplication] Problem with lock/unlock");
      }
    }

    if (_free && _lock <= 0) {

      free();
    }
    
    return _lock;
  }
  
  @Override
  protected synchronized void free() {
    
    if (_lock <= 0)
      super.free();
    else 
      _free = true;
  }
}
