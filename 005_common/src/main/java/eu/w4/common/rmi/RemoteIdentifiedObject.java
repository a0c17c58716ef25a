package eu.w4.common.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote object that carries an identifier.
 */
public interface RemoteIdentifiedObject extends Remote {
	
	/**
	 * Getter of object id.
	 * 
	 * @return Identifier of the object
	 * @throws RemoteException Communication with the remote object failed
	 */
	public String getObjectId() throws RemoteException;
	
}
