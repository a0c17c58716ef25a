/*
 * Filters items by id or by name pattern, scoped by an ItemFilterType.
 */
package eu.w4.store.client;

public interface ItemFilter extends Filter {
	
	public ItemFilterType getType();
	
	public void setType(ItemFilterType type);
	
	public void itemIs(long itemId);
	
	public void itemNameLike(String itemName);
	
}
