/*
 * Extends user input behavior with two hooks: one returns a field info for a given field info, the
 * other an int type for a field name.
 */
package leon.app.behaviorinterface;

import leon.info.LyFieldInfo;

/**
 * Interface for web services behavior.
 */
public interface LyWebServicesBehaviorInterface extends LyUserInputBehaviorInterface {

	public static final String __VERSION = "$Id: LyWebServicesBehaviorInterface.java $";

	public LyFieldInfo updateFieldInfo(LyFieldInfo fieldInfo);

	public int getFieldInfoType(String name);

}
