/*
 * Built-in item sort fields, offering the two choices name and version.
 */
package eu.w4.store.client;

public enum DefaultItemSortBy implements ItemSortBy {

	NAME,
	VERSION

}
