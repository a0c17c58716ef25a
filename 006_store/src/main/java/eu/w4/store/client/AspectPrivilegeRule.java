/*
 * A privilege rule over AspectPrivilege values, bound to one aspect identifier.
 */
package eu.w4.store.client;

public interface AspectPrivilegeRule extends PrivilegeRule<AspectPrivilege> {

	AspectIdentifier getAspectIdentifier();
	void setAspectIdentifier(AspectIdentifier aspectIdentifier);

}
