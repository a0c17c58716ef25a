/*
 * Built-in group sort field, with name as the only choice.
 */
package eu.w4.store.client;

public enum DefaultGroupSortBy implements GroupSortBy {

	NAME

}
