/*
 * Marker parent of ItemSortBy and UserSortBy; it declares no members.
 */
package eu.w4.store.client;

public interface SortBy {
	
}
