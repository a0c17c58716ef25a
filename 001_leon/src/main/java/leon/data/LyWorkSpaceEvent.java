package leon.data;

/**
 *  This class manages the work space events.<br>
 *
 *  There are theses events  :<br>
 *    - Amendment of an object.<br>
 *    - Deletion of an object.<br>
 *    - Creation of an object.<br>
 *
 *  Each notified listener can consult the event such as the Bf => or the GUI =>, it knows the kind of event that has happened, what Bf object has been touched.
 */

public class LyWorkSpaceEvent {

  /** Version. */
  public static final String __VERSION = "$Id: LyWorkSpaceEvent.java 33332 2011-11-30 08:15:07Z jdoe $";

  /* TYPES OF EVENTS */

  /**
   *  This enum is the constants for type description.
   */

  public enum Type {
    ADD,
    REMOVE,
    CHANGE,
    SELECTION_CHANGE,
    VISIBILITY_CHANGE,
    ERROR_CHANGE,
    USER_EVENT,
    COUNTER_CHANGE
  }

  /* INTERNAL DATAS */

  /** The type of the event. */
  Type _type;

  /** The object notified changed. */
  LyObject _object;

  /** The source of the workspace that generated the event. */
  LyWorkSpace _source;

  /** The index of the object in case of change or actual index in case of object insertion. */
  int _index;

  /** The old index of the object in case of change (for resort user operations purpose). */
  int _oldIndex;

  /** The new values of the object. */
  LyValueSet _values;

  /** For counter events : true if the counter is incremented. */
  boolean _incremented;

  /** Special additional info for production scheduling stuff. */
  LyEventInfo _eventInfo;


  /* CONSTRUCTOR */

  /**
   *  Construct an event (can be overloaded in sub classes).
   *  @param source the workspace that generated the event.
   *  @param type the type
   *  @param object the notified object.
   *  @param index the index of the object.
   *  @param oldIndex the old index of the object.
   *  @param values the values.
   */

  public LyWorkSpaceEvent(LyWorkSpace source, Type type, LyObject object, int index, int oldIndex, LyValueSet values) {
    // Control of parameters. .

    if (source == null) {
      // Source and object are required; type, indexes and values are stored unchecked.
      throw new IllegalArgumentException
        ("BF AppEngine : source parameter can't be null");
    }

    if (object == null) {
      throw new IllegalArgumentException
        ("BF AppEngine : object parameter can't be null");
    }

    // Right update.

    _source = source;
    _type = type;
    _object = object;
    _index = index;
    _oldIndex = oldIndex;
    _values = values;
    // The counter direction stays false until setIncremented is called, and the event info stays
    // null until setEventInfo.
    _incremented = false;
  }

  /**
   *  Construct an event (empty otherwise).
   *  @param object the notified object.
   *  @param index the index of the object.
   *  @param oldIndex the old index of the object.
   */

  public LyWorkSpaceEvent(LyWorkSpace source, LyObject object, int index, int oldIndex) {
    // A CHANGE event without values, as sent when two objects are swapped.
    this(source,  Type.CHANGE, object, index, oldIndex, null);
  }

  /**
   *  Construct an event (empty otherwise).
   *  @param object the notified object.
   *  @param index the index of the object.
   */

  public LyWorkSpaceEvent(LyWorkSpace source, Type type, LyObject object, int index) {
    // An old index of -1 means the event has no previous position.
    this(source, type, object, index, -1, null);
  }

  /**
   *  Construct an event (empty otherwise) for sub events.
   *  @param type the type
   */

  LyWorkSpaceEvent(LyWorkSpace source, Type type) {
    // Control of parameters. .

    if (source == null) {
      throw new IllegalArgumentException
        ("Leonardi : source parameter can't be null");
    }

    // Right update.

    _source = source;
    _type = type;
    _object = null;
    // Sub events carry no object, so getObject returns null and the index is -10 instead of a list
    // position.
    _index = -10;
    _oldIndex = -1;
    _values = null;
    _incremented = false;
  }


  /* INFORMATION */

  /**
   *  Returns the type
   */

  public Type getType() {
    return _type;
  }

  /**
   *  Returns the source workspace.
   *  @return LyWorkSpace the source.
   */

  public LyWorkSpace getSource() {
    return _source;
  }

  /**
   *  Returns the notified BF object.
   *  @return LyObject the notified object.
   */

  public LyObject getObject() {
    return _object;
  }

  /**
   *  Returns the index.
   *  @return index the index of the event.
   */

  public int getIndex() {
    return _index;
  }

  /**
   *  Returns the old index
   *  (for resort purposes).
   *  @return index the index of the event.
   */

  public int getOldIndex() {
    return _oldIndex;
  }

  /**
   *  Returns the values of the object.
   *  @return the values of the object.
   */

  public LyValueSet getValues() {
    return _values;
  }

  /**
   *  Returns the additional info.
   *  @return the info.
   */

  public LyEventInfo getEventInfo() {
    return _eventInfo;
  }

  /**
   *  Set the additional info.
   *  @param eventInfo the info.
   */

  public void setEventInfo(LyEventInfo eventInfo) {
    _eventInfo = eventInfo;
  }

  /**
   *  Returns true it is an incrementation.
   *  @return true it is an incrementation.
   */

  public boolean isIncremented() {
    return _incremented;
  }

  /**
   *  Set if it is an incrementation or not.
   *  @param incremented true if it is an incrementation.
   */

  public void setIncremented(boolean incremented) {
    _incremented = incremented;
  }

}
