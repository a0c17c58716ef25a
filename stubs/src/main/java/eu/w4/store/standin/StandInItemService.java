/*
 * Stand-in (not the real store server): item service of the stand-in store server, keeping the items in
 * memory. Only the members that the store client jobs call are provided; the others throw
 * UnsupportedOperationException.
 */
package eu.w4.store.standin;

import eu.w4.common.io.RemoteInputStream;
import eu.w4.store.client.AspectIdentifier;
import eu.w4.store.client.DefaultItemSortBy;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.ItemAttachment;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PrincipalException;
import eu.w4.store.client.SortMode;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.client.UserIdentifier;
import eu.w4.store.client.service.ItemService;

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

	/** Item id to item */
	private final Map<Long, StandInItem> _items = new LinkedHashMap<Long, StandInItem>();

	private long _lastId = 0;

	public StandInItemService(StandInAuthenticationService authenticationService)
	{
		_authenticationService = authenticationService;
	}

	public synchronized Long createItem(Principal principal, Long parentItemId, String name, String version, Map<String, Object> propertyValues, boolean online) throws PrincipalException, ItemAlreadyExistsException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		return addItem(null, parentItemId, name, version, propertyValues, online, session.getUserIdentifier()).getId();
	}

	/**
	 * Stores a new item under the given id, or the next one when null.
	 */
	synchronized StandInItem addItem(Long id, Long parentItemId, String name, String version, Map<String, Object> propertyValues, boolean online, UserIdentifier creatorIdentifier, AspectIdentifier... aspectIdentifiers) throws ItemAlreadyExistsException, UnknownItemException
	{
		if (parentItemId != null)
		{
			getStoredItem(parentItemId);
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
		item.setCreatorIdentifier(creatorIdentifier);
		item.getAspectIdentifiers().addAll(Arrays.asList(aspectIdentifiers));
		_items.put(item.getId(), item);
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
	public synchronized void deleteItem(Principal principal, Long itemId) throws PrincipalException, UnknownItemException
	{
		_authenticationService.getSession(principal);
		getStoredItem(itemId);
		List<Long> deletedIds = new ArrayList<Long>();
		deletedIds.add(itemId);
		for (int index = 0; index < deletedIds.size(); index++)
		{
			for (StandInItem item : _items.values())
			{
				if (deletedIds.get(index).equals(item.getParentItemId()))
				{
					deletedIds.add(item.getId());
				}
			}
		}
		_items.keySet().removeAll(deletedIds);
	}

	/**
	 * Items matching the filter (all when null), sorted by the sorts (the first one first), the first skipResults
	 * left out. The items come with all their properties: item attachments are not provided.
	 */
	public synchronized List<Item> searchItems(Principal principal, ItemAttachment itemAttachment, ItemFilter itemFilter, List<ItemSort> itemSorts, Integer skipResults) throws PrincipalException
	{
		_authenticationService.getSession(principal);
		if (itemAttachment != null)
		{
			throw new UnsupportedOperationException("Item attachments are not provided by the stand-in store server");
		}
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

	public RemoteInputStream getPropertyBinaryValue(Principal principal, Long itemId, String propertyName, int propertyIndex)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public void modifyItem(Principal principal, Long itemId, String name, String version, Map<String, Object> propertyValues, boolean online, boolean activeVersion)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public boolean canDeleteItem(Principal principal, Long itemId)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	private StandInItem getStoredItem(long itemId) throws UnknownItemException
	{
		StandInItem item = _items.get(itemId);
		if (item == null)
		{
			throw new UnknownItemException("No item with id [" + itemId + "]");
		}
		return item;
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
