package leon.app.behaviorinterface;

import leon.control.LyFormController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;

/**
 * Interface for form (forms) display behavior. 
 * <br>Other call backs are defined in sub-class interfaces.
 */
public interface LyFormBehaviorInterface extends LyActionBehaviorInterface {

	/**
	 * getImage here takes an object, while the inherited getImage takes an action. Both overloads
	 * must be implemented.
	 */
	public static final String __VERSION = "$Id: LyFormBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Retrieves the image for the given object.
	 * 
	 * @param actionContext
	 * @param object
	 * @return image name
	 */
	public String getImage(LyFormController actionContext, LyObject object);
	
	
	/**
	 * This call back allows to update a field display.
	 * <br>Returns null if field display is not modified. 
	 * 
	 * @param actionContext
	 * @param fieldInfo
	 * @return returns the computed field value
	 */
	public Object getValue(LyFormController actionContext, LyFieldInfo fieldInfo);
	
	
	/**
	 * Determines whether a field is displayed.
	 * 
	 * @param actionContext
	 * @param fieldInfo
	 * @return whether the field handled should be displayed
	 */
	public boolean isDisplayed(LyFormController actionContext, LyFieldInfo fieldInfo);
}
