package leon.data;

/**
 * Exception thrown when an illegal operation occurs.
 */
public class LyIllegalOperationException
    extends RuntimeException
{
    /**
     * Serialization version.
     */
    private static final long serialVersionUID = -5944847258254429042L;

    /**
     * __VERSION name.
     */
    public static final String __VERSION = "$Id: LyIllegalOperationException.java 28997 2010-12-23 10:17:15Z bjones $";

    /**
     * Constructs a LyIllegalOperationException with no specified detail message.
     */
    public LyIllegalOperationException()
    {
        // Unchecked, so callers need no throws clause. This constructor leaves the message null.
        super();
    }

    /**
     * Constructs a LyIllegalOperationException with the specified detail message.
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link Throwable#getMessage()} method.
     */
    public LyIllegalOperationException(String message)
    {
        // The message is available later through getMessage().
        super(message);
    }
}
