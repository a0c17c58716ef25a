/*
 * Declares one hook through which a component reports its preferred scrollable size.
 */
package leon.view.win.swing.table;

import java.awt.Dimension;

public interface LyJCustomizedScrollable
{
	String __VERSION = "$Id: LyJCustomizedScrollable.java 28422 2010-11-03 12:03:38Z devuser1 $";
	
	Dimension getCustomizedScrollablePreferredSize();
}
