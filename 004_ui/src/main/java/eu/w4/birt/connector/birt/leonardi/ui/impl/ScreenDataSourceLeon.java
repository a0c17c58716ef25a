package eu.w4.birt.connector.birt.leonardi.ui.impl;

import eu.w4.birt.connector.birt.leonardi.impl.LogConnector;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class creates the GUI of the data source Leonardi.
 * It asks the user of the Open Source Connector to provide all required files
 *  
 */
public class ScreenDataSourceLeon implements SelectionListener {
	
	/////////////////////Error Messages for the Open Source Leonardi Connector///////////////////////////////
	
	
	//	Error when the Root Project Field is NULL
	private static String ERROR_ROOT_PROJECT = "The root Project can't be null";
	
	//	Error when the INI file Field is NULL
	private static String ERROR_INI_FILE = "The .ini file can't be null";
	
	//	Error when the ID APP Field is NULL
	private static String ERROR_ID = "The identifier of the Leonardi Application can't be null";
	
	//	Prefix of the error messages written in the log
	private static String ERROR_ClASS = "Class";
	
	//	Error when trying to create the Leonardi Application
	private static String ERROR_MAIN = "Error create Appli Leon";
	
	
	/////////////////////Informative Message for the Open Source Leonardi Connector//////////////////////////
	
	//	Default ID of the Leonardi Application
	private static String DEFAULT_ID = "leon.contrib.anomalia";
	
	//	The parameters of the Leonardi Application are valid
	private static String PARAMETERS_OK = "The parameters are valid \n Leonardi Application is running";
	
	//	Title of the message box when the parameters are valid
	private static String APP_CREATE = "Create Appli Leon"; 
	
	
	/////////////////////Label for the GUI of the Open Source Leonardi Connector//////////////////////////
	
	//	Label for the Root Project of a Leonardi Application
	private static String MESSAGE_ROOT_PROJECT = "Choose the root Project ";
	
	//	Default Text for the Root Project Field
	private static String MESSAGE_DIR_ROOT_PROJECT = "Directory Root Project";
	
	//	Label for the INI File of the Leonardi Application
	private static String MESSAGE_CONFIG_FILE = "Choose the config File : ";
	
	//	Label for choosing the INI File
	private static String MESSAGE_INI_FILE = "Locate the .ini file of the Leonardi application";
	
	//	Label for choosing a JAR file required for the Leonardi Application
	private static String MESSAGE_JAR_FILE = "Locate the .jar file required for the Leonardi application";
	
	
	/////////////////////////////////////////Open Source Leonardi Connector//////////////////////////////
	/////////////////////// Composite Screen Interface of the Open Source Leonardi Connector /////////
	
	//	data Source Leonardi Panel
	private Composite _inputScreen = null;
	
	
	/////////////////attribues for creating a Leonardi Application///////////////////////////////
	
	//	Root Project of the Leonardi Application
	private String _rootProject = "";
	
	//	INI File of the Leonardi Application
	private String _configFile = "";
	
	//	Libraries  required by the Leonardi Application, separated by ' | '
	private String _jarLibrary = "";
	
	//	JAR file of the Leonardi Application
	private String _leonJarFile = "";
	
	
	////////////////// Fields displayed/modified at each creation/editing of a data source Leonardi ////////////
	
	//	Root Project Field of the Leonardi Application
	private Text _rootProjectInput = null;
	
	//	INI  File Field
	private Text _configFileInput = null;
	
	//	Identifier Field of the Leonardi Application
	private Text _idApplicationInput = null;
	
	//	Name User of the Session
	private Text _userNameInput = null;
	
	//	User Password of the Session
	private Text _userPassInput = null;
	
	//	Other Fields required for the session 
	private Text _otherFieldsInput = null;
	
	
	//////////////////// Fields added for getting specific informations on the Leonardi Application /////////////
	
	//	Libraries required for the session
	private Text _jarLibraryInput = null;
	
	//	The user can choose a jar File for the Leonardi Application
	private Text _jarLeonAppInput = null;
	
	
	/////////////////////// SET A JAR FILE FOR THE LEONARDI APPLICATION /////////////////////////////
	
	//	Check box displayed when editing, for choosing to use a jar file for the Leonardi application
	private Button _checkLeonJarFile = null;
	
	//	This informations is used when creating or editing a Leonardi Application
	private Boolean _usedLeonJarFile = false;
	
	
	private Button buttonRootProject = null;
	private Button buttonLeonJar = null;
	
	
	////////////////////////////////////LOGGER of the Open Source Connector////////////////////
	 
	/**
	 * Class for managing the Log when error occur
	 *
	 */
	private LogConnector _currentLog = null;
	
	
	/**
	 * All widgets are built at construction time inside parent; the getters read them back later.
	 */
	public ScreenDataSourceLeon(Composite parent,boolean editDataSource,String rootProject,String configFile,String idApp, String jarLibrary,String jarLeonardiApp)
	{
		this.createScreen(parent,editDataSource,rootProject,configFile,idApp,jarLibrary,jarLeonardiApp);
	}
	
	
	
	/**
	 * This method creates the panel the GUI of Connector Open Source Leonardi.
	 */
	public void createScreen(Composite parent,boolean editDataSource,String rootProject,String configFile,String idApp,String jarLibrary,String leonJarApp)
	{
		// editDataSource controls the mode. When true, fields are editable, "..." buttons and the
		// check box are added, and the passed values are not shown. When false, fields are
		// read-only and display the passed values.
		_inputScreen = new Composite(parent, SWT.BORDER);
		// Three columns per row: label, text field, then a "..." button or an invisible spacer
		// label. Every row must fill all three cells or the following widgets shift into the wrong
		// columns.
		_inputScreen.setLayout( new GridLayout(3, false));
		_inputScreen.setSize(100, 100);
		GridData style = new GridData(GridData.FILL_HORIZONTAL);
		

		///////////////////////////////ROOT PROJECT OF THE LEONARDI APPLICATION/////////////////////
		Label labelRootProject = new Label(_inputScreen, SWT.LEFT);
		labelRootProject.setText(MESSAGE_ROOT_PROJECT+" : ");
		_rootProjectInput= new Text(_inputScreen, SWT.BORDER);
		_rootProjectInput.setText(MESSAGE_DIR_ROOT_PROJECT);
		_rootProjectInput.setLayoutData(style);
		
		//editable if creating a data source LeonardiDataSource or if the user doesn't use a jarFile for the application
		if(!editDataSource)
			_rootProjectInput.setEditable(editDataSource);
		else
			_rootProjectInput.setEditable(!_usedLeonJarFile);
		
		//button for choosing the root project of the Leonardi Application
		if (editDataSource == true)
		{
			buttonRootProject = new Button(_inputScreen, SWT.CENTER);
			buttonRootProject.setText("...");
			// _usedLeonJarFile is always false here, so in this mode the root project button
			// starts enabled and the Leonardi jar button starts disabled until the check box is
			// ticked.
			buttonRootProject.setEnabled(!_usedLeonJarFile);
			buttonRootProject.addSelectionListener(new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent event) 
				{
					//choose the root Project of a Leonardi Application
					final DirectoryDialog choiceRootProject = new DirectoryDialog(_inputScreen.getShell(), SWT.OPEN);
					choiceRootProject.setText(MESSAGE_ROOT_PROJECT);
				    // The field is assigned before the cancel check, so after a cancelled dialog
				    // _rootProject is null, not the previous choice.
				    _rootProject = choiceRootProject.open();
				    //the dialog was cancelled
				    if (_rootProject == null)
				    	return;
				    try
				    {
				    	// getCanonicalPath resolves "." and ".." and may throw IOException. In
				    	// that case the text field keeps its previous value.
				    	_rootProjectInput.setText(new File(_rootProject).getCanonicalPath());
				    }
				    //if an error occurs, log this error
				    catch (IOException e) {
						// The error goes to the connector log, which is flushed right away, and is
						// also printed on standard error.
						_currentLog=LogConnector.getLogConnector();
						// Inside this anonymous listener, getClass() names the listener class (for
						// example ScreenDataSourceLeon$1), not ScreenDataSourceLeon, so that is
						// the name that reaches the log.
						_currentLog.writerMessage(ERROR_ClASS+" "+this.getClass().getName()+" : ");
						e.printStackTrace(_currentLog.getPrintWriter());
						_currentLog.flushLog();
				    	
				    	
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			//if the user is using the default values 
			if(rootProject.equals("NOFIELDS"))
				rootProject="";
			_rootProjectInput.setText(rootProject);
			// Invisible spacer that takes the button's column when no "..." button is shown.
			Label spaceRootProject = new Label(_inputScreen,  SWT.NONE);
			spaceRootProject.setVisible(false);
		}
		
		//////////////////////////////INI FILE OF THE LEONARDI APPLICATION//////////////////////
		Label labelConfigFile = new Label(_inputScreen, SWT.LEFT);
		labelConfigFile.setText(MESSAGE_CONFIG_FILE);
		
		_configFileInput= new Text(_inputScreen, SWT.BORDER);
		_configFileInput.setText("Directory Folder");
		_configFileInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//editable if creating a data source LeonardiDataSource
		_configFileInput.setEditable(editDataSource);

		if (editDataSource == true)
		{
			Button buttonConfigFile = new Button(_inputScreen, SWT.CENTER);
			buttonConfigFile.setText("...");
			buttonConfigFile.addSelectionListener(new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent event) 
				{


					//choose the INI file of the Leonardi application
					final FileDialog choiceIniFile = new FileDialog(_inputScreen.getShell(), SWT.OPEN);
					choiceIniFile.setText(MESSAGE_INI_FILE);
					// Only the file name pattern is filtered; the chosen file is not checked for
					// content.
					choiceIniFile.setFilterExtensions(new String[] {"*.ini"});
					_configFile = choiceIniFile.open();
					//the dialog was cancelled
					if (_configFile == null)
						return;
				    try
				    {
				    	_configFileInput.setText(new File(_configFile).getCanonicalPath());
				    }
				    //if an error occurs, log this error
				    catch (IOException e) {
						_currentLog=LogConnector.getLogConnector();
						_currentLog.writerMessage(ERROR_ClASS+" "+this.getClass().getName()+" : ");
						e.printStackTrace(_currentLog.getPrintWriter());
						_currentLog.flushLog();
				    	 
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			// configFile is shown as given, with no "NOFIELDS" mapping and no null check.
			_configFileInput.setText(configFile);
			Label spaceConfigFile = new Label(_inputScreen,  SWT.NONE);
			spaceConfigFile.setVisible(false);
		}
		
		/////////////////////////////////////JAR LIBRARIESS REQUIRED/////////////////////////////
		
		//libraries required for the future session
		Label labelLibJarRequired = new Label(_inputScreen, SWT.NONE);
		labelLibJarRequired.setText("Library required for the session : ");
		_jarLibraryInput = new Text(_inputScreen, SWT.BORDER);
		_jarLibraryInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		//editable if creating a data source LeonardiDataSource
		_jarLibraryInput.setEditable(editDataSource);

		if (editDataSource == true)
		{
			Button buttonJarLibray = new Button(_inputScreen, SWT.CENTER);
			buttonJarLibray.setText("...");
			buttonJarLibray.addSelectionListener(new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent event) 
				{
					//choose a library required by the Leonardi Application
					final FileDialog choiceJarLibrary = new FileDialog(_inputScreen.getShell(), SWT.OPEN);
					choiceJarLibrary.setText(MESSAGE_JAR_FILE);
					choiceJarLibrary.setFilterExtensions(new String[] {"*.jar"});
					// A local variable is used so that a cancelled dialog leaves the collected
					// list in _jarLibrary unchanged.
					String jarLibrayTmp=choiceJarLibrary.open();
					//the dialog was cancelled
					if (jarLibrayTmp == null)
						return;
					
				    try
				    {
				    	// Picked jars build up in _jarLibrary separated by ' | '. For example,
				    	// picking /a/x.jar and then /b/y.jar gives "/a/x.jar | /b/y.jar". Each pick
				    	// rewrites the field from _jarLibrary, so text typed into the field by
				    	// hand is replaced.
				    	if(_jarLibrary.equals(""))
				    		_jarLibrary= new File(jarLibrayTmp).getCanonicalPath();
				    	else
				    		_jarLibrary+=" | "+ new File(jarLibrayTmp).getCanonicalPath();
				    	_jarLibraryInput.setText(_jarLibrary);
				    }
				    //if an error occurs, log this error
				    catch (IOException e) {
						_currentLog=LogConnector.getLogConnector();
						_currentLog.writerMessage(ERROR_ClASS+" "+this.getClass().getName()+" : ");
						e.printStackTrace(_currentLog.getPrintWriter());
						_currentLog.flushLog();
				    	 
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			//if the user is using the default values 
			if(jarLibrary!=null && jarLibrary.equals("NOFIELDS"))
				jarLibrary="";
			_jarLibraryInput.setText(jarLibrary);
			Label spaceJarLibray = new Label(_inputScreen,  SWT.NONE);
			spaceJarLibray.setVisible(false);
		}
		
		//////////////////////////////////LEONARDI APPLICATION JAR FILE///////////////////////
		Label labelLeonAppJar = new Label(_inputScreen, SWT.NONE);
		labelLeonAppJar.setText("Get the .jar file of the Leonardi Application : ");
		_jarLeonAppInput = new Text(_inputScreen, SWT.BORDER);
		_jarLeonAppInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//editable if editing a data source LeonardiDataSource and if the user uses a jarFile for the application
		if(!editDataSource)
			_jarLeonAppInput.setEditable(editDataSource);
		else
			_jarLeonAppInput.setEditable(_usedLeonJarFile);
		
		
		
		if (editDataSource == true)
		{
			buttonLeonJar = new Button(_inputScreen, SWT.CENTER);
			buttonLeonJar.setText("...");
			buttonLeonJar.setEnabled(_usedLeonJarFile);
			buttonLeonJar.addSelectionListener(new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent event) 
				{
					//choose the jar file of the Leonardi Application
					final FileDialog choiceLeonJarFile = new FileDialog(_inputScreen.getShell(), SWT.OPEN);
					choiceLeonJarFile.setText("Locate the .jar file of the Leonardi Application");
					choiceLeonJarFile.setFilterExtensions(new String[] {"*.jar"});
					_leonJarFile = choiceLeonJarFile.open();
					//the dialog was cancelled
					if (_leonJarFile == null)
						return;
				    try
				    {
				    	_jarLeonAppInput.setText(new File(_leonJarFile).getCanonicalPath());
				    }
				    //if an error occurs, log this error
				    catch (IOException e) {
						_currentLog=LogConnector.getLogConnector();
						_currentLog.writerMessage(ERROR_ClASS+" "+this.getClass().getName()+" : ");
						e.printStackTrace(_currentLog.getPrintWriter());
						_currentLog.flushLog();
				    	 
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			//if the user is using the default values 
			if(leonJarApp!=null && leonJarApp.equals("NOFIELDS"))
				leonJarApp="";
			_jarLeonAppInput.setText(leonJarApp);
			Label spaceLeonJarFile = new Label(_inputScreen,  SWT.NONE);
			spaceLeonJarFile.setVisible(false);
		}
		
		////////////////IDENTIFIER OF THE LEONARDI APPLICATION/////////////////
		Label labelIdApplication = new Label(_inputScreen, SWT.NONE);
		labelIdApplication.setText("Get the Leonardi Application id :");
		_idApplicationInput = new Text(_inputScreen, SWT.BORDER);
		_idApplicationInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_idApplicationInput.setText(DEFAULT_ID);
		
		//as an AppsLeonardi can have specific id ,the user can modify this field
		_idApplicationInput.setEditable(editDataSource);
		

		// The default id was already set just above. In this mode it is set again, so any idApp
		// argument is ignored.
		if (editDataSource == true)
			_idApplicationInput.setText(DEFAULT_ID);
		else
			_idApplicationInput.setText(idApp);
		Label space = new Label(_inputScreen,  SWT.NONE);
		space.setVisible(false);
		
		///////////////////////NAME USER OF THE SESSION//////////////////////
		Label labelNameUser = new Label(_inputScreen, SWT.NONE);
		labelNameUser.setText("UserName : ");
		_userNameInput = new Text(_inputScreen, SWT.BORDER);
		_userNameInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label space1 = new Label(_inputScreen,  SWT.NONE);
		space1.setVisible(false);
		
		///////////////////USER PASS OF THE SESSION///////////////////////////
		Label labelPassUser = new Label(_inputScreen, SWT.NONE);
		labelPassUser.setText("UserPass : ");
		_userPassInput = new Text(_inputScreen, SWT.BORDER | SWT.PASSWORD);
		_userPassInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label space2 = new Label(_inputScreen,  SWT.NONE);
		space2.setVisible(false);
		
		//////////////////OTHER FIELDS REQUIRED FOR THE SESSION////////////////
		Label labelOtherFields = new Label(_inputScreen, SWT.NONE);
		labelOtherFields.setText("Fields required for the session : ");
		_otherFieldsInput = new Text(_inputScreen, SWT.BORDER);
		_otherFieldsInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label space3 = new Label(_inputScreen,  SWT.NONE);
		space3.setVisible(false);
		
		
		// These three invisible labels fill a whole row, so the check box below starts in the
		// first column of a new row.
		Label spaceCheck1 = new Label(_inputScreen,  SWT.NONE);
		spaceCheck1.setVisible(false);
		Label spaceCheck2 = new Label(_inputScreen,  SWT.NONE);
		spaceCheck2.setVisible(false);
		Label spaceCheck3 = new Label(_inputScreen,  SWT.NONE);
		spaceCheck3.setVisible(false);
		
		
		/////////////////////CHECK IF THE USER WANTS TO USE A SPECIFIC JAR FILE///////////////////
		if (editDataSource == true)
		{
			_checkLeonJarFile= new Button(_inputScreen, SWT.CHECK);
			_checkLeonJarFile.setText(" Use a jar file for the Leonardi application");
			// This object is the check box listener; widgetSelected tells the check box apart by
			// the event source.
			_checkLeonJarFile.addSelectionListener(this);
		}
		
		
	}
	
	
	
	
	/**
	 * typeError selects the text: 0 = parameters valid, 1 = missing id, 2 = missing ini file, 3 =
	 * missing root project, 4 = msgError as given. Any other value gives an empty message. error
	 * holds the SWT style bits for the box. The box is only built here; the caller must open it.
	 */
	public MessageBox getMessage(int typeError,Shell shell, String msgError,int error)
	{
		//the message which will be displayed
		String msg ="";
		
		switch (typeError) {
		case 1://identifier of the Leonardi Application not specified
			msg =ERROR_ID;
			break;
		case 2://INI file of the Leonardi Application not specified
			msg =ERROR_INI_FILE;
			break;
		case 3://root Project of the Leonardi Application not specified
			msg =ERROR_ROOT_PROJECT;
			break;
		case 4://specific error message
			msg =msgError;
			break;
		case 0:
			msg=PARAMETERS_OK;
			break;
		}
		
		//create a messageBox following the error that occurs during the parsing
		MessageBox msgBox= new MessageBox(shell,error);
		
		// Only typeError 0 gets the success title; every other code, including unknown ones, gets
		// the error title.
		if(typeError ==0)
			msgBox.setText(APP_CREATE);
		else
			msgBox.setText(ERROR_MAIN);
		
		msgBox.setMessage(msg);
		return msgBox;
	}
	public String getRootProject()
	{
		// The placeholder text counts as empty, so an untouched field returns "".
		if(_rootProjectInput.getText()==null || _rootProjectInput.getText().equals(MESSAGE_DIR_ROOT_PROJECT))
			return "";
		else
			return _rootProjectInput.getText();
	}
	
	/**
	 * Like getRootProject, the "Directory Folder" placeholder of an untouched field counts as empty.
	 */
	public String getConfigFile()
	{
		if (_configFileInput.getText()==null || _configFileInput.getText().equals("Directory Folder"))
			return "";
		else
			return _configFileInput.getText();
	}
	
	public String getIdAppli()
	{
		if (_idApplicationInput.getText()==null)
			return "";
		else
			return _idApplicationInput.getText();
	}
	public String getUserName()
	{
		if (_userNameInput.getText()==null)
			return "";
		else
			return _userNameInput.getText();
	}
	
	public String getUserPass()
	{
		if (_userPassInput.getText()==null)
			return "";
		else
			return _userPassInput.getText();
	}
	
	public String getOtherFields()
	{
		if (_otherFieldsInput.getText()==null)
			return "";
		else
			return _otherFieldsInput.getText();
	}
	
	public String getJarLibrary()
	{
		if (_jarLibraryInput.getText()==null)
			return "";
		else
			return _jarLibraryInput.getText();
	}
	
	public String getLeonJarFile()
	{
		if (_jarLeonAppInput.getText()==null)
			return "";
		else
			return _jarLeonAppInput.getText();
	}
	
	/**
	 * Reflects the check box state; it stays false when the screen was built without the check
	 * box.
	 */
	public boolean getUsedLeonJarFile()
	{
		return _usedLeonJarFile;
	}
	
	/**
	 * A default selection (for example Enter) on the check box is ignored.
	 */
	public  void  widgetDefaultSelected(SelectionEvent event)
	{
		
	}
	
	
	public void widgetSelected(SelectionEvent check)
	{
		// The check box and both "..." buttons are created only when editDataSource is true, so
		// they are present whenever this event arrives from the check box.
		if(check.getSource().equals(_checkLeonJarFile))
		{
			// Root project input and Leonardi jar input are mutually exclusive: ticking the box
			// locks the root project and unlocks the jar choice, and unticking does the reverse.
			_usedLeonJarFile=_checkLeonJarFile.getSelection();
			//rootProject can't be modify or select
			_rootProjectInput.setEditable(!_usedLeonJarFile);
			_jarLeonAppInput.setEditable(_usedLeonJarFile);
			
			buttonRootProject.setEnabled(!_usedLeonJarFile);
			buttonLeonJar.setEnabled(_usedLeonJarFile);
		}
		
	}
		
}
