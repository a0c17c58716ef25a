package eu.w4.ac.launch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.PropertyResourceBundle;
import java.util.Set;

import leon.misc.LyString;

/** 
 * Class to manage launch properties.<br/>
 *
 * @see {@link StudioLauncher}
 *
  */

public class StudioLaunchProperties
{
    // Properties keys

    // Application properties

    /** Application id key (required by the launcher). */
    public static final String KEY_APPLICATION_ID = "APPLICATION_ID";
    
    /** Application name key (optional, not use for Application composer). */
    public static final String KEY_APPLICATION_NAME = "APPLICATION_NAME";
    
    /** Application base dir key (optional, not use for Application composer). */
    public static final String KEY_APPLICATION_BASE_DIR = "APPLICATION_BASE_DIR";
    
    /** Application language key. Used for I18N. */
    public static final String KEY_APPLICATION_LANGUAGE = "APPLICATION_LANGUAGE";
    
    // Specific Studio Application Properties
    
    /** Studio user level key (values of {@link StudioUserLevel}). */
    public static final String KEY_STUDIO_USER_LEVEL = "STUDIO_USER_LEVEL";

    /** One typical specific property (JDK to execute the Application). */
    public static final String KEY_STUDIO_JDK_HOME = "STUDIO_JDK_HOME";
    
    /** Flag to do W4 discovery or not. */
    public static final String KEY_STUDIO_DO_DISCOVERY = "STUDIO_DO_DISCOVERY";
    
    /** Flag to do transformation auto (always diffed) or not*/
    public static final String KEY_STUDIO_DO_TRANSFORMATION = "STUDIO_DO_TRANSFORMATION";
    
    /** Flag to show transformation traces or not*/
    public static final String KEY_STUDIO_SHOW_TRANSFORMATION_TRACES = "STUDIO_SHOW_TRANSFORMATION_TRACES";
    
    /** Specific properties for w4 discovery. The w4 product type.*/
    public static final String KEY_W4_DISCOVERY_PRODUCT = "W4_DISCOVERY_PRODUCT";
    
    /** Specific properties for w4 discovery. The data app name to use for discovery.*/
    public static final String KEY_W4_DISCOVERY_NAME = "W4_DISCOVERY_NAME";

    /** Specific properties for w4 discovery. The list of prefixes to take in discovery.*/
    public static final String KEY_W4_DISCOVERY_PROC_PREFIXES = "W4_DISCOVERY_PROC_PREFIXES";

    /** Specific properties for w4 discovery. The login to use for discovery.*/
    public static final String KEY_W4_DISCOVERY_LOGIN = "W4_DISCOVERY_LOGIN";

    /** Specific properties for w4 discovery. The password to use for discovery.*/
    public static final String KEY_W4_DISCOVERY_PASSWORD = "W4_DISCOVERY_PASSWORD";

    /** Specific properties for w4 discovery. The server to use for discovery.*/
    public static final String KEY_W4_DISCOVERY_SERVER = "W4_DISCOVERY_SERVER";

    /** Specific properties for w4 discovery. The instance (SGBD instance) to use for discovery.*/
    public static final String KEY_W4_DISCOVERY_INSTANCE = "W4_DISCOVERY_INSTANCE";

    /** Specific properties for w4 discovery. The port to use for discovery.*/
    public static final String KEY_W4_DISCOVERY_PORT = "W4_DISCOVERY_PORT";
 
    /** Specific properties for w4 model generation. The generation type (multi-data-apps or single).*/
    public static final String KEY_W4_GENERATION_MODE = "W4_GENERATION_MODE";

    /** Specific properties for w4 model generation. Value meaning a single model generation.*/
    public static final String KEY_W4_GENERATION_MODE_MONO = "MONO";
    
    /** Specific properties for w4 model generation. Value meaning a w4 model generation for each data app.*/
    public static final String KEY_W4_GENERATION_MODE_MULTI = "MULTI";
    
    /** Specific properties for w4 discovery prefixes separator, default is ";".*/
    public static final String KEY_W4_DISCOVERY_PREFIXES_SEP = "W4_DISCOVERY_PROC_PREFIXES_SEPARATOR";
    
    /** Default separator if not set in params */
    public static final String DEFAULT_PREFIX_SEPARATOR = ";";

    
    /** Internal - properties map*/
    protected HashMap<String, String> _propertiesMap;

    /** User level dispatch (values taken by the KEY_STUDIO_USER_LEVEL). */
    public enum StudioUserLevel {
        /**
         * The constant names are written as text values (for example "studio_standard"), so
         * renaming a constant changes what is stored and compared.
         */
        studio_beginner,
        studio_standard,
        studio_advanced,
        studio_expert
    }

    /** w4 Discovery type dispatch for the KEY_W4_DISCOVERY_PRODUCT key. */
    public enum W4DiscoveryType {
       
        /**
         * Stored by name under KEY_W4_DISCOVERY_PRODUCT, so the text value is "w4_suite".
         */
        w4_suite
    }

    /**
     * Returns the live internal map, not a copy. It stays null until read() has loaded a file, so
     * callers must handle null.
     */
    public HashMap<String, String> getProperties()
    {
        return _propertiesMap;
    }
    
    /**
     * Read a properties file an set the internal properties map.
     * @param propertiesFile the file to load.
     */
    public void read(String propertiesFile)
    {
        try {
            // Load properties
            InputStream in = new FileInputStream(propertiesFile);
            // PropertyResourceBundle applies standard properties syntax, so escapes and line
            // continuations are resolved before values reach the map.
            PropertyResourceBundle properties;
            try {
                properties = new PropertyResourceBundle(in);
            }
            finally {
                in.close();
            }

            Enumeration<String> keys = properties.getKeys();
            if (keys != null) {
                // The map is replaced, not merged, so a second read() drops every key from the
                // previous file. An empty file still yields an empty, non-null map.
                _propertiesMap = new HashMap<String, String> ();

                // Store all properties in the internal properties map
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    // Values are stored exactly as the bundle returns them, including empty
                    // strings.
                    String value = properties.getString(key);

                    _propertiesMap.put(key,value);
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing file, becomes an unchecked
            // IllegalArgumentException. The map is assigned only after the bundle is built, so a
            // failed read leaves the previous map in place.
            throw new IllegalArgumentException("Problem during the loading of the properties !");
        }

    }

    /**
     * Get a property for a key value.
     * @param key the properties key.
     * @param notNullAnswer if set to true return the key flag if the associated value is null.
     * @return the associated value or null.
     */
    public String getProperty(String key, boolean notNullAnswer)
    {
        String result = getProperty(key);

        // Only an absent key falls back to the key name: an unset "STUDIO_JDK_HOME" returns
        // "STUDIO_JDK_HOME", while a present empty value returns "".
        if (notNullAnswer && result == null) {
            return key;
        }
        else {
         return result;   
        }
    }

    /**
     * Get a property for a key value.
     * @param key the properties key.
     * @return the associated value or null.
     */
    public String getProperty(String key)
    {
        // Returns null rather than failing when nothing has been read yet or the key is null, so
        // callers can probe an unloaded map.
        if (_propertiesMap == null || key == null) {
            return null;
        }
        else {
            return _propertiesMap.get(key);
        }
    }

    /**
     * Write the properties map in a properties file.
     * @param properties the properties map to write.
     * @param fileName the properties file to write.
     */
    public void write(HashMap<String, String> properties , String fileName)
    {
        // A null map leaves any existing file untouched. An empty map still creates or truncates
        // the file and writes no entries.
        if (properties == null) {
            System.out.println("NO PROPERTIES TO WRITE !!");
            return;
        }

      try {
          File f = new File(fileName);
          FileWriter fw = new FileWriter(f);
        BufferedWriter out = new BufferedWriter(fw);
        try {

        Set<String> keys = properties.keySet();

        if (keys != null) {

            Iterator<String> keysIt = keys.iterator();

            while (keysIt.hasNext()) {
                String key = keysIt.next();
                String value = properties.get(key);
                // Null values are skipped, so after a write and read cycle a null value and an
                // absent key look the same.
                if (value != null) {
                    // Each entry is preceded by a bare "#" line. Entry order follows HashMap
                    // iteration, so key order in the file is not stable.
                    out.write("#\n" + key + "=" + value.replace("\\", "\\\\") +"\n");
                }

            }
        }  
        
        }
        finally {
        out.close();
        fw.close();
        }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Problem during the writing of the properties !");
        }
    }

    /**
     * Create a properties map (empty).
     */
    public HashMap<String, String> createPropertiesMap()
    {
        return new HashMap<String, String>();
    }    

    /** Complete the properties with application composer specific properties. 
     * <br> The properties are Keys, ID, living base directory and language.
     * @param properties if null a new properties map is create.
     * @param appId the application id (ioblect name or uri)
     * @param appName the application name (ioblect name or uri)
     * @param appBaseDir the application living base directory
     * @param appLanguage 3 letter code iso
     * */
    public void addApplicationProperties(HashMap<String, String> properties, 
                                         String appId , String appName, String appBaseDir, String appLanguage)
    {
        if (properties == null) {
            properties = createPropertiesMap();
        }

        // If anything is null set an empty string
        if (appId == null) { appId = "";}
        if (appName == null) {appName = "";}
        if (appBaseDir == null) {appBaseDir = ""; }
        if (appLanguage == null) {appLanguage = "";}
       
        // All four keys are always written, so earlier values are overwritten even by "". launch()
        // rejects an empty APPLICATION_ID, so passing a null appId here makes the launch fail.
        properties.put(KEY_APPLICATION_ID , appId);
        properties.put(KEY_APPLICATION_NAME , appName);
        properties.put(KEY_APPLICATION_BASE_DIR , appBaseDir);
        properties.put(KEY_APPLICATION_LANGUAGE , appLanguage);
    }

    /** Complete the properties with w4 discovery specific properties. 
     * <br> The properties are product type, product name, user login and password,
     * procedures prefixes.
     * @param properties the properties map to complete (if null a new properties map is create.
     * @param w4Product the w4 discovery product type.
     * @param w4Name the name of the data app to be duscovered.
     * @param w4Login the user login to do the discovery.
     * @param w4Password the user password to do the discovery.
     * @param proceduresPrefixes the list of procedures prefixes.
     * @param prefixesSeparator the prefixes separator to use, default ';'.
     * @param instance the SGBD instance (empty if null).
     * @param server the server (empty if null).
     * @param port port (empty if null).
     * @throws Exception is the prefixes separator is no good.
     * */
    public void addW4properties(HashMap<String, String> properties,
                                  W4DiscoveryType w4Product, String w4Name,
                                  String w4Login, String w4Password, String[] proceduresPrefixes, String prefixesSeparator,
                                  String instance, String server, String port)
        throws Exception
    {
        if (properties == null) {
            properties = createPropertiesMap();
        }
        
        // If anything is null set an empty string
        if (w4Product == null) {w4Product = W4DiscoveryType.w4_suite;}
        if (w4Name == null) {w4Name = "";}
        if (w4Login == null) {w4Login = ""; }
        if (w4Password == null) {w4Password = "";}
        if (instance == null) {instance = "";}
        if (server == null) {server = "";}
        if (port == null) {port = "";}
        // A null separator falls back to ";", but an empty one is passed on and makes
        // encodeProcPrefixes throw. This is the only exception path of this method.
        if (prefixesSeparator == null) {prefixesSeparator = DEFAULT_PREFIX_SEPARATOR;}
        
        // A null prefix array encodes to null and is stored as "".
        String prefixes = encodeProcPrefixes(proceduresPrefixes, prefixesSeparator);
        if (prefixes == null) { prefixes = "";}
              
        properties.put(KEY_W4_DISCOVERY_PRODUCT , w4Product.toString());
        properties.put(KEY_W4_DISCOVERY_NAME,  w4Name);
        properties.put(KEY_W4_DISCOVERY_LOGIN , w4Login);
        properties.put(KEY_W4_DISCOVERY_PASSWORD ,  w4Password);
        properties.put(KEY_W4_DISCOVERY_PASSWORD ,  w4Password);
        // The separator itself is not stored under KEY_W4_DISCOVERY_PREFIXES_SEP, so whoever
        // decodes this value must already know which separator was used.
        properties.put(KEY_W4_DISCOVERY_PROC_PREFIXES , prefixes);
        properties.put(KEY_W4_DISCOVERY_INSTANCE ,  instance);
        properties.put(KEY_W4_DISCOVERY_SERVER,  server);
        properties.put(KEY_W4_DISCOVERY_PORT ,  port);
    }

    /** Complete the properties with studio JDK specific properties. 
     * <br> The properties are the user level dispatch and the JDK home.
     * @param properties the properties map to complete (if null a new properties map is create.
     * @param level the enum value for the user level.
     * @param jdkHome the JDK home (value).
     * @param doDiscovery if true do automatically do w4 discovery.
     * @param doTransformation if true do automatically do w4 transformation.
     * @param showTraces if true do the w4 traces window.
     * */
    public void addStudioproperties(HashMap<String, String> properties,
                                  StudioUserLevel level, String jdkHome, Boolean doDiscovery, Boolean doTransformation, Boolean showTraces)
    {
        if (properties == null) {
            properties = createPropertiesMap();
        }
    
        // If anything is null set a default value
        if (level == null) {
            level = StudioUserLevel.studio_standard;
        }
        if (jdkHome == null) {
            jdkHome = "";
        }
 
        // Stored as the enum constant name. A null level is written as "studio_standard".
        properties.put(KEY_STUDIO_USER_LEVEL , level.toString());
        properties.put(KEY_STUDIO_JDK_HOME , jdkHome);
       
        // Defaults are discovery on, transformation on and traces off. They are stored as
        // "true"/"false", which transformDiscovery compares with equals("true").
        if (doDiscovery == null) { doDiscovery = Boolean.TRUE;}
        if (doTransformation == null) { doTransformation = Boolean.TRUE;}
        if (showTraces == null) { showTraces = Boolean.FALSE;}

        
        properties.put(KEY_STUDIO_DO_DISCOVERY, doDiscovery.toString());
        properties.put(KEY_STUDIO_DO_TRANSFORMATION, doTransformation.toString());
        properties.put(KEY_STUDIO_SHOW_TRANSFORMATION_TRACES, showTraces.toString());
    }

    /** Complete the properties with business specific properties (currently does nothing). 
     * @param properties the properties map to complete.
     * */
    public void addBusinessProperties(HashMap<String, String> properties)
    {
    }    
    
    /** Build a string from an array of prefixes and a separator.*/
    public String encodeProcPrefixes(String[] proceduresPrefixes, String prefixesSeparator)
    throws Exception
    {
        // The separator is checked before the array, so an empty separator fails even when there
        // are no prefixes to encode.
        if (prefixesSeparator == null || prefixesSeparator.length() == 0) {
            throw new Exception("The prefix separator can't be null or empty");
        }
        
        if (proceduresPrefixes == null) {return null;}

        return LyString.listToString(proceduresPrefixes,prefixesSeparator);
    }
    
    /** Split a prefixes string with a separator. 
     * @param proceduresPrefixes the prefixes string to split.
     * @param prefixesSeparator the separator (not empty nor null).
     * */
    public static String[] decodeProcPrefixes(String proceduresPrefixes , String prefixesSeparator)
    {
        // Unlike encodeProcPrefixes, a bad separator returns null instead of throwing. Null
        // therefore means either a bad separator or no input.
        if (prefixesSeparator == null || prefixesSeparator.length() == 0) {
            return null;
        }
        
        if (proceduresPrefixes == null) {return null;}

        return LyString.stringToList(proceduresPrefixes,prefixesSeparator);

    }
    
}
