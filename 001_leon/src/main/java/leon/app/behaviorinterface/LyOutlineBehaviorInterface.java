package leon.app.behaviorinterface;

import leon.control.LyOutlineController;
import leon.info.LyAction;
import leon.info.LyFieldInfo;

/**
 * Interface for outline (forms) behavior. 
 */
public interface LyOutlineBehaviorInterface extends LyFormBehaviorInterface {

	/**
	 * Adds getSetAction to the form call backs inherited through LyFormBehaviorInterface.
	 */
	public static final String __VERSION = "$Id: LyOutlineBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	
	/**
	 * Retrieves the set action for a field.
	 * 
	 * @param actionContext
	 * @param fieldInfo
	 * @return
	 */
	public LyAction getSetAction(LyOutlineController actionContext, LyFieldInfo fieldInfo);

}
