package leon.view.event;

/**
 * An object that transmits action and selection events.
 */
public interface LyEventTransmitter {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * @return the transmitter of the action events
     */
    public LyActionTransmitter getActionTransmitter();

    /**
     * @return the transmitter of the selection events
     */
    public LySelectionTransmitter getSelectionTransmitter();
}
