package leon.view.setinterface;

/**
 * Set controller interface.
 */
public interface LySetControllerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set controller
     * 
     * @param controller Controller name
     */
    public void setController(String controller);
}
