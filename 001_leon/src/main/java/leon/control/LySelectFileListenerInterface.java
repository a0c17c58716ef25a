package leon.control;

import leon.view.event.LyDemand;

/**
 * Listener notified of the demands received by a LySelectFileController.
 */
public interface LySelectFileListenerInterface
{
  public static final String __VERSION =
    "$Id: LySelectFileListenerInterface.java 28422 2010-11-03 12:03:38Z rroe $";

  /**
   * Called after the controller has handled the demand, possibly once it is already freed.
   */
  public void selectFileDemand(LySelectFileController controller, LyDemand demand);

}
