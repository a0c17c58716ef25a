/*
 * Privilege rule over MainPrivilege values; it adds nothing to PrivilegeRule.
 */
package eu.w4.store.client;

public interface MainPrivilegeRule extends PrivilegeRule<MainPrivilege> {

}
