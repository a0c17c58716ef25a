package leon.view.graphic;

/**
 * Graphical container interface.
 */
public interface LyGraphicalContainer extends LyGraphicalPanel
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGraphicalContainer.java 28422 2010-11-03 12:03:38Z devuser $";
}
