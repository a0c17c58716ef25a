package leon.view.graphic;

/**
 * Graphical choice interface.
 */
public interface LyGraphicalChoice extends LyGraphicalFieldItem
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
