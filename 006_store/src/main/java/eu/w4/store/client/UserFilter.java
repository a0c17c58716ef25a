/*
 * Filters users by id or by a name pattern.
 */
package eu.w4.store.client;

public interface UserFilter extends Filter {
	
	public void userIs(long userId);
	
	public void userNameLike(String userName);
	
}
