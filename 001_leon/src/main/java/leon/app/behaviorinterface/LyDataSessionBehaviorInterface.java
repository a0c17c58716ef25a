package leon.app.behaviorinterface;

import java.util.Collection;

import leon.app.LyDataSession;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyUnit;

/**
 * Interface for data sessions (inside the presentation layer).
 * 
 */
public interface LyDataSessionBehaviorInterface {

	public static final String __VERSION = "$Id: LyDataSessionBehaviorInterface.java 33348 2011-11-30 16:18:01Z asmith $";

	/**
	 * Called at session start up.
	 * 
	 * @param dataSession
	 */
	public void start(LyDataSession dataSession);
	
	/**
	 * Returns the session user.
	 * 
	 * @param dataSession
	 * @return
	 */
	public LyObject getUser(LyDataSession dataSession);
	
	/**
	 * Called at session end.
	 * 
	 * @param dataSession
	 */
	public void close(LyDataSession dataSession);
	
	/**
	 * Handles exceptions of the data session.
	 * 
	 * @param dataSession
	 * @param exception
	 */
	public void handleException(LyDataSession dataSession, Throwable exception);

	
	/**
	 * Called before commit with the objects to commit. It returns a short status code.
	 */
	public short controlBeforeCommit(LyDataSession dataSession, Collection<LyObject> objects);
	
	/**
	 * This interface does not extend LyBehaviorInterface, so it declares its own free call back.
	 */
	public void free();

    /**
     * Called to update the undo and redo state of the session.
     */
    public void updateUndoRedo(LyDataSession dataSession);

    /**
	 * This method is a call back called when the presentation layer connection has been lost.
	 * 
	 * @param dataSession
	 * @param connexionInfo
	 */
	public void connectionLost(LyDataSession dataSession, LyInfo connexionInfo);
	
	
	/**
	 * Retrieves a specific user-defined attribute.
	 * 
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Object getKeyValue(String name);
	
	
	/**
	 * Default unit for the values of the given field in this session.
	 */
	public LyUnit getDefaultUnitForField(LyDataSession dataSession,LyFieldInfo info);
	
}
