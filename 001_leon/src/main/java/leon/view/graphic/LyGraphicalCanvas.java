package leon.view.graphic;

/**
 * Graphical canvas interface.
 */
public interface LyGraphicalCanvas extends LyGraphicalPanel
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
