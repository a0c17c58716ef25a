/*
 * A JPanel subclass that adds no behaviour beyond having its own type.
 */
package leon.view.win.swing.component;

import javax.swing.JPanel;

public class LyJNoScrollPanel extends JPanel {

	private static final long serialVersionUID = -4737687966574122090L;
	public static final String __VERSION = "$Id: LyJNoScrollPanel.java 29006 2010-12-23 17:44:46Z sbernard $";
	
}
