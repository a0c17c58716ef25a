/*
 * A named property holding a value of type T, described by a definition that has no setter.
 */
package eu.w4.store.client;

public interface Property<T> extends StoreObject {

	public String getName();

	public void setName(String name);

	public PropertyDefinition getDefinition();

	public T getValue();

	public void setValue(T value);

}
