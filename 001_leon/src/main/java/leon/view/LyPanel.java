package leon.view;

import java.io.IOException;

import leon.view.getinterface.LyIsIdleInterface;
import leon.view.getinterface.LyPdfInterface;
import leon.view.getinterface.LyPrintInterface;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetPopupMenuInterface;
import leon.view.setinterface.LySetWaitingInterface;

/**
 * Okienko zawierające dowolne komponenty
 *
 */
public abstract class LyPanel extends LyFieldItem implements LySetWaitingInterface, LyPdfInterface {

	public static final String	__VERSION	= "$Id: LyPanel.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * Ostatnia data modyfikacji
	 */
	protected long _lastModified = -1;

	/**
	 * Set the component in the idle mode
	 **/
	public void setIdle(boolean status) {
		// Delegates only when the internal view supports idle mode; otherwise the call does
		// nothing.
		Object internal = getInternalView(false);
		if (internal instanceof LySetIdleInterface) {
			((LySetIdleInterface) internal).setIdle(status);
		}
	}

	public boolean isIdle() {
		Object internal = getInternalView(false);
		if (internal instanceof LyIsIdleInterface) {
			return ((LyIsIdleInterface) internal).isIdle();
		}
		// Reports not idle when there is no internal view or it cannot report an idle state.
		return false;
	}

	public boolean isScrollable() {
		// Panels always report themselves as scrollable.
		return true;
	}

	/**
	 * Set the component in the waiting mode
	 **/
	public void setWaiting(boolean status) {
		Object internal = getInternalView(false);
		if (internal instanceof LySetWaitingInterface) {
			((LySetWaitingInterface) internal).setWaiting(status);
		}
	}

	/**
	 * Set a popupMenu to a component
	 */
	public void setPopupMenu(LyPopupMenu popup) {
		// Reads the field directly, so the popup reaches only a view already held here; otherwise
		// it is ignored.
		if (_internalView instanceof LySetPopupMenuInterface) {
			((LySetPopupMenuInterface) _internalView).setPopupMenu(popup);
		}
	}

	/**
	 * Print the displayed contents of this component
	 */
	public void print(LyPrintListenerInterface listener) {
		Object internal = getInternalView(false);
		if (internal instanceof LyPrintInterface) {
			((LyPrintInterface) internal).print(listener);
		}
	}

	/**
	 * Save content to a PDF file
	 *
	 */
	public void generatePdf(String fileName) throws IOException {
		Object internal = getInternalView(false);
		// Writes nothing and throws nothing when the internal view cannot produce a PDF.
		if (internal instanceof LyPdfInterface) {
			((LyPdfInterface) internal).generatePdf(fileName);
		}
	}

	/**
	 * Ustawia datę ostatniej modyfikacji
	 */
	public void setLastModified(long lastModified) {
		_lastModified = lastModified;
	}

	/**
	 * Zwraca datę ostatniej modyfikacji
	 */
	public long getLastModified() {
		// Stays -1 until setLastModified is called.
		return _lastModified;
	}

}
