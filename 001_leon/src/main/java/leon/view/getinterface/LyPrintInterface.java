package leon.view.getinterface;

/**
 * Print interface.
 */
public interface LyPrintInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyPrintInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Print component
     * 
     * @param listener Print listener
     */
    public void print(LyPrintListenerInterface listener);
}
