package leon.view.win.swing;

import leon.view.LyViewComponent;

/**
 * <p>Title: LySwingComponent</p>
 * <p>Description: Interface for defining internal view of GUI component.</p>
 */

// ------------------------------
// -- Classe principale
// ------------------------------
public interface LySwingComponent  extends LyViewComponent  {

  /**
   * Implemented by Swing internal views so that parents can add the underlying AWT component
   * directly.
   */
  public static final String __VERSION = "$Id: LySwingComponent.java 28422 2010-11-03 12:03:38Z devuser $";


  /**
  * Method <code>getComponent</code> returns the referenced component as a Component.
  * @return Component
  */
  public java.awt.Component getComponent();


}
