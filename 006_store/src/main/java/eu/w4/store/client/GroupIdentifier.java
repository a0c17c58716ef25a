/*
 * Group identity of id and name; getId returns a boxed Long.
 */
package eu.w4.store.client;

public interface GroupIdentifier extends StoreObject {

	Long getId();

	void setId(long id);

	String getName();

	void setName(String name);

}
