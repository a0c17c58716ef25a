package leon.view.graphic;

import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSensitiveInterface;
import leon.view.setinterface.LySetVisitedInterface;

/**
 * Graphical href interface.
 */
public interface LyGraphicalHRef extends LyGraphicalFieldItem, LySetLabelInterface, LySetImageInterface, LySetVisitedInterface, LySetSensitiveInterface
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
     * Set image
     * 
     * @param image Image
     */
    public void setImage(String image);

    /**
     * Set visited status
     * 
     * @param visited Visited status
     */
    public void setVisited(boolean visited);

    /**
     * Set sensitive status
     * 
     * @param sensitive Sensitive status
     */
    public void setSensitive(boolean sensitive);
}
