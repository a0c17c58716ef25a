/*
 * Hands a controller and an idle flag to the view manager's GUI execution, where a Runnable calls
 * setIdle on the controller.
 */
package eu.w4.ac.util;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.view.LyViewManager;

/*
 * Sets the idle state of a controller from the GUI thread.
 */
public class IdleGuiUtils {
    
    /**
     * The Runnable reads these static fields when it runs, so it applies the values from the
     * latest call.
     */
    public static LyController _controller;
    public static boolean _idle;
    
    public static void setIdleGui(LyAreaController controller, boolean idle) {
        LyViewManager viewManager = controller.getViewManager();
       _controller = controller;
       _idle = idle;
       
       viewManager.execGui(new Runnable() {
           public void run() {
               _controller.setIdle(_idle);
           }
        }, true);
    }
}
