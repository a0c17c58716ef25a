package leon.view.getinterface;

/**
 * Get lock interface.
 */
public interface LyGetLockInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetLockInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get lock on data
     * 
     * @return Lock object
     */
    public Object getLock();
}
