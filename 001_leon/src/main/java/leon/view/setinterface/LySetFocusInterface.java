package leon.view.setinterface;

/**
 * Set focus interface.
 */
public interface LySetFocusInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Give the focus
     */
    public void setFocus();
}
