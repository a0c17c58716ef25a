package eu.w4.common.io;

import eu.w4.common.log.Logger;
import eu.w4.common.log.LoggerFactory;
import eu.w4.common.rmi.UnreferencedExportableObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.UUID;

/**
 * Default implementation of a {@link RemoteInputStream}
 */
public class DefaultRemoteInputStream extends UnreferencedExportableObject implements RemoteInputStream, Closeable, Serializable {
	
	/**
	 * SerialVersionUid
	 */
	private static final long serialVersionUID = 1L;
	
	/** Logger utility */
	private static final Logger _logger = LoggerFactory.getLogger(DefaultRemoteInputStream.class.getName());
	
	
	/**
	 * Transient, so the wrapped stream is never written out when this object is serialized; only
	 * the exporting side holds it.
	 */
	private final transient InputStream _delegate;
	
	/**
	 * Identifier of this object, made once when it is created
	 */
	private final String _objectId = UUID.randomUUID().toString();
	
	/**
	 * Constructor
	 */
	public DefaultRemoteInputStream(InputStream inputStream) {
		if (inputStream == null) {
			throw new NullPointerException("Given parameter [inputStream] cannot be null");
		}
		_delegate = inputStream;
	}
	
	
	/* 
	 * @see java.io.InputStream#available()
	 */
	@Override
	public int available() throws IOException, RemoteException {
		return _delegate.available();
	}
	
	/* 
	 * @see java.io.InputStream#close()
	 */
	@Override
	public synchronized void close() throws IOException, RemoteException {
		// Releases the exported object before closing the wrapped stream. unreferenced() in this
		// class also closes through this method.
		super.unreferenced();
		_delegate.close();
	}
	
	/* 
	 * @see java.io.InputStream#mark(int)
	 */
	@Override
	public synchronized void mark(int readlimit) throws RemoteException {
		_delegate.mark(readlimit);
	}
	
	/* 
	 * @see java.io.InputStream#markSupported()
	 */
	@Override
	public boolean markSupported() throws RemoteException {
		return _delegate.markSupported();
	}
	
	/* 
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException, RemoteException {
		return _delegate.read();
	}
	
	/* 
	 * @see eu.w4.common.io.RemoteInputStream#read(int)
	 */
	@Override
	public byte[] read(int length) throws IOException, RemoteException {
		// A negative length throws NegativeArraySizeException. A zero length reads nothing and
		// returns an empty array.
		byte[] bytes = new byte[length];
		int readedBytes = _delegate.read(bytes);
		// End of the stream
		if (readedBytes == -1) {
			return null;
		}
		// Just the expected data
		if (readedBytes == length) {
			return bytes;
		}
		// Limit the data only to read data (put data in a new array)
		byte[] result = new byte[readedBytes];
		System.arraycopy(bytes, 0, result, 0, readedBytes);
		return result;
	}
	
	/* 
	 * @see java.io.InputStream#reset()
	 */
	@Override
	public synchronized void reset() throws IOException, RemoteException {
		_delegate.reset();
	}
	
	/* 
	 * @see java.io.InputStream#skip(long)
	 * {@inheritDoc}
	 */
	@Override
	public long skip(long n) throws IOException {
		return _delegate.skip(n);
	}
	
	/* 
	 * @see eu.w4.common.rmi.UnreferencedExportableObject#unreferenced()
	 */
	@Override
	public synchronized void unreferenced() {
		try {
			// A failure to close is only logged, so the base class cleanup below still runs.
			close();
		} catch (IOException exception) {
			_logger.error("Error while closing", exception);
		}
		super.unreferenced();
	}

	/* 
	 * @see eu.w4.common.rmi.RemoteIdentifiedObject#getObjectId()
	 */
	public String getObjectId() throws RemoteException {
		// The random UUID is made once per object, so every call on the same object returns
		// the same id.
		return _objectId;
	}
	
}
