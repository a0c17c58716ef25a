/*
 * Sort order for aspect lists: which field to sort by and the mode.
 */
package eu.w4.store.client;

public interface AspectSort {

	AspectSortBy getSortBy();
	void setSortBy(AspectSortBy sortBy);

	SortMode getSortMode();
	void setSortMode(SortMode sortMode);

}
