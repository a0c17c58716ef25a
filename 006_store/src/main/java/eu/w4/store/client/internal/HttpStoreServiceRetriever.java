/*
 * Hands out StoreService objects as dynamic proxies, so that each method call on them goes to the
 * supplied InvocationHandler. Every getStoreService call makes a new proxy, but all of them share
 * the one handler.
 */
package eu.w4.store.client.internal;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.service.StoreService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Service retriever relying on an {@link HttpPostInvocationHandler}
 */
public class HttpStoreServiceRetriever implements StoreServiceRetriever
{
    /** {@link InvocationHandler} to use */
    private final InvocationHandler _invocationHandler;
    
    // ****************************************************************
    // Constructors
    // ****************************************************************
    
    /**
     * Constructor
     * 
     * @param invocationHandler {@link InvocationHandler} to use to create a StoreService
     */
    public HttpStoreServiceRetriever(InvocationHandler invocationHandler)
    {
        // Not checked for null here; Proxy.newProxyInstance rejects a null handler with a
        // NullPointerException.
        _invocationHandler = invocationHandler;
    }
    
    // ****************************************************************
    // StoreServiceRetriever implementation
    // ****************************************************************
    
    /**
     * @see eu.w4.store.client.internal.StoreServiceRetriever#getStoreService()
     */
    public StoreService getStoreService() throws CheckedException
    {
        Class< ? >[] interfaces = { StoreService.class };
        // This class's loader must be able to see StoreService, or proxy creation fails.
        Object storeService = Proxy.newProxyInstance(getClass().getClassLoader(), interfaces, _invocationHandler);
        // The cast cannot fail because the proxy implements StoreService.
        return (StoreService) storeService;        
    }
}
