package leon.view.graphic;

import leon.view.LyMessages;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical frame interface.
 */
public interface LyGraphicalFrame extends LyGraphicalView, LySetLabelInterface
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
     * Set messages
     * 
     * @param messages Messages
     */
    public void setMessages(LyMessages messages);
}
