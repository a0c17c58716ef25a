/*
 * Table behavior for editable tables, adding one callback that decides whether row tools display
 * for a controller.
 */
package leon.app.behaviorinterface;

import leon.control.LyEditTableController;

public interface LyEditTableBehaviorInterface extends LyTableBehaviorInterface {
	
	public static final String __VERSION = "$Id: LyEditTableBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	public boolean displayRowTools(LyEditTableController editTableController);

}
