package eu.w4.store.client;

/**
 * Interface fields are implicitly public static final, so these IDs are compile-time constants.
 */
public interface Group extends StoreObject {

	// Group with special ID (50 and 51 IDs reserved)
	long ADMIN_GROUP_ID = 50;
	long EVERYBODY_GROUP_ID = 51;

	GroupIdentifier getIdentifier();
	void setIdentifier(GroupIdentifier identifier);

}
