/*
 * The two scopes an ItemFilter can apply to: current or parent.
 */
package eu.w4.store.client;

public enum ItemFilterType {
	CURRENT,
	PARENT
}
