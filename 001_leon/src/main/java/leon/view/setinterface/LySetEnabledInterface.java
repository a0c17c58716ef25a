package leon.view.setinterface;

/**
 * Set enabled interface.
 */
public interface LySetEnabledInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Enable or disable
     * 
     * @param enabled true to enable
     */
    public void setEnabled(boolean enabled);
}
