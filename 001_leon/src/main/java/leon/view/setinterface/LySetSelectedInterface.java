package leon.view.setinterface;

/**
 * Set selected interface.
 */
public interface LySetSelectedInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Select or unselect
     * 
     * @param selected true to select
     */
    public void setSelected(boolean selected);
}
