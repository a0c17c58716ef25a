/*
 * Declares one boolean query, isIdle, for implementers to answer.
 */
package leon.data;

/**
 * GuiListener
 */
public interface LyGuiListener
{
    /**
     * __VERSION name.
     */
    public static final String __VERSION = "$Id: LyGuiListener.java 28422 2010-11-03 12:03:38Z asmith $";

    boolean isIdle();
}
