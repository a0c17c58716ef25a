/*
 * Editor page for an existing data source. createAndInitCustomControl loads the stored design
 * properties into fields and a pre-filled input screen. testConnection rebuilds an EngineConnector
 * from those stored values plus the user name, password and other fields read from the screen.
 * collectCustomProperties writes only those three values back. Root project, config file,
 * application id and jar settings come from the stored properties and are not re-read from the
 * screen. The page is invalid when opened and becomes valid only after a successful test.
 */
package eu.w4.birt.connector.birt.leonardi.ui.impl;

import eu.w4.birt.connector.birt.leonardi.impl.EngineConnector;
import eu.w4.birt.connector.birt.leonardi.impl.LogConnector;

import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceEditorPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;

/**
 * 
 *	Leon Oda Data Source Editor Page class
 */

public class DataSourceLeonEdit extends DataSourceEditorPage {

	private static String ERROR_ClASS  ="Class";
	private static String ERROR_MAIN = "Error create Appli Leon";
	private static String ERROR_PARAMETERS = "The parameters are not valid \n Leonardi Application can't start";
	private static String MSG_LOG_SAVE_DATA = "Edit Data Source : Save the input data in the XML file";
	
	/**
	 * Stored as DATASESSION when the other-fields value is empty.
	 */
	private static String _noFields = "NOFIELDS";
	
	/**
	 * Built in createAndInitCustomControl; testConnection reads from it and needs it built first.
	 */
	private ScreenDataSourceLeon  _inputScreen = null;
	
	/* parameters for LeonardiOda*/
	private String _configFile = "";   
	private String _rootProject = "";
	private String _idApplication = "";
	private String _userName  = "";
	private String _userPass = "";
	private String _otherFields = ""; 
	private EngineConnector _engineConnector = null;
	
	/* log connector */
	
	private LogConnector _currentLog = null;
	

	private String _jarLibrary ="";
	private String _leonJarFile = "";
	private Boolean _usedLeonJarFile = false;
	
	/* Variables define for xml Config file */
	
	private final String _rootProjectXML  = "ROOTPROJECTLEON";
	private final String _configFileXML   = "FILELEONINI";
	private final String _idApplicationXML = "IDLEONAPPLI";
	private final String _userNameXML = "USERNAME";
	private final String _userPassXML = "USERPASS";
	private final String _otherFieldsXML = "DATASESSION";
	
	private final String _jarLibraryXML = "JARLIBRARY";
	private final String _leonJarFileXML = "JARFILELEON";

	
	/**
	 * Only the log connector is set up here; every other field keeps its empty default until
	 * createAndInitCustomControl runs.
	 */
	public DataSourceLeonEdit() {
		
		_currentLog = LogConnector.getLogConnector();
	}

	
	/* store the properties in the design when it finish 
	 * (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceEditorPage#collectCustomProperties(java.util.Properties)
	 */
	
	public Properties collectCustomProperties(Properties data) {

		// Only the user name, password and session data keys are overwritten; other keys in the
		// passed properties keep their stored values.
		data.setProperty(this._userNameXML,this._userName);
		data.setProperty(this._userPassXML, this._userPass);
		
		// This changes the field itself, so an empty value stays NOFIELDS afterwards.
		if(_otherFields.equals(""))
			_otherFields = this._noFields;
		
		
		data.setProperty(this._otherFieldsXML, this._otherFields);
		
		
		if(_currentLog!=null){

			_currentLog.writerMessage("-> "+MSG_LOG_SAVE_DATA);

		}

		
		
		return data;
	}
	
	

	
	protected void createAndInitCustomControl(Composite parent, Properties data) {
		
		_rootProject = data.getProperty(this._rootProjectXML);
		_configFile = data.getProperty(this._configFileXML);
		_idApplication = data.getProperty(this._idApplicationXML);
		_userName = data.getProperty(this._userNameXML);
		_userPass = data.getProperty(this._userPassXML);
		_otherFields = data.getProperty(this._otherFieldsXML);
		
		_jarLibrary = data.getProperty(_jarLibraryXML);
		_leonJarFile = data.getProperty(_leonJarFileXML);
		
		// A missing key, or any value other than true ignoring case, leaves the flag at false.
		if(data.getProperty("USEJARFILELEON")!=null && data.getProperty("USEJARFILELEON").equalsIgnoreCase("true"))
			_usedLeonJarFile = true;
		

		
		// A key missing from the properties gives null, which is turned into an empty string so
		// later equals calls and the screen never receive null.
		if(_rootProject==null)
			_rootProject = "";
		if(_configFile==null)
			_configFile = "";
		if(_idApplication==null)
			_idApplication = "";
		if(_userName==null)
			_userName = "";
		if(_userPass==null)
			_userPass = "";
		if(_otherFields==null)
			_otherFields = "";
		
		if(_jarLibrary==null)
			_jarLibrary = "";
		
		if(_leonJarFile==null)
			_leonJarFile = "";
		
		
		/*
		 *  ScreenDataSource displays the layout of the page, the properties are good initialized  
		 * 
		 */
		 _inputScreen = new ScreenDataSourceLeon(parent, false,
				 _rootProject,_configFile,_idApplication,_jarLibrary,_leonJarFile);
		
		// The page stays invalid until testConnection succeeds.
		setValid(false);		
		
	}

	
	
	
	
	/**
	 * To test if the parameters are valid or not with the EngineConnector 
	 */
	
	protected void testConnection() {
		MessageBox msgBox =null;
		int typeError = 0;
		try {
			_userName = _inputScreen.getUserName();
			_userPass = _inputScreen.getUserPass();
			_otherFields = _inputScreen.getOtherFields();
			
			// For example, an empty other-fields value is sent to the connector as NOFIELDS.
			if(_otherFields.equals(""))
				 _otherFields = this._noFields;
			
			_engineConnector = new EngineConnector(_rootProject,_idApplication,_configFile,
					"",_userName,_userPass,_otherFields,null,
					_jarLibrary,_leonJarFile,_usedLeonJarFile);
			
			/**
			 * agent is not open 
			 */
			if(!_engineConnector.getLeonAppIsValid()){

				 String msgError = "Leonardi application can't start" +
				 						" \n Type Error : "+
				 						_engineConnector.getErrorMessage();		
				typeError = 4;
				msgBox = _inputScreen.getMessage(typeError,getShell(),msgError,SWT.ICON_ERROR);
				setValid(false);				
			
			}
			/**
			 * 
			 * agent open successfully --------------------------------> Good 
			 * 
			 */
			else{
				
				typeError = 0;
				
				// Code 0 with an empty message reports success and marks the page valid.
				msgBox = _inputScreen.getMessage(typeError,getShell(),"",3);
				setValid(true);
			}
				
			
			if(msgBox!=null)
				 msgBox.open();
			
		
		} catch (Throwable e) {
			// Any exception marks the page invalid before logging, so a failed test never leaves
			// it valid.
			setValid(false);
			if(_currentLog!=null){
				_currentLog.writerMessage("-> "+ERROR_ClASS+" "+this.getClass().getName()+" : ");
				_currentLog.writerMessage(" -> method : testConnection");
				e.printStackTrace(_currentLog.getPrintWriter());
				_currentLog.flushLog();
			}
			

			
			  e.printStackTrace();
			  msgBox = new MessageBox(getShell(),SWT.ICON_ERROR);
			  msgBox.setMessage(ERROR_PARAMETERS);
			  msgBox.setText(ERROR_MAIN);
			  msgBox.open();
			
		}
	}

}
