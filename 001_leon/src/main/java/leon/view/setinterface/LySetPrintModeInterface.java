package leon.view.setinterface;

/**
 * Set print mode interface.
 */
public interface LySetPrintModeInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set print mode
     * 
     * @param status true in print mode
     */
    public void setPrintMode(boolean status);
}
