package leon.view.getinterface;

/**
 * Get manager interface.
 */
public interface LyGetManagerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetManagerInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get data manager
     * 
     * @return Data manager
     */
    public Object getManager();
}
