/*
 * Import action behavior adding one callback that checks the import fields for a controller and
 * returns a string.
 */
package leon.app.behaviorinterface;

import leon.control.LyImportController;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

public interface LyImportBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyImportBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	public String checkFields(LyImportController importController, LyInfoList<LyFieldInfo> fields);
	
}
