/*
 * Generates an SQL database from a location without asking the user anything, mainly through
 * generateDataBase. It reads the driver, URL, credentials and database name from a location and
 * resolves them through application environment values. It records the choices in the session and
 * in the shared last-generation config, then sets up the builder, generates bindings, connects and
 * builds tables. Errors and notices appear as popups, or, when _showMessages is false, are
 * buffered and read back with getMessages. setCatalog makes an existing database the connection's
 * default catalog.
 */
package eu.w4.ac.tools.metadata.transform.csv;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.GenerateSqlCommand;
import eu.w4.ac.command.GenerateSqlDataBaseCommand;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.util.StudioUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.view.LyViewManager;

public class CsvGenerateSqlDataBaseCommand extends GenerateSqlDataBaseCommand {

    /**
     * When true, errors and notices are shown in the UI; when false each one is appended, followed
     * by a newline, to _messages.
     */
    protected boolean _showMessages;
    protected StringBuilder _messages;

    /**
     * Defaults to showing messages and to full generation rather than the alter script only.
     */
    public CsvGenerateSqlDataBaseCommand() {
	this(true, false);
    }

    public CsvGenerateSqlDataBaseCommand(boolean showMessages) {
	this(showMessages, false);
    }

    /**
     * _alterScriptOnly is inherited; here it also chooses the DATA_BASE_NOT_MODIFIED message in
     * showDbGeneratedMessage.
     */
    public CsvGenerateSqlDataBaseCommand(boolean showMessages, boolean alterScriptOnly) {
	_showMessages = showMessages;
	_messages = new StringBuilder();
	_alterScriptOnly = alterScriptOnly;
    }

    public void setShowMessages(boolean showMessages) {
	_showMessages = showMessages;
    }

    /**
     * Holds only what was buffered while messages were hidden, so it stays empty in display mode.
     */
    public String getMessages() {
	return _messages.toString();
    }

    @Override
    protected boolean generateTables(LyController source, Connection connection) {
	// Without a connection there is nothing to build on, so failure is reported at once and the
	// builder is not called.
	if(connection == null)
	    return false;
	// The builder returns null on success and error text otherwise; any non-null text is reported
	// and turns into a false result.
	String result = _builder.buildDatabaseTables(connection, _location.getInfo_id());
	if(result != null) {
	    if(_showMessages) {
		SessionBehavior.showError(result);
	    } else {
		_messages.append(result + "\n");
	    }
	    return false;
	}
	return true;
    }

    @Override
    protected void showDbGeneratedMessage(LyController source) {
	// Needs at least one generated name; a non-null second name is joined, so {"a.sql", "b.sql"}
	// gives "a.sql and b.sql".
	String[] fileNames = _builder.getGeneratedFileNames();
	StringBuilder fileNamesStr = new StringBuilder(fileNames[0]);
	if((fileNames.length > 1)&&(fileNames[1] != null)) {
	    fileNamesStr.append(" and " + fileNames[1]);
	}

	String[] params = { _dataBaseName, fileNamesStr.toString() };
	String msgKey = _alterScriptOnly ? "DATA_BASE_NOT_MODIFIED" : "DATA_BASE_GENERATED";

	String msg = source.getEnvironment().getMessage(msgKey, params);
	if(_showMessages) {
	    _session.getViewManager().showWarning(_session.getController(0).getComponent(), msg);
	} else {
	    _messages.append(msg + "\n");
	}
    }

    public Connection generateDataBase(Location_sql_cls loc, LyController cont,
	    String baseDir) {

	// The session must be set first, because even the missing-location error is reported through
	// it.
	_session = cont.getSession();
	if(loc == null) {
	    String msg = _session.getEnvironment().getMessage("ERR_SELECT_LOCATION");
	    _session.getController(0).showError(msg);
	    return null;
	}
	LyViewManager vm = _session.getViewManager();
	GenerateSqlCommand.LyLastGenerateConfig lastConfig =
	    (GenerateSqlCommand.LyLastGenerateConfig) _session.getValue("LyLastGenerateConfig");
	if(lastConfig == null) {
	    lastConfig = new GenerateSqlCommand.LyLastGenerateConfig();
	    _session.addValue("LyLastGenerateConfig", lastConfig);
	}
	// Each later return path turns the waiting state off again.
	vm.setWaiting(true);
	_directory = baseDir;
	// The config keeps the caller's directory as given, even when blank; only the working
	// _directory falls back to the system temp dir.
	lastConfig.directory = _directory;
	if((_directory == null) || (_directory.trim().length() == 0)) {
	    _directory = System.getProperty("java.io.tmpdir");
	}
	LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();

	String driverName = loc.getLocation_sql_driver().toString();
	driverName = StudioUtils.getAppEnv(currentApplication, driverName);
	String baseURL = StudioUtils.getAppEnv(currentApplication, loc.getLocation_sql_url());
	// detect basetype from url, vendor:type:....
	_baseType = baseURL.split(":")[1];
	lastConfig.baseType = _baseType;

	// Bindings, binding overrides and table drops are all disabled on this path.
	_generateBinding = false;
	_overrideExistingBindings = false;
	_dropExistingTables = false;

	_adminUserLogin = StudioUtils.getAppEnv(currentApplication, loc.getLocation_sql_user());
	_adminUserPassword = StudioUtils.getAppEnv(currentApplication, loc.getLocation_sql_password());

	String locationId = loc.getInfo_id();
	lastConfig.location = locationId;
	_location = loc;

	_session.addValue("GenerateSqlScriptCommand._directory", _directory);
	_session.addValue("GenerateSqlScriptCommand._database", _baseType);
	_session.addValue("GenerateSqlScriptCommand._location", locationId);

	_session.addValue("GenerateSqlDBCommand._adminUserLogin", _adminUserLogin);
	_session.addValue("GenerateSqlDBCommand._adminUserPassword", _adminUserPassword);

	_session.addValue("GenerateSqlDBCommand._generateBindings", "_generateBindingsNo");
	_session.addValue("GenerateSqlDBCommand._generateDBSetOrOverride", "_generateDBSet");
	_session.addValue("GenerateSqlScriptCommand._generateFKConstraint", null);

	String dataBaseName = StudioUtils.getAppEnv(currentApplication, _location.getLocation_sql_dbname());
	// Only null stops here; an empty name goes on to the connection step.
	if(dataBaseName == null) {
	    SessionBehavior.showError("ERR_LOCATION_NO_DB_NAME");
	    vm.setWaiting(false);
	    return null;
	}
	if(driverName != null) {
	    // Keeps the text after the class separator; with no separator indexOf gives -1 and
	    // substring(0) keeps the whole name.
	    int classNameIndex = driverName.indexOf(LyObjectId.CLASS_SEP);
	    driverName = driverName.substring(classNameIndex + 1);
	}

	String baseUser = _adminUserLogin;
	String baseUserPassword = _adminUserPassword;
	lastConfig.login = baseUser;
	lastConfig.password = baseUserPassword;
	// The config records the raw, possibly null password, while the connection gets an empty
	// string in place of null.
	if(baseUserPassword == null)
	    baseUserPassword = "";
	_generateFKConstraint = false;

	// The builder is created once per instance and reused, so later calls keep the base type from
	// the first call.
	if(_builder == null) {
	    createBuilder(_session, _baseType);
	}
	// A false binding result aborts before any connection is attempted.
	boolean generationOk = generateBinding(cont, _baseType);
	if(!generationOk) {
	    vm.setWaiting(false);
	    String msg = _session.getEnvironment().getMessage("ERR_CSV_GENERATION_FAILED");
	    _session.getController(0).showError(msg);
	    return null;
	}
	endInitBuilder(_session, _directory, locationId);
	LyObjectId appliId = SessionBehavior.getCurrentApplication();
	LyObject application = appliId.getLogicalObject();
	// Values that still start with '$' are resolved once more against the application environment;
	// the password cannot be null here after the earlier default.
	if((baseUser != null) && (baseUser.length() > 0) && (baseUser.charAt(0) == '$')) {
	    baseUser = StudioUtils.getAppEnv(application, baseUser);
	}
	if((baseUserPassword != null) && (baseUserPassword.length() > 0) && (baseUserPassword.charAt(0) == '$')) {
	    baseUserPassword = StudioUtils.getAppEnv(application, baseUserPassword);
	}
	if((dataBaseName != null) && (dataBaseName.length() > 0) && (dataBaseName.charAt(0) == '$')) {
	    dataBaseName = StudioUtils.getAppEnv(application, dataBaseName);
	}
	if((driverName != null) && (driverName.length() > 0) && (driverName.charAt(0) == '$')) {
	    driverName = StudioUtils.getAppEnv(application, driverName);
	}
	if((baseURL.length() > 0) && (baseURL.charAt(0) == '$')) {
	    baseURL = StudioUtils.getAppEnv(application, baseURL);
	}

	_doNotAskConfirmation = true;
	Connection connection = createDataBase(baseURL, baseUser, baseUserPassword, dataBaseName, cont, driverName);
	if(connection == null) {
	    String msg = _session.getEnvironment().getMessage("ERR_CONNECTION_FAILED",
		    "can't connect to "+dataBaseName);
	    _session.getController(0).showError(msg);
	    vm.setWaiting(false);
	    // The null connection is returned so the caller can detect the failure.
	    return connection;
	}

	// The table result goes to endGeneration instead of being returned; the caller gets the
	// connection either way.
	generationOk = generateTables(cont, connection);

	vm.setWaiting(false);

	endGeneration(connection, generationOk, cont);

	return connection;
    }

    public String getBaseType() {
	return _baseType;
    }

    public boolean setCatalog(Connection connection, String baseName) throws SQLException {
	// A leading '$' marks a name to resolve from the application environment; baseName must be
	// non-empty because charAt(0) is read.
	if(baseName.charAt(0) == '$') {
	    LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();
	    baseName = StudioUtils.getAppEnv(currentApplication, baseName);
	}

	DatabaseMetaData metadata = connection.getMetaData();

	// The default catalog is set only if the builder finds it in the metadata; otherwise an error
	// is shown and logged and the connection is left unchanged.
	boolean exists = _builder.isCatalogDefined(metadata, baseName);
	if(exists) {
	    connection.setCatalog(baseName); // to set the default base
	    return true;
	}

	LyController controller = _session.getController(0);
	controller.showError("ERR_DATA_BASE_INSERT");
	_session.getEnvironment().logErr("[ERROR] Database " + baseName + " doesn't exists");
	return false;
    }
}
