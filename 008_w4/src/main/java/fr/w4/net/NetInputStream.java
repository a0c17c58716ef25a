/*
 * Presents the data of one answer as a byte stream. The data arrives in blocks, each a two-byte
 * length followed by that many bytes, and ends with a zero-length block. The constructor reads the
 * first block and read pulls further blocks as the buffer empties; a negative length or one above
 * the 2050-byte buffer raises an IOException.
 */
package fr.w4.net;

import fr.w4.utils.log.TWFlog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class NetInputStream extends InputStream {
	
    private static final int BYTE_MASK = 0xFF;
	
	private final byte[] buffer = new byte[NetManager.BYTE_BUFFER_SIZE];
	private final DataInputStream input;

	private int bufferLength;
	private int bufferPos = 0;
	private boolean endOfData;

	NetInputStream(final DataInputStream input) throws IOException {
		this.input = input;
		fillBuffer();
	}

    public int read() throws IOException {
		if (TWFlog.getTraceMode()) TWFlog.trace("read in:");
		
		ensureAvailable(1);

		final int returnValue;
		if (endOfData) {
			returnValue = -1;
		} else {
			// Masking maps the signed byte to 0..255, leaving -1 free to mean end of data.
			returnValue = buffer[bufferPos] & BYTE_MASK;
			bufferPos++;
		}
		if ( TWFlog.getTraceMode()) TWFlog.trace("read return: " + returnValue);
		return returnValue;
	}

	public void close() throws IOException {
		if (TWFlog.getTraceMode()) TWFlog.trace("close in:");
		// Draining up to the zero-length block leaves the shared connection stream positioned at
		// the next answer's header.
		while (!endOfData) {
			fillBuffer();
		}
	}

	private void ensureAvailable(final int byteCount) throws IOException {
		if (!endOfData && bufferLength - bufferPos < byteCount) { fillBuffer(); }
	}

	private void fillBuffer() throws IOException {
		bufferLength = input.readShort();

		if (bufferLength == NetManager.NO_MORE_DATA) {
			endOfData = true;
		} else if (bufferLength < 0 || bufferLength > buffer.length) {
			throw new IOException("Invalid data block length: " + bufferLength);
		} else {
			input.readFully(buffer, 0, bufferLength); ;
			bufferPos = 0;
		}
	}
}
