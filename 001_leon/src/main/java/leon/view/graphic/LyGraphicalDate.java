package leon.view.graphic;

import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical date interface.
 */
public interface LyGraphicalDate extends LyGraphicalFieldItem, LySetLabelInterface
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
}
