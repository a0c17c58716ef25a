/*
 * Drives a database-generation command: executeAction fills a form with the known SQL locations
 * and the choices saved in the session, and shows it. userInputDemand then handles the user's
 * validation: it saves the choices again, resolves the chosen location's URL, driver, user and
 * database name, and loads the JDBC driver from the library jar directories. It then connects to
 * the server, creates the database unless only the alter script is wanted, and has the builder
 * create the tables before endGeneration commits or rolls back and closes. When the database
 * already exists and confirmation is required, the flow stops and questionAnswer resumes it with
 * the same open connection. The workspace listener methods keep the location choices in step with
 * added and removed locations while the form is open, and free detaches that listener.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.src.locations.Location_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.tools.dbbuilder.LyMySQLBuilder;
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
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyProject;
import leon.info.location.LySqlLocation;
import leon.misc.LyEnvironment;
import leon.view.LyChoice;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Generates the SQL script and creates the database and its tables.
 */
public class GenerateSqlDataBaseCommand extends GenerateSqlCommand implements LyQuestionAnswerInterface, LyWorkSpaceListener
{
    /**
     * Relation behind the "_locations_sql" form field. Index 0 holds the "LY_NO_CHOICE" link added
     * in executeAction, so the link for the location at workspace index i sits at i + 1.
     */
    protected LyRelation _locationsRelation;

    /**
     * Every location_sql_cls object, with this command registered as listener. It is created in
     * executeAction and released in free.
     */
    protected LyClassWorkSpace _sqlLocations;

    /**
     * Output directory from the form. It falls back to the java.io.tmpdir system property when the
     * field is blank.
     */
    protected String _directory;

    /**
     * Database type id taken from the "_database" field. It is passed to createBuilder and
     * generateBinding.
     */
    protected String _baseType;

    /**
     * Set by createDataBase and shown as the first parameter of the success message.
     */
    protected String _dataBaseName;

    /**
     * True only for the "_generateDBOverride" option. It reaches the builder through
     * createBuilder, and in questionAnswer it makes the builder drop and recreate tables.
     */
    protected boolean _dropExistingTables;

    /**
     * True for "_generateDBFile" or when the option is absent. createDataBase then skips the
     * existence check and database creation, and the success message uses DATA_BASE_NOT_MODIFIED.
     */
    protected boolean _alterScriptOnly;
    
    /**
     * When blank, the location's own user and password are used instead of this login and the
     * password below.
     */
    protected String _adminUserLogin;
    
    protected String _adminUserPassword;
    
    /**
     * When true, createDataBase returns the connection to an existing database instead of asking
     * whether to continue.
     */
    protected boolean _doNotAskConfirmation = false;

    @Override
    public void free()
    {
        // Detaching the listener before dropping the reference stops the workspace from calling
        // objectAdded or objectRemoved on a freed command.
        if (_sqlLocations != null)
        {
            _sqlLocations.free(this);
            _sqlLocations = null;
        }
        super.free();
    }

    @Override
    public boolean startAction(LyAreaController areaController, LyAction action)
    {
        // Rebinds _locationsRelation to the field of the view being started, so the listener
        // callbacks edit the relation that is on screen.
        LyView view = areaController.getViewController().getView();
        LyFormField formField = (LyFormField) view.getComponent("_locations_sql");
        _locationsRelation = (LyRelation) formField.getFieldItem();
        return super.startAction(areaController, action);
    }

    @Override
    public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show)
    {
        // Kept in the field because setDriver, openConnection and the error paths read _session
        // rather than a parameter.
        _session = session;
        // sql locations view

        _sqlLocations = new LyClassWorkSpace(session, session.getApplication().getClassInfo("location_sql_cls"), null, true);
        // From here on, locations created or deleted while the form is open reach objectAdded and
        // objectRemoved.
        _sqlLocations.addListener(this);

        // now, show view to make choices
        LyUserInputController controller = initDirectory(session, order, action);
        // The returned controller's view holds all the form fields read below; it is shown only at
        // the end, once every field is prefilled.
        LyView view = controller.getViewController().getView();

        // add very first choice "no generation" in relation field
        LyFormField formField = (LyFormField) view.getComponent("_locations_sql");
        _locationsRelation = (LyRelation) formField.getFieldItem();
        // Inserted first so that selection index 0 always means that no location is chosen.
        _locationsRelation.addLink(new LyLink("LY_NO_CHOICE", null));

        // show sql locations found
        String selectedLocation = (String) _session.getValue("GenerateSqlScriptCommand._location");
        // With at least one location, binding generation defaults to off before any location is
        // selected.
        if (_sqlLocations != null && _sqlLocations.getSize() > 0)
        {
            _generateBinding = false;
            // Stays 0 (no choice) unless a location matches. The loop goes on after a match, so
            // the last matching location wins.
            int selectedIdx = 0;
            int n = _sqlLocations.getSize();
            for (int i = 0; i < n; i++)
            {
                Location_sql_cls location = (Location_sql_cls) _sqlLocations.getObject(i);
                _locationsRelation.addLink(new LyLink(location.getInfo_id(), location.getName()));
                // A single location is always selected. For example, with three locations where
                // the stored id matches the second, selectedIdx ends at 2, because of the
                // no-choice slot.
                if (location.getId().equals(selectedLocation) || n == 1)
                {
                    selectedIdx = i+1;
                }
            }

            // default value selected
            _locationsRelation.selectLink(selectedIdx, true);
        }

        // get default parameter
        LyLastGenerateConfig lastConfig = (LyLastGenerateConfig) _session.getValue("LyLastGenerateConfig");
        if (lastConfig != null)
        {
            if (lastConfig.location != null)
            {
                // The location from the last validated generation overrides the index chosen
                // above, selecting the link by its id.
                _locationsRelation.selectLink(lastConfig.location, true);
            }
        }

        // The database type is restored by scanning the links for the stored id and stopping at
        // the first match.
        String selectedDatabase = (String) session.getValue("GenerateSqlScriptCommand._database");
        if (selectedDatabase != null)
        {
            LyFormField databaseRelationField = (LyFormField) view.getComponent("_database");
            LyRelation relation = (LyRelation) databaseRelationField.getFieldItem();
            for (int i = 0; i < relation.getLinkCount(); i++)
            {
                LyLink link = relation.getLink(i);
                if (link.getId().equals(selectedDatabase))
                {
                    relation.selectLink(i, true);
                    break;
                }
            }
        }

        String selectedDirectory = (String) session.getValue("GenerateSqlScriptCommand._directory");
        if (selectedDirectory != null)
        {
            LyFormField field = (LyFormField) view.getComponent("_directory");
            LyFile fileFld = (LyFile) field.getFieldItem();
            // The directory, login and password are restored by setting the labels of their
            // fields.
            fileFld.setLabel(selectedDirectory);
        }

        String selectedLogin = (String) session.getValue("GenerateSqlDBCommand._adminUserLogin");
        if (selectedLogin != null)
        {
            LyFormField field = (LyFormField) view.getComponent("_adminUserLogin");
            LyText fieldItem = (LyText) field.getFieldItem();
            fieldItem.setLabel(selectedLogin);
        }

        String selectedPassword = (String) session.getValue("GenerateSqlDBCommand._adminUserPassword");
        if (selectedPassword != null)
        {
            LyFormField field = (LyFormField) view.getComponent("_adminUserPassword");
            LyText fieldItem = (LyText) field.getFieldItem();
            fieldItem.setLabel(selectedPassword);
        }

        // Each stored choice is restored the same way: the option whose id matches is checked and
        // every other one is cleared, so an unknown stored id leaves all options unchecked.
        String selectedBindingOverride = (String) session.getValue("GenerateSqlDBCommand._generateBindings");
        if (selectedBindingOverride != null)
        {
            LyFormField field = (LyFormField) view.getComponent("_generateBindings");
            LyChoice fieldItem = (LyChoice) field.getFieldItem();
            for (int i = 0; i < fieldItem.getOptionCount(); i++)
            {
                LyOption opt = fieldItem.getOption(i);
                if (opt.getId().equals(selectedBindingOverride))
                {
                    opt.setChecked(true);
                }
                else
                {
                    opt.setChecked(false);
                }
            }
        }

        String selectedDBOverride = (String) session.getValue("GenerateSqlDBCommand._generateDBSetOrOverride");
        if (selectedDBOverride != null)
        {
            LyFormField field = (LyFormField) view.getComponent("_generateDBSetOrOverride");
            LyChoice fieldItem = (LyChoice) field.getFieldItem();
            for (int i = 0; i < fieldItem.getOptionCount(); i++)
            {
                LyOption opt = fieldItem.getOption(i);
                if (opt.getId().equals(selectedDBOverride))
                {
                    opt.setChecked(true);
                }
                else
                {
                    opt.setChecked(false);
                }
            }
        }

        String generateFKConstraint = (String) session.getValue("GenerateSqlScriptCommand._generateFKConstraint");
        if (selectedDatabase != null)
        {
            LyFormField field = (LyFormField) view.getComponent("_generateFKConstraint");
            LyChoice fieldItem = (LyChoice) field.getFieldItem();
            for (int i = 0; i < fieldItem.getOptionCount(); i++)
            {
                LyOption opt = fieldItem.getOption(i);
                // An option is checked only when a stored value exists and equals its id;
                // otherwise it is cleared.
                if (generateFKConstraint != null && opt.getId().equals(generateFKConstraint))
                {
                    opt.setChecked(true);
                }
                else
                {
                    opt.setChecked(false);
                }
            }
        }

        // Only the form is shown here. Connecting and generating happen in userInputDemand when
        // the user validates.
        controller.showView();
        return true;
    }

    /**
     * Returns a class loader over the .jar files of the first library directory whose jars can
     * load driverName, or null when none can. Libraries whose directory cannot be listed are
     * skipped. A jar whose URL cannot be built is skipped silently. A loader that cannot find the
     * class is closed before the next library is tried.
     */
    public ClassLoader setDriver(LyApplication application, String driverName)
    {
        ClassLoader jarClassLoader = null;
        
        LyClassInfo libClassInfo = application.getClassInfo("library_cls");
        LyClassWorkSpace ws = new LyClassWorkSpace(_session, libClassInfo, true);
        for (int j = 0; j < ws.getSize(); j++)
        {
            Library_cls lib = (Library_cls) ws.getObject(j);
            
            File addonsDir = new File(lib.getLibraryDirectoryPath());
            File[] jars = addonsDir.listFiles(new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".jar");
                }
            });

            List<URL> urls = new LinkedList<URL>();
            if (jars == null)
            {
                continue;
            }
            
            for (int i = 0; i < jars.length; i++)
            {
                try
                {
                    URL url = jars[i].toURL();
                    urls.add(url);
                }
                catch (MalformedURLException e)
                {
                }
            }

            // One loader per library directory. For example, if the driver jar sits in the second
            // library's directory, the first loader fails to load the class, is closed, and the
            // second loader is returned.
            jarClassLoader = new URLClassLoader(urls.toArray(new URL[urls.size()]));
            try
            {
                jarClassLoader.loadClass(driverName);
                return jarClassLoader;
            }
            catch (ClassNotFoundException e)
            {
                // try next
                try
                {
                    ((URLClassLoader) jarClassLoader).close();
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }

        return null;
    }

    // return connection to data base or null if connection failed
    public Connection openConnection(Location_sql_cls loc, LyController parent)
    {
        // Every location value goes through StudioUtils.getAppEnv with the current application
        // before use, unlike userInputDemand, which resolves only values that start with '$'.
        LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();

        // location values may be application environment variables
        String user = StudioUtils.getAppEnv(currentApplication, loc.getLocation_sql_user());
        String pass = StudioUtils.getAppEnv(currentApplication, loc.getLocation_sql_password());
        String baseName = StudioUtils.getAppEnv(currentApplication, loc.getLocation_sql_dbname());
        String baseURL = StudioUtils.getAppEnv(currentApplication, loc.getLocation_sql_url());

        String url = baseURL;

        // adaptation de l'url du driver de connexion
        if (baseName != null)
        {
            if (!url.contains("postgresql"))
            {
                if (url.contains(baseName))
                {
                    url = url.replaceAll("/".concat(baseName), "/");
                }
            }
        }

        String driverId = loc.getLocation_sql_driver().toString();
        String driverName = null;
        // A driver reference starting with '$' is resolved as an application variable; otherwise
        // the name comes from the "driver_name" field of the referenced driver object.
        if (driverId != null && driverId.charAt(0) == '$')
        {
            driverName = StudioUtils.getAppEnv(currentApplication, driverId);
        }
        else
        {
            driverName = loc.getLocation_sql_driver().getLogicalObject().getValue("driver_name").toString();
        }
        if (driverName != null)
        {
            // Keeps the text after the first LyObjectId.CLASS_SEP. Without a separator, indexOf
            // gives -1, so the substring starts at 0 and the whole name is kept.
            driverName = driverName.substring(driverName.indexOf(LyObjectId.CLASS_SEP) + 1);
        }
        return openConnection(url, user, pass, baseName, parent, driverName);
    }

    public Connection openConnection(String url, String user, String pass, String baseName, LyController parent, String driverName)
    {
        LyApplication application = parent.getApplication();
        // The driver is looked up only in the library jars. When none of them holds it,
        // ERR_NO_DRIVER is shown and null is returned before any connection attempt.
        ClassLoader cl = setDriver(application, driverName);

        if (cl == null)
        {
            String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER", driverName);
            _session.getController(0).showError(msg);
            return null;
        }
        Connection connection = null;
        try
        {
            Properties info = new Properties();
            // Only non-null credentials are put, since java.util.Properties, like any Hashtable,
            // rejects null values.
            if (user != null)
            {
                info.put("user", user);
            }
            if (pass != null)
            {
                info.put("password", pass);
            }

            // connect to the server, not to the database itself
            if (baseName != null)
            {
                // Repeats the server-URL stripping so that this overload, called from
                // createDataBase with an unstripped URL, also connects to the server rather than
                // to the database.
                if (!url.contains("postgresql"))
                {
                    if (url.contains(baseName))
                    {
                        url = url.replaceAll("/".concat(baseName), "/");
                    }
                }
            }

            // The driver is created from the class found through cl and asked to connect directly;
            // java.sql.DriverManager is not involved.
            Driver driver = ((Driver) Class.forName(driverName, true, cl).newInstance());
            connection = driver.connect(url, info);

            // By the JDBC contract, Driver.connect returns null when the driver does not accept
            // the URL, which is reported as ERR_CONNECTION_FAILED.
            if (connection != null)
            {
                return connection;
            }

            String msg = _session.getEnvironment().getMessage("ERR_CONNECTION_FAILED", "can't connect to " + baseName);
            _session.getController(0).showError(msg);
            return null;
        }
        catch (InstantiationException e)
        {
            // Every catch below shows an error through controller 0 and falls through to the final
            // null return.
            String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER_EX_JAVA", driverName, e.getMessage());
            _session.getController(0).showError(msg);
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER_EX_JAVA", driverName, e.getMessage());
            _session.getController(0).showError(msg);
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            String msg = _session.getEnvironment().getMessage("ERR_NO_DRIVER_EX_JAVA", driverName, e.getMessage());
            _session.getController(0).showError(msg);
            e.printStackTrace();
        }
        catch (SQLException e)
        {
            String msg = _session.getEnvironment().getMessage("ERR_CONNECTION_FAILED", e.getMessage());
            _session.getController(0).showError(msg);
            e.printStackTrace();
        }
        return null;
    }

    /*
     * ouvre et retourne une nouvelle connection vers une base de données si Alter script = false on créer une nouvelle base de données donnée
     */
    /**
     * The database a JDBC URL names: its last path part (jdbc:postgresql://host:5432/shop?ssl=false gives shop), or
     * null when it names none.
     */
    public static String getDataBaseOfUrl(String url)
    {
        if (url == null || url.indexOf("//") < 0)
            return null;
        String path = url.substring(url.indexOf("//") + 2).split("[?;]")[0];
        int slash = path.indexOf('/');
        // A trailing slash gives null: host:3306/ has its slash at the last index. A deeper path
        // such as host/a/b gives "a/b".
        return slash < 0 || slash == path.length() - 1 ? null : path.substring(slash + 1);
    }

    protected Connection createDataBase(String url, String user, String pass, String baseName, LyController parent, String driverName)
    {
        // Recorded first so showDbGeneratedMessage can name the database even when generation
        // resumes later in questionAnswer.
        _dataBaseName = baseName;
        Connection connection = openConnection(url, user, pass, baseName, parent, driverName);
        try
        {
            if (connection == null)
            {
                return null;
            }

            // Ne valide pas les changements effectués sur la base
            connection.setAutoCommit(false);

            // With auto-commit off, database and table creation stay undone until endGeneration
            // commits, or rolls back on failure.
            boolean exists = _builder.isCatalogDefined(connection.getMetaData(), baseName);

            //if in "alter mode" don't bother with 'create base' query
            if (!_alterScriptOnly)
            {
                // This branch runs only outside alter mode. In alter mode the existence check is
                // not consulted, and the connection just gets its catalog set and is returned.
                if (exists)
                {
                    LyEnvironment environment = parent.getEnvironment();
                    String message = environment.getMessage("MSG_DATABASE_EXISTS", baseName);
                    // The order [parent, connection] and the size of 2 are what questionAnswer
                    // checks and unpacks.
                    Vector<Object> clientData = new Vector<Object>();
                    clientData.add(parent);
                    // The catalog is set before asking, so the connection questionAnswer receives
                    // already points at the existing database.
                    connection.setCatalog(baseName);
                    clientData.add(connection);

                    if (!_doNotAskConfirmation)
                    {
                        // Returning null makes userInputDemand stop. The connection stays open and
                        // is closed in questionAnswer or through endGeneration after the user
                        // answers.
                        _session.getViewManager().askQuestion(parent.getParent().getParent().getComponent(), message, this, clientData);
                        return null;
                    }

                    return connection;
                 }
                 else
                 {
                	//en mode "generate db mode", la création de la base de données a lieu ICI
                    String result = _builder.buildDatabase(connection, baseName);
                    // A non-null result from buildDatabase is treated as failure: the work is
                    // rolled back and the connection closed.
                    if (result != null)
                    {
                        _session.getController(0).showError("Error during base creation query execution");
                        connection.rollback();
                        closeConnection(connection);
                        return null;
                    }
                }
            }

            connection.setCatalog(baseName);
            return connection;
        }
        catch (SQLException e)
        {
            String msg = _session.getEnvironment().getMessage("ERR_CONNECTION_FAILED", e.getMessage());
            _session.getController(0).showError(msg);
            e.printStackTrace();
            // Reached only when connection is non-null, since the null case returns before any SQL
            // call, so the check just guards closeConnection.
            if (connection != null)
            {
                closeConnection(connection);
            }
            return null; // retourne null en cas d'exception sur le traitement de la base
        }
    }

    /*
     * referme la connection vers une base de données
     */
    public void closeConnection(Connection connection)
    {
        try
        {
            // A failing close is reported but not rethrown. The peer-class unloading and
            // data-source removal below run after a close either way.
            connection.close();
        }
        catch (SQLException e)
        {
            _session.getController(0).showError(e.getMessage());
            e.printStackTrace();
        }
        InfoApplication application = InfoApplication.getInfoApplication();
        LyProject rootProject = application.getProject();
        application.unloadPeerClass(rootProject);

        application.removeAllDataSource();
    }

    @Override
    public void userInputDemand(LyController controller, LyDemand demand)
    {
        // A null demand is ignored entirely, without calling the superclass.
        if (demand == null)
        {
            return;
        }
        _session = controller.getSession();

        LyViewManager vm = _session.getViewManager();
        // Only validation does work here; every other demand falls through to the superclass call
        // at the end.
        if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE))
        {
            // save parameters for next generate
            LyLastGenerateConfig lastConfig = (LyLastGenerateConfig) _session.getValue("LyLastGenerateConfig");
            // One config object is created per session and reused, so each validation overwrites
            // the previous values.
            if (lastConfig == null)
            {
                lastConfig = new LyLastGenerateConfig();
                _session.addValue("LyLastGenerateConfig", lastConfig);
            }
            // The waiting indicator is switched off again on every return path below and before
            // endGeneration.
            vm.setWaiting(true);
            LyParameterValues param = demand.getParameterValues();
            _directory = param.getParameter("_directory");
            // The config keeps the raw field value, while the session key set further down
            // receives the value after the tmpdir fallback.
            lastConfig.directory = _directory; 
            if (_directory == null || _directory.trim().length() == 0)
            {
                _directory = System.getProperty("java.io.tmpdir");
            }
            _baseType = param.getParameter("_database");
            lastConfig.baseType = _baseType; 
            String generateBindingChoice = param.getParameter("_generateBindings");

            // Three choices map to two flags: No gives false/false, Yes gives true/false, and
            // Override gives true/true. An unknown id leaves both flags unchanged.
            if (generateBindingChoice == null || generateBindingChoice.equals("_generateBindingsNo"))
            {
                _generateBinding = false;
                _overrideExistingBindings = false;
            }
            else if (generateBindingChoice.equals("_generateBindingsYes"))
            {
                _generateBinding = true;
                _overrideExistingBindings = false;
            }
            else if (generateBindingChoice.equals("_generateBindingsOverride"))
            {
                _generateBinding = true;
                _overrideExistingBindings = true;
            }

            String generateDBSetOrOverride = param.getParameter("_generateDBSetOrOverride");
            // The file-only choice sets _alterScriptOnly but leaves _dropExistingTables at its
            // previous value.
            if (generateDBSetOrOverride == null || generateDBSetOrOverride.equals("_generateDBFile"))
            {
                _alterScriptOnly = true;
            }
            else if (generateDBSetOrOverride.equals("_generateDBSet"))
            {
                _dropExistingTables = false;
                _alterScriptOnly = false;
            }
            else if (generateDBSetOrOverride.equals("_generateDBOverride"))
            {
                _dropExistingTables = true;
                _alterScriptOnly = false;
            }

            _adminUserLogin = param.getParameter("_adminUserLogin");
            _adminUserPassword = param.getParameter("_adminUserPassword");

            String locationId = param.getParameter("_locations_sql");
            lastConfig.location = locationId;
            // Reset so that a failed lookup below leaves _location null and triggers
            // ERR_SELECT_LOCATION.
            _location = null;
            String generateFKConstraint = param.getParameter("_generateFKConstraint");

            // put back parameter values in session for next generation
            controller.getSession().addValue("GenerateSqlScriptCommand._directory", _directory);
            controller.getSession().addValue("GenerateSqlScriptCommand._database", _baseType);
            controller.getSession().addValue("GenerateSqlScriptCommand._location", locationId);

            controller.getSession().addValue("GenerateSqlDBCommand._adminUserLogin", _adminUserLogin);
            controller.getSession().addValue("GenerateSqlDBCommand._adminUserPassword", _adminUserPassword);
            controller.getSession().addValue("GenerateSqlDBCommand._generateBindings", generateBindingChoice);
            controller.getSession().addValue("GenerateSqlDBCommand._generateDBSetOrOverride", generateDBSetOrOverride);
            controller.getSession().addValue("GenerateSqlScriptCommand._generateFKConstraint", generateFKConstraint);

            // get selected location
            LyClassInfo locationCls = _session.getApplication().getClassInfo("location_sql_cls");
            LyFieldInfo idField = locationCls.getFieldInfo("info_id");

            LyFilter filter = new LyFilter();
            LyFilterExpression exp = new LyFilterExpression(idField, locationId);

            filter.addElement(exp);
            LyClassWorkSpace workspace = new LyClassWorkSpace(_session, locationCls, filter, false);
            // verify only one location exists
            if (workspace != null && workspace.getSize() == 1)
            {
                _location = (Location_sql_cls) workspace.getObject(0);
            }
            if (_location == null)
            {
                SessionBehavior.showError("ERR_SELECT_LOCATION");
                vm.setWaiting(false);
                return;
            }

            LyValue dbNameVal = _location.getFieldValue("location_sql_dbname");
            String dataBaseName = (String) dbNameVal.getValue();
            if (dataBaseName == null)
            {
                // a location made by New : SQL location has no database name: the one its JDBC URL names
                dataBaseName = getDataBaseOfUrl(StudioUtils.getAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(),
                    (String) _location.getFieldValue("location_sql_url").getValue()));
            }
            // Reached when neither the location's field nor its resolved URL yields a name, for
            // example a URL that ends with "/".
            if (dataBaseName == null)
            {
                SessionBehavior.showError("ERR_LOCATION_NO_DB_NAME");
                vm.setWaiting(false);
                return;
            }

            LyValue baseURLVal = _location.getFieldValue("location_sql_url");
            String baseURL = (String) baseURLVal.getValue();

            // retrieves info for JDBC connection
            LyValue driverNameVal = _location.getFieldValue("location_sql_driver");
            // The driver reference is read as text and cut after the first CLASS_SEP, as in
            // openConnection(Location_sql_cls, LyController).
            String driverName = driverNameVal.getString();

            if (driverName != null)
            {
                driverName = driverName.substring(driverName.indexOf(LyObjectId.CLASS_SEP) + 1);
            }

            String baseUser;
            String baseUserPassword;

            // A blank login falls back to the location's credentials and makes the config forget
            // any remembered login; a typed login is used with the typed password and remembered.
            if (_adminUserLogin == null || _adminUserLogin.trim().length() == 0)
            {
                LyValue baseUserVal = _location.getFieldValue("location_sql_user");
                baseUser = (String) baseUserVal.getValue();

                LyValue baseUserPasswordVal = _location.getFieldValue("location_sql_password");
                baseUserPassword = (String) baseUserPasswordVal.getValue();
                
                //do not remember user/password, as user did not change defaults
                lastConfig.login = null;
                lastConfig.password = null;
            }
            else
            {
                baseUser = _adminUserLogin;
                baseUserPassword = _adminUserPassword;
                
                //keep memory and use them as new default
                lastConfig.login = baseUser;
                lastConfig.password = baseUserPassword;
            }
            // A missing password becomes the empty string and is then still sent as the "password"
            // property.
            if (baseUserPassword == null)
            {
                baseUserPassword = "";
            }
            // Any non-null parameter turns foreign-key constraints on.
            _generateFKConstraint = (generateFKConstraint == null) ? false : true;

            // The builder is created only when none exists yet, so it keeps the drop and alter
            // flags in force at its creation.
            if (_builder == null)
            {
                createBuilder(_session, _baseType);
            }

            // in case of mysql the database name is involved in all sql statements to create
            // tables, so we have to make sure it is the one we want.
            if (_builder instanceof LyMySQLBuilder)
            {
                Location_cls loc = (Location_cls) _location.getObjectId().getLogicalObject();
                String dbName = ((LySqlLocation) loc.getPeer()).getDbName();
                dbName = StudioUtils.getAppEnv(SessionBehavior.getCurrentApplication().getLogicalObject(), dbName);
                _builder.setDatabaseName(dbName);
            }
            // When binding generation fails, the superclass handles the demand and nothing is
            // connected.
            boolean generationOk = generateBinding(controller, _baseType);
            if (!generationOk)
            {
                super.userInputDemand(controller, demand);
                vm.setWaiting(false);
                return;
            }

            endInitBuilder(_session, _directory, locationId);

            // adaptation du login-password
            LyObjectId appliId = SessionBehavior.getCurrentApplication();
            LyObject application = appliId.getLogicalObject();
            // Only values starting with '$' are resolved as application variables; for example
            // "$DB_USER" is replaced by getAppEnv's result, while "admin" is used as typed.
            if (baseUser != null && baseUser.length() > 0 && baseUser.charAt(0) == '$')
            {
                baseUser = StudioUtils.getAppEnv(application, baseUser);
            }
            if (baseUserPassword != null && baseUserPassword.length() > 0 && baseUserPassword.charAt(0) == '$')
            {
                baseUserPassword = StudioUtils.getAppEnv(application, baseUserPassword);
            }
            if (dataBaseName != null && dataBaseName.length() > 0 && dataBaseName.charAt(0) == '$')
            {
                dataBaseName = StudioUtils.getAppEnv(application, dataBaseName);
            }
            if (driverName != null && driverName.length() > 0 && driverName.charAt(0) == '$')
            {
                driverName = StudioUtils.getAppEnv(application, driverName);
            }
            if (baseURL != null && baseURL.length() > 0 && baseURL.charAt(0) == '$')
            {
                baseURL = StudioUtils.getAppEnv(application, baseURL);
            }

            // A null result covers both a failure and a pending "database exists" question; in
            // either case the tables are not generated here.
            Connection connection = createDataBase(baseURL, baseUser, baseUserPassword, dataBaseName, controller, driverName);

            if (connection == null)
            {
                super.userInputDemand(controller, demand);
                vm.setWaiting(false);
                return;
            }

            generationOk = generateTables(controller, connection);
            vm.setWaiting(false);
            endGeneration(connection, generationOk, controller);
        }
        // Reached for non-validate demands and after a generation ran. The early returns for a
        // missing location or database name skip it.
        super.userInputDemand(controller, demand);
    }

    /**
     * Commits on success and rolls back otherwise, then always closes the connection. A failed
     * commit shows an error, and the success message is not shown.
     */
    protected void endGeneration(Connection connection, boolean generationOk, LyController controller)
    {
        // commit or roll back the changes made on the database
        if (generationOk)
        {
            try
            {
                connection.commit();
                showDbGeneratedMessage(controller);
            }
            catch (SQLException e)
            {
                _session.getController(0).showError(e.getMessage());
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                connection.rollback();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        // Closing runs after a commit, a failed commit and a rollback alike, followed by the
        // inherited no-argument endGeneration.
        closeConnection(connection);
        endGeneration();
    }

    protected boolean generateTables(LyController controller, Connection connection)
    {
    	// A null connection counts as a failed generation, so the caller rolls nothing back.
    	if (connection == null)
        {
            return false;            
        }
        
        // generate tables; on failure the caller rolls back the current work
        String result = _builder.buildDatabaseTables(connection, _location.getInfo_id());

        // A non-null result is an error message from the builder; it is shown, and false makes
        // endGeneration roll back.
        if (result != null)
        {
            SessionBehavior.showError(result);
            return false;
        }      
        
        return true;
    }

    protected void showDbGeneratedMessage(LyController controller)
    {
        // The first file name is always used. A second one, when present and non-null, is
        // appended, for example {"a.sql", "b.sql"} gives "a.sql and b.sql".
        String[] fileNames = _builder.getGeneratedFileNames();

        StringBuilder fileNamesStr = new StringBuilder(fileNames[0]);
        if (fileNames.length > 1)
        {
            if (fileNames[1] != null)
            {
                fileNamesStr.append(" and " + fileNames[1]);
            }
        }

        String[] params = new String[] { _dataBaseName, fileNamesStr.toString() };
        // The message key follows alter mode, while the parameters are the same in both cases: the
        // database name and the file names.
        String msgKey = _alterScriptOnly ? "DATA_BASE_NOT_MODIFIED" : "DATA_BASE_GENERATED";
        String msg = controller.getEnvironment().getMessage(msgKey, params);
        _session.getViewManager().showWarning(_session.getController(0).getComponent(), msg);
    }

    // answer to the "database exists" question asked in createDataBase
    public void questionAnswer(boolean result, Object clientData)
    {

        // Only the two-element vector built in createDataBase is handled; any other client data is
        // ignored, leaving that connection open.
        if (clientData != null && clientData instanceof Vector<?>)
        {
            Vector<?> data = (Vector<?>) clientData;
            if (data.size() == 2)
            {
                LyController controller = (LyController) data.get(0);
                Connection connection = (Connection) data.get(1);

                // Declining closes the connection without generating tables or calling
                // endGeneration.
                if (!result)
                {
                    // doit fermer la connection uniquement
                    closeConnection(connection);
                    return;
                }
                // Override mode switches the builder to drop and recreate every table in one file
                // before generating into the existing database.
                if (!_alterScriptOnly && _dropExistingTables)
                {
                    _builder.setDropExistingTables(true);
                    _builder.setCreateTables(true);
                    _builder.setCreateInSeparateFiles(false);
                }

                // Resumes the flow userInputDemand stopped at, on the connection already set to
                // the existing catalog.
                boolean generationOk = generateTables(controller, connection);
                endGeneration(connection, generationOk, controller);
            }
        }
    }

    public boolean objectAdded(LyWorkSpaceEvent event)
    {
        LyObject object = event.getObject();
        // Finds where the new object sits in the workspace and inserts its link one slot later,
        // because of the no-choice link, then selects it. For example, with the new object at
        // index 2 and three links, it is inserted and selected at index 3.
        for (int i = 0; i < _sqlLocations.getSize(); i++)
        {
            LyObject location = _sqlLocations.getObject(i);
            if (object.equals(location))
            {
                LyLink link = new LyLink(((Location_sql_cls) object).getInfo_id(), object.getName());
                // Links are inserted only when the computed slot does not pass the current end of
                // the relation.
                if (i < _locationsRelation.getLinkCount())
                {
                    _locationsRelation.insertLink(link, i + 1);// 0 is for
																// "no generation"
                    _locationsRelation.selectLink(i + 1, true);
                }
            }
        }
        return true;
    }

    public boolean objectChanged(LyWorkSpaceEvent event)
    {
        // Changes to a location do not update its link label.
        return false;
    }

    public boolean objectRemoved(LyWorkSpaceEvent event)
    {
        LyObject object = event.getObject();
        // Every link whose id equals the removed object's id is removed.
        for (int i = 0; i < _locationsRelation.getLinkCount(); i++)
        {
            LyLink link = _locationsRelation.getLink(i);
            if (link.getId().equals(object.getId()))
            {
                _locationsRelation.removeLink(link);
            }
        }
        return true;
    }

    @Override
    public void createBuilder(LySession session, String dataBase)
    {
        super.createBuilder(session, dataBase);
        // The builder takes the drop and alter flags current at creation. In userInputDemand it is
        // created only when _builder is null, so questionAnswer resets the builder's flags for
        // override mode.
        if (_builder != null)
        {
            _builder.setDropExistingTables(_dropExistingTables);
            _builder.setAlterScriptOnly(_alterScriptOnly);
        }
    }
}
