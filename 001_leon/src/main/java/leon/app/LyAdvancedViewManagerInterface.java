package leon.app;

import leon.control.LyController;

/**
 * Interface for advanced application.
 *
 */

public interface LyAdvancedViewManagerInterface {
  String
  __VERSION = "$Id: LyAdvancedViewManagerInterface.java 28422 2010-11-03 12:03:38Z jdoe $";


  /**
* Default method to handle <code>EXE_VIEW_SHOW*</code> action; for example :
* <code>EXE_VIEW_SHOWFORM</code>, <code>EXE_VIEW_SHOWLIST</code>, ...
*/
  public void handleShowView(LyController controller);

  /**
* Called after method <code>execView</code> if action defines completion
* code.
*/
  public void completeShowView(LyController controller, String completionCode);

  /**
* Returns <code>false</code> if no confirmation is required for exit
* application.
*/
  public boolean needConfirmOnClose(LySession session);

}
