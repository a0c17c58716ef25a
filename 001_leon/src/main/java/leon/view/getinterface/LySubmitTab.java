package leon.view.getinterface;

/**
 * Marker interface for submit tabs.
 */
public interface LySubmitTab 
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LySubmitTab.java 28422 2010-11-03 12:03:38Z devuser $";
}
