package leon.app.behaviorinterface;

import leon.control.LyConsultController;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;

/**
 * Interface for consult (forms) behavior. 
 */
public interface LyConsultBehaviorInterface extends LyFormBehaviorInterface {

	public static final String __VERSION = "$Id: LyConsultBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Returns null if relation field is not hyperlinked. 
	 * 
	 * @param formContext
	 * @param fieldInfo
	 * @param classInfo
	 * @return the action to apply for the object pointed to by a hyperlinked relation
	 */
	public LyAction getAction(LyConsultController formContext, LyRelationFieldInfo fieldInfo, LyClassInfo classInfo);
	
	/**
	 * Sets the consulted object.
	 * 
	 * @param formContext
	 * @param object
	 */
	public void setObject(LyConsultController formContext, LyObject object);
	
	/**
	 * Whether the relation field is shown as a hyperlink for the given object. getAction supplies
	 * the action used for the pointed object.
	 */
	public boolean enableRelationHRef(LyConsultController formContext, LyRelationFieldInfo fieldInfo, LyObject object);
	
}
