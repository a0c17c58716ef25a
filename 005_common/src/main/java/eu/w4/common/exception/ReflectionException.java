package eu.w4.common.exception;

/**
 * A class could not be loaded, or an instance of it could not be created, through reflection.
 */
public class ReflectionException extends CheckedException
{
	private static final long serialVersionUID = 1L;

	public ReflectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
