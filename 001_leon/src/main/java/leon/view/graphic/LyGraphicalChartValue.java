package leon.view.graphic;

/**
 * Graphical chart value interface.
 */
public interface LyGraphicalChartValue extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
