/*
 * Remote item operations that take the caller's Principal as their first argument. They cover
 * creating an item, fetching it by id or by parent and name, searching, reading a binary property
 * value, modifying, checking whether deletion is allowed, and deleting. Each call can also fail
 * with RemoteException.
 */
package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.ItemAttachment;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.SealedItemException;
import eu.w4.store.client.UnknownItemException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.List;
import java.util.Map;

public interface ItemService extends Remote
{
	Long createItem(Principal principal, Long parentItemId, String name, String version, Map<String, Object> propertyValues, boolean online) throws ItemAlreadyExistsException, UnknownItemException, CheckedException, RemoteException;

	Item getItem(Principal principal, long itemId) throws UnknownItemException, CheckedException, RemoteException;

	/**
	 * Unlike getItem, this method declares no UnknownItemException, and it finds the item by its
	 * parent id and name rather than by its own id.
	 */
	Item tryGetItem(Principal principal, long parentItemId, String name) throws CheckedException, RemoteException;

	/**
	 * skipResults is a boxed Integer, so callers may pass null. The ItemAttachment, ItemFilter and
	 * ItemSort arguments are the types that ObjectFactory can create.
	 */
	List<Item> searchItems(Principal principal, ItemAttachment itemAttachment, ItemFilter itemFilter, List<ItemSort> itemSorts, Integer skipResults) throws CheckedException, RemoteException;

	/**
	 * A binary value comes back as a RemoteInputStream rather than as an array in memory.
	 */
	RemoteInputStream getPropertyBinaryValue(Principal principal, Long itemId, String propertyName, int propertyIndex) throws UnknownItemException, CheckedException, RemoteException;

	void modifyItem(Principal principal, Long itemId, String name, String version, Map<String, Object> propertyValues, boolean online, boolean activeVersion) throws UnknownItemException, CheckedException, RemoteException;

	/**
	 * This check declares no item exceptions, so a caller can test an item before calling
	 * deleteItem, which may throw SealedItemException or UnknownItemException.
	 */
	boolean canDeleteItem(Principal principal, Long itemId) throws CheckedException, RemoteException;

	void deleteItem(Principal principal, Long itemId) throws SealedItemException, UnknownItemException, CheckedException, RemoteException;
}
