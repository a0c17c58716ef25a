package leon.view.graphic;

import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Graphical label interface.
 */
public interface LyGraphicalLabel extends LyGraphicalFieldItem, LySetLabelInterface, LySetImageInterface, LySetFontInterface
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
     * Set font
     * 
     * @param font Font
     */
    public void setFont(String font);
}
