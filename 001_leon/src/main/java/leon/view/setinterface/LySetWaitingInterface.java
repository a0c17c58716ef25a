package leon.view.setinterface;

/**
 * Set waiting interface.
 */
public interface LySetWaitingInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set waiting state
     * 
     * @param waiting true if waiting
     */
    public void setWaiting(boolean waiting);
}
