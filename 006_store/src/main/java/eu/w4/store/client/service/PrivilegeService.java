/*
 * Remote check of whether a principal holds every privilege in an array on the item with the given
 * id.
 */
package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.ItemPrivilege;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Principal;

public interface PrivilegeService extends Remote
{
	boolean hasPrivileges(Principal principal, long itemId, ItemPrivilege[] itemPrivileges) throws CheckedException, RemoteException;
}
