package leon.view.graphic;

import leon.view.LyArea;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical dialog interface.
 */
public interface LyGraphicalDialog extends LyGraphicalView, LySetLabelInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set label
     * 
     * @param label Label
     */
    public void setLabel(String label);

    /**
     * Set area
     * 
     * @param area Area
     */
    public void setArea(LyArea area);

}
