package leon.view.graphic;

import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical gauge interface.
 */
public interface LyGraphicalGauge extends LyGraphicalFieldItem, LySetLabelInterface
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
     * Set numeric value
     * 
     * @param value Numeric value
     */
    public void setNValue(int value);
}
