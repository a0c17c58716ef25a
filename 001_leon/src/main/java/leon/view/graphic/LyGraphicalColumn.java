package leon.view.graphic;

import leon.view.LyChartValue;

/**
 * Graphical column interface.
 */
public interface LyGraphicalColumn extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add column value
     * 
     * @param chartValue Column value
     * @param index Index in parent
     */
    public void addChartValue(LyChartValue chartValue, int index);

    /**
     * Remove column value
     * 
     * @param chartValue Column value
     */
    public void removeChartValue(LyChartValue chartValue);
}
