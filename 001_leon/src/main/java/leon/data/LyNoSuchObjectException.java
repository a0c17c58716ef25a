package leon.data;

/**
 * Thrown when an object is asked by an id that matches no object.
 * Unchecked, so callers need not declare or catch it.
 */
public class LyNoSuchObjectException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public static final String __VERSION = "$Id: LyNoSuchObjectException.java $";

	public LyNoSuchObjectException(String message)
	{
		super(message);
	}
}
