package eu.w4.common.io;

import java.io.OutputStream;

/**
 * {@link OutputStream} that discards everything written to it.
 */
public class ToDevNullOutputStream extends OutputStream
{
	@Override
	public void write(int b)
	{
		// Discarded
	}
	
	@Override
	public void write(byte[] b, int off, int len)
	{
		// Discarded
	}
}
