/*
 * Common type of the privilege enums; each enum's built-in name() fulfils it.
 */
package eu.w4.store.client;

public interface Privilege {

	public String name();

}
