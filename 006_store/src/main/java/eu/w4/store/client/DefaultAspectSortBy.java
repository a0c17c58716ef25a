/*
 * Built-in aspect sort fields: by prefix or by name.
 */
package eu.w4.store.client;

public enum DefaultAspectSortBy implements AspectSortBy {

	PREFIX,
	NAME

}
