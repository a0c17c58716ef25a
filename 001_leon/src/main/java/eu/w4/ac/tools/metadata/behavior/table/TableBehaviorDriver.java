/*
 * Loads a table's rows straight from its class instead of from the context. The controller's class
 * info, its current sort and the fields reported by getLoadedFieldInfos feed a new
 * LyClassWorkSpace in the controller's session.
 */
package eu.w4.ac.tools.metadata.behavior.table;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LyTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LySort;

/**
 * Class for generalizing the table content query.
 */
public class TableBehaviorDriver extends LyTableBehavior {
	
	/**
	 * Constructor.
	 */
	public TableBehaviorDriver() {
	}
	
	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
		LyInfoList<LyFieldInfo> fieldsToLoad = getLoadedFieldInfos(tableController);
		LySort sort = tableController.getSort();
		LyClassInfo classInfo = tableController.getClassInfo();
		LySession session = tableController.getSession();
		
		// The context argument plays no part here, so every context yields the same rows for a
		// given class and sort.
		return new LyClassWorkSpace(session, classInfo, fieldsToLoad, null, sort, true, true);
	}
}
