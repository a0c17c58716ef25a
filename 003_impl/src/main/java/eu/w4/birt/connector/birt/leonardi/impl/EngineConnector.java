/*
 * Bridges a report data source to a Leonardi application and exposes one class's objects as a
 * table of typed columns and rows. The constructor reuses the application registered under the
 * given id or starts it, checks that it is valid, and may find or create a session that matches
 * the given login. It then records the connection settings, maps every non-internal class, and, if
 * a class id is given, opens a workspace on that class. getSizeModel must run next: it builds the
 * column list that getFullName, getJavaName, getTypeLeonApp and the typed value getters index
 * into, with 1-based column and row numbers. Failures are recorded in flags and a message rather
 * than thrown.
 */
package eu.w4.birt.connector.birt.leonardi.impl;

import java.sql.Blob;
import java.sql.Date;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.data.LyBooleanValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyDateValue;
import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyWorkSpace;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

import org.eclipse.datatools.connectivity.oda.IBlob;

/**
 * Holds one connection: the application, session, chosen class and its workspace, plus the column
 * list built from the user's field choice. Most getters only read state set by the constructor,
 * loadClass or getSizeModel, so they return null, empty or default values until those have run.
 */
public class EngineConnector {


    private  LyApplication _leonApp = null ;
    private LyEnvironment _leonEnv = null ;
    private LySession _leonSession = null ;
    private LyClassInfo _leonClassInfo = null;
    private LyWorkSpace _leonLyWork = null ;
    /**
     * Field ids requested by the caller, stored by loadClass even when the class is not found;
     * getSizeModel reads this list to build the columns.
     */
    private Vector<String> _listFieldsChosenByUser = null ;
    /**
     * Column list rebuilt by getSizeModel: each chosen field id, followed by a synthetic "<id> vs
     * Short" entry for choice fields typed as CHAR; column n is element n-1.
     */
    private Vector<String> _listFieldsChosenAdded = null ;
    /**
     * Maps each synthetic "<id> vs Short" column back to its real field id; containsKey on this
     * map is how every getter tells a synthetic column from a real one.
     */
    private HashMap<String,String> _listFieldsAdded = null ;
    /**
     * Key is the translated class name followed by " ( id ) ", value is the class id; filled by
     * loadAllClass.
     */
    private HashMap<String,String> _listLeonClass = null ;
    /**
     * Translated field id to translated field name for the current class; rebuilt whenever the
     * class info changes.
     */
    private HashMap<String, String> fields_JavaName_FullName = null ;
    /**
     * Set to true only by editError; it is never cleared afterwards.
     */
    private boolean _errorLoadLeonApp = false ;
    /**
     * Set to true when a value or type getter catches an exception, so a caller can tell a real
     * value from a fallback one.
     */
    private boolean _errorLoadData = false ;
    private boolean _loadedClass = false ;
    private boolean _leonAppValid = false ;
    private String _errorMessage = "" ;
    private String _rootProject = "" ;
    private String _configFile = "" ;
    private String _idApplication = "" ;
    private String _userName = "" ;
    private String _userPass = "" ;
    private String _otherFields = "" ;
    private String _jarLibrary = "" ;
    private String _leonJarFile = "" ;
    private Boolean _usedLeonJarFile = false ;
    private LogConnector _currentLog = null ;
    /**
     * Set to true when a value getter is called with a column index out of range or before the
     * workspace exists.
     */
    private boolean _errorTestJunit = false ;

    private static String _errorNoStartLeonardi = "Leonardi can't start the application" ;
    private static String _errorLoadClass = "Leonardi can't load the class " ;
    private static String _errorAuthentification = "Authentification failed" ;
    private static String _validAuthentification = "Authentification succeed" ;
    
    
    private static String MSG_LOG_LEONARDI_NOT_VALID =  "Leonardi application is not valid" ;
    private static String MSG_LOG_LEONARDI_VALID =  "Leonardi application is valid" ;
    private static String MSG_LOG_START_LEONARDI =  "Start the leonardi Application" ;
    private static String MSG_LOG_LOAD_LEONARDI =  "Load the leonardi Application" ;

    /**
     * Keys under which a session keeps its login, password and extra fields; the constructor
     * compares them to decide whether an open session can be reused.
     */
    public static String PARAM_KEY_LOGIN = "_loginForBirt";
    public static String PARAM_KEY_PASSWORD = "_passwordForBirt";
    public static String PARAM_KEY_OTHERFIELD = "_otherFieldsForBirt";

    /**
     * Parameters go in this order: project root, application id, config file, class id, login,
     * password, extra fields, chosen field ids, jar library, application jar and whether that jar
     * is used. Any Throwable is caught, so a caller must check getLeonAppIsValid or
     * getErrorLoadLeonApp.
     */
    public EngineConnector(String rootProject,
                            String idLeon,  
                            String configFile, 
                            String idClassInfo,
                            String login,
                            String password,
                            String otherFields,
                            Vector<String> listFieldsChosenAdded,
                            String jarLibrary,
                            String leonJarFile,
                            Boolean usedLeonJarFile)
    {
    	
    	try {
    		/*Check the application is loaded*/
    		_leonApp = LyApplication.getApplication(idLeon);
    		// The log is fetched after the lookup, so if the lookup throws, _currentLog is still
    		// null and the catch block skips logging.
    		_currentLog = LogConnector.getLogConnector();

    		if(_leonApp == null) /*Load an application*/
    		{
    			_currentLog.writerMessage("-> "+MSG_LOG_START_LEONARDI + " : " + idLeon);
    			_currentLog.flushLog();
			
    			// Starts the application from the project files; its error type is copied into
    			// _errorMessage even on success, so the message can be non-empty on a valid
    			// application.
    			RunApplicationLeon runLeon = new RunApplicationLeon() ;

    			runLeon.loadLeonApp(rootProject,configFile,idLeon, jarLibrary, leonJarFile, usedLeonJarFile) ;
    			_leonApp = runLeon.getLyApplication() ;
    			_leonEnv = runLeon.getLyEnvironment() ;
    			_errorMessage = runLeon.getTypeError() ;
 		 			
    		}
    		else /*The leonardi application is loaded , to an other connection of the engine*/
    		{
    			_currentLog.writerMessage("-> "+MSG_LOG_LOAD_LEONARDI + " : " +idLeon);

    			// The application is already running for another connection, so only its
    			// environment is needed.
    			_leonEnv = _leonApp.getEnvironment() ;
    		}

    		// Validity gates both the session step and the class loading below; an authentication
    		// failure also sets it back to false.
    		_leonAppValid = _leonApp.isValid()  ;

    		if(_leonAppValid)
    		{
    			_currentLog.writerMessage("-> " + MSG_LOG_LEONARDI_VALID);

    			// If requireSession is false, _leonSession stays null and the class workspace is
    			// later built with a null session.
    			SessionBirt currentSession = new SessionBirt(idLeon) ;
    			if(currentSession.requireSession())
    			{

    				Vector<LyDataSession> listSessions = _leonApp.getSessions();
    				Iterator<LyDataSession> session =  listSessions.iterator();
    				String loginSession = "", passSession = "", otherFieldsSession = "" ;
    				LySession leonSession = null ;
    				Boolean createSession = true ;

    				// Reuses the first open session whose three stored values all equal the
    				// arguments exactly; a session missing any of the three keys is skipped.
    				while(session.hasNext())
    				{
    					leonSession = (LySession)session.next();
    					loginSession =  (String) leonSession.getValue(PARAM_KEY_LOGIN);
    					passSession =  (String) leonSession.getValue(PARAM_KEY_PASSWORD);
    					otherFieldsSession =  (String) leonSession.getValue(PARAM_KEY_OTHERFIELD);
    					if(loginSession != null && passSession != null && otherFieldsSession != null)
    					{
    						if(	loginSession.equals(login) && 
    								passSession.equals(password) && 
    								otherFieldsSession.equals(otherFields)
    						  )
    						{
    							_leonSession = leonSession;
    							createSession = false ;
    							break ;
    						}
		
    					}
    				}

    				// No session matched, so a new one is created and the credentials are checked;
    				// on failure the connection is marked invalid, which skips class loading.
    				if(createSession)
    				{
    					currentSession.createSession();
    					if(!currentSession.verifyIdentity(login,password,otherFields) )
    					{
    						editError(_errorAuthentification);
    						_currentLog.writerMessage(_errorAuthentification);
    						_leonAppValid = false ;
    					}
    					else
    					{
    						_currentLog.writerMessage(_validAuthentification);
    						_leonSession = currentSession.getSession();
    					}
					
    				}
    			}

    		}
    		else /*leonApp not valid*/
    		{
    			_currentLog.writerMessage("-> " + MSG_LOG_LEONARDI_NOT_VALID);
				_currentLog.writerMessage("-> Type error :" +_leonApp.getError());
    			editError(_errorNoStartLeonardi);
    		}


    		// Settings are stored only for a valid application, so their getters return empty
    		// strings otherwise; loadAllClass runs before loadClass, and a null or empty class id
    		// leaves no workspace.
    		if(_leonAppValid)
    		{
				
    			_rootProject = rootProject ;
    			_configFile = configFile ;
    			_idApplication = idLeon ;
    			_otherFields = otherFields ;
    			_userName = login ;
    			_userPass = password ;
    			_jarLibrary = jarLibrary ;
    			_leonJarFile = leonJarFile ;
    			_usedLeonJarFile = usedLeonJarFile ;
    			loadAllClass();
    			if(idClassInfo != null && !idClassInfo.equals(""))
    			{
    				loadClass(idClassInfo, listFieldsChosenAdded);
    			}
    		}
		    		
    		// Flushes the messages written since the start branch's flush.
    		_currentLog.flushLog(); 

    	}
    	catch(Throwable e) 
    	{
    		// Any failure, including one inside the application start, ends with the no-start
    		// error message; the stack trace goes to the log only when a writer is available.
    		e.printStackTrace();
    		editError(_errorNoStartLeonardi);
			if(_currentLog != null && _currentLog.getPrintWriter() != null)
			{
				e.printStackTrace(_currentLog.getPrintWriter());
				_currentLog.flushLog();
			}

    	}
    }



    /**
     * Builds the class name map shown to the user. For example, id "Task" whose name translates to
     * "Task list" gives the key "Task list ( Task ) ". Internal classes are left out, and a second
     * call replaces the map.
     */
    public void loadAllClass()
    {
	LyInfoList<LyClassInfo> listClassInfo = _leonApp.getClassInfos();
	_listLeonClass = new HashMap<String,String>();

	for(int i=0 ; i<listClassInfo.getSize() ; i++)
	{
	    LyClassInfo currentLyClassInfo = listClassInfo.getInfo(i);
	
	    if(!currentLyClassInfo.isInternal())
	    {
		String javaName = currentLyClassInfo.getId();
		String fullNameTmp = currentLyClassInfo.getName();
		String addN = new StringBuilder(" ( ").append(javaName).append(" ) ").toString() ;
		// String.valueOf turns a null translation into the text "null" instead of failing.
		String fullName =  new StringBuilder(String.valueOf(_leonEnv.translate(fullNameTmp))).append(addN).toString() ;
	
		_listLeonClass.put(fullName, javaName);
	    }
		
	}
    }
	
    /**
     * Called only with a non-empty id. On success it opens a workspace on the class and builds the
     * field name map; an unknown id sets the class error and leaves the previous workspace in
     * place.
     */
    private void loadClass(String idClassInfo, Vector<String> listFieldsChosenAdded)
    {
    	_listFieldsChosenByUser = listFieldsChosenAdded ;
    	if(!idClassInfo.equals("")){
			
    		_leonClassInfo = _leonApp.getClassInfo(idClassInfo);
    		if(_leonClassInfo != null)
    		{
    			// The objects of this workspace are the rows served by getSizeWork and the value
    			// getters.
    			_leonLyWork = new LyClassWorkSpace(_leonSession,_leonClassInfo,false);
    			loadFields_JavaName_FullName();
    			_loadedClass = true ;

    		}
    		else
    		{
    			_loadedClass = false ;
    			editError(_errorLoadClass + idClassInfo);
    		}

    	}
    }
	
    public String getRootProject()
    {
    	return _rootProject ;
    }
    public String getIdApp()
    {
    	return _idApplication ;
    }
    public String getConfigFile()
    {
    	return _configFile ;
    }

    public String getUserName()
    {
    	return _userName ;
    }

    public String getUserPass()
    {
    	return _userPass ;
    }

    public String getOtherFields()
    {
    	return _otherFields;
    }
    public String getJarLibrary()
    {
    	return _jarLibrary ;
    }
    public String getLeonJarFile()
    {
    	return _leonJarFile ;
    }
    public boolean getUsedLeonJarFile()
    {
    	return _usedLeonJarFile ;
    }
    public boolean getErrorLoadLeonApp()
    {
    	return _errorLoadLeonApp ;
    }
    public void setErrorTestJunit(boolean value)
    {
    	_errorTestJunit = value ;
    }
    public boolean getErrorTestJunit()
    {
    	return _errorTestJunit  ;
    }
    
    public LyApplication getLeonApp()
    {
    	return _leonApp ;
    }

    public LySession getLeonSession()
    {
    	return _leonSession ;
    }

    public LyClassInfo getLeonClassInfo()
    {
    	return _leonClassInfo ;
    }

    public LyWorkSpace getleonLyWorkSpace()
    {
    	return _leonLyWork ;
    }

    public HashMap<String,String> getfields_JavaName_FullName()
    {
    	return fields_JavaName_FullName ;
    }

    /**
     * Needs a loaded class; with no class info the call throws.
     */
    public String getFullNameCurrentClass()
    {
    	return _leonApp.getEnvironment().translate(_leonClassInfo.getName()) ;
    }



    public String  getErrorMessage()
    {
    	return _errorMessage ;
    }

    public boolean getErrorLoadData()
    {
    	return _errorLoadData ;
    }

    /**
     * Keys are translated field ids rather than raw ids, and a field whose translated id repeats
     * overwrites the earlier entry.
     */
    private void loadFields_JavaName_FullName()
    {
	int nbFields=_leonClassInfo.getFieldInfoCount();

	fields_JavaName_FullName =
	    new HashMap<String,String>() ;

	for(int field=0; field<nbFields; field++)
	{
		
	    LyFieldInfo lyField = _leonClassInfo.getFieldInfo(field);
	    String javaName = _leonApp.getEnvironment().translate(lyField.getId());
	    String fullName = _leonApp.getEnvironment().translate(lyField.getName());
		
	    fields_JavaName_FullName.put(javaName,fullName);

	}
    }

    /**
     * Replaces the class info and field name map only; the workspace and the column list still
     * refer to the class loaded earlier.
     */
    public void updateLyClass(String idClassInfo)
    {
    	if(_leonApp != null)
    	{
    		_leonClassInfo = _leonApp.getClassInfo(idClassInfo);
    		if(_leonClassInfo != null) loadFields_JavaName_FullName();

    	}
    }


    /**
     * See the number of fields , if a Short field is used to 
     * take the id link get the full name in the class
     * 
     * @return
     * 		Number of fields
     */
    
    public int getSizeModel()
    {
    	// Returns 0, with both lists left empty, when no class or no field choice exists. Example:
    	// choice ["title","prio"], where prio is a choice field whose first non-null value is not
    	// Boolean, Date, BitSet or Blob, gives ["title","prio","prio vs Short"] and returns 3.
    	LyFieldInfo ly = null ;
    	String fieldNameTran ;
    	_listFieldsChosenAdded = new Vector<String>();
    	_listFieldsAdded = new HashMap<String,String>();

    	if(_listFieldsChosenByUser != null && _leonClassInfo != null)
    	{
    		/* To know if a field is a liste choice*/
    		Iterator<String> iterNameFieldClass = _listFieldsChosenByUser.iterator();
    		while(iterNameFieldClass.hasNext())
    		{
    			fieldNameTran = iterNameFieldClass.next() ;
    			_listFieldsChosenAdded.add(fieldNameTran) ;
    			// Every chosen id becomes a column even if the class has no such field; only a
    			// found choice field can add the synthetic column.
    			ly = _leonClassInfo.getFieldInfo(fieldNameTran);
    			if(ly != null &&
    					ly instanceof LyChoiceFieldInfo && 
    					getTypeChoiceFieldInfo((LyChoiceFieldInfo)ly) == java.sql.Types.CHAR) 
    			{
    				_listFieldsChosenAdded.add(fieldNameTran+" vs Short") ;
    				_listFieldsAdded.put(fieldNameTran+" vs Short", fieldNameTran);
    			}
    		}

			

    		return _listFieldsChosenAdded.size(); 

    	}
    	else
    	{
    		return 0 ;
    	}

    	

    }
    
    /***
     * 
     * @param posField
     * 		index of the current field starting to 1
     * 		
     * @return
     *   fullName of the posField with Short and vs value
     */

    public String getFullName(int posField)
    {
		
    	// For a synthetic column it returns the real field's translated name plus " vs value"; for
    	// a real one, its translated name. A bad index gives "Error index Full name ", and any
    	// exception, such as an unknown field, gives "Error Full name".
    	try {
    		if(posField <= 0 || _listFieldsChosenAdded == null || 
    				_listFieldsAdded == null || _listFieldsChosenAdded.size() < posField) return "Error index Full name ";
    		else
    		{	
    			String champEnCour = _listFieldsChosenAdded.get(posField-1);
    			LyFieldInfo lyField = null ;
	
    			if(_listFieldsAdded.containsKey(champEnCour))
    			{
    				lyField = _leonClassInfo.getFieldInfo(_listFieldsAdded.get(champEnCour));
    				return _leonApp.getEnvironment().translate(lyField.getName()) + " vs value" ;
    			}
    			else
    			{
    				lyField = _leonClassInfo.getFieldInfo(champEnCour);
    				return _leonApp.getEnvironment().translate(lyField.getName());
 
    			}
    		}

    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		return "Error Full name";
    		

    	}
    	
    	
    }
    
    /**
     * 
     * @param posField
     * 		index of the current field starting to 1
     * 		
     * @return
     *   Short name of the posField with Short 
     */
    
    public String getJavaName(int posField)
    {
		
    	// A synthetic column returns its own key, for example "prio vs Short", while a real field
    	// returns its translated id; bad indexes and exceptions return the two error strings.
    	try {
    		if(posField <= 0 || _listFieldsChosenAdded == null || 
    				_listFieldsAdded == null || _listFieldsChosenAdded.size() < posField ) return "Error index Short name";
    		else
    		{	
    			/*Because the table numbering starts at 0 in java*/
    			String fieldRunning = _listFieldsChosenAdded.get(posField-1) ;

    			if(_listFieldsAdded.containsKey(fieldRunning)) return fieldRunning ;
    			else
    			{
    				LyFieldInfo ly = _leonClassInfo.getFieldInfo(fieldRunning);
    				return _leonApp.getEnvironment().translate(ly.getId()) ;
    			}
    		}

    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		return "Error Short name ";
    		

    	}
    	
    	
    }
    
    /***
     * 
     * @return work size current class
     */
    
    public int getSizeWork()
    {
    	// Row count used as the bound for posWork, which the value getters take as 1-based.
    	if(_leonLyWork != null && _leonLyWork.getObjects() != null )
    	{
    		return _leonLyWork.getObjects().size();
    	}
    	else return 0 ;
    }
    
    /**
     * Returns the live map built by loadAllClass, or null if the application was not valid.
     */
    public HashMap<String,String> getAllClassName()
    {
    	return _listLeonClass ;
    	
    }
    
    /***
     * Extract a String : field the choice Severity
     * different strings type Blob
     * @param posField
     * 		 Field of the current value
     * @param posWork
     * 		index the current value
     * @return
     * 		A string type the field
     */

    public String getStringLeonApp(int posField, int posWork)
    {
		
    	// posField selects the column and posWork the row, both from 1. A synthetic column yields
    	// the raw Short as text, so 2 gives "2" and a null gives "null". Relation fields give the
    	// related name, BitSet choice values their text, other choice fields the translated item
    	// name, and any other field its string.
    	try {
			
    		// An index out of range or a missing workspace sets the test error flag and returns
    		// "ErrorConnectorBirt"; exceptions return "Error" and set _errorLoadData.
    		if(_leonLyWork != null && _listFieldsChosenAdded != null && posField > 0 && posField <= _listFieldsChosenAdded.size())
    		{
    			/*Because the table numbering starts at 0 in java*/
    			String currentField = _listFieldsChosenAdded.get(posField-1) ;
    			LyObject lyObject = _leonLyWork.getObject(posWork-1);
    			LyFieldInfo lyField = null;
			
    			if(_listFieldsAdded.containsKey(currentField))
    			{
    				lyField = _leonClassInfo.getFieldInfo(_listFieldsAdded.get(currentField));
    				LyChoiceFieldInfo lyChoice = (LyChoiceFieldInfo)lyField;
    				// Throws, and so returns "Error", if the object has no choice value for the
    				// field or the value is not a Short.
    				Short severityValue = (Short) lyObject.getChoiceValue(lyChoice.getId()).getValue();
			
    				return severityValue + "" ;
			
    			}
    			else
    			{

    				lyField = _leonClassInfo.getFieldInfo(currentField);
    				if(lyField  instanceof LyRelationFieldInfo)
    				{
    					LyRelationFieldInfo lyChoice = (LyRelationFieldInfo)lyField ;
    					String idField = lyChoice.getId();
    					// A value that is neither a relation value nor a text value is reported as
    					// "NC_Relation"; a null value also falls into that branch.
    					LyValue lyVal =  lyObject.getValues().getFieldValue(idField);
    					if(lyVal instanceof LyRelationValue){
    						LyRelationValue lyRv = (LyRelationValue)lyVal ;
    						return lyRv.getName( );

    					}
    					else if(lyVal instanceof LyTextValue){
    						return((LyTextValue)lyVal).getName();

    					}
    					else return "NC_Relation";

    				}

    				else if  (lyField  instanceof LyChoiceFieldInfo)
    				{
    					LyChoiceFieldInfo lyChoice = (LyChoiceFieldInfo)lyField ;
    					String idField = lyChoice.getId();
			    
    					// A BitSet choice value is read as the field value's own text instead of
    					// going through a choice item.
    					if((lyObject.getValue(idField)) instanceof BitSet)
    					{
    						LyValue lyBitSet = lyObject.getValues().getFieldValue(idField);
    						if(lyBitSet != null)
    						{
    							Object obValue = lyBitSet.getValue();
    							if(obValue != null) return obValue + "";
    							else return "" ;
    						}
    						else  return "";  
    					}


    					Short severityValue = (Short) lyObject.getChoiceValue(lyChoice.getId()).getValue();
    					
    					// The item names come from the application-wide info for this field id,
    					// not from the class info; if either lookup gives null, the result is "".
    					LyChoiceFieldInfo severityFieldInfo = (LyChoiceFieldInfo)_leonApp.getInfo(lyChoice.getId() );
					 
			
    					if(severityFieldInfo != null && severityValue !=null) {
    						String fieldName = _leonApp.getEnvironment().translate(severityFieldInfo.getChoiceItem(severityValue).getName()); 
       
    						return fieldName ;
    					}
    					else return "" ; 
			
			
    				}
    				else
    				{
    					// Looks the value up with the column name itself rather than with
    					// lyField.getId(), and returns "" when the object has no value.
    					LyValue lyVal = lyObject.getValues().getFieldValue(currentField);
    					return lyVal != null ? lyVal.getString() : "";
    				}
    			}
    		}
    		setErrorTestJunit(true);
    		return "ErrorConnectorBirt" ;


    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return "Error" ;
    		

    	}
    	
    	
    	
    }

    /***
     * Extract a Int field 
     * 
     * @param posField
     * 		 Field of the current value
     * @param posWork
     * 		index the current value
     * @return
     * 		The int value of the field, Integer.MIN_VALUE if none
     */

    public int getIntLeonApp(int posField, int posWork)
    {
		
    	// Returns Integer.MIN_VALUE as the "no value" marker. A synthetic column returns the Short
    	// widened to int, for example 3 gives 3. A real field must hold an LyNumberValue; any
    	// other value type fails the cast, which also returns MIN_VALUE and sets _errorLoadData.
    	try {
			
    		if(_leonLyWork != null && _listFieldsChosenAdded != null && posField > 0 && posField <= _listFieldsChosenAdded.size())
    		{
    			/*Because the table numbering starts at 0 in java*/
    			String currentField = _listFieldsChosenAdded.get(posField-1) ;
    			LyObject lyObject = _leonLyWork.getObject(posWork-1);
    			LyFieldInfo lyField = null;
			
    			if(_listFieldsAdded.containsKey(currentField))
    			{
    				lyField = _leonClassInfo.getFieldInfo(_listFieldsAdded.get(currentField));
    				LyChoiceFieldInfo lyChoice = (LyChoiceFieldInfo)lyField;
    				Short severityValue = (Short) lyObject.getChoiceValue(lyChoice.getId()).getValue();
			
    				if(severityValue != null) return severityValue;
    				else return Integer.MIN_VALUE;
			
    			}
    			else
    			{

    				lyField = _leonClassInfo.getFieldInfo(currentField);
    				String idField = lyField.getId();
    				LyNumberValue lyV = (LyNumberValue) lyObject.getValues().getFieldValue(idField) ;
    				if(lyV != null)
    				{
    					// The result is boxed and then read a second time through intValue; only a
    					// null box gives the marker.
    					Integer value = lyV.intValue();
    					if(value != null) return lyV.intValue(); 
    					else return Integer.MIN_VALUE;

    				}
    				else  return Integer.MIN_VALUE; 
    			}
    		}
    		setErrorTestJunit(true);
    		return Integer.MIN_VALUE ;

    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return Integer.MIN_VALUE ;
    		

    	}
    	
    	
    	
    }
    /***
     * Extract a double field 
     * 	
     * @param posField
     * 		 Field of the current value
     * @param posWork
     * 		index the current value
     * @return
     * 		The double value of the field, Double.MIN_VALUE if none
     */

    public double getDoubleLeonApp(int posField, int posWork)
    {
		
    	// Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a negative number,
    	// so callers must compare against it exactly to detect "no value". Otherwise it follows
    	// the same paths as getIntLeonApp, with the Short widened to double.
    	try {
			
    		if(_leonLyWork != null && _listFieldsChosenAdded != null && posField > 0 && posField <= _listFieldsChosenAdded.size())
    		{
    			/*Because the table numbering starts at 0 in java*/
    			String currentField = _listFieldsChosenAdded.get(posField-1) ;
    			LyObject lyObject = _leonLyWork.getObject(posWork-1);
    			LyFieldInfo lyField = null;
			
    			if(_listFieldsAdded.containsKey(currentField))
    			{
    				lyField = _leonClassInfo.getFieldInfo(_listFieldsAdded.get(currentField));
    				LyChoiceFieldInfo lyChoice = (LyChoiceFieldInfo)lyField;
    				Short severityValue = (Short) lyObject.getChoiceValue(lyChoice.getId()).getValue();
			
    				if(severityValue != null) return severityValue;
    				else return Double.MIN_VALUE;
			
    			}
    			else
    			{

    				lyField = _leonClassInfo.getFieldInfo(currentField);
    				String idField = lyField.getId();
    				LyNumberValue lyV = (LyNumberValue) lyObject.getValues().getFieldValue(idField) ;
    				if(lyV != null)
    				{
    					Double value = lyV.getDoubleValue();
    					if(value != null) return lyV.getDoubleValue(); 
    					else return Double.MIN_VALUE;

    				}
    				else  return Double.MIN_VALUE; 
    			}
    		}
    		setErrorTestJunit(true);
    		return Double.MIN_VALUE ;

    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return Double.MIN_VALUE ;
    		
    	}
    	
    	
    }
    

    
    /***
     * 
     * 
     * @param posField
     * 		field index the current data
     * @param posWork
     * 		index current work
     * @return
     * 		Date sql type
     */ 

	public Date getDateLeonApp(int posField, int posWork)
    {
		
    	// There is no synthetic-column branch: the column name is looked up as a real field, and
    	// its LyDateValue is turned into a java.sql.Date with the same milliseconds. A missing
    	// value gives null, and so do a bad index and an exception.
    	try {
			
    		if(_leonLyWork != null && _listFieldsChosenAdded != null && posField > 0 && posField <= _listFieldsChosenAdded.size())
    		{
    			/*Because the table numbering starts at 0 in java*/
    			String currentField = _listFieldsChosenAdded.get(posField-1) ;
    			LyObject lyObject = _leonLyWork.getObject(posWork-1);
    			LyFieldInfo lyField = _leonClassInfo.getFieldInfo(currentField);
    			String idField = lyField.getId();
    			LyDateValue lyDV = (LyDateValue) lyObject.getValues().getFieldValue(idField);
    			if(lyDV == null) return null;
    			java.util.Date date = lyDV.getDateValue();
    			if(date != null)
    			{
    				return new Date(date.getTime());
    			}
    			else return null;
		
    		}
    		setErrorTestJunit(true);
    		return null ;

    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return null ;
    		

    	}
    	
    	
    	
    	
    }
    
    /***
     * 
     * 
     * @param posField
     * 		field index the current data
     * @param posWork
     * 		index current work
     * @return
     * 		Boolean 
     */ 

	public Boolean getBooleanLeonApp(int posField, int posWork)
    {
		
    	// For a synthetic column, the choice item picked by the stored Short has a value that must
    	// be a String and goes through Boolean.parseBoolean: "TRUE" gives true, while "yes" or
    	// null give false. A real field must hold an LyBooleanValue, and a missing value gives
    	// false.
    	try {
			
    		if(_leonLyWork != null && _listFieldsChosenAdded != null && posField > 0 && posField <= _listFieldsChosenAdded.size())
    		{
    			/*Because the table numbering starts at 0 in java*/
    			String currentField = _listFieldsChosenAdded.get(posField-1) ;
    			LyObject lyObject = _leonLyWork.getObject(posWork-1);
    			LyFieldInfo lyField = null ;
			
    			if(_listFieldsAdded.containsKey(currentField))
    			{
    				lyField = _leonClassInfo.getFieldInfo(_listFieldsAdded.get(currentField));
    				LyChoiceFieldInfo lyChoice = (LyChoiceFieldInfo)lyField;

    				Short severityValue = (Short) lyObject.getChoiceValue(lyChoice.getId()).getValue();
    				LyChoiceFieldInfo severityFieldInfo = (LyChoiceFieldInfo)_leonApp.getInfo(lyChoice.getId() );


    				if(severityFieldInfo != null && severityValue !=null) {

    					String valueField = (String)severityFieldInfo.getChoiceItem(severityValue).getValue();

    					if(valueField != null) return Boolean.parseBoolean(valueField);
    					else return false ;
    				}
    				else return false;
			
    			}
    			else
    			{
    				lyField = _leonClassInfo.getFieldInfo(currentField);
    				String idField = lyField.getId();
    				LyBooleanValue lyBool = (LyBooleanValue) lyObject.getValues().getFieldValue(idField) ;
    				if(lyBool != null)
    				{
    					Boolean value = lyBool.getBooleanValue();
    					if(value == null) return false ;
    					else return value ;

    				}
    				else  return false; 
    			}
    		}
    		setErrorTestJunit(true);
    		return false ;

    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return false ;
    		

    	}
    	
    	
    	
    	
    }
    
    /***
     * 
     * 
     * @param posField
     * 		field index the current data
     * @param posWork
     * 		index current work
     * @return
     * 		Blob
     */ 

	public IBlob getBlobLeonApp(int posField, int posWork)
    {
		
    	// The raw field value is cast to IBlob without conversion; a value of another type throws,
    	// which returns null and sets _errorLoadData.
    	try {
			
    		if(_leonLyWork != null && _listFieldsChosenAdded != null && posField > 0 && posField <= _listFieldsChosenAdded.size())
    		{
    			/*Because the table numbering starts at 0 in java*/
    			String currentField = _listFieldsChosenAdded.get(posField-1) ;
    			LyObject lyObject = _leonLyWork.getObject(posWork-1);
    			LyFieldInfo lyField = _leonClassInfo.getFieldInfo(currentField);
    			String idField = lyField.getId();
    			Object obBlob =lyObject.getValue(idField);                                                                      
    			if(obBlob != null)
    			{
    				return (IBlob)obBlob;
    			}
    			else return null ;
    		}
    		setErrorTestJunit(true);
    		return null ;

    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return null ;
    		

    	}
    	
    	
    	
    	
    }
  
    /***
     * 
     * @param posField
     * 		field index in the model
     * @return
     * 		A Type This value is translated to the java type by the Birt viewer
     *		so we send a type wich is its equivalence in java
     */

    public int getTypeLeonApp(int posField)
    {
		
    	// The returned java.sql.Types code tells the report which getter to call. Out-of-range
    	// columns fall back to CHAR, and so does any exception.
    	try {
    		/*Because the table numbering starts at 0 in java*/
    		if(posField <= 0 || _listFieldsChosenAdded == null || _listFieldsChosenAdded.size() < posField )return java.sql.Types.CHAR;
    		else
    		{

    			String currentField = _listFieldsChosenAdded.get(posField-1) ;
    			LyFieldInfo lyField = null ;

    			// A synthetic column is INTEGER as soon as one row holds a non-null Short; with no
    			// rows, or only nulls, it stays CHAR.
    			if(_listFieldsAdded.containsKey(currentField))
    			{
    				lyField = _leonClassInfo.getFieldInfo(_listFieldsAdded.get(currentField));
    				LyChoiceFieldInfo lyChoice = (LyChoiceFieldInfo)lyField;

    				Iterator<LyObject> iterLyObject = _leonLyWork.iterator();
    				LyObject lyObj = null ;
    				Short severityValue ;

    				while(iterLyObject.hasNext())
    				{
    					lyObj = iterLyObject.next();
    					severityValue = (Short) lyObj.getChoiceValue(lyChoice.getId()).getValue();

    					if(severityValue != null)
    					{
    						return java.sql.Types.INTEGER;
    					}
    				}
    				return java.sql.Types.CHAR;
    			}
    			else lyField = _leonClassInfo.getFieldInfo(currentField);
			
    			if(lyField  != null)
    			{
    				if(lyField  instanceof LyNumberFieldInfo)
    				{
    					// SHORT widens to INTEGER and LONG maps to BIGINT; a number type not
    					// listed here falls through to the CHAR default.
    					LyNumberFieldInfo.Type lyNumType = ((LyNumberFieldInfo)lyField).getType();


    					if(lyNumType.equals(LyNumberFieldInfo.Type.INT)) return java.sql.Types.INTEGER;
    					else if(lyNumType.equals(LyNumberFieldInfo.Type.FLOAT))return java.sql.Types.FLOAT;
    					else if(lyNumType.equals(LyNumberFieldInfo.Type.SHORT)) return java.sql.Types.INTEGER;
    					else if(lyNumType.equals(LyNumberFieldInfo.Type.LONG)) return java.sql.Types.BIGINT;
    					else if(lyNumType.equals(LyNumberFieldInfo.Type.DOUBLE))return java.sql.Types.DOUBLE;
				
    				}
    				if(lyField != null  && lyField  instanceof LyDateFieldInfo)
    				{
			 
    					return java.sql.Types.DATE;
			 		 	

    				}
    				// Only BOOLEAN, DATE and BLOB survive from the sampled choice type; BIT and
    				// CHAR are both reported as CHAR and read as strings.
    				if(lyField != null && lyField  instanceof LyChoiceFieldInfo)
    				{
			
    					int typeField = getTypeChoiceFieldInfo((LyChoiceFieldInfo)lyField);
			
    					if(	typeField == java.sql.Types.BOOLEAN	||
    							typeField == java.sql.Types.DATE 	||
    							typeField == java.sql.Types.BLOB	)
    					{
    						return typeField ;		
    					}
    					else return java.sql.Types.CHAR ;
			
			 	

    				}
    			}
    			return java.sql.Types.CHAR ;

    		}
    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return java.sql.Types.CHAR ;
    		

    	}
    	
    	
    }

	
    /***
     * 
     * @param lyChoice
     * 		The field is different to Short
     * @return
     * 		A Type short the equivalent java of careful type
     * 		BITSET : BIT
     *  	BOOLEAN : BOOLEAN,
     *  	DATE : DATE .
     *
     */
	
    private int getTypeChoiceFieldInfo(LyChoiceFieldInfo lyChoice)
    {
    	// The type is decided by the first row whose value for this field is non-null, so later
    	// rows are not checked. The Date and Blob tests use the java.sql types imported here. An
    	// empty workspace or all-null values give CHAR.
    	try
    	{
    		Iterator<LyObject> iterLyObject = _leonLyWork.iterator();
    		LyObject lyObj = null ;
    		String fieldId = lyChoice.getId();
    		Object obvValue = null ;
	 		
    		while(iterLyObject.hasNext())
    		{
    			lyObj = iterLyObject.next();
    			if(lyObj != null){
	 			
    				obvValue = lyObj.getValue(fieldId);
    				if(obvValue != null)
    				{

    					if (obvValue instanceof Boolean) return java.sql.Types.BOOLEAN;
    					if (obvValue instanceof Date) return java.sql.Types.DATE;
    					if (obvValue instanceof BitSet) return java.sql.Types.BIT;
    					// The instanceof order matters only if a value implements more than one of
    					// these types; anything else gives CHAR.
    					if (obvValue instanceof Blob) return java.sql.Types.BLOB;

    					else return java.sql.Types.CHAR;
    				}
    			}

    		}
    		return java.sql.Types.CHAR ;
    	}
    	catch(Throwable e) {
    		if(_currentLog != null) e.printStackTrace(_currentLog.getPrintWriter());
    		e.printStackTrace();
    		_errorLoadData = true ;
    		return java.sql.Types.CHAR;
    		

    	}
    	
    	


    }
    /**
     * Verify if the leonardi application is valid
     * @return
     * 		true if the application is valid
     */
    public boolean getLeonAppIsValid()
    {
    	return _leonAppValid ;
    }
    /***
     * Save an error
     * @param errorMessage
     * 		the error message to keep
     */
    
    private void editError(String errorMessage)
    {
	// Besides recording the message, an application that is invalid and still registered is
	// removed from LyApplication's list; after an authentication failure the application stays
	// valid, so it stays registered.
	_errorLoadLeonApp = true ;
	_errorMessage = errorMessage ;

	if(_leonApp != null && !_leonApp.isValid() && (LyApplication.getApplications()).contains(_leonApp) )
	{
	    LyApplication.removeApplication(_leonApp);
	}
    }
    
    /***
     * See if the classe loads
     * @return
     * 		true if the class is loaded
     */
    
    public boolean getLoadClass()
    {
    	// True only after loadClass found the requested class.
    	return _loadedClass ;
    }
    

	
    
}
