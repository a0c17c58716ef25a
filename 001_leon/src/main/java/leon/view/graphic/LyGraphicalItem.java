package leon.view.graphic;

import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical item interface.
 */
public interface LyGraphicalItem extends LyGraphicalComponent, LySetLabelInterface, LySetEnabledInterface, LySetImageInterface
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

    /**
     * Set checked status
     * 
     * @param checked Checked status
     */
    public void setChecked(boolean checked);

    /**
     * Set image
     * 
     * @param image Image
     */
    public void setImage(String image);
}
