/*
 * Stand-in (not the real store server): the StoreService of the stand-in store server. It gives the
 * authentication, item, user, transaction and privilege services, the object factory, and the solution service as
 * external service; the other services are not provided and throw UnsupportedOperationException.
 */
package eu.w4.store.standin;

import eu.w4.store.client.service.AspectService;
import eu.w4.store.client.service.AuthenticationService;
import eu.w4.store.client.service.GroupService;
import eu.w4.store.client.service.ImportService;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.LanguageService;
import eu.w4.store.client.service.ObjectFactory;
import eu.w4.store.client.service.PrivilegeService;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.client.service.TransactionService;
import eu.w4.store.client.service.UserService;
import eu.w4.store.solution.client.service.SolutionService;

import java.rmi.Remote;

public class StandInStoreService implements StoreService
{
	private final AuthenticationService _authenticationService;

	private final ItemService _itemService;

	private final UserService _userService;

	private final TransactionService _transactionService;

	private final PrivilegeService _privilegeService;

	private final ObjectFactory _objectFactory;

	private final SolutionService _solutionService;

	public StandInStoreService(AuthenticationService authenticationService, ItemService itemService, UserService userService, TransactionService transactionService, PrivilegeService privilegeService, ObjectFactory objectFactory, SolutionService solutionService)
	{
		_authenticationService = authenticationService;
		_itemService = itemService;
		_userService = userService;
		_transactionService = transactionService;
		_privilegeService = privilegeService;
		_objectFactory = objectFactory;
		_solutionService = solutionService;
	}

	public AuthenticationService getAuthenticationService()
	{
		return _authenticationService;
	}

	public ItemService getItemService()
	{
		return _itemService;
	}

	public void waitForStartup()
	{
		// Started as soon as it is reachable
	}

	public TransactionService getTransactionService()
	{
		return _transactionService;
	}

	public UserService getUserService()
	{
		return _userService;
	}

	public GroupService getGroupService()
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public PrivilegeService getPrivilegeService()
	{
		return _privilegeService;
	}

	public LanguageService getLanguageService()
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public ImportService getImportService()
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public AspectService getAspectService()
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public ObjectFactory getObjectFactory()
	{
		return _objectFactory;
	}

	public <T extends Remote> T getExternalService(Class<T> clazz)
	{
		if (clazz != SolutionService.class)
		{
			throw new UnsupportedOperationException("Not provided by the stand-in store server");
		}
		return clazz.cast(_solutionService);
	}
}
