package eu.w4.common.io;

import java.io.OutputStream;

/**
 * {@link OutputStream} that discards everything written to it.
 */
public class ToDevNullOutputStream extends OutputStream {
	
	/* 
	 * @see java.io.OutputStream#write(int)
	 */
	@Override
	public void write(int b) {
		// Discarded
	}
	
	/* 
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	@Override
	public void write(byte[] b, int off, int len) {
		// Discarded
	}
	
}
