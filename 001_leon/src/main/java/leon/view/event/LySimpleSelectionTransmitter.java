package leon.view.event;

import java.util.Vector;

/**
 * An implementation of {@link LySelectionTransmitter} which propagates a {@link LySelectionEvent}
 * according to the receiver list.
 *
 *
 */
public class LySimpleSelectionTransmitter
    implements LySelectionTransmitter {

    /**
     * Version Id for this clas.
     */
    public static final String __VERSION = "$Id: LySimpleSelectionTransmitter.java 29006 2010-12-23 17:44:46Z jdoe $";

    /**
     * A list of all selection listeners.
     */
    protected Vector<LySelectionListener> _selectionListeners;

    /**
     * Creates the list on first use. The same listener can be added more than once, and it is then
     * notified once per registration.
     */
    public synchronized void addSelectionListener(LySelectionListener listener) {
        if (_selectionListeners == null) {
            _selectionListeners = new Vector<LySelectionListener>(1);
        }

        _selectionListeners.addElement(listener);
    }

    /**
     * Removes only the first matching registration. A null listener or an empty transmitter is
     * ignored.
     */
    public synchronized void removeSelectionListener(LySelectionListener l) {
        if ( _selectionListeners == null || l == null) {
            return;
        }

        _selectionListeners.removeElement(l);
    }

    public void processSelectionEvent(LySelectionEvent selectionEvent) {
        // if there's no selectionListeners, no event or a consumed event -> nothing to do
        if (_selectionListeners == null ||
             (selectionEvent == null) ||
             (selectionEvent.isConsumed()) ) {
            return;
        }


        // Returning early here avoids copying an empty list.
        int n = _selectionListeners.size();
        if (n == 0) {
            return;
        }

        Vector<LySelectionListener> listeners = null;
        // Copies the list under the Vector's own lock, so listeners added or removed during
        // dispatch affect only later events.
        synchronized(_selectionListeners) {
            listeners = new Vector<LySelectionListener>(_selectionListeners);
        }

        n = listeners.size();

        // Every listener in the copy is called. Consumption is checked only before dispatch, not
        // between listeners.
        for(int i=0; i<n; i++) {
            LySelectionListener listener = listeners.elementAt(i);
            listener.selectionPerformed(selectionEvent);
        }

        return;

    }

}
