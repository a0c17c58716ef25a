/*
 * Stand-in (not the real store server): the object factory of the stand-in store server, handing out the
 * item, aspect, creator and property filters, the item sort and the item attachment that its item service
 * applies.
 */
package eu.w4.store.standin;

import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.CreatorFilter;
import eu.w4.store.client.ItemAttachment;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PropertyFilter;
import eu.w4.store.client.service.ObjectFactory;

public class StandInObjectFactory implements ObjectFactory
{
	public ItemFilter newItemFilter()
	{
		return new StandInItemFilter();
	}

	public AspectFilter newAspectFilter()
	{
		return new StandInAspectFilter();
	}

	public CreatorFilter newCreatorFilter()
	{
		return new StandInCreatorFilter();
	}

	public PropertyFilter newPropertyFilter()
	{
		return new StandInPropertyFilter();
	}

	public ItemSort newItemSort()
	{
		return new StandInItemSort();
	}

	public ItemAttachment newItemAttachment()
	{
		return new StandInItemAttachment();
	}
}
