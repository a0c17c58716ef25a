package leon.view.getinterface;

/**
 * Is idle interface.
 */
public interface LyIsIdleInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyIsIdleInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Is idle mode
     * 
     * @return Idle mode status
     */
    public boolean isIdle();
}
