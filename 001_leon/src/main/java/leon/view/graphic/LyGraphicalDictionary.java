package leon.view.graphic;

import leon.view.LyEntry;
import leon.view.setinterface.LySetEntryInterface;

/**
 * Graphical dictionary interface.
 */
public interface LyGraphicalDictionary extends LyGraphicalFieldItem, LySetEntryInterface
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
