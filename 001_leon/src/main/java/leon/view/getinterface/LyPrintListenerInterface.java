package leon.view.getinterface;

/**
 * Print listener interface.
 */
public interface LyPrintListenerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyPrintListenerInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Print callback
     * 
     * @param pageIndex Page index
     */
    public void print(int pageIndex);
}
