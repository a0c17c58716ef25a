/*
 * Stand-in (not the real store server): transaction service of the stand-in store server. A session is in
 * auto-commit mode until it starts a transaction; the item changes it then makes (items created, modified or
 * deleted, solutions created) are undone in reverse order on rollback and kept on commit. Other sessions see them
 * at once (no isolation), and the user changes are not part of the transactions.
 */
package eu.w4.store.standin;

import eu.w4.store.client.NoTransactionStartedException;
import eu.w4.store.client.PrincipalException;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.TransactionAlreadyStartedException;
import eu.w4.store.client.service.TransactionService;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInTransactionService implements TransactionService
{
	private final StandInAuthenticationService _authenticationService;

	/** Session id to the undo actions of its started transaction, in the order of the changes */
	private final Map<String, List<Runnable>> _transactions = new HashMap<String, List<Runnable>>();

	public StandInTransactionService(StandInAuthenticationService authenticationService)
	{
		_authenticationService = authenticationService;
	}

	public boolean isAutoCommit(Principal principal) throws PrincipalException
	{
		String sessionId = _authenticationService.getSession(principal).getId();
		synchronized (this)
		{
			return !_transactions.containsKey(sessionId);
		}
	}

	public void startTransaction(Principal principal) throws PrincipalException, TransactionAlreadyStartedException
	{
		String sessionId = _authenticationService.getSession(principal).getId();
		synchronized (this)
		{
			if (_transactions.containsKey(sessionId))
			{
				throw new TransactionAlreadyStartedException("A transaction is already started for principal [" + principal + "]");
			}
			_transactions.put(sessionId, new ArrayList<Runnable>());
		}
	}

	public void commitTransaction(Principal principal) throws PrincipalException, NoTransactionStartedException
	{
		end(principal);
	}

	public void rollbackTransaction(Principal principal) throws PrincipalException, NoTransactionStartedException
	{
		List<Runnable> undoActions = end(principal);
		for (int index = undoActions.size() - 1; index >= 0; index--)
		{
			undoActions.get(index).run();
		}
	}

	/**
	 * Keeps the action undoing a change of the session, when it has started a transaction.
	 */
	synchronized void record(StorePrincipal session, Runnable undoAction)
	{
		List<Runnable> undoActions = _transactions.get(session.getId());
		if (undoActions != null)
		{
			undoActions.add(undoAction);
		}
	}

	/**
	 * Ends the started transaction of the session, giving its undo actions.
	 */
	private List<Runnable> end(Principal principal) throws PrincipalException, NoTransactionStartedException
	{
		String sessionId = _authenticationService.getSession(principal).getId();
		synchronized (this)
		{
			List<Runnable> undoActions = _transactions.remove(sessionId);
			if (undoActions == null)
			{
				throw new NoTransactionStartedException("No transaction started for principal [" + principal + "]");
			}
			return undoActions;
		}
	}
}
