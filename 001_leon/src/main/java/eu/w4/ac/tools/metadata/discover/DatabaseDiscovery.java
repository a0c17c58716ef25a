package eu.w4.ac.tools.metadata.discover;

import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.tools.metadata.controller.table.TableController;
import eu.w4.ac.tools.metadata.controller.tree.TreeController;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProvider;
import eu.w4.ac.tools.metadata.discover.database.DatabaseProviderInterface;
import eu.w4.ac.tools.metadata.utils.MetadataFunction;
import eu.w4.ac.tools.metadata.utils.MetadataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyMultiAreaController;
import leon.control.LyPanelController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.peer.sql.LyMetaDataColumnInformation;
import leon.peer.sql.LyMetaDataTableInformation;
import leon.view.LyViewManager;

/**
 * Discovers a database's metadata through a DatabaseProviderInterface and rebuilds, under the
 * given base object, its tables, columns, foreign keys and choice objects. It runs as a Runnable,
 * and every view change goes through the view manager's execGui.
 */
public class DatabaseDiscovery implements Runnable, DiscovererInterface {

	protected TreeController _treeController = null;
	protected TableController _tableController = null;
	protected LySimpleObjectList _liste;
	protected LyAction _actionObjectChoice;
	protected LyAreaController _ac;
	LyObject _base;
	protected String _dateTime;
	protected boolean _notConnected;
	
	protected DatabaseProviderInterface _provider;
	
	protected LyWaitController _waitController;
	protected ClassLoader _classLoaderEclipse = null;
	protected LySession _session;
	protected LyController _controller;
	protected MetadataFunction _funct;
	private boolean _userHasRightDefaultSchema = true;

	public DatabaseDiscovery(LyObject oldBase, LyController controller) {
		this(oldBase, controller.getSession());
		_controller = controller;
	}
	
	public DatabaseDiscovery(LyObject oldBase, LySession session) {
		_session = session;
		_notConnected = true;
		_base = oldBase;
		_funct = new MetadataFunction(_session);
	}
	
	public DatabaseDiscovery(LyObject base, LySession session, DatabaseProviderInterface provider) {
		this(base, session);
		_provider = provider;
		_notConnected = false;
	}
	
	/**
	 * The order of steps matters. Swap the class loader, lock the GUI, show the wait view, delete
	 * the last discovery, create the new one, unlock the GUI, offer choices, reset the tree and
	 * table, free the wait view, close the provider, and restore the Eclipse loader.
	 */
	public void run() {
		
		//get the class loader if new one has been created
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		
		String viewer = _session.getApplication().getEnvironment().getEnv("LY_VIEWER_TYPE");
		if (viewer.equals("ECLIPSE"))
			_classLoaderEclipse = _session.getApplication().getClassLoader();
		if (studio != null) {
			ApplicationClassLoader classLoaderStudio = ApplicationClassLoader.getClassLoader(_session, false);
			_session.getApplication().setClassLoader(classLoaderStudio);
		}
		
		//put the discovery date and time in the same format than database persistent timestamps
		Date beginDate = new Date();
		String dateFormat = _session.getApplication().getEnvironment().getStringDateFormat(1);
		SimpleDateFormat defaultDateFormat = new SimpleDateFormat(dateFormat);
		// This is computed once, so every object created in this pass carries the same
		// gen_update_date.
		_dateTime = defaultDateFormat.format(beginDate);
		
		//Put main area controller in idle mode (lock GUI)
		_ac = (LyAreaController)_session.getController(0);
		setIdleGui(_ac, true);
		
		//Create and launch the Waiting controller
		LyAction waitAction = _session.getApplication().getAction(LyAction.ID_WAITING_VIEW);
		int nCols = 40;
		int nRows = 2;
		_waitController = new LyWaitController(_session, _controller, waitAction, 0, 100, nCols, nRows);
		
		LyViewManager viewManager = _waitController.getViewManager();
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.showView();
			}
		});
		
		//Delete objects created by the last discover
		boolean result = deleteDiscoveryObjects();
		
		// The counters are cleared whether or not the deletion succeeded.
		resetValues();
		
		//Create new objects from database
		if (result) {
			result = createDiscoveryObjects();
		}
		
		// This is posted on both the success and failure paths, so the GUI is never left idle.
		viewManager.execGui(new Runnable() {
			public void run() {
				//Remove the idle mode
				setIdleGui(_ac, false);
				//Clear Gui
				resetGui(_ac);
			}
		});
		
		// The choice action runs only after a successful creation that produced at least one
		// choice object, in the workbench: its table's target is the workbench's view metadataview;
		// in the studio's window, which has no such view, it opened a window of its own over the
		// discovery. _liste and _actionObjectChoice are fields because the posted Runnable
		// reads them when it runs.
		if (result) {
			//Invoke getObjectChoice action if choiceObject have been created
			LyObjectList choiceObjects = _base.getList(_session, _funct._choiceObjectCls, false);
			int nbChoiceObjects = choiceObjects!=null ? choiceObjects.getSize() : 0;
			if (nbChoiceObjects > 0 && viewer.equals("ECLIPSE")) {
				_liste = new LySimpleObjectList();
				_liste.addObject(_base);
				_actionObjectChoice = _session.getApplication().getAction("getObjectChoice");
				
				viewManager.execGui(new Runnable() {
					public void run() {
						_session.invokeAction(_controller, _actionObjectChoice, null, _liste, true);
					}
				});
			}
		}
		else {
			_controller.showError(_session.getApplication().getError());
		}
		LyController contr = null;
		
		//Look for and reset the Tree and Table controllers
		int n = _session.getControllerCount();
		for (int i=0; i<n; i++) {
			contr = _session.getController(i);
			if (contr instanceof TreeController) {
				_treeController = (TreeController) contr;
				viewManager.execGui(new Runnable() {
					public void run() {
						_treeController.reset(true);
					}
				},true);
			}
			if (contr instanceof TableController) {
				_tableController = (TableController) contr;
				viewManager.execGui(new Runnable() {
					public void run() {
						_tableController.reset(true);
				}
				},true);
			}
		}
		
		viewManager.execGui(new Runnable() {
			public void run() {
				_waitController.free();
			}
		});

		// The warning needs a non-null, empty table map. A null map already made
		// createDiscoveryObjects return false. The provider is closed only after all the GUI work
		// has been posted.
		if (_provider != null){
			if (_provider.getTables() != null && _provider.getTables().size() == 0) {
				_controller.showWarning("NO_TABLE_FOUND");
			}
			_provider.close();
		}
		
		//Restore the Eclipse class loader
		if (_classLoaderEclipse != null)
			_session.getApplication().setClassLoader(_classLoaderEclipse);
	}
	
	public void resetValues() {
		_base.setValue("tables_created", null);
		_base.setValue("tables_deleted", null);
		_base.setValue("tables_modified", null);
		_base.setValue("gen_modif", null);
	}
	
	/**
	 * Recurses into every child of a multi-area controller. A controller that is both multi-area
	 * and a panel has its children set, then itself.
	 */
	public static void setIdleGui(LyAreaController controller, boolean idle) {
		
		if (controller instanceof LyMultiAreaController) {
			LyMultiAreaController mc = (LyMultiAreaController)controller;
			for (int i=0; i<mc.getAreaControllersCount(); i++) {
				setIdleGui(mc.getAreaController(i), idle);
			}
		}
		if (controller instanceof LyPanelController) {
			((LyPanelController)controller).setIdle(idle);
		}
	}
	
	/**
	 * Children are reset before their parent, and the given controller itself is always reset.
	 */
	public static void resetGui(LyAreaController controller) {
		if (controller instanceof LyMultiAreaController) {
			LyMultiAreaController mc = (LyMultiAreaController)controller;
			for (int i=0; i<mc.getAreaControllersCount(); i++) {
				resetGui(mc.getAreaController(i));
			}
		}
		controller.reset(true);
	}
	
	/**
	 * Deletes all objects created by the last discovery
	 * @return true if no error occured
	 */
	public boolean deleteDiscoveryObjects() {
		
		//Delete all choiceObjects attached to the base
		LyObjectList choiceObjects = _base.getList(_session, _funct._choiceObjectCls, false);
		deleteChoiceObjects(choiceObjects);
		
		//Delete all the tables attached to the base
		LyObjectList tables = _base.getList(_session, _funct._tableCls, false);
		if(tables != null) {
			int nbTables = tables.getSize();
			for (int ii = 0 ; ii < nbTables; ii++) {
				LyObject table = tables.getObject(ii);
				deleteLyMetaTable(table);
			}
			return true;
		}
		else {
			return true;
		}
	}
	
	//TODO: Mettre ca dans une classe utility
	protected void deleteChoiceObjects(LyObjectList choiceObjects) {
		
		if(choiceObjects != null) {

			int nbChoiceObjects = choiceObjects.getSize();
			for (int ii = 0 ; ii < nbChoiceObjects; ii++) {
				LyObject choiceObject = choiceObjects.getObject(ii);
				deleteChoiceObject(choiceObject);
			}
		}else 
		return;
	}
	
	//TODO: Mettre ca dans une classe utility
	public void deleteChoiceObject(LyObject choiceObject) {
			
			//Delete all the choiceOption relations
			LyObjectList choiceOptions = choiceObject.getRelationValue("choice_object_choice_option").getObjectList();
			if (choiceOptions != null) {
				for (int ii=0; ii<choiceOptions.getSize(); ii++) {
					LyObject choiceOption = choiceOptions.getObject(ii);
					choiceOption.delete();
					choiceOption.resetObjectId();
				}
			}
			
			//Delete the choiceObject object
			choiceObject.delete();
			choiceObject.resetObjectId();

	}
	
	
		/**
	 * Delete the given "LyMetaTable" object and all other LY objects atteched to it.
	 * @param table : "LyMetaTable" objet to delete
	 */
	//TODO: Mettre ca dans une classe utility
	public void deleteLyMetaTable(LyObject table) {
		
		//Delete all the columns attached to the table
		LyObjectList columns = table.getList(_session, _funct._columnCls, false);
		if (columns != null) {
			for (int ii = 0; ii < columns.getSize(); ii++) {
				LyObject column = columns.getObject(ii);
				deleteLyMetaColumn(column);
			}
		}
		
		// Relation columns have their imported table, column and key cleared before the table is
		// deleted.
		LyObjectList relColumnList =table.getList(_session, _funct._relationCls);
		
		//we have to remove the existing relations between columns and other object
		for (int jj=0; jj<relColumnList.getSize(); jj++){
			LyObject relColumn = relColumnList.getObject(jj);
			
			relColumn.setValue("column_imported_table", null);
			relColumn.setValue("column_imported_column", null);
			relColumn.setValue("column_imported_key_name", null);		
		}
		
		//Delete the table
		table.delete();
		table.resetObjectId();
	}
	
	/**
	 * Delete the given metaColumn objet
	 * @param column : metaColumn object to delete
	 */
	//TODO: Mettre ca dans une classe utility
	public void deleteLyMetaColumn(LyObject column) {
		
		//Delete all the column choices
		LyClassInfo classColumn = column.getClassInfo();
		// This compares class identity, so only columns of exactly the choice class have
		// choice_column_option options to delete.
		if (classColumn == _funct._choiceCls) {
			
			//Delete all the choiceOption relations of choiceColumns
			LyObjectList choiceOptions =column.getRelationValue("choice_column_option").getObjectList();
			if (choiceOptions != null) {
				for (int ii = 0; ii < choiceOptions.getSize(); ii++) {
					LyObject choiceOption = choiceOptions.getObject(ii);
					choiceOption.delete();
					choiceOption.resetObjectId();
				}
			}
		}

		//Delete choice object and choiceOptions
		LyObject choiceObject = findChoiceObject(_session.getApplication(),column);
		if (choiceObject != null) {
			deleteChoiceObject(choiceObject);
		}

		// Delete the column
		column.delete();
		column.resetObjectId();	
	}
	
	/**
	 * Finds the choiceObject corresponding to the given column in the given application
	 */
	public static LyObject findChoiceObject(LyApplication application, LyObject column) {

		LyClassInfo choiceObjectCls = application.getClassInfo("choice_object_cls");
		LyObjectId columnObjectId = column.getObjectId();
		String columnId = columnObjectId.toName();
		String choiceObjectId = MetadataUtils.formatString(columnId) + "_choice";
		return findObject(application,choiceObjectCls,choiceObjectId);
	}
	
	/**
	 * Finds an object given its class and its id
	 */
	public static LyObject findObject(LyApplication application, LyClassInfo classInfo, String objectId) {
		
		// The full id is the class id, a backslash, then the object id. For example, class "C" and
		// id "x_choice" give "C\x_choice". The result is null when no such object exists.
		String fullObjectId = 
			classInfo.getId()+"\\"+objectId;
		LyObjectId objectObjectId = new LyObjectId(application, fullObjectId);
		LyObject object = null;
		object = objectObjectId.getLogicalObject();
		return object;
	}
	
	/**
	 * Opens the connection to base and uses it to discovery database objects,
	 * transform them into LyObjects and save them on the given "LyMetaBase" object with the 
	 * help of their correspondant Discovery classes.
	 * @return true if no error occured
	 */
	public boolean createDiscoveryObjects() { 
		try {
			// open a connection to the database (base)
			if (_notConnected) {
				setWaitingLabel(_base.getName() + " : " + _session.getEnvironment().getString("CONNECT_DATABASE"));
				setWaitingValue(40);
				
				// get the discovery informations (the table prefixes of an SQL base)
				String[] value = _base.getClassInfo() == _funct._baseSqlCls ? (String[])_base.getFieldValue("base_table_prefixes").getValue() : null;
				// A base without base_table_prefixes passes null prefixes to the provider.
				ArrayList<String> prefixes = null;
				if (value != null) {
					prefixes = new ArrayList<String>(value.length);
					for (String p: value) {
						prefixes.add(p);
					}
				}
				_provider = DatabaseProvider.getProvider(_base, _session, prefixes, false);
				
				// The provider reports failure through the application error. Throwing here sends
				// it to the catch, which marks the base DISCONNECTED, and run then shows the same
				// error.
				if (_session.getApplication().getError() != null)
					throw new Exception(_session.getApplication().getError());
				
				setWaitingLabel("LOAD_METADATA");
				setWaitingValue(60);
			}
			

			// discover the database and returns a collection of LyMetaTables
			// get the connection infos
			LyClassInfo baseClassInfo = _base.getClassInfo();
			// if base is a BaseSQL, we set the connection infos (the baseJAVA has not attributes for connection parameters)
			if (baseClassInfo == _funct._baseSqlCls) {
				_base.setValue("base_product_name", _provider.getProductName());
				_base.setValue("base_product_version", _provider.getProductVersion());
				_base.setValue("base_driver_version", _provider.getDriverVersion());
				_base.setValue("base_driver_name", _provider.getDriverName());
			}
			else {
				LyClassInfo info = _funct._baseJavaCls;
			}
			
			// State is set before the tables are fetched. An exception afterwards overwrites it
			// with DISCONNECTED. A null table map returns false without calling _base.set().
			_base.setValue("base_state", "UP_TO_DATE");
			_base.setValue("gen_update_date", _dateTime);
			Hashtable<String, LyMetaDataTableInformation> tables = _provider.getTables();
			if(tables == null) {
				return false;
			}
			
			Collection<LyMetaDataTableInformation> tableCollection = tables.values();
			
			//create the tables, their columns and choices from the collection and associate them to the base
			createLyMetaTables(tableCollection);
			
			setWaitingLabel("COMMIT_METADATA");
		} catch (Exception e) {
			e.printStackTrace();
			_base.setValue("base_state", "DISCONNECTED");
			return false;
		}
		// Progress reaches 100 and the base is saved only on the success path.
		setWaitingValue(100);
		_base.set();				
		return true;
	}
	
	/**
	 * Create an LyMetaTable for each LyMetaTableInformation object in the collection passed.
	 * Create objects of Table LY MetaData
	 * @param tablesCollection : collection of table structure informations (LyMetaDataTableInformation objects)
	 * @return <code>ObjectList</code> of populated "LyMetaDataTable" objects.
	 */
	public LySimpleObjectList createLyMetaTables(Collection<LyMetaDataTableInformation> tablesCollection) throws Exception {
		
		Iterator<LyMetaDataTableInformation> tablesIterator = tablesCollection.iterator();
		LySimpleObjectList tablesList = new LySimpleObjectList();
		
		// loop on the collection of tableInformation and associates to each table the list of column informations (to create the correspondant LyMetaTable)
		while(tablesIterator.hasNext()) {
			LyMetaDataTableInformation metaTable = tablesIterator.next();
			LyObject table = createLyMetaTable(metaTable);
			tablesList.addObject(table);
		}
		
		// return the collection of LyMetaTables for further processings
		if(tablesList.getSize() != 0) {
			return tablesList;
		}
		else {
			return null;
		}
	}
	
	/**
	 *	Create an LyMetaTable from a LyMetaTableinformation object
	 * @param metaTable
	 * @return
	 * @throws Exception
	 */
	protected LyObject createLyMetaTable(LyMetaDataTableInformation metaTable) throws Exception {
		
		String metaTableName = metaTable.getName();
		
		// create a new LyMetaTable object
		LyObject table = (LyObject)_funct._tableCls.newInstance();
		
		// set values from the LyMetaTableInformation object
		table.setValue("table_state", "UP_TO_DATE");
		table.setValue("gen_update_date", _dateTime);
		table.setValue("table_base", _base.getObjectId());
		// The imported-table ids built in createLyMetaColumn use the same formatString of a table
		// name. A foreign key resolves only if both sides format alike.
		table.setValue("gen_id", MetadataUtils.formatString(metaTableName));
		table.setValue("gen_remarks", metaTable.getRemarks());
		table.setValue("gen_name", metaTableName);
		// gen_bind is read back from gen_name, so gen_name must be set first.
		table.setValue("gen_bind", table.getTextValue("gen_name").getName());
		table.setValue("gen_info", MetadataUtils.formatString(metaTableName, true));
		Integer recordsOfTable = _provider.countTableRecords(metaTableName);
		// A count of -1 means the records could not be counted. The warning is logged once per
		// discovery, but -1 is still stored on every such table.
		if (recordsOfTable.intValue() == -1 && _userHasRightDefaultSchema) {
			_session.getEnvironment().logWarning("Wrong default schema for user "
					+ _base.getValue("base_user_name") + " to access database "
							+ _base.getValue("base_name") 
									+ ". Impossible to count records for this database table.");
			_userHasRightDefaultSchema = false;
		}
		table.setValue("table_records", recordsOfTable);
		
		// get the columns list
		Hashtable<String, LyMetaDataColumnInformation> columns = metaTable.getColumnsHashTable();
		Collection<LyMetaDataColumnInformation> columnCollection =  columns.values();
		
		// pass the list to the correspondant method
		createLyMetaColumns(table, metaTable, columnCollection);
		//set the table
		table.create();
		
		return table;
	}
	
	
	/**
	 * Create an LyMetaColumn for each LyMetaColumnInformation object in the collection passed
	 * @param table : LyMetaTable object associated with the columns listed in the collection
	 * @param columnCollection : collection of column structure informations (LyMetaDataColumnnformation
	 *            objects) that correspond to columns attached to the provided LyMetaTable
	 * @return  ObjectList of the objects created
	 */
	public LySimpleObjectList createLyMetaColumns(LyObject table, LyMetaDataTableInformation metaTable, Collection<LyMetaDataColumnInformation> columnCollection) throws Exception {
		
		Iterator<LyMetaDataColumnInformation> columnIterator = columnCollection.iterator();
		LySimpleObjectList columnsList = new LySimpleObjectList();
		
		// This is shared by all columns of one table and keyed by constraint name, so a constraint
		// spanning several columns yields one ForeignKey object.
		Hashtable<String, LyObject> fkeys = new Hashtable<String, LyObject>();
		
		// loop on the collection of columnInformation and create the associated columns
		while(columnIterator.hasNext()) {
			LyMetaDataColumnInformation metaColumn = columnIterator.next();
			LyObject column = createLyMetaColumn(metaTable, table, metaColumn, fkeys);					
			if (column != null)
				columnsList.addObject(column);
		}
		
		// The array follows Hashtable enumeration order, not column order.
		LyObjectId[] tableFkeys = new LyObjectId[fkeys.size()];
		Enumeration<String> keys = fkeys.keys();
		int i = 0;
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			tableFkeys[i] = fkeys.get(key).getObjectId();
			i++;
		}
		
		table.setValue("table_foreignKey", tableFkeys);
		table.set();
		
		if(columnsList.getSize() != 0)
			return columnsList;
		
		return null;
	}
	
	
	/**
	 * Create an LyMetaColumn based on the data of the LyMetaColumnInformation object passed
	 * @param table : LyMetaTable object (tableXXX from database registry) associated with the column
	 * @param metaColumn : LyMetaColumnnformation object ( columnXXX from database registry) that corresponds
	 *            to the column of the given LyMetaTable to be created
	 * @param fkeys : Hastable of the foreign keys (FK) referenced by columns. The key is the name of the
	 *            imported key (constraint name) and the value is the "ForeignKey" object (see gen_FK_cls
	 *            in database registry)
	 * @return the object created
	 */
	protected LyObject createLyMetaColumn(LyMetaDataTableInformation metaTable, LyObject table, LyMetaDataColumnInformation metaColumn, Hashtable<String, LyObject> fkeys) throws Exception {
		
		// get the LEON type matching the JDBC type
		String leonType = "";
		// An unknown or null SQL type gives "", and the column is skipped: the method returns null
		// and the caller does not add it.
		leonType = getLeonType(metaColumn.getDataTypeString());
		if(!leonType.equals("") ) {
			
			LyClassInfo classInfo = getClassInfo(leonType);
			LyEnvironment env = null;
			boolean ignorePKFK = false;
			boolean ignoreChoices = false;
			boolean isRelation = false;
			
			// Without a controller there is no environment, and both ignore flags stay false.
			if (_controller != null)
				env = _controller.getEnvironment();
			if (env != null)
				ignorePKFK = env.testEnv("METADATA_IGNORE_PK_FK");
			if (env != null)
				ignoreChoices = env.testEnv("METADATA_IGNORE_CHOICE");
			
			// Decide if the column must be a Relation or not
			if (!metaColumn.isImportedKey())
				isRelation = false;
			else if (metaColumn.isImportedKey() && !metaColumn.isPrimaryKey())
				isRelation = true;
			else if (metaColumn.isImportedKey() && metaColumn.isPrimaryKey() && ignorePKFK)
				isRelation = false;
			else if (metaColumn.isImportedKey() && metaColumn.isPrimaryKey() && !ignorePKFK)
				isRelation = true;
			
			LyObject column;
			
			if (isRelation) {
				
			  	// creates the LyObject object of class relationXXX_cls (LyObject) 
			  	column = (LyObject) _funct._relationCls.newInstance();
			  	column = createLyMetaColumnCommon(metaTable, table, metaColumn, column);
				
				// specific attributes
			  	column.create();
			  	column.setValue("column_type_string_leon", "col_type_relation");
				
				// get the objectId of the concerned table using LEON primary identification
				String tableIdName = _funct._tableCls.getId();
				Vector<LyMetaDataColumnInformation._LyMetaDataColumnForeignKeyInformation> metaFkeys = metaColumn.getForeignKeys();
				LyObjectId[] columnFkeys = new LyObjectId[metaFkeys.size()];
				for (int i=0; i<metaFkeys.size(); i++) {
					LyMetaDataColumnInformation._LyMetaDataColumnForeignKeyInformation metaFkey = metaFkeys.get(i);
					String importedTableName = metaFkey._importedTableName;
					String importedKeyName = metaFkey._fkName;
					
					String importedTableObjectIdName = 
						tableIdName+LyObjectId.CLASS_SEP+_base.getObjectId().toString()+LyObjectId.FIELD_SEP+MetadataUtils.formatString(importedTableName);
					
					LyObjectId importedTableObjectId = new LyObjectId(_session.getApplication(), importedTableObjectIdName);
					
					LyObject fkey;
					//if this is a constraint involving multiple columns, we need to update existing ForeignKey object
					if (fkeys.containsKey(importedKeyName)) {
						fkey = fkeys.get(importedKeyName);
						LyObjectId[] cols = (LyObjectId[])fkey.getValue("foreignKey_column");
						LyObjectId[] newCols = new LyObjectId[cols.length+1];
						for (int j=0; j<cols.length; j++) {
							newCols[j] = cols[j];
						}
						newCols[cols.length] = column.getObjectId();
						fkey.setValue("foreignKey_column", newCols);
						fkey.set();
					}
					//otherwise, we create a new ForeignKey object
					else {
						fkey = (LyObject)_funct._foreignKeyCls.newInstance();
						// its id, with its name: the columns' imported keys find it again
						fkey.setValue("gen_id", MetadataUtils.formatString(importedKeyName));
						fkey.setValue("foreignKey_name", importedKeyName);
						fkey.setValue("foreignKey_table", table.getObjectId());
						fkey.setValue("foreignKey_imported_table", importedTableObjectId);
						fkey.setValue("foreignKey_column", new LyObjectId[] {column.getObjectId()});
						fkey.create();
						
						fkeys.put(importedKeyName, fkey);
					}
					
					// There is one entry per foreign key info of this column, in the provider's
					// order.
					columnFkeys[i] = fkey.getObjectId();
				}
				
				column.setValue("column_imported_key", columnFkeys);
			}
			else {
				// create the column (right class depending on its type) and set corresponding values
				column = (LyObject) classInfo.newInstance();
				column = createLyMetaColumnCommon(metaTable, table, metaColumn, column);
				column.create();
				
				// Specific attributes
				column.setValue("column_type_string_leon", leonType);
				//if the column is a number, decimal digits
				if(classInfo == _funct._numberCls) {
					// Only number columns get decimal digits. createChoiceObjectType copies this
					// value for NUMBER types.
					column.setValue("column_decimal", new Integer(metaColumn.getDecimalDigits()));
				}
				
				// Only non-relation columns can get a choice object, and only when the provider
				// deems the column a candidate.
				if (!ignoreChoices) {
					if (_provider.couldBeChoiceColumn(metaTable.getName(), metaColumn.getName())) {
						createChoiceObject(table, column);
					}
				}
			}
			
			// set the objetc (saving modifications)
			column.set();
			
			return column;
		}
		
		return null;
	}
	
	//TODO: Mettre ca dans une classe utility
	/**
	 * Create an LyMetaColumn based on the data of the LyMetaColumnInformation object passed (fields common to all columns)
	 */
	protected LyObject createLyMetaColumnCommon(LyMetaDataTableInformation metaTable, LyObject table, LyMetaDataColumnInformation metaColumn, LyObject column) throws Exception {
		
		
		String tableName = table.getObjectId().toName();
		String columnName = metaColumn.getName();
		
		column.setValue("column_state", "UP_TO_DATE");
		column.setValue("gen_update_date", _dateTime);
		column.setValue("column_table", table.getObjectId());
		column.setValue("gen_id", MetadataUtils.formatString(tableName+"_"+columnName));
		// The lower-cased table id name is joined to the column name with no separator.
		column.setValue("gen_info", MetadataUtils.formatString(tableName.toLowerCase()+columnName));
		column.setValue("gen_remarks", metaColumn.getRemarks());

		column.setValue("gen_name", columnName);
		column.setValue("gen_bind", column.getTextValue("gen_name").getName());
		column.setValue("column_type", new Short(metaColumn.getDataType()));
		column.setValue("column_type_string", metaColumn.getDataTypeString());
		column.setValue("column_size", new Integer(metaColumn.getColumnSize()));
		column.setValue("column_nullable", metaColumn.getNullable());
		column.setValue("column_default", metaColumn.getDef());
		column.setValue("column_position", new Integer(metaColumn.getPosition()));
		column.setValue("column_status", metaColumn.getStatus());
		
		return column;
	}
		
	/**
	 * Create a new LyObject of class choiceObjectXXX_cls from the LyObject(text or number) "column".
	 */
	public LyObject createChoiceObject(LyObject table, LyObject column) throws Exception {
		
		LyObject choiceObject = (LyObject)_funct._choiceObjectCls.newInstance();
		choiceObject.setValue("gen_id", MetadataUtils.formatString(column.getObjectId().toName() + "_choice"));
		
		// The choice object must be created before options are added, because each option id is
		// derived from its object id.
		choiceObject = createChoiceObjectType(column, choiceObject);
		choiceObject.create();
		
		//add the ChoiceOptions
		choiceObject = addChoiceValues(table, column, choiceObject);
		
		String tableName = table.getName();
		String columnName = column.getName();
		
		// Copies the LEON type string that createChoiceObjectType set above.
		choiceObject.setValue("choice_object_type_standard", choiceObject.getValue("choice_object_type_string_leon"));
		choiceObject.setValue("choice_object_state", "UP_TO_DATE");
		choiceObject.setValue("gen_update_date", _dateTime);
		choiceObject.setValue("choice_object_base", _base.getObjectId());
		choiceObject.setValue("choice_object_table", table.getObjectId());
		choiceObject.setValue("choice_object_column", column.getObjectId());
		choiceObject.setValue("gen_name", tableName+"_"+columnName+"_choice");
		choiceObject.setValue("gen_bind", choiceObject.getTextValue("gen_name").getName());
		choiceObject.setValue("gen_info", MetadataUtils.formatString(tableName.toLowerCase()+columnName));
		choiceObject.setValue("choice_object_type", column.getValue("column_type"));
		choiceObject.setValue("choice_object_type_string", column.getValue("column_type_string"));
		
		choiceObject.set();		
		
		return choiceObject;
	}
		
	/**
	 * Create the choiceObject type from the column passed as argument.
	 */
	//TODO: Mettre ca dans une classe utility
	protected LyObject createChoiceObjectType(LyObject column, LyObject choiceObject) {
		// The name is a LEON type such as "NUMBER type=INT". Any NUMBER variant also copies the
		// decimals.
		String leonType = column.getChoiceValue("column_type_string_leon").getName();
		choiceObject.setValue("choice_object_type_string_leon", leonType);
		
		if (leonType.startsWith("NUMBER")) {
			choiceObject.setValue("choice_object_decimal", column.getValue("column_decimal"));
		}
		
		return choiceObject;
	}
	
	//TODO: Mettre ca dans une classe utility
	/**
	 * Add the existing values as choiceOptions.
	 */
	protected LyObject addChoiceValues(LyObject table, LyObject column, LyObject choiceObject) {
		
		// Without a provider, no options are added and the choice object is returned unchanged.
		if (_provider == null)
			return choiceObject;
		try {
			String[] choiceListString = _provider.getChoices(table.getName(), column.getName());
			if (choiceListString != null) {
				for (int i=0; i<choiceListString.length; i++){
					// Null entries are skipped and consume no option number.
					if (choiceListString[i]!=null) {
						choiceObject = addChoiceValue(table , column , choiceObject , choiceListString[i]);
					}
				}
				return choiceObject;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return choiceObject;
	}
	
	//TODO: Mettre ca dans une classe utility
	/**
	 * Add the value passed as a choiceOption of the given choiceObject
	 */
	public LyObject addChoiceValue(LyObject table, LyObject column, LyObject choiceObject, String value) {
		
		LyRelationValue relationList = choiceObject.getRelationValue("choice_object_choice_option");
		LySimpleObjectList choiceValuesList = (LySimpleObjectList)relationList.getObjectList();
		if (choiceValuesList == null)
			choiceValuesList = new LySimpleObjectList();
		
		// Numbering starts at the current option count. For example, with two options the first
		// suffix tried is "_2".
		int number = choiceValuesList.getSize();
		
		// add the new value
		LyObject choiceValue = createChoiceValue(table, column, choiceObject, value, number);
		if (choiceValue == null)
			return choiceObject;
		choiceValuesList.addObject(choiceValue);
	
		choiceObject.setValue("choice_object_choice_option", choiceValuesList);
		choiceObject.set();
		
		return choiceObject;
	}
	
	/**
	 * Create a new LyObject of class choiceOptionXXX_cls corresponding to value
	 */
	//TODO: Mettre ca dans une classe utility
	protected LyObject createChoiceValue(LyObject table, LyObject column, LyObject choiceObject, String value, int number) {
		
		LyObject choiceOption = null;
		
		try {
			choiceOption = (LyObject)_funct._choiceOptionCls.newInstance();
			boolean ok = false;
			// find the first free option id
			while (!ok) {
				String objectIdName = _funct._choiceOptionCls.getId()+"\\"+choiceObject.getObjectId().toName()+"_"+number;
				LyObjectId objectId = new LyObjectId(_session.getApplication(), objectIdName);
				LyObject testObject = objectId.getLogicalObject();
				if (testObject == null)
					ok = true;
				else
					number++;
			}
			
			choiceOption.setValue("gen_id", MetadataUtils.formatString(choiceObject.getObjectId().toName()+"_"+number));
			choiceOption.setValue("gen_name", value);
			choiceOption.setValue("gen_bind", choiceOption.getTextValue("gen_name").getName());
			choiceOption.setValue("choice_column_one_option", value);

			choiceOption.create();
		} catch (Exception e) {
			e.printStackTrace();
			choiceOption = null;
		}
		
		return choiceOption;
	}
	
	//TODO: Mettre ca dans une classe utility
	/**
	 * Return the LEON type of a column based on its databases JDBC type.
	 * It's call by createLyMetaColumn() to determine the class of the created LYMeta column.
	 * @param sqlType : string indicating the SQL data type of the column
	 * @return string that indicate the LEON file used for a field of type "LyTextValue",
	 *         or an empty string if the type is unknown
	 */
	public String getLeonType(String sqlType) throws Exception {
		
		// A null type maps to "", the unknown-type result.
		String leonType = "";
		
		if(sqlType == null) {
			return leonType;
		}
		
		// switch between JDBC types to return correspondant LEON type
		if(sqlType.equals("CHAR") ||
				sqlType.equals("CHARACTER") ||
				sqlType.equals("VARCHAR") ||
				sqlType.equals("VARCHAR2") ||
				sqlType.equals("LONGVARCHAR") ||
				sqlType.equals("CHARACTER VARYING") ||
				sqlType.equals("CHAR VARYING") ||
				sqlType.equals("NATIONAL CHARACTER") ||
				sqlType.equals("NATIONAL CHAR") ||
				sqlType.equals("NCHAR") ||
				sqlType.equals("NATIONAL CHARACTER VARYING") ||
				sqlType.equals("NATIONAL CHAR VARYING") ||
				sqlType.equals("NCHAR VARYING") ||
				sqlType.equals("BINARY") ||
				sqlType.equals("VARBINARY") ||
				sqlType.equals("LONGVARBINARY") ||
				sqlType.equals("BIT") ||
				sqlType.equals("BIT VARYING") ||
				sqlType.equals("BYTES") ||
				sqlType.equals("IMAGE") ||
				sqlType.equals("BOOLEAN") ||
				sqlType.equals("LOGICAL") ||
				sqlType.equals("MEMO") ||
				sqlType.equals("OTHER")) {
			leonType = "TEXT";
		}
		else if(sqlType.equals("INTEGER") ||
				sqlType.equals("INT")) {
			leonType = "NUMBER type=INT";
		}
		else if(sqlType.equals("BIGINT") ||
				sqlType.equals("LONG")) {
			leonType = "NUMBER type=LONG";
		}
		else if(sqlType.equals("SMALLINT") ||
				sqlType.equals("TINYINT") ||
				sqlType.equals("SHORT")) {
			leonType = "NUMBER type=SHORT";
		}
		else if(sqlType.equals("DOUBLE") ||
				sqlType.equals("DECIMAL") ||
				sqlType.equals("DEC") ||
				sqlType.equals("NUMERIC") ||
				sqlType.equals("REAL") ||
				sqlType.equals("DOUBLE PRECISION")) {
			leonType = "NUMBER type=DOUBLE";
		}
		else if(sqlType.equals("FLOAT") ||
				sqlType.equals("FLOAT16") ||
				sqlType.equals("FLOAT32")) {
			leonType = "NUMBER type=FLOAT";
		}
		else if(sqlType.equals("DATE") ||
				sqlType.equals("TIME") ||
				sqlType.equals("TIMESTAMP") ||
				sqlType.equals("INTERVAL")) {
			// TODO change when DATE LEON handled
			leonType = "DATE";
		}
		return leonType;
	}
		
	/**
	 * Return the LEON class corresponding to the LEON type in parameter.
	 * It's call by createLyMetaColumn() to determine the class of the created LyMeta column.
	 * @param leonType string that indicate the LEON file used for a field determined by the getLeonType() method
	 * @return a LYClass corresponding to the leon file used in the column creation
	 */
	protected LyClassInfo getClassInfo(String leonType) {
				
		// Returns null for any type not listed. createLyMetaColumn calls this only with non-empty
		// results of getLeonType, each of which maps to a class.
		LyClassInfo classInfo = null;
		
		if (leonType.equals("TEXT")) {
			classInfo = _funct._textCls;
		}
		else if (leonType.equals("DATE")) {
			classInfo = _funct._dateCls;
		}
		else if (leonType.startsWith("NUMBER")) {
			classInfo = _funct._numberCls;
		}
		
		return classInfo;
	}
		
	protected String takeOffAccents(String string) {
			
		// Null or blank input is returned unchanged. Only the listed accented letters are
		// replaced.
		if (string != null && string.trim().length() > 0) {
			String result = string;
			String regExpA = "[àâä]";
			result = result.replaceAll(regExpA, "a");
			String regExpAMaj = "[ÀÂÄ]";
			result = result.replaceAll(regExpAMaj, "A");
			String regExpE = "[éèêë]";
			result = result.replaceAll(regExpE, "e");
			String regExpEMaj = "[ÉÈÊË]";
			result =  result.replaceAll(regExpEMaj, "E");
			String regExpI = "[îï]";
			result = result.replaceAll(regExpI, "i");
			String regExpIMaj = "[ÎÏ]";
			result = result.replaceAll(regExpIMaj, "I");
			String regExpO = "[ôöõ]";
			result = result.replaceAll(regExpO, "o");
			String regExpOMaj = "[ÔÖÕ]";
			result = result.replaceAll(regExpOMaj, "O");
			String regExpU = "[ùûü]";
			result = result.replaceAll(regExpU, "u");
			String regExpUMaj = "[ÙÛÜ]";
			result = result.replaceAll(regExpUMaj, "U");
			String regExpC = "ç";
			result = result.replaceAll(regExpC, "c");
			return result;
		}
		return string;
	}
	
	/**
	 * Needs _waitController, which run creates before any discovery step.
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
	
	public LyObject getRootDiscoveryObject() {
		
		return _base;
	}
}
