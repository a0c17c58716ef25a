package eu.w4.birt.connector.birt.leonardi.impl;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.regex.Pattern;

import leon.app.LyApplication;
import leon.misc.LyEnvironment;

/** 
 * <p>
 * RunApplicationLeon is a class of the driver BIRT for Leonardi. His task is to load the Leonardi environment (jar and .ini file) 
 * and to start his application.
 * </p>
 */

public class RunApplicationLeon {
	/**
	 *  Application and environment loaded in BIRT
	 */
	private LyApplication _leonApp = null;
	private LyEnvironment _leonEnv = null;
	/**
	 *  On-demand all classes of leonardi
	 */
	private URLClassLoader _classLoaderBirt = null;
	/**
	 *  Type of error in LoadLeonApp
	 */
	private boolean _errorLoadLeonApp = false;
	private LogConnector _currentLog = null;
	//messages des erreurs
	private String ERROR_MESSAGE = ""; 
	private static String ERROR_NO_START_LEONARDI  =	"Leonardi can't start the application";
	private static String ERROR_LOAD_ENVIRONMENT =		"Leonardi can't load the environment";
	private static String LOAD_ENVIRONMENT =			"the environment has been correctly loaded";
	private static String ERROR_LOAD_CLASS_LOADER =		"Leonardi can't load the classLoader";
	private static String LOAD_CLASS_LOADER =			"The classLoader has been correctly loaded"; 
	private static String ERROR_INI_FILE =				"The .ini file is not valid";
	
	private static String MSG_LOG_LOADER = 					"create the Class Loader";
	private static String MSG_LOG_ENV = 					"load the environment";
	private static String MSG_LOG_ERROR_LEONARDI = 			"Error Leonardi";
	private static String MSG_LOG_START_LEONARDI = 			"Leonardi application is running";
	private static String MSG_LOG_ROOT_PROJECT =			"the root directory of the Leonardi Project is not valid";
	
	/**
	 * Charge l'environnement Leonardi
	 * @param rootProject : Repertoire racine du projet leonardi
	 * @param configFile : Fichier de configuration Leonardi
	 * @param idAppli : Identifiant de l'application Leonardi
	 * @param jarLibrary : librairie exterieure propre au projet leonardi
	 * @param leonJarFile : emplacement du jar leonardi
	 * @param usedLeonJarFile : boolean indiquant si l'on doit considerer le jar leonardi ou non
	 */
	public  void  loadLeonApp(String rootProject, String configFile, String idAppli,String jarLibrary,String leonJarFile,boolean usedLeonJarFile )
	{
		// Set to the negation of loadClassLoader's result, so true here means the class loader
		// could not be built.
		boolean classLoader = false;
		_currentLog = LogConnector.getLogConnector();
		_errorLoadLeonApp = false;
		try{
			_leonApp = new LyApplication( idAppli );
			_leonEnv = _leonApp.getEnvironment();
			// This stays null in jar mode or when the ini file does not exist.
			String LY_APP_DIR_BIRT = null;
			if( _leonEnv != null )
			{
				// -- Recherche du emplacement du fichier de configuration  
				if( !usedLeonJarFile)
				{
					File fileIni = new File(configFile);
					// The split is on backslashes and slashes, and the directory is every segment
					// but the last, joined with "/". "C:\proj\conf\app.ini" gives "C:/proj/conf",
					// "/proj/conf/app.ini" gives "/proj/conf".
					String[] splitPathIni =  configFile.split("[\\\\/]");
					if( fileIni.exists() && splitPathIni != null )
					{
						LY_APP_DIR_BIRT = splitPathIni.length > 1 ? splitPathIni[0] : ".";
						for(int indicePath = 1;indicePath < splitPathIni.length -1 ;indicePath++)
							LY_APP_DIR_BIRT = LY_APP_DIR_BIRT+"/"+splitPathIni[indicePath];
					}else
					{
						// A missing ini file is recorded as an error, but loading still goes on.
						editError(ERROR_INI_FILE);
						_currentLog.writerMessage("-> "+ERROR_INI_FILE);
					}
				}
				// -- Chargement du class loader ( jar leonardi )
				classLoader = !loadClassLoader(rootProject,jarLibrary,leonJarFile,usedLeonJarFile);
				if(classLoader)
				{
					_errorLoadLeonApp = true;
					editError(ERROR_LOAD_CLASS_LOADER);
					_currentLog.writerMessage("-> "+MSG_LOG_LOADER+" : "+ERROR_LOAD_CLASS_LOADER);
				}else
					_currentLog.writerMessage("-> "+MSG_LOG_LOADER+" : "+LOAD_CLASS_LOADER);
				// This runs even when the class loader could not be built, in which case
				// _classLoaderBirt is still null on a first call.
				_leonApp.setClassLoader( _classLoaderBirt );
				if( usedLeonJarFile && !classLoader)
				{
					// In jar mode the ini file is looked up as a resource of the new loader. A
					// miss is only logged, and loadEnv is still tried.
					if(_classLoaderBirt.getResource(configFile) ==  null )
						_currentLog.writerMessage("-> Leonardi : .ini file "+configFile+" not found");
				}
				// -- Chargement de l'environnement leonardi
				if( !_leonEnv.loadEnv( configFile, _classLoaderBirt ,true,LY_APP_DIR_BIRT) )
				{	
					editError(ERROR_LOAD_ENVIRONMENT);
					_currentLog.writerMessage("-> "+MSG_LOG_ENV+" : "+ERROR_LOAD_ENVIRONMENT);
				}else
				{
					_currentLog.writerMessage("-> "+MSG_LOG_ENV+" : "+LOAD_ENVIRONMENT);
					// -- Start de l'application 
					_leonEnv.putEnv( "LY_NO_DRIVER_MANAGER", "true" );
					_leonEnv.setViewManager( null );
					_leonEnv.putEnv( "LY_VIEWER_TYPE", "NONE" );
					_leonApp.start( null );
					// Test si erreur -> envoi du codeErreur sinon valid
					if( !_leonApp.isValid())
					{
						editError(_leonApp.getError());
						_currentLog.writerMessage("-> "+MSG_LOG_ERROR_LEONARDI +" : "+_leonApp.getError());
					}else
					{
						// The error flag was cleared on entry, so an error recorded above still stands.
						_currentLog.writerMessage("-> "+MSG_LOG_START_LEONARDI);
					}
				}
				_currentLog.flushLog();
			}else
			{
				editError(ERROR_NO_START_LEONARDI);
				_currentLog.writerMessage("-> "+ERROR_NO_START_LEONARDI);
			}
			_currentLog.flushLog();
		}catch( Throwable t )
		{
			// Any throwable is recorded as an error, then printed to stderr and the log.
			editError(ERROR_NO_START_LEONARDI);
			t.printStackTrace();
			t.printStackTrace(_currentLog.getPrintWriter()); 
			_currentLog.flushLog();
		}
	}

	/**
	 * chargement du class loader de leonardi ( jar ) + Eventuel jar additionnel
	 * @param rootProject : Racine du projet
	 * @param jarLibrary : Les jars externe au projet
	 * @param leonJarFile : le jar leonardi
	 * @param usedLeonJarFile : indique si l'on doit considérer le jar ou non
	 * @return true si le class loader a été créé, false sinon
	 */
	public boolean loadClassLoader(String rootProject, String jarLibrary, String leonJarFile,boolean usedLeonJarFile)
	{
		// Slot 0 holds the project root directory in folder mode or the Leonardi jar in jar mode.
		// One slot follows for each jarLibrary entry that exists.
		try{
			File fileRoot = null;
			if(rootProject != null )
				fileRoot = new File( rootProject );
			File leonJar = new File( leonJarFile );
			URL urlRoot = null;
			URL urlLeonJar = null;
			if(usedLeonJarFile && leonJar.exists())
					urlLeonJar = leonJar.toURI().toURL();
			if( !usedLeonJarFile && fileRoot.exists() )
				urlRoot = fileRoot.toURI().toURL();
			// The separator is " | " with a space on each side, so "a.jar | b.jar" gives two
			// entries and "a.jar|b.jar" gives one. A null jarLibrary throws, and the catch returns
			// false.
			String[] tabJarLibrary = jarLibrary.split(Pattern.quote(" | "));
			
			if(urlRoot != null || urlLeonJar != null)
			{
				int nbJarAdd = 0;
				// An empty jarLibrary splits into one empty element, giving no extra jars and an
				// array of length 1. The designer stores an empty list as "NOFIELDS".
				if( tabJarLibrary.length >= 0 && !tabJarLibrary[0].equals("") && !tabJarLibrary[0].equals("NOFIELDS") )
					nbJarAdd = tabJarLibrary.length;

				URL[] tabURL = new URL[1+nbJarAdd];
				if( urlRoot != null)
					tabURL[0] = urlRoot;
				if( urlLeonJar != null)
					tabURL[0] = urlLeonJar;

				File fileLibrary = null;
				int nbURL = 1;
				for( int indexLib = 0; indexLib < nbJarAdd; indexLib++)
				{
					fileLibrary = new File( tabJarLibrary[indexLib] );
					if( fileLibrary.exists() )
						tabURL[nbURL++] = fileLibrary.toURI().toURL();
				}
				if( nbURL < tabURL.length )
					tabURL = Arrays.copyOf(tabURL, nbURL);


				// With the driver's own loader as parent, classes it can already see are resolved
				// there before these URLs.
				_classLoaderBirt = new URLClassLoader(tabURL,getClass().getClassLoader() );
				
				return true;
			}else
			{
				// _currentLog is null when this is called before loadLeonApp.
				if( _currentLog != null )
				{
					_currentLog.writerMessage("-> "+MSG_LOG_ROOT_PROJECT);
					_currentLog.flushLog();
				}
				return false;
			}
		
		}catch( Throwable t )
		{
			if(_currentLog != null )
			{
				t.printStackTrace(_currentLog.getPrintWriter()); 
				_currentLog.flushLog();
			}
				
			return false;
		}
	}
	
	public LyApplication getLyApplication( )
	{
		return _leonApp;
	}
	
	public LyEnvironment getLyEnvironment( )
	{
		return _leonEnv;
	}
	
	public URLClassLoader getURLClassLoader( )
	{
		return _classLoaderBirt;
	}

	/**
	 * Donne le resultat du chargement leonardi
	 * @return boolean : si il y a eu une error
	 */
	public boolean getError()
	{
		return _errorLoadLeonApp;
	}
	
	public String getTypeError()
	{
		return ERROR_MESSAGE;
	}
	
	/**
	 * This attaches to an application already registered under the id instead of creating one. If
	 * none is found, _leonEnv is left unchanged.
	 */
	public void initApp(String idApp)
	{
		_leonApp  = LyApplication.getApplication(idApp);
		if( _leonApp != null )
			_leonEnv = _leonApp.getEnvironment();
	}
	
	/**
	 * ERROR_MESSAGE holds the last message of this instance. The failed
	 * application is also removed from LyApplication's list.
	 */
	private void editError(String errorMessage)
	{
		_errorLoadLeonApp = true;
		ERROR_MESSAGE = errorMessage;
		if( LyApplication.getApplications().contains(_leonApp) )
			LyApplication.removeApplication(_leonApp );
	}
	
}
