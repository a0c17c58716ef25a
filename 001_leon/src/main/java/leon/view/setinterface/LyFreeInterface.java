package leon.view.setinterface;

/**
 * Free interface.
 */
public interface LyFreeInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Free resources
     */
    public void free();
}
