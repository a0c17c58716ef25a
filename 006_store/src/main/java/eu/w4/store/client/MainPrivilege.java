/*
 * Store-wide privileges covering aspects, users, groups, languages, privilege rules and import;
 * the enum's name() fulfils Privilege.
 */
package eu.w4.store.client;

public enum MainPrivilege implements Privilege {
	CREATE_ASPECT, CREATE_USER, MODIFY_USER, DELETE_USER, MANAGE_USER_GROUPS,
	CREATE_GROUP, MODIFY_GROUP, DELETE_GROUP,
	CREATE_LANGUAGE, MODIFY_LANGUAGE, DELETE_LANGUAGE,
	DEFINE_PRIVILEGE_RULE, IMPORT
}
