package leon.app.behaviorinterface;

import leon.control.LyDeleteController;
import leon.data.LyObject;
import leon.data.LyObjectList;

/**
 * Interface for delete (forms) behavior. 
 */
public interface LyDeleteBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyDeleteBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Checks one object before deletion and returns a message string.
	 */
	public String checkDeletion(LyDeleteController deleteContext, LyObject object);
	
	/**
	 * Checks a list of objects before deletion and returns an object list.
	 */
	public LyObjectList checkDeletions(LyDeleteController deleteContext, LyObjectList objects);
	
	/**
	 * Message asking the user to confirm deletion of the given object.
	 */
	public String getConfirmDeletionMessage(LyDeleteController deleteContext, LyObject object);
	
	/**
	 * Call back called at end of deletion.
	 * 
	 * @param deleteContext
	 * @return whether deletion has been correctly ended
	 */
	public boolean endDeletion(LyDeleteController deleteContext);
	
}
