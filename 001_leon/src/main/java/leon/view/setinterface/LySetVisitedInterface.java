package leon.view.setinterface;

/**
 * Set visited interface.
 */
public interface LySetVisitedInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set visited
     * 
     * @param visited true if visited
     */
    public void setVisited(boolean visited);
}
