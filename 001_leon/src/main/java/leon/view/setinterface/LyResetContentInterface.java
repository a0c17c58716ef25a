package leon.view.setinterface;

/**
 * Reset content interface.
 */
public interface LyResetContentInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Reset content
     */
    public void resetContent();

    /**
     * Reset content
     * 
     * @param full true to reset all
     */
    public void resetContent(boolean full);
}
