/*
 * Marker for the sort keys that UserSort accepts; it declares no members.
 */
package eu.w4.store.client;

public interface UserSortBy extends SortBy {
	
}
