package leon.view.event;

/**
 * Transmits {@link LyActionEvent}s to its listeners.
 */
public interface LyActionTransmitter {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Adds an action listener.
     *
     * @param listener the listener to add
     */
    public void addActionListener(LyActionListener listener);

    /**
     * Removes an action listener.
     *
     * @param listener the listener to remove
     */
    public void removeActionListener(LyActionListener listener);

    /**
     * Sends an action event to the listeners.
     *
     * @param actionEvent the event to send
     */
    public void processActionEvent(LyActionEvent actionEvent);
}
