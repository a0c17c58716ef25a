/*
 * Group sort field type; unlike AspectSortBy it does not extend SortBy.
 */
package eu.w4.store.client;

public interface GroupSortBy {

}
