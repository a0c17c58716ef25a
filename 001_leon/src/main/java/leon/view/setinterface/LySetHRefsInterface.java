package leon.view.setinterface;

import leon.view.LyHRef;

/**
 * Set hrefs interface.
 */
public interface LySetHRefsInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add href
     * 
     * @param href HRef
     * @param index Index
     */
    public void addHRef(LyHRef href, int index);

    /**
     * Remove href
     * 
     * @param href HRef
     */
    public void removeHRef(LyHRef href);
}
