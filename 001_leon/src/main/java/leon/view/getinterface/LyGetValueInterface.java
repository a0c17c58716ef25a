package leon.view.getinterface;

/**
 * Get value interface.
 */
public interface LyGetValueInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetValueInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get value
     * 
     * @return Value
     */
    public String getValue();
}
