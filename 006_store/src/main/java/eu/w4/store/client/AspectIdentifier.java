/*
 * Aspect identity of id, prefix and name, plus a printable name; getId returns a boxed Long.
 */
package eu.w4.store.client;

public interface AspectIdentifier extends StoreObject {

	Long getId();

	void setId(long id);

	String getPrefix();

	void setPrefix(String prefix);

	String getName();

	void setName(String name);


	String toPrintableName();

}
