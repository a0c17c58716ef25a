package leon.view.win.swing.component;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A tabbed pane UI that draws close buttons on its tabs.
 */
public interface LyJTabbedPaneUI {

  public static final String __VERSION = "$Id$";

  /**
   * Highlights the close button of a tab.
   * @param index index of the tab, -1 for none
   */
  public void setMouseOverCloseButton(int index);

  /**
   * @return the index of the tab whose close button is at the point, or -1
   */
  public int getCloseButtonAtPosition(Point point);

  /**
   * @return the bounds of the tab label, or null
   */
  public Rectangle getLabelBounds(String label);
}
