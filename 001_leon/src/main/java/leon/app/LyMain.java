package leon.app;

import java.io.File;
import java.lang.reflect.Constructor;

import leon.misc.LyEnvironment;

/**
 * Command line launcher class.
 * This class is used to load and start BonForce applications from command line,
 * and is called as following: <br><br> <code> java
 * leon.app.LyMain &lt;application&gt; &lt;inifile&gt;.ini </code> <br>
 * or
 * <code>
 *    java leon.app.LyMain &lt;application1&gt; &lt;inifile1&gt;.ini &lt;application2&gt; &lt;inifile2&gt;.ini ...
 * </code>
 * If having several desktop application to start, we recommend to create your own LyMain class equivalent.
 */

public class LyMain {

    public static final String __VERSION ="$Id: LyMain.java 34859 2012-03-19 14:32:04Z mwhite $";

    /**
     * Load and start an application (or several applications).
     * @param args String [] application main class names.
     */
    public static void main(String [] args) {

        // Accepts one argument (application, ini file guessed), three (application, ini,
        // language), or any even count of application/ini pairs. Any other count prints the usage
        // and exits with status 1; five arguments, for example, are rejected.
        int count = (args==null)?0:args.length;
        if (count==0 ||
            (count>1 &&  (((count%2) == 1) && (count != 3))) )
        {
            System.err.println("usage: java LyMain [appname <project>.ini]+");
            System.exit(1);
        }

        if (args.length == 1) {
            // attempt to find corresponding ini file
            startApplication(args[0],null,null);
        }
        else if(args.length == 3){
            startApplicationWithChosenLanguage(args[0],args[1],args[2]);
        }
        else {
            // Applications start one after another in argument order. A failure in one is handled
            // inside startApplication and does not stop the others.
            for(int i=0;i< count;i+=2) {
                startApplication(args[i],args[i+1],null);
            }
        }
    }

    /**
     * Loads and initializes the specified application name. This creates all
     * application's LyProject instance, and creates the first session.
     * @param appname String
     * @param iniFile String
     */
    public static void startApplication(String appname, String iniFile)
    {
    	startApplication(appname, iniFile, null, null, null);
    }
    
    public static void startApplicationWithChosenLanguage(String appname, String iniFile, String chosenLanguage)
    {
    	startApplication(appname, iniFile, null, null, chosenLanguage);
    }
    /**
     * Loads and initializes the specified application and specific perspective ID.
     * @param appname String
     * @param iniFile String
     * @param perspectiveId String
     */
    public static void startApplication(String appname, String iniFile, String perspectiveId) {
        startApplication(appname, iniFile, perspectiveId, null);
    }
    
    public static void startApplication(String appname, String iniFile, String perspectiveId, ClassLoader classLoader) {
        startApplication(appname, iniFile, perspectiveId, classLoader, null);
    }
    
    
    /**
     * Loads and initializes the specified application with specific perspective ID,
     * class loader and language.
     * @param appname String
     * @param iniFile String
     * @param perspectiveId String
     * @param classLoader ClassLoader
     * @param chosenLanguage String
     */
    public static void startApplication(String appname, String iniFile, String perspectiveId, ClassLoader classLoader, String chosenLanguage) 
    {
        // The ini file is guessed from the class name: "a.b.Shop" gives "a/b/Shop/Shop.ini" with a
        // "/" separator.
        if(iniFile == null) {
            // attempt to guess ini file
            String name = appname.substring(appname.lastIndexOf('.')+1);
            iniFile = appname.replace('.',File.separatorChar)+File.separatorChar+name+".ini";
        }

        LyApplication application = null;
        // Set only when a test session is built, so it is the only session closed on failure
        // below.
        LySession session = null;
        try {

            application = new LyApplication (appname,iniFile, classLoader);
            // An invalid application gets no session and no error; the method just returns.
            if (application.isValid())
            {
                LyEnvironment environment = application.getEnvironment();
                
                if(chosenLanguage != null)
                	environment.setLanguage(chosenLanguage);
                /// hook for test monitor
                if(environment.testEnv("LY_TEST_MONITOR"))
                {
                    try {
                        @SuppressWarnings("unchecked")
						Class<LySession> testSessionClass = (Class<LySession>)application.loadClass("eu.w4.ae.test.monitor.LyTestSession");
                        if(testSessionClass != null)
                        {
                            Constructor<LySession> constructor = testSessionClass.getConstructor(LyApplication.class,String.class);
                            session = constructor.newInstance(application,perspectiveId);
                        }
                    }
                    catch(Exception e)
                    {
                        environment.writeException(e);
                    }
                }
                if(session==null) {
                    // DO NOT REMOVE : this object is not lost
                    // sessions are registered in application sessions
                    new LySession(application,null,perspectiveId,true);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if(session!=null)
                session.close();
            if(application!=null)
                application.close();
        }
    }
}
