package leon.view.graphic;

/**
 * Graphical intervals interface.
 */
public interface LyGraphicalIntervals extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
