package leon.view.setinterface;

/**
 * Set hidden interface.
 */
public interface LySetHiddenInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Hide or show
     * 
     * @param hidden true to hide
     */
    public void setHidden(boolean hidden);
}
