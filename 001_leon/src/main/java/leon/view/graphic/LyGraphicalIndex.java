package leon.view.graphic;

/**
 * Graphical index interface.
 */
public interface LyGraphicalIndex extends LyGraphicalPanel
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGraphicalIndex.java 28422 2010-11-03 12:03:38Z devuser $";
}
