package leon.view.graphic;

import leon.view.setinterface.LySetValueInterface;

/**
 * Graphical image interface.
 */
public interface LyGraphicalImage extends LyGraphicalComponent, LySetValueInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set value
     * 
     * @param value Value
     */
    public void setValue(String value);
}
