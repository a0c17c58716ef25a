/*
 * Sort order for items: a sort key and an ascending or descending mode.
 */
package eu.w4.store.client;

public interface ItemSort {
	
	public ItemSortBy getSortBy();

	public void setSortBy(ItemSortBy sortBy);

	public SortMode getSortMode();

	public void setSortMode(SortMode sortMode);
	
}
