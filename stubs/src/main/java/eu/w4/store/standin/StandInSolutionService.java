/*
 * Stand-in (not the real store server's solution extension): the solution service (SolutionService of the
 * solution client) that the stand-in store server hands out from StoreService.getExternalService. Solutions are
 * items of the stand-in item service, carrying the w4:solution aspect and the w4: properties of
 * SolutionConstants, under categories such as the solution container (item 2000, aspect w4:solutionContainer,
 * the category the studio creates its solutions in). Provided: createSolution, searchSolution (by name),
 * deleteSolution, modifySolution (description and keywords), getParentSolution(Id), and the studio's publication of an application (PublishBfStoreCommand):
 * getOrCreateProduct, createApplication, modifyApplication, setAdditionnalInfos, createFile, setApplicationFiles,
 * setApplicationIcon, setDocumentation, setApplicationScreenshots, listApplications, deleteApplication, noteApplication and searchAll (the studio's
 * import passes a name pattern, *text*, where the interface names a language code). An application is an item
 * (aspect w4:application) under its solution, its files items (aspect w4:file, their content in w4:content) under it
 * and the products items (aspect w4:product) under the solution container. The studio passes the application's id,
 * name and description where the interface names name, version and description (createApplication) or name,
 * description and version (modifyApplication), and its company, prerequisites, licence, web site, mail and classes
 * to setAdditionnalInfos: they are kept so, as the studio's import reads them back. The other members of the
 * SolutionService that newService returns throw UnsupportedOperationException.
 */
package eu.w4.store.standin;

import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PrincipalException;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.solution.client.ApplicationSolutionConstants;
import eu.w4.store.solution.client.service.SolutionService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInSolutionService implements ApplicationSolutionConstants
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
		propertyValues.put(PROPERTY_NAME__HAS_APPLICATION, false);
		return _itemService.addItem(null, categoryId, name, version, propertyValues, true, session, new StandInAspectIdentifier(ASPECT_PREFIX, ASPECT_NAME__SOLUTION)).getId();
	}

	/**
	 * The item under which the item is (the solution of an application).
	 */
	public Item getParentSolution(Principal caller, long solutionId) throws PrincipalException, UnknownItemException
	{
		return _itemService.getItem(caller, getParentSolutionId(caller, solutionId));
	}

	public long getParentSolutionId(Principal caller, long solutionId) throws PrincipalException, UnknownItemException
	{
		Long parentId = _itemService.getItem(caller, solutionId).getParentItemId();
		return parentId == null ? solutionId : parentId;
	}

	/**
	 * The product item of that name and version, made under the solution container when there is none.
	 */
	public long getOrCreateProduct(Principal caller, String name, String version) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		Item product = _itemService.tryGetItem(caller, SOLUTION_CONTAINER_ID, name + " " + version);
		if (product != null)
		{
			return product.getId();
		}
		Map<String, Object> propertyValues = new HashMap<String, Object>();
		propertyValues.put(PROPERTY_NAME__NAME, name);
		propertyValues.put(PROPERTY_NAME__PRODUCTVERSION, version);
		return _itemService.addItem(null, SOLUTION_CONTAINER_ID, name + " " + version, version, propertyValues, true, _authenticationService.getSession(caller), new StandInAspectIdentifier(ASPECT_PREFIX, ASPECT_NAME__PRODUCT)).getId();
	}

	/**
	 * Creates the application item (named by its id) in the solution, of the product categoryId; the solution then
	 * has an application.
	 */
	public long createApplication(Principal caller, long solutionId, long categoryId, String appId, String name, String description, List<String> keywords) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(caller);
		Map<String, Object> propertyValues = new HashMap<String, Object>();
		propertyValues.put(PROPERTY_NAME__PRODUCT, _itemService.getItem(caller, categoryId));
		long applicationId = _itemService.addItem(null, solutionId, appId, DEFAULT_VERSION, propertyValues, true, session, new StandInAspectIdentifier(ASPECT_PREFIX, ASPECT_NAME__APPLICATION)).getId();
		modifyApplication(caller, applicationId, appId, name, description, keywords);
		setProperty(caller, solutionId, PROPERTY_NAME__HAS_APPLICATION, true);
		return applicationId;
	}

	public void modifyApplication(Principal caller, long applicationId, String appId, String name, String description, List<String> keywords) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		setProperty(caller, applicationId, PROPERTY_NAME__APPID, appId);
		setProperty(caller, applicationId, PROPERTY_NAME__NAME, name);
		setProperty(caller, applicationId, PROPERTY_NAME__DESCRIPTION, description);
		setProperty(caller, applicationId, PROPERTY_NAME__KEYWORDS, keywords == null ? null : new ArrayList<String>(keywords));
		setProperty(caller, applicationId, PROPERTY_NAME__LASTPUBLISH, new Date());
	}

	public void setAdditionnalInfos(Principal caller, long applicationId, String company, String prerequisite, String license, String website, String contact, List<String> appClasses) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		setProperty(caller, applicationId, PROPERTY_NAME__ENTERPRISE, company);
		setProperty(caller, applicationId, PROPERTY_NAME__REQUIREMENTS, prerequisite);
		setProperty(caller, applicationId, PROPERTY_NAME__LICENSE, license);
		setProperty(caller, applicationId, PROPERTY_NAME__WEBSITE, website);
		setProperty(caller, applicationId, PROPERTY_NAME__MAILCONTACT, contact);
		setProperty(caller, applicationId, PROPERTY_NAME__APPCLASSES, appClasses == null ? null : new ArrayList<String>(appClasses));
	}

	/**
	 * Creates the file item under the item typeId (replacing the one of the same name), its path and the content read
	 * from the stream.
	 */
	public long createFile(Principal caller, long solutionId, long typeId, String name, String path, RemoteInputStream content, int size) throws IOException, PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		Item previous = _itemService.tryGetItem(caller, typeId, name);
		if (previous != null)
		{
			_itemService.deleteItem(caller, previous.getId());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (byte[] read = content.read(size); read != null && read.length > 0 && bytes.size() < size; read = content.read(size - bytes.size()))
		{
			bytes.write(read);
		}
		Map<String, Object> propertyValues = new HashMap<String, Object>();
		propertyValues.put(PROPERTY_NAME__PATH, path);
		propertyValues.put(PROPERTY_NAME__CONTENT, bytes.toByteArray());
		return _itemService.addItem(null, typeId, name, DEFAULT_VERSION, propertyValues, true, _authenticationService.getSession(caller), new StandInAspectIdentifier(ASPECT_PREFIX, ASPECT_NAME__FILE)).getId();
	}

	public void setApplicationFiles(Principal caller, long applicationId, long applicationFileId) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		setProperty(caller, applicationId, PROPERTY_NAME_APPLICATION_FILES, _itemService.getItem(caller, applicationFileId));
	}

	public void setApplicationIcon(Principal caller, long applicationId, long iconId) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		setProperty(caller, applicationId, PROPERTY_NAME__ICON, _itemService.getItem(caller, iconId));
	}

	public void setDocumentation(Principal caller, long applicationId, long documentId) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		setProperty(caller, applicationId, PROPERTY_NAME__DOCUMENTATION, _itemService.getItem(caller, documentId));
	}

	public void setApplicationScreenshots(Principal caller, long applicationId, List<Long> screenshotIds) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		ArrayList<Item> screenshots = new ArrayList<Item>();
		for (Long screenshotId : screenshotIds)
		{
			screenshots.add(_itemService.getItem(caller, screenshotId));
		}
		setProperty(caller, applicationId, PROPERTY_NAME__SCREENSHOTS, screenshots);
	}

	/**
	 * The applications that match the filter.
	 */
	public List<Item> listApplications(Principal caller, ItemFilter filter) throws PrincipalException
	{
		StandInItemFilter applicationFilter = newFilter(ASPECT_NAME__APPLICATION);
		if (filter != null)
		{
			applicationFilter.and(filter);
		}
		return _itemService.searchItems(caller, null, applicationFilter, null, null);
	}

	/**
	 * The applications whose name matches the pattern (* standing for any characters).
	 */
	public List<Item> searchAll(Principal caller, String languageCode) throws PrincipalException
	{
		StandInItemFilter applicationFilter = newFilter(ASPECT_NAME__APPLICATION);
		applicationFilter.itemNameLike(languageCode);
		return _itemService.searchItems(caller, null, applicationFilter, null, null);
	}

	/**
	 * Sets one property value of the item (as the session, within its transaction).
	 */
	private void setProperty(Principal caller, long itemId, String name, Object value) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		Item item = _itemService.getItem(caller, itemId);
		Map<String, Object> propertyValues = new HashMap<String, Object>(item.getPropertyValues());
		propertyValues.put(name, value);
		_itemService.modifyItem(caller, itemId, item.getName(), item.getVersion(), propertyValues, item.isOnline(), item.isActiveVersion());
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
		StandInItemFilter solutionFilter = newFilter(ASPECT_NAME__SOLUTION);
		solutionFilter.itemNameLike(name);
		return _itemService.searchItems(caller, null, solutionFilter, null, null);
	}

	/**
	 * Deletes the solution item and the items under it.
	 */
	public void deleteSolution(Principal caller, long solutionId) throws PrincipalException, InsufficientPrivilegeException, UnknownItemException
	{
		StandInItemFilter solutionFilter = newFilter(ASPECT_NAME__SOLUTION);
		solutionFilter.itemIs(solutionId);
		if (_itemService.searchItems(caller, null, solutionFilter, null, null).isEmpty())
		{
			throw new UnknownItemException("No solution with id [" + solutionId + "]");
		}
		_itemService.deleteItem(caller, solutionId);
	}

	/**
	 * Sets the solution's description and keywords.
	 */
	public void modifySolution(Principal caller, long solutionId, String description, List<String> keywords) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		StandInItemFilter solutionFilter = newFilter(ASPECT_NAME__SOLUTION);
		solutionFilter.itemIs(solutionId);
		if (_itemService.searchItems(caller, null, solutionFilter, null, null).isEmpty())
		{
			throw new UnknownItemException("No solution with id [" + solutionId + "]");
		}
		setProperty(caller, solutionId, PROPERTY_NAME__DESCRIPTION, description);
		setProperty(caller, solutionId, PROPERTY_NAME__KEYWORDS, keywords == null ? null : new ArrayList<String>(keywords));
	}

	/**
	 * Deletes the application item and the items under it.
	 */
	public void deleteApplication(Principal caller, long applicationId) throws PrincipalException, InsufficientPrivilegeException, UnknownItemException
	{
		StandInItemFilter applicationFilter = newFilter(ASPECT_NAME__APPLICATION);
		applicationFilter.itemIs(applicationId);
		if (_itemService.searchItems(caller, null, applicationFilter, null, null).isEmpty())
		{
			throw new UnknownItemException("No application with id [" + applicationId + "]");
		}
		_itemService.deleteItem(caller, applicationId);
	}

	/**
	 * The caller's vote on the application, its note (-1 for none) and comment: an item named by the user's and the
	 * application's ids (aspect w4:vote) under the application's item votes, added to the application's w4:votes. A
	 * second vote of the user throws ItemAlreadyExistsException.
	 */
	public void noteApplication(Principal caller, long applicationId, long rate, String note) throws PrincipalException, InsufficientPrivilegeException, ItemAlreadyExistsException, UnknownItemException
	{
		StorePrincipal session = _authenticationService.getSession(caller);
		Item votes = _itemService.tryGetItem(caller, applicationId, ITEM_NAME__VOTES);
		long votesId = votes != null ? votes.getId() : _itemService.addItem(null, applicationId, ITEM_NAME__VOTES, DEFAULT_VERSION, null, true, session).getId();
		Map<String, Object> propertyValues = new HashMap<String, Object>();
		propertyValues.put(PROPERTY_NAME__NOTE, rate < 0 ? null : rate);
		propertyValues.put(PROPERTY_NAME__COMMENT, note);
		Item vote = _itemService.addItem(null, votesId, session.getUserIdentifier().getId() + "_" + applicationId, DEFAULT_VERSION, propertyValues, true, session, new StandInAspectIdentifier(ASPECT_PREFIX, ASPECT_NAME__VOTES));
		StandInItem application = _itemService.getStoredItem(applicationId);
		Map<String, Object> applicationValues = new HashMap<String, Object>(application.getPropertyValues());
		ArrayList<Item> applicationVotes = new ArrayList<Item>();
		if (applicationValues.get(PROPERTY_NAME__VOTES) instanceof List<?>)
		{
			for (Object previous : (List<?>) applicationValues.get(PROPERTY_NAME__VOTES))
			{
				applicationVotes.add((Item) previous);
			}
		}
		applicationVotes.add(vote);
		applicationValues.put(PROPERTY_NAME__VOTES, applicationVotes);
		application.setPropertyValues(applicationValues);
	}

	/**
	 * Filter on the items with the aspect of that name (w4: prefix).
	 */
	private static StandInItemFilter newFilter(String aspectName)
	{
		StandInAspectFilter aspectFilter = new StandInAspectFilter();
		aspectFilter.aspectPrefixLike(ASPECT_PREFIX);
		aspectFilter.aspectNameLike(aspectName);
		StandInItemFilter solutionFilter = new StandInItemFilter();
		solutionFilter.and(aspectFilter);
		return solutionFilter;
	}
}
