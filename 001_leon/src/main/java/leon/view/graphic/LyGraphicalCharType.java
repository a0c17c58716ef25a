package leon.view.graphic;

/**
 * Graphical char type interface.
 */
public interface LyGraphicalCharType extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
