package leon.view.setinterface;

/**
 * Set state interface.
 */
public interface LySetStateInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set state
     * 
     * @param state State
     */
    public void setState(short state);
}
