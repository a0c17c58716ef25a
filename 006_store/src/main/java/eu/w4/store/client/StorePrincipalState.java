/*
 * The possible states of a store principal: valid, expired or inexistant.
 */
package eu.w4.store.client;

public enum StorePrincipalState {
	VALID,
	EXPIRED,
	INEXISTANT
}
