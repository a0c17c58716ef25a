package leon.app.behaviorinterface;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClass;
import leon.data.LyEventManager;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.peer.LyDataProvider;

/**
 * Interface for the application presentation layer.
 */
public interface LyApplicationBehaviorInterface extends LySessionListenerInterface {

	public static final String __VERSION = "$Id: LyApplicationBehaviorInterface.java 41407 2012-10-30 16:17:49Z asmith $";

	/**
	 * Called after application instantiation, allows to reject incoming application class.
	 * 
	 * @param application
	 * @return
	 */
	boolean start(LyApplication application);
	
	
	/**
	 * Called at the end of the application starting procedure.
	 * 
	 * @param application
	 * @return
	 */
	boolean started(LyApplication application);
	
	
	
	/**
	 * <p>Load the user preferences when creating the associated session.</p>
	 * 
	 * <p>Return null if no preferences to load.</p>
	 * 
	 * @param application
	 * @return
	 */
	public LyInfoList<LyInfo> loadPreferences(LyApplication application);
	
	
	/**
	 * Loads extra info from the DB at application start.
	 * 
	 * @param application
	 * @return
	 */
	public LyInfoList<LyInfo> loadExtraInfos(LyApplication application);
	
	/**
	 * Loads the extra infos stored in the DB for one class info name and file name. Unlike
	 * loadExtraInfos, it returns a vector of extra info objects instead of an info list.
	 */
	public Vector<LyExtraInfoInterface> loadExtraInfosFromDB(LyApplication application, String classInfoName, String fileName);
	
	/**
	 * Saves an extra information in the DB.
	 *  
	 * @param application
	 * @param info
	 * @return
	 */
	public boolean saveExtraInfo(LyApplication application, LyExtraInfoInterface info);
	
	/**
	 * Saves an extra information in the DB, using the given writer.
	 *  
	 * @param application
	 * @param info
	 * @param xmlWriter
	 * @return
	 */
	public boolean saveExtraInfo(LyApplication application, LyExtraInfoInterface info, LyXmlWriterInterface xmlWriter);
	
	
	/**
	 * Deletes an extra information in the DB.
	 *  
	 * @param application
	 * @param info
	 * @return
	 */
	public boolean deleteExtraInfo(LyApplication application, LyExtraInfoInterface info);
	
	
	/**
	 * <p>Call back done by a new application for the creation of all services and daemon
	 * not related to user connection.</p> 
	 * 
	 * @param application
	 */
	public void createDaemons(LyApplication application);
	
	
	/**
	 * Called when a session has just been created.
	 * 
	 * @param application
	 * @param dataSession
	 */
	public void sessionAdded(LyApplication application, LyDataSession dataSession);


	/**
	 * Called when a session has just been removed.
	 * 
	 * @param application
	 * @param dataSession
	 */
	public void sessionRemoved(LyApplication application, LyDataSession dataSession);
	

	/**
	 * Called by each new application to load its data.
	 * 
	 * @param application
	 */
	public void loadData(LyApplication application);
	
	
	/**
	 * Unloads the application data.
	 * 
	 * @param application
	 */
	public void unloadData(LyApplication application);
	
	
	/**
	 * <p>Indicates if the loading/unloading data must be displayed in the client.</p>
	 */
	public boolean enableLoadUnloadData(LyClassInfo info);
	
	
	
	/**
	 * Saves the application data.
	 * 
	 * @param application
	 */
	public void saveData(LyApplication application);
	
	
	/**
	 * Called at application end.
	 *
	 * @param application
	 */
	public void close(LyApplication application);
	
	

	/**
	 * Called when an application is put to sleep.
	 * 
	 * @param application
	 */
	public void sleep(LyApplication application);


	/**
	 * Called when an application is put back from sleep.
	 * 
	 * @param application
	 */
	public void wakeUp(LyApplication application);
	
	
	/**
	 * <p>Retrieves all supported languages and associated country codes (String[][] format).</p>
	 * 
	 * @param application
	 * @return
	 */
	public String[][] getSupportedLanguages(LyApplication application);
	
	/**
	 * <p>Retrieves all supported time zones.</p>
	 * 
	 * @param application
	 * @return
	 */
	public String[] getSupportedTimeZones(LyApplication application);
	
	
	/**
	 * <p>Adds the specific encoders enabling the encoding of objects 
	 * that are instances of non-Leon classes.</p>
	 * 
	 * @param application
	 * @param session
	 */
	public void addSpecificEncoders(LyApplication application, LyDataProvider session);

	
	/**
	 * This method is a call back called when an application connection has been lost.
	 * 
	 * @param application
	 * @param connexionInfo
	 */
	public void connectionLost(LyApplication application, LyInfo connexionInfo);

	
	/**
	 * <p>Retrieves a priority level for a given object.</p>
	 * 
	 * @param application
	 * @param object
	 * @return the priority level
	 */
	public int getPriorityLevel(LyApplication application, LyObject object);
	
	
	/**
	 * Called back by database connection.
	 * 
	 * @param application
	 * @param databaseName
	 * @param tableName
	 * 
	 */
	public void begin(LyApplication application, String databaseName, String tableName);
	
	/**
	 * Called back by database connection.
	 * 
	 * @param application
	 * @param databaseName
	 * @param tableName
	 * @param fieldName
	 * 
	 */
	public void update(LyApplication application, String databaseName, String tableName, String fieldName);
	
	
	/**
	 * Called back by database connection.
	 * 
	 * @param application
	 * @param databaseName
	 * @param tableName
	 * 
	 */
	public void beforeCommit(LyApplication application, String databaseName, String tableName);
	
	/**
	 * Called back by database connection.
	 * 
	 * @param application
	 * @param databaseName
	 * @param tableName
	 * 
	 */
	public void afterCommit(LyApplication application, String databaseName, String tableName);
	
	/**
	 * Called back by database connection.
	 * 
	 * @param application
	 * @param databaseName
	 * @param tableName
	 * 
	 */
	public void beforeRollback(LyApplication application, String databaseName, String tableName);
	
	/**
	 * Called back by database connection.
	 * 
	 * @param application
	 * @param databaseName
	 * @param tableName
	 * 
	 */
	public void afterRollback(LyApplication application, String databaseName, String tableName);
	

	
	/**
	 * Retrieves the sub-class infos for the given object id, restricted by the filter value set.
	 */
	public LyInfoList<LyClassInfo> getSubClasses(LyApplication application, LyObjectId object, LyValueSet filter);
	
	
	
	/**
	 * Retrieves the logical class infos for the given object id, restricted by the filter value
	 * set.
	 */
	public LyInfoList<LyClassInfo> getLogicalClasses(LyApplication application, LyObjectId object, LyValueSet filter);
	
	
	/**
	 * Supplies the next short value for the given class. There is one such call back per numeric
	 * type, from short to double.
	 */
	public short getNextShort(LyApplication application, LyClass child);
	
	

	/**
	 * Supplies the next int value for the given class.
	 */
	public int getNextInt(LyApplication application, LyClass child);

	
	/**
	 * Supplies the next long value for the given class.
	 */
	public long getNextLong(LyApplication application, LyClass child);

	
	/**
	 * Supplies the next float value for the given class.
	 */
	public float getNextFloat(LyApplication application, LyClass child);
	
	
	/**
	 * Supplies the next double value for the given class.
	 */
	public double getNextDouble(LyApplication application, LyClass child);
	
	
	/**
	 * Called when a transaction completes. Committed and rolled back names arrive in two separate
	 * vectors.
	 */
	public void transactionCompleted(LyApplication application, Vector<String> committed, Vector<String> rollbacked);
	
	
	
	/**
	 * Call back for application behavior freeing.
	 */
	public void free();
	
	
	/**
	 * Overload of loadData that loads only the given set of class infos.
	 */
	public void loadData(LyApplication currentApplication, LyInfoList<LyClassInfo> set);
	

	/**
	 * Parses the extra infos stored in the DB for a type and a path into an info list.
	 */
	public LyInfoList<LyInfo> parseExtraFromDB(LyApplication currentApplication, String type, String path);
	
	
	/**
	 * Retrieves the application event manager.
	 * 
	 * @param application
	 * @return
	 */
	public LyEventManager getEventManager(LyApplication application);
	
	
}
