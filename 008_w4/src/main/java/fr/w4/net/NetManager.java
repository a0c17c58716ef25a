/*
 * Single shared entry point for opening server connections, plus the lookups NetConnection needs
 * to pick a port. For a local server it finds the software home in an instance context file under
 * the administration directory and reads the listener's service name from that home's
 * configuration file. A service name is turned into a port through the system services file or a
 * table of well-known names. The platform is judged from the file separator, which selects the
 * default services file and whether a default administration directory exists.
 */
package fr.w4.net;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;
import fr.w4.utils.log.TWFlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class NetManager {
	public static final boolean WITHOUT_DATA= false;
	public static final boolean WITH_DATA= true;

	/**
	 * Parallel to WELL_KNOWN_SERVICE_NAMES: w4, w4bis and w4ter map to 2511, 2611 and 2711.
	 */
	public static final int[] WELL_KNOWN_PORTS = { 2511, 2611, 2711 };
	public static final int DEFAULT_PORT_ENTRY = 0;
	
	public static final int GET_NEW_TASKS_OFFSET = 0x00010000;
	public static final int IS_SELECTIVE_OFFSET = 0x00020000;
	public static final int NO_ACTOR_ID = 0;
	public static final int NO_LOGIN_ID = 0;
	
	public static final int SERVICE_TYPE_ROUT = 0;
	public static final int SERVICE_TYPE_ADM  = 2;
	public static final int SERVICE_TYPE_SCHD = 3;
	public static final int SERVICE_TYPE_INF  = 4;
	public static final int SERVICE_TYPE_ARCH = 5;
	public static final int SERVICE_TYPE_MESS = 6;
	
	public static final String[] WELL_KNOWN_SERVICE_NAMES= {"w4", "w4bis", "w4ter"};
		
	static final int DATA_MAX_SIZE = 2046;
	/**
	 * A data length or block length of zero marks the end of data.
	 */
	static final int NO_MORE_DATA = 0;
	/**
	 * Size of NetInputStream's block buffer, and so the largest block length it accepts.
	 */
	static final int BYTE_BUFFER_SIZE = 2050;
	
	private static final int unitValue = 1;
	private static final int CONFIG_SPLIT_LIMIT = 5;
	private static final int HOST_PORT_SPLIT_LIMIT = 2;
	private static final String LISTENER_RECORD_TYPE = "C";
	private static final String COLON = ":";
	private static final String SPACE = " ";
	private static final String CONFIG_PREFIX = "Config.";
	private static final String LISTENER_COMMAND = "wflistener ";
	private static final String FILE_SEPARATOR_KEY = "file.separator";
	private static final String SERVICES_FILE_PROPERTY = "SERVICES_FILE_NAME";
	private static final String TCP_SUFFIX = "/tcp";
	
	private static final String UNIX_SERVICES_FILE = "/etc/services";
	private static final String UNIX_ADM_DIR = "/var/adm/w4";
	private static final String UNIX_SEPARATOR = "/";
	private static final String SYS_DIR = "sys";
	
	private static final String WHITESPACE_REGEX = "\\s+";
	private static final String WINDOWS_SERVICES_FILE = "C:\\WINDOWS\\system32\\drivers\\etc\\services";
		
	private static final NetManager INSTANCE = new NetManager();
	
	private final TWFdataManager dataManager = TWFdataManager.getDataManager();
	private final Properties properties = System.getProperties();
	private final boolean isUnix = UNIX_SEPARATOR.equals(properties.getProperty(FILE_SEPARATOR_KEY));
	/**
	 * The SERVICES_FILE_NAME system property can override this default at lookup time.
	 */
	private final String servicesFile = isUnix ? UNIX_SERVICES_FILE : WINDOWS_SERVICES_FILE;
	
	private NetManager() {}
	
	public static NetManager getNetManager() {
		return INSTANCE;
	}
	
	public NetConnection openConnection(final String host, final String user, final String description) throws TWFexception {
		return new NetConnection(this, host, user, description);
	}

	TWFdataManager getDataManager() {
		return dataManager;
	}
	/**
	 * Reads the listener service name from the configuration file
	 * sys/Config.&lt;instanceName&gt; of the software home.
	 * The service name is the first argument of the "wflistener" command
	 * found in a "C" record of that file.
	 */
	String getConfiguredServiceName(final String softwareHome, final String instanceName) throws TWFexception {
		final File configFile = new File(new File(softwareHome, SYS_DIR), CONFIG_PREFIX + instanceName);
		try {
			String serviceValue = null; 
			final BufferedReader reader = new BufferedReader(new FileReader(configFile));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are colon-separated records, and with a limit of 5 the third field
					// ends at the third colon: "C:lst:wflistener w4bis:..." gives the command
					// "wflistener w4bis" and the service name w4bis.
					final String[] tokens = line.split(COLON, CONFIG_SPLIT_LIMIT);
					if (tokens.length > 2 && tokens[0].equals(LISTENER_RECORD_TYPE)) {
						final String listenerKey = tokens[2];
						if (listenerKey.startsWith(LISTENER_COMMAND)) {
							final String[] listenerTokens = listenerKey.split(SPACE);
							// "wflistener " alone splits into one token, because trailing empty
							// strings are dropped, and raises a missing-argument error.
							if (listenerTokens.length > unitValue) {
								serviceValue = listenerTokens[1];
								// The first matching listener record wins.
								break;
							} else {
								throw new TWFexception("Missing serviceName argument from listener commande line: '" + listenerKey + "', configuration file '" + configFile + "'", 22);
							}
						}
					}
				}
			} finally {
				reader.close();
			}
			if (serviceValue != null) {
				return serviceValue;
			} else {
				throw new TWFexception("No listener found in the configuration file '" + configFile + "'", 22);
			}
		} catch (final IOException e) {
			throw new TWFexception("Cannot read the configuration file '" + configFile + "'", 22, e);
		}
	}
	
	String getSoftwareHome(final String instanceName) throws TWFexception {
		final String admDir = getAdmDir();
		try {
			// Without an administration directory null is returned, and the caller then falls back
			// to the default port.
			return (admDir == null) ? null : readSoftwareHomeFromContext(admDir, instanceName);
		} catch (final IOException e) {
			throw new TWFexception("Cannot read the context file for the instance '" + instanceName + "'", 22, e);
		}
	}

	private String getAdmDir() {
		String admDir = null;
		// The system property takes precedence over the environment variable; without either, only
		// Unix gets the fixed default directory.
		final String propAdmDir = properties.getProperty("W4_ADM_DIR");
		if (propAdmDir != null) {
			admDir = propAdmDir;
			TWFlog.log("Warning: usage of W4_ADM_DIR property is deprecated");
		} else {
			final String envAdmDir = System.getenv("W4_ADM_DIR");
			if (envAdmDir != null) {
				admDir = envAdmDir;
				TWFlog.log("Warning: usage of W4_ADM_DIR environment variable is deprecated");
			} else if (isUnix) {
				admDir = UNIX_ADM_DIR;
			}
		}
		return admDir;
	}
	    
   	String readSoftwareHomeFromContext(final String admDir, final String instance) throws IOException {
   		String result = null;
   		final File admDirectory = new File(admDir);
   		if (admDirectory.isDirectory()) {
   			// The context file is the hidden file .<instance>.ctx; a missing directory or file
   			// yields null rather than an error.
   			final File contextFile = new File(admDirectory, "." + instance + ".ctx");
   			if (contextFile.isFile()) {
   				// Read as protocol version 0 without unicode; all five strings are read although
   				// only the third is kept.
   				final TWFdataInputStream inputStream = new TWFdataInputStream( dataManager, new FileInputStream(contextFile), 0, false );
   				try {
	   				// the software home is the third string of the context file
	   				inputStream.readString();
	   				inputStream.readString();
	   				result = inputStream.readString();
	   				inputStream.readString();
	   				inputStream.readString();
   				} finally {
   					inputStream.close();
   				}
   			}
   		}
   		return result;
   	}
	
	int getServiceByName(final String serviceName) throws TWFexception {
		int port;
		
		try {
			// A numeric name such as "2611" is used as the port directly.
			port = Integer.parseInt(serviceName);
		} catch (final NumberFormatException e) {
			port = readServicePort(serviceName);
			// Zero means the services file had no tcp entry; the name may still be well-known, so
			// "w4ter" gives 2711, and anything else fails with code 19122.
			if (port == 0) {
				final int size = WELL_KNOWN_PORTS.length;			
				port = 0;
				for (int i = 0; i < size; i++) {
					if (serviceName.equals(WELL_KNOWN_SERVICE_NAMES[i])) {
						port = WELL_KNOWN_PORTS[i];
						break;
					}
				}
				if (port == 0) {
					throw new TWFexception("Service name is not in services file and is not well-known: " + serviceName, 19122);
				}
			}
		}
		
		return port;
	}
	
	private int readServicePort(final String serviceName) throws TWFexception {
		int port = 0;
		
		final String servicesFilepath = properties.getProperty(SERVICES_FILE_PROPERTY, servicesFile);	
		
		try {
			// An unreadable services file raises an error and does not fall back to the well-known
			// names.
			final BufferedReader reader = new BufferedReader(new FileReader(new File(servicesFilepath)));
			
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// startsWith is only a quick filter; the exact first-token check keeps "w4"
					// from matching a "w4bis" line.
					if (line.startsWith(serviceName)) {
						final String[] elements = line.split(WHITESPACE_REGEX);
						if ((elements.length > 1) && elements[0].equals(serviceName)) {
							final String tmp = elements[1];
							// Only tcp entries count: "w4bis 2611/tcp" gives 2611, while a udp
							// line is skipped and the search goes on.
							if (tmp.endsWith(TCP_SUFFIX)) {
								try {
									port = Integer.parseInt(tmp.substring(0, tmp.indexOf(TCP_SUFFIX)));
									break;
								} catch (final NumberFormatException e) {
									throw new TWFexception("Cannot resolve service name from the file '" + servicesFilepath + "', line='" + line + "'", 22, e);
								}
							}
						}
					}	
				}
			} finally {
				reader.close();
			}
		} catch (final IOException e) {
			throw new TWFexception("Cannot read the file '" + servicesFilepath + "'", 22, e);
		}		
		return port;
	}	
}
