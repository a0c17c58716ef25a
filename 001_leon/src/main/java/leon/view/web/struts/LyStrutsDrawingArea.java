/*
 * Base class for Struts drawing panels; all instances share one lazily created AWT Frame, which on
 * Windows gets a native peer through addNotify.
 */
package leon.view.web.struts;

import java.awt.Frame;

import leon.misc.LyEnvironment;
import leon.view.LyPanel;

public abstract class LyStrutsDrawingArea extends LyStrutsPanel
{
	public static final String __VERSION = "$Id: LyStrutsDrawingArea.java 16172 2009-01-06 11:04:44Z devuser $";

	protected static Frame _frame;

	public static synchronized Frame getDefaultFrame()
	{
		if (_frame == null) {
			_frame = new Frame();
			if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS)) {
				_frame.addNotify();
			}
		}
		return _frame;
	}

	public LyStrutsDrawingArea(LyPanel panel)
	{
		super(panel);
	}

}
