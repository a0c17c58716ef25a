package leon.app;

/**
 * Implementers clear whatever state they keep for the given data session.
 */
public interface LyResetInterface {

    public static final String __VERSION ="$Id: LyResetInterface.java 28422 2010-11-03 12:03:38Z asmith $";
    /**
     * Resets state for the given session.
     */
    void reset(LyDataSession session);
}
