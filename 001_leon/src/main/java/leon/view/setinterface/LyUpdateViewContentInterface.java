package leon.view.setinterface;

/**
 * Update view content interface.
 */
public interface LyUpdateViewContentInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Update view content
     */
    public void updateViewContent();
}
