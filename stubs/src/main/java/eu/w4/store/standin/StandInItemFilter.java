/*
 * Stand-in (not the real store server): the item filter that the stand-in store server's object factory hands
 * out, on the item id and name. Only the CURRENT type (the criteria apply to the item itself) is provided.
 */
package eu.w4.store.standin;

import eu.w4.store.client.Item;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemFilterType;

public class StandInItemFilter extends StandInFilter implements ItemFilter
{
	private static final long serialVersionUID = 1L;

	private ItemFilterType _type = ItemFilterType.CURRENT;

	private Long _itemId;

	private String _itemNameLike;

	public ItemFilterType getType()
	{
		return _type;
	}

	public void setType(ItemFilterType type)
	{
		if (type != ItemFilterType.CURRENT)
		{
			throw new UnsupportedOperationException("Not provided by the stand-in store server");
		}
		_type = type;
	}

	public void itemIs(long itemId)
	{
		_itemId = itemId;
	}

	public void itemNameLike(String itemName)
	{
		_itemNameLike = itemName;
	}

	boolean matchesCriteria(Item item)
	{
		return (_itemId == null || _itemId.equals(item.getId())) && like(_itemNameLike, item.getName());
	}

	void clearCriteria()
	{
		_itemId = null;
		_itemNameLike = null;
	}
}
