/*
 * Stand-in (not the real store server's solution extension): the solution service (SolutionService of the
 * solution client) that the stand-in store server hands out from StoreService.getExternalService. Solutions are
 * items of the stand-in item service, carrying the w4:solution aspect and the w4: properties of
 * SolutionConstants, under categories such as the solution container (item 2000, aspect w4:solutionContainer,
 * the category the studio creates its solutions in). Only createSolution, searchSolution (by name) and
 * deleteSolution are provided; the other members of the SolutionService that newService returns throw
 * UnsupportedOperationException.
 */
package eu.w4.store.standin;

import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PrincipalException;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.solution.client.SolutionConstants;
import eu.w4.store.solution.client.service.SolutionService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInSolutionService implements SolutionConstants
{
	/** Id of the solution container, the category the studio creates its solutions in */
	public static final long SOLUTION_CONTAINER_ID = 2000;

	private final StandInAuthenticationService _authenticationService;

	private final StandInItemService _itemService;

	public StandInSolutionService(StandInAuthenticationService authenticationService, StandInItemService itemService) throws InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		_authenticationService = authenticationService;
		_itemService = itemService;
		_itemService.addItem(SOLUTION_CONTAINER_ID, null, "solutions", DEFAULT_VERSION, null, true, null, new StandInAspectIdentifier(ASPECT_PREFIX, ASPECT_NAME__SOLUTION_CONTAINER));
	}

	/**
	 * The SolutionService of this stand-in: the members this class has are called on it, the others throw
	 * UnsupportedOperationException.
	 */
	public SolutionService newService()
	{
		return (SolutionService) Proxy.newProxyInstance(SolutionService.class.getClassLoader(), new Class<?>[] { SolutionService.class }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable
			{
				Method providedMethod;
				try
				{
					providedMethod = StandInSolutionService.class.getMethod(method.getName(), method.getParameterTypes());
				}
				catch (NoSuchMethodException exception)
				{
					throw new UnsupportedOperationException("Not provided by the stand-in store server");
				}
				try
				{
					return providedMethod.invoke(StandInSolutionService.this, arguments);
				}
				catch (InvocationTargetException exception)
				{
					throw exception.getCause();
				}
			}
		});
	}

	/**
	 * Creates the solution item in the category item.
	 */
	public long createSolution(Principal caller, long categoryId, String name, String version, List<String> keywords, String description) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(caller);
		Map<String, Object> propertyValues = new HashMap<String, Object>();
		propertyValues.put(PROPERTY_NAME__NAME, name);
		propertyValues.put(PROPERTY_NAME__VERSION, version);
		propertyValues.put(PROPERTY_NAME__KEYWORDS, keywords);
		propertyValues.put(PROPERTY_NAME__DESCRIPTION, description);
		propertyValues.put(PROPERTY_NAME__AUTHOR_NAME, session.getUserIdentifier().getName());
		propertyValues.put(PROPERTY_NAME__CREATION_DATE, new Date());
		return _itemService.addItem(null, categoryId, name, version, propertyValues, true, session, new StandInAspectIdentifier(ASPECT_PREFIX, ASPECT_NAME__SOLUTION)).getId();
	}

	/**
	 * Solutions whose name matches the name pattern (any name when null, * standing for any characters).
	 * Searching by type, by keywords or with a sort is not provided.
	 */
	public List<Item> searchSolution(Principal caller, String name, String type, List<String> keywords, ItemSort sort) throws PrincipalException
	{
		if (type != null || keywords != null || sort != null)
		{
			throw new UnsupportedOperationException("Only the search by name is provided by the stand-in store server");
		}
		StandInItemFilter solutionFilter = newSolutionFilter();
		solutionFilter.itemNameLike(name);
		return _itemService.searchItems(caller, null, solutionFilter, null, null);
	}

	/**
	 * Deletes the solution item and the items under it.
	 */
	public void deleteSolution(Principal caller, long solutionId) throws PrincipalException, InsufficientPrivilegeException, UnknownItemException
	{
		StandInItemFilter solutionFilter = newSolutionFilter();
		solutionFilter.itemIs(solutionId);
		if (_itemService.searchItems(caller, null, solutionFilter, null, null).isEmpty())
		{
			throw new UnknownItemException("No solution with id [" + solutionId + "]");
		}
		_itemService.deleteItem(caller, solutionId);
	}

	/**
	 * Filter on the items with the solution aspect.
	 */
	private static StandInItemFilter newSolutionFilter()
	{
		StandInAspectFilter aspectFilter = new StandInAspectFilter();
		aspectFilter.aspectPrefixLike(ASPECT_PREFIX);
		aspectFilter.aspectNameLike(ASPECT_NAME__SOLUTION);
		StandInItemFilter solutionFilter = new StandInItemFilter();
		solutionFilter.and(aspectFilter);
		return solutionFilter;
	}
}
