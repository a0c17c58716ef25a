/*
 * Wizard page for creating a new data source. It builds the input screen and checks the values
 * typed into it by building an EngineConnector in testConnection. It then hands those values back
 * as design properties. testConnection copies every screen value into the page fields and
 * completes the page only when the connector reports a valid application. collectCustomProperties
 * writes those same fields under the XML keys, so what is saved is what was last tested. The page
 * starts incomplete with an error message and stays that way until a test succeeds.
 */
package eu.w4.birt.connector.birt.leonardi.ui.impl;

import eu.w4.birt.connector.birt.leonardi.impl.EngineConnector;
import eu.w4.birt.connector.birt.leonardi.impl.LogConnector;

import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceWizardPage;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * 
 *	Leon Oda Data Source Wizard Page class
 */
public class DataSourceLeon extends DataSourceWizardPage {

	/**
	 * Shown in the page header from construction until a test succeeds, and again each time the
	 * custom control is built.
	 */
	private static String DEFAULT_MESSAGE_ERROR = "Choose the parameters for your Leonardi application \n and click on the button TestConnection ";
	private static String DEFAULT_MESSAGE_ERROR_BIS = "The parameters are not valid";
	private static String ERROR_MAIN = "Error create Appli Leon";
	private static String ERROR_PARAMETERS ="The parameters are not valid \n Leonardi Application can't start";
	private static String ERROR_ClASS ="Class";
	private static String PARAMETERS_OK = "The parameters are valid \n Leonardi Application is running";
	private static String _pluginName = "eu.w4.birt.connector.birt.leonardi.ui"; 
	private static String _dirImLyria = "img/LyriaLogo.png";
	/**
	 * Stored in place of an empty optional value, both in the saved properties and as the session
	 * data passed to the connector.
	 */
	private static String _noFields = "NOFIELDS";
	
	private static String  MSG_LOG_SAVE_DATA = "Data Source : Save the input data in the XML file";
	
	
	/**
	 * Created in createPageCustomControl; testConnection reads every value from it, so the control
	 * must be built before any test.
	 */
	private ScreenDataSourceLeon _inputScreen =null;
	
	/**
	 * Filled only by testConnection and read by collectCustomProperties; until a test runs they
	 * keep these empty defaults.
	 */
	private String _rootProject = "";
	private String _configFile = "";
	private String _idApplication = "";
	private String _userName = "";
	private String _userPass = "";
	private String _otherFields = "";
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
	private final String _usedLeonJarFileXML = "USEJARFILELEON";
	
	
	/**
	 * Replaced on every test that gets past the field checks; only its validity flag and error
	 * message are read here.
	 */
	private EngineConnector _engineConnector = null;
	
	
	/* log connector */
	
	private LogConnector _currentLog = null;
		

	/**
	 * Fetches the shared log connector used by the save and error paths; those paths skip logging
	 * when it is null.
	 */
	public DataSourceLeon(String pageName) {
		super(pageName);
		setPageComplete(false); 
		setMessage(DEFAULT_MESSAGE_ERROR,IMessageProvider.ERROR);
		_currentLog = LogConnector.getLogConnector();
	}
	

	public DataSourceLeon(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setPageComplete(false); 
		setMessage(DEFAULT_MESSAGE_ERROR,IMessageProvider.ERROR);
	}


	/* store the properties in the design when it finish 
	 * (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceWizardPage#collectCustomProperties()
	 */
	public Properties collectCustomProperties() {
		// Every key is set on each call; an empty optional value (other fields, jar library,
		// Leonardi jar file) is written as NOFIELDS, e.g. an empty jar library gives
		// JARLIBRARY=NOFIELDS.
		Properties proper = new Properties();
		proper.setProperty(this._rootProjectXML, this._rootProject);
		proper.setProperty(this._configFileXML, this._configFile);
		proper.setProperty(this._idApplicationXML,this._idApplication);
		proper.setProperty(this._userNameXML,this._userName);
		proper.setProperty(this._userPassXML,this._userPass);
		proper.setProperty(this._usedLeonJarFileXML,this._usedLeonJarFile+"");
		

		if(_otherFields.equals(""))
			proper.setProperty(_otherFieldsXML, this._noFields);
				 
		else
			proper.setProperty(_otherFieldsXML, this._otherFields);
		
		
		
		if(_jarLibrary.equals(""))
			proper.setProperty(_jarLibraryXML, this._noFields);
				 
		else
			proper.setProperty(_jarLibraryXML, this._jarLibrary);
		
		
		
		if(_leonJarFile.equals(""))
			proper.setProperty(_leonJarFileXML, this._noFields);
				 
		else
			proper.setProperty(_leonJarFileXML, this._leonJarFile);
		

		if(_currentLog!=null){

			_currentLog.writerMessage("-> "+MSG_LOG_SAVE_DATA);

		}
		

		
		
		return proper;
	}

	public void createPageCustomControl(Composite parent) {
		setMessage(DEFAULT_MESSAGE_ERROR,IMessageProvider.ERROR);
		
		try {
			// A failure to load the logo is logged and printed, and the screen is still built
			// afterwards.
			ImageDescriptor logoLyria = AbstractUIPlugin.
			imageDescriptorFromPlugin(_pluginName,_dirImLyria); 
			setImageDescriptor(logoLyria);
		} catch (Throwable e) {
			if(_currentLog!=null){

				_currentLog.writerMessage("-> "+ERROR_ClASS+" "+this.getClass().getName()+" : ");
				_currentLog.writerMessage(" -> method : createPageCustomControl");
				e.printStackTrace(_currentLog.getPrintWriter());
				_currentLog.flushLog();
				
				
				
			}
			e.printStackTrace();
		}
		
		 
		 // Built with empty initial values, unlike the edit page, which passes the stored ones.
		 _inputScreen = new ScreenDataSourceLeon(parent,true,
				 "","","","","");
		 setPageComplete(false);
	}
	
		
	/**
	 * To test if the parameters are valid or not with the EngineConnector 
	 */
	protected void testConnection() {
		MessageBox msgBox =null;
		int typeError = 0;
		try {
			/*give the parameters to our EngineConnector*/
			
			/*verify fileIni , IdAppli,rootProject*/
			
			_rootProject = _inputScreen.getRootProject();
			_configFile = _inputScreen.getConfigFile();
			_idApplication = _inputScreen.getIdAppli();
			_userName = _inputScreen.getUserName();
			_userPass = _inputScreen.getUserPass();
			_otherFields = _inputScreen.getOtherFields();
			_jarLibrary = _inputScreen.getJarLibrary();
			_leonJarFile = _inputScreen.getLeonJarFile();
			_usedLeonJarFile = _inputScreen.getUsedLeonJarFile();
			
			 String msgError = "";
			
			// Checks run in a fixed order and stop at the first failure: empty root project with
			// empty Leonardi jar file gives 3, empty config file gives 2, empty application id
			// gives 1, an invalid connector gives 4, otherwise 0. For example, a set root project
			// with an empty config file yields 2 without building a connector.
			if(_rootProject.equals("") && _leonJarFile.equals("")){
								
				/*The rootProject is empty*/
				typeError = 3;
			
			}else{
				if(!_configFile.equals("")){
					
										
					if(!_idApplication.equals("")){

						// The empty value is replaced before the connector is built, so a later
						// save stores NOFIELDS for it.
						if(_otherFields.equals(""))
							 _otherFields = this._noFields;
									
						
						_engineConnector = new EngineConnector(_rootProject,_idApplication,_configFile,
								"",_userName,_userPass,_otherFields,null,
								_jarLibrary,_leonJarFile,_usedLeonJarFile);
						
						/* agent is not open */
						
						if(!_engineConnector.getLeonAppIsValid()){

							msgError = "Leonardi application can't start" +
							" \n Type Error : "+
							_engineConnector.getErrorMessage();
							typeError = 4;
						}
						
						else{
							typeError = 0;
						}
							 

						 
						
					}
					else{
						/*The idApplication is empty ------------------------------------> ERROR */
						typeError = 1;
						
					}
					
				}else{
					/*The configFile is empty------------------------------------------> ERROR */
					typeError = 2;
					
				}
			}
			
			
			
			// Only typeError 0 completes the page; any other code shows the error box with
			// msgError, which stays empty for codes 1 to 3.
			if(typeError==0){
				msgBox = _inputScreen.getMessage(typeError,getShell(),"",3);
				setMessage(PARAMETERS_OK); 
				setPageComplete(true);
			}
			/*If one paramters in incorrect*/
			else{
				msgBox = _inputScreen.getMessage(typeError,getShell(),msgError,SWT.ICON_ERROR);
				setMessage(DEFAULT_MESSAGE_ERROR_BIS,IMessageProvider.ERROR); 
				setPageComplete(false);
				
			}
			
			
			if(msgBox!=null)
				 msgBox.open();
			
		
		} catch (Throwable e) {
			
			// Any exception, including one from the connector, is logged and printed, leaves the
			// page incomplete and shows a fixed error box.
			if(_currentLog!=null){
				_currentLog.writerMessage("-> "+ERROR_ClASS+" "+this.getClass().getName()+" : ");
				_currentLog.writerMessage(" -> method : testConnection");
				e.printStackTrace(_currentLog.getPrintWriter());
				_currentLog.flushLog();
			}
			
			  e.printStackTrace();
			  setMessage(DEFAULT_MESSAGE_ERROR_BIS,IMessageProvider.ERROR);
			  setPageComplete(false);
			  msgBox = new MessageBox(getShell(),SWT.ICON_ERROR);
			  msgBox.setMessage(ERROR_PARAMETERS);
			  msgBox.setText(ERROR_MAIN);
			  msgBox.open();
			
		}
	}


	
	/**
	 * Ignores the incoming properties, so the screen opens with empty values.
	 */
	@Override
	public void setInitialProperties(Properties dataSourceProps) {
		return ;
	}
}
