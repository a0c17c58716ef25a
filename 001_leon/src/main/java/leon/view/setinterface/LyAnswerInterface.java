package leon.view.setinterface;

/**
 * Answer interface: an object waiting for the answer of a message window.
 */
public interface LyAnswerInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";
}
