/*
 * Stand-in (not the real store server): item service of the stand-in store server, keeping the items in
 * memory. Only the members that the store client jobs call are provided; the others throw
 * UnsupportedOperationException. Its privileges (hasPrivilege, which the privilege service reports): any session
 * reads the items, the authenticated users create items, and the admin user and the item's creator have the
 * other privileges; a change lacking its privilege throws InsufficientPrivilegeException. The changes of a session
 * that started a transaction are recorded with the transaction service.
 */
package eu.w4.store.standin;

import eu.w4.common.io.DefaultRemoteInputStream;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.store.client.AspectIdentifier;
import eu.w4.store.client.DefaultItemSortBy;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.ItemAttachment;
import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemPrivilege;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PrincipalException;
import eu.w4.store.client.SortMode;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.UserService;

import java.io.ByteArrayInputStream;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInItemService implements ItemService
{
	private final StandInAuthenticationService _authenticationService;

	private final StandInTransactionService _transactionService;

	/** Item id to item */
	private final Map<Long, StandInItem> _items = new LinkedHashMap<Long, StandInItem>();

	private long _lastId = 0;

	public StandInItemService(StandInAuthenticationService authenticationService, StandInTransactionService transactionService)
	{
		_authenticationService = authenticationService;
		_transactionService = transactionService;
	}

	public synchronized Long createItem(Principal principal, Long parentItemId, String name, String version, Map<String, Object> propertyValues, boolean online) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		return addItem(null, parentItemId, name, version, propertyValues, online, session).getId();
	}

	/**
	 * Stores a new item under the given id, or the next one when null, created by the session's user (by nobody
	 * when the session is null).
	 */
	synchronized StandInItem addItem(Long id, Long parentItemId, String name, String version, Map<String, Object> propertyValues, boolean online, StorePrincipal session, AspectIdentifier... aspectIdentifiers) throws InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		StandInItem parentItem = parentItemId == null ? null : getStoredItem(parentItemId);
		if (session != null)
		{
			checkPrivilege(session, parentItem, ItemPrivilege.CREATE_ITEM);
		}
		if (findChild(parentItemId, name) != null)
		{
			throw new ItemAlreadyExistsException("Item [" + name + "] already exists under item [" + parentItemId + "]");
		}
		StandInItem item = new StandInItem();
		item.setId(id != null ? id : _lastId + 1);
		_lastId = Math.max(_lastId, item.getId());
		if (parentItemId != null)
		{
			item.setParentItemId(parentItemId);
		}
		item.setName(name);
		item.setVersion(version);
		item.setPropertyValues(propertyValues);
		item.setOnline(online);
		item.getAspectIdentifiers().addAll(Arrays.asList(aspectIdentifiers));
		_items.put(item.getId(), item);
		if (session != null)
		{
			item.setCreatorIdentifier(session.getUserIdentifier());
			final Long createdId = item.getId();
			_transactionService.record(session, new Runnable()
			{
				public void run()
				{
					synchronized (StandInItemService.this)
					{
						_items.remove(createdId);
					}
				}
			});
		}
		return item;
	}

	public synchronized Item getItem(Principal principal, long itemId) throws PrincipalException, UnknownItemException
	{
		_authenticationService.getSession(principal);
		return getStoredItem(itemId);
	}

	public synchronized Item tryGetItem(Principal principal, long parentItemId, String name) throws PrincipalException
	{
		_authenticationService.getSession(principal);
		return findChild(parentItemId, name);
	}

	/**
	 * Deletes the item and the items under it.
	 */
	public synchronized void deleteItem(Principal principal, Long itemId) throws PrincipalException, InsufficientPrivilegeException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		final List<StandInItem> deletedItems = getItemTree(itemId);
		for (StandInItem item : deletedItems)
		{
			checkPrivilege(session, item, ItemPrivilege.DELETE_ITEM);
		}
		for (StandInItem item : deletedItems)
		{
			_items.remove(item.getId());
		}
		_transactionService.record(session, new Runnable()
		{
			public void run()
			{
				synchronized (StandInItemService.this)
				{
					for (StandInItem item : deletedItems)
					{
						_items.put(item.getId(), item);
					}
				}
			}
		});
	}

	/**
	 * Items matching the filter (all when null), sorted by the sorts (the first one first), the first skipResults
	 * left out. The items come with all their properties, whatever the item attachment says.
	 */
	public synchronized List<Item> searchItems(Principal principal, ItemAttachment itemAttachment, ItemFilter itemFilter, List<ItemSort> itemSorts, Integer skipResults) throws PrincipalException
	{
		_authenticationService.getSession(principal);
		List<Item> items = new ArrayList<Item>();
		for (StandInItem item : _items.values())
		{
			if (itemFilter == null || ((StandInFilter) itemFilter).matches(item))
			{
				items.add(item);
			}
		}
		if (itemSorts != null)
		{
			// Stable sorts, from the last sort to the first one
			for (int index = itemSorts.size() - 1; index >= 0; index--)
			{
				final ItemSort itemSort = itemSorts.get(index);
				Collections.sort(items, new Comparator<Item>()
				{
					public int compare(Item item1, Item item2)
					{
						int comparison;
						if (itemSort.getSortBy() == DefaultItemSortBy.NAME)
						{
							comparison = item1.getName().compareTo(item2.getName());
						}
						else if (itemSort.getSortBy() == DefaultItemSortBy.VERSION)
						{
							comparison = item1.getVersionMajor() != item2.getVersionMajor() ? Long.compare(item1.getVersionMajor(), item2.getVersionMajor()) : Long.compare(item1.getVersionMinor(), item2.getVersionMinor());
						}
						else
						{
							throw new UnsupportedOperationException("Sorting by [" + itemSort.getSortBy() + "] is not provided by the stand-in store server");
						}
						return itemSort.getSortMode() == SortMode.DESCENDING ? -comparison : comparison;
					}
				});
			}
		}
		return new ArrayList<Item>(items.subList(skipResults == null ? 0 : Math.min(skipResults, items.size()), items.size()));
	}

	/**
	 * The binary value (byte array) of the item's property, null when it has none; the property index is not used.
	 */
	public synchronized RemoteInputStream getPropertyBinaryValue(Principal principal, Long itemId, String propertyName, int propertyIndex) throws PrincipalException, UnknownItemException
	{
		_authenticationService.getSession(principal);
		byte[] content = (byte[]) getStoredItem(itemId).getPropertyValues().get(propertyName);
		return content == null ? null : new DefaultRemoteInputStream(new ByteArrayInputStream(content));
	}

	/**
	 * Sets the item's name, version, online and active version flags, and its property values unless null.
	 */
	public synchronized void modifyItem(Principal principal, Long itemId, String name, String version, Map<String, Object> propertyValues, boolean online, boolean activeVersion) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		final StandInItem item = getStoredItem(itemId);
		checkPrivilege(session, item, ItemPrivilege.MODIFY_ITEM);
		StandInItem namesake = findChild(item.getParentItemId(), name);
		if (namesake != null && namesake != item)
		{
			throw new ItemAlreadyExistsException("Item [" + name + "] already exists under item [" + item.getParentItemId() + "]");
		}
		final String previousName = item.getName();
		final String previousVersion = item.getVersion();
		final Map<String, Object> previousPropertyValues = item.getPropertyValues();
		final boolean previousOnline = item.isOnline();
		final boolean previousActiveVersion = item.isActiveVersion();
		item.setName(name);
		item.setVersion(version);
		if (propertyValues != null)
		{
			item.setPropertyValues(propertyValues);
		}
		item.setOnline(online);
		item.setActiveVersion(activeVersion);
		_transactionService.record(session, new Runnable()
		{
			public void run()
			{
				synchronized (StandInItemService.this)
				{
					item.setName(previousName);
					item.setVersion(previousVersion);
					item.setPropertyValues(previousPropertyValues);
					item.setOnline(previousOnline);
					item.setActiveVersion(previousActiveVersion);
				}
			}
		});
	}

	/**
	 * Whether the session may delete the item and the items under it.
	 */
	public synchronized boolean canDeleteItem(Principal principal, Long itemId) throws PrincipalException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		for (StandInItem item : getItemTree(itemId))
		{
			if (!hasPrivilege(session, item, ItemPrivilege.DELETE_ITEM))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the session has the privilege on the item (null: the top of the items): any session reads, the
	 * authenticated users create, the admin user and the item's creator have the other privileges.
	 */
	synchronized boolean hasPrivilege(StorePrincipal session, StandInItem item, ItemPrivilege privilege)
	{
		Long userId = session.getUserIdentifier().getId();
		if (privilege == ItemPrivilege.READ_ITEM || userId == UserService.ADMIN_USER_ID)
		{
			return true;
		}
		if (session.isAnonymous())
		{
			return false;
		}
		return privilege == ItemPrivilege.CREATE_ITEM || item != null && item.getCreatorIdentifier() != null && userId.equals(item.getCreatorIdentifier().getId());
	}

	/**
	 * Ids of the items the user created.
	 */
	synchronized List<Long> getItemIdsCreatedBy(long userId)
	{
		List<Long> itemIds = new ArrayList<Long>();
		for (StandInItem item : _items.values())
		{
			if (item.getCreatorIdentifier() != null && item.getCreatorIdentifier().getId() == userId)
			{
				itemIds.add(item.getId());
			}
		}
		return itemIds;
	}

	/**
	 * The stored item, for the privilege service.
	 */
	synchronized StandInItem getStoredItem(long itemId) throws UnknownItemException
	{
		StandInItem item = _items.get(itemId);
		if (item == null)
		{
			throw new UnknownItemException("No item with id [" + itemId + "]");
		}
		return item;
	}

	private void checkPrivilege(StorePrincipal session, StandInItem item, ItemPrivilege privilege) throws InsufficientPrivilegeException
	{
		if (!hasPrivilege(session, item, privilege))
		{
			throw new InsufficientPrivilegeException("User [" + session.getName() + "] lacks the privilege " + privilege + " on item [" + (item == null ? null : item.getId()) + "]");
		}
	}

	/**
	 * The item and the items under it.
	 */
	private List<StandInItem> getItemTree(long itemId) throws UnknownItemException
	{
		List<StandInItem> items = new ArrayList<StandInItem>();
		items.add(getStoredItem(itemId));
		for (int index = 0; index < items.size(); index++)
		{
			for (StandInItem item : _items.values())
			{
				if (items.get(index).getId().equals(item.getParentItemId()))
				{
					items.add(item);
				}
			}
		}
		return items;
	}

	private StandInItem findChild(Long parentItemId, String name)
	{
		for (StandInItem item : _items.values())
		{
			if (name.equals(item.getName()) && (parentItemId == null ? item.getParentItemId() == null : parentItemId.equals(item.getParentItemId())))
			{
				return item;
			}
		}
		return null;
	}
}
