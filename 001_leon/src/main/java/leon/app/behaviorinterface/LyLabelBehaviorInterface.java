package leon.app.behaviorinterface;

import leon.control.LyAreaController;
import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;

/**
 * Interface for classes and fields (class info) label building. <br>
 * Sensitive to controller display context.
 */
public interface LyLabelBehaviorInterface {

	/**
	 * Does not extend LyBehaviorInterface. Every call back receives the area controller, so labels
	 * can depend on where they are displayed. getLabel and getShortLabel take the same parameters.
	 */
	public static final String __VERSION = "$Id: LyLabelBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Returns null if no information. 
	 * 
	 * @param actionContext
	 * @param classInfo
	 * @param type
	 * @return class long or short information
	 */
	public LyInfoLabel getInfoLabel(LyAreaController actionContext, LyClassInfo classInfo, LyInfoLabel.Type type);
	
	/**
	 * Returns null if no information. 
	 * 
	 * @param actionContext
	 * @param fieldInfo
	 * @param type
	 * @return field long or short information
	 */
	public LyInfoLabel getInfoLabel(LyAreaController actionContext, LyFieldInfo fieldInfo, LyInfoLabel.Type type);
	
	/**
	 * This call back allows to update an object label.
	 * <br>Returns null if object label is not modified. 
	 * 
	 * @param actionContext
	 * @param object
	 * @return object label
	 */
	public String getName(LyAreaController actionContext, LyObject object);
	
	/**
	 * This call back allows to update field display label.
	 * <br>Returns null if field display label is not modified. 
	 * 
	 * @param actionContext
	 * @param fieldInfo
	 * @param object
	 * @param value
	 * @return keyword label and value
	 */
	public String getLabel(LyAreaController actionContext, LyObject object, LyFieldInfo fieldInfo, Object value);
	
	/**
	 * This call back allows to update field display label.
	 * <br>Returns null if field display label is not modified. 
	 * 
	 * @param actionContext
	 * @param fieldInfo
	 * @param object
	 * @param value
	 * @return keyword label and value
	 */
	public String getShortLabel(LyAreaController actionContext, LyObject object, LyFieldInfo fieldInfo, Object value);

}
