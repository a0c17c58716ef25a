package leon.peer.sql;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import leon.data.LyClass;
import leon.data.LyField;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.misc.LyEnvironment;
import leon.misc.LyPerfLogger;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.LyUnsupportedOperationException;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.util.LyRowObject;

/**
 * Generic SQL request encoder.
 */
public class LySqlRequestEncoder extends LyBlobRequestEncoder implements LyJoinRequestEncoder {
	/**
	 * Peer classes searched by getTableName(LyField); null means no join, and every field then
	 * resolves to no table.
	 */
	protected Collection<LyClass> _joinPeerClasses;

	/**
	 * Return the length (class content size) of a class.
	 */
	@Override
	public boolean getSize(LyFilter filter) {
		// Performance
		LyEnvironment environment = getEnvironment();
		long before = System.currentTimeMillis();
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-getSize", "class=" + _class.getName());
		}
		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}
		// Uses the peer filter.
		if (filter != null) {
			// The count is encoded against the peer form of the filter; a null filter stays null
			// and counts the whole class.
			filter = filter.getPeerFilter();
		}
		// encodes the request within a SQL text request.
		String request_text = encodeCountRequest(null, filter);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}
		// We need a Connection to perform the request.
		LySqlConnection connection = (LySqlConnection) _provider.getConnection();
		if (connection == null) {
			if (environment.isDebugLevel(6)) {
				environment.logOut("No avalaible connection.");
			}
			// No error text is set here, since no connection exists to ask for one.
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", LyPerfLogger.ERROR_STRING);
			}
			return false;
		}
		try {
			// Actually performs the request!
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}
			ResultSet rs = connection.sendQueryRequest(request_text);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}

			// Checks for errors.
			if (rs == null) {
				if (environment.isDebugLevel(6)) {
					environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
				}
				// The error text is read from the connection before it is released, because after
				// release the connection may be handed to another request.
				_response.setError(connection.getError());
				if (connection != null && connection.isReserved()) {
					// Release the Connection
					_provider.releaseConnection(connection);
					connection = null;
				}
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
			Integer size;
			try {
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-decodeValues", null);
				}
				size = decodeCountValues(rs);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", null);
				}
			} catch (Exception e) {
				// Closes the result set and frees the connection before reporting, then ends both
				// open perf spans, decodeValues and getSize, so neither is left unbalanced.
				_response.setError(e.getMessage());
				try {
					rs.close();
				} catch (SQLException sqle) {
					if (environment.isDebugLevel(6)) {
						if (environment.isDebugLevel(5)) {
							environment.writeException(sqle);
						}
					}
				}
				// Release the Connection
				_provider.releaseConnection(connection);
				connection = null;
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", LyPerfLogger.ERROR_STRING);
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}

			try {
				rs.close();
			} catch (SQLException sqle) {
				if (environment.isDebugLevel(6)) {
					if (environment.isDebugLevel(5)) {
						environment.writeException(sqle);
					}
				}
			}
			// Release the Connection
			_provider.releaseConnection(connection);
			connection = null;

			// Sends the result and modify the response status to COMPLETED.
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, size, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", null);
			}

			// Performance
			long after = System.currentTimeMillis();
			// The delay is measured only at debug level 9. The provider must then be a
			// LySqlDataProvider, or the cast throws after the response was already sent.
			if (environment.isDebugLevel(6)) {
				if (environment.isDebugLevel(9)) {
					long delay = after - before;
					environment.logOut("Delay = " + delay);
					if (delay > ((LySqlDataProvider) _provider).getDelay()) {
						environment.logOut("Request delay exceeded = " + request_text);
						Thread.dumpStack();
					}
				}
			}
		} finally {
			// Every path that releases the connection also sets it to null, so this block only
			// reports a connection that is still reserved on an exceptional exit.
			if (connection != null && connection.isReserved()) {
				environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
				if (environment.isDebugLevel(14)) {
					Thread.dumpStack();
				}
			}
		}
		return true;
	}

	/**
	 * Deletes an object in the DBMS.
	 */
	@Override
	public boolean deleteObject(Object object) {
		// Wraps the single object so deletion follows the same path as a batch.
		Vector<Object> objects = new Vector<Object>(1);
		objects.addElement(object);
		return deleteObjects(objects);
	}

	/**
	 * Deletes a set of objects in the current class.
	 */
	@Override
	public boolean deleteObjects(Vector<Object> objects) {
		LyEnvironment environment = getEnvironment();
		// Performance
		long before = System.currentTimeMillis();
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-deleteObjects", "class=" + _class.getName());
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		// Encodes the request within a SQL text command.
		String request_text = encodeDeleteRequest(objects);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// We need a Connection to perform the request.
		LySqlConnection connection = (LySqlConnection) _provider.getConnection();
		if (connection == null) {
			if (environment.isDebugLevel(6)) {
				environment.logOut("No avalaible connection.");
			}
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-deleteObjects", LyPerfLogger.ERROR_STRING);
			}
			return false;
		}

		try {
			// Actually performs the request!
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}
			// The update hook is turned on only when the data source is not in rollback mode; the
			// same rule holds for create and update.
			connection.setHookForUpdate(!_dataSource.isRollBack());
			int nb_lines = connection.sendUpdateRequest(request_text);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}

			// Checks for errors.
			if (nb_lines >= 0) {
				// The size is read before release so the loop below no longer depends on the
				// connection.
				int n = objects.size();
				// Returns the Connection to its pool before notifying.
				_provider.releaseConnection(connection);
				connection = null;
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
				}
				for (int i = 0; i < n; i++) {
					Object object = objects.elementAt(i);
					// Sends the result to the response.
					_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, object, null);
				}
				_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
				}
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-deleteObjects", null);
				}
				long after = System.currentTimeMillis();
				// Performance
				if (environment.isDebugLevel(6)) {
					if (environment.isDebugLevel(9)) {
						long delay = after - before;
						environment.logOut("Delay = " + delay);
						if (delay > ((LySqlDataProvider) _provider).getDelay()) {
							environment.logOut("Request delay exceeded = " + request_text);
							Thread.dumpStack();
						}
					}
				}
				return true;
			} else {
				if (environment.isDebugLevel(6)) {
					environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
				}
				_response.setError(connection.getError());

				if (connection != null && connection.isReserved()) {
					// Release the Connection
					_provider.releaseConnection(connection);
					connection = null;
				}
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-deleteObjects", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
		} finally {
			if (connection != null && connection.isReserved()) {
				environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
				if (environment.isDebugLevel(14)) {
					Thread.dumpStack();
				}
			}
		}
	}

	/**
	 * Creates an object in the DBMS and completes it from the database.
	 */
	@Override
	public boolean createObject(Object object) {
		LyEnvironment environment = getEnvironment();
		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-createObject", "class=" + _class.getName());
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}
		// Encodes the request within a SQL text command.
		String request_text = encodeCreateRequest(object);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// We need a Connection to perform the request.
		LySqlConnection connection = (LySqlConnection) _provider.getConnection();
		if (connection == null) {
			if (environment.isDebugLevel(6)) {
				environment.logOut("No avalaible connection.");
			}
			// Cancels the pending creation.
			((LyRowObject) object).cancel();
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-createObject", LyPerfLogger.ERROR_STRING);
			}
			return false;
		}

		try {
			// Actually performs the request!
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}
			connection.setHookForUpdate(!_dataSource.isRollBack());
			int nb_lines = connection.sendUpdateRequest(request_text);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}

			// Checks for errors.
			if (nb_lines < 0) {
				_response.setError(connection.getError());

				if (connection != null && connection.isReserved()) {
					// Release the Connection
					_provider.releaseConnection(connection);
					connection = null;
				}
				if (environment.isDebugLevel(6)) {
					environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
				}
				// Cancels the pending creation.
				((LyRowObject) object).cancel();
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-createObject", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-decodeValues", null);
			}
			// Gets back the database managed fields in the result.
			completeObject(object, connection);

			// Returns the Connection to its pool before notifying.
			_provider.releaseConnection(connection);
			connection = null;

			// Validates the [new] status of the object.
			((LyRowObject) object).validate(null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", null);
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			// Sends the result through the response.
			_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-createObject", null);
			}
		} finally {
			if (connection != null && connection.isReserved()) {
				environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
				if (environment.isDebugLevel(14)) {
					Thread.dumpStack();
				}
			}
		}
		return true;
	}

	/**
	 * Updates a object in the DBMS.
	 */
	@Override
	public boolean setObject(Object object) {
		LyEnvironment environment = getEnvironment();
		// Performance
		long before = System.currentTimeMillis();
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-setObject", "class=" + _class.getName());
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		// Encodes the request within a SQL text command.
		String request_text = encodeSetRequest(object);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		if (request_text != null) {
			// We need a Connection to perform the request.
			LySqlConnection connection = (LySqlConnection) _provider.getConnection();
			if (connection == null) {
				if (environment.isDebugLevel(6)) {
					environment.logOut("No avalaible connection.");
				}
				// Cancels the pending changes.
				((LyRowObject) object).cancel();
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-setObject", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
			try {
				// Actually performs the request!
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
				}
				connection.setHookForUpdate(!_dataSource.isRollBack());
				int nb_lines = connection.sendUpdateRequest(request_text);
				// With the default minimum of 0, any non-negative count succeeds; a subclass
				// returning 1 makes an update that touched no row fail and cancel the changes.
				int nb_lines_min = getUpdateMinimumLines(object);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
				}
				// Checks for errors.
				if (nb_lines >= nb_lines_min) {
					// Returns the Connection to its pool before notifying.
					_provider.releaseConnection(connection);
					connection = null;

					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-decodeValues", null);
					}
					// validates the [new] status of the object
					LyValueSet oldValues = ((LyRowObject) object).validate(null);
					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", null);
						environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
					}
					// Sends the result to the response.
					_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, oldValues);
					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
					}
				} else {
					_response.setError(connection.getError());

					if (connection != null && connection.isReserved()) {
						// Release the Connection
						_provider.releaseConnection(connection);
						connection = null;
					}

					if (environment.isDebugLevel(6)) {
						environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
					}
					// Cancels the pending changes.
					((LyRowObject) object).cancel();
					_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-setObject", LyPerfLogger.ERROR_STRING);
					}
					return false;
				}
			} finally {
				if (connection != null && connection.isReserved()) {
					environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
					if (environment.isDebugLevel(14)) {
						Thread.dumpStack();
					}
				}
			}
		} else {
			_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
		}
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-setObject", null);
		}
		long after = System.currentTimeMillis();
		// Performance
		if (environment.isDebugLevel(6)) {
			if (environment.isDebugLevel(9)) {
				long delay = after - before;
				environment.logOut("Delay = " + delay);
				if (delay > ((LySqlDataProvider) _provider).getDelay()) {
					// On the no-op path request_text is null, so this line prints "null".
					environment.logOut("Request delay exceeded = " + request_text);
					Thread.dumpStack();
				}
			}
		}
		return true;
	}

	/**
	 * Returns the minimum number of updated rows after an update command. Can
	 * be redefined in subclasses for specific behavior.
	 */
	protected int getUpdateMinimumLines(Object object) {
		return 0;
	}

	/**
	 * Updates an object collection in the DBMS; not supported.
	 */
	@Override
	public boolean setObjects(Vector<Object> objects) {
		LyEnvironment environment = getEnvironment();
		throw new LyUnsupportedOperationException("BF AppEngine : "
				+ environment.getMessage("LY_ER_UNSUPPORTED_OPERATION", "LySqlRequestEncoder", "setObjects"));
	}

	/**
	 * Return the corresponding table name of a peer field.
	 * 
	 * @param field
	 *            the peer field to check.
	 * @return the corresponding table name
	 */
	protected String getTableName(LyField field) {
		// Only the join peer classes are searched; without a join no table is known.
		if (_joinPeerClasses == null) {
			return null;
		}
		Iterator<LyClass> it = _joinPeerClasses.iterator();
		LyClass peerClass;
		Vector<LyField> fields;
		while (it.hasNext()) {
			peerClass = it.next();
			// The fields are copied into a Vector for the membership test, so matching uses
			// LyField equality. The first peer class that holds the field decides the table.
			fields = new Vector<LyField>(peerClass.getFields());
			if (fields.contains(field)) {
				// Delegates to the class overload for the actual name.
				return getTableName(peerClass);
			}
		}
		return null;
	}

	/**
	 * Return the corresponding alias name of a field.
	 * 
	 * @param tableName
	 *            the name of the corresponding table
	 * @param field
	 *            the field
	 * @return the corresponding alias name, or null if none
	 */
	protected String getAlias(String tableName, LyField field) {
		// No alias in this encoder; subclasses override to qualify columns.
		return null;
	}
}
