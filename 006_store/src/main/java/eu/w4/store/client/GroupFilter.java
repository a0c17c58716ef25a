/*
 * Filter criteria on groups: by exact id or by name pattern.
 */
package eu.w4.store.client;

public interface GroupFilter extends Filter {

	void groupIs(long groupId);

	void groupNameLike(String likeName);

}
