/*
 * Marker subtype of SortBy naming fields that aspect lists can sort on.
 */
package eu.w4.store.client;

public interface AspectSortBy extends SortBy {

}
