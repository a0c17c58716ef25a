package leon.view.graphic;

import leon.view.LyHRef;
import leon.view.setinterface.LySetHRefsInterface;

/**
 * Graphical hrefs interface.
 */
public interface LyGraphicalHRefs extends LyGraphicalFieldItem, LySetHRefsInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add href
     * 
     * @param href Href
     * @param index Index in parent
     */
    public void addHRef(LyHRef href, int index);

    /**
     * Remove href
     * 
     * @param href Href
     */
    public void removeHRef(LyHRef href);
}
