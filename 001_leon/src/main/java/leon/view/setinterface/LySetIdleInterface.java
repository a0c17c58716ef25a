package leon.view.setinterface;

/**
 * Set idle interface.
 */
public interface LySetIdleInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set idle state
     * 
     * @param idle true if idle
     */
    public void setIdle(boolean idle);
}
