package leon.view.setinterface;

import leon.view.LyTab;

/**
 * Set tab interface.
 */
public interface LySetTabInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add tab
     * 
     * @param tab Tab
     * @param pos Position
     */
    public void addTab(LyTab tab, int pos);

    /**
     * Remove tab
     * 
     * @param tab Tab
     */
    public void removeTab(LyTab tab);

    /**
     * Set label of a tab
     * 
     * @param tabId Tab id
     * @param newLabel Label
     */
    public void setLabel(String tabId, String newLabel);

    /**
     * Enable or disable a tab
     * 
     * @param tabId Tab id
     * @param enabled true to enable
     */
    public void setEnabled(String tabId, boolean enabled);

    /**
     * Select a tab
     * 
     * @param tabId Tab id
     */
    public void setSelectedTab(String tabId);
}
