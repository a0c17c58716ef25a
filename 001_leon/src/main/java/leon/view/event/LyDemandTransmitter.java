package leon.view.event;

/**
 * Transmits {@link LyDemand}s to the listener they are sent to.
 */
public interface LyDemandTransmitter {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Adds a demand listener.
     *
     * @param listener the listener to add
     */
    public void addDemandListener(LyDemandListener listener);

    /**
     * Removes a demand listener.
     *
     * @param listener the listener to remove
     */
    public void removeDemandListener(LyDemandListener listener);

    /**
     * Sends a demand to the listener of the given id.
     *
     * @param listenerId the id of the listener
     * @param demand the demand to send
     */
    public void processDemand(String listenerId, LyDemand demand);

    /**
     * Returns the listener of the given id.
     *
     * @param listenerId the id of the listener
     * @return the listener or null
     */
    public LyDemandListener getListenerById(String listenerId);

    /**
     * Plays the next recorded demand.
     *
     * @return true if a demand was played and the replay goes on
     */
    public boolean playNext();

    /**
     * @return the delay in milliseconds between two replayed demands
     */
    public int getDelay();
}
