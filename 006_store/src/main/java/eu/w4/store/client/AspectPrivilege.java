/*
 * Privileges on an aspect itself and on its attached property definitions.
 */
package eu.w4.store.client;

public enum AspectPrivilege implements Privilege {

	READ_ASPECT,
	MODIFY_ASPECT,
	DELETE_ASPECT,
	READ_ASPECT_PROPERTY_DEFINITIONS,
	ADD_PROPERTY_DEFINITION_TO_ASPECT,
	REMOVE_PROPERTY_DEFINITION_FROM_ASPECT;

}
