package leon.view.graphic;

/**
 * Graphical axis interface.
 */
public interface LyGraphicalAxis extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
