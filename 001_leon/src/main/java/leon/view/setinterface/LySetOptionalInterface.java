package leon.view.setinterface;

/**
 * Set optional interface.
 */
public interface LySetOptionalInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set optional
     * 
     * @param optional true if optional
     */
    public void setOptional(boolean optional);
}
