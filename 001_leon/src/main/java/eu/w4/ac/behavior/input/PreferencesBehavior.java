/*
 * Reads and writes the studio's user preferences as a key=value properties file, and drives the
 * preference form that edits them. loadPreferences picks the file from LY_VIEWER_TYPE, copies
 * every entry into the environment and keeps a slash-normalized map that getPreference returns;
 * savePreferences rewrites the whole file from a map. On an instance, startAction and reset first
 * build the generated string-prefix fields; reset then fills each form field from the environment
 * and records the state it shows in _shown. On validation, userInputDemand turns every field back
 * into a string, drops those whose state still matches _shown, passes the rest to SessionBehavior
 * and recomputes the Tomcat values; other actions only change which fields can be used. reset must
 * run before validation, because a field with no recorded state always counts as changed.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyText;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * Static members are shared by every instance in the JVM, the loaded preference map among them.
 * _needViewInit and _shown belong to one instance, so a form must be filled and validated through
 * the same behavior instance for the change filter to work.
 */
public class PreferencesBehavior
extends LyUserInputBehavior
{
    /**
     * Definition of the preference file use by studio. For now, it will be
     * "$LY_DATA_DIR$/user.properties"
     */
    public static String PREFERENCES_FILES = "$LY_DATA_DIR$/user.properties";
    /**
     * Used instead of PREFERENCES_FILES when LY_VIEWER_TYPE is "ECLIPSE". loadPreferences and
     * savePreferences make the same choice, so a file written under one viewer type is read back
     * only under that type.
     */
    public static String PREFERENCES_FILES_ECLIPSE = "$STUDIO_DATA$/user.properties";

    /**
     * Definition of the tomcat file which is used to start tomcat
     */
    protected static String TOMCAT_STARTUP_WINDOWS = "startup.bat";
    /**
     * updateTomcatPreferences and the override action pick between the .bat and .sh names with
     * LyEnvironment.isOperatingSystem((short) 1).
     */
    protected static String TOMCAT_STARTUP_OTHER = "startup.sh";


    /**
     * These names are chosen for TOMCAT_STOP by the same operating-system test that picks the
     * startup name for TOMCAT_START.
     */
    protected static String TOMCAT_SHUTDOWN_WINDOWS = "shutdown.bat";
    protected static String TOMCAT_SHUTDOWN_OTHER = "shutdown.sh";

    /**
     * path use to configure tomcat home
     */
    protected static String TOMCAT_WEBAPPS = "webapps";

    /**
     * path use to configure tomcat bin
     */
    protected static String TOMCAT_BIN = "bin";


    /**
     * Return the preferences user by studio.
     *
     * @param environment environment use to load the preferences
     * @return the preferences.
     */
    public static Map<String, String> getPreference(LyEnvironment environment)
    {
        // Returns the map stored by the last loadPreferences call, shared by all sessions. It is
        // null until loadPreferences has run once, and each load replaces it with a new map rather
        // than merging into it.
        return _preferences;
    }

    /**
     * Load the preferences from the file {@link #PREFERENCES_FILES}.
     *
     * @param environment environment used to load the preferences (WARNING, the
     *                     preferences will be added on it)
     */
    public static void loadPreferences(LyEnvironment environment)
    {
        LyString string = environment.getString();
        File f;
        // The value returned for LY_VIEWER_TYPE is compared with equals directly, so that variable
        // has to be set before this runs.
        if(!environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE"))
        {
            f = new File(string.expand(PREFERENCES_FILES));
        }
        else
        {
            f = new File(string.expand(PREFERENCES_FILES_ECLIPSE));
        }

        // A fresh map is built on every call. When the file does not exist it stays empty, so the
        // stored preferences become empty instead of keeping earlier entries.
        Map<String, String> preferences = new HashMap<String, String>();
        if(f.exists())
        {
            try
            {
                Properties properties = new Properties();
                try(InputStream istream = new FileInputStream(f))
                {
                    properties.load(istream);
                }
                Enumeration<?> keys = properties.propertyNames();
                while(keys.hasMoreElements())
                {
                    String key = (String)keys.nextElement();
                    String value = properties.getProperty(key);
                    // A loaded value of C:\tools becomes C:/tools in the map.
                    if(value != null)
                        value = value.replace('\\','/');


                    preferences.put(key, value);
                    // The environment receives the value fetched again from properties, so it
                    // keeps any backslashes; only the map holds the slash form.
                    environment.putEnv(key, properties.getProperty(key));
                }
            }
            catch(IOException e)
            {
                // An IOException can come only from opening or loading the file, before any entry
                // is copied. On failure the environment is therefore untouched and _preferences
                // becomes an empty map.
                environment.writeException(e);
            }
        }

        _preferences = preferences;
    }

    /**
     * This method is used for tomcat configuration. When TOMCAT_DIR is set,
     * the missing tomcat values are computed from it; otherwise the expanded
     * values are stored back in the environment.
     *
     * @param session session whose environment holds the tomcat values
     */
    public static void updateTomcatPreferences(LySession session)
    {
        LyEnvironment env = session.getEnvironment();
        String tomcatDir = env.getEnv("TOMCAT_DIR");
        // Each of the five values is trimmed and then passed through the environment's string
        // expansion. A variable that is not set stays null.
        tomcatDir = tomcatDir == null ? null : env.getString().expand(tomcatDir.trim());

        String tomcatHome = env.getEnv("TOMCAT_HOME");
        tomcatHome = tomcatHome == null ? null : env.getString().expand(tomcatHome.trim());

        String tomcatBin = env.getEnv("TOMCAT_BIN");
        tomcatBin = tomcatBin == null ? null : env.getString().expand(tomcatBin.trim());

        String tomcatStart = env.getEnv("TOMCAT_START");
        tomcatStart = tomcatStart == null ? null : env.getString().expand(tomcatStart.trim());

        String tomcatStop = env.getEnv("TOMCAT_STOP");
        tomcatStop = tomcatStop == null ? null : env.getString().expand(tomcatStop.trim());

        // Without a Tomcat directory nothing is derived. Each value that exists is written back in
        // its trimmed, expanded form, and an empty value is written back as an empty string too,
        // because only null is skipped.
        if(tomcatDir == null || tomcatDir.length() == 0)
        {
        	if(tomcatHome != null){
        		env.putEnv("TOMCAT_HOME", tomcatHome);
        	}

        	if(tomcatBin != null){
        		env.putEnv("TOMCAT_BIN", tomcatBin);
        	}

        	if(tomcatStart != null){
        		env.putEnv("TOMCAT_START", tomcatStart);
        	}

        	if(tomcatStop!=null){
        		env.putEnv("TOMCAT_STOP", tomcatStop);
        	}
        }
        else
        {

            // With a directory, only missing or empty entries are filled, and entries that already
            // hold a value are left in the environment untrimmed and unexpanded. Example:
            // TOMCAT_DIR "/opt/tc" with no TOMCAT_HOME gives "/opt/tc" + File.separator +
            // "webapps", which is "/opt/tc/webapps" where the separator is '/'.
            if(tomcatHome == null || tomcatHome.length() == 0)
            {
                tomcatHome = tomcatDir + File.separator + TOMCAT_WEBAPPS;
                env.putEnv("TOMCAT_HOME", tomcatHome);
            }

            if(tomcatBin == null || tomcatBin.length() == 0)
            {
                tomcatBin = tomcatDir + File.separator + TOMCAT_BIN;
                env.putEnv("TOMCAT_BIN", tomcatBin);
            }

            // Start and stop names are decided separately. A TOMCAT_START that is set keeps its
            // value, while a missing TOMCAT_STOP still gets the default shutdown name.
            if(tomcatStart == null || tomcatStart.length() == 0)
            {
                //Set the good value
                if(LyEnvironment.isOperatingSystem((short) 1))
                {
                    tomcatStart = TOMCAT_STARTUP_WINDOWS;
                }
                else
                {
                    tomcatStart = TOMCAT_STARTUP_OTHER;
                }
                env.putEnv("TOMCAT_START", tomcatStart);
            }
            if(tomcatStop == null || tomcatStop.length() == 0)
            {
                // Set the good value
                if(LyEnvironment.isOperatingSystem((short) 1))
                {
                    tomcatStop = TOMCAT_SHUTDOWN_WINDOWS;
                }
                else
                {
                    tomcatStop = TOMCAT_SHUTDOWN_OTHER;
                }
                env.putEnv("TOMCAT_STOP", tomcatStop);
            }
        }
    }

    /**
     * Save the preferences in the file {@link #PREFERENCES_FILES} with the data
     * in the map <i>preferences</i>.
     *
     * @param preferences map which contains the preferences to save
     * @param session session used for saving the preferences.
     */
    public static void savePreferences(Map<String, String> preferences, LySession session)
    {
        LyEnvironment env = session.getEnvironment();
        LyString lystring = env.getString();

        String filename;
        // The same viewer-type choice as in loadPreferences, so the next load reads the file
        // written here.
        if(!env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE"))
        {
            filename = lystring.expand(PREFERENCES_FILES);
        }
        else
        {
            filename = lystring.expand(PREFERENCES_FILES_ECLIPSE);
        }

        try
        {
            File file = new File(filename);

            // Missing parent directories are created first. If that does not succeed, opening the
            // FileOutputStream throws and the catch block reports the error.
            File dir = new File(file.getParent());
            if(!dir.exists())
            {
                dir.mkdirs();
            }

            // The old file is deleted and the whole file is rewritten, so any key absent from the
            // given map disappears from the file.
            if(file.exists())
                file.delete();

            // ISO-8859-1 is the charset Properties.load(InputStream) expects; escapeNonLatin1
            // writes characters beyond that range as escapes.
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1));
            Iterator<Map.Entry<String, String>> i = preferences.entrySet().iterator();
            while(i.hasNext())
            {
                Map.Entry<String, String> entry = i.next();
                String key = entry.getKey();
                String value = entry.getValue();

                // The key is written as it stands; only the value goes through the slash and
                // escape steps.
                pw.print(key);
                pw.print("=");
                // A null value is written as "KEY=", which loads back as an empty string, not as
                // null.
                if(value == null)
                {
                	pw.println();
                    continue;
                }
                value = value.replace('\\','/');
                pw.println(escapeNonLatin1(value));
            }
            pw.flush();
            pw.close();
        }
        catch(Exception e)
        {
            // Any exception during writing is reported through the environment and not rethrown,
            // so the caller cannot tell whether the file was saved.
            env.writeException(e);
        }
    }

    /**
     * Writes characters outside ISO-8859-1 as unicode escapes that Properties.load reads back.
     */
    private static String escapeNonLatin1(String value)
    {
        StringBuilder sb = new StringBuilder();
        for(char ch : value.toCharArray())
        {
            if(ch > 0xff)
                sb.append(String.format("\\u%04x", (int)ch));
            else
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * This method is called after the user input controller received a demand
     * from the user. It saves the preferences on validation, updates the
     * fields on actions, then forwards the demand to the parent behavior.
     *
     * @param controller controller of this component
     * @param demand user demand
     */
    @Override
    public void userInputDemand(LyController controller, LyDemand demand)
    {

        // Validation of the preference form
        if(demand.getType() == 1 &&
                demand.getSource().equals(LyFormController.DEMAND_VALIDATE))
        {
            // On validation the form's fields are collected in tree order, and each field's string
            // value is derived from its id and item type, then put into the map under the field's
            // id.
            LyComponent c = ((LyUserInputController) controller).getComponent();

            ArrayList<LyComponent> liste = new ArrayList<LyComponent>();
            getFormFields(c, liste);

            Map<String, String> preferences = new HashMap<String, String>();
            LyEnvironment environment = controller.getEnvironment();
            String updateLibDir = null;
            String extBusDir = null;
            boolean needReset = false;
            for(Iterator<LyComponent> i= liste.iterator(); i.hasNext();)
            {
                LyFormField field = (LyFormField)i.next();
                LyFieldItem item = field.getFieldItem();
                String fieldId = field.getId();

                String value;
                // These ids are single-option checkboxes: whether the first option is checked
                // gives "true" or "false". Their item must be an LyChoice, or the cast throws.
                if(fieldId.equals("LY_AUTO_COMPUTE_ID") ||
                        fieldId.equals("TOMCAT_IGNORE_XERCES") ||
                        fieldId.equals("TOMCAT_OVERRIDE_DEFAULT") ||
                        fieldId.equals("JAVA_EXEC_NEW_JVM") ||
                        fieldId.equals("JAVA_USE_IDE") ||
                        fieldId.equals("W4_MODEL_OVERRIDE_DEFAULT") ||
                        fieldId.equals("CMS_MODEL_OVERRIDE_DEFAULT") ||
                        fieldId.equals("CHECK_STUDIO_VERSION"))
                {
                    LyChoice choice = (LyChoice)item;
                    if(choice.getOption(0).isChecked())
                    {
                        value = "true";
                    }
                    else
                    {
                        value = "false";
                    }
                }
                else if (fieldId.equals("STUDIO_LEVEL"))
                {
                    LyChoice choice = (LyChoice)item;
                    // The chosen option value is upper-cased and matched to a STUDIO_LEVEL
                    // constant. reset checks the option whose id is the lower-cased constant name,
                    // so the option ids and values must be those names.
                    value = choice.getValue();

                    //
                    // Property used for the level
                    SessionBehavior.STUDIO_LEVEL currentLevel = SessionBehavior.LEVEL;

                    //
                    // Retrieve the level selected by the user
                    SessionBehavior.STUDIO_LEVEL selectedLevel = null;
                    if(value != null)
                    {
                        value = value.toUpperCase();
                        try
                        {
                            // An option value that names no enum constant leaves selectedLevel
                            // null. That still differs from the current level, so needReset is set
                            // and SessionBehavior.LEVEL becomes null.
                            selectedLevel = SessionBehavior.STUDIO_LEVEL.valueOf(value.toUpperCase());
                        }
                        catch(Throwable e)
                        {
                            //
                            // Ignore
                            selectedLevel = null;
                        }
                    }

                    //
                    // Check if the user change the level
                    if(!currentLevel.equals(selectedLevel))
                    {
                        // SessionBehavior.LEVEL changes at once for the whole JVM, while the
                        // warning shown after saving says the change takes effect at the next
                        // start.
                        needReset = true;
                        SessionBehavior.LEVEL = selectedLevel;
                    }
                }
                else if(fieldId.equals("_LY_SPACES_FOR_TABS"))
                {
                    LyChoice choice = (LyChoice)item;
                    if(choice.getOption(0).isChecked())
                    {
                        value = "true";
                    }
                    else
                    {
                        value = "false";
                    }
                }
                else if(fieldId.equals("W4_CLOUD_SERVER_TYPE"))
                {
                    // Option 0 means FTP and the other option HTTP. reset checks option 0 for
                    // every stored value other than "HTTP", so an unknown or empty value is shown
                    // as FTP.
                    LyChoice choice = (LyChoice)item;
                    if(choice.getOption(0).isChecked())
                    {
                        value = "FTP";
                    }
                    else
                    {
                        value = "HTTP";
                    }
                }
                else if(fieldId.equals("W4_CLOUD_FTP_SERVER_MODE"))
                {
                    // Option 0 means PASSIVE. reset checks option 1 only for a stored "ACTIVE", so
                    // a missing value is shown as PASSIVE.
                    LyChoice choice = (LyChoice)item;
                    if(choice.getOption(0).isChecked())
                    {
                        value = "PASSIVE";
                    }
                    else
                    {
                        value = "ACTIVE";
                    }
                }
                else if(fieldId.startsWith("W4_STORE_COMMUNICATION_MODE_ACCOUNT_"))
                {
                    // Per-account fields carry the account number after the prefix. Option 0
                    // stands for HTTP and option 1 for RMI, the same order reset uses when it
                    // checks them.
                    LyChoice choice = (LyChoice)item;
                    if(choice.getOption(0).isChecked())
                    {
                        value = "HTTP";
                    }
                    else
                    {
                        value = "RMI";
                    }
                }
                else if (fieldId.startsWith("W4_STORE_ACTIVATE_ACCOUNT_"))
                {
                    // The meaning is inverted here: a checked first option marks the account
                    // inactive and stores "false". reset checks option 0 whenever the stored value
                    // is not "true".
                    LyChoice choice = (LyChoice)item;
                    if(choice.getOption(0).isChecked())
                    {
                        value = "false";
                    }
                    else
                    {
                        value = "true";
                    }
                }
                else
                {

                    // Any other item must provide its label through LyGetLabelInterface; the
                    // stored value is that label, not getValue.
                    value = ((LyGetLabelInterface)item).getLabel();

                    if(fieldId.equals("LY_DEFAULT_COPYRIGHT"))
                    {
                        value = StudioUtils.substitute(value, '\n', "\\n");
                    }
                    else if(value != null)
                    {
                        value = value.replace('\\','/');
                    }

                    // The library directory is marked for update only when the normalized value
                    // differs from the one in the environment. For example, an old "C:\leon" and a
                    // new "C:/leon" compare equal and trigger nothing. A null new value over an
                    // old one sets updateLibDir to null, which also triggers nothing.
                    if(fieldId.equals("LY_LEON_DIR"))
                    {
                        String oldValue = environment.getEnv("LY_LEON_DIR");
                        if(oldValue != null)
                            oldValue = oldValue.replace('\\','/');

                        if(oldValue == null && value != null)
                            updateLibDir = value;
                        else if(oldValue != null && !oldValue.equals(value))
                            updateLibDir = value;
                    }
                    // The extension bus directory follows the same rule and is recorded in
                    // extBusDir.
                    if(fieldId.equals("W4_EXTBUS_BASE_DIR"))
                    {
                        String oldValue = environment.getEnv("W4_EXTBUS_BASE_DIR");
                        if(oldValue != null)
                            oldValue = oldValue.replace('\\','/');

                        if(oldValue == null && value != null)
                            extBusDir = value;
                        else if(oldValue != null && !oldValue.equals(value))
                            extBusDir = value;
                    }
                }

                // When two fields share an id, the later one overwrites the earlier value in the
                // map.
                preferences.put(fieldId, value);
            }

            // For W4Store preferences force close sessions
            LySession session = controller.getSession();
            // A missing stay-connected flag counts as staying connected. The account values are
            // compared before unchanged fields are removed from the map: after that filter, an
            // untouched field would read back as null and look changed whenever the environment
            // holds a value.
            Boolean stayConnected = (Boolean) session.getValue("STORE_AUTHENTICATION_STAY_CONNECTED");
            if (stayConnected == null || stayConnected)
            {
                LyEnvironment env = session.getEnvironment();
                // With no account number in the session, string concatenation turns the null into
                // the text "null", so the keys end in "null".
                String accountNumber = (String)session.getValue("STORE_AUTHENTICATION_ACCOUNT_NUMBER");
                //
                // Check Account Activated
                String accountActivated = env
                        .getEnv("W4_STORE_ACTIVATE_ACCOUNT_"+accountNumber);
                String newAccountActivated = preferences.get("W4_STORE_ACTIVATE_ACCOUNT_"+accountNumber);
                //
                // Check CommunicationMode
                String communicationMode = env
                        .getEnv("W4_STORE_COMMUNICATION_MODE_ACCOUNT_"+accountNumber);
                String newCommunicationMode = preferences.get("W4_STORE_COMMUNICATION_MODE_ACCOUNT_"+accountNumber);
                // Check Server Host
                String serverHost = env
                        .getEnv("W4_STORE_SERVER_HOST_ACCOUNT_"+accountNumber);
                String newServerHost = preferences.get("W4_STORE_SERVER_HOST_ACCOUNT_"+accountNumber);
                // Check Server Port
                String serverPort = env
                        .getEnv("W4_STORE_SERVER_PORT_ACCOUNT_"+accountNumber);
                String newServerPort = preferences.get("W4_STORE_SERVER_PORT_ACCOUNT_"+accountNumber);
                // Check Server Url
                String serverUrl = env
                        .getEnv("W4_STORE_SERVER_URL_ACCOUNT_"+accountNumber);
                String newServerUrl = preferences.get("W4_STORE_SERVER_URL_ACCOUNT_"+accountNumber);

                // Any difference in activation, mode, host, port or URL clears the stored account
                // number, login and password, so the session no longer holds store credentials.
                if (!compareStrings(accountActivated, newAccountActivated) ||
                    !compareStrings(communicationMode, newCommunicationMode) ||
                    !compareStrings(serverHost, newServerHost) ||
                    !compareStrings(serverPort, newServerPort) ||
                    !compareStrings(serverUrl, newServerUrl))
                {
                    // Close session
                    session.addValue("STORE_AUTHENTICATION_ACCOUNT_NUMBER", null);
                    session.addValue("STORE_AUTHENTICATION_USER_LOGIN", null);
                    session.addValue("STORE_AUTHENTICATION_USER_PASSWORD", null);

                }
            }

            //
            // Save and update preferences: only the fields changed since reset filled them
            for(Iterator<LyComponent> i= liste.iterator(); i.hasNext();)
            {
                // A field is left out when its current state equals the state reset recorded, so
                // only edited fields reach addUserPreference. The comparison uses the raw label or
                // check pattern, so the slash normalization above cannot make an untouched field
                // look changed.
                LyFormField field = (LyFormField)i.next();
                if(fieldState(field.getFieldItem()).equals(_shown.get(field.getId())))
                    preferences.remove(field.getId());
            }
            ((SessionBehavior)session.getSessionBehavior()).addUserPreference(session, preferences);
            // updateTomcatPreferences reads the TOMCAT_* values from the session environment after
            // the changed values have been passed to addUserPreference. It derives TOMCAT_HOME,
            // TOMCAT_BIN, TOMCAT_START and TOMCAT_STOP where they are missing.
            updateTomcatPreferences(session);
            if(updateLibDir != null)
            {
                // The build setup is told about the new library directory only when it changed; a
                // null updateLibDir means it did not.
                AntBuildUtil antUtil = ((SessionBehavior)session.getSessionBehavior()).getAntUtil(session);
                antUtil.updateLibraryDir(updateLibDir);
            }
            if(extBusDir != null)
            {
                AntBuildUtil antUtil = ((SessionBehavior)session.getSessionBehavior()).getAntUtil(session);
                antUtil.updateExtBusDir(extBusDir);
            }

            //
            // Warn that a level change is applied at the next start
            if(needReset)
            {
                // The warning goes to the classes tree controller under the Eclipse viewer and to
                // the main window controller otherwise. root is used without a null check, so the
                // controller must exist under that name.
                LyAreaController root;
                if(session.getEnvironment()
                        .getEnv("LY_VIEWER_TYPE")
                        .equals("ECLIPSE"))
                {
                    root = (LyAreaController)session.getController("studioClassesTree");
                }
                else
                {
                    root = (LyAreaController)session.getController("studioMainWindow");
                }
                root.showWarning("PREF_CHANGE_NEXT_START");
            }
        }
        // Action on a field
        else if (demand.getType() == 2)
        {
            // On an action, the value is the one carried by the demand and is compared with option
            // values such as "computeid.yes". reset compares the stored "true" and "false" strings
            // instead.
            String value = ((LyActionDemand)demand).getValue();
            LyComponent c = ((LyUserInputController) controller).getComponent();

            if(demand.getSource().equals("LY_AUTO_COMPUTE_ID"))
            {
                LyArea suffixArea = (LyArea)c.getComponent("suffixArea");
                Vector<LyFormField> fields = new Vector<LyFormField>();
                suffixArea.getComponents(LyFormField.class,fields);
                for(int k = 0; k < fields.size(); k++)
                {
                    // Every form field inside suffixArea becomes editable only for
                    // "computeid.yes"; any other value, or none, locks them.
                    fields.get(k).setEditable(value != null && value.equals("computeid.yes"));
                }
            }
            else if(demand.getSource().equals("_LY_SPACES_FOR_TABS"))
            {
                LyFormField nbSpacesForTabs = (LyFormField)c.getComponent("_LY_NB_SPACES_FOR_TABS");
                nbSpacesForTabs.setEditable(value != null && value.equals("spacefortabs.yes"));
            }
            else if(demand.getSource().equals("JAVA_USE_IDE"))
            {
                boolean useIde = value == null ? false : value.equals("use_ide.yes");
                // Using the IDE disables the editor and compiler fields. This handler changes
                // their enabled state, whereas reset changes their editable state.
                setEnable(c, "LY_JAVA_EDITOR", !useIde);
                setEnable(c, "LY_JAVA_COMPILER", !useIde);
            }
            else if(demand.getSource().equals("TOMCAT_OVERRIDE_DEFAULT") ||
                    demand.getSource().equals("TOMCAT_DIR") )
            {
                LyFormField tomcatDirField = (LyFormField)c.getComponent("TOMCAT_DIR");
                LyFormField tomcatOverride = (LyFormField)c.getComponent("TOMCAT_OVERRIDE_DEFAULT");
                // When the demand comes from TOMCAT_DIR, its value holds the directory, so the
                // override state is read from the override field instead.
                boolean override = true;

                if(demand.getSource().equals("TOMCAT_OVERRIDE_DEFAULT"))
                {
                    override = value == null ? false : value.equals("tomcat_override_default.yes");
                }
                else
                {
                    String overValue = tomcatOverride.getFieldItem().getValue();
                    override = overValue == null ? false : overValue.equals("tomcat_override_default.yes");
                }

                setEnable(c, "TOMCAT_HOME", override);
                setEnable(c, "TOMCAT_BIN", override);
                setEnable(c, "TOMCAT_START", override);
                setEnable(c, "TOMCAT_STOP", override);

                // With override off, the four dependent fields are refilled from the directory by
                // the same rules updateTomcatPreferences uses. A directory "/opt/tc" gives
                // "/opt/tc/webapps" and "/opt/tc/bin" where the separator is '/', and a blank
                // directory clears both fields.
                if(!override)
                {
                    LyFormField tomcatHome;
                    LyFormField tomcatBin;
                    LyFormField tomcatStartup;
                    LyFormField tomcatShutdown;

                    tomcatHome = (LyFormField)c.getComponent("TOMCAT_HOME");
                    tomcatBin = (LyFormField)c.getComponent("TOMCAT_BIN");
                    tomcatStartup = (LyFormField)c.getComponent("TOMCAT_START");
                    tomcatShutdown = (LyFormField)c.getComponent("TOMCAT_STOP");

                    String tomcatDir = tomcatDirField.getFieldItem().getValue();
                    if(tomcatDir == null || tomcatDir.trim().length() == 0)
                    {
                        tomcatHome.getFieldItem().setLabel("");
                        tomcatBin.getFieldItem().setLabel("");
                    }
                    else
                    {
                        tomcatHome.getFieldItem().setLabel(tomcatDir + File.separator + TOMCAT_WEBAPPS);
                        tomcatBin.getFieldItem().setLabel(tomcatDir + File.separator + TOMCAT_BIN);
                    }

                    // Set the good value
                    if(LyEnvironment.isOperatingSystem((short) 1))
                    {
                        tomcatStartup.getFieldItem().setLabel(TOMCAT_STARTUP_WINDOWS);
                        tomcatShutdown.getFieldItem().setLabel(TOMCAT_SHUTDOWN_WINDOWS);
                    }
                    else
                    {
                        tomcatStartup.getFieldItem().setLabel(TOMCAT_STARTUP_OTHER);
                        tomcatShutdown.getFieldItem().setLabel(TOMCAT_SHUTDOWN_OTHER);
                    }
                }
            }
            else if(demand.getSource().equals("JAVA_JDK_HOME"))
            {
                // A non-null error from StudioUtils.checkJdk is only shown. The value stays, and
                // nothing here stops the form from being validated with it.
                if(value != null)
                {
                    String error = StudioUtils.checkJdk(controller.getEnvironment(),value);
                    if(error != null)
                    {
                        controller.showError(error);
                    }
                }
            }
            else if(demand.getSource().equals("W4_MODEL_OVERRIDE_DEFAULT"))
            {
                boolean override = value == null ? false : value.equals("w4_model_override_default.yes");
                // Because clearOnDisable is true here, the jar field loses its label on every
                // change of the checkbox.
                setEnable(c, "W4_MODEL_JAR", override, true);
            }
            else if(demand.getSource().equals("CMS_MODEL_OVERRIDE_DEFAULT"))
            {
                boolean override = value == null ? false : value.equals("cms_model_override_default.yes");
                setEnable(c, "CMS_MODEL_JAR", override, true);
            }
            else if(demand.getSource().equals("W4_CLOUD_USER_EMAIL"))
            {
                // The only email check is that the text contains "@". The error is shown, and the
                // value stays in the field.
                if(value != null && !value.contains("@"))
                {
                    controller.showError("MSG_PREF_INVALID_EMAIL");
                }
            }
            else if (demand.getSource().startsWith("W4_STORE_ACTIVATE_ACCOUNT_"))
            {
                // The suffix after the prefix is the account number: "W4_STORE_ACTIVATE_ACCOUNT_2"
                // gives "2", which selects the form "W4_STORE_FORM_ACCOUNT_2".
                String accountNumber = demand.getSource().substring("W4_STORE_ACTIVATE_ACCOUNT_".length());
                boolean active = value == null ? false : value.equals("w4_store_activate_account.true");
                setEnableW4Store(c, accountNumber, active);
            }
            else if (demand.getSource().startsWith("W4_STORE_COMMUNICATION_MODE_ACCOUNT_"))
            {
                String accountNumber = demand.getSource().substring("W4_STORE_COMMUNICATION_MODE_ACCOUNT_".length());
                // HTTP enables and unlocks only the URL field; the other mode enables host and
                // port instead, matching what reset sets from the stored mode.
                boolean isHttp = value == null ? false : value.equals("w4_store_mode.http");
                setEnable(c, "W4_STORE_SERVER_HOST_ACCOUNT_" + accountNumber, !isHttp);
                setEnable(c, "W4_STORE_SERVER_PORT_ACCOUNT_" + accountNumber, !isHttp);
                setEnable(c, "W4_STORE_SERVER_URL_ACCOUNT_" + accountNumber, isHttp);
                setEditable(c, "W4_STORE_SERVER_HOST_ACCOUNT_" + accountNumber, !isHttp);
                setEditable(c, "W4_STORE_SERVER_PORT_ACCOUNT_" + accountNumber, !isHttp);
                setEditable(c, "W4_STORE_SERVER_URL_ACCOUNT_" + accountNumber, isHttp);
            }
        }

        // Every demand, validation or not, is passed on to the parent behavior after the handling
        // above.
        super.userInputDemand(controller, demand);
    }

    /**
     * Compare 2 Strings
     *
     * @param s1 first  string
     * @param s2 second string
     * @return true if the two strings are really equal, false otherwise
     */
    protected boolean compareStrings(String s1, String s2)
    {
        // Equality that accepts nulls: ("a","a") and (null,null) give true, while ("a",null) and
        // (null,"a") give false, the same as Objects.equals.
        if (s1 != null && s1.equals(s2))
        {
            return true;
        }

        if (s1 == null && s2 == null)
        {
            return true;
        }

        return false;
    }
    /**
     * Fills the preference fields with the values of the environment and
     * updates their state.
     *
     * @param areaController the controller of the preference area
     * @param full whether the reset is complete
     * @return the result of the parent reset
     */
    @Override
    public boolean reset(LyAreaController areaController, boolean full)
    {
        LySession session = areaController.getSession();
        LyEnvironment env = session.getEnvironment();
        LyComponent c = areaController.getComponent();

        ArrayList<LyComponent> liste = new ArrayList<LyComponent>();
        // The generated string-prefix fields are built before the form is walked, so they are
        // filled and recorded in _shown in the same pass.
        buildStringsField(areaController);
        getFormFields(c, liste);

        for(Iterator<LyComponent> i= liste.iterator(); i.hasNext();)
        {
            LyFormField field = (LyFormField)i.next();
            LyFieldItem item = field.getFieldItem();
            String fieldId = field.getId();
            // A missing environment value becomes the empty string, so each field is filled and
            // recorded even when no preference exists for it.
            String value = env.getEnv(fieldId);
            if(value == null)
            {
                value = "";
            }

            if ("LY_DEFAULT_COPYRIGHT".equals(field.getId()))
            {
                for (int idx = value.indexOf("/n"); idx >= 0; idx = value.indexOf("/n"))
                {
                    value = value.substring(0, idx) + '\n' + value.substring(idx + 2);
                }
            }

            if(field.getId().equals("LY_AUTO_COMPUTE_ID"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));
                // The suffix fields are locked or unlocked from the stored flag, as the action
                // handler does when the checkbox changes.
                LyArea suffixArea = (LyArea)c.getComponent("suffixArea");
                Vector<LyFormField> fields = new Vector<LyFormField>();
                suffixArea.getComponents(LyFormField.class,fields);
                for(int k = 0; k < fields.size(); k++)
                {
                    fields.get(k).setEditable(value != null && value.equals("true"));
                }
            }
            else if(field.getId().equals("_LY_SPACES_FOR_TABS"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));
                LyFormField nbSpacesForTabs = (LyFormField)c.getComponent("_LY_NB_SPACES_FOR_TABS");
                nbSpacesForTabs.setEditable(value != null && value.equals("true"));
            }
            else if(field.getId().equals("W4_CLOUD_SERVER_TYPE"))
            {
                boolean http = "HTTP".equals(value);

                ((LyChoice)item).checkOption(0, !http);
                ((LyChoice)item).checkOption(1, http);
            }
            else if(field.getId().equals("W4_CLOUD_FTP_SERVER_MODE"))
            {
                boolean active = "ACTIVE".equals(value);

                ((LyChoice)item).checkOption(0, !active);
                ((LyChoice)item).checkOption(1, active);
            }
            else if(field.getId().equals("TOMCAT_IGNORE_XERCES"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));
            }
            else if(field.getId().equals("TOMCAT_OVERRIDE_DEFAULT"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));

                 // Only the enabled state changes here; unlike the action handler, the dependent
                 // Tomcat labels keep their stored values.
                 boolean override = value == null ? false : value.equals("true");

                 setEnable(c, "TOMCAT_HOME", override);
                 setEnable(c, "TOMCAT_BIN", override);
                 setEnable(c, "TOMCAT_START", override);
                 setEnable(c, "TOMCAT_STOP", override);
            }
            else if(field.getId().equals("JAVA_EXEC_NEW_JVM"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));
            }
            else if(field.getId().equals("JAVA_USE_IDE"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));

                // Under the Eclipse viewer the IDE choice and both tool fields are locked whatever
                // the stored value is; under other viewers only the tool fields follow the flag.
                if(env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE"))
                {
                    setEditable(c, "JAVA_USE_IDE", false);
                    setEditable(c, "LY_JAVA_EDITOR", false);
                    setEditable(c, "LY_JAVA_COMPILER", false);
                }
                else
                {
                    boolean useIde = value == null ? false : value.equals("true");

                    setEditable(c, "LY_JAVA_EDITOR", !useIde);
                    setEditable(c, "LY_JAVA_COMPILER", !useIde);
                }
            }
            else if(field.getId().equals("W4_MODEL_OVERRIDE_DEFAULT"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));

                 boolean override = value == null ? false : value.equals("true");

                 // Here the jar field is enabled or disabled without its label being cleared,
                 // unlike in the action handler.
                 setEnable(c, "W4_MODEL_JAR", override);
            }
            else if(field.getId().equals("CMS_MODEL_OVERRIDE_DEFAULT"))
            {
                ((LyChoice)item).checkOption(0, value.equals("true"));

                 boolean override = value == null ? false : value.equals("true");

                 setEnable(c, "CMS_MODEL_JAR", override);
            }
            else if(field.getId().equals("CHECK_STUDIO_VERSION"))
            {
                // In a free-version application the check is always shown as on and locked.
                // Otherwise the field stays only in FREE mode, where it is checked when the stored
                // value is empty or "true" in any case. In other modes the field is removed from
                // its parent form, found by identity, and its state is still recorded in _shown
                // below.
                boolean freeVersion = StudioUtils.isFreeVersion(session.getApplication());
                if (!freeVersion)
                {
                    if (SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.FREE))
                    {
                        String checkVersion = env.getEnv("CHECK_STUDIO_VERSION");

                        LyChoice choice = (LyChoice)field.getFieldItem();

                        if (checkVersion == null || checkVersion.trim().length() == 0 || checkVersion.equalsIgnoreCase("true"))
                            choice.checkOption(0, true);
                        else
                            choice.checkOption(0, false);
                    }
                    else
                    {
                        LyForm parentForm = field.getParentForm();

                        int nbField = parentForm.getFormFieldCount();
                        for (int j = 0; j < nbField; j++)
                        {
                            if (parentForm.getFormField(j) == field)
                            {
                                parentForm.removeFormField(j);
                                break;
                            }
                        }
                    }
                }
                else
                {
                    LyChoice choice = (LyChoice)field.getFieldItem();
                    choice.checkOption(0, true);
                    field.setEditable(false);
                }
            }
            else if(field.getId().equals("STUDIO_LEVEL"))
            {
                LyChoice choice = (LyChoice)field.getFieldItem();

                // The option whose id equals the lower-cased level name is checked and every other
                // option is cleared; if no id matches, all options end up unchecked.
                String currentLevel = SessionBehavior.LEVEL.name();
                if (currentLevel != null && currentLevel.length() > 0)
                {
                    currentLevel = currentLevel.toLowerCase();
                    for (int j = 0; j < choice.getOptionCount(); j++)
                    {
                        LyOption option= choice.getOption(j);
                        if (option.getId().equals(currentLevel))
                        {
                            choice.checkOption(j, true);
                        }
                        else
                        {
                            choice.checkOption(j, false);
                        }
                    }
                }
            }
            else if (field.getId().startsWith("W4_STORE_COMMUNICATION_MODE_ACCOUNT_"))
            {
                // The account number comes from the id suffix. Option 0 is HTTP, and that
                // account's host, port and URL fields are enabled and made editable as in the
                // action handler.
                String accountNumber = field.getId().substring("W4_STORE_COMMUNICATION_MODE_ACCOUNT_".length());

                LyChoice choice = (LyChoice)field.getFieldItem();

                boolean isHttp = "HTTP".equals(value);

                choice.checkOption(0, isHttp);
                choice.checkOption(1, !isHttp);
                setEnable(c, "W4_STORE_SERVER_HOST_ACCOUNT_" + accountNumber, !isHttp);
                setEnable(c, "W4_STORE_SERVER_PORT_ACCOUNT_" + accountNumber, !isHttp);
                setEnable(c, "W4_STORE_SERVER_URL_ACCOUNT_" + accountNumber, isHttp);
                setEditable(c, "W4_STORE_SERVER_HOST_ACCOUNT_" + accountNumber, !isHttp);
                setEditable(c, "W4_STORE_SERVER_PORT_ACCOUNT_" + accountNumber, !isHttp);
                setEditable(c, "W4_STORE_SERVER_URL_ACCOUNT_" + accountNumber, isHttp);
            }
            else if (field.getId().startsWith("W4_STORE_ACTIVATE_ACCOUNT_"))
            {
                String accountNumber = field.getId().substring("W4_STORE_ACTIVATE_ACCOUNT_".length());

                LyChoice choice = (LyChoice)field.getFieldItem();
                // Only "true" activates the account. Option 1 is the active choice and option 0
                // the inactive one, and the whole account form follows through setEnableW4Store.
                boolean enable = "true".equals(value);

                choice.checkOption(0, !enable);
                choice.checkOption(1, enable);

                setEnableW4Store(c, accountNumber, enable);
            }
            else
            {
                // Every other field shows the environment value as its label, or "" when none is
                // set.
                item.setLabel(value);
            }
            // The state is recorded after all the changes above, so validation compares against
            // exactly what the user was shown.
            _shown.put(fieldId, fieldState(item));
        }

        //
        // Get the studio mode
        if(!SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.BF))
        {
            //
            // The mode is not BF remove the deploy Extension button
            this.setHidden(c, "ANT_DEPLOY_EXT_BUS_TARGET", true);
        }

        //
        // Gestion des tabs pour cacher la gestion des beta
        StudioUtils.hideBetaComponent(areaController.getSession(), c);

        //
        // Hide the component for the studio mode
        StudioUtils.hideComponentForMode(areaController.getSession(), c);

        // The field filling above runs on every reset, full or not; the full flag only goes to the
        // parent, whose result is returned.
        return super.reset(areaController, full);
    }

    private void setEnableW4Store(LyComponent topComponent, String accountNumber, boolean enable)
    {
        // The account's form must exist under "W4_STORE_FORM_ACCOUNT_" plus the number. Its
        // editable state, not its enabled state, is switched for the whole form at once.
        LyForm form = (LyForm)topComponent.getComponent("W4_STORE_FORM_ACCOUNT_" + accountNumber);

        form.setEditable(enable);
    }

    private void setEnable(LyComponent topComponent, String fieldId, boolean enabled)
    {
        // This overload never clears the label.
        this.setEnable(topComponent, fieldId, enabled, false);
    }
    private void setEnable(LyComponent topComponent, String fieldId, boolean enabled, boolean clearOnDisable)
    {
        // Nothing happens when no component has that id.
        LyFormField field = (LyFormField)topComponent.getComponent(fieldId);
        if(field != null)
        {

        	field.setEnabled(enabled);
        	// The label is set to null whenever clearOnDisable is true, whatever the value of
        	// enabled.
        	if(clearOnDisable)
        	{
        		//
        		//In order to know what type of field is selected, seems to be impossible
        		//throw null in any case is a workaround
        		field.getFieldItem().setLabel(null);
            }
        }
    }

    private void setEditable(LyComponent topComponent, String fieldId, boolean editable)
    {
        // An unknown id is ignored, as in setEnable.
        LyFormField field = (LyFormField)topComponent.getComponent(fieldId);
        if(field != null)
            field.setEditable(editable);
    }
    private void setHidden(LyComponent topComponent, String fieldId, boolean hidden)
    {
        // reset uses this to hide the extension bus deploy target outside BF mode; an unknown id
        // is ignored.
        LyFormField field = (LyFormField)topComponent.getComponent(fieldId);
        if(field != null)
            field.setHidden(hidden);
    }

    /**
     * il faut que le formField soit sous la racine du composant recu
     *
     * @param component LyComponent de racine
     * @param liste les parametres de sorties qui vont contenir la liste des
     *            composants
     */
    protected void getFormFields( LyComponent component,ArrayList<LyComponent> liste )
    {
        // The tree is walked depth first in child order, stopping at each form field, so fields
        // nested inside a form field are not collected. The list order is the order in which
        // validation reads the fields.
        int n = component.getChildCount();

        for( int i=0; i<n; i++ )
        {
            LyComponent c = component.getChild( i );
            if( c instanceof LyFormField )
                liste.add( c );
            else
                getFormFields( c,liste );
        }
    }

    /**
     * This method is called before live controller rises the response event.
     * Every value is accepted here.
     *
     * @param controller controller of this component
     * @param values values from static default or user input
     * @return always true
     */
    @Override
    public boolean validate(LyController controller, LyParameterValues values)
    {
        // Nothing is checked here. The JDK and email checks only show errors when their field's
        // action fires.
        return true;
    }

    /**
     * Boolean for know if the string field must be build
     */
    private boolean _needViewInit = true;

    /** Each field's state as reset filled it, by its id: Validate writes only the fields changed since. */
    private final Map<String, String> _shown = new HashMap<String, String>();

    /**
     * A label item gives String.valueOf of its label, so a null label and the text "null" give the
     * same state. A choice gives one digit per option, for example "10" when the first of two
     * options is checked. The item must be an LyChoice or implement LyGetLabelInterface.
     */
    private static String fieldState(LyFieldItem item)
    {
        if(!(item instanceof LyChoice))
            return String.valueOf(((LyGetLabelInterface)item).getLabel());
        StringBuilder checked = new StringBuilder();
        for(int j = 0; j < ((LyChoice)item).getOptionCount(); j++)
            checked.append(((LyChoice)item).getOption(j).isChecked() ? '1' : '0');
        return checked.toString();
    }

    /**
     * Builds, only once, the string prefix fields of the stringsForm.
     *
     * @param areaController controller of the preference area
     */
    private void buildStringsField(LyAreaController areaController)
    {
        if(!_needViewInit)
        {
            // the view was already built
            return;
        }
        // The flag is cleared before building, so the fields are added at most once per behavior
        // instance even though startAction and reset both call this.
        _needViewInit = false;

        LyComponent c = areaController.getComponent();
        LyForm stringsForm = (LyForm)c.getComponent("stringsForm");
        LyApplication application = areaController.getApplication();

        LyInfoList<LyClassInfo> classes = application.getClassInfos();
        int mark = LyClassInfo.getMark("STRING_PREFIX");
        // Only classes carrying the STRING_PREFIX mark are kept; a null result counts as no
        // classes.
        classes = classes.getInfos(mark);

        int n = classes == null ? 0 : classes.getSize();
        for(int i = 0; i < n; i++)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            // A class is the head of a hierarchy when it has no superclass or its superclass lacks
            // the mark, so one field is made per marked hierarchy. A class with id "order" gets
            // the field "ORDER_SP", with the class name as caption and an empty text item.
            if(classInfo.getSuperClass() == null || !classInfo
                    .getSuperClass()
                    .hasMark(mark))
            {
                // here is the head of an hierarchy
                LyFormField field = new LyFormField(classInfo.getId()
                        .toUpperCase() + "_SP");
                LyCaption caption = new LyCaption();
                caption.setLabel(classInfo.getName());
                LyText text = new LyText();
                field.setCaption(caption);
                field.setFieldItem(text);
                // The field is appended to stringsForm, which must exist; reset later fills it
                // from the environment value with the same id.
                stringsForm.addFormField(field);
            }
        }
    }

    /**
     * This method is called prior to the action. It removes the W4Cloud tab
     * when the cloud is not available and builds the strings fields.
     *
     * @param areaController the component area controller owner for this
     *            behavior
     * @param action the associated information for this action
     * @return the result of the parent startAction
     */
    @Override
    public boolean startAction(LyAreaController areaController,
            LyAction action)
    {
        //
        // Remove tab 'w4Cloud' if the W4Cloud is not present
        LyComponent c = areaController.getComponent();

        // The tab is removed only when it exists and the cloud status is off. Nothing in this
        // behavior adds it back, so it stays gone from this component.
        LyTab w4CloudTab = (LyTab)c.getComponent("ID_TAB_W4_CLOUD");
        if (w4CloudTab != null)
        {
            if (!SessionBehavior.CLOUD_STATUS)
            {
                LyTabs tabs = w4CloudTab.getParentTabs();
                tabs.removeTab(w4CloudTab);
            }
        }

        // build strings field for the first time
        buildStringsField(areaController);

        return super.startAction(areaController, action);
    }

    /**
     * Map which contain the preferences of studio.
     */
    protected static Map<String, String> _preferences;
}
