/*
 * A store language: its identifier, a display label, and whether it is the default language.
 */
package eu.w4.store.client;

public interface Language {
	
	public LanguageIdentifier getIdentifier();
	
	public void setIdentifier(LanguageIdentifier identifier);
	
	public String getLabel();
	
	public void setLabel(String label);
	
	public boolean isDefault();
	
	public void setDefault(boolean isDefault);
	
}
