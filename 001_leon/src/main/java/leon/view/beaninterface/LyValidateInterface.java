package leon.view.beaninterface;

/**
 * Validate interface.
 */
public interface LyValidateInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Validate the input
     * 
     * @return Validation result (0 when valid)
     */
    public short validateInput();
}
