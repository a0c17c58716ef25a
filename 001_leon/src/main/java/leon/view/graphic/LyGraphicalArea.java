package leon.view.graphic;

import leon.view.LyPanel;

/**
 * Graphical area interface.
 */
public interface LyGraphicalArea extends LyGraphicalContainer
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set redirect
     * 
     * @param url Redirect url
     */
    public void setRedirect(String url);

    /**
     * Set refresh period
     * 
     * @param period Refresh period
     */
    public void setRefresh(int period);

    /**
     * Set layout information
     * 
     * @param layoutInfo Layout information
     */
    public void setLayoutInfo(String layoutInfo);

    /**
     * Set open status
     * 
     * @param open Open status
     */
    public void setOpen(boolean open);

    /**
     * Add panel item
     * 
     * @param panel Panel item
     * @param index Index in parent
     */
    public void addPanel(LyPanel panel, int index);

    /**
     * Remove panel item
     * 
     * @param panel Panel item
     */
    public void removePanel(LyPanel panel);
}
