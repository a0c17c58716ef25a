package leon.view.setinterface;

/**
 * Set label interface.
 */
public interface LySetLabelInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set label
     * 
     * @param label Label
     */
    public void setLabel(String label);
}
