package eu.w4.common.exception;

/**
 * Root of the unchecked exceptions of the W4 libraries.
 */
public class UncheckedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public UncheckedException(String message)
	{
		super(message);
	}

	public UncheckedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
