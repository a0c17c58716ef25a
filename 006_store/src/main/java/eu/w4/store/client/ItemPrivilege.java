/*
 * Privileges that a rule can allow or deny on items; the enum's built-in name() fulfils Privilege.
 */
package eu.w4.store.client;

public enum ItemPrivilege implements Privilege {
	READ_ITEM,
	CREATE_ITEM,
	MODIFY_ITEM,
	DELETE_ITEM,
	READ_OFFLINE_ITEM,
	MODIFY_OFFLINE_ITEM,
	READ_ITEM_HIDDEN_PROPERTIES,
	ADD_ASPECT_TO_ITEM,
	REMOVE_ASPECT_FROM_ITEM, 
	TAKE_ITEM_OFFLINE
}
