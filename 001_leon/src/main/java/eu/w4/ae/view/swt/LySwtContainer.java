package eu.w4.ae.view.swt;

import leon.view.LyContainer;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.graphic.LyGraphicalContainer;

import org.eclipse.swt.widgets.Composite;

/**
 * Base class for SWT container classes
 */

public abstract class LySwtContainer extends LySwtPanel implements LyGraphicalContainer, LyActionListener {

	public static final String __VERSION = "$Id: LySwtContainer.java 36232 2012-07-09 14:24:34Z devuser $";

	/**
	 * @param component
	 *            the graphic model object
	 * @param parent
	 *            the composite in which this object is created
	 */
	public LySwtContainer(LyContainer component, Composite parent) {
		super(component, parent);
	}

	@Override
	public void free() {
		// Cleared before super.free() so that any action event arriving after free is dropped by
		// the null check in actionPerformed.
		_actionTransmitter = null;
		super.free();
	}

	/**
	 * Forwards child events to the container's transmitter. It does nothing once free() has run.
	 */
	public void actionPerformed(LyActionEvent actionEvent) {
		if (_actionTransmitter != null)
			_actionTransmitter.processActionEvent(actionEvent);
	}
}
