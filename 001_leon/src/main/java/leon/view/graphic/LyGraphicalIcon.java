package leon.view.graphic;

import leon.view.setinterface.LySetImageInterface;

/**
 * Graphical icon interface.
 */
public interface LyGraphicalIcon extends LyGraphicalFieldItem, LySetImageInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set image
     * 
     * @param image Image
     */
    public void setImage(String image);
}
