/*
 * A UserFilter subtype that declares no methods of its own.
 */
package eu.w4.store.client;

public interface CreatorFilter extends UserFilter {

}
