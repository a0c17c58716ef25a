package leon.notifier;

import leon.data.LyDataSource;
import leon.data.LyValueSet;
import leon.misc.LyEnvironment;

/**
 * Base class for Event encoding management
 * 
 */
public class LyEventEncoder {
  public static final String __VERSION = "$Id: LyEventEncoder.java 28422 2010-11-03 12:03:38Z dev2 $";

  /**
   * Post modification Event
   */
  public static final String TYPE_MODIFICATION = "MODIFICATION";
  /**
   * Post creation Event
   */
  public static final String TYPE_CREATION = "CREATION";
  /**
   * Post deletion Event
   */
  public static final String TYPE_DELETION = "DELETION";
  /**
   * Type tag for grouped events, next to the three single-object types.
   */
  public static final String TYPE_GROUP = "GROUP";
  
  /**
   * Event notifier for this connection
   */
  protected LyEventNotifier _notifier;

  /**
   * Associated datasource
   */
  protected LyDataSource _dataSource;

  /**
   * Constructor with parameters
   * 
   * @param notifier
   *          notifier associated
   * @param dataSource
   *          associated dataSource
   */
  public LyEventEncoder(LyEventNotifier notifier, LyDataSource dataSource) {
    // init() clears the fields first, so the arguments must be assigned after it.
    init();
    _notifier = notifier;
    _dataSource = dataSource;
  }

  /**
   * Initialize fields
   */
  protected void init() {
    _notifier = null;
    _dataSource = null;
  }

  //
  // Publics Methods
  //

  /**
   * Post a deletion of object
   * 
   * @param object
   *          deleted object
   * @return <true> if success
   */
  public boolean postDeletion(Object object) {
    // The base encoder posts nothing and always reports success; a notifier whose getEventEncoder
    // returns a subclass provides the actual sending.
    return true;
  }

  /** Post a creation of object
   * @param object
   * @return <true> if success
   */
  public boolean postCreation(Object object) {
    return true;
  }

  /** Post a modification of object
   * @param object
   * @param oldValues
   * @return <true> if success
   */
  public boolean postModification(Object object, LyValueSet oldValues) {
    return true;
  }

    /**
     * Send grouped event.
     * @param groupId
     * @param type
     * @param object
     * @param oldValues
     * @return <true> if success
     */
  public boolean postGroupedEvent(String groupId, LyEventNotifier.EventType type, Object object, LyValueSet oldValues) {
    return true;
  }

  /**
   * Get environment
   * 
   * @return environment
   */
  protected LyEnvironment getEnvironment() {
    // The environment is reached through the notifier's application, so both must be set before
    // this is called.
    return _notifier.getApplication().getEnvironment();
  }

}
