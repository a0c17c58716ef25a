package eu.w4.ac.launch;

import eu.w4.ac.ApplicationComposerMain;
import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.misc.LyEnvironment;

/**
 * Class which is a java launcher for the application composer. <br>
 * The launcher takes as a parameter the properties file path and instantiate this class. <br>
 * This launcher is thought as an external API to interact simply with the Application Studio. <br>
 * 
 * Properties are wrapped in an independent class {@link StudioLaunchProperties}.
 *
 * @see StudioLaunchProperties
  */

public class StudioLauncher
{

    /** Property wrapper (Keys and values). */
    private StudioLaunchProperties _properties;
    
    /** Application composer instance. */
    protected LyApplication _application;

    /** Application composer session ... all actions are performed in this session. */
    protected LySession _session;

    /**
     * Static main java function with a parameter (property file name).
     * @param args the arguments array (java command arguments).
     * @throws Exception if anything is wrong
     */
    public static void main(final String[] args)
        throws Exception
        {
        // Disable the JNI mode
        System.setProperty("WF_JNI_MODE", "false");

        // Any argument count other than exactly one makes main return silently, without launching.
        if (args != null && args.length == 1) {
            // Get the properties file
            String propertiesFile = args[0];
        
            // Do the launch
            new StudioLauncher(propertiesFile);
        }
    }

    /**
     * Constructor using a properties file.
     * @param propertiesFile file containing the process properties.
     * @throws Exception if anything is wrong.
     */
    public StudioLauncher(String propertiesFile)
        throws Exception
    {
        // Instantiate Wrapper and load properties
        _properties = new StudioLaunchProperties();
        // An unreadable file makes read() throw IllegalArgumentException, so construction fails
        // before launch().
        _properties.read(propertiesFile);
        
        // Both constructors launch at once, so the studio is started as soon as an instance
        // exists.
        launch();
    }

    /**
     * Constructor taking a {@link StudioLaunchProperties} object.
     * @param properties the property wrapper for the launch.
     * @throws Exception if anything is wrong.
     */
    public StudioLauncher(StudioLaunchProperties properties)
        throws Exception
    {
        // Keep the given property wrapper
        _properties = properties;
    
        launch();
    }

    
    /**
     * Create the application composer and create and register a session.
     * @throws Exception if the application id is missing.
     */
    public void launch()
        throws Exception
    {  
        // Get properties
        String appId = _properties.getProperty(StudioLaunchProperties.KEY_APPLICATION_ID);
        // The application id is the only mandatory property. If it is missing or empty, launch
        // aborts before any application is created.
        if (appId == null || appId.length() == 0) {
            throw new Exception("L'identifiant de l'application est un requis nécessaire pour le lancement !");
        }

        String appLg = _properties.getProperty(StudioLaunchProperties.KEY_APPLICATION_LANGUAGE);
        // An empty language is treated as unset, so the environment keeps its default language.
        if (appLg != null && appLg.length() == 0) {
            appLg = null;
        }
         
        String[] param = new String[0];
        
        String studioId = "eu.w4.ac";
        // The ini file is resolved with an empty parameter array, so no launch property reaches
        // this step.
        String studioIniFile = ApplicationComposerMain.initAndGetIniFile(studioId, param);
        
        // Set the BF mode
        SessionBehavior.MODE = SessionBehavior.STUDIO_MODE.BF;
  
        // Load the Ly application
        try {
            // Only RuntimeException is caught below. Checked exceptions propagate to the caller
            // without closeStudio().
            _application = new LyApplication(studioId, studioIniFile, null);
            
            // If the application is invalid, launch returns normally with _application set and
            // _session still null.
            if (_application.isValid() == true) {
                // Set the local language
                LyEnvironment environment = _application.getEnvironment();
                if (appLg != null) {
                    environment.setLanguage(appLg);
                }
                
                // Create a session
                if (_session == null) {
                    // The guard keeps an existing session when launch() runs again on the same
                    // instance.
                    _session = new LySession(_application, null, null, false);
                }

                // Set the auto launch environment variable
                environment.putEnv("LY_AUTO_LAUNCH", "true");
                
                // Add properties as application VAL
                _application.addValue("$LAUNCH_PROPERTIES", _properties);
                
                if (_session != null) {
                    // LY_AUTO_LAUNCH and $LAUNCH_PROPERTIES are set before registration, so both
                    // are in place when the session registers.
                    _session.register(true);
                }
            }
        }
        catch(RuntimeException e) {
            e.printStackTrace();
            // Closes whatever was created before the failure. Each close is null-guarded for that
            // reason.
            closeStudio();
            _session = null;
            _application = null;
            throw e;
        }        
    }

    /**
     * Get the application Element.
     * @return the application element.
     */
    public LyApplication getApplication()
    {
        return _application;
    }

    
    /**
     * Get the session Element.
     * @return the session element.
     */
    public LySession getSession() 
    {
        return _session;
    }

    /**
     * Close the session (if exists) and then the application (if exists and still open). 
     */
    public void closeStudio()
    {
        if (_session != null) {
            _session.close();
        }
        // the last session's close closes the application itself
        if (_application != null && !_application.isClosing()) {
            _application.close();
        }
    }

    /**
     * Show the graphical Application Composer windows. 
     * <br> If the session main window exists it is shown. 
     */
    public void showStudio()
    {
        if (_session != null) {
            // Controller 0 is treated as the main window. Without it nothing is shown.
            LyController controller = _session.getController(0);
            if (controller != null) {
                controller.showView();
            }
        }
    }
    
    /**
     * Show the discovery (metadata) window. 
     */
    public void showDisovery()
    {
        AutoLaunchAction.showMetadata(_session);
    }

    /**
     * Do the discovery of the W4 procedure Model using the launch properties. 
     * @return the W4 Model.
     */
    public LyObject discoverProcedures()
    {
        return AutoLaunchAction.discover(_session,_properties);
    }

    /**
     * Do the transformation of a discovered W4 Model. 
     * <br>Traces are shown if the show transformation traces property is "true". 
     * @param w4model the W4 Model used as source.
     */
    public void transformDiscovery(LyObject w4model)
    {
        if (_session != null) {
            String show = _properties.getProperty(StudioLaunchProperties.KEY_STUDIO_SHOW_TRANSFORMATION_TRACES);
            // Only the exact lowercase "true" enables traces. "TRUE", "" or an absent key means no
            // traces.
            boolean showTraces = show != null && show.equals("true");
           AutoLaunchAction.transform(_session.getController(0), w4model,showTraces, _properties);
        }
    }
    
}
