package leon.view.graphic;

/**
 * Graphical headers interface.
 */
public interface LyGraphicalHeaders extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
