/*
 * Remote transaction control for a caller identified by a Principal: start, commit or roll back,
 * or query auto-commit; every method may throw CheckedException or RemoteException.
 */
package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Principal;

public interface TransactionService extends Remote
{
	boolean isAutoCommit(Principal principal) throws CheckedException, RemoteException;

	void startTransaction(Principal principal) throws CheckedException, RemoteException;

	void commitTransaction(Principal principal) throws CheckedException, RemoteException;

	void rollbackTransaction(Principal principal) throws CheckedException, RemoteException;
}
