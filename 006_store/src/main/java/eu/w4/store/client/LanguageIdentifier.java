/*
 * Identifies a language by id and Locale; the id is read boxed but set as a primitive.
 */
package eu.w4.store.client;

import java.util.Locale;

public interface LanguageIdentifier extends StoreObject {
	
	public Long getId();
	
	public void setId(long id);
	
	public Locale getLocale();
	
	public void setLocale(Locale locale);
	
}
