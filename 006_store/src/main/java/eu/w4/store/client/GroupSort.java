/*
 * Sort order for group lists: the field to sort by and the mode.
 */
package eu.w4.store.client;

public interface GroupSort {

	GroupSortBy getSortBy();
	void setSortBy(GroupSortBy sortBy);

	SortMode getSortMode();
	void setSortMode(SortMode sortMode);

}
