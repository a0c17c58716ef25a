package eu.w4.store.client.internal;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.NetworkCommunicationException;
import eu.w4.store.client.service.StoreService;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Service retriever looking the {@link StoreService} up in the RMI registry of the server, where it is bound under
 * the name of its interface
 */
public class RmiStoreServiceRetriever implements StoreServiceRetriever
{
    /** Registry host */
    private final String _host;
    
    /** Registry port */
    private final int _port;
    
    // ****************************************************************
    // Constructors
    // ****************************************************************
    
    /**
     * Constructor
     * 
     * @param host Registry host
     * @param port Registry port
     */
    public RmiStoreServiceRetriever(String host, int port)
    {
        _host = host;
        _port = port;
    }
    
    // ****************************************************************
    // StoreServiceRetriever implementation
    // ****************************************************************
    
    /**
     * @see eu.w4.store.client.internal.StoreServiceRetriever#getStoreService()
     */
    public StoreService getStoreService() throws CheckedException
    {
        try
        {
            Registry registry = LocateRegistry.getRegistry(_host, _port);
            return (StoreService) registry.lookup(StoreService.class.getName());
        }
        catch (ConnectException exception)
        {
            throw new NetworkCommunicationException("Connection to [" + _host + ":" + _port + "] failed", exception);
        }
        catch (RemoteException exception)
        {
            throw new NetworkCommunicationException("An exception occurred while looking up the store service", exception);
        }
        catch (NotBoundException exception)
        {
            throw new NetworkCommunicationException("Store service is not available on server", exception);
        }
    }
}
