/*
 * Borderless JWindow without an owner whose content pane receives the given component when the
 * window is constructed.
 */
package leon.view.win.swing.component;

import java.awt.Component;

import javax.swing.JWindow;

public class LyJPopupWindow extends JWindow {

	private static final long serialVersionUID = -5510341564525891220L;
/** Version identifier. */
  public static final String __VERSION = "$Id: LyJPopupWindow.java 28422 2010-11-03 12:03:38Z rquessel $";

  public LyJPopupWindow(Component windowContent) {
    super();
    getContentPane().add(windowContent);
  }
}
