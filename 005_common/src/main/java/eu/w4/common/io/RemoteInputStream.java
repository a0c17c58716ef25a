package eu.w4.common.io;

import eu.w4.common.rmi.RemoteIdentifiedObject;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface of a remote input stream, used with a {@link RemoteInputStreamInputStream} to provide an easy way to 
 * share big amount of data for RMI 
 */
public interface RemoteInputStream extends RemoteIdentifiedObject, Remote {
	
	/**
	 * @see InputStream#available()
	 */
	int available() throws IOException, RemoteException;
	
	/**
	 * @see InputStream#close()
	 */
	void close() throws IOException, RemoteException;

	/**
	 * @see InputStream#mark(int)
	 */
	void mark(int readlimit) throws RemoteException;

	/**
	 * @see InputStream#markSupported()
	 */	
	boolean markSupported() throws RemoteException;

	/**
	 * @see java.io.InputStream#read()
	 */
	int read() throws IOException, RemoteException;
	
	/**
	 * @see InputStream#read(byte[]) 
	 */
	byte[] read(int length) throws IOException, RemoteException;

	/**
	 * @see java.io.InputStream#reset()
	 */
	void reset() throws IOException, RemoteException;

	/* 
	 * @see java.io.InputStream#skip(long)
	 */
	long skip(long n) throws IOException, RemoteException;
	
}
