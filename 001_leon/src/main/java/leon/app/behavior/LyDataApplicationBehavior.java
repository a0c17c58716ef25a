/*
 * Supplies default application lifecycle hooks, most of which do nothing or return null, plus a
 * database store for extra-infos such as preferences, charts, treemap configurations, saved forms
 * and stickers. When the application has a preference data provider, saveExtraInfo writes an info
 * as XML to a temporary file, reads it back as bytes and inserts or updates a row in the
 * preference table. loadExtraInfosFromDB selects rows by user and type, writes each blob to a
 * temporary file and parses it back into info objects, and deleteExtraInfoFromDB removes a row by
 * id. The row id is kept on the info through setFile, and that value is what later saves and
 * deletes use to find the row. Each database method that obtains a connection releases it in a
 * finally block. The remaining methods read language and time zone lists from environment
 * variables, log transaction events when transaction debugging is on, and try to reconnect after a
 * server connection is lost.
 */
package leon.app.behavior;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.data.LyClass;
import leon.data.LyEventManager;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValueSet;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyPreference;
import leon.info.LySticker;
import leon.info.LyTreemapConfiguration;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.info.location.LyLocation;
import leon.info.notifier.LyNotifier;
import leon.info.save.LyFormSave;
import leon.info.save.LyFormSaveFile;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.misc.LyXmlPrintWriter;
import leon.peer.LyDataProvider;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlDataProvider;

/* ********************************************************************************
 * LyDataApplicationBehavior Class
 *
 * ********************************************************************************/
public class LyDataApplicationBehavior implements LyApplicationBehaviorInterface {

	public static final String __VERSION = "$Id: LyDataApplicationBehavior.java 41407 2012-10-30 16:17:49Z jdoe $";

	/**
	 * Table and column names used to build every SQL statement in this class; they are public and
	 * not final, so assigning them changes the table and columns used by every query built after
	 * that.
	 */
	public static String PREF_TABLE = "leon_preferences";
	public static String PREF_ID_COL = "pref_id";
	public static String PREF_TYPE_COL = "pref_type";
	public static String PREF_USER_COL = "pref_user";
	public static String PREF_DATE_COL = "pref_date";
	public static String PREF_BLOB_COL = "pref_blob";

	/******************************************************************************
	 * Protected Variables
	 ******************************************************************************/

	protected Integer _priorityLevel = null;

	/*********************************************************************************
	 * Public Methods
	 *********************************************************************************/

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#start(leon.app.LyApplication)
	 */
	public boolean start(LyApplication application) { return true; }

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#started(leon.app.LyApplication)
	 */
	public boolean started(LyApplication application) { return true; }

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#createDaemons(leon.app.LyApplication)
	 */
	public void createDaemons(LyApplication application) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#loadPreferences(leon.app.LyApplication)
	 */
	public LyInfoList<LyInfo> loadPreferences(LyApplication application) { return null; }

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#loadExtraInfos(leon.app.LyApplication)
	 */
	public LyInfoList<LyInfo> loadExtraInfos(LyApplication application) { return null; }

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#sessionAdded(leon.app.LyApplication, leon.app.LyDataSession)
	 */
	public void sessionAdded(LyApplication application,LyDataSession session) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#sessionLoggedIn(leon.app.LyApplication, leon.app.LyDataSession, leon.data.LyObject)
	 */
	public void sessionLoggedIn(LyApplication application,LyDataSession session,LyObject user) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#sessionRemoved(leon.app.LyApplication, leon.app.LyDataSession)
	 */
	public void sessionRemoved(LyApplication application,LyDataSession session) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#loadData(leon.app.LyApplication)
	 */
	public void loadData(LyApplication application) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#unloadData(leon.app.LyApplication)
	 */
	public void unloadData(LyApplication application) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#saveData(leon.app.LyApplication)
	 */
	public void saveData(LyApplication application) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#close(leon.app.LyApplication)
	 */
	public void close(LyApplication application) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#sleep(leon.app.LyApplication)
	 */
	public void sleep(LyApplication application) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#wakeUp(leon.app.LyApplication)
	 */
	public void wakeUp(LyApplication application) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getSupportedLanguages(leon.app.LyApplication)
	 */
	public String[][] getSupportedLanguages(LyApplication application) {
		// Builds one row per entry of LY_LANGUAGES, split on '|': column 0 is the entry as given
		// and column 1 a message key derived from it. An unset variable or an empty split result
		// gives null rather than an empty array.
		LyEnvironment environment = application.getEnvironment();
		String languages = environment.getEnv("LY_LANGUAGES");
		if (languages == null) return null;

		String[] list = LyString.stringToList(languages,'|');
		if (list == null || list.length == 0) return null;

		int n = list.length;
		String[][] result = new String[n][2];
		for (int i = 0; i < n; i++) {
			result[i][0] = list[i];
			// The key is the upper-cased entry with a fixed prefix, so an entry "fr" gives the row
			// {"fr", "LY_LANGUAGE_FR"}.
			result[i][1] = "LY_LANGUAGE_" + list[i].toUpperCase();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getSupportedTimeZones(leon.app.LyApplication)
	 */
	public String[] getSupportedTimeZones(LyApplication application) {
		LyEnvironment environment = application.getEnvironment();
		String timezones = environment.getEnv("LY_TIMEZONES");
		// An unset LY_TIMEZONES and a split that yields no entries both end in null, so callers
		// receive either null or a non-empty array.
		String[] list = (timezones == null)?null:LyString.stringToList(timezones,'|');
		if (list != null && list.length > 0) return list;
		else return null;
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#addSpecificEncoders(leon.app.LyApplication, leon.peer.LyDataProvider)
	 */
	public void addSpecificEncoders(LyApplication application, LyDataProvider provider) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#connectionLost(leon.app.LyApplication, leon.info.LyInfo)
	 */
	public void connectionLost(LyApplication application,LyInfo server) {
		// Messages go to the current session's environment when there is a session, otherwise to
		// the application's environment.
		LyDataSession session = application.getCurrentSession();
		LyEnvironment environment = (session == null)?application.getEnvironment():session.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
			environment.logOut("BF AppEngine : Connection lost with server "+server.getId());
			// The exception is created only so that its stack trace records where the lost
			// connection was detected.
			if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR)) environment.writeException(new Exception("Stack trace"));
		}

		application.freeDialogSessions();

		// A notifier is resolved to its location; any other server is cast to LyLocation, so the
		// server passed in must be one of these two types.
		LyLocation location = (server instanceof LyNotifier)?((LyNotifier)server).getLocation():(LyLocation)server;
		// The location is installed again under its own id; the returned flag tells whether the
		// data provider could reconnect to it.
		boolean reconnected = application.setDataProviderLocation(location.getId(),location);
		if (reconnected)
			environment.logOut("BF AppEngine : Connection restored with server "+server.getId());
		else
			environment.logOut("BF AppEngine : Failed to restore with server "+server.getId());

		// An error is raised when reconnection failed, and also after a successful reconnection
		// when the location has a notifier. A location server gets a message formatted with its
		// id; otherwise the fixed key "LY_NOTIFIER_CONNECTION_LOST" is raised.
		if (!reconnected || (location.getNotifier() != null)) {
			String message = (server instanceof LyLocation)?environment.getMessage("LY_ER_CONNECTION_LOST",server.getId())
					:"LY_NOTIFIER_CONNECTION_LOST";
			environment.raiseError(message);
		}
		return;
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getPriorityLevel(leon.app.LyApplication, leon.data.LyObject)
	 */
	public int getPriorityLevel(LyApplication application, LyObject object) {
		// The level is computed once and cached: the first call stores Integer.MAX_VALUE and every
		// later call returns the cached value, whatever object is passed. Because the field is
		// protected, a subclass can set it beforehand to use another level.
		if (_priorityLevel != null) return _priorityLevel.intValue();

		int priorityLevel = Integer.MAX_VALUE;
		_priorityLevel = new Integer(priorityLevel);
		return priorityLevel;
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#begin(leon.app.LyApplication, java.lang.String, java.lang.String)
	 */
	public void begin(LyApplication application, String idTransaction, String locationId) {
		// This and the other transaction hooks below only write a log line, and only when
		// DEBUG_TRANSACTION is on; they change no state.
		LyEnvironment environment = application.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) environment.logOut("[TRANSACTION] begin : transaction="+idTransaction+" location="+locationId);
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#update(leon.app.LyApplication, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void update(LyApplication application, String idTransaction, String locationId, String request) {
		LyEnvironment environment = application.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) environment.logOut("[TRANSACTION] update : transaction="+idTransaction+" location="+locationId+" request="+request);
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#beforeCommit(leon.app.LyApplication, java.lang.String, java.lang.String)
	 */
	public void beforeCommit(LyApplication application, String idTransaction, String locationId) {
		LyEnvironment environment = application.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) environment.logOut("[TRANSACTION] beforeCommit : transaction="+idTransaction+" location="+locationId);
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#afterCommit(leon.app.LyApplication, java.lang.String, java.lang.String)
	 */
	public void afterCommit(LyApplication application, String idTransaction, String locationId) {
		LyEnvironment environment = application.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) environment.logOut("[TRANSACTION] afterCommit : transaction="+idTransaction+" location="+locationId);
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#beforeRollback(leon.app.LyApplication, java.lang.String, java.lang.String)
	 */
	public void beforeRollback(LyApplication application, String idTransaction, String locationId) {
		LyEnvironment environment = application.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) environment.logOut("[TRANSACTION] beforeRollback : transaction="+idTransaction+" location="+locationId);
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#afterRollback(leon.app.LyApplication, java.lang.String, java.lang.String)
	 */
	public void afterRollback(LyApplication application, String idTransaction, String locationId) {
		LyEnvironment environment = application.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) environment.logOut("[TRANSACTION] aferRollback : transaction="+idTransaction+" location="+locationId);
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#transactionCompleted(leon.app.LyApplication, java.util.Vector, java.util.Vector)
	 */
	public void transactionCompleted(LyApplication application, Vector<String> idTransactions, Vector<String> locationIds) {
		// The two vectors are paired by index, so locationIds needs at least as many entries as
		// idTransactions.
		LyEnvironment environment = application.getEnvironment();
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) {
			int n = idTransactions.size();
			for (int i = 0; i < n; i++)
				environment.logOut("[TRANSACTION] transactionCompleted : transaction="+idTransactions.get(i)+" location="+locationIds.get(i));
		}
	}

	/**
	 * Get Sub-class list.
	 *
	 * @param application LyApplication.
	 * @param objectId LyObjectId.
	 * @param values 	LyValueSet containing handle values.
	 * @return LyInfoList<LyClassInfo> containing sub-class list or null.
	 */
	public LyInfoList<LyClassInfo> getSubClasses(LyApplication application,LyObjectId objectId,LyValueSet values) { return null; }

	/**
	 * Get logical class sub-class list.
	 *
	 * @param application LyApplication.
	 * @param objectId LyObjectId.
	 * @param values 	LyValueSet containing handle values.
	 * @return LyInfoList<LyClassInfo> containing sub-class list or null.
	 */
	public LyInfoList<LyClassInfo> getLogicalClasses(LyApplication application,LyObjectId objectId,LyValueSet values) { return null; }

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getNextShort(leon.app.LyApplication, leon.data.LyClass)
	 */
	public short getNextShort(LyApplication application, LyClass objectClass) {
		// The next value comes from LyTools; the objectClass argument is not used here or by the
		// other getNext methods below.
		return LyTools.nextShort();
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getNextInt(leon.app.LyApplication, leon.data.LyClass)
	 */
	public int getNextInt(LyApplication application, LyClass objectClass) {
		return LyTools.nextInt();
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getNextLong(leon.app.LyApplication, leon.data.LyClass)
	 */
	public long getNextLong(LyApplication application, LyClass objectClass) {
		return LyTools.nextLong();
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getNextFloat(leon.app.LyApplication, leon.data.LyClass)
	 */
	public float getNextFloat(LyApplication application, LyClass objectClass) {
		return LyTools.nextFloat();
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#getNextDouble(leon.app.LyApplication, leon.data.LyClass)
	 */
	public double getNextDouble(LyApplication application, LyClass objectClass) {
		return LyTools.nextDouble();
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#free()
	 */
	public void free() {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#loadData(leon.app.LyApplication, leon.info.LyInfoList)
	 */
	public void loadData(LyApplication application,LyInfoList<LyClassInfo> classes) {}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#enableLoadUnloadData(leon.info.LyClassInfo)
	 */
	public boolean enableLoadUnloadData(LyClassInfo classInfo) {

		// Every class is allowed to load and unload data.
		return true;
	}

	/**
	 * Load extra-infos of the given type and user from the database 
	 * @param application Application
	 * @param prefType Type of extra-infos
	 * @param userId Id of the user
	 * @return LyInfoList<LyInfo> List of extra-infos, empty if none
	 */
	public LyInfoList<LyInfo> parseExtraFromDB(
			LyApplication application, String prefType, String userId)
	{
		// The result is never null: when loadExtraInfosFromDB returns null, the empty list is
		// returned.
		LyInfoList<LyInfo> infos = new LyInfoList<LyInfo>();

		Vector<LyExtraInfoInterface> extraInfos = loadExtraInfosFromDB(application, prefType, userId);
		if (extraInfos != null)
		{
			int n = extraInfos.size();
			for (int i = 0; i < n; i++)
			{
				// Each loaded extra-info is cast to LyInfo, so every object the loader returns is
				// expected to be a LyInfo as well.
				infos.addInfo(
						(LyInfo) extraInfos.get(i));
			}
			return infos;
		}
		return infos;
	}

	public boolean saveExtraInfo(LyApplication application, LyExtraInfoInterface info)
	{
		// A null writer makes the info write its own XML through writeXml.
		return saveExtraInfo(application, info, null);
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#saveExtraInfo(leon.app.LyApplication, leon.info.infointerface.LyExtraInfoInterface, leon.info.infointerface.LyXmlWriterInterface)
	 */
	public boolean saveExtraInfo(LyApplication application, LyExtraInfoInterface info, LyXmlWriterInterface writer)
	{
		// Without a preference provider nothing goes to the database; the info is saved to its own
		// file, using the writer if one is given.
		LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		if (prefDataProvider == null) return info.saveFile(writer);

		LySqlConnection sqlConn = (LySqlConnection) prefDataProvider.getConnection();
		PreparedStatement prepStat = null;
		try
		{
			// Determine the preference type
			String prefType = "unknown";
			// The value stored in the type column is chosen by testing classes in this order, and
			// the first match wins. Saved forms are stored under their own id as the type, and any
			// other info is stored as "unknown".
			if (info instanceof LyPreference)
			{
				prefType = "preference";
			}
			else if (info instanceof LyChartInfo)
			{
				prefType = "chart";
			}
			else if (info instanceof LyTreemapConfiguration)
			{
				prefType = "treemap_configuration";
			}
			else if (info instanceof LyFormSave)
			{
				prefType = ((LyFormSaveFile) info).getId();
			}
			else if (info instanceof LySticker)
			{
				prefType = "sticker";
			}

			/* Create an xml file containing info */
			String dir = application.getEnvironment().getFile("LY_PREFERENCE_DIR");
			// Do not use a default directory
			if (dir != null && ("LY_PREFERENCE_DIR".equals(dir) ||
					dir.length() == 0))
			{
				// A LY_PREFERENCE_DIR that resolves to its own name or to an empty string counts
				// as not configured. A null directory makes File.createTempFile use the system
				// temporary directory.
				dir = null;
			}

			File dirFile = null;
			if (dir != null)
			{
				dirFile = new File(dir);
				// A configured directory is created, with its parents, when it does not exist.
				if (!dirFile.exists())
					dirFile.mkdirs();
			}
			
			File tmpFile = File.createTempFile("loadPref", ".xml", dirFile);
			FileOutputStream output = new FileOutputStream(tmpFile);
			LyXmlPrintWriter pw = new LyXmlPrintWriter(output, LyString.DEFAULT_CHARSET);
			// A supplied writer decides the XML content; without one the info writes itself with
			// both writeXml flags set to true.
			if (writer == null)
			{
				info.writeXml(pw, true, true);
			}
			else
			{
				writer.writeXml(pw, info);
			}
			// Closing the writer flushes the XML to disk, so the file length read below covers the
			// whole document.
			pw.close();

			InputStream iStream = new FileInputStream(tmpFile);
			// The whole temporary file is read byte by byte into an array sized by the file
			// length; this array becomes the blob value.
			byte[] dataFull = new byte[(int) tmpFile.length()];
			int n = (int)tmpFile.length();
			for (int i = 0; i < n; i++)
			{
				dataFull[i] = (byte) iStream.read();
			}

			// Build all informations for the query
			Object[] params = null;
			String userId = info.getUser();
			// A user id of the form class, separator, id is reduced to the part after the first
			// separator. The separator must be past position 0, so a value that starts with it is
			// kept unchanged.
			if (userId != null && userId.indexOf(LyObjectId.CLASS_SEP) > 0)
			{
				userId = userId.substring(userId.indexOf(LyObjectId.CLASS_SEP) + 1);
			}

			String request;
			// New extra info: insert it with a new identifier
			if (info.getFile() == null)
			{
				// Insert path: the info has no stored id yet, so a fresh id comes from
				// LyTools.nextInt. The id is then set as the info's file, which sends the next
				// save of the same info down the update path.
				Integer id = new Integer(LyTools.nextInt());
				request =
						"insert into "+ PREF_TABLE +" ("+ PREF_ID_COL +", "+ PREF_TYPE_COL +", "+ PREF_DATE_COL +", "+ PREF_USER_COL +", "+ PREF_BLOB_COL +") values (?,?,?,?,?)";
				params = new Object[] {
						id,
						prefType,
						new Date(System.currentTimeMillis()),
						userId,
						dataFull
				};
				info.setFile(id.toString());
			}
			// Existing extra info is updated
			else
			{
				// Update path: the parameters follow the placeholders in order, so type, date,
				// user and blob come first and the row id last, for the where clause.
				request = "update "+ PREF_TABLE +" set "+ PREF_TYPE_COL +"=?, "+ PREF_DATE_COL +"=?, "+ PREF_USER_COL +"=?, "+ PREF_BLOB_COL +"=? where "+ PREF_ID_COL +"=?";
				params = new Object[] {
						prefType,
						new Date(System.currentTimeMillis()),
						userId,
						dataFull,
						LyTools.IntegerFromString(info.getFile())
				};
			}

			Connection cnx = sqlConn.getConnection();
			prepStat = cnx.prepareStatement(request);

			// Parameters are bound by 1-based position. A null value is bound as a VARCHAR null, a
			// byte array through setBytes and any other value through setObject.
			for (int i=0; params != null && i < params.length; i++)
			{
				if (params[i] == null)
				{
					prepStat.setNull(i + 1, java.sql.Types.VARCHAR);
				}
				else
				{
					if (params[i] instanceof java.io.InputStream)
					{
						prepStat.setBinaryStream(i + 1, (InputStream) params[i], (int) tmpFile.length());
					}
					else if (params[i] instanceof byte[])
					{
						prepStat.setBytes(i + 1, (byte[])params[i]);
					}
					else
					{
						prepStat.setObject(i+1, params[i]);
					}
				}
			}

			// Success means exactly one row changed, so an update whose id matches no row returns
			// false.
			int resu = prepStat.executeUpdate();
			iStream.close();
			tmpFile.delete();
			return (resu == 1);
		}
		catch(Exception sqle)
		{
			// Any exception from file or SQL work is logged and reported as a failed save.
			application.getEnvironment().writeException(sqle);
			return false;
		}
		finally
		{
			// The statement is closed and the connection released on every path, including failures.
			try
			{
				if (prepStat != null)
				{
					prepStat.close();
				}
			}
			catch (SQLException e)
			{}
			prefDataProvider.releaseConnection(sqlConn);
		}
	}

	/**
	 * Load extra-infos of the given type and user from the database 
	 * @param application Current application
	 * @param prefType Type of extra-info to load (i.e chart or preference or anything that can be used as a type for LyExtraInfo
	 * @param userId User who created extra-info, null if none
	 * @return Vector<LyExtraInfoInterface> List of extra-infos, null if failure
	 */
	public Vector<LyExtraInfoInterface> loadExtraInfosFromDB(LyApplication application, String prefType, String userId)
	{
		// Returns null when there is no preference provider, no connection or the query fails;
		// when no row matches it returns an empty vector.
		LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		if (prefDataProvider == null) return null;

		LySqlConnection sqlConn = (LySqlConnection) prefDataProvider.getConnection();
		if (sqlConn == null) return null;

		ResultSet rs = null;
		PreparedStatement prepStat = null;
		Vector<LyExtraInfoInterface> extraInfos = new Vector<LyExtraInfoInterface>();
		int n = 0;

		// The user id is reduced the same way as in saveExtraInfo, so lookups match the value that
		// was stored.
		if (userId != null && userId.indexOf(LyObjectId.CLASS_SEP) > 0)
		{
			userId = userId.substring(userId.indexOf(LyObjectId.CLASS_SEP) + 1);
		}
		try
		{
			String request;
			// A null user is matched with "is null", since "=?" bound to null would match no row.
			// The type placeholder is therefore parameter 1 without a user and parameter 2 with
			// one.
			request= "select " + PREF_BLOB_COL + ", " + PREF_ID_COL + " from "+ PREF_TABLE +" where " + PREF_USER_COL +
					(userId == null ? " is null" : "=?") +
					" and "+ PREF_TYPE_COL +"=?";

			Connection cnx = sqlConn.getConnection();
			prepStat = cnx.prepareStatement(request);
			int paramIndex = 1;
			if (userId != null)
			{
				prepStat.setString(paramIndex++, userId);
			}
			prepStat.setString(paramIndex, prefType);

			rs = prepStat.executeQuery();

			String dir;
			File dirFile;
			while (rs.next())
			{
				int id = rs.getInt(PREF_ID_COL);
				boolean loaded = false;
				for (int i = 0; i < n && !loaded; i++)
				{
					LyExtraInfoInterface extraInfo = extraInfos.get(i);
					if (extraInfo.getFile() != null && extraInfo.getFile().equals(Integer.toString(id)))
					{
						loaded = true;
					}
				}
				if (loaded)
				{
					continue;
				}

				// The temporary directory is resolved for each row with the same rules as in
				// saveExtraInfo.
				dir = application.getEnvironment().getFile("LY_PREFERENCE_DIR");
				dirFile=null;
				// Do not use a default directory
				if (dir != null && ("LY_PREFERENCE_DIR".equals(dir) ||
						dir.length() == 0))
				{
					dir = null;
				}
				if (dir != null)
				{
					dirFile = new File(dir);
					if (!dirFile.exists())
						dirFile.mkdirs();
				}
				// Each row's blob goes to its own temporary file, because LyInfoParser reads from
				// a path.
				File tmpFile = File.createTempFile("loadPref", ".xml", dirFile);
				try
				{
					InputStream in = rs.getBinaryStream(PREF_BLOB_COL);
					// A row with a null blob is skipped; the finally block below still deletes its
					// temporary file.
					if (in == null)
					{
						continue;
					}

					OutputStream out = new BufferedOutputStream(new FileOutputStream(tmpFile));
					// The blob is copied one byte at a time until read returns -1 at the end of
					// the stream.
					for (int nr = in.read(); nr >= 0; nr = in.read())
					{
						out.write(nr);
					}
					in.close();
					out.close();

					try
					{
						LyInfoParser infoParser = new LyInfoParser(application,tmpFile.getAbsolutePath());
						Object root = infoParser.getRootElement();
						LyExtraInfoInterface extraInfo;
						// A root that is already an extra-info is used as it is. A saved-form root
						// is wrapped in a LyFormSaveFile with the reduced user id, and any other
						// root is skipped.
						if (root instanceof LyExtraInfoInterface)
						{
							extraInfo = (LyExtraInfoInterface) root;
						}
						else if (root instanceof LyFormSave)
						{
							extraInfo = new LyFormSaveFile(null, userId,
									(LyFormSave) root);
						}
						else
						{
							continue;
						}
						// The row id is stored as the info's file, so a later saveExtraInfo
						// updates this row and deleteExtraInfo removes it.
						extraInfo.setFile(Integer.toString(id));
						extraInfos.add(extraInfo);
					}
					catch(Exception e)
					{
						// A parse failure is logged and passed to handleExtraInfoException with
						// the row id; loading goes on with the next row.
						application.getEnvironment().writeException(e);
						handleExtraInfoException(application,
								Integer.toString(id));
					}
				}
				catch(Exception e)
				{
					application.getEnvironment().writeException(e);
				}
				finally
				{
					// The temporary file is removed after every row, including rows skipped by
					// continue and rows that failed.
					if (tmpFile != null)
					{
						tmpFile.delete();
						tmpFile = null;
					}
				}
			}
			return extraInfos;
		}
		catch(Exception sqle)
		{
			application.getEnvironment().writeException(sqle);
			return null;
		}
		finally
		{
			// Close Connections
			try
			{
				if (rs != null)
				{
					// Errors closing the result set or the statement are ignored so that the
					// connection is still released.
					rs.close();
				}
				if (prepStat != null)
				{
					prepStat.close();
				}
			}
			catch (SQLException e)
			{}
			prefDataProvider.releaseConnection(sqlConn);
		}
	}

	/**
	 * Handle an error when loading a specific extra info
	 * @param application Current application
	 * @param extraInfoId Identifier of the extra info
	 */
	protected void handleExtraInfoException(LyApplication application,
			String extraInfoId)
	{
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see leon.app.behaviorinterface.LyApplicationBehaviorInterface#deleteExtraInfo(leon.app.LyApplication, leon.info.infointerface.LyExtraInfoInterface)
	 */
	public boolean deleteExtraInfo(LyApplication application, LyExtraInfoInterface info)
	{
		LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		// Without a preference provider the info's own file is deleted instead. An info with no
		// stored id has no row, so the call returns false.
		if (prefDataProvider == null) return info.deleteFile();

		String extraInfoId = info.getFile();
		if (extraInfoId != null)
		{
			return deleteExtraInfoFromDB(application, extraInfoId);
		}
		else
		{
			return false;
		}
	}

	/**
	 * Delete given extra info from database
	 * @param application Application
	 * @param extraInfoId Identifier of the extra info to delete
	 */
	public boolean deleteExtraInfoFromDB(LyApplication application, String extraInfoId)
	{
		LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		if (prefDataProvider == null) return false;

		LySqlConnection sqlConn = (LySqlConnection) prefDataProvider.getConnection();
		PreparedStatement prepStat = null;
		try
		{
			String request;
			request =	"delete from "+ PREF_TABLE +" where " +
					PREF_ID_COL +"=?";

			Connection cnx = sqlConn.getConnection();
			prepStat = cnx.prepareStatement(request);
			// The string id is converted to an Integer for the id column; the delete counts as
			// successful only when exactly one row is removed.
			prepStat.setObject(1, LyTools.IntegerFromString(extraInfoId));

			int count = prepStat.executeUpdate();
			return (count == 1);
		}
		catch(Exception sqle)
		{
			application.getEnvironment().writeException(sqle);
			return false;
		}
		finally
		{
			// Close Connections
			try
			{
				if (prepStat != null)
				{
					prepStat.close();
				}
			}
			catch (SQLException e)
			{}
			prefDataProvider.releaseConnection(sqlConn);
		}
	}
	
	/**
	 * No event manager is supplied by default.
	 */
	public LyEventManager getEventManager(LyApplication application)
	{
		return null;
	}

}
