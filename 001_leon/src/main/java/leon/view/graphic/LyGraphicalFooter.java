package leon.view.graphic;

import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical footer interface.
 */
public interface LyGraphicalFooter extends LyGraphicalComponent, LySetLabelInterface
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
