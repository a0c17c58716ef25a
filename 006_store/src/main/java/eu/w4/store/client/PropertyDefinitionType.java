/*
 * Value type of a property: its Java class and, for lists, the element class.
 */
package eu.w4.store.client;

public interface PropertyDefinitionType {

	public String name();

	public Class<?> getType();

	public boolean isList();

	public Class<?> getElementType();
	
}
