/*
 * Lets the user pick an SQL location in a form and, on validation, generates Hibernate POJOs for
 * it. When no Hibernate generation location with the entered id exists yet, it first creates one
 * under the current project, with seven connection data entries. executeAction fills the
 * "_locations_sql" choice list from a workspace of SQL locations that this object listens to, so
 * objectAdded and objectRemoved keep the list in step, and free unregisters the listener. A second
 * path, createDataBase, opens a JDBC connection with a driver found in a library's jars and builds
 * the database. When the catalog already exists, the open connection is carried through a yes/no
 * question to questionAnswer, which either builds bindings and tables and ends the transaction
 * through endGeneration, or closes the connection. The _location chosen at validation is shared
 * state that the later steps read.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.tools.dbbuilder.LyBindingFactory;
import eu.w4.ac.tools.genHibernate.LyGenerator;
import eu.w4.ac.util.StudioUtils;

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
import leon.control.LySetController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 *	GENERATE POJOS FOR HIBERNATE FROM A SQL LOCATION
 */
public class GenerateHibFromDataBaseCommand extends GenerateHqlCommand implements
		LyQuestionAnswerInterface, LyWorkSpaceListener {

	/**
	 * Starts true; executeAction turns it off whenever at least one SQL location exists, and
	 * generateBindingAndTables then skips binding generation and counts that step as succeeded.
	 */
	protected boolean _generateBinding = true;

	/**
	 * Choice list of the form field "_locations_sql"; index 0 holds the LY_NO_CHOICE link, so
	 * location i of _sqlLocations sits at link i + 1.
	 */
	protected LyRelation _locationsRelation;

	/**
	 * All SQL locations, loaded in executeAction with this object registered as listener; free
	 * must run to unregister it.
	 */
	protected LyClassWorkSpace _sqlLocations;

	/**
	 * Third element of the question's client data, handed by questionAnswer to
	 * generateBindingAndTables as the binding factory's base type.
	 */
	String _baseType;

	/**
	 * The SQL location chosen at validation; createDataBase, generateBindingAndTables and
	 * showDbGeneratedMessage read it, so validation must have found a location before they run.
	 */
	Location_sql_cls _location;

	/**
	 * Passed to each new LyBindingFactory built in generateBindingAndTables.
	 */
	protected boolean _overrideExistingBindings;

	/**
	 * when set, replaces the user and password of the location
	 */
	String _adminUserLogin;

	/**
	 * Read only when _adminUserLogin is set; otherwise the location's own password is used.
	 */
	String _adminUserPassword;

	/**
	 * Rebuilt at each generateBindingAndTables call.
	 */
	LyBindingFactory _bindingFactory;

	/**
	 * Ids of all application classes bound in the last generateBindingAndTables, or null when
	 * binding was skipped or no classes exist.
	 */
	LyObjectId[] _classesToBind;

	/**
	 * The null check means a second call skips the workspace and goes straight to the parent's
	 * release.
	 */
	public void free()
	{
		if ( _sqlLocations != null )
		{
			_sqlLocations.free(this);
			_sqlLocations = null;
		}
		super.free();
	}

	/**
	 * Re-reads the "_locations_sql" relation from the area's view, so later updates from the
	 * workspace listener reach the field now shown.
	 */
	public boolean startAction( LyAreaController areaController, LyAction action )
	{
		LyView view = areaController.getViewController().getView();
		LyFormField formField = (LyFormField)view.getComponent("_locations_sql");
		_locationsRelation = (LyRelation)formField.getFieldItem();

	 	return super.startAction(areaController, action);
	}

	/**
	 * Registers as listener on a fresh workspace of all SQL locations, then fills the choice list
	 * with a "no choice" entry followed by one link per location, keyed by info_id and labelled by
	 * name. It always returns true.
	 */
	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show){
		
		_session = session;	

		_sqlLocations = new LyClassWorkSpace(session,
				session.getApplication().getClassInfo("location_sql_cls") , null,
				true);
		_sqlLocations.addListener(this);

		LyUserInputController controller = initDirectory( session, order, action );

		LyView view = controller.getViewController().getView();
		LyFormField formField = (LyFormField)view.getComponent("_locations_sql");
		_locationsRelation = (LyRelation)formField.getFieldItem();
		
		// Placeholder at index 0; every location link is therefore shifted by one, which
		// objectAdded relies on when inserting.
		_locationsRelation.addLink(new LyLink("LY_NO_CHOICE", null));
		if ( (_sqlLocations != null) && (_sqlLocations.getSize() > 0) )
		{
			_generateBinding = false;
			for(int i = 0; i < _sqlLocations.getSize(); i++)
			{
				Location_sql_cls location = (Location_sql_cls)_sqlLocations.getObject(i);
				_locationsRelation.addLink(new LyLink(location.getInfo_id(), location.getName()));
			}
		}
		
		controller.showView();
		
		return true;
	}

	/**
	 * Returns the first class loader, built over one library's jar files, that can load
	 * driverName, or null if none can. A library directory that is missing or unreadable is
	 * skipped.
	 */
	protected ClassLoader setDriver(LyApplication application, String driverName){

		ClassLoader jarClassLoader = null;

		LyClassInfo libClassInfo = application.getClassInfo("library_cls");

		LyClassWorkSpace ws = new LyClassWorkSpace(this._session,libClassInfo , true);
		for(int j=0; j<ws.getSize(); j++){

			// Add jar dynamically
			Library_cls lib = (Library_cls)ws.getObject(j) ;
			File addonsDir = new File( lib.getLibraryDirectoryPath());
			// listFiles returns null when the directory is missing or unreadable; the null check
			// below skips that library.
			File[] jars = addonsDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".jar");
				}
			});
			List<URL> urls = new LinkedList<URL>();

			if(jars == null)
				continue;

			for (int i = 0; i < jars.length; i++) {
				URL url;
				try {

					// A jar whose URL cannot be formed is dropped without a message.
					url = jars[i].toURL();
					urls.add(url);
				}
				catch (MalformedURLException e1) {
				}
			}
			// A URLClassLoader built from just an array has the system class loader as parent, so
			// a driver already on the application class path is found through the first library
			// with a readable directory.
			jarClassLoader = new URLClassLoader(urls.toArray(new URL[urls.size()]));

			try {
				jarClassLoader.loadClass(driverName);
				return jarClassLoader;
			} catch (ClassNotFoundException e) {
				// driver not in this library, try the next one
				try {
					((URLClassLoader)jarClassLoader).close();
				} catch (IOException e2) {
				}
			}
		}
		return null;
	}

	/**
	 * @return la connexion à la base créée, ou null ;
	 * si le catalogue baseName existe déjà, la connexion est
	 * <BR>transmise à questionAnswer qui poursuit la génération
	 * selon la réponse de l'utilisateur
	 */
	protected Connection createDataBase( String url, String user, String pass, String baseName, LyController parent, String driverName )
	{
		LyApplication application = parent.getApplication();
		// Without a loader that knows the driver, the error is shown and no connection is opened.
		ClassLoader cl = setDriver(application, driverName);

		if(cl == null) {
			String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER", driverName);
			_session.getController(0).showError(msg);
			return null;		
		}
		Connection connection = null;
		try
		{
			Properties info = new Properties();
			if ( user != null )
			{
				info.put( "user", user );
			}
			if ( pass != null )
			{
				info.put( "password", pass );
			}
			// The driver is instantiated through the library loader and connect is called on it
			// directly, so the driver need not be registered anywhere.
			Driver driver = (Driver) Class.forName(driverName, true, cl).newInstance();
			connection = driver.connect(url, info);
			// With auto-commit off, the database build and the later table build are committed or
			// rolled back together by endGeneration.
			connection.setAutoCommit(false);
			
			// The check uses the database name of the selected _location.
			boolean exists = _builder.isCatalogDefined(connection.getMetaData(), _location.getLocation_sql_dbname());
			if ( exists )
			{
				LyEnvironment environment = parent.getEnvironment();
				String message = environment.getMessage("MSG_DATABASE_EXISTS", baseName);
				// Order must match questionAnswer: controller, connection, base type. The
				// connection stays open here; questionAnswer closes it.
				Vector<Object> clientData = new Vector<Object>();
				clientData.add( parent );
				url = url.substring( 0, url.lastIndexOf("/") );
				url += "/" + baseName;
				connection.setCatalog(baseName);
				clientData.add( connection );
				clientData.add( _baseType );
				// The question is answered later: this method returns null, and questionAnswer
				// receives clientData together with the user's choice.
				_session.getViewManager().askQuestion( parent.getParent()
						.getParent().getComponent(), message, this, clientData );
				return null;
			}
			// buildDatabase returns null on success and a message otherwise.
			String result = _builder.buildDatabase(connection, baseName);
			if ( result != null )
			{
				_session.getController(0).showError("Error during base creation query execution");
				
				connection.rollback();
				closeConnection(connection);
				return null;
			}

			//now set current base as default base
			url = url.substring( 0, url.lastIndexOf("/") );
			url += "/" + baseName;
			// Statements run later on the returned connection target the new catalog.
			connection.setCatalog(baseName);

			return connection;
		}
		catch (InstantiationException e) {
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
			// A failure inside connect leaves connection null, so there is nothing to close.
			if ( connection != null )
			{
				closeConnection(connection);
			}
			String msg = _session.getEnvironment().getMessage("ERR_CONNECTION_FAILED", e.getMessage());
			_session.getController(0).showError(msg);

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A close failure is shown on the session's first controller and printed, not rethrown.
	 */
	public void closeConnection( Connection connection )
	{
		try {
			connection.close();
		} catch (SQLException e) {
			_session.getController(0).showError(e.getMessage());

			e.printStackTrace();
		}
	}


	/**
	 * Only the form's validate demand is handled here; every non-null demand is then passed on to
	 * the parent. On validate it resolves the chosen location, derives connection settings,
	 * ensures a Hibernate generation location exists and runs the generator.
	 */
	public void userInputDemand( LyController controller, LyDemand demand )
	{
		if ( demand == null )
		{
			return;
		}

		_session = controller.getSession();

		LyViewManager vm = _session.getViewManager();

		if ( demand.getSource().equals(LyFormController.DEMAND_VALIDATE) )
		{
			// Each early return below resets the waiting state, so the view is not left blocked.
			vm.setWaiting(true);

			LyParameterValues param = demand.getParameterValues();
			String locationId = param.getParameter("_locations_sql");

			_location = null;
			LyClassInfo locationCls = _session.getApplication().getClassInfo("location_sql_cls");
			LyFieldInfo idField = locationCls.getFieldInfo("info_id");
			LyFilter filter = new LyFilter();
			LyFilterExpression exp =  new LyFilterExpression(idField, locationId);
			filter.addElement(exp );
			LyClassWorkSpace workspace = new LyClassWorkSpace( _session,locationCls  , filter , false);
			// Exactly one location must match the chosen info_id; LY_NO_CHOICE or an unknown id
			// leaves _location null and shows ERR_SELECT_LOCATION.
			if(workspace != null && workspace.getSize() == 1)
			{
				_location = (Location_sql_cls)workspace.getObject(0);
			}
			if ( _location == null )
			{
				SessionBehavior.showError("ERR_SELECT_LOCATION");
				vm.setWaiting(false);
				return;
			}

			LyValue dbNameVal = _location.getFieldValue("location_sql_dbname");
			String dataBaseName = (String)dbNameVal.getValue();
			if ( dataBaseName == null )
			{
				// a location made by New : SQL location has no database name: the one its JDBC URL names
				dataBaseName = GenerateSqlDataBaseCommand.getDataBaseOfUrl(StudioUtils.getAppEnv(
					SessionBehavior.getCurrentApplication().getLogicalObject(), (String)_location.getFieldValue("location_sql_url").getValue()));
			}
			if ( dataBaseName == null )
			{
				SessionBehavior.showError("ERR_LOCATION_NO_DB_NAME");
				vm.setWaiting(false);
				return;
			}


			LyValue baseURLVal = _location.getFieldValue("location_sql_url");
			String baseURL = (String)baseURLVal.getValue();

			LyValue driverNameVal = _location.getFieldValue("location_sql_driver");
			String driverName = driverNameVal.getString();
			// The stored driver value is an object id; only the part after the first
			// LyObjectId.CLASS_SEP is kept. With no separator, indexOf gives -1 and the whole
			// string stays.
			if(driverName != null)
				driverName = driverName.substring( driverName.indexOf(LyObjectId.CLASS_SEP) + 1 );

			String baseUser;
			String baseUserPassword;
			// Admin credentials, when set, replace the location's user and password.
			if(_adminUserLogin == null){
				LyValue baseUserVal = _location.getFieldValue("location_sql_user");
				baseUser = (String)baseUserVal.getValue();
				LyValue baseUserPasswordVal = _location.getFieldValue("location_sql_password");
				baseUserPassword = (String)baseUserPasswordVal.getValue();
			} else {
				baseUser = _adminUserLogin;
				baseUserPassword = _adminUserPassword;
			}

			// A null password is stored as an empty string in DB_PASSWORD.
			if(baseUserPassword == null)
				baseUserPassword = "";

			String location_hib_id = param.getParameter("location_gen_hibname");

			LyClassInfo locationHibClassInfoGen = _session.getApplication().getClassInfo("location_gen_cls");

			LyObjectId objectHibId = new LyObjectId(locationHibClassInfoGen, location_hib_id);
			// A generation location already stored under this id is reused as it is; its data
			// entries are not rewritten.
			LyObject objectHib = objectHibId.getLogicalObject();

			LyObject application = SessionBehavior.getCurrentApplication().getLogicalObject();
			String dialect = getDialect(StudioUtils.getAppEnv(application, driverName) + " " + StudioUtils.getAppEnv(application, baseURL));
			if (objectHib == null)
			{
				objectHib = locationHibClassInfoGen.createInstance();
				objectHib.setValue("info_id",location_hib_id);
				// A new location is marked persistent and served by the Hibernate data provider
				// class.
				objectHib.setValue("location_gen_java", "leon.peer.hibernate.LyHibDataProvider");
				objectHib.setValue("location_gen_persistent","1");

				LySimpleObjectList dataList = new LySimpleObjectList();

				// Data ids are the location id plus a digit: for "hib" they are "hib1" to "hib7".
				// The dialect is the one of the database the SQL location's driver and URL name (their values in the
				// application's environment for a location made by New : SQL location: $<ID>_DB_DRIVER, $<ID>_DB_URL).
				LyObject data = createData(location_hib_id+"1","DB_DIALECT",dialect);
				dataList.addObject(data);
				data = createData(location_hib_id+"2","DB_DRIVER", driverName);
				dataList.addObject(data);
				data = createData(location_hib_id+"3","DB_FACTORY_CLASS","org.hibernate.transaction.JDBCTransactionFactory");
				dataList.addObject(data);
				data = createData(location_hib_id+"4","DB_NAME",dataBaseName );
				dataList.addObject(data);
				data = createData(location_hib_id+"5","DB_PASSWORD",baseUserPassword);
				dataList.addObject(data);
				data = createData(location_hib_id+"6","DB_URL",baseURL);
				dataList.addObject(data);
				data = createData(location_hib_id+"7","DB_USER",baseUser);
				dataList.addObject(data);
				objectHib.setValue("location_gen_datas",dataList  );

				// The session must hold a $PROJECT object id; the new location is created under
				// that project and added to its project_location relation, then the project is
				// saved.
				LyObjectId projectId = (LyObjectId)controller.getSession().getValue("$PROJECT");
				LyObject project = projectId.getLogicalObject();
				objectHib.setValue("info_parent",project);

				// creation location HIBERNATE
				objectHib.create();
				((Project_cls)project).addToRelation("project_location", new LySimpleObjectList(objectHib));
				project.set();

			}
			
			// The generator runs whether the location was just created or already existed, with
			// the dialect computed above; its failures are only logged, so the user sees no error.
			LyGenerator generator = new LyGenerator();
			try
			{
				generator.runGenerator(_session, location_hib_id, _location.getInfo_id(), dialect);
			} catch ( Exception ex )
			{
				_session.getEnvironment()
						.logError("Error occured when generating Hibernate Pojos\n"+ex);
			}


			vm.setWaiting(false);
		}

		super.userInputDemand( controller, demand );
	}//fin userinputDemand

	
	/**
	 * The Hibernate dialect of the database a JDBC driver and URL name (MySQL's when none is
	 * known).
	 */
	protected static String getDialect(String driverAndUrl)
	{
		// Matching is case-insensitive and tried in a fixed order, and the first keyword found
		// wins. Example: "com.microsoft.sqlserver.jdbc.SQLServerDriver" contains "sqlserver" and
		// gives SQLServerDialect, while "com.mysql.jdbc.Driver" matches none and falls back to
		// MySQL.
		String name = driverAndUrl.toLowerCase();
		if (name.indexOf("postgresql") != -1) return "org.hibernate.dialect.PostgreSQLDialect";
		if (name.indexOf("mariadb") != -1) return "org.hibernate.dialect.MariaDBDialect";
		if (name.indexOf("oracle") != -1) return "org.hibernate.dialect.OracleDialect";
		if (name.indexOf("sqlserver") != -1) return "org.hibernate.dialect.SQLServerDialect";
		if (name.indexOf("hsqldb") != -1) return "org.hibernate.dialect.HSQLDialect";
		return "org.hibernate.dialect.MySQLDialect";
	}

	/**
	 * Updates the name and value of the data_cls object stored under data_id, or creates a new one
	 * with them when none exists; either way the stored object is returned.
	 */
	protected LyObject createData(String data_id, String data_name, String data_value ){
		LyClassInfo classInfo = this._session.getApplication().getClassInfo("data_cls");
		LyObjectId  dataId = new LyObjectId(classInfo , data_id);
		LyObject    dataObject = dataId.getLogicalObject();

		if(dataObject == null)
		{
			// data_id is bound to the peer's hashCode: the engine gives it
			dataObject = classInfo.createInstance();
			dataObject.setValue("data_name",data_name);
			dataObject.setValue("data_value",data_value);
			dataObject.create();
		}
		else
		{
			dataObject.setValue("data_name",data_name);
			dataObject.setValue("data_value",data_value);
			dataObject.set();
		}
		return dataObject;
	}


	/**
	 * Links the location being edited to the java_cls object named by location_gen_hibname,
	 * creating that object when missing. An absent field changes nothing, and a null name clears
	 * location_gen_java. It returns false only when the java class object cannot be instantiated,
	 * which is logged.
	 */
	protected boolean updateJavaClass( LySetController set, LyValueSet values )
	{
		LyEnvironment env = set.getEnvironment();

		LyObject location = set.getObject();

		LyTextValue javaNameValue = (LyTextValue)values.getFieldValue("location_gen_hibname");
		if ( javaNameValue == null ) return true;

		String javaName = (String)javaNameValue.getValue();
		
		if ( javaName == null )
		{
			location.setValue("location_gen_java", null);
			location.set();
			return true;
		}

		LyClassInfo javaClassInfo = set.getClassInfo("java_cls");
		LyObjectId javaId = new LyObjectId(javaClassInfo, javaName);
		LyObject javaObject = javaId.getLogicalObject();

		if ( javaObject == null )
		{
			try {
				javaObject = (LyObject)javaClassInfo.newInstance();
			} catch (IllegalAccessException e) {
				env.logError("Cannot create javaClass : " + javaName);
				return false;
			} catch (InstantiationException e) {
				env.logError("Cannot create javaClass : " + javaName);
				return false;
			}
			javaObject.setValue("java_id", javaName);
			javaObject.create();
		}

		location.setValue("location_gen_java", javaObject.getObjectId());
		location.set();

		return true;
	}

	/**
	 * Commits and reports success when generationOk, otherwise rolls back all work done on the
	 * connection; the connection is closed in both cases, even when commit fails.
	 */
	private void endGeneration(Connection connection, boolean generationOk,
			LyController controller)
	{
		if ( generationOk )
		{
			try {
				connection.commit();
				showDbGeneratedMessage(controller);
			} catch (SQLException e) {
				_session.getController(0).showError(e.getMessage());
				e.printStackTrace();
			}
		}
		else // roll back db creation
		{
			try
			{
				connection.rollback();
			} catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		closeConnection(connection);
	}


	/**
	 * Returns true only when the binding step (or its skipping) and the table build both succeed;
	 * on either failure an error dialog is shown and the caller decides whether to roll back.
	 */
	protected boolean generateBindingAndTables( LyController controller, Connection connection, String baseType  )
	{
		if ( connection == null )
		{
			return false;
		}

		boolean generationOk = false;

		_bindingFactory = new LyBindingFactory(_session.getApplication(), 50, baseType, _overrideExistingBindings);
		_classesToBind = null;
		
		if (_generateBinding)
		{
		LyClassWorkSpace applicationClasses = new LyClassWorkSpace(_session,controller.getClassInfo("classinfo_cls")  , false);

			// With binding enabled but no application classes, generationOk stays false and
			// ERR_BINDING_GENERATION is shown.
			if ( (applicationClasses != null) && (applicationClasses.getSize() > 0) )
			{
				_classesToBind = applicationClasses.toObjectIds();
				generationOk = _bindingFactory.generateBinding(_location, _classesToBind);
			}
		}
		else
		{
			generationOk = true;
		}

		if ( generationOk == false )
		{
			String message = controller.getEnvironment().getMessage("ERR_BINDING_GENERATION");
			SessionBehavior.showError(message);
			return false;
		}

		// buildDatabaseTables returns null on success; otherwise its raw message is shown first,
		// then the generic ERR_DB_TABLE_GENERATION dialog.
		String result = _builder.buildDatabaseTables( connection
				, _location.getInfo_id() );
		
		if ( result != null )
		{
			_session.getController(0).showError(result);
		}
		if ( result != null )
		{
			String message = controller.getEnvironment().getMessage("ERR_DB_TABLE_GENERATION");
			//pop error dialog
			SessionBehavior.showError(message);

			return false;
		}
		
		return true;
	}

	/**
	 * show db generation message after binding and
	 * tables generation
	 */
	protected void showDbGeneratedMessage(LyController controller) {

		// Message arguments are the database name, then the generated file names. Example: files
		// {"a.sql", "b.sql"} become "a.sql and b.sql".
		String[] message = new String[2];

		LyValue dbNameVal = _location.getFieldValue("location_sql_dbname");
		String dataBaseName = (String)dbNameVal.getValue();
		String[] fileNames = _builder.getGeneratedFileNames();

		// The builder must report at least one file name, or indexing fails here.
		StringBuilder fileNamesStr = new StringBuilder(fileNames[0]);
		if ( (fileNames.length > 1) && (fileNames[1] != null) )
		{
			fileNamesStr.append( " and " + fileNames[1]);
		}

		message[0] = dataBaseName;
		message[1] = fileNamesStr.toString();

		String msg = controller.getEnvironment()
				.getMessage("DATA_BASE_GENERATED", message);

		_session.getViewManager().showWarning(_session.getController(0).getComponent(), msg);

	}


	public void questionAnswer(boolean result, Object clientData)
	{
		// clientData that is not a three-element Vector is ignored, and any connection it holds
		// stays open.
		if ( (clientData == null) || (clientData instanceof Vector) == false )
		{
			return;
		}
		Vector data = (Vector)clientData;
		if ( data.size() != 3 )
		{
			return;
		}

		LyController controller = (LyController)data.get(0);
		Connection connection = (Connection)data.get(1);
		String baseType = (String)data.get(2);

		// On yes, bindings and tables are built in the existing base and the work is committed or
		// rolled back; on no, the connection is only closed.
		if ( result == true )
		{
			boolean generationOk
					= generateBindingAndTables( controller, connection, baseType );
			endGeneration( connection, generationOk, controller );
		}
		else // user refused to continue on the existing base
		{
			closeConnection(connection);
		}
	}

	/**
	 * Changed locations do not update the list, so labels keep the names they had when added.
	 */
	public boolean objectChanged(LyWorkSpaceEvent event)
	{
		return false; // nothing to do
	}

	/**
	 * Finds the added object's position i in the workspace and inserts its link at i + 1, past
	 * LY_NO_CHOICE, then selects it. Example: with two locations the list holds three links, so a
	 * third location at index 2 goes to link 3. If i is not below the link count, no link is
	 * added.
	 */
	public boolean objectAdded(LyWorkSpaceEvent event)
	{
		LyObject object = event.getObject();
		for(int i = 0; i < _sqlLocations.getSize(); i++)
		{
			LyObject location = _sqlLocations.getObject(i);
			if(object.equals(location))
			{
				LyLink link = new LyLink( ((Location_sql_cls)object).getInfo_id()
						, object.getName() );
				if(i < _locationsRelation.getLinkCount())
				{
					_locationsRelation.insertLink(link, i + 1);
					_locationsRelation.selectLink(i + 1, true);
				}
			}

		}
		return true;
	}

	/**
	 * Compares each link id with the removed object's id and drops the matching links; other links
	 * stay.
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event)
	{
		LyObject object = event.getObject();

		for(int i = 0; i < _locationsRelation.getLinkCount(); i++)
		{
			LyLink link = _locationsRelation.getLink(i);
			if(link.getId().equals(object.getId()))
			{
				_locationsRelation.removeLink(link);
			}
		}

		return true;
	}
}
