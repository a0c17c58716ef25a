package leon.notifier;

import java.io.InputStream;
import java.util.Properties;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;

/**
 * Base class for Event notifier Objects
 * 
 */
public class LyEventNotifier {
  public static final String __VERSION = "$Id: LyEventNotifier.java 28982 2010-12-22 11:06:21Z dev1 $";

  /**
   * Event types
   */
  static public enum EventType { CREATE, DELETE, UPDATE };

  /**
   * Prefix of the context keys read by getProperties; it is a mutable static, so a change affects
   * every notifier.
   */
  public static String CONTEXT_PREFIX = "JMS_";
  
  /**
   * Associated application
   */
  protected LyApplication _application;

  /**
   * Description of notifier
   */
  protected LyNotifier _notifier;

  /**
   * Error
   */
  protected String _error;

  /**
   * Initial properties
   */
  protected Properties _initProperties;

  /**
   * locationId of notifier
   */
  protected String _locationId;

  /**
   * True if we are in a grouped event transaction
   */
  protected boolean _groupedEvent;

  /**
   * True if notifier is ready
   */
  protected boolean _ready;

  /**
   * Constructor with parameters
   * @param application associated application
   * @param notifier associated notifier
   */
  public LyEventNotifier(LyApplication application, LyNotifier notifier) {
    this(application, notifier, null);
  }

  public LyEventNotifier(LyApplication application, LyNotifier notifier, Properties properties) {
    init();
    _application = application;
    _notifier = notifier;
    _initProperties = properties;
  }

  /**
   * Initialize fields
   */
  protected void init() {
    _notifier = null;
    _error = null;
    _initProperties = null;
    _locationId = null;
    _ready = false;
  }

  //
  // Getter And Setter Methods
  //

  public Properties getProperties() {
    // Lookup order: constructor properties, context entries under CONTEXT_PREFIX, the notifier's
    // property set, then the named file; the first non-null wins.
    if (_initProperties != null) {
      return _initProperties;
    }
    LyEnvironment environment = getEnvironment();
    // check if properties are set in the context
    Properties properties = environment.getPropertiesFromContext(CONTEXT_PREFIX);
    if (properties != null) {
       return properties;
    }
    // check if there are in the notifier
    properties = _notifier.getPropertiesSet();
    if (properties != null) {
      return properties;
    }
    
    String filename = _notifier.getProperties();
    // No filename and no other source: the error is logged and null returned.
    if (filename == null) {
      // properties file is not defined
      environment.logError("BF AppEngine : JMS properties filename is null");
      return null;
    }
    
    LyApplication application = _notifier.getApplication();
    ClassLoader loader = application.getClassLoader();
    // The class loader of the notifier description's application is preferred; this notifier's
    // application is the fallback only when that one is null.
    if (loader==null) {
      application = getApplication();
      loader = application.getClassLoader();
    }
    InputStream stream = environment.getResourceAsStream(filename, loader);
    if (stream == null) {
      environment.logError("BF AppEngine : JMS properties filename is invalid : " + filename);
      return null;
    }
    
    try {
      properties = new Properties();
      properties.load(stream);
    }
    catch (Exception e) {
      if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR)) {
          environment.writeException(e);
      }
      // A file that fails to load yields empty properties, not null, so callers see no settings
      // rather than an error.
      properties = new Properties();
    }
    finally {
      try {
        stream.close();
      }
      catch (Exception e) {
        if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR)) {
          environment.writeException(e);
        }
      }
    }
    
    return properties;
  }

  public String getLocationId() {
    // The location id is read once and cached; setLocationId replaces it, and setting null brings
    // back the lookup.
    if (_locationId == null) {
      _locationId = _notifier.getLocation().getId();
    }
    return _locationId;
  }

  /**
   * Error management
   *
   * @param message error message
   */
  public void setError(String message) {
    _error = message;
    _application.setError(message);
  }

  //
  // Publics Methods
  //

  /**
   * Validate LyNotifier Class form List of LyClass
   * 
   * @param classInfos
   *          classes to set in notifier
   */
  public boolean validate(LyInfoList<LyClassInfo> classInfos) {
    return true;
  }

  /**
   * Close connection and free resources
   * @return <true> if success.
   */
  public boolean close() {
    // The base close only clears the ready flag; createConnection sets it again.
    _ready = false;
    return true;
  }

  /**
   * Create connection
   * @return <true> if success.
   */
  public boolean createConnection() {
    // to be overriden
    _ready = true;
    return true;
  }

  /**
   * Close connection on LyApplication sleep call
   */
  public void sleep() {
    // Sleep closes the connection; wakeUp reopens it through createConnection.
    close();
  }
  
  /**
   * Create connection on LyApplication wake up call
   * @return true if success
   */
  public boolean wakeUp() {
    LyEnvironment env = getEnvironment();
    try {
      // A false result raises an error through the environment, while an exception is only logged;
      // both paths return false.
      if (createConnection()) {
        return true;
      }
      else {
        getEnvironment().raiseError(env.getMessage("LY_ER_NOTIFIER_NOT_READY"));
        return false;
      }
    }
    catch (Exception e) {
      env.logError(env.getMessage("LY_ER_NOTIFIER_NOT_READY"));
      return false;
    }
  }

  /**
   * Get associated LyApplication
   *
   * @return associated application
   *
   */
  public LyApplication getApplication() {
    return _application;
  }

  /**
   * Convenience method to access environment
   *
   * @return Environment
   */
  public LyEnvironment getEnvironment() {
    return _application.getEnvironment();
  }

  /**
   * Returns notifier definition
   * @return notifier definition
   */
  public LyNotifier getNotifier() {
  	return _notifier;
  }

  /**
   * Returns notifier id
   * @return notifier id
   */
  public String getId() {
  	// Null-safe, so a notifier built without a description reports a null id.
  	return (_notifier == null) ? null : _notifier.getId();
  }

  /**
   * Get connection
   *
   * @return LyEventConnection of null if not implemented in subclass
   */
  public LyEventConnection getConnection() {
    // The base notifier has no connection; LyEventConnection users get it only from subclasses
    // that return one.
    return null;
  }

  /**
   * Return a new LyEventEncoder
   * 
   * @param dataSource
   *          the datasource
   * @return a new LyEventEncoder.
   */
  public LyEventEncoder getEventEncoder(LyDataSource dataSource) {
    return new LyEventEncoder(this, dataSource);
  }

  /**
   * Return a new LyEventDecoder
   * 
   * @param dataSource
   *          the datasource
   * @return a new LyEventDecoder
   */
  public LyEventDecoder getEventDecoder(LyDataSource dataSource) {
    return new LyEventDecoder(this, dataSource);
  }

  /**
   * Is XA supproted
   * 
   * @return <true> if XaResource is supported
   * 
   */
  public boolean isXASupported() {
    // to override
    return false;
  }

  /**
   * True if event is in a grouped event transaction
   */
  public boolean isGroupedEvent() {
    return _groupedEvent;
  }

  /**
   * Set true of false if we are in a grouped event transaction
   */
  public void setGroupedEvent(boolean status) {
    _groupedEvent = status;
  }

  /**
   * Set the locationId where the event will be send
   */
  public void setLocationId(String locationId) {
    _locationId = locationId;
  }
  
  /** Checks whether grouped events are supported
   * @return true if grouped events are supported
   */
  public boolean supportsGroupedEvents() {
    // The base notifier has no grouped events, and sendGroupedEvents does nothing.
    return false;
  }

  /** Sends the grouped events with the specified groupd id, if they are supported
   * @param groupId id of the group
   */
  public void sendGroupedEvents(String groupId) {
    // to override
  }

  /** Checks whether objet is ready
   * @return true if ready
   */
  public boolean isReady() {
    return _ready;
  }

}
