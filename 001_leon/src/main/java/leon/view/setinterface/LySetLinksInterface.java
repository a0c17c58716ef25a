package leon.view.setinterface;

import leon.view.LyLink;

/**
 * Set links interface.
 */
public interface LySetLinksInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add link
     * 
     * @param link Link
     * @param pos Position
     */
    public void addLink(LyLink link, int pos);

    /**
     * Remove link
     * 
     * @param link Link
     */
    public void removeLink(LyLink link);
}
