/*
 * The outcome that a PrivilegeRule assigns to each privilege: allow or deny.
 */
package eu.w4.store.client;

public enum PrivilegeState {
	ALLOW,
	DENY
}
