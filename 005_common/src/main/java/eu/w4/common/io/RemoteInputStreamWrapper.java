package eu.w4.common.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link InputStream} reading a {@link RemoteInputStream}: each read pulls one chunk from the remote side.
 */
public class RemoteInputStreamWrapper extends InputStream {
	
	/** The remote stream read */
	private final RemoteInputStream _remoteInputStream;
	
	/**
	 * Constructor
	 */
	public RemoteInputStreamWrapper(RemoteInputStream remoteInputStream) {
		_remoteInputStream = remoteInputStream;
	}
	
	/* 
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		return _remoteInputStream.read();
	}
	
	/* 
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		byte[] bytes = _remoteInputStream.read(len);
		// End of the stream
		if (bytes == null) {
			return -1;
		}
		System.arraycopy(bytes, 0, b, off, bytes.length);
		return bytes.length;
	}
	
	/* 
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException {
		_remoteInputStream.close();
	}
	
}
