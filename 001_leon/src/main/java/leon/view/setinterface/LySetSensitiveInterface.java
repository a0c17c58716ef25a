package leon.view.setinterface;

/**
 * Set sensitive interface.
 */
public interface LySetSensitiveInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set sensitive
     * 
     * @param sensitive true if sensitive
     */
    public void setSensitive(boolean sensitive);
}
