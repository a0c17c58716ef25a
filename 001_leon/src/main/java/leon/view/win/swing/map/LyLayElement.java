package leon.view.win.swing.map;

import leon.view.LyPoint;

/**
 * Map element whose position a layout manager can set.
 */
public interface LyLayElement extends LyMapElement
{
	/**
	 * File Id
	 */
	 public static final String __VERSION = "$Id: LyLayElement.java 28422 2010-11-03 12:03:38Z adev $";

	/**
	 * set the position of the element. 
	 * @param position the position (in device coordinates).
	 */
	 public void setPosition(LyPoint position);
}
