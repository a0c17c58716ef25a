package leon.view.setinterface;

/**
 * Message answer interface.
 */
public interface LyMessageAnswerInterface extends LyAnswerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Answer of a message
     * 
     * @param result Command result
     * @param clientData Client data
     */
    public void messageAnswer(int result, Object clientData);
}
