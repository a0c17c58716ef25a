/*
 * Remote entry point of the store. StoreServiceFactory hands it out, and its getters reach the
 * authentication, transaction, user, group, privilege, language, import, aspect and item services
 * and the object factory. Every method declares RemoteException, as java.rmi requires for a Remote
 * interface, along with the store's CheckedException.
 */
package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface StoreService extends Remote
{
	AuthenticationService getAuthenticationService() throws CheckedException, RemoteException;

	TransactionService getTransactionService() throws CheckedException, RemoteException;

	UserService getUserService() throws CheckedException, RemoteException;

	GroupService getGroupService() throws CheckedException, RemoteException;

	PrivilegeService getPrivilegeService() throws CheckedException, RemoteException;

	LanguageService getLanguageService() throws CheckedException, RemoteException;

	ImportService getImportService() throws CheckedException, RemoteException;

	AspectService getAspectService() throws CheckedException, RemoteException;

	ItemService getItemService() throws CheckedException, RemoteException;

	ObjectFactory getObjectFactory() throws CheckedException, RemoteException;

	<T extends Remote> T getExternalService(Class<T> clazz) throws CheckedException, RemoteException;

	void waitForStartup() throws CheckedException, RemoteException;
}
