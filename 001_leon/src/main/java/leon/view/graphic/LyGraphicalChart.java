package leon.view.graphic;

import leon.view.LyColumn;

/**
 * Graphical chart interface.
 */
public interface LyGraphicalChart extends LyGraphicalPanel
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add column
     * 
     * @param column Column
     * @param index Index in parent
     */
    public void addColumn(LyColumn column, int index);

    /**
     * Remove column
     * 
     * @param column Column
     */
    public void removeColumn(LyColumn column);
}
