/*
 * Privilege rule over ItemPrivilege values, bound to one item by a nullable id.
 */
package eu.w4.store.client;

public interface ItemPrivilegeRule extends PrivilegeRule<ItemPrivilege> {
	
	public Long getItemId();
	
	public void setItemId(Long itemId);
	
}
