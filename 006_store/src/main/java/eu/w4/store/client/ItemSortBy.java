/*
 * Marker for the sort keys that ItemSort accepts; it declares no members.
 */
package eu.w4.store.client;

public interface ItemSortBy extends SortBy {
	
}
