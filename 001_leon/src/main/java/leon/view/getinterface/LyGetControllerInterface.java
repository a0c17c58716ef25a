package leon.view.getinterface;

/**
 * Get controller interface.
 */
public interface LyGetControllerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetControllerInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get controller name
     * 
     * @return Controller name
     */
    public String getController();

}
