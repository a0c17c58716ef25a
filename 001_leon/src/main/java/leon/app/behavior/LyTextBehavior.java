package leon.app.behavior;

import leon.app.behaviorinterface.LyTextBehaviorInterface;

/**
 * The behavior associated to a text controller.
 */
public class LyTextBehavior
	extends LyActionBehavior
	implements LyTextBehaviorInterface {
	
	/** The version of the class. */
	public static final String __VERSION = "$Id: LyTextBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";
}
