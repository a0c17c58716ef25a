/*
 * Hooks into the form lifecycle of an LDAP base object. After a successful reconnect or creation,
 * it queues the getMetaData action on that object. On deletion, it removes the object's
 * ldapTable_cls children and their ldapColumn_cls children inside one transaction.
 * controlNewValues lets _reconnect and _updateDatabase through with an empty value set.
 * startAction recounts marked fields into nbFields before the superclass starts _set, _clone or
 * _reconnect, so later calls on the same instance see the count of the last such action.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import java.util.ArrayList;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;

public class LdapBehavior extends LyClassBehavior {
	int nbPropagate = 0;
	
	/** Nombre de champs*/
	int nbFields;
	
	boolean open = true;
	
	protected ArrayList<String> _filters;
	
	@Override
	public short controlNewValues(LySetController set, LyValueSet newValues) {
		LyAction action = set.getAction();
		
		// For these two actions, a value set that is non-null but empty returns 0 at once and
		// skips the superclass check; a null set falls through to the superclass.
		if ((action.getId().equals("_reconnect") || action.getId().equals("_updateDatabase")) 
				&& newValues != null && newValues.getSize() == 0) {
			return 0;
		}
		return super.controlNewValues(set, newValues);
	}
	
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		LyAction action = set.getAction();
		if (action.getId().equals("_reconnect")) {
			LySession session = set.getSession();
			LyApplication application = session.getApplication();
			// we execute the action for getting MetaData (metaData of the database)
			LyObject oldBase = set.getObject();
			// The edited object is put in a list before super.endSet runs, and getMetaData is
			// queued on that list only if the reconnect returned true; the result of the reconnect
			// is what the caller gets.
			LySimpleObjectList liste = new LySimpleObjectList(true);
			liste.addObject(oldBase);
			boolean result = super.endSet(set, values); // we reconnect
			if (result) {
				LyAction actionGetMetaData = application.getAction("getMetaData");
				session.invokeAction(set, actionGetMetaData, null, liste, true);
			}	
			return result;
		} 			
		return super.endSet(set, values);
	}
	
	

	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		// The superclass finishes the creation first, and the getMetaData action is queued on the
		// created object only when that returned true.
		boolean result = super.endCreation(create, values);
		// add the possibility to get MetaData of the database
		LyObject base = create.getObject();
		LySimpleObjectList liste = new LySimpleObjectList();
		liste.addObject(base);
		if (result){
			LyAction actionGetMetaData = create.getApplication().getAction("getMetaData");
			create.getSession().invokeAction(create, actionGetMetaData, null, liste, true);
		}

		return result;
	}
	
	@Override
	public boolean endDeletion(LyDeleteController delete) {
		// In fact, when deleting a object from an other thread, beacause of userActionController, the controller is set to idle
		// The parentController, if not idle, must be set to idle, but if last must be reset
		LyAreaController parent = delete.getParentAreaController();
		// A tree parent that is busy is forced idle for the whole cascade and set back to busy
		// only when delete.isLast() is true, so a deletion of several objects keeps it idle until
		// the final one.
		boolean idle = parent.isIdle();
		if (!idle) {
			if (parent instanceof LyTreeController) {
				parent.setIdle(true);
			}
		}
		
		LySession session = delete.getSession();
		LyApplication application = session.getApplication();
		LyObject base = delete.getObject();	
		// Children are read before the transaction begins; a null list skips the cascade, but
		// super.endDeletion still runs.
		LyClassInfo classInfo = application.getClassInfo("ldapTable_cls");
		LyObjectList tables = base.getList(session, classInfo);	

		LyTransactionManager tm = application.getTransactionManager();
		LyTransaction transaction = tm.begin();
		boolean failed = false;

		// Order inside the transaction: the columns of every table, then the tables, then the
		// object itself through the superclass; any exception is swallowed and only recorded in
		// failed.
		try {
			classInfo = application.getClassInfo("ldapColumn_cls");
			if (tables != null) {
				for (int i = 0 ; i < tables.getSize(); i++) {				
					LyObject table = tables.getObject(i);
					LyObjectList columns = table.getList(session, classInfo);
					columns.delete();
				}
				tables.delete();
			}

			super.endDeletion(delete);

		} catch (Exception e) {
			failed = true;
		}

		// The transaction is ended even when a step threw, so its status can be checked below.
		tm.end(transaction);		
		
		if (delete.isLast()) {
			// restore the idle state
			if (parent instanceof LyTreeController) {
				parent.setIdle(false);
			}
		}

		// Returns false when a deletion step failed or the transaction ended with status ERROR.
		if (!failed && transaction.getStatus() != LyTransaction.Status.ERROR) {
			return true;
		} else {
			return false;
		}		
	}
	
	@Override
	public boolean startAction(LyAreaController controller, LyAction action) {
		// For the three form actions, nbFields is reset and set to the number of baseLdap_cls
		// fields carrying the mark: 4 for _set and _reconnect, 3 for _clone. For example, with
		// five fields of which two have mark 4, a _reconnect leaves nbFields at 2.
		if (action.getId().equals("_set") 
				|| action.getId().equals("_clone")
				|| action.getId().equals("_reconnect")) {
			short mark = 0;
			if (action.getId().equals("_set") || action.getId().equals("_reconnect")) {
				// Change mode
				mark = 4;				
			} else if (action.getId().equals("_clone")) {
				mark = 3;
			}
			LyClassInfo classInfo = controller.getClassInfo("baseLdap_cls");
			LyInfoList<LyFieldInfo> fieldList = classInfo.getFieldInfos();
			nbFields = 0;
			for (int i = 0 ; i<fieldList.getSize() ; i++) {			
				LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
				if (fieldInfo.hasMark(mark)) {
					nbFields ++;
				}			 
			}		
		}
		return super.startAction(controller, action);
		
	}
	
	/**
	 * Empty overrides, so nothing runs at commit start or end for this class, superclass code
	 * included.
	 */
	@Override
	public void startCommit(LySetController controller) {
	}
	
	@Override
	public void endCommit(LySetController controller) {
	}
		
	/**
	 * Stores the caller's list reference as given.
	 */
	public void setFilters(ArrayList<String> filters){
		this._filters = filters;
	}
}
