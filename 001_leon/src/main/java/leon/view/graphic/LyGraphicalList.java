package leon.view.graphic;

import leon.view.LyListOption;
import leon.view.setinterface.LySetListOptionsInterface;

/**
 * Graphical list interface.
 */
public interface LyGraphicalList extends LyGraphicalFieldItem, LySetListOptionsInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add option
     * 
     * @param option Option
     * @param index Index in parent
     */
    public void addListOption(LyListOption option, int index);

    /**
     * Remove option
     * 
     * @param option Option
     */
    public void removeListOption(LyListOption option);
}
