package eu.w4.store.solution.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.solution.client.ApplicationSolutionConstants;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.List;

/**
 * As a java.rmi.Remote interface, every method must declare RemoteException, and all arguments and
 * results must be serializable or remote objects. It also inherits the
 * ApplicationSolutionConstants fields, so implementers see them unqualified.
 */
public interface ApplicationSolutionService extends Remote, ApplicationSolutionConstants
{
	/**
	 * <p>Creates a new document in the service.</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller calling principal
	 * @param solutionId solution identifier
	 * @param typeId TDU type identifier (dynamic type)
	 * @param name document name
	 * @param description document description
	 * @param content document content
	 * @param size document content size
	 * 
	 * @return document identifier
	 * 
	 * @throws RemoteException
	 * @throws CheckedException
	 */
	public long createFile(Principal caller, long solutionId, long typeId, String name, String description, RemoteInputStream content, int size) throws RemoteException, CheckedException;
	
	/**
	 * <p>Creates a new application in the service.</p>
	 * <p>Mandatory.</p>
	 * 
	 * @param caller
	 * @param solutionId
	 * @param categoryId
	 * @param name
	 * @param description
	 * @param version
	 * 
	 * @return application identifier
	 * 
	 * @throws RemoteException
	 * @throws CheckedException 
	 */
	public long createApplication(Principal caller, long solutionId, long categoryId, String name, String version, String description, List<String> keywords) throws RemoteException, CheckedException;
	
	/**
	 * Five String parameters in a row (website through category) can be swapped without a compile
	 * error, so keep the order.
	 */
	public void setAdditionnalInfos(Principal caller, long applicationId, String website, String manufacturer, String id, String type, String category, List<String> languages) throws RemoteException, CheckedException;
	
	public void setDocumentation(Principal caller, long applicationId, long documentId) throws RemoteException, CheckedException;
	
	public Item getApplication(Principal caller, long applicationId, String languageCode) throws RemoteException, CheckedException;
	
	/**
	 * The order here is name, description, version, but createApplication takes name, version,
	 * description. All are Strings, so a mix-up still compiles.
	 */
	public void modifyApplication(Principal caller, long applicationId, String name, String description, String version, List<String> keywords) throws RemoteException, CheckedException;
	
	public void noteApplication(Principal caller, long applicationId, long rate, String note) throws RemoteException, CheckedException;
	
	public List<Item> searchAll(Principal caller, String languageCode) throws RemoteException, CheckedException;

	public long getOrCreateProduct(Principal caller, String name, String version) throws RemoteException, CheckedException;
	
	public void setApplicationIcon(Principal caller, long applicationId, long iconId) throws RemoteException, CheckedException;
	
	public void setApplicationScreenshots(Principal caller, long applicationId, List<Long> screenshotIds) throws RemoteException, CheckedException;
	
	/**
	 * Despite the plural name, this takes a single file identifier. setApplicationScreenshots
	 * takes a list.
	 */
	public void setApplicationFiles(Principal caller, long applicationId, long applicationFileId) throws RemoteException, CheckedException;
	
	/**
	 * Lists the applications.
	 * 
	 * @param caller
	 * @param filter
	 * @return list of applications
	 * @throws RemoteException
	 */
	public List<Item> listApplications(Principal caller, ItemFilter filter) throws RemoteException, CheckedException;
	
	/**
	 * Deletes an application.
	 * 
	 * @param caller
	 * @param applicationId
	 * @throws RemoteException
	 */
	public void deleteApplication(Principal caller, long applicationId) throws RemoteException, CheckedException;
}
