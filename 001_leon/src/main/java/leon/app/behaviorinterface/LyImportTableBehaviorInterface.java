/*
 * Table behavior for import tables, adding callbacks that check the imported field objects and
 * build a message for the error lines, which are given as a bit set.
 */
package leon.app.behaviorinterface;

import java.util.BitSet;

import leon.control.LyImportTableController;
import leon.data.LyObjectList;

public interface LyImportTableBehaviorInterface extends LyTableBehaviorInterface {

	public static final String __VERSION = "$Id: LyImportTableBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	public String checkFields(LyImportTableController importTableController, LyObjectList fields);
	
	public String getErrorLinesMessage(LyImportTableController importTableController, BitSet errorLines);

}
