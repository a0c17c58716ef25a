package leon.view.event;

/**
 * Listener of {@link LyDemand}s, known by its id to the demand transmitter.
 */
public interface LyDemandListener {

    /**
     * Version Id for this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * @return the id of the listener
     */
    public String getId();

    /**
     * Called when a demand is sent to this listener.
     *
     * @param demand the demand
     */
    public void demandPerformed(LyDemand demand);
}
