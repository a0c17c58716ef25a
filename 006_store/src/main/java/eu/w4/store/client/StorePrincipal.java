/*
 * The principal acting on the store: a string id, its user identifier, a settable locale, and
 * authenticated and anonymous flags.
 */
package eu.w4.store.client;

import eu.w4.common.security.IdentifiedPrincipal;

import java.util.Locale;

public interface StorePrincipal extends StoreObject, IdentifiedPrincipal {

	public String getId();

	public UserIdentifier getUserIdentifier();

	public Locale getLocale();
	
	public void setLocale(Locale locale);

	public boolean isAuthenticated();

	public boolean isAnonymous();

}
