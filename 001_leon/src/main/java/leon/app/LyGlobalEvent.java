package leon.app;

/**
 * Global event passed to global event listeners.
 * Global events are used to propagate a specific information from a session
 * to all sessions of an application.
 */

public class LyGlobalEvent  {

    public static final String __VERSION ="$Id: LyGlobalEvent.java 29006 2010-12-23 17:44:46Z bjones $";

    /**
     * TYPE_ALL is negative, so it cannot collide with the predefined types 0 and 1.
     */
    public final static short TYPE_ALL = -1;
    public final static short TYPE_ACTIVE_VIEW = 0;
    public final static short TYPE_SELECTION = 1;
    public final static short LAST_TYPE = 100;

    /**
     * Type and data are set only by the constructor and never change.
     */
    short _type;
    Object _data;

    /**
     * Global event constructor.
     * @param type a short specifying the global event type (predefined or user specified).
     * @param data an object passed as event data.
     */
    public LyGlobalEvent (short type, Object data) {
    	_type = type;
    	_data = data;
    }

    /**
     * Returns global event type.
     */
    public short getType() {
    	return _type;
    }

    /**
     * Returns global event data.
     */
    public Object getData() {
    	return _data;
    }
}
