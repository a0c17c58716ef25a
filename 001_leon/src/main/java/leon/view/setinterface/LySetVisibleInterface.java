package leon.view.setinterface;

/**
 * Set visible interface.
 */
public interface LySetVisibleInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Show or hide
     * 
     * @param visible true to show
     */
    public void setVisible(boolean visible);
}
