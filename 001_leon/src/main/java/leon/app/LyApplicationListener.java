package leon.app;

import leon.data.LyObjectSource;

/**
* Listener for application.
*
* <p>This interface is used to process events sent by applications
* (mainly when application are added or removed).
*/

public interface LyApplicationListener {

  /**
  * Method called when an application is added.
  */
  public void applicationAdded(LyApplication application);

  /**
  * Method called when an application is removed.
  */
  public void applicationRemoved(LyApplication application);

  /**
  * Method called when an object source is added to an application.
  */
  public void objectSourceAdded(LyApplication application, LyObjectSource objectSource);

  /**
  * Method called when an application is started.
  */
  public void applicationStarted(LyApplication application);

}
