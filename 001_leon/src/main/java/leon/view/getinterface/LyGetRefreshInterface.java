package leon.view.getinterface;

/**
 * Get refresh interface.
 */
public interface LyGetRefreshInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetRefreshInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get refresh
     * 
     * @return Refresh
     */
    public int getRefresh();
}
