package leon.app.behaviorinterface;

/**
 * Interface for hidden objects behavior. 
 * <br>All call backs are defined in {@link LyActionBehaviorInterface}.
 */
public interface LyHiddenObjectsBehaviorInterface extends LyActionBehaviorInterface {

	/**
	 * Declares no call backs beyond the inherited action ones.
	 */
	public static final String __VERSION = "$Id: LyHiddenObjectsBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

}
