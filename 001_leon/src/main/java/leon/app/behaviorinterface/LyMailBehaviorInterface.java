package leon.app.behaviorinterface;

import leon.control.LyMailController;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

/**
 * Interface for mail operations.
 */
public interface LyMailBehaviorInterface extends LyUserInputBehaviorInterface {

	/**
	 * The two sendMail overloads take line and mailField in different orders, and only the first
	 * takes a class info. Check the argument order when calling them.
	 */
	public static final String __VERSION = "$Id: LyMailBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	
	/**
	 * This call back allows to send an electronic mail to a given class field value.
	 * 
	 * @param actionContext
	 * @param classInfo
	 * @param mailField
	 * @param line
	 * @return whether e-mail can be sent
	 */
	public boolean sendMail(LyMailController actionContext, LyClassInfo classInfo, 
			LyFieldInfo mailField, LyObjectList line);
	
	
	/**
	 * This call back allows to send an electronic mail to a given class field value.
	 * 
	 * @param actionContext
	 * @param line
	 * @param mailField
	 * @return whether e-mail can be sent
	 */
	public boolean sendMail(LyMailController actionContext, LyObjectList line, LyFieldInfo mailField);
	

}
