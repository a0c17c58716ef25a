/*
 * Stand-in (not the real store server): privilege service of the stand-in store server, reporting the
 * privileges its item service grants (see StandInItemService.hasPrivilege).
 */
package eu.w4.store.standin;

import eu.w4.store.client.ItemPrivilege;
import eu.w4.store.client.PrincipalException;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.client.service.PrivilegeService;

import java.security.Principal;

public class StandInPrivilegeService implements PrivilegeService
{
	private final StandInAuthenticationService _authenticationService;

	private final StandInItemService _itemService;

	public StandInPrivilegeService(StandInAuthenticationService authenticationService, StandInItemService itemService)
	{
		_authenticationService = authenticationService;
		_itemService = itemService;
	}

	/**
	 * Whether the session has every one of the privileges on the item.
	 */
	public boolean hasPrivileges(Principal principal, long itemId, ItemPrivilege[] itemPrivileges) throws PrincipalException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		StandInItem item = _itemService.getStoredItem(itemId);
		for (ItemPrivilege itemPrivilege : itemPrivileges)
		{
			if (!_itemService.hasPrivilege(session, item, itemPrivilege))
			{
				return false;
			}
		}
		return true;
	}
}
