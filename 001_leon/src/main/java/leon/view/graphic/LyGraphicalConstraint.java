package leon.view.graphic;

/**
 * Graphical constraint interface.
 */
public interface LyGraphicalConstraint extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
