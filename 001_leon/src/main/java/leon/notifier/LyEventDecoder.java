package leon.notifier;

import java.util.Date;
import java.util.HashMap;

import leon.app.LyApplication;
import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyNoSuchObjectException;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyResponseListener;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.LyPeerClass;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;

/**
 * Base class for Event decoding
 *
 */
public class LyEventDecoder {
  public static final String __VERSION = "$Id: LyEventDecoder.java 36436 2012-08-08 09:02:05Z dev1 $";

  /**
   * Event notifier for this connection
   */
  protected LyEventNotifier _notifier;

  /**
   * Associated datasource
   */
  protected LyDataSource _dataSource;

  /**
   * Id Separator
   */
  protected String _idSep = "\\";

  /**
   * Current event groupId 
   */
  protected String _groupId;

  /** Constructor with parameters
   *
   * @param notifier notifier associated
   * @param dataSource associated DataSource
   */
  public LyEventDecoder(LyEventNotifier notifier, LyDataSource dataSource) {
    // init() clears the fields first, so the arguments must be assigned after it.
    init();
    _notifier = notifier;
    _dataSource = dataSource;
  }

  /** Initialize fields
   */
  protected void init() {
    _notifier = null;
    _dataSource = null;
    _groupId = null;
  }

  //
  // Getter And Setter Methods
  //
	
  /** Set current groupId 
   * @param groupId
   */
  public void setGroupId(String groupId) {
    _groupId = groupId;
  }

  //
  // Publics Methods
  //

  /** Get environment 
   * @return environment 
   */
  protected LyEnvironment getEnvironment() {
    return _notifier.getApplication().getEnvironment();
  }

  /** Receive a modification of an object whose id is id with new values.
   *
   * @param id object's id
   * @param values new values
   * @return <true> if success
   */
  public boolean receiveModification(String id, LyValueSet values) {
    if (id == null) {
      throw new IllegalArgumentException("BF AppEngine : " + getEnvironment().getMessage("LY_ER_CANT_BE_NULL", "id"));
    }
    LyClass dataClass = _dataSource.getDataClass(); 
    // The string id is split on the backslash separator into a list before the object id is built
    // for this data source's class.
    Object decodedId = LyString.stringToList(id, LyTools.charFromString(_idSep));
    LyObjectId objectId = new LyObjectId(dataClass, decodedId);
    return receiveModification(objectId, values);
  }

  /** Receive a modification of an object whose id is objectId with new values.
   *
   * @param objectId object's id
   * @param values new values
   * @return <true> if success
   */
  public boolean receiveModification(LyObjectId objectId, LyValueSet values) {
    if (objectId == null) {
      throw new IllegalArgumentException("BF AppEngine : " + getEnvironment().getMessage("LY_ER_CANT_BE_NULL", "objectId"));
    }
	  
    if(getEnvironment().isDebugLevel(LyEnvironment.DEBUG_BUS)) {
    	 getEnvironment().logOut("receiveModification for " + objectId);
    }
    
    // A skipped modification still reports success, so callers treat it as handled.
    if(skipModification(objectId, values)) {
    	if(getEnvironment().isDebugLevel(LyEnvironment.DEBUG_BUS)) {
        	getEnvironment().logOut(" - Modification of " + objectId + " is skipped.");
        }
    	return true;
    }
	  
    Object object = null;
    LyValueSet oldValues = null;
    // check in cache if object exists
    if (_dataSource.checkObject(objectId)) {
      if (values != null) {
        // same object, as only values changed
        try {
          object = _dataSource.getObject(objectId);
          // maj data objet and datasource dirty/fresh fields
          oldValues = commitChanges(object, values);
          return notifyDataSource(LyEventNotifier.EventType.UPDATE, object, values, oldValues);
        }
        catch (Exception e) {
          // object with objectId was not found, try to load it as it may
          // be on the server
          if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_BUS)) {
            getEnvironment().writeException(e);
          }
            // Any failure while applying the values falls back to a full reload, and the result is
            // true whether or not the load finds the object.
            object = null;
            // don't use object data from the event but full data with a complete
            // load object as all fields may be not synchronized
    	    object = loadObject(objectId);
    	    return true;
          }
      }
      // A known object with null values carries no data, so it is reloaded.
      object = loadObject(objectId);
    }
    else {
      // object not in DataSource, ask server
      object = loadObject(objectId);
    }
    // The reload paths return true even when loadObject gives null, and no receiveEvent call is
    // made here.
    return true;
  }

  /** Can we skip the modification event
   *  @return true if modification must be skipped (DataSet ref)
   */
  protected boolean skipModification(LyObjectId objectId, LyValueSet values){
	  // An empty cache holds nothing to update, so the event is ignored; a null cache does not
	  // skip.
	  if(_dataSource.getCache() != null && _dataSource.getCache().isEmpty()) {
		  return true;
	  }
	  return false;
  }
  
  /** Commit changes
   *
   * @param object view to modify
   * @param values values modified
   * @return old values if object is a row object, null otherwise
   */
  public LyValueSet commitChanges(Object object, LyValueSet values){
    // Null values change nothing and return null.
    if (values == null) return null;
    // get the dataClass
    LyClass dataClass = _dataSource.getDataClass();
    LyValueSet oldValues = null;
    // store informations in the datasource
    int n = values.getSize();
    LyValue v;
    LyField f;
    Object val;
    for (int i=0; i< n; i++) {
      v = values.getFieldValue(i);
      f = v.getField();
      val = v.getValue();
      // for blobs/clobs datasource dirty/fresh field is not used
      // value is set not loaded and if object is datarowobject it will be loaded later
      // if blob/clob content needed
      if (f instanceof LyColumnField && 
          ("BLOB".equals(((LyColumnField)f).getPeerType()) ||
          "CLOB".equals(((LyColumnField)f).getPeerType()))) {
    	 // BLOB and CLOB columns get the not-loaded marker instead of the event value, so their
    	 // content is fetched only when needed.
    	 dataClass.setValue(object, f, LyPeerClass.VALUE_NOT_LOADED);
      }
      else {
    	 dataClass.setValue(object, f, val);
      }
    }
    // call validate to recompute modified state
    if (object instanceof LyRowObject) {
      // validate(null) recomputes the modified state and returns the previous values.
      oldValues = ((LyRowObject)object).validate(null);
    }
    return oldValues;
  }
  
  /** Receive a creation of an object whose id is objectId with values
   *
   * @param id object's id
   * @param values object's values
   */
  public boolean receiveCreation(String id, LyValueSet values) {
    LyClass dataClass = _dataSource.getDataClass(); 
    Object decodedId = LyString.stringToList(id, LyTools.charFromString(_idSep));
    LyObjectId objectId = new LyObjectId(dataClass, decodedId);
    return receiveCreation(objectId, values);
  }

  /** Receive a creation of an object whose id is objectId with values
   *
   * @param objectId object's id
   * @param values object's values
   */
  public boolean receiveCreation(LyObjectId objectId, LyValueSet values) {
    if(getEnvironment().isDebugLevel(LyEnvironment.DEBUG_BUS)) {
      getEnvironment().logOut("receiveCreation for " + objectId);
    }
    LyClass dataClass = _dataSource.getDataClass(); 
    Object object = null; 
    
    if (values != null) {
      // build the object from the event values
      try {
        object = dataClass.newInstance();
      }
      catch (InstantiationException ex) {
        // Checked reflection errors are rethrown unchecked, so a class without a usable no-arg
        // constructor fails the whole event.
        throw new RuntimeException(ex);
      }
      catch (IllegalAccessException ex) {
        throw new RuntimeException(ex);
      }
      commitChanges(object, values);
    }
    
    // With null values no instance is built; the result then only says whether the load found the
    // object, and the data source is not notified here.
    if (object == null) {
      // Object can not be read from event or is null, load it.
      object = loadObject(objectId);
      if (object != null) {
        return true;
      }
      else {
        return false;
      }
    }
    
    return notifyDataSource(LyEventNotifier.EventType.CREATE, object, values, null);
  }
  
  /** Receive a deletion of an object
   * 
   * @param id target id
   * @return <true> if success
   */

  public boolean receiveDeletion(String id) {
    if (id == null) {
      throw new IllegalArgumentException("BF AppEngine : " + getEnvironment().getMessage("LY_ER_CANT_BE_NULL", "id"));
    }
    if(getEnvironment().isDebugLevel(LyEnvironment.DEBUG_BUS)) {
    	getEnvironment().logOut("receiveDeletion for " + id);
    }
    
    LyClass dataClass = _dataSource.getDataClass(); 
    Object decodedId = LyString.stringToList(id, LyTools.charFromString(_idSep));
    
    LyObjectId objectId = new LyObjectId(dataClass, decodedId);
    
    return receiveDeletion(objectId);
  }
  
  /** Receive a deletion of an object
   * 
   * @param objectId target id
   * @return <true> if success
   */

  public boolean receiveDeletion(LyObjectId objectId) {
	  
	// check in cache if object, to avoid loading it for nothing 
	if(_dataSource.getCache() != null && _dataSource.getCache().isEmpty()) {
		return true;
	}  
	// An empty cache or an object unknown to the data source leaves nothing to delete; both count
	// as success without loading.
	if(!_dataSource.checkObject(objectId)) {
		return true;
	}
	// get the object if it's in the cache
	LyCache cache = _dataSource.getCache();
	Object object = null;
	try {
		object = cache.getObject(objectId);
	} 
    catch (LyNoSuchObjectException e) {
    	object = null;
    }
    // A missing object, whether null or LyNoSuchObjectException, also counts as success without
    // notifying.
    if (object==null) {
    	return true;
    }
    return notifyDataSource(LyEventNotifier.EventType.DELETE, object, null, null);
  		
  }
  
  /** load an Object
   *
   * @param objectId Object's id
   * @return loaded object
   */
  protected Object loadObject(LyObjectId objectId) {
	// Synchronous mode is forced for this load so the response status can be read right after the
	// call, then the caller's setting is restored.
	boolean synchronous = _dataSource.isSynchronous();
    _dataSource.setSynchronous(true);
    LyTransactionManager tm = _dataSource.getApplication().getTransactionManager();
    // The transaction begun here is ended by the response listener.
    LyTransaction transaction = tm.begin();
    LyResponse response = _dataSource.loadObject(objectId, null, new _LyEventDecoderLoadResponseListener(tm, transaction), null);
    _dataSource.setSynchronous(synchronous);
    Object object;
    LyResponse.Status status = response.getStatus();
    // Only a completed response with exactly one object counts; zero or several results give null.
    if (status == LyResponse.Status.COMPLETED &&
        response.getSize() == 1) {
      object = response.getResponse(0);
    }
    else {
      object = null;
    }
    return object;
  }

  /** Notify the target DataSource of an event
   *
   * @param eventType
   * @param object
   * @param values
   * @param oldValues
   * @return result of the DataSource event handling
   */
  protected boolean notifyDataSource(LyEventNotifier.EventType eventType, Object object, LyValueSet values, LyValueSet oldValues) {
    Date start = new Date();
    boolean result = _dataSource.receiveEvent(_groupId, eventType, object, oldValues);
    // Delay is the wall-clock milliseconds spent in receiveEvent, e.g. start 1200 and end 1450
    // give 250.
    long delay = (new Date()).getTime() - start.getTime();
    LyEnvironment environment = _notifier.getEnvironment();
    LyPlayer player = environment.getPlayer();
    // Statistics are recorded only when the player implements LyEventRegister; values are keyed by
    // field id, and valueMap stays null for deletions.
    if (player instanceof LyEventRegister) {
      LyApplication application = _notifier.getApplication();
      LyClass dataClass = _dataSource.getDataClass();
      HashMap<String, Object> valueMap = null;
      if (values != null) {
        int n = values.getSize();
        valueMap = new HashMap<String, Object>();
        for (int i=0; i<n; i++) {
          LyValue value = values.getFieldValue(i);
          LyField field = value.getField();
          valueMap.put(field.getId(), value.getValue());
        }
      }
      ((LyEventRegister)player).registerEvent(application.getId(), _notifier.getId(), _groupId,
                                              eventType, dataClass.getId(), dataClass.getObjectId(object).toString(),
                                              valueMap, delay);
    }
    return result;
  }
  
  /**
   * Ends the load transaction once: on the first completed response, or in endResponse if no
   * completed response arrived.
   */
  class _LyEventDecoderLoadResponseListener implements LyResponseListener {
    LyTransactionManager _manager;
    LyTransaction _transaction;

    _LyEventDecoderLoadResponseListener(LyTransactionManager manager, LyTransaction transaction) {
      _manager = manager;
      _transaction = transaction;
    }

    public void newResponse(LyResponse response, Object object, LyValueSet oldValues) {
      if (response.getStatus() == LyResponse.Status.COMPLETED) {
        // mark response as notified/used to be able to activate garbage collection in response
        response.setNotified(true);
        _manager.end(_transaction);
        // Cleared so endResponse does not end the same transaction a second time.
        _transaction = null;
      }
    }

    public void endResponse(LyResponse response) {
      if (_transaction != null) _manager.end(_transaction);
    }
  }
	
}
