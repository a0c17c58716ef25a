package leon.view.graphic;

/**
 * Graphical commands interface.
 */
public interface LyGraphicalCommands extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
