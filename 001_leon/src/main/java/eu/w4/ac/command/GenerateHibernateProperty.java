/*
 * Collects the choices of a database-generation form, connects to the single configured SQL
 * location through a JDBC driver loaded from the application's library jars, creates the database
 * if it is absent, then generates bindings and tables and commits or rolls back. executeAction
 * opens the form and listens to the SQL location workspace. userInputDemand handles validation and
 * calls createDataBase, generateBindingAndTables and endGeneration in that order. When the
 * database already exists, createDataBase asks the user and returns null, handing the open
 * connection to questionAnswer through the question's client data; questionAnswer then resumes the
 * same two final steps. _location, _baseType and the binding flags set during validation are read
 * by every later step.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.tools.dbbuilder.LyBindingFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.misc.LyEnvironment;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * This class handle parameter choice and then runs configurable command
 * executor.
 */
public class GenerateHibernateProperty extends GenerateHqlCommandProp implements LyQuestionAnswerInterface,
		LyWorkSpaceListener {

	protected boolean _generateBinding = true; // true for binding generation
	protected LyRelation _locationsRelation;
	protected LyClassWorkSpace _sqlLocations;
	/**
	 * Output directory read from the "_directory" form parameter at validation and passed to
	 * createBuilder when no builder exists yet.
	 */
	String _directory;
	/**
	 * Database type chosen in the "_database" field; it goes to the builder, to the binding
	 * factory and, through the question client data, to questionAnswer.
	 */
	String _baseType;

	/**
	 * The only SQL location, set at each validation; it stays null unless exactly one location
	 * object exists.
	 */
	Location_sql_cls _location;

	/** true : existing binding files are overridden */
	protected boolean _overrideExistingBindings;
	/**
	 * When non-null, this login and _adminUserPassword replace the location's own user and
	 * password for the connection.
	 */
	String _adminUserLogin;
	String _adminUserPassword;
	/**
	 * Recreated on each call to generateBindingAndTables so that it picks up the current override
	 * flag.
	 */
	LyBindingFactory _bindingFactory;
	LyObjectId[] _classesToBind;

	/**
	 * Detaches this listener from the location workspace and drops it before the inherited cleanup
	 * runs, so a second call does nothing here.
	 */
	public void free() {
		if (_sqlLocations != null) {
			_sqlLocations.free(this);
			_sqlLocations = null;
		}
		super.free();
	}

	@Override
	public boolean startAction(LyAreaController parent, LyAction action) {
		return super.startAction(parent, action);
	}

	/**
	 * @see eu.w4.ac.command.Command#executeAction(leon.app.LySession,
	 *      leon.control.LyController, leon.info.LyAction,
	 *      leon.info.LyClassInfo, leon.data.LyObjectList, boolean)
	 */
	@Override
	public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo,
			LyObjectList objects, boolean show) {
		_session = session;
		// Workspace of all SQL locations; this object listens to it so objectAdded and
		// objectRemoved can keep _locationsRelation in step (this dialog shows no location
		// relation: it stays null and they leave it).
		_sqlLocations = new LyClassWorkSpace(session, session.getApplication().getClassInfo("location_sql_cls"), null,
				true);
		_sqlLocations.addListener(this);

		// The form is built by the inherited initDirectory, which fills the "_database" choices
		// when the current application has a directory.
		LyUserInputController controller = initDirectory(session, order, action);
		controller.showView();
		return true;
	}

	/**
	 * Looks for a library whose jars contain the given driver class and
	 * returns a class loader on those jars, or null if none is found.
	 */
	protected ClassLoader setDriver(LyApplication application, String driverName) {
		// Returns a loader for the first library whose jars resolve driverName. A library
		// directory that cannot be listed is skipped.
		ClassLoader jarClassLoader = null;
		LyClassInfo libClassInfo = application.getClassInfo("library_cls");
		LyClassWorkSpace ws = new LyClassWorkSpace(_session, libClassInfo, true);
		for (int j = 0; j < ws.getSize(); j++) {
			Library_cls lib = (Library_cls) ws.getObject(j);
			File addonsDir = new File(lib.getLibraryDirectoryPath());
			File[] jars = addonsDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".jar");
				}
			});

			List<URL> urls = new LinkedList<URL>();
			if (jars == null) {
				continue;
			}
			for (int i = 0; i < jars.length; i++) {
				try {
					URL url = jars[i].toURL();
					urls.add(url);
				} catch (MalformedURLException e) {
				}
			}
			// A loader is built for each library, even when its url list is empty; in that case
			// loadClass fails and the next library is tried.
			jarClassLoader = new URLClassLoader(urls.toArray(new URL[urls.size()]));
			try {
				jarClassLoader.loadClass(driverName);
				// The matching loader is returned open, because createDataBase still instantiates
				// the driver through it.
				return jarClassLoader;
			} catch (ClassNotFoundException e) {
				// Loaders that do not resolve the driver are closed before the next library is
				// tried; a failure to close is ignored.
				try {
					((URLClassLoader) jarClassLoader).close();
				} catch (IOException e2) {
				}
			}
		}
		return null;
	}

	/**
	 * Connects with a URL that has no database name and creates baseName on that server. It
	 * returns an open connection with autocommit off and its catalog set to baseName. It returns
	 * null after any error, and also when it asks the user whether an existing database should be
	 * overridden.
	 */
	protected Connection createDataBase(String url, String user, String pass, String baseName, LyController parent,
			String driverName) {
		// test that the driver class is an existing class
		LyApplication application = parent.getApplication();
		// The driver is resolved only from the library jars, so a driver absent from every library
		// gives ERR_NO_DRIVER without any connection attempt.
		ClassLoader cl = setDriver(application, driverName);
		if (cl == null) {
			String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER", driverName);
			_session.getController(0).showError(msg);
			return null;
		}

		Connection connection = null;
		try {
			Properties info = new Properties();
			if (user != null) {
				info.put("user", user);
			}
			if (pass != null) {
				info.put("password", pass);
			}
			// The driver is instantiated through the library loader and called directly, so its
			// class need not be visible to the application class loader.
			Driver driver = (Driver) Class.forName(driverName, true, cl).newInstance();
			connection = driver.connect(url, info);
			// Driver.connect returns null, not an exception, when the driver does not accept the
			// URL.
			if (connection == null) {
				String msg = _session.getEnvironment().getMessage("ERR_CONNECTION_FAILED", "can't connect to " + baseName);
				_session.getController(0).showError(msg);
				return null;
			}
			// The flush for the database is made through commit on the
			// connection
			connection.setAutoCommit(false);

			// In the shown caller, baseName and the location's database name are the same value,
			// so this checks the database that is about to be created.
			boolean exists = _builder.isCatalogDefined(connection.getMetaData(), _location
					.getLocation_sql_dbname());
			if (exists) {
				LyEnvironment environment = parent.getEnvironment();
				String message = environment.getMessage("MSG_DATABASE_EXISTS", baseName);
				// The order here must match what questionAnswer reads: controller, then
				// connection, then base type. The connection stays open and passes to
				// questionAnswer, which closes it.
				Vector<Object> clientData = new Vector<Object>();
				clientData.add(parent);
				url = url.substring(0, url.lastIndexOf("/"));
				url = url + "/" + baseName;
				connection.setCatalog(baseName);
				clientData.add(connection);
				clientData.add(_baseType);
				// The question is attached to the component two parents above the form controller;
				// the answer arrives asynchronously in questionAnswer.
				_session.getViewManager().askQuestion(parent.getParent().getParent().getComponent(), message, this,
						clientData);
				return null;
			}

			// A non-null result means creation failed: the work is rolled back and the connection
			// closed before returning null.
			String result = _builder.buildDatabase(connection, baseName);
			if (result != null) {
				_session.getController(0).showError("Error during " + "base "
						+ "creation query execution");
				connection.rollback();
				closeConnection(connection);
				return null;
			}
			url = url.substring(0, url.lastIndexOf("/"));
			url = url + "/" + baseName;
			// Later table creation uses this connection, so switching to the new catalog makes the
			// tables land in the new database.
			connection.setCatalog(baseName);
		} catch (InstantiationException e) {
			String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER_EX_JAVA", driverName, e.getMessage());
			_session.getController(0).showError(msg);
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER_EX_JAVA", driverName, e.getMessage());
			_session.getController(0).showError(msg);
			e.printStackTrace();
			return null;
		} catch (ClassNotFoundException e) {
			String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER_EX_JAVA", driverName, e.getMessage());
			_session.getController(0).showError(msg);
			e.printStackTrace();
			return null;
		} catch (SQLException e) {
			if (connection != null) {
				closeConnection(connection);
			}
			String msg = _session.getEnvironment().getMessage("ERR_CONNECTION_FAILED", e.getMessage());
			_session.getController(0).showError(msg);
			e.printStackTrace();
			return null;
		}
		return connection;
	}

	/**
	 * Errors on close are shown to the user and printed, never rethrown, so callers can close the
	 * connection as their final step.
	 */
	public void closeConnection(Connection connection) {
		try {
			connection.close();
		} catch (SQLException e) {
			_session.getController(0).showError(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Only a validate demand triggers generation; every demand, including a validation that ran
	 * the generation, ends with the inherited handler.
	 */
	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand == null) {
			return;
		}
		_session = controller.getSession();
		LyViewManager vm = _session.getViewManager();
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			vm.setWaiting(true);

			LyParameterValues param = demand.getParameterValues();
			_directory = param.getParameter("_directory");
			_baseType = param.getParameter("_database");
			String generateBindingChoice = param.getParameter("_generateBindings");
			// A missing or "No" choice turns both flags off; an unknown value leaves the flags
			// from the previous validation in place.
			if (generateBindingChoice == null || generateBindingChoice.equals("_generateBindingsNo")) {
				_generateBinding = false;
				_overrideExistingBindings = false;
			} else if (generateBindingChoice.equals("_generateBindingsYes")) {
				_generateBinding = true;
				_overrideExistingBindings = false;
			} else if (generateBindingChoice.equals("_generateBindingsOverride")) {
				_generateBinding = true;
				_overrideExistingBindings = true;
			}

			String generateDBSetOrOverride = param.getParameter("_generateDBSetOrOverride");
			if (generateDBSetOrOverride == null || generateDBSetOrOverride.equals("_generateDBSet")) {
				// TODO nothing for now
			} else if (generateDBSetOrOverride.equals("_generateDBOverride")) {
				// TODO nothing for now
			}

			// get chosen location
			_adminUserLogin = param.getParameter("_adminUserLogin");
			_adminUserPassword = param.getParameter("_adminUserPassword");
			LyClassInfo locationCls = _session.getApplication().getClassInfo("location_sql_cls");
			LyFilter filter = null; // no filter, all object to be
			// found
			LyClassWorkSpace workspace = new LyClassWorkSpace(_session, locationCls, filter, false);
			// A location is only taken when exactly one SQL location exists. Otherwise _location
			// stays null, not the location of an earlier validation.
			_location = null;
			// Example: with two SQL locations the size is 2, _location stays null and
			// ERR_SELECT_LOCATION is shown.
			if (workspace != null && workspace.getSize() == 1) {
				_location = (Location_sql_cls) workspace.getObject(0);
			}

			if (_location == null) {
				SessionBehavior.showError("ERR_SELECT_LOCATION");
				vm.setWaiting(false);
				return;
			}

			// get location protocol
			LyValue dbNameVal = _location.getFieldValue("location_sql_dbname");
			String dataBaseName = (String) dbNameVal.getValue();
			if (dataBaseName == null) {
				SessionBehavior.showError("ERR_LOCATION_NO_DB_NAME");
				vm.setWaiting(false);
				return;
			}

			LyValue baseURLVal = _location.getFieldValue("location_sql_url");
			String baseURL = (String) baseURLVal.getValue();
			LyValue driverNameVal = _location.getFieldValue("location_sql_driver");
			String driverName = driverNameVal.getString();
			if (driverName != null) {
				// Everything up to and including the first LyObjectId.CLASS_SEP is dropped; with
				// no separator indexOf gives -1 and the whole string is kept.
				driverName = driverName.substring(driverName.indexOf(LyObjectId.CLASS_SEP) + 1);
			}

			String baseUser;
			String baseUserPassword;
			// An admin login, when given, replaces the location credentials, and the admin
			// password goes with it even if it is null.
			if (_adminUserLogin == null) {
				LyValue baseUserVal = _location.getFieldValue("location_sql_user");
				baseUser = (String) baseUserVal.getValue();
				LyValue baseUserPasswordVal = _location.getFieldValue("location_sql_password");
				baseUserPassword = (String) baseUserPasswordVal.getValue();
			} else {
				baseUser = _adminUserLogin;
				baseUserPassword = _adminUserPassword;
			}

			// A null password becomes empty, so createDataBase still sends a "password" property
			// to the driver.
			if (baseUserPassword == null) {
				baseUserPassword = "";
			}
			// JDBC URL do not handle this data base name
			String tmpUrl = baseURL.replaceAll("/".concat(dataBaseName), "/");

			// An existing builder is reused, so a second validation keeps the directory and type
			// of the first.
			if (_builder == null) {
				createBuilder(_session, _directory, _baseType);
			}

			// database
			Connection connection = createDataBase(tmpUrl, baseUser, baseUserPassword, dataBaseName, controller,
					driverName);
			// The waiting state must be cleared here, because the early return skips the clearing
			// further down.
			if (connection == null) {
				// either an error occurred or the user is asked whether the
				// existing database is to be overridden
				super.userInputDemand(controller, demand);

				vm.setWaiting(false);
				return;
			}

			// Runs only when the database was newly created; the existing-database path reaches
			// the same steps through questionAnswer.
			boolean generationOk = generateBindingAndTables(controller, connection, _baseType);
			vm.setWaiting(false);
			endGeneration(connection, generationOk, controller);
		}
		super.userInputDemand(controller, demand);
	}

	/**
	 * Always closes the connection. A failed commit shows an error instead of the success message.
	 */
	private void endGeneration(Connection connection, boolean generationOk, LyController controller) {

		if (generationOk) {
			try {
				// Autocommit is off, so nothing from the generation is persisted until this
				// commit; the success message follows only a successful commit.
				connection.commit();
				showDbGeneratedMessage(controller);
			} catch (SQLException e) {
				_session.getController(0).showError(e.getMessage());
				e.printStackTrace();
			}
		} else {
			// no flush
			try {
				// A rollback failure is only printed, so the connection is still closed below.
				connection.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		closeConnection(connection);
	}

	/**
	 * Generates bindings when requested, then tables on the given connection. It returns false
	 * after showing an error for whichever step failed, and leaves the commit or rollback to
	 * endGeneration.
	 */
	protected boolean generateBindingAndTables(LyController controller, Connection connection, String baseType) {

		if (connection == null)
			return false;
		boolean generationOk = false;

		// binding table
		_bindingFactory = new LyBindingFactory(_session.getApplication(), 50, baseType,
				_overrideExistingBindings);
		_classesToBind = null;
		if (_generateBinding) {
			LyClassWorkSpace applicationClasses = new LyClassWorkSpace(_session,
					controller.getClassInfo("classinfo_cls"), false);
			// When binding generation is requested but the application has no classes,
			// generationOk stays false and the binding error is reported.
			if (applicationClasses != null && applicationClasses.getSize() > 0) {
				_classesToBind = applicationClasses.toObjectIds();
				generationOk = _bindingFactory.generateBinding(_location, _classesToBind);
			}
		} else {
			generationOk = true;
		}

		if (!generationOk) {
			String message = controller.getEnvironment().getMessage("ERR_BINDING_GENERATION");
			SessionBehavior.showError(message); 
			return false;
		}

		// tables
		String result = _builder.buildDatabaseTables(connection, _location.getInfo_id());
		if (result != null) {
			_session.getController(0).showError(result);
		}

		if (result != null) {
			String message = controller.getEnvironment().getMessage("ERR_DB_TABLE_GENERATION");
			SessionBehavior.showError(message); 
			return false;
		}
		return true;
	}

	/**
	 * Shows a warning naming the database and the files the builder produced.
	 */
	protected void showDbGeneratedMessage(LyController controller) {

		String[] message = new String[2];

		LyValue dbNameVal = _location.getFieldValue("location_sql_dbname");
		String dataBaseName = (String) dbNameVal.getValue();

		String[] fileNames = _builder.getGeneratedFileNames();
		// Assumes at least one generated file name; example: ["a", "b"] gives "a and b", while
		// ["a", null] gives "a".
		StringBuilder fileNamesStr = new StringBuilder(fileNames[0]);
		if (fileNames.length > 1 && fileNames[1] != null) {
			fileNamesStr.append(" and ".concat(fileNames[1]));
		}

		message[0] = dataBaseName;
		message[1] = fileNamesStr.toString();

		String msg = controller.getEnvironment().getMessage("DATA_BASE_GENERATED", message);
		_session.getViewManager().showWarning(_session.getController(0).getComponent(), msg);
	}

	/**
	 * @see leon.view.setinterface.LyQuestionAnswerInterface#questionAnswer(boolean,
	 *      java.lang.Object)
	 */
	public void questionAnswer(boolean result, Object clientData) {
		if (clientData != null && clientData instanceof Vector<?>) {
			@SuppressWarnings("unchecked")
			Vector<Object> data = (Vector<Object>) clientData;
			// Only the three-element vector built in createDataBase is handled; any other client
			// data is ignored and no connection is closed.
			if (data.size() == 3) {
				LyController controller = (LyController) data.get(0);
				Connection connection = (Connection) data.get(1);
				String baseType = (String) data.get(2);

				// Declining closes the connection, and nothing is generated or rolled back.
				if (result == false) { // non overriding database
					closeConnection(connection);
					return;
				}

				// The connection already has its catalog set to the existing database, so bindings
				// and tables are generated into it before commit or rollback.
				boolean generationOk = generateBindingAndTables(controller, connection, baseType);
				endGeneration(connection, generationOk, controller);

			}
		}
	}

	/**
	 * @see leon.data.LyWorkSpaceListener#objectAdded(leon.data.LyWorkSpaceEvent)
	 */
	public boolean objectAdded(LyWorkSpaceEvent event) {
		LyObject object = event.getObject();
		// Scans the workspace for the added object and inserts its link one position after the
		// object's index, then selects it. This is done only while the relation exists and has
		// more links than that index.
		for (int i = 0; i < _sqlLocations.getSize(); i++) {
			LyObject location = _sqlLocations.getObject(i);
			if (object.equals(location)) {
				LyLink link = new LyLink(((Location_sql_cls) object).getInfo_id(), object.getName());
				if (_locationsRelation != null && i < _locationsRelation.getLinkCount()) {
					_locationsRelation.insertLink(link, i + 1);
					_locationsRelation.selectLink(i + 1, true);
				}
			}
		}
		return true;
	}

	/**
	 * @see leon.data.LyWorkSpaceListener#objectChanged(leon.data.LyWorkSpaceEvent)
	 */
	public boolean objectChanged(LyWorkSpaceEvent event) {
		return false;
	}

	/**
	 * Remove the location link in the relation when a location is removed
	 * 
	 * @see leon.data.LyWorkSpaceListener#objectRemoved(leon.data.LyWorkSpaceEvent)
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		LyObject object = event.getObject();
		// Every link whose id equals the removed object's id is taken out; with no relation the
		// loop does not run.
		for (int i = 0; _locationsRelation != null && i < _locationsRelation.getLinkCount(); i++) {
			LyLink link = _locationsRelation.getLink(i);
			if (link.getId().equals(object.getId())) {
				_locationsRelation.removeLink(link);
			}
		}
		return true;
	}

}
