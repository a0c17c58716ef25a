package leon.view.graphic;

import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical command interface.
 */
public interface LyGraphicalCommand extends LyGraphicalPanel, LySetLabelInterface, LySetEnabledInterface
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
     * @param enabled 'true' to show command enabled, 'false' to show command disabled
     */
    public void setEnabled(boolean enabled);
}
