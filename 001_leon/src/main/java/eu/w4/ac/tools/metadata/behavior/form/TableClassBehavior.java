/*
 * Deletes a table's column_cls children along with the table itself in one transaction, then
 * resets the table's object id. Any exception from those steps is printed and makes the result
 * false, as does a transaction that ends with status ERROR; tm.end is reached in both cases.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyDeleteController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;

public class TableClassBehavior extends LyClassBehavior {
	

	@Override
	public boolean endDeletion(LyDeleteController delete) {
		
		
		LySession session = delete.getSession();
		LyApplication application = session.getApplication();
		LyObject table = delete.getObject();
		LyClassInfo classInfo = application.getClassInfo("column_cls");		
		LyTransactionManager tm = application.getTransactionManager();
		LyTransaction transaction = tm.begin();
		boolean failed = false;
		
		try {
			LyObjectList columns = table.getList(session, classInfo);		
			columns.delete();
			super.endDeletion(delete);
			
			// Reached only if the column and table deletions did not throw.
			table.resetObjectId();
			
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		
		tm.end(transaction);
		
		// A call above that threw or an ERROR status gives false.
		if (!failed && transaction.getStatus() != LyTransaction.Status.ERROR) {
			return true;
		} else {
			return false;
		}		
	}	
		
}
