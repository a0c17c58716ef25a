package leon.view.event;

/**
 * Transmits {@link LySelectionEvent}s to its listeners.
 */
public interface LySelectionTransmitter {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Adds a selection listener.
     *
     * @param listener the listener to add
     */
    public void addSelectionListener(LySelectionListener listener);

    /**
     * Removes a selection listener.
     *
     * @param listener the listener to remove
     */
    public void removeSelectionListener(LySelectionListener listener);

    /**
     * Sends a selection event to the listeners.
     *
     * @param selectionEvent the event to send
     */
    public void processSelectionEvent(LySelectionEvent selectionEvent);
}
