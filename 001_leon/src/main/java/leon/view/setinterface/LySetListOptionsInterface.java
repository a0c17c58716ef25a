package leon.view.setinterface;

import leon.view.LyListOption;

/**
 * Set list options interface.
 */
public interface LySetListOptionsInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add list option
     * 
     * @param option Option
     * @param index Index
     */
    public void addListOption(LyListOption option, int index);

    /**
     * Remove list option
     * 
     * @param option Option
     */
    public void removeListOption(LyListOption option);
}
