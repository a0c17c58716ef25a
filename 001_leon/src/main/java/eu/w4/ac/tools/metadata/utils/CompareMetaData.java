/*
 * Compares the metadata a database provider reports for a live database with the base, table,
 * column and choice objects stored in the session, and records each difference on those objects.
 * The run method picks a path from the class of the first selected object. For bases it connects
 * each one and descends through compareLyMetaBase, compareLyMetaTables, compareLyMetaTable,
 * compareLyMetaColumns and compareLyMetaColumn; for tables or columns it connects only the owning
 * base and compares just the selection. Differences become "FIELD = value" lines in gen_modif,
 * states such as MODIFIED, DELETED, CREATED, UP_TO_DATE or DISCONNECTED are stored with the
 * compare date, and isUpToDate rolls column and table states up into lists on the table and base.
 * The compare methods depend on _provider, _getMetaData and _dateTime, which run sets before
 * calling them.
 */
package eu.w4.ac.tools.metadata.utils;

import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProvider;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProviderInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.peer.sql.LyMetaDataColumnInformation;
import leon.peer.sql.LyMetaDataTableInformation;
import leon.view.LyViewManager;

/**
 * Compare MetaData database and Leon Database
 * 
 */
public class CompareMetaData implements Runnable {

	/**
	 * Base controller
	 */
	protected LyController _controller;

	/**
	 * base session
	 */
	protected LySession _session;

	/**
	 * treeController
	 */
	LyTreeController _treeController = null;

	/**
	 * tableController
	 */
	LyTableController _tableController = null;

	/**
	 * base currently compared (selected base, or base of the selected
	 * tables or columns)
	 */
	LyObject _base = null;

	/**
	 * DataBase Discovery Instance
	 */
	DatabaseDiscovery _getMetaData;

	/**
	 * Provider used to recover MetaData
	 */
	DatabaseProviderInterface _provider;

	/**
	 * selected objects (bases, tables or columns)
	 */
	LySimpleObjectList _objects;

	/**
	 * Compare date
	 */
	String _dateTime;


	/**
	 * the function
	 */
	protected MetadataFunction _funct;
	
	/**
	 * window waiting controller
	 */
	LyWaitController _waitController;
	
	/**
	 * Eclipse classLoader
	 */
	ClassLoader _classLoaderEclipse = null;


	
	/**
	 * Compare MetaData database and Leon Database
	 * 
	 * @param selectedObjects
	 * @param controller
	 * 
	 */
	public CompareMetaData(LyObjectList selectedObjects, 
			LyController controller) {
		
		// Calling the session constructor first builds _funct, whose class descriptors (_baseCls,
		// _tableCls, _columnCls and others) drive every type test in this class.
		this(controller.getSession());

		_controller = controller;
		// A null selection leaves _objects null, so run skips all comparisons and only updates
		// actions, refreshes views and closes the wait window.
		if (selectedObjects != null) {
			_objects = new LySimpleObjectList(selectedObjects);
		}		

	}

	/**
	 * Compare MetaData database and Leon Database
	 * 
	 * @param session
	 * 
	 */
	public CompareMetaData(LySession session) {
		
		// With this constructor alone, _controller and _objects stay null; compareLyMetaColumn
		// checks _controller before reading its environment.
		_funct = new MetadataFunction(session);
		
		_session = session;

	}

	/**
	 * Main work method
	 */
	public void run() {
		
		// When LY_VIEWER_TYPE is ECLIPSE, the session application's class loader is kept for the
		// wait view. Otherwise, if the application registered under this id exists, a class loader
		// built from its current session is installed on this session's application.
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		String viewer = _session.getApplication().getEnvironment().getEnv("LY_VIEWER_TYPE");
		
		if(viewer.equals("ECLIPSE"))
			_classLoaderEclipse = _session.getApplication().getClassLoader();
		else if (studio != null){
			ApplicationClassLoader classLoaderStudio = ApplicationClassLoader.getClassLoader(
					studio.getCurrentSession(),
					false);
			_session.getApplication().setClassLoader(classLoaderStudio);
		}
		
		// The date is captured once, at the start, so every object touched in this run gets the
		// same gen_compare_date through setState; date format 1 of the environment is used.
		Date beginDate = new Date();
		String dateFormat = _session.getApplication().getEnvironment().getStringDateFormat(1); 
		SimpleDateFormat defaultDateFormat = new SimpleDateFormat(dateFormat);
		_dateTime = defaultDateFormat.format(beginDate);
		
		/* Window */
		LyAction waitAction = _session.getApplication().getAction(LyAction.ID_WAITING_VIEW);
		// The wait controller is built with a progress range of 0 to 100 and a 40 by 2 size;
		// setWaitingLabel and setWaitingValue later drive it through its behavior.
		int nCols = 40;
		int nRows = 2;
		_waitController = new LyWaitController(_session, 
				_controller, 
				waitAction, // view
				0, 			 // Min
				100, 		 // Max
				nCols, 
				nRows);
		LyViewManager viewManager = _waitController.getViewManager();
		
		// When a class loader was captured above, it is set on the wait controller's environment
		// before the view is shown, so the view is built with that loader.
		viewManager.execGui( new Runnable() {
			public void run() {
				if (_classLoaderEclipse != null)
					_waitController.getEnvironment().setClassLoader(_classLoaderEclipse);
				_waitController.showView();
			}
		});
		
		// Only the first selected object decides the path: a direct subclass of the base class,
		// exactly the table class, or a direct subclass of the column class. All selected objects
		// are then handled as that kind, and any other class leads to no comparison.
		if (_objects != null) {

			// test on first element _objects : (can be base, table or column)
			LyObject object = _objects.getObject(0);
			
			LyClassInfo objectClassInfo = object.getClassInfo();
			LyClassInfo objectSuperClassInfo = objectClassInfo.getSuperClass();
			int nbObjects = _objects.getSize();

			/* Selected objects = BASE */
			if ((objectSuperClassInfo != null) 
					&& (objectSuperClassInfo == _funct._baseCls)) {
				// Each base is reopened as its logical object from its id. The previous base's
				// provider is closed before the next connects, and an application error after
				// getProvider marks only that base DISCONNECTED before moving on.
				int ii;
				for (ii = 0; ii < nbObjects; ii++) {
					object = _objects.getObject(ii);
					LyObjectId baseObjectId = new LyObjectId(_session
							.getApplication(), object.getId());
					_base = baseObjectId.getLogicalObject();
					if (_provider != null)
						_provider.close(); // disconnect the previous base
					setWaitingLabel( _base, true ); // "CONNECTING DATA BASE"

					_provider = DatabaseProvider.getProvider(_base, _session);

					// Connection success is judged from the application's error slot, not from the
					// provider value returned.
					if (_session.getApplication().getError() == null) {
						
						setWaitingLabel( _base, false ); // "COMPARE"

						// The discovery object is rebuilt for each base because it wraps the
						// provider just opened; compareLyMetaBase stores the base state, and
						// isUpToDate then recomputes the summary from stored table and column
						// states.
						_getMetaData = createGetMetaData(_base);

						compareLyMetaBase(_base);
						isUpToDate(_base);

					} else { // Problem : Need Window to present message
						setState(_base, "DISCONNECTED");
					}

				}
			}
			/* Selected objects = TABLE */
			else if (objectClassInfo == _funct._tableCls) {
				// For a table selection, the base comes from the first table's table_base
				// relation, and only that base is connected; every selected table is compared
				// against its provider.
				LyObject table = object;
				_base = table.getRelationValue("table_base").getObject(0);

				setWaitingLabel( _base, true ); // "CONNECTING DATA BASE"

				_provider = DatabaseProvider.getProvider(_base, _session);

				if (_session.getApplication().getError() == null) {

					_getMetaData = createGetMetaData(_base);

					try {
						boolean tablesModified = false;
						boolean tableModified = false;
						LyMetaDataTableInformation metaTable;
						// The provider's table map is copied because findTable removes each
						// matched entry from the map it searches.
						Hashtable<String, LyMetaDataTableInformation> newTables = new Hashtable<String, LyMetaDataTableInformation>(
								_provider.getTables());

						if (_objects != null) {
							for (int ii = 0; ii < nbObjects; ii++) {
								tableModified = false;
								table = _objects.getObject(ii);

								// gen_modif is cleared before comparing so the lines written by
								// compareLyMetaTable describe only this run.
								table.setValue("gen_modif", null);
								table.set();
								
								setWaitingLabel( table, false ); // "COMPARE"

								metaTable = findTable(table, newTables);
								if (metaTable != null) {
									tableModified = compareLyMetaTable(_base,
											table, metaTable);
								} else { // update Base
									// A table the provider no longer reports is marked DELETED
									// together with its columns and their choice objects, and the
									// base's gen_modif is cleared.
									_base.setValue("gen_modif", null);
									_base.set();

									markTable(_base, table, "DELETED");										
									tableModified = true;
								}
								// tablesModified becomes true at the first changed table and stays
								// true for the rest of the loop.
								if (!tablesModified)
									tablesModified = tableModified;
							}
						}
						if (tablesModified) {
							setState(_base, "MODIFIED");
						}

					} catch (Exception e) {
						// Any exception during the table comparison marks the base DISCONNECTED;
						// isUpToDate still runs afterwards because it sits outside the try.
						e.printStackTrace();
						setState(_base, "DISCONNECTED");
					}

					isUpToDate(_base);

				} else { // Problem : Need Window to present message
					setState(_base, "DISCONNECTED");
				}
			}
			/* Selected objects = COLUMN */
			else if ((objectSuperClassInfo != null) 
					&& (objectSuperClassInfo == _funct._columnCls)) {
				// For a column selection, the table and base come from the first column's
				// relations, and that base alone is connected; inside the loop each column looks
				// up its own table.
				LyObject column = object;
				LyObject table = column.getRelationValue("column_table").getObject(0);
				_base = table.getRelationValue("table_base").getObject(0);

				setWaitingLabel( _base, true ); // "CONNECTING DATA BASE"

				_provider = DatabaseProvider.getProvider(_base, _session);
				if (_session.getApplication().getError() == null) {

					_getMetaData = createGetMetaData(_base);
					
					int ii = 0;
					try {
						for(ii = 0; ii < nbObjects; ii++){
							column = _objects.getObject(ii);
							column.setValue("gen_modif", null);
							column.set();
							
							setWaitingLabel( column, false ); // "COMPARE"

							table = column.getRelationValue("column_table").getObject(0);
							
							table.setValue("gen_modif", null);
							table.set();

							boolean columnModified = false;
							LyMetaDataTableInformation metaTable;
							// The provider's table map is copied afresh for every column, so
							// findTable's removal for one column does not hide the table from the
							// next column of the same table.
							Hashtable<String, LyMetaDataTableInformation> newTables = new Hashtable<String, LyMetaDataTableInformation>(
									_provider.getTables());

							metaTable = findTable(table, newTables);

							if (metaTable != null) {
								Hashtable<String, LyMetaDataColumnInformation> newColumns = metaTable
										.getColumnsHashTable();

								// findColumn matches the column's gen_id against the provider
								// table name joined by an underscore to each column name.
								LyMetaDataColumnInformation metaColumn = findColumn(
										metaTable, column, newColumns);
								if (metaColumn != null) {
									columnModified = compareLyMetaColumn(_base, table,
											metaTable, column, metaColumn);
									if (columnModified) {
										setState(table, "MODIFIED");
										setState(_base, "MODIFIED");
									}
								} else {
									// A column missing from the provider's table is marked DELETED
									// along with its choice object, and both table and base become
									// MODIFIED.
									table.setValue("gen_modif", null);
									table.set();
									markColumn(_base, column, "DELETED");
									setState(table, "MODIFIED");
									setState(_base, "MODIFIED");
								}
							} else {
								// If the column's table itself is no longer reported, the whole
								// table and all its columns are marked DELETED instead of just the
								// column.
								_base.setValue("gen_modif", null);
								_base.set();
								markTable(_base, table, "DELETED");
								setState(_base, "MODIFIED");
							}
						}
						// Here isUpToDate is inside the try, so an exception skips it and leaves
						// the base DISCONNECTED.
						isUpToDate(_base);
					} catch (Exception e) {
						e.printStackTrace();
						setState(_base, "DISCONNECTED");
					}
				} else { // Problem : Need Window to present message
					setState(_base, "DISCONNECTED");
				}
			}
		}
		
		// Action EnableMode
		LyAction action = _session.getApplication().getAction(
				"_cancelCompareDatabase");
		// The _cancelCompareDatabase and _updateDatabase actions are passed to enableAction for
		// the same selection only after every state has been stored.
		_session.enableAction(action, _controller, _objects, false);
		action = _session.getApplication().getAction("_updateDatabase");
		_session.enableAction(action, _controller, _objects, false);

		/* Refresh Views */
		LyController contr = null;
		
		// Progress goes straight to the maximum of 100; run sets no intermediate values.
		setWaitingValue( 100 );
		
		// i and j both start at 0 and rise by one each pass, so each controller index from 0 to
		// getControllerCount() minus one is visited once. The runnables read the _treeController
		// and _tableController fields, not locals, so each resets whichever controller the field
		// holds when it executes.
		for (int i = 0, j = 0; j < _session.getControllerCount(); j++) {
			contr = _session.getController(i);
			if (contr instanceof LyTreeController) {
				_treeController = (LyTreeController) contr;
				viewManager.execGui(new Runnable() {
					public void run() {
						_treeController.reset(true);
					}
				}, true);
			}
			if (contr instanceof LyTableController) {
				_tableController = (LyTableController) contr;
				viewManager.execGui(new Runnable() {
					public void run() {
						_tableController.reset(true);
					}
				}, true);
			}
			i++;
		}
		
		// The wait window is freed through the view manager and the last provider closed; any
		// application error left by a connection is then shown through _controller.
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.free();
			}
		});
		
		if (_provider != null)
			_provider.close(); // disconnect if was connected
		
		if (_session.getApplication().getError() != null)
			_controller.showError(_session.getApplication().getError());
	}

	/**
	 * Creation of getMetaData Object
	 * 
	 * @return an instance of getMetaData
	 */
	protected DatabaseDiscovery createGetMetaData(LyObject base) {
		// Returns null when no provider is open. The discovery object shares the open _provider,
		// so it must be recreated whenever run connects to another base.
		if (_provider != null) {
			return new DatabaseDiscovery(base, _session, _provider);
		}
		
		return null;
	}


	/**
	 * Change waiting window label
	 * @param object
	 * @param connection
	 */
	protected void setWaitingLabel(LyObject object, boolean connection){
		// With connection true the label is "CONNECT_DATABASE 'name'.". Otherwise it is "COMPARE_"
		// followed by TABLE, DATABASE or COLUMN, chosen with the same class tests as run; for
		// example, a table named orders gives "COMPARE_TABLE 'orders'.". An object matching none
		// of these gets just "COMPARE_".
		LyWaitBehavior behavior = (LyWaitBehavior)_waitController.getBehavior();
		
		String function = "";
		String what = "";
		
		if(connection){
			function = "CONNECT_DATABASE ";
			what = "'" + object.getName() + "'" + ".";
		}
		else{
			function = "COMPARE_";
			LyClassInfo classInfo = object.getClassInfo();
			LyClassInfo superClassInfo = classInfo.getSuperClass();
			
			if (classInfo == _funct._tableCls){
				what = "TABLE '" + object.getName() + "'" + ".";
			}
			else{
				if (superClassInfo != null){
					if(superClassInfo == _funct._baseCls){
						what = "DATABASE '" + object.getName() + "'" + ".";
					}
					else if(superClassInfo == _funct._columnCls){
						what = "COLUMN '" + object.getName() + "'" + ".";
					}
				}
			}
		}
		
		behavior.setWaitLabel(_waitController, function + what);
		// The same icon, found by the prefix "table", is used for every label.
		behavior.setWaitIcon(_waitController, _waitController.getImageFromPrefix("table"));
	}

	/**
	 * Change value of waiting object
	 * @param value
	 */
	protected void setWaitingValue(int value){
		// The value goes to the wait behavior unchanged and is meaningful within the 0 to 100
		// range given to the wait controller.
		LyWaitBehavior behavior = (LyWaitBehavior)_waitController.getBehavior();
		behavior.setWaitValue(_waitController, value);
	}

	/**
	 * isUpDate
	 * 
	 * @param base
	 * 
	 */
	protected void isUpToDate(LyObject base) {


		// Rebuilds the base's summary from stored states. Tables whose table_state is UP_TO_DATE
		// are skipped entirely; every other table is rechecked column by column and filed into the
		// base's modified, deleted or created list.
		LyObjectList tables;
		LySimpleObjectList modifiedTablesList = new LySimpleObjectList();
		LySimpleObjectList deletedTablesList = new LySimpleObjectList();
		LySimpleObjectList createdTablesList = new LySimpleObjectList();

		boolean baseUpToDate = true;
		// A DISCONNECTED base can never end as UP_TO_DATE, although its table lists are still
		// rebuilt.
		String baseState = base.getChoiceValue("base_state").getName();
		
		if (baseState.equals("DISCONNECTED"))
			baseUpToDate = false;

		tables = base.getList( _session, _funct._tableCls , false);

		int nbTables = tables.getSize();
		for (int ii = 0; ii < nbTables; ii++) {
			LyObject table = tables.getObject(ii);
			String tableState = table.getChoiceValue("table_state").getName();
			if (!tableState.equals("UP_TO_DATE")) {
				LySimpleObjectList modifiedColumnsList = new LySimpleObjectList();
				LySimpleObjectList deletedColumnsList = new LySimpleObjectList();
				LySimpleObjectList createdColumnsList = new LySimpleObjectList();
		
				LyObjectList columns = table.getList( _session, _funct._columnCls, false);
		
				int nbColumns = columns.getSize();
				
				boolean tableUpToDate = true;
				
				// A table with no columns is never treated as up to date.
				if (nbColumns == 0){
					tableUpToDate = false;
				}
				for (int jj = 0; jj < nbColumns; jj++) {
					LyObject column = columns.getObject(jj);
					String columnState = column.getChoiceValue("column_state")
							.getName();
					// Any column state other than UP_TO_DATE keeps the table out of date, but only
					// MODIFIED, DELETED and CREATED columns are collected into the lists.
					if (!columnState.equals("UP_TO_DATE")) {
						tableUpToDate = false;
						if (columnState.equals("MODIFIED")) {
							modifiedColumnsList.addObject(column);
						} else if (columnState.equals("DELETED")) {
							deletedColumnsList.addObject(column);
						} else if (columnState.equals("CREATED")) {
							createdColumnsList.addObject(column);
						}
					}
				}
		
				// Pending gen_modif text on the table also keeps it out of date, even when every
				// column is UP_TO_DATE.
				if (table.getValue("gen_modif") != null)
					tableUpToDate = false;
		
				/* Clear columns_modified/columns_deleted/columns_created */
				table.setValue("columns_modified", null);
				table.setValue("columns_deleted", null);
				table.setValue("columns_created", null);
		
				table.set();
		
				// An up to date table is stamped UP_TO_DATE. Otherwise its column lists are
				// filled, the base becomes out of date, and the table is filed under the base list
				// named by its own state; any other state keeps the base out of date but files the
				// table nowhere.
				if (tableUpToDate) {
					setState(table, "UP_TO_DATE");
				} else { // if !tableUpToDate
					setObjectModified(table, modifiedColumnsList);
					setObjectDeleted(table, deletedColumnsList);
					setObjectCreated(table, createdColumnsList);
		
					baseUpToDate = false;
					if (tableState.equals("MODIFIED")) {
						modifiedTablesList.addObject(table);
					} else if (tableState.equals("DELETED")) {
						deletedTablesList.addObject(table);
					} else if (tableState.equals("CREATED")) {
						createdTablesList.addObject(table);
					}
				}
			}// if (!tableState.equals("UP_TO_DATE"))
		}
		// The base's own gen_modif text, written by compareLyMetaBase or by a deleted table in
		// run, also keeps it out of date.
		if (base.getValue("gen_modif") != null)
			baseUpToDate = false;

		/* Clear tables_modified/tables_deleted/tables_created */
		base.setValue("tables_modified", null);
		base.setValue("tables_deleted", null);
		base.setValue("tables_created", null);

		base.set();

		// Unlike a table, an out of date base keeps its current base_state; only its three table
		// lists are filled.
		if (baseUpToDate) {
			setState(base, "UP_TO_DATE");
		} else {
			setObjectModified(base, modifiedTablesList);
			setObjectDeleted(base, deletedTablesList);
			setObjectCreated(base, createdTablesList);
		}
	}

	/**
	 * Set Object State
	 * 
	 * @param object
	 * @param mark
	 */
	protected void setState(LyObject object, String mark) {

		// The state field is chosen with instanceOf, so subclasses count. The checks run base
		// first, then table, then choice object, and anything else is treated as a column.
		String field;

		if (object.instanceOf(_funct._baseCls)) {
			field = "base_state";
			if (mark.equals("UP_TO_DATE")) {
				object.setValue("tables_modified", null);
				object.setValue("tables_deleted", null);
				object.setValue("tables_created", null);
			}
		} else if (object.instanceOf(_funct._tableCls)) {
			field = "table_state";
			if (mark.equals("UP_TO_DATE")) {
				object.setValue("columns_modified", null);
				object.setValue("columns_deleted", null);
				object.setValue("columns_created", null);
			}
		} else if (object.instanceOf(_funct._choiceObjectCls)) {
			field = "choice_object_state";
		} else
			field = "column_state";
		
		// Marking UP_TO_DATE also clears gen_modif and, for bases and tables, the three lists of
		// changed children, so no leftover differences remain on an unchanged object.
		if (mark.equals("UP_TO_DATE"))
			object.setValue("gen_modif", null);
		
		object.setValue(field, mark);
		// Every state change stamps the date captured at the start of run, so a compare method
		// called before run stores a null date.
		object.setValue("gen_compare_date", _dateTime); // set Compare Date

		object.set();
	}

	/**
	 * Add new modification to object old modifications
	 * 
	 * @param object
	 * @param field
	 * @param value
	 */
	protected void setModif(LyObject object, String field, Object value) {
		
		// Builds a newline-separated list of upper-cased field names and values. For example,
		// calls with gen_name "A" then table_records 12 give "GEN_NAME = A" and "TABLE_RECORDS =
		// 12" on two lines. A null value is written as the text null by string concatenation.
		if (object.getValue("gen_modif") == null)
			object.setValue("gen_modif", field.toUpperCase() + " = "
					+ value);
		else
			object.setValue("gen_modif", object
					.getValue("gen_modif")
					+ "\n" + field.toUpperCase() + " = " + value);

		object.set();
	}

	/**
	 * set modified object
	 * @param table
	 * @param valuesList
	 */
	protected void setObjectModified(LyObject table, LyObjectList valuesList) {
		// These three helpers only fix the mode passed to setObject; the same call fills table
		// lists on a base and column lists on a table.
		setObject(table, "MODIFIED", valuesList);

	}

	/**
	 * set deleted object
	 * @param table
	 * @param valuesList
	 */
	protected void setObjectDeleted(LyObject table, LyObjectList valuesList) {
		setObject(table, "DELETED", valuesList);
	}

	/**
	 * set created object
	 * @param table
	 * @param valuesList
	 */
	protected void setObjectCreated(LyObject table, LyObjectList valuesList) {
		setObject(table, "CREATED", valuesList);
	}

	/**
	 * set object and its state
	 * @param object
	 * @param mode
	 * @param newValuesList
	 */
	protected void setObject(LyObject object, String mode,
			LyObjectList newValuesList) {
		
		// The relation field is picked from the object's kind and the mode; bases are recognised
		// by their superclass and tables by exact class, as in run, and any other combination
		// leaves the field empty.
		String field = "";
		LyClassInfo classInfo = object.getClassInfo();
		LyClassInfo superClassInfo = classInfo.getSuperClass();
		
		if ((superClassInfo != null) 
				&& (superClassInfo == _funct._baseCls)) {
			if (mode.equals("MODIFIED"))
				field = "tables_modified";
			else if (mode.equals("DELETED"))
				field = "tables_deleted";
			else if (mode.equals("CREATED"))
				field = "tables_created";
		} else if (classInfo == _funct._tableCls) {
			if (mode.equals("MODIFIED"))
				field = "columns_modified";
			else if (mode.equals("DELETED"))
				field = "columns_deleted";
			else if (mode.equals("CREATED"))
				field = "columns_created";
		}

		// New values are appended to the list the relation already holds, or to a new list when it
		// holds none; isUpToDate clears these relations first, so the result holds only this run's
		// objects.
		LySimpleObjectList valuesList = (LySimpleObjectList) object
				.getRelationValue(field).getObjectList();
		
		if (valuesList == null)
			valuesList = new LySimpleObjectList();

		for (int ii = 0; ii < newValuesList.getSize(); ii++) {

			LyObject value = newValuesList.getObject(ii);

			valuesList.addObject(value);
		}

		object.setValue(field, valuesList);

		object.set();
	}

	
	/**
	 * set choice modification
	 * @param object
	 * @param what
	 * @param mode
	 * @param valuesList
	 */
	protected void setChoiceModif(LyObject object, String what, String mode,
			ArrayList<?> valuesList) {

		// Writes one "WHAT MODE = v1, v2" line per call. For example, options A and B with OPTION
		// ADD give "OPTION ADD = A, B", placed after a newline when gen_modif already has text. An
		// empty list changes and stores nothing.
		int ii = 0;
		String value = "";
		
		if(valuesList.size() != 0){
			for (; ii < valuesList.size(); ii++){ 
				value = (String)valuesList.get(ii);
				if (ii == 0){
					if (object.getValue("gen_modif") == null)
						object.setValue("gen_modif", what + " " + mode + " = "
								+ value);
					else
						object.setValue("gen_modif", object
								.getValue("gen_modif")
								+ "\n" + what + " " + mode + " = " + value);
				}
				else {
					object.setValue("gen_modif", object.getValue("gen_modif") + ", " + value);
				}			
			}
			
			object.set();
		}
	}

	/**
	 * compares: LyMetaBase and the base in Leon
	 * 
	 * @param base
	 * @return always true
	 */
	protected boolean compareLyMetaBase(LyObject base) {
		
		// Only a base whose exact class is _baseSqlCls has its product and driver names and
		// versions compared; every base then has its tables compared.
		boolean base_modified = false;
		boolean tables_modified = false;

		try {
			String baseProductName, baseProductVersion;
			String baseDriverName, baseDriverVersion;
			
			LyClassInfo baseClassInfo = base.getClassInfo();
			
			/* BaseProductName */
			if ( baseClassInfo == _funct._baseSqlCls ){

				baseProductName = _provider.getProductName();
				if (isModified(base.getValue("base_product_name"), baseProductName)) {
					setModif(base, "base_product_name", baseProductName);
					base_modified = true;
				}
	
				/* BaseProductVersion */
				baseProductVersion = _provider.getProductVersion();
				if (isModified(base.getValue("base_product_version"), baseProductVersion)) {
					setModif(base, "base_product_version", baseProductVersion);
					base_modified = true;
				}
	
				/* BaseDriverName */
				baseDriverName = _provider.getDriverName();
				if (isModified(base.getValue("base_driver_name"), baseDriverName)) {
					setModif(base, "base_driver_name", baseDriverName);
					base_modified = true;
				}
	
				/* BaseDriverVersion */
				baseDriverVersion = _provider.getDriverVersion();
				if (isModified(base.getValue("base_driver_version"), baseDriverVersion)) {
					setModif(base, "base_driver_version", baseDriverVersion);
					base_modified = true;
				}
			}

			LyObjectList oldTables = base.getList( _session, _funct._tableCls , false);

			// A null table map is taken as a failed connection and marks the base DISCONNECTED.
			// Otherwise the map is copied so findTable can remove matched entries, and the entries
			// left over become new tables.
			Map<String, LyMetaDataTableInformation> providerTables = _provider.getTables();

			if (providerTables != null) { // Connection successfull
				
				Hashtable<String, LyMetaDataTableInformation> newTables = new Hashtable<String, LyMetaDataTableInformation>(_provider.getTables());
				tables_modified = compareLyMetaTables(base, oldTables, newTables);
				
				
				
				// The base ends MODIFIED if any base field or table changed, otherwise UP_TO_DATE.
				// The return value is always true, so callers rely on the stored base_state
				// instead.
				if (tables_modified || base_modified) {
					setState(base, "MODIFIED");
				} else
					setState(base, "UP_TO_DATE");
				
			} else { // Pb Connection : Need Window to present message
				setState(base, "DISCONNECTED");
			}

		} catch (Exception e) {
			// Any exception, including one thrown from the table comparison, marks the base
			// DISCONNECTED.
			e.printStackTrace();
			setState(base, "DISCONNECTED");
		}

		return true;
	}

	/**
	 * compare tables
	 * @param base
	 * @param oldTables
	 * @param newTables
	 * @return boolean
	 * @throws Exception
	 */
	protected boolean compareLyMetaTables(LyObject base, LyObjectList oldTables,
			Hashtable<String, LyMetaDataTableInformation> newTables) throws Exception {

		// newTablesCollection is a live view of the hashtable's values, so tables removed by
		// findTable in the loop are gone when createLyMetaTables runs, leaving only provider
		// tables with no stored match.
		Collection<LyMetaDataTableInformation> newTablesCollection = newTables.values();
		
		LySimpleObjectList createdTablesList = null;
		boolean tables_modified = false;
		boolean table_modified = false;
		LyMetaDataTableInformation metaTable;
		
		if (oldTables != null) {
			int ii;
			int nbTables = oldTables.getSize();
			for (ii = 0; ii < nbTables; ii++) {
				table_modified = false;
				LyObject oldTable = oldTables.getObject(ii);
				// Tables already in CREATED state are handed to deleteLyMetaTable without being
				// matched, so their provider entry stays in newTables and goes to
				// createLyMetaTables below, to be marked CREATED again.
				if (oldTable.getChoiceValue("table_state").getName()
						.equals("CREATED")) { // the table has been CREATED by
												// us
					_getMetaData.deleteLyMetaTable(oldTable);
				} else { // the table is from Leon
					metaTable = findTable(oldTable, newTables);
					
					if (metaTable != null) { // the table is also in MetaBase
												// Table
						table_modified = compareLyMetaTable(base, oldTable, metaTable);
				
					} else { // the table has been deleted in MetaBase Table
						markTable(base, oldTable, "DELETED");
						table_modified = true;
					}
					if (!tables_modified)
						tables_modified = table_modified;
				}
			}
			
			// A null result means nothing to mark; any non-null list, even an empty one, sets
			// tables_modified.
			createdTablesList = _getMetaData.createLyMetaTables(newTablesCollection);

			if (createdTablesList != null) { // new Tables in Leon
				markTables(base, createdTablesList, "CREATED");
				tables_modified = true;
			}
			
		} else {
			
			createdTablesList = _getMetaData.createLyMetaTables(newTablesCollection);

			if (createdTablesList != null) { // new Tables in Leon
				markTables(base, createdTablesList, "CREATED");
				tables_modified = true;
			}
				
		}

		return tables_modified;
	}

	/**
	 * mark tables
	 * @param base
	 * @param tables
	 * @param mark
	 */
	protected void markTables(LyObject base, LyObjectList tables, String mark) {
		// A null list is ignored; each table is marked together with its columns through
		// markTable.
		LyObject table;
		if (tables != null) {
			int ii;
			for (ii = 0; ii < tables.getSize(); ii++) {
				table = tables.getObject(ii);
				markTable(base, table, mark);
			}
		}

	}

	/**
	 * mark one table
	 * @param base
	 * @param table
	 * @param mark
	 */
	protected void markTable(LyObject base, LyObject table, String mark) {

		// Marks the table, then every column it lists, and through markColumn each column's choice
		// object, all with the same mark.
		setState(table, mark);

		LyObjectList columns = table.getList( _session, _funct._columnCls , false);

		markColumns(base, columns, mark);

	}

	/**
	 * mark columns
	 * @param base
	 * @param columns
	 * @param mark
	 */
	protected void markColumns(LyObject base, LyObjectList columns, String mark) {

		LyObject column;

		int ii;
		for (ii = 0; ii < columns.getSize(); ii++) {

			column = columns.getObject(ii);

			markColumn(base, column, mark);

		}
	}

	/**
	 * mark column
	 * @param base
	 * @param column
	 * @param mark
	 */
	protected void markColumn(LyObject base, LyObject column, String mark) {

		// The choice object is looked up before the column's state changes, and receives the same
		// mark when one exists.
		LyObject choiceObject = DatabaseDiscovery.findChoiceObject(
			_session.getApplication(), column);

		setState(column, mark);

		if (choiceObject != null) {
			setState(choiceObject, mark);
		}
	}

		
	/**
	 * find Table
	 * @param oldTable
	 * @param newTables
	 * @return Table information
	 */
	protected LyMetaDataTableInformation findTable(LyObject oldTable,
			Hashtable<String, LyMetaDataTableInformation> newTables) {

		// Compares each stored table's gen_id with each provider table name, ignoring case, and
		// stops at the first match, which it removes from newTables through the values iterator.
		// For example, gen_id ORDERS matches a provider table named orders. That removal lets
		// callers treat the leftover entries as new tables; an empty map returns null.
		Collection<LyMetaDataTableInformation> newTablesCollection = newTables.values();
		
		String tableId = "";
		Object tableTemp = null;
		Iterator<LyMetaDataTableInformation> newTablesIterator = newTablesCollection.iterator();
		String metaTableName = "";
		boolean find = false;

		while (newTablesIterator.hasNext() && (!find)) {
			tableTemp = (Object)newTablesIterator.next();
			metaTableName = ((LyMetaDataTableInformation)tableTemp).getName();
			tableId = metaTableName;

			String oldName = (String)oldTable.getValue("gen_id");
			if (oldName.equalsIgnoreCase(tableId)){
				newTablesIterator.remove();
				find = true;
			}
		}

		if (find)
			return (LyMetaDataTableInformation)tableTemp;

		return null;
	}

	/**
	 * compare columns
	 * @param base
	 * @param oldTable
	 * @param metaTable
	 * @param oldColumns
	 * @param newColumns
	 * @return boolean
	 * @throws Exception
	 */
	protected boolean compareLyMetaColumns(LyObject base,
			LyObject oldTable, LyMetaDataTableInformation metaTable,
			LyObjectList oldColumns,
			Hashtable<String, LyMetaDataColumnInformation> newColumns)
			throws Exception {

		// Follows the same pattern as compareLyMetaTables: match stored columns, mark missing ones
		// DELETED, then create stored columns for provider columns left unmatched.
		LySimpleObjectList createdColumnsList = null;
		boolean columns_modified = false;
		boolean column_modified = false;
		LyMetaDataColumnInformation metaColumn;

		if (oldColumns != null) {

			int ii;
			int nbColumns = oldColumns.getSize();
			for (ii = 0; ii < nbColumns; ii++) {

				column_modified = false;
				LyObject oldColumn = oldColumns.getObject(ii);

				// Columns already in CREATED state go to deleteLyMetaColumn unmatched, so their
				// provider entry stays in newColumns and is created again below.
				if (oldColumn.getChoiceValue("column_state").getName().equals(
						"CREATED")) { // the column has been CREATED by us
					_getMetaData.deleteLyMetaColumn(oldColumn);
				} else {
					metaColumn = findColumn(metaTable, oldColumn, newColumns);

					if (metaColumn != null) { // the column is also in MetaBase
												// Column
						column_modified = compareLyMetaColumn(base, oldTable,
								metaTable, oldColumn, metaColumn);
					} else { // the column has been deleted in MetaBase Column
						markColumn(base, oldColumn, "DELETED");
						column_modified = true;
					}
					if (!columns_modified) {
						columns_modified = column_modified;
					}
				}
			} // end for

			// newColumnsCollection is a live view of newColumns, so only columns that findColumn
			// did not remove reach createLyMetaColumns.
			if ( newColumns != null) {
				Collection<LyMetaDataColumnInformation> newColumnsCollection = newColumns.values();
			
				createdColumnsList = _getMetaData.createLyMetaColumns(oldTable, metaTable, newColumnsCollection);
	
				if (createdColumnsList != null) { // new Columns in Leon
					markColumns(base, createdColumnsList, "CREATED");
					columns_modified = true;
				}
			}
		} 
		else {
			if (newColumns != null) {
				Collection<LyMetaDataColumnInformation> newColumnsCollection = newColumns.values();
			
				createdColumnsList = _getMetaData.createLyMetaColumns(oldTable, metaTable, newColumnsCollection);
	
				if (createdColumnsList != null) { // new Columns in Leon
					markColumns(base, createdColumnsList, "CREATED");
					columns_modified = true;
				}
			}
		}
		return columns_modified;
	}

	/**
	 * find column
	 * @param metaTable
	 * @param oldColumn
	 * @param newColumns
	 * @return columnFound
	 */
	protected LyMetaDataColumnInformation findColumn(
			LyMetaDataTableInformation metaTable, LyObject oldColumn,
			Hashtable<String, LyMetaDataColumnInformation> newColumns) {
		// A column's gen_id is compared, ignoring case, with the table name, an underscore and the
		// column name; for example, table ORDERS and column ID give ORDERS_ID. A match is removed
		// from newColumns, and a null map returns null.
		String columnId = "";
		Object columnTemp = null;
		boolean find = false;

		if ( newColumns != null) {
			Collection<LyMetaDataColumnInformation> newColumnsCollection = newColumns.values();
			Iterator<LyMetaDataColumnInformation> newColumnsIterator = newColumnsCollection.iterator();
			String metaColumnName = "";

			while (newColumnsIterator.hasNext() && (!find)) {
				columnTemp = (Object)newColumnsIterator.next();
				metaColumnName = ((LyMetaDataColumnInformation)columnTemp).getName();
				
				columnId = metaTable.getName() + "_" + metaColumnName;
	
				String oldName = (String)oldColumn.getValue("gen_id");
				if (oldName.equalsIgnoreCase(columnId)){
					newColumnsIterator.remove();
					find = true;
				}
			}
		} else
			find = false;
		if (find){
			return (LyMetaDataColumnInformation)columnTemp;
		}
		
		return null;
	}

	/**
	 * compare table
	 * @param base
	 * @param oldTable
	 * @param metaTable
	 * @return boolean
	 */
	protected boolean compareLyMetaTable(LyObject base,
			LyObject oldTable, LyMetaDataTableInformation metaTable) {

		// gen_modif is cleared first so each differing field adds one fresh line for this run.
		boolean table_modified = false;
		boolean columns_modified = false;

		try {
				
			/* Clear table_modif */
			oldTable.setValue("gen_modif", null);
			oldTable.set();
			
			/* TableModification: gen_remarks */
			if (isModified(oldTable.getValue("gen_remarks"), metaTable.getRemarks())) {
				setModif(oldTable, "gen_remarks", metaTable.getRemarks());
				table_modified = true;
			}

			/* TableModification: gen_bind */
			if (isModified(oldTable.getValue("gen_bind"), metaTable.getName())) {
				setModif(oldTable, "gen_bind", metaTable.getName());
				table_modified = true;
			}

			/* TableModification: gen_name */
			if (isModified(oldTable.getValue("gen_name"), metaTable.getName())) {
				setModif(oldTable, "gen_name", metaTable.getName());
				table_modified = true;
			}

			/* TableModification: table_records */
			Integer recordsOfTable;

			// The record count is fetched live through the provider for the table's name, so any
			// change in row count marks the table MODIFIED.
			recordsOfTable = _provider.countTableRecords(metaTable.getName());

			if (isModified(oldTable.getValue("table_records"), recordsOfTable)) {
				setModif(oldTable, "table_records", recordsOfTable);
				table_modified = true;
			}

			// The stored columns come from the table_column relation; the provider's column
			// hashtable is passed on without being copied here, and findColumn removes matched
			// entries from it.
			LyObjectList oldColumns = oldTable.getRelationValue("table_column").getObjectList();
			
			Hashtable<String, LyMetaDataColumnInformation> newColumns = metaTable.getColumnsHashTable();

			columns_modified = compareLyMetaColumns(base, oldTable, metaTable,
					oldColumns, newColumns);

			if (columns_modified || table_modified) {
				setState(oldTable, "MODIFIED");
			} else
				setState(oldTable, "UP_TO_DATE");
		} catch (Exception e) {
			// An exception marks the base, not the table, DISCONNECTED. The result is read back
			// from the stored table_state, so a table left in an earlier changed state still
			// returns true.
			e.printStackTrace();
			setState(base, "DISCONNECTED");
		}

		String oldTableState = oldTable.getChoiceValue("table_state").getName();

		if (!oldTableState.equals("UP_TO_DATE")) {
			return true;
		}
		return false;
	}

	/**
	 * test modification
	 * @param oldObjectValue
	 * @param metaObjectValue
	 * @return boolean
	 */
	protected boolean isModified(Object oldObjectValue, Object metaObjectValue) {

		// Reports a change when the stored value is null and the new one is non-null and
		// non-empty, or when both are non-null and their toString forms differ; a null new value
		// never counts. For example, stored 12 and new Integer 12 are equal, stored 12 and new 13
		// differ, and stored null with new "" is unchanged.
		if (	( (oldObjectValue == null) && (metaObjectValue != null) && (!metaObjectValue.toString().equals("") ) )
			||	( (oldObjectValue != null) && (metaObjectValue != null)	&& !oldObjectValue.toString().equals(metaObjectValue.toString()))) {
			return true;
		}

		return false;
	}

	/**
	 * compare a column
	 * @param base
	 * @param oldTable
	 * @param metaTable
	 * @param oldColumn
	 * @param metaColumn
	 * @return boolean
	 */
	protected boolean compareLyMetaColumn(LyObject base,
			LyObject oldTable, LyMetaDataTableInformation metaTable,
			LyObject oldColumn, LyMetaDataColumnInformation metaColumn) {

		boolean differentTypes = false, column_modified = false, column_choices_modified = false,
					column_deleted = false, ignorePKFK = false, isRelation = false;
		String leonType;
		LyObject choiceObject = null;
		LyEnvironment env = null;
		
		/* Current working Controller */
		if (_controller != null)
			env = _controller.getEnvironment();
			
		if (env != null)
			ignorePKFK = env.testEnv("METADATA_IGNORE_PK_FK_STATUS");
			
		// isRelation is true for an imported key that is not primary, and for one that is also
		// primary unless ignorePKFK is set; a column without an imported key is never a relation.
		if (!metaColumn.isImportedKey())
			isRelation = false;
		else if ((metaColumn.isImportedKey()) && (!metaColumn.isPrimaryKey()))
			isRelation = true;
		else if ((metaColumn.isImportedKey()) && (metaColumn.isPrimaryKey()) && (ignorePKFK))
			isRelation = false;
		else if ((metaColumn.isImportedKey()) && (metaColumn.isPrimaryKey()) && (!ignorePKFK))
			isRelation = true;
		
		try {
				
			/* Clear gen_modif */
			oldColumn.setValue("gen_modif", null);
			oldColumn.set();

			// The provider's SQL type string is mapped to a type name that the branches below test
			// as TEXT, DATE, or a value starting with NUMBER.
			leonType = _getMetaData.getLeonType(metaColumn.getDataTypeString());
			
			choiceObject = DatabaseDiscovery.findChoiceObject(
					_session.getApplication(), oldColumn);

			LyClassInfo oldColumnClassInfo = oldColumn.getClassInfo();
			
			/*
			 * TYPE STANDARD && Keys status : Relation if Key is
			 * imported && (not primary || leon's pk/fk not ignored)
			 */
			if ( (oldColumnClassInfo == _funct._relationCls)
					&& isRelation) {

				// The imported table's name is compared with the provider's. The line is set on
				// gen_modif directly rather than through setModif, so it is stored by a later set
				// call such as the one in setState.
				LyObject oldRelation = oldColumn.getRelationValue(
						"column_imported_table").getObject(0);
				String importTableName = metaColumn
						.getImportedKeyTable();

				if ((oldRelation != null)
						&& (isModified(oldRelation.getName(), importTableName))) {
					
					String field = "column_imported_table";
					String columnModif = (oldColumn.getValue("gen_modif") == null ? ""
					: oldColumn.getValue("gen_modif") + "\n")
					+ field.toUpperCase() + " = "
					+ importTableName;
		
					oldColumn.setValue("gen_modif",
							columnModif);
					column_modified = true;
				}
			}
			/* TYPE CHOICE */
			else if ((oldColumnClassInfo == _funct._choiceCls)
					&& _provider.couldBeChoiceColumn(metaTable.getName(), metaColumn
							.getName())) {
				// For a choice column the provider still sees as a choice column, a changed type
				// string writes the type code, type string, type name and decimals to the choice
				// object's gen_modif, not the column's; decimals are written as the text null for
				// non-NUMBER types.
				String newColumnType = metaColumn
						.getDataTypeString();
				Object oldColumnType = oldColumn
						.getValue("column_type_string");
				if (!newColumnType.equals(oldColumnType)) {
					column_modified = true;
					setModif(choiceObject, "choice_object_type",
							new Short(metaColumn.getDataType()));
					setModif(choiceObject,
							"choice_object_type_string", newColumnType);
					setModif(choiceObject,
							"choice_object_type_standard", leonType);
					if (leonType.startsWith("NUMBER")) {
						Integer decimalDigits = new Integer(
								metaColumn.getDecimalDigits());
						setModif(choiceObject,
								"choice_object_decimal", decimalDigits);
					} else {
						setModif(choiceObject,
								"choice_object_decimal", "null");
					}
				}
			}
			/* TYPE STANDARD : TEXT */
			else if ((oldColumnClassInfo == _funct._textCls)
					&& leonType.equals("TEXT")) {
			}
			/* TYPE STANDARD NUMBER */
			else if ((oldColumnClassInfo == _funct._numberCls)
					&& leonType.startsWith("NUMBER")) {
				// For number columns, both the stored type name and the decimal digit count are
				// compared with the provider's values.
				String oldType = oldColumn.getChoiceValue(
						"column_type_string_leon").getName();
				if (isModified(oldType, leonType)) {
					setModif(oldColumn, "column_type_string_leon",
							leonType);
					column_modified = true;
				}
				Integer decimalDigits = new Integer(metaColumn
						.getDecimalDigits());
				if (isModified(oldColumn.getValue("column_decimal"),
						decimalDigits)) {
					
					setModif(oldColumn, "column_decimal", decimalDigits);
					column_modified = true;
				}
			}
			/* TYPE STANDARD DATE */
			else if ((oldColumnClassInfo == _funct._dateCls)
					&& leonType.equals("DATE")) {
			} else {
				// Matching TEXT and DATE kinds need no extra check. Any other pairing of class and
				// type counts as a type change, including a relation column that is no longer a
				// relation.
				differentTypes = true;
			}
			
			// A type change marks any choice object DELETED and records the new type name, plus
			// decimals for NUMBER types, on the column.
			if (differentTypes) {
				if (choiceObject != null){
					setState(choiceObject, "DELETED");
				}
				setState(oldColumn, "MODIFIED");
				setModif(oldColumn, "column_type_string_leon", leonType);

				if (leonType.startsWith("NUMBER")) {
					Integer decimalDigits = new Integer(metaColumn
							.getDecimalDigits());
					setModif(oldColumn, "column_decimal", decimalDigits);
				}
				column_modified = true;
			} else if (choiceObject == null) {
				if (_provider.couldBeChoiceColumn(
						metaTable.getName(), metaColumn.getName())) {
					choiceObject = _getMetaData
							.createChoiceObject(oldTable, oldColumn);
					setState(choiceObject, "CREATED");
				}
			} else {
				// With an existing choice object, its gen_modif is cleared and its options
				// compared. When the column's type is CHOICE, the choice object's text then
				// replaces the column's gen_modif.
				choiceObject.setValue("gen_modif", null);
				choiceObject.set();
				column_choices_modified = compareLyMetaChoiceColumns(base,
						oldTable, metaTable, oldColumn, metaColumn,
						choiceObject);
				
				if (column_choices_modified) {
					String oldLeonType = oldColumn.getChoiceValue("column_type_string_leon").getName();
					
					if (oldLeonType.equals("CHOICE")) {
						Object choiceObjectModif = choiceObject
						.getValue("gen_modif");
						oldColumn.setValue("gen_modif", choiceObjectModif);
						oldColumn.set();
						column_modified = true;
					}
				}
			}

			// These fields are compared for every kind of column: type code, type string, size,
			// nullable, default, position and status; each difference adds a line and sets
			// column_modified.
			Short newColumnType = new Short(metaColumn
					.getDataType());
			if (isModified(oldColumn.getValue("column_type"),
					newColumnType)) {
				setModif(oldColumn, "column_type", newColumnType);
				column_modified = true;
			}
			if (isModified(oldColumn.getValue("column_type_string"),
						metaColumn.getDataTypeString())) {
				setModif(oldColumn, "column_type_string", metaColumn
					.getDataTypeString());
				column_modified = true;
			}
			Integer columnSize = new Integer(metaColumn
					.getColumnSize());
			if (isModified(oldColumn.getValue("column_size"),
					columnSize)) {
				setModif(oldColumn, "column_size", columnSize);
				column_modified = true;
			}
			
			if (isModified(oldColumn.getValue("column_nullable"),
						metaColumn.getNullable())) {
				
				setModif(oldColumn, "column_nullable", metaColumn
					.getNullable());
				column_modified = true;
			}
			if (isModified(oldColumn.getValue("column_default"),metaColumn.getDef())) {
				setModif(oldColumn, "column_default", metaColumn.getDef());
				column_modified = true;
			}
			Integer columnPosition = new Integer(metaColumn.getPosition());
			if (isModified(oldColumn.getValue("column_position"),columnPosition)) {
				setModif(oldColumn, "column_position", columnPosition);
				column_modified = true;
			}

			if (isModified(oldColumn.getValue("column_status"),metaColumn.getStatus())) {
				setModif(oldColumn, "column_status", metaColumn.getStatus());
				column_modified = true;
			}

			// The stored column state is set once here from the combined result of all the checks
			// above.
			if (column_modified) {
				setState(oldColumn, "MODIFIED");
			} else
				setState(oldColumn, "UP_TO_DATE");
		} catch (Exception e) {
			// An exception marks the base DISCONNECTED, and the result is then read back from the
			// stored column_state.
			e.printStackTrace();
			setState(base, "DISCONNECTED");
		}

		if ((!column_deleted)
				&& (!oldColumn.getChoiceValue("column_state").getName()
						.equals("UP_TO_DATE")))
			return true;
		return false;
	}

	/**
	 * compare choice columns
	 * @param base
	 * @param oldTable
	 * @param metaTable
	 * @param oldColumn
	 * @param metaColumn
	 * @param choiceObject
	 * @return boolean 
	 */
	protected boolean compareLyMetaChoiceColumns(LyObject base,
			LyObject oldTable, LyMetaDataTableInformation metaTable,
			LyObject oldColumn, LyMetaDataColumnInformation metaColumn,
			LyObject choiceObject) {
		
		// Options are fetched from the provider using the stored table and column names, not the
		// provider's table name.
		String oldLeonType = oldColumn.getChoiceValue("column_type_string_leon").getName();

		String[] newOptions;
		newOptions = _provider.getChoices(oldTable
				.getName(), oldColumn.getName());

		boolean choiceObject_modified = false;
		LyObject oldOption;

		String newOption;

		ArrayList<String> createdChoiceOptionsList = new ArrayList<String>(), deletedChoiceOptionsList = new ArrayList<String>();

		LySimpleObjectList oldOptions = (LySimpleObjectList) choiceObject.getRelationValue(
				"choice_object_choice_option").getObjectList();

		int ii;

		// Each provider option found among the stored options is removed from the oldOptions list,
		// so afterwards that list holds only options the provider no longer offers; unmatched
		// provider options are collected as added, and null entries are skipped.
		for (ii = 0; ii < newOptions.length; ii++) {
			newOption = newOptions[ii];
			if (newOption != null) {
				oldOption = findOption(oldOptions, newOption);
				if (oldOption != null) {
					oldOptions.removeObject(oldOption);
				} else { // (oldOption == null)
					choiceObject_modified = true;
					createdChoiceOptionsList.add(newOption);
				}
			}
		}

		// The ADD line goes to the choice object, and also to the column when its type is CHOICE.
		setChoiceModif(choiceObject, "OPTION", "ADD", createdChoiceOptionsList);
		if (oldLeonType.equals("CHOICE")) {
			setChoiceModif(oldColumn, "OPTION", "ADD", createdChoiceOptionsList);
		}

		int kk;
		if (oldOptions != null) {
			// Each remaining option is recorded as deleted and removed, and kk-- keeps the index
			// in place for the next option, which has shifted down. With two options: kk 0 removes
			// the first, returns to 0, removes the second, and the loop ends on the empty list.
			for (kk = 0; kk < oldOptions.getSize(); kk++) {
				oldOption = oldOptions.getObject(kk);

				deletedChoiceOptionsList.add( oldOption.getTextValue("choice_column_one_option").getName());

				oldOptions.removeObject(oldOption);
				kk--;
				choiceObject_modified = true;
			}
		}

		setChoiceModif(choiceObject, "OPTION", "DELETE", deletedChoiceOptionsList);
		if (oldColumn.getChoiceValue("column_type_string_leon").getName().equals(
				"CHOICE")) {
			setChoiceModif(oldColumn, "OPTION", "DELETE", deletedChoiceOptionsList);
		}

		// The result is read back from the stored choice_object_state after it is set.
		if (choiceObject_modified)
			setState(choiceObject, "MODIFIED");
		else
			setState(choiceObject, "UP_TO_DATE");

		String choiceObjectState = choiceObject
			.getChoiceValue("choice_object_state").getName();

		if (!choiceObjectState.equals("UP_TO_DATE"))
			return true;
		return false;
	}

	/**
	 * find Option
	 * @param oldOptions
	 * @param newOption
	 * @return LyObject
	 */
	protected LyObject findOption(LySimpleObjectList oldOptions, String newOption) {

		// Compares the stored choice_column_one_option value with the provider option using
		// equals, so matching is case-sensitive, unlike findTable and findColumn; a null list or
		// no match returns null.
		LyObject oldOption;

		int ii;
		if (oldOptions != null) {
			for (ii = 0; ii < oldOptions.getSize(); ii++) {
				oldOption = oldOptions.getObject(ii);

				if (oldOption.getValue("choice_column_one_option").equals(
						newOption))
					return oldOption;
			}
		} else
			return null;

		return null;
	}
}
