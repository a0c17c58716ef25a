package leon.view.graphic;

/**
 * Graphical unit interface.
 */
public interface LyGraphicalFieldUnit extends LyGraphicalFieldItem
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
