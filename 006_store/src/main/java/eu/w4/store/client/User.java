/*
 * A store user: an identifier, the identifier of the user's language, and a free map of named
 * attributes.
 */
package eu.w4.store.client;

import java.util.Map;

public interface User extends StoreObject {

	/**
	 * Fixed ids for the anonymous user (-1) and the admin user (1).
	 */
	public static final long ANONYMOUS_USER_ID = -1;
	
	public static final long ADMIN_USER_ID = 1;
	      	
	public UserIdentifier getIdentifier();

	public void setIdentifier(UserIdentifier identifier);

	public LanguageIdentifier getLanguageIdentifier();

	public void setLanguageIdentifier(LanguageIdentifier languageIdentifier);

	public Map<String, Object> getAttributes();

	public void setAttributes(Map<String, Object> attributes);

}
