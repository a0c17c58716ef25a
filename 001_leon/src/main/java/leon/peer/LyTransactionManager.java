/*
 * Keeps a list of open transactions, newest first, each matched by data session and by the thread
 * it reports, and routes data-source reads and writes through the innermost matching transaction,
 * or straight to the source when none is open. begin nests a new transaction under the current one
 * by copying the parent's providers, or starts it when there is no parent. end takes it off the
 * list, then merges it into another open transaction that shares a provider, or else commits or
 * rolls it back. All access to the shared list is synchronized on the list itself.
 */
package leon.peer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyResponseListener;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.misc.LyEnvironment;

public class LyTransactionManager {
	public static final String __VERSION =
			"$Id: LyTransactionManager.java 28997 2010-12-23 10:17:15Z jdoe $"; //$NON-NLS-1$

	protected LyApplication _application;
	/**
	 * New transactions go to the head, and lookups scan from the head, so each lookup returns the
	 * most recently begun match.
	 */
	protected LinkedList<LyTransaction> _transactions;
	/**
	 * Starts true in init and is only read or written through the two hasUt methods.
	 */
	protected boolean _hasUt;

	public LyTransactionManager(LyApplication application_) {
		// init sets _application to null, so the constructor must assign the application after
		// calling it.
		init();
		_application = application_;
	}

	protected void init() {
		_application = null;
		_transactions = new LinkedList<LyTransaction>();
		_hasUt = true;
	}

	public LyTransaction begin() {
		LyEnvironment environment = _application.getEnvironment();
		LyTransaction parentTransaction, transaction;

		// The parent is the innermost transaction for the current session on the calling thread.
		parentTransaction = getTransaction();
		transaction = new LyTransaction(_application);

		// A nested transaction is not begun itself; it takes over the parent's providers instead.
		if (parentTransaction != null) {
			transaction.addProviders(parentTransaction);
		} else {
			transaction.begin();
		}

		// Added at the head, so later getTransaction calls on this session and thread return this
		// transaction until it ends.
		addTransaction(transaction);

		if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER)) {
			environment.logOut("Begin of transaction " + transaction); //$NON-NLS-1$
		}

		return transaction;
	}

	/**
	 * Commits unless the transaction's status is ERROR, in which case it rolls back.
	 */
	public boolean end(LyTransaction transaction) {
		LyTransaction.Status status;
		boolean commit;

		status = transaction.getStatus();
		commit = true;

		if (status == LyTransaction.Status.ERROR) {
			commit = false;
		}

		return end(transaction, commit);
	}

	public boolean end(LyTransaction transaction, boolean commit_) {
		final LyEnvironment environment = _application.getEnvironment();
		Vector<LyDataProvider> providers;
		LyTransaction parentTransaction;

		parentTransaction = getTransaction();
		// Ending a transaction that is not the innermost one is only logged; the steps below still
		// run.
		if (parentTransaction != null && transaction != parentTransaction) {
			if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER)) {
				environment.logOut("\tEnd of transaction " + transaction  //$NON-NLS-1$
								   + " Transaction interlaced"); //$NON-NLS-1$
			}
		}

		// Removal must come before the provider search, or getTransaction(provider) could find
		// this same transaction and merge it into itself.
		removeTransaction(transaction);
		providers = transaction.getProviders();


		parentTransaction = null;
		// Takes the first provider that still has an open transaction for the current session and
		// thread; a transaction with no providers skips the loop and is committed or rolled back.
		for (int i = 0; i < providers.size(); i++) {
			LyDataProvider provider = providers.elementAt(i);

			parentTransaction = getTransaction(provider);
			if (parentTransaction != null) {
				break;
			}
		}

		// A merged transaction is neither committed nor rolled back here; the enclosing
		// transaction receives it.
		if (parentTransaction != null) {
			parentTransaction.addTransaction(transaction);

			if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER)) {
				environment.logOut("End of transaction " + transaction //$NON-NLS-1$
								   + " Transaction merged"); //$NON-NLS-1$
			}
		} else if (commit_ && transaction.prepareCommit()) {
			transaction.commit();

			if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER)) {
				environment.logOut("End of transaction " + transaction //$NON-NLS-1$
								   + " Transaction committed"); //$NON-NLS-1$
			}
		} else {
			transaction.rollback();

			if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER)) {
				environment.logOut("End of transaction " + transaction //$NON-NLS-1$
								   + " Transaction rollbacked"); //$NON-NLS-1$
			}
		}

		// True when the transaction is in COMPLETED status after the steps above.
		return transaction.getStatus() == LyTransaction.Status.COMPLETED;
	}

	/**
	 * Rolls back the session's transactions on this thread one at a time, innermost first; each
	 * end removes one from the list, so the loop stops when none is left.
	 */
	public void abort(LyDataSession session) {
		LyTransaction transaction;

		transaction = getTransaction(session);
		while (transaction != null) {
			end(transaction, false);
			transaction = getTransaction(session);
		}
	}

	/**
	 * Same as the session variant but keyed on the provider, so it also ends transactions whose
	 * provider list is empty.
	 */
	public void abort(LyDataProvider provider) {
		LyTransaction transaction;

		transaction = getTransaction(provider);
		while (transaction != null) {
			end(transaction, false);
			transaction = getTransaction(provider);
		}
	}

	/**
	 * With no open transaction, the provider is asked directly with true; otherwise the
	 * transaction supplies the connection for that provider.
	 */
	public LyConnection getConnection(LyDataProvider provider) {
		LyConnection connection;
		LyTransaction transaction;

		transaction = getTransaction();
		if (transaction == null) {
			connection = provider.getConnection(true);
		} else {
			connection = transaction.getConnection(provider);
		}

		return connection;
	}

	/**
	 * Only connections obtained outside a transaction are returned to the provider here; inside a
	 * transaction, nothing is released.
	 */
	public void releaseConnection(LyConnection connection,
								  LyDataProvider provider) {
		LyTransaction transaction;

		transaction = getTransaction();
		if (transaction == null) {
			provider.releaseConnection(connection, true);
		}
	}

	/**
	 * An empty provider list matches any provider. For example, with [T2 {A}, T1 {}] and provider
	 * B, T2 is skipped and T1 is returned.
	 */
	public LyTransaction getTransaction(LyDataProvider provider) {
		LyDataSession session = _application.getCurrentSession();

		synchronized (_transactions) {
			Iterator<LyTransaction> iterator;
			Thread currentThread;

			for (iterator = _transactions.iterator(),
				 currentThread = Thread.currentThread();
					iterator.hasNext();) {
				LyTransaction transaction = iterator.next();

				if (transaction.getSession() == session &&
					transaction.getThread() == currentThread) {
					Vector<LyDataProvider> providers;

					providers = transaction.getProviders();

					if (providers.size() == 0 || providers.contains(provider)) {
						return transaction;
					}
				}
			}
		}

		return null;
	}

	protected LyTransaction getTransaction() {
		LyDataSession session = _application.getCurrentSession();

		return getTransaction(session);
	}

	/**
	 * Matches on session identity and the calling thread only, ignoring providers; returns null
	 * when none matches.
	 */
	public LyTransaction getTransaction(LyDataSession session_) {
		synchronized (_transactions) {
			Iterator<LyTransaction> iterator;
			Thread currentThread;

			for (iterator = _transactions.iterator(),
				 currentThread = Thread.currentThread();
					iterator.hasNext();) {
				LyTransaction transaction = iterator.next();

				if (transaction.getSession() == session_ &&
					transaction.getThread() == currentThread) {
					return transaction;
				}
			}
		}

		return null;
	}

	protected void addTransaction(LyTransaction transaction_) {
		synchronized (_transactions) {
			_transactions.addFirst(transaction_);
		}
	}

	protected void removeTransaction(LyTransaction transaction_) {
		synchronized (_transactions) {
			_transactions.remove(transaction_);
		}
	}

	/**
	 * Each data operation below follows the same rule: it delegates to the current transaction if
	 * one exists, else it calls the source directly.
	 */
	public LyResponse loadObject(LyDataSource source,
								 LyObjectId objectId,
								 Vector<LyField> fields,
								 LyResponseListener listener,
								 LyClassBinding binding) {
		LyTransaction transaction;
		LyResponse response;

		transaction = getTransaction();
		if (transaction != null) {
			response = transaction.loadObject(
					source, objectId, fields, listener, binding);
		} else {
			response = source.loadObject(objectId, fields, listener, binding);
		}

		return response;
	}

	public LyResponse loadObjects(LyDataSource source,
								  Vector<LyField> fields,
								  LySort sort,
								  LyFilter filter,
								  int limit, LyResponseListener listener,
								  LyClassBinding binding) {
		LyTransaction transaction;
		LyResponse response;

		transaction = getTransaction();
		if (transaction != null) {
			response = transaction.loadObjects(source, fields, sort, filter,
											   limit, listener, binding);
		} else {
			response = source.loadObjects(
					fields, sort, filter, limit, listener, binding);
		}

		return response;
	}

	/**
	 * Counts go through the transaction as well, so that a count inside a transaction is obtained
	 * by that transaction.
	 */
	public int getSize(LyDataSource source,
					   LyFilter filter,
					   LyClassBinding binding) {
		LyTransaction transaction;
		int ret;

		transaction = getTransaction();
		if (transaction != null) {
			ret = transaction.getSize(source, filter, binding);
		} else {
			ret = source.getSize(filter, binding);
		}

		return ret;
	}

	public LyResponse deleteObject(LyDataSource source,
								   Object object,
								   LyResponseListener listener,
								   LyClassBinding binding) {
		LyResponse response;
		LyTransaction transaction;

		transaction = getTransaction();
		if (transaction != null) {
			response = transaction.deleteObject(
					source, object, listener, binding);
		} else {
			response = source.deleteObject(object, listener, binding);
		}

		return response;
	}

	public LyResponse deleteObjects(LyDataSource source,
									Vector<Object> vector,
									LyResponseListener listener,
									LyClassBinding binding) {
		LyResponse response;
		LyTransaction transaction;

		transaction = getTransaction();
		if (transaction != null) {
			response = transaction.deleteObjects(
					source, vector, listener, binding);
		} else {
			response = source.deleteObjects(vector, listener, binding);
		}

		return response;
	}

	public LyResponse createObject(LyDataSource source, Object object,
								   LyResponseListener listener,
								   LyClassBinding binding) {
		LyResponse response;
		LyTransaction transaction;

		transaction = getTransaction();
		if (transaction != null) {
			response = transaction.createObject(
					source, object, listener, binding);
		} else {
			response = source.createObject(object, listener, binding);
		}

		return response;
	}

	public LyResponse setObject(LyDataSource source, Object object,
								LyResponseListener listener,
								LyClassBinding binding) {
		LyResponse response;
		LyTransaction transaction;

		transaction = getTransaction();
		if (transaction != null) {
			response = transaction.setObject(
					source, object, listener, binding);
		} else {
			response = source.setObject(object, listener, binding);
		}

		return response;
	}

	public LyResponse setObjects(LyDataSource source,
								 Vector<Object> vector,
								 LyResponseListener listener,
								 LyClassBinding binding) {
		LyResponse response;
		LyTransaction transaction;

		transaction = getTransaction();
		if (transaction != null) {
			response = transaction.setObjects(
					source, vector, listener, binding);
		} else {
			response = source.setObjects(vector, listener, binding);
		}

		return response;
	}

	/**
	 * Sets the flag that init initialises to true.
	 */
	protected void hasUt(boolean hasUt_) {
		this._hasUt = hasUt_;
	}

	protected boolean hasUt() {
		return _hasUt;
	}

}
