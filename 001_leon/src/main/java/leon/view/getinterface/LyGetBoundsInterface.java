package leon.view.getinterface;

/**
 * Get bounds interface.
 */
public interface LyGetBoundsInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetBoundsInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get location
     */
    public int[] getLocation();

    /**
     * Get size
     */
    public int[] getSize();
}
