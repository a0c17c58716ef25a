/*
 * Stand-in (not the real store server): the item sort that the stand-in store server's object factory hands
 * out and its item service applies.
 */
package eu.w4.store.standin;

import eu.w4.store.client.ItemSort;
import eu.w4.store.client.ItemSortBy;
import eu.w4.store.client.SortMode;

import java.io.Serializable;

public class StandInItemSort implements ItemSort, Serializable
{
	private static final long serialVersionUID = 1L;

	private ItemSortBy _sortBy;

	private SortMode _sortMode = SortMode.ASCENDING;

	public ItemSortBy getSortBy()
	{
		return _sortBy;
	}

	public void setSortBy(ItemSortBy sortBy)
	{
		_sortBy = sortBy;
	}

	public SortMode getSortMode()
	{
		return _sortMode;
	}

	public void setSortMode(SortMode sortMode)
	{
		_sortMode = sortMode;
	}
}
