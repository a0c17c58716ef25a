/*
 * Sort direction used by ItemSort and UserSort: ascending or descending.
 */
package eu.w4.store.client;

public enum SortMode {
	ASCENDING,
	DESCENDING
}
