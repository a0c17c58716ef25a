package leon.app.behaviorinterface;

/**
 * Interface for class actions behavior. 
 * <br>All call backs are defined in the associated action behavior interfaces.
 */
public interface LyClassBehaviorInterface 
	extends LySetBehaviorInterface, LyCreateBehaviorInterface, 
	LyDeleteBehaviorInterface, LyFilterBehaviorInterface, LyOutlineBehaviorInterface
{

	/**
	 * Combines the set, create, delete, filter and outline call backs. A class behavior must
	 * implement every one of them.
	 */
	public static final String __VERSION = "$Id: LyClassBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

}
