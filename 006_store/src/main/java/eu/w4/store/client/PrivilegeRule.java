/*
 * A rule that assigns ALLOW or DENY to each privilege of type T, and refers to both a user
 * identifier and a group identifier.
 */
package eu.w4.store.client;

import java.util.Map;

public interface PrivilegeRule<T> {
	
	public UserIdentifier getUserIdentifier();
	
	public void setUserIdentifier(UserIdentifier userIdentifier);
	
	public GroupIdentifier getGroupIdentifier();
	
	public void setGroupIdentifier(GroupIdentifier groupIdentifier);

	public Map<T, PrivilegeState> getPrivileges();
	
	public void setPrivileges(Map<T, PrivilegeState> privileges);
	
}
