/*
 * Undoes a database comparison for the selected metadata objects on a background thread, showing a
 * progress dialog. The class of the first selected object picks a base, table or column branch,
 * and the work cascades down base → tables → columns. Objects in CREATED state are deleted through
 * DatabaseDiscovery. Others are reset to UP_TO_DATE with gen_modif cleared. Afterwards the base's
 * up-to-date status is recomputed, open tree and table controllers are reset, and the dialog is
 * freed. All GUI calls go through the view manager's execGui.
 */
package eu.w4.ac.tools.metadata.utils;

import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyViewManager;

public class CancelCompare implements Runnable {

	LyTreeController _treeController = null;
	LyTableController _tableController = null;
	
	LySimpleObjectList _objects;
	
	LyWaitController _waitController;
	
	protected LyController _controller = null;
	protected LySession _session;
	protected LyApplication _application;

	protected MetadataFunction _funct;
	
	/**
	 * The selection is copied into a new list. MetadataFunction supplies the class infos that
	 * run() and setStateUpToDate compare against.
	 */
	public CancelCompare(LyObjectList selectedObjects, LyController controller){
		_controller = controller;
		
		_session = controller.getSession();
		_application = _session.getApplication();

		_funct = new MetadataFunction(_session);
		
		_objects = new LySimpleObjectList(selectedObjects);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		
		
		LyObject base = null;
		
		LyAction waitAction = _application.getAction(LyAction.ID_WAITING_VIEW);
		
		int nCols = 40;
		int nRows = 3;
		
		// The progress dialog runs from 0 to 100, 40 columns by 3 rows, and is set to 10 at the
		// start and 95 before the GUI resets.
		_waitController = new LyWaitController(_session, _controller, waitAction, 0, 100, nCols, nRows);
		
		LyViewManager viewManager = _waitController.getViewManager();
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.showView();
			}
		});
		
		setWaitingValue(10);
		
		if(_objects != null) {
			
			// Only the first object decides the branch, and the whole selection is passed on as
			// that kind. A base is recognised by its superclass, a table by its exact class, and a
			// column by its superclass.
			LyObject object = _objects.getObject(0);
			LyClassInfo objectClassInfo = object.getClassInfo();
			LyClassInfo objectSuperClassInfo = objectClassInfo.getSuperClass();
			
			if(objectSuperClassInfo != null && objectSuperClassInfo == _funct._baseCls) {
				
				base = object;
				setWaitingLabel("CANCEL_COMPARE_DATABASE '"+base.getName()+"'"+".");
				cancelCompareBase(base);
				
			} 
			else if(objectClassInfo == _funct._tableCls) {
				
				LyObjectList tables = _objects;
				LyObject table = object;
				
				setWaitingLabel("CANCEL_COMPARE_TABLE '"+table.getName()+"'"+".");
				// The base is reached through relations: table → table_base, or column →
				// column_table → table_base. It is needed to build a DatabaseDiscovery and to
				// recheck state.
				base = (table.getRelationValue("table_base").getObject(0));
				cancelCompareTables(base, tables);
			} 
			else if(objectSuperClassInfo != null && objectSuperClassInfo == _funct._columnCls) {
				
				LyObjectList columns = _objects;
				LyObject column = object;
				
				setWaitingLabel("CANCEL_COMPARE_COLUMN '"+column.getName()+"'"+".");
				
				LyObject table = (column.getRelationValue("column_table").getObject(0));
				base = (table.getRelationValue("table_base").getObject(0));
				
				cancelCompareColumns(base, columns);
			}
			
			if(base != null) {
				CompareMetaData compareMetaData = new CompareMetaData(_session);
				// Recomputes the base's status after the states have been reset.
				compareMetaData.isUpToDate(base);
			}
		}
		
		setWaitingValue(95);
		
		LyController contr = null;
		int i = 0;
		// Every session controller is checked, and tree and table controllers are reset on the GUI
		// thread so the reset states show.
		for(int j = 0; j<_session.getControllerCount(); j++){
			contr = _session.getController(i);
			if(contr instanceof LyTreeController){  
				_treeController = (LyTreeController)contr;
				viewManager.execGui(new Runnable() {
					public void run() {
						_treeController.reset(true);
					}
				}, true);
			}
			if(contr instanceof LyTableController){ 
				_tableController = (LyTableController)contr;
				viewManager.execGui(new Runnable() {
					public void run() {
						_tableController.reset(true);
					}
				}, true);
			}
			i++;
		}
		
		// The dialog is freed only after the reset requests have been queued.
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.free();
			}
		});
	}

	/**
	 * The base is reset before its tables, which are fetched with getList on the table class.
	 */
	public void cancelCompareBase(LyObject base) {
		setStateUpToDate(base);
		LyObjectList tables = base.getList(_session, _funct._tableCls, false);
		cancelCompareTables(base, tables);
	}
	
	public void cancelCompareTables(LyObject base, LyObjectList tables) {
		if(tables != null) {
			for ( int ii = 0 ; ii < tables.getSize(); ii++ ) {
				LyObject table = tables.getObject(ii);
				cancelCompareTable(base, table);
			}
		}
	}	
	
	public void cancelCompareTable(LyObject base, LyObject table) {
		
		// A table in CREATED state is removed outright with its metadata. Any other table is reset
		// and its columns processed in turn.
		String tableState = table.getChoiceValue("table_state").getName();
		
		if(tableState.equals("CREATED")) {
			
			DatabaseDiscovery databaseDiscovery = new DatabaseDiscovery(base, _controller);
			databaseDiscovery.deleteLyMetaTable(table);
			
		} else {
			
			setStateUpToDate(table);
			
			LyObjectList columns = table.getList(_session, _funct._columnCls, false);
			cancelCompareColumns(base, columns);
		}
	}		
	
	public void cancelCompareColumns(LyObject base, LyObjectList columns) {
		
		if(columns != null) {
			
			for ( int ii = 0 ; ii < columns.getSize(); ii++ ) {
				LyObject column = columns.getObject(ii);
				cancelCompareColumn(base, column);
			}
		}
	}
	
	public void cancelCompareColumn(LyObject base, LyObject column) {
		
		// The choice object is looked up before the state check so that, for a kept column, its
		// state is reset too.
		LyObject choiceObject = DatabaseDiscovery.findChoiceObject(_application, column);
		String columnState = column.getChoiceValue("column_state").getName();
		
		if(columnState.equals("CREATED")) {
			
			DatabaseDiscovery databaseDiscovery = new DatabaseDiscovery(base, _controller);
			databaseDiscovery.deleteLyMetaColumn(column);
			
		} else {
		
			setStateUpToDate(column);
			
			if(choiceObject != null) {
				setStateUpToDate(choiceObject);
			}
			
			// When a DELETED column is restored and its table is DELETED as well, the table is
			// moved to MODIFIED rather than left DELETED.
			if(columnState.equals("DELETED")) {
				
				LyObject table = column.getRelationValue("column_table").getObject(0);
				String tableState = table.getChoiceValue("table_state").getName();
				
				if(tableState.equals("DELETED")) {
					table.setValue("table_state", "MODIFIED");
					table.set();
				}
			}
		}
	}

	/**
	 * The state field depends on the class. Anything that is not a base, table or choice object is
	 * treated as a column. gen_modif is cleared and the object saved.
	 */
	protected void setStateUpToDate(LyObject object) {
		String field;
		if(object.instanceOf(_funct._baseCls)) {
			field = "base_state";
		} else if(object.instanceOf(_funct._tableCls)) {
			field = "table_state";
		} else if (object.instanceOf(_funct._choiceObjectCls)) {
			field = "choice_object_state";
		} else {
			field = "column_state";
		}
		object.setValue(field, "UP_TO_DATE");
		object.setValue("gen_modif", null);
		object.set();            
	}
	
	/**
	 * Updating the label also sets the dialog icon to the "table" image.
	 */
	protected void setWaitingLabel(String label) {
		LyWaitBehavior behavior = (LyWaitBehavior)_waitController.getBehavior();
		behavior.setWaitLabel(_waitController, label);
		behavior.setWaitIcon(_waitController, _waitController.getImageFromPrefix("table"));
     }
	
	protected void setWaitingValue(int value) {
		LyWaitBehavior behavior = (LyWaitBehavior)_waitController.getBehavior();
		behavior.setWaitValue(_waitController, value);
     }
}
