package leon.view.graphic;

/**
 * Graphical footers interface.
 */
public interface LyGraphicalFooters extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
