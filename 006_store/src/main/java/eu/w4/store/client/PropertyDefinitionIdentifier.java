/*
 * Names a property definition by id, owning aspect and name; toPrintableName gives a printable
 * form.
 */
package eu.w4.store.client;

public interface PropertyDefinitionIdentifier extends StoreObject {
	
	public Long getId();
	
	public void setId(long id);
	
	public AspectIdentifier getAspectIdentifier();
	
	public void setAspectIdentifier(AspectIdentifier aspectIdentifier);
	
	public String getName();
	
	public void setName(String name);
	
	public String toPrintableName();
	
}
