package leon.view.getinterface;

/**
 * Get id interface.
 */
public interface LyGetIdInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetIdInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get component id
     * 
     * @return Component id
     */
    public String getId();
}
