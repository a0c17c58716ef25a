/*
 * Remote factory that returns new filter, sort and attachment objects for callers to fill in.
 * ItemFilter, ItemSort and ItemAttachment match the parameters of ItemService.searchItems. Each
 * creation is itself a remote call and can throw RemoteException.
 */
package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.CreatorFilter;
import eu.w4.store.client.ItemAttachment;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PropertyFilter;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ObjectFactory extends Remote
{
	ItemFilter newItemFilter() throws CheckedException, RemoteException;

	AspectFilter newAspectFilter() throws CheckedException, RemoteException;

	CreatorFilter newCreatorFilter() throws CheckedException, RemoteException;

	PropertyFilter newPropertyFilter() throws CheckedException, RemoteException;

	ItemSort newItemSort() throws CheckedException, RemoteException;

	ItemAttachment newItemAttachment() throws CheckedException, RemoteException;
}
