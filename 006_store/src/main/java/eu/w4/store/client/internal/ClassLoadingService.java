package eu.w4.store.client.internal;

import eu.w4.common.Version;
import eu.w4.store.client.ClassLoadingException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface defining how a client can retrieve Java classes from a server
 */
public interface ClassLoadingService extends Remote
{
    /**
     * Retrieve the version of the service
     * 
     * @return Current version of the service
     * 
     * @throws RemoteException Problems happened while communicating with the server
     */
    public Version getVersion() throws RemoteException;
    
    /**
     * Retrieve class data of the given class
     * 
     * @param className Name of the class
     * 
     * @return data of the class requested by the client
     * @throws ClassLoadingException Could not retrieve class data for the given name
     * @throws RemoteException Problems happened while communicating with the server
     */
    public byte[] loadClassData(String className) throws ClassLoadingException,
            RemoteException;
}
