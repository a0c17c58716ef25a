package leon.view.graphic;

/**
 * Graphical field item interface.
 */
public interface LyGraphicalFieldItem extends LyGraphicalComponent
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGraphicalFieldItem.java 28422 2010-11-03 12:03:38Z devuser $";
}
