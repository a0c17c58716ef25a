/*
 * Identifies a user by a boxed id and a name; setId takes a primitive.
 */
package eu.w4.store.client;

public interface UserIdentifier extends StoreObject {

	public Long getId();

	public void setId(long id);

	public String getName();

	public void setName(String name);

}
