/*
 * Supplies default data-session hooks, most of which do nothing or return null. start marks a
 * session valid unless the top of the project's root action is the application's "_login" info.
 * handleException logs the failure and then aborts the session's work through the application's
 * transaction manager.
 */
package leon.app.behavior;

import java.util.Collection;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyDataSessionBehaviorInterface;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyProject;
import leon.info.LyUnit;
import leon.misc.LyEnvironment;
import leon.peer.LyTransactionManager;

/*******************************************************************************
 * LyDataSessionBehavior Class
 *
 *******************************************************************************/
public class LyDataSessionBehavior implements LyDataSessionBehaviorInterface {

  public static final String __VERSION = "$Id: LyDataSessionBehavior.java 33348 2011-11-30 16:18:01Z jdoe $";

  /*********************************************************************************
   * Public Methods
   *********************************************************************************/

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#start(leon.app.LyDataSession)
   */
  public void start(LyDataSession session) {
    // A project without a root action is a configuration error and stops the start with an
    // exception.
    LyApplication application = session.getApplication();
    LyProject project = application.getProject();
    LyAction rootAction = project.getRootAction();
    if (rootAction == null)
      throw new IllegalStateException("BF AppEngine : application "+application.getId()+" has no root action");
    // getRoot climbs to the top of the action tree; when that top is the "_login" info, the
    // session's valid flag is left as it is instead of being set to true.
    rootAction = rootAction.getRoot();
    if (rootAction != application.getInfo("_login")) 
      session.setValid(true);
    return;
  }

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#close(leon.app.LyDataSession)
   */
  public void close(LyDataSession session) {}

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#getUser(leon.app.LyDataSession)
   */
  public LyObject getUser(LyDataSession session) {
    return null;
  }

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#handleException(leon.app.LyDataSession, java.lang.Throwable)
   */
  public void handleException(LyDataSession session, Throwable t) {
    // The exception is written to the session's environment when it has one, otherwise to standard
    // error.
    LyEnvironment environment = session.getEnvironment();
    if (environment != null) environment.writeException(t);
    else t.printStackTrace();
    LyApplication application = session.getApplication();
    // After logging, the transaction manager aborts the session's pending work.
    LyTransactionManager tm = application.getTransactionManager();
    tm.abort(session);
    return;
  }

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#free()
   */
  public void free() {}

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#controlBeforeCommit(leon.app.LyDataSession, java.util.Collection)
   */
  public short controlBeforeCommit(LyDataSession session, Collection<LyObject> objects) {
    return 0;
  }

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#updateUndoRedo(leon.app.LyDataSession)
   */
  public void updateUndoRedo(LyDataSession session) {}

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#connectionLost(leon.app.LyDataSession, leon.info.LyInfo)
   */
  public void connectionLost(LyDataSession session, LyInfo server) {}

  /**
   * Get value associated to string key.
   * @param key String Key
   * @return Object Associated value or null.
   */
  public Object getKeyValue(String key)
  {
    return null;
  }

  /* (non-Javadoc)
   * @see leon.app.behaviorinterface.LyDataSessionBehaviorInterface#getDefaultUnitForField(leon.app.LyDataSession, leon.info.LyFieldInfo)
   */
  public LyUnit getDefaultUnitForField(LyDataSession session, LyFieldInfo fieldInfo) {
    return null;
  }

}
