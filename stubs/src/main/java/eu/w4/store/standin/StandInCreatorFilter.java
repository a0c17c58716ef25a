/*
 * Stand-in (not the real store server): the filter on the item's creator that the stand-in store server's
 * object factory hands out.
 */
package eu.w4.store.standin;

import eu.w4.store.client.CreatorFilter;
import eu.w4.store.client.Item;
import eu.w4.store.client.UserIdentifier;

public class StandInCreatorFilter extends StandInFilter implements CreatorFilter
{
	private static final long serialVersionUID = 1L;

	private Long _userId;

	private String _userNameLike;

	public void userIs(long userId)
	{
		_userId = userId;
	}

	public void userNameLike(String userName)
	{
		_userNameLike = userName;
	}

	boolean matchesCriteria(Item item)
	{
		UserIdentifier creator = item.getCreatorIdentifier();
		if (creator == null)
		{
			return _userId == null && _userNameLike == null;
		}
		return (_userId == null || _userId.equals(creator.getId())) && like(_userNameLike, creator.getName());
	}

	void clearCriteria()
	{
		_userId = null;
		_userNameLike = null;
	}
}
