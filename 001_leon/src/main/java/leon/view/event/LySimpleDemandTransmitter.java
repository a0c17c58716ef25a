package leon.view.event;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;

/**
 * An implementation of {@link LyDemandTransmitter} which sends each {@link LyDemand} to the
 * listener of the given id. Replay is delegated to the test player of the environment, and the
 * message windows shown are kept until their result is known.
 */
public class LySimpleDemandTransmitter
    implements LyDemandTransmitter, LyMessageWindowRegister {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * The environment of the view manager.
     */
    protected LyEnvironment _environment;

    /**
     * A list of all demand listeners.
     */
    protected Vector<LyDemandListener> _demandListeners;

    /**
     * The message windows shown and not answered yet.
     */
    protected Vector<Object> _messageWindows;

    public LySimpleDemandTransmitter(LyEnvironment environment) {
        _environment = environment;
        _demandListeners = new Vector<LyDemandListener>();
        _messageWindows = new Vector<Object>();
    }

    /**
     * A listener already registered is not added twice.
     */
    public synchronized void addDemandListener(LyDemandListener listener) {
        if (listener != null && !_demandListeners.contains(listener)) {
            _demandListeners.addElement(listener);
        }
    }

    public synchronized void removeDemandListener(LyDemandListener listener) {
        _demandListeners.removeElement(listener);
    }

    /**
     * Returns the last registered listener of the given id, or null.
     */
    public synchronized LyDemandListener getListenerById(String listenerId) {
        if (listenerId == null) {
            return null;
        }
        for (int i = _demandListeners.size() - 1; i >= 0; i--) {
            LyDemandListener listener = _demandListeners.elementAt(i);
            if (listenerId.equals(listener.getId())) {
                return listener;
            }
        }
        return null;
    }

    /**
     * Sends the demand to the listener of the given id. A demand for an unknown listener is
     * logged and dropped.
     */
    public void processDemand(String listenerId, LyDemand demand) {
        if (demand == null) {
            return;
        }
        LyDemandListener listener = getListenerById(listenerId);
        if (listener == null) {
            if (_environment != null) {
                _environment.logWarning("No demand listener " + listenerId + " for " + demand.toShortString());
            }
            return;
        }
        listener.demandPerformed(demand);
    }

    /**
     * Plays the next demand of the test player of the environment, if any.
     */
    public boolean playNext() {
        LyPlayer player = _environment == null ? null : _environment.getPlayer();
        return player != null && player.playNext();
    }

    /**
     * @return the delay of the test player of the environment, or -1 without player
     */
    public int getDelay() {
        LyPlayer player = _environment == null ? null : _environment.getPlayer();
        return player == null ? -1 : player.getDelay();
    }

    public synchronized void registerMessageWindow(Object messageWindow, String type, String message) {
        _messageWindows.addElement(messageWindow);
    }

    public synchronized void setMessageWindowResult(Object messageWindow, int result) {
        _messageWindows.removeElement(messageWindow);
    }

    /**
     * Forgets the listeners and the message windows.
     */
    public synchronized void free() {
        _demandListeners.removeAllElements();
        _messageWindows.removeAllElements();
        _environment = null;
    }
}
