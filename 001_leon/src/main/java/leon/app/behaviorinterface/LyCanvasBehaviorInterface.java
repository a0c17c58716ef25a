package leon.app.behaviorinterface;

/**
 * Interface for canvas (forms) behavior. All call backs are defined in 
 * {@link LyActionBehaviorInterface}.
 */
public interface LyCanvasBehaviorInterface extends LyActionBehaviorInterface {

	/**
	 * Declares no call backs of its own beyond the inherited action ones.
	 */
	public static final String __VERSION = "$Id: LyCanvasBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

}
