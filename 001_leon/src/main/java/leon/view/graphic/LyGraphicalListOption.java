package leon.view.graphic;

import leon.view.setinterface.LySetSelectedInterface;

/**
 * Graphical list option interface.
 */
public interface LyGraphicalListOption extends LyGraphicalComponent, LySetSelectedInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set selected status
     * 
     * @param selected Selected status
     */
    public void setSelected(boolean selected);
}
