package leon.view.graphic;

import leon.view.LyBoolean;
import leon.view.setinterface.LySetStatusInterface;

/**
 * Graphical boolean interface.
 */
public interface LyGraphicalBoolean extends LyGraphicalFieldItem, LySetStatusInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set discrete state
     * 
     * @param status Discrete state
     */
    public void setStatus(LyBoolean.Status status);
}
