package leon.view.setinterface;

import leon.view.LyPopupMenu;

/**
 * Set popup menu interface.
 */
public interface LySetPopupMenuInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set popup menu
     * 
     * @param popup Popup menu
     */
    public void setPopupMenu(LyPopupMenu popup);
}
