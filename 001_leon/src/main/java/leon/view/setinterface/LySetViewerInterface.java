package leon.view.setinterface;

/**
 * Set viewer interface.
 */
public interface LySetViewerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set viewer
     * 
     * @param viewer true if viewer
     */
    public void setViewer(boolean viewer);
}
