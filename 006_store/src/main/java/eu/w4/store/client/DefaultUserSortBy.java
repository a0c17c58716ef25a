/*
 * Built-in user sort field, with name as the only choice.
 */
package eu.w4.store.client;

public enum DefaultUserSortBy implements UserSortBy {

	NAME

}
