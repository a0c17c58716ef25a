/*
 * Panel view for drawing areas whose getDefaultFrame shares one AWT Frame among all callers,
 * created on first call and given addNotify only when the operating system is Windows.
 */
package leon.view.web.jquery.component.area;

import java.awt.Frame;

import leon.misc.LyEnvironment;
import leon.view.LyPanel;
import leon.view.web.jquery.component.panel.LyJQPanel;

public class LyJQDrawingArea extends LyJQPanel {

	protected static Frame _frame;
	
	public LyJQDrawingArea(LyPanel panel) {
		super(panel);
	}

	/**
	 * @return the frame
	 */
	public static Frame getDefaultFrame() {
		if (_frame == null) {
			_frame = new Frame();			
			if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS)) {
				_frame.addNotify();
			}
		}
		return _frame;
	}
         
}
