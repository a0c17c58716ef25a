package leon.view.graphic;

import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical caption interface.
 */
public interface LyGraphicalCaption extends LyGraphicalComponent, LySetLabelInterface, LySetEnabledInterface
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
     * Set enabled status
     * 
     * @param enabled Enabled status
     */
    public void setEnabled(boolean enabled);
}
