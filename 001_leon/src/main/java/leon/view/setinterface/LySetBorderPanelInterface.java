package leon.view.setinterface;

import leon.view.LyPanel;

/**
 * Set border panel interface.
 */
public interface LySetBorderPanelInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set border panel
     * 
     * @param panel Panel
     * @param position Border position
     */
    public void setBorderPanel(LyPanel panel, short position);

    /**
     * Add panel
     * 
     * @param panel Panel
     * @param pos Position
     */
    public void addPanel(LyPanel panel, int pos);

    /**
     * Remove panel
     * 
     * @param panel Panel
     */
    public void removePanel(LyPanel panel);
}
