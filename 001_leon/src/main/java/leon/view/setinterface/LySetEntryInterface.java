package leon.view.setinterface;

import leon.view.LyEntry;

/**
 * Set entry interface.
 */
public interface LySetEntryInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set entry
     * 
     * @param entry Entry
     */
    public void setEntry(LyEntry entry);
}
