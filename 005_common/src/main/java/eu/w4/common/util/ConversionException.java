package eu.w4.common.util;

import eu.w4.common.exception.UncheckedException;

/**
 * A value could not be converted to the expected type.
 */
public class ConversionException extends UncheckedException
{
	private static final long serialVersionUID = 1L;

	public ConversionException(String message)
	{
		super(message);
	}

	public ConversionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
