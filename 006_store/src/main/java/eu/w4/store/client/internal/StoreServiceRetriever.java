package eu.w4.store.client.internal;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.service.StoreService;

/**
 * Gives access to the {@link StoreService} of a store server
 */
public interface StoreServiceRetriever
{
    /**
     * Retrieve the store service
     * 
     * @return The store service
     * @throws CheckedException The store service could not be reached
     */
    public StoreService getStoreService() throws CheckedException;
}
