/*
 * Stand-in (not the real store server): the aspect filter that the stand-in store server's object factory
 * hands out. An item matches when one of its aspects matches every criterion set.
 */
package eu.w4.store.standin;

import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.AspectIdentifier;
import eu.w4.store.client.Item;

public class StandInAspectFilter extends StandInFilter implements AspectFilter
{
	private static final long serialVersionUID = 1L;

	private Long _aspectId;

	private String _aspectPrefixLike;

	private String _aspectNameLike;

	public void aspectIs(long aspectId)
	{
		_aspectId = aspectId;
	}

	public void aspectPrefixLike(String likePrefix)
	{
		_aspectPrefixLike = likePrefix;
	}

	public void aspectNameLike(String likeName)
	{
		_aspectNameLike = likeName;
	}

	boolean matchesCriteria(Item item)
	{
		if (_aspectId == null && _aspectPrefixLike == null && _aspectNameLike == null)
		{
			return true;
		}
		for (AspectIdentifier aspectIdentifier : item.getAspectIdentifiers())
		{
			if ((_aspectId == null || _aspectId.equals(aspectIdentifier.getId())) && like(_aspectPrefixLike, aspectIdentifier.getPrefix())
					&& like(_aspectNameLike, aspectIdentifier.getName()))
			{
				return true;
			}
		}
		return false;
	}

	void clearCriteria()
	{
		_aspectId = null;
		_aspectPrefixLike = null;
		_aspectNameLike = null;
	}
}
