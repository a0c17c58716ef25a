package eu.w4.common.exception;

/**
 * Root of the checked exceptions of the W4 libraries.
 */
public class CheckedException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CheckedException()
	{
		super();
	}

	public CheckedException(String message)
	{
		super(message);
	}

	public CheckedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
