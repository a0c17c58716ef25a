package leon.view.beaninterface;

/**
 * Get error message interface.
 */
public interface LyGetErrorMessageInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Get error message
     * 
     * @return Error message
     */
    public String getErrorMessage();
}
