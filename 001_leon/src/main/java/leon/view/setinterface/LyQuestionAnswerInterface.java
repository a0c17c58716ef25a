package leon.view.setinterface;

/**
 * Question answer interface.
 */
public interface LyQuestionAnswerInterface extends LyAnswerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Answer of a question
     * 
     * @param result true if accepted
     * @param clientData Client data
     */
    public void questionAnswer(boolean result, Object clientData);
}
