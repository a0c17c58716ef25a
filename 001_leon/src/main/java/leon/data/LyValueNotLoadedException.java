package leon.data;

/**
 * Thrown when a value is read that was not loaded from its provider.
 * Unchecked, so callers need not declare or catch it.
 */
public class LyValueNotLoadedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public static final String __VERSION = "$Id: LyValueNotLoadedException.java $";

	public LyValueNotLoadedException(String message)
	{
		super(message);
	}
}
