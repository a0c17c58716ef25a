package leon.view.getinterface;

/**
 * Get label interface.
 */
public interface LyGetLabelInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGetLabelInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get label
     * 
     * @return Label
     */
    public String getLabel();
}
