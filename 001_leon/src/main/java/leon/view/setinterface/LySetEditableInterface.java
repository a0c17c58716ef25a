package leon.view.setinterface;

/**
 * Set editable interface.
 */
public interface LySetEditableInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set editable
     * 
     * @param editable true if editable
     */
    public void setEditable(boolean editable);
}
