package leon.data;

/**
 * The LyDataSourceEvent is used to notify interested parties
 * that a data source has a change.
 *
 * @see LyDataSourceListener
 */
public class LyDataSourceEvent {

    /** Internal member */
    // ----------------
    public static final String __VERSION =
    "$Id: LyDataSourceEvent.java 28422 2010-11-03 12:03:38Z devuser2 $";

    /**
     * One of the values
     * TYPE_CREATE or TYPE_SET or TYPE_DELETE.
     */
    short _type;

    ////////////////////////////
    // Type Constants
    ////////////////////////////
    /** The type matches or represents any event type */
    public static final short TYPE_ALL = -1;
    /** A Lydia object was created */
    public static final short TYPE_CREATE = 0;
    /** A Lydia object was modified (the value of one of its fields changed) */
    public static final short TYPE_SET = 1;
    /** A Lydia object was deleted */
    public static final short TYPE_DELETE = 2;
    /** A Lydia object was selected or deselected */
    public static final short TYPE_SELECTION = 3;
    /** The visibility of an object has changed */
    public static final short TYPE_VISIBILITY = 4;
    /** An error was found in the page (for debugging purpose) */
    public static final short TYPE_ERROR = 5;
    /** An error was added on an object */
    public static final short TYPE_ERROR_ADDED = 6;
    /** An error was removed from an object */
    public static final short TYPE_ERROR_REMOVED = 7;
    /** Last defined type */
    public static final short LAST_TYPE = 100;

    /**
     * The LyDataSource that is reporting the event.
     */
    LyDataSource _source;

    /*
     * Object that has changed.
     */
    Object _object;

    /**
     * List of values
     */
    LyValueSet _values;

    /**
     * True if the object was created at load time
     */
    boolean _loading;

    /**
     * True if the event was already notified
     */
    boolean _notified;

    /**
     * True if it was a local change and needs not to be sent to the server
     */
    boolean _local;

    /**
     * Error
     */
    LyError _error;

    /**
     * Group id
     */
    String _groupId;

    /**
     * Information associated to the event
     */
    LyEventInfo _eventInfo;

    /** Constructors */

    /**
     * Constructs a LyDataSourceEvent object.
     *
     * @param source  The object on which the Event initially occurred.
     * @param type (create, change or delete).
     * @param object
     */
    public LyDataSourceEvent(LyDataSource source, short type, Object object, LyValueSet values) {
        // Every flag starts false and both the error and the group id start null; _eventInfo keeps
        // its default null until setEventInfo() is called. values may be null.
        super();
        _type = type;
        _object = object;
        _source = source;
        _values = values;
        _error = null;
        _loading = false;
        _notified = false;
        _local = false;
        _groupId = null;
    }

    /**
     * Constructs a LyDataSourceEvent object.
     *
     * @param source  The object on which the Event initially occurred.
     * @param type (create, change or delete).
     * @param object
     */
    public LyDataSourceEvent(LyDataSource source, short type, Object object) {
        // Creates the event with no value set.
        this(source, type, object, null);
    }

    /** Accessors */

    /**
     * Gets the type
     */
    public short getType() {
        return _type;
    }

    /**
     * Gets the source
     */
    public LyDataSource getSource() {
        return _source;
    }

    /**
     * Gets the object
     */
    public Object getObject() {
        return _object;
    }

    /**
     * Gets the values
     */
    public LyValueSet getValues() {
        return _values;
    }

    /**
     * Gets the error
     */
    public LyError getError() {
        return _error;
    }

    /**
     * Returns true if the object was created at load time
     */
    public boolean isLoading() {
        return _loading;
    }

    /**
     * Returns true if the event was already notified
     */
    public boolean isNotified() {
        // LyContextManager ignores events for which this is still false.
        return _notified;
    }

    /**
     * Returns true if it is a local change
     */
    public boolean isLocal() {
        return _local;
    }

    /**
     * Gets the group id
     */
    public String getGroupId() {
        return _groupId;
    }

    /** Updates */

    /**
     * Sets the loading flag.
     */
    void setLoading(boolean loading) {
        // This setter and the ones after it are package-private, so only code in leon.data can
        // change the event's flags, error and group id.
        _loading = loading;
    }

    /**
     * Sets the notified flag.
     * The notified flag indicates that the event
     * has already been sent to interested listeners.
     */
    void setNotified(boolean notified) {
        // Once this flag is true, receiveEvent() in LyContextManager starts handling the event.
        _notified = notified;
    }

    /**
     * Sets the local flag.
     * The local flag indicates that the event
     * has to be sent only to interested listeners and not to the server.
     */
    void setLocal(boolean local) {
        _local = local;
    }

    /**
     * Sets the error attribute.
     */
    void setError(LyError error) {
        _error = error;
    }

    /**
     * Sets the group id.
     */
    void setGroupId(String groupId) {
        _groupId = groupId;
    }

    /**
     * Gets the info associated to the event
     */
    public LyEventInfo getEventInfo() {
        return _eventInfo;
    }

    /**
     * Sets the info associated to the event
     */
    public void setEventInfo(LyEventInfo eventInfo) {
        _eventInfo = eventInfo;
    }

}
