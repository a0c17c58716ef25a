package leon.app;

/**
 * This exception is thrown when an initialization failed.
 */

public class LyInitializationFailedException extends RuntimeException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable when the class is recompiled.
     */
    private static final long serialVersionUID = 3021576417874522722L;

    public static final String __VERSION ="$Id: LyInitializationFailedException.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * Creates a new LyInitializationFailedException with null as its detail message.
     */
    public LyInitializationFailedException() {
        // Unchecked, so methods that throw it need not declare it.
        super ();
    }

    /**
     * Creates a new LyInitializationFailedException with the specified detail message.
     */
    public LyInitializationFailedException (String message) {
        super (message);
    }
}
