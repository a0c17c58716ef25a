/*
 * Marks text behaviors with a type that adds only a version constant to LyActionBehaviorInterface.
 */
package leon.app.behaviorinterface;


/**
 * Interface for text behavior.
 */
public interface LyTextBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyTextBehaviorInterface.java $";

}
