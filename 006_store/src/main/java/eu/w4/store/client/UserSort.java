/*
 * Sort order for users: a sort key and an ascending or descending mode.
 */
package eu.w4.store.client;

public interface UserSort {
	
	public UserSortBy getSortBy();

	public void setSortBy(UserSortBy sortBy);

	public SortMode getSortMode();

	public void setSortMode(SortMode sortMode);
	
}
