/*
 * Tells apart the main, aspect and item kinds of privilege.
 */
package eu.w4.store.client;

public enum PrivilegesType {
	MAIN,
	ASPECT,
	ITEM
}
