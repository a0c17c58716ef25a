package leon.view.event;

import java.util.Vector;

/**
 * An implementation of {@link LyActionTransmitter} which propagates a {@link LyActionEvent}
 * according to the receiver list.
 *
 *
 */
public class LySimpleActionTransmitter
    implements LyActionTransmitter {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * A list of all action listeners.
     */
    protected Vector<LyActionListener> _actionListeners;

    /**
     * Creates the list on first use. The same listener can be added more than once, and it is then
     * notified once per registration.
     */
    public synchronized void addActionListener(LyActionListener listener) {
        if (_actionListeners == null) {
            _actionListeners = new Vector<LyActionListener>(1);
        }

        _actionListeners.addElement(listener);
    }

    /**
     * Removes only the first matching registration. A null listener or an empty transmitter is
     * ignored.
     */
    public synchronized void removeActionListener(LyActionListener l) {
        if ( _actionListeners == null || l == null) {
            return;
        }

        _actionListeners.removeElement(l);
    }

    public void processActionEvent(LyActionEvent actionEvent) {
        // if there's no actionListeners, no event or a consumed event -> nothing to do
        if (_actionListeners == null ||
             (actionEvent == null) ||
             (actionEvent.isConsumed()) ) {
            return;
        }


        // Returning early here avoids copying an empty list.
        int n = _actionListeners.size();
        if (n == 0) {
            return;
        }

        Vector<LyActionListener> listeners = null;
        // Copies the list under the Vector's own lock, so listeners added or removed during
        // dispatch affect only later events.
        synchronized(_actionListeners) {
            listeners = new Vector<LyActionListener>(_actionListeners);
        }

        n = listeners.size();

        // Every listener in the copy is called. Consumption is checked only before dispatch, not
        // between listeners.
        for(int i=0; i<n; i++) {
            LyActionListener listener = listeners.elementAt(i);
            listener.actionPerformed(actionEvent);
        }

        return;

    }

}
