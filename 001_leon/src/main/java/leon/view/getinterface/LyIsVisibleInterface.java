package leon.view.getinterface;

/**
 * Is visible interface.
 */
public interface LyIsVisibleInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyIsVisibleInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Is visible
     * 
     * @return Visible
     */
    public boolean isVisible();
}
