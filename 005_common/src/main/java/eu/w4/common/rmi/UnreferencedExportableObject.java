package eu.w4.common.rmi;

import eu.w4.common.exception.UncheckedException;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;

/**
 * Remote object exported for RMI when created, and unexported once no client references it any more.
 */
public class UnreferencedExportableObject implements Remote, Unreferenced {
	
	/**
	 * Constructor: exports this object on an anonymous port
	 */
	public UnreferencedExportableObject() {
		try {
			UnicastRemoteObject.exportObject(this, 0);
		} catch (RemoteException exception) {
			throw new UncheckedException("Failed to export object", exception);
		}
	}
	
	/* 
	 * @see java.rmi.server.Unreferenced#unreferenced()
	 */
	public void unreferenced() {
		try {
			UnicastRemoteObject.unexportObject(this, true);
		} catch (NoSuchObjectException exception) {
			// Already unexported
		}
	}
	
}
