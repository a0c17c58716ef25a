/*
 * Turns a CSV import model into studio metadata and, when asked, into a filled SQL database. For
 * each csv source or csv table selected, it finds or creates a class info under a sub project. The
 * class gets an id field and one typed field per column, with bindings and choice options, and
 * each change is recorded in the inner _Message, which is shown at the end. When the source asks
 * to connect to a database and a location was found, the column bindings collected per table drive
 * database generation and row-by-row INSERT statements read from the CSV files; these statements
 * are also written to an SQL script. init must run before transformCsvModelToStudio, since it sets
 * the project, location and class infos that everything else reads.
 */
package eu.w4.ac.tools.metadata.transform.csv;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.bindings.Fieldbinding_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder;
import eu.w4.ac.tools.metadata.src.Csvcolumn_cls;
import eu.w4.ac.tools.metadata.src.Csvlocation_cls;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;
import eu.w4.ac.tools.metadata.src.Csvtable_cls;
import eu.w4.ac.tools.metadata.utils.MetadataUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyText;
import leon.view.LyView;

import org.apache.commons.lang.StringUtils;

public class ImportCsvModel extends CsvModelToStudio {

	protected LyApplication _application;
	/**
	 * Project that receives the imported classes: a sub project named after the csv source, the
	 * root project when init got no objects, or null when the objects hold no csv source.
	 */
	protected Project_cls _project;
	/**
	 * Project read from the session value "$PROJECT"; new sub projects and the database location
	 * are attached to it.
	 */
	protected Project_cls _rootProject;
	protected LySession _session;
	/**
	 * Collects created or modified class and field infos; showMessage reads it and empties it.
	 */
	protected _Message _message;
	
	/**
	 * First csv source found by init; createStudioObject reads its date format for date fields.
	 */
	protected LyObject _csvSource;
	
	/**
	 * Set by transformCsvModelToStudio from each source before its classes are built. When false,
	 * no class binding is made and field bindings get a null table, so no column mapping is
	 * recorded for the data import.
	 */
	protected boolean _connectToDatabase; 
	/**
	 * Ids of the tables we import
	 */
	protected LyObjectId[] _tableIds;

	/**
	 * The type of the sql database, as given by the database generator
	 */
	protected String _baseType = "sql";
	
	/**
	 * The location of the database we import
	 */
	protected Location_sql_cls _location;
	
	/**
	 * Corelate the imported binding witch the studio binding :
	 * _tableToPeerAndImportedBinding<table_Peer_binding, <column_number, [column_Peer_binding, type]>>
	 */
	protected Hashtable<String, Hashtable<Integer, Object[]>> _tableToPeerAndImportedBinding;
	
	/**
	 * Class infos looked up once in init; the code compares objects' class infos against them to
	 * tell sources, tables, class infos and field infos apart.
	 */
	protected LyClassInfo _csvSourceClassInfo;
	protected LyClassInfo _csvTableClassInfo;
	protected LyClassInfo _classinfoClassInfo;
	protected LyClassInfo _projectClassInfo;
	protected LyClassInfo _fieldinfoClassInfo;
	
	/**
	 * 
	 * @param controller
	 * @param discoveryObjects : the imported objects; the first csvsource_cls object gives the project.
	 */
	public ImportCsvModel(LyController controller, LyObjectList discoveryObjects) {
		super(controller, discoveryObjects);
		_controller = controller;
		// init reads the application and session from _controller, so the field is set before the
		// call.
		init(discoveryObjects);
	}

	protected void init(LyObjectList objects) {
		_application = _controller.getApplication();
		_session = _controller.getSession();
		
		_csvSourceClassInfo = _application.getClassInfo("csvsource_cls");
		_csvTableClassInfo = _application.getClassInfo("csvtable_cls");
		_classinfoClassInfo = _application.getClassInfo("classinfo_cls");
		_projectClassInfo = _application.getClassInfo("project_cls");
		_fieldinfoClassInfo = _application.getClassInfo("fieldinfo_cls");
		
		_connectToDatabase = false;
		_tableToPeerAndImportedBinding = new Hashtable<String, Hashtable<Integer, Object[]>>();
		// The session value "$PROJECT" must be an object id whose logical object is a Project_cls,
		// or this cast fails.
		_rootProject = (Project_cls)((LyObjectId)_session.getValue("$PROJECT")).getLogicalObject();
		_message = new _Message();
		if(objects != null){
			LyObjectList csvSources = objects.getList(_controller.getSession(), _csvSourceClassInfo);
			// Only the first csv source counts; with none, createProject returns null and _project
			// stays null.
			LyObject csvSource = (csvSources != null && csvSources.getSize() > 0) ? csvSources.getObject(0) : null;
			_csvSource = csvSource;
			_project = createProject(csvSource);
			if(csvSource != null){
				LyObjectId csvsource_database = (LyObjectId) csvSource.getValue("csvsource_database");
				if(csvsource_database != null){
					// createLocation sets _location, or leaves it null when no location_sql_cls
					// has the referenced id.
					createLocation(csvsource_database);
					if(_location != null){
						// The location is registered on the root project, not on the sub project.
						setProjectLocation(_location.getObjectId());
					}
				}
				
			}			
		}
		else{
			_project = _rootProject;
		}
	}
	
	/**
	 * If the database location is not in the project's location, add it
	 * @param locId
	 */
	protected void setProjectLocation(LyObjectId locId){
		LyObjectId[] locIds = _rootProject.getProject_location();
		LyObjectId[] newLocIds;
		if(locIds != null){
			boolean found = false;
			int i = 0;
			// Linear search with equals; an id that is already present leaves the project
			// untouched and unsaved.
			while(!found && i < locIds.length){
				found = locIds[i].equals(locId);
				i++;
			}
			
			if(found){
				return;
			}
			
			// Copy, then append: locations [L1, L2] plus L3 give [L1, L2, L3]. After the copy loop
			// i equals the old length, so it indexes the new last slot.
			newLocIds = new LyObjectId[locIds.length+1];
			for(i = 0; i < locIds.length; i++){
				newLocIds[i] = locIds[i]; 
			}
			newLocIds[i] = locId;			
		}
		else{
			newLocIds = new LyObjectId[1];
			newLocIds[0] = locId;
		}
		// set() persists the updated root project.
		_rootProject.setProject_location(newLocIds);
		_rootProject.set();
	}
	
	protected Project_cls createProject(LyObject csvSource){
		if(csvSource == null){
			return null;
		}
		
		// The project id derives from the cleaned source name, so importing the same source again
		// finds the same project instead of creating a new one.
		String projectName = StudioUtils.getValidName((String) csvSource.getValue("csvsource_name"));
		String projectId = StudioUtils.getValidId(projectName);
		LyObjectId projectObjectId = new LyObjectId(_projectClassInfo, projectId);		
		Project_cls project = (Project_cls) projectObjectId.getLogicalObject();
		// New projects are created as children of the root project through info_parent.
		if(project == null){
			project = new Project_cls();
			project.setInfo_id(projectId);
			project.setValue("project_name", projectName);
			project.setInfo_parent(_rootProject.getObjectId());
			project.create();
		}
	
		// Reference comparison: a project that is the root project object itself is not added as
		// its own sub project. Any other project is appended to the root's project_sous relation,
		// and the root is saved.
		if(project != _rootProject){
			LyRelationValue subProjects = _rootProject.getRelationValue("project_sous");
			LyObjectList subProjectsList = subProjects.getObjectList();
			if(subProjectsList == null){
				subProjectsList = new LySimpleObjectList(project);
			}
			else{
				subProjectsList.addList(new LySimpleObjectList(project));
			}
			
			_rootProject.setValue("project_sous", subProjectsList);
			_rootProject.set();
		}
		return project;
	}
	
	/**
	 * Remove double ids in the given LyObjectId[]
	 * @param tablesIds
	 * @return
	 */
	protected LyObjectId[] removeDoubles(LyObjectId[] tablesIds){
		// Keeps the first occurrence of each id in its original order, testing with equals through
		// Vector.contains; [A, B, A] gives [A, B]. cpt ends equal to the vector size and sizes the
		// returned array.
		int cpt = 0;
		Vector<LyObjectId> newTableIds = new Vector<LyObjectId>();
		for(LyObjectId id : tablesIds){
			if(!newTableIds.contains(id)){
				newTableIds.add(id);				
				cpt++;
			}
		}
		LyObjectId[] newTableIdsTbl = new LyObjectId[cpt];
		newTableIds.toArray(newTableIdsTbl);
		
		return newTableIdsTbl;
	}
	
	/**
	 * Remove the field from the parent class info. Return true if all is ok, false if the field hasn't been deleted correctly.
	 * @param existingField
	 * @param parent
	 * @return
	 */
	protected boolean removeField(Fieldinfo_cls existingField, Classinfo_cls parent){
		// The field is detached from its parent before the parent's field list is rebuilt without
		// it.
		existingField.setInfo_parent(null);
		LyObjectId[] fields = parent.getClassinfo_fields();
		// When the parent has no field list, the method reports success without deleting the
		// field.
		if(fields == null){
			return true;
		}
		// The new array is one shorter, which requires the field to occur exactly once in the
		// parent's list.
		LyObjectId[] newFields = new LyObjectId[fields.length - 1];
		int cpt = 0;
		for(int i = 0; i < fields.length; i++){
			// Fields are matched by the id of their peer info, not by object id.
			if(!((LyInfo)existingField.getPeer()).getId().equals(((LyInfo)fields[i].getLogicalObject().getPeer()).getId())){
				newFields[cpt] = fields[i];
				cpt++;
			}
		}
		parent.setClassinfo_fields(newFields);
		LyResponse response = existingField.delete();
		// Success means the delete response status is COMPLETED.
		return response.getStatus().equals(LyResponse.Status.COMPLETED);
	}
	
	/**
	 * The type is changed from Leon to Csv, so establish if the existing field, with the given type, has to be changed and returns it. 
	 * Return the exisiting field if no change are necessary
	 * @param existingField
	 * @param type
	 * @return
	 */
	protected Fieldinfo_cls checkType(Fieldinfo_cls existingField, Short type, Classinfo_cls parent){
		// A null existing field stays null, so the caller creates a new one.
		if(existingField == null){
			return null;
		}
		// A field is kept only if its class matches the csv type: CHOICE needs Choice_cls, LONG or
		// DOUBLE need Number_cls, TEXT or MULTIPLETEXT need Text_cls, DATE needs Date_cls.
		if(Csvcolumn_cls.CHOICE.equals(type)){
			if(existingField instanceof Choice_cls){
				return existingField;
			}
		}
		else if(Csvcolumn_cls.LONG.equals(type) || Csvcolumn_cls.DOUBLE.equals(type)){
			if(existingField instanceof Number_cls){
				return existingField;
			}
		}
		else if(Csvcolumn_cls.TEXT.equals(type) || Csvcolumn_cls.MULTIPLETEXT.equals(type)){
			if(existingField instanceof Text_cls){
				return existingField;
			}
		}
		else if(Csvcolumn_cls.DATE.equals(type)){
			if(existingField instanceof Date_cls){
				return existingField;
			}
		}
		
		// Remove the existingField that doesn't have the good type
		if(!removeField(existingField, parent)){
			_application.getEnvironment().getLogger().error("Can't remove " + existingField.getId() + ". Check integrity");
		}		
		return null;
	}
	
	/**
	 * LONG maps to number type 2 and every other csv type to 4; in this file only LONG and DOUBLE
	 * columns reach this call.
	 */
	protected Short mapLeonType(Short type){
		if(Csvcolumn_cls.LONG.equals(type)){
			return (short) 2;
		}
		return (short) 4;
	}
	
	/**
	 * 
	 * @param importedObject CsvColumn
	 * @param parent
	 * @return Fieldinfo_cls (Date_cls, Number_cls, Choice_cls, Text_cls)
	 */
	protected Fieldinfo_cls createStudioObject(LyObjectId importedObject, Classinfo_cls parent){
		Csvcolumn_cls csvColumn = (Csvcolumn_cls)importedObject.getLogicalObject(); 
		Fieldinfo_cls studioObject = null;
		// the column's name (the object's name is its id: the source's name and the column's)
		String name = (String)csvColumn.getValue("gen_name");
		String id = csvColumn.getGen_id();
		// gen_id holds a source part and a column part separated by a comma, and only the text
		// after the first comma is kept: "sales,amount" gives "amount". With no comma, indexOf
		// returns -1 and the whole id is kept.
		id = id.substring(id.indexOf(',') + 1);
		SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
		// The session behavior turns the column id into the field id used for lookup and creation.
		id = behavior.getFieldId(parent, id, false);
		Short type = csvColumn.getCsvcolumn_type();
		Integer position = csvColumn.getCsvcolumn_position();
		
		LyObjectId fieldObjectId = new LyObjectId(_fieldinfoClassInfo, id);
		// An existing field with the same id is reused, unless checkType drops it because its
		// class does not fit the column type.
		Fieldinfo_cls existingField = (Fieldinfo_cls)fieldObjectId.getLogicalObject();
		
		existingField = checkType(existingField, type, parent);
		
		String enumVals = null;
		
		if(Csvcolumn_cls.CHOICE.equals(type)){
			if(existingField != null){
				studioObject = existingField;
			}
			else{			
				studioObject = new Choice_cls();
			}
			// Enum values are kept aside and turned into options only after the field has been
			// stored.
			enumVals = csvColumn.getCsvcolumn_enumValues();
			((Choice_cls)studioObject).setChoice_multiple(false);
		}
		else if(Csvcolumn_cls.LONG.equals(type) || Csvcolumn_cls.DOUBLE.equals(type)){
			Short leonType = mapLeonType(type);			
			if(existingField != null){
				studioObject = existingField;
			}
			else{
				studioObject = new Number_cls();
			}
			
			((Number_cls)studioObject).setNumber_type(leonType);
			// DOUBLE columns get 4 decimals; LONG columns get none.
			if(Csvcolumn_cls.DOUBLE.equals(type)){
				((Number_cls)studioObject).setNumber_decimals(4);
			}
			else{
				((Number_cls)studioObject).setNumber_decimals(0);
			}
		}
		else if(Csvcolumn_cls.TEXT.equals(type) || Csvcolumn_cls.MULTIPLETEXT.equals(type)){
			Integer ncols = csvColumn.getCsvcolumn_size();
			// A column size of 0 is taken as 10.
			if(ncols == 0){
				ncols = 10;
			}
			
			if(existingField != null){
				studioObject = existingField;
			}
			else{
				studioObject = new Text_cls();
			}
			
			if(Csvcolumn_cls.MULTIPLETEXT.equals(type)){
				((Text_cls)studioObject).setText_multiple(true);
				((Text_cls)studioObject).setText_ncols(50);
				// Rows are ncols / 50 plus 0.5, rounded. 120 gives 2.4 + 0.5 = 2.9, so 3 rows; 100
				// gives 2.5, which rounds up to 3; 10 gives 0.7, so 1 row.
				int nrows = new Long(Math.round((new Float(ncols).floatValue()) / (new Float(50.0F).floatValue()) + 0.5)).intValue();
				((Text_cls)studioObject).setText_nrows(nrows);
			}
			else{
				((Text_cls)studioObject).setText_multiple(false);
				((Text_cls)studioObject).setText_ncols(ncols);
			}
			// The maximum length is the column size but never below 50: a size of 20 gives 50, and
			// 200 gives 200.
			if(ncols < 50){
				((Text_cls)studioObject).setText_max(50);
			}
			else{
				((Text_cls)studioObject).setText_max(ncols);
			}
		}
		else if(Csvcolumn_cls.DATE.equals(type)){
			if(existingField != null){
				studioObject = existingField;
			}
			else{
				studioObject = new Date_cls();
			}
			// The date format comes from the csv source, not the table; with none, the field keeps
			// its current format.
			String dateFormat = ((Csvsource_cls)_csvSource).getCsvsource_dateformat();
			if(dateFormat != null){
				((Date_cls)studioObject).setDate_format(dateFormat);
			}
		}
		else{
			// Any other csv type yields no field.
			return null;
		}
		
		studioObject.setFieldinfo_marks_generic("optional");
		studioObject.setFieldinfo_marks_generic("create");
		studioObject.setFieldinfo_marks_generic("set");
		// The value returned by addNameProperty for this class info, id and column name becomes
		// the field's objectinfo_name.
		String propertyName = addNameProperty(studioObject.getClassInfo(), id, name);
		studioObject.setObjectinfo_name(propertyName);
		studioObject.setInfo_parent(parent.getObjectId());
		// Index 0 is reserved for the id field, so column position p gets index p + 1;
		// createFields sorts on this index.
		studioObject.setFieldinfo_index(position + 1);
		
		// Create the binding
		LyObjectId tableId = csvColumn.getCsvcolumn_table();
		LyObject table = tableId.getLogicalObject();
		String cbind = null;
		
		// Without a database connection, the binding gets a null table name and nothing is
		// recorded for the SQL import.
		if(_connectToDatabase){
			cbind = table.getValue("gen_bind").toString();
		}
		
		// The binding name is the column part of gen_id, cut the same way as the field id but
		// without getFieldId, so it can differ from the field id.
		String bindingName = csvColumn.getGen_id();
		bindingName = bindingName.substring(bindingName.indexOf(',')+1);
		Fieldbinding_cls binding = createFieldinfoBinding(cbind, studioObject, bindingName, false);
		studioObject.setFieldinfo_binding(binding.getObjectId());
		
		// Save the binding to map it to the database structure
		if(cbind != null){
			// createClassinfoBinding created this per-table map under the same gen_bind key, and
			// createClass calls it before building fields. importDataFromCsvFile later looks up
			// each CSV column index here to get the bound column name and type.
			Hashtable<Integer, Object[]> csBindtodbBind = _tableToPeerAndImportedBinding.get(cbind); 
			String fbind = binding.getFieldbinding_value();
			Object[] bindAndType = new Object[]{fbind, type};
			csBindtodbBind.put(position, bindAndType);
		}
		// A new field gets its id and is created, while a reused field is saved. Either way the
		// change is reported as a field info change.
		if(existingField == null){
			studioObject.setInfo_id(id);
			studioObject.create();
			_message.addChange(studioObject.getClassInfo(), studioObject, false, true);
		}
		else{
			studioObject.set();
			_message.addChange(studioObject.getClassInfo(), studioObject, false, false);
		}
		 
		if(enumVals != null){
			// Values are split on ';' and each becomes an option: "red;green" gives two options
			// whose ids end in _red and _green.
			String[] values = enumVals.split(";");
			LyObjectId[] choiceOptions = createOptions(values, studioObject);
			((Choice_cls)studioObject).setChoice_options(choiceOptions);
			studioObject.set();
		}
		return studioObject;
	}
	
	protected LyObjectId[] createOptions(String[] values, Fieldinfo_cls studioObject){
		// Every option currently listed under the choice is deleted first, so a re-import replaces
		// the options instead of adding to them.
		LyObjectList oldOptions = ((Choice_cls)studioObject).getList(_session, _session.getApplication().getClassInfo("option_cls"));
		oldOptions.delete();
		LyObjectId[] options = new LyObjectId[values.length];
		for(int i = 0; i < values.length; i++){
			Option_cls option = new Option_cls();
			// The option id is the field's info id, an underscore and the raw value; the option's
			// name and value are also the raw value.
			option.setInfo_id(studioObject.getInfo_id()+"_"+values[i]);
			option.setOption_name(values[i]);
			option.setOption_value(values[i]);
			option.setInfo_parent(studioObject.getObjectId());
			option.create();
			options[i] = option.getObjectId();
		}
		return options;
	}
	
	/**
	 * Create fields info for the given class
	 * @param table
	 * @param columns
	 * @param parent Classinfo_cls parent class
	 * @return
	 */
	protected LyObjectId[] createFields(LyObject table, LyValue columns, Classinfo_cls parent){
		// columns holds the table's csvtable_column object ids; one field is built per column, in
		// that order.
		LyObjectId[] objects = (LyObjectId[]) columns.getValue();
		LyObjectId objId;
		Fieldinfo_cls field;
		int n = objects.length;
		LySimpleObjectList list = new LySimpleObjectList();
		
		for(int i = 0; i < n; i++){
			objId = objects[i];
			field = createStudioObject(objId, parent);
			list.addObject(field);
		}
		// Sorting on fieldinfo_index orders the fields by CSV position.
		LySort sort = new LySort();
		sort.addCriterion((LyFieldInfo)_application.getInfo("fieldinfo_index"), true);
		list.setSort(sort);
		
		// Slot 0 is left empty for the id field, which createClass fills in: 3 columns give an
		// array of 4, with the column fields in slots 1 to 3.
		LyObjectId[] fields = new LyObjectId[n + 1];
		// A cause de l'id du champ d'index 0
		for(int i = 1; i < (n+1); i++){
			fields[i] = list.getObject(i-1).getObjectId();
		}
		return fields;
		
	}
	
	/**
	 * Delete the given classinfo and all its components : bindings and fields
	 * @param cls
	 * @return
	 */
	protected boolean deleteClass(Classinfo_cls cls){
		LyResponse.Status resp = LyResponse.Status.COMPLETED;
		LyResponse.Status complete = LyResponse.Status.COMPLETED;
		LyObjectId binding = cls.getClassinfo_binding();
		LyObjectId[] fields = cls.getClassinfo_fields();
		// The binding is deleted first; if that fails, nothing else is touched.
		if(binding != null){
			resp = binding.getLogicalObject().delete().getStatus();
			if(!resp.equals(complete)){
				return false;
			}
		}
		
		if(fields != null){
			int i = 0;
			// Fields are deleted in order, and the loop stops at the first failure, leaving the
			// later fields in place.
			while(resp.equals(complete) && i < fields.length){				
				resp = fields[i].getLogicalObject().delete().getStatus();
				i++;
			}
		}
		
		if(resp.equals(complete)){
			// The class itself is deleted only when it has a peer and every earlier delete
			// completed.
			if(cls.getPeer() != null){
				resp = cls.delete().getStatus();
			}
		}		
		return resp.equals(complete);
	}
	
	/**
	 * Find the id field, if it already exists.
	 * If this field can't be found, will create an hidden field marked with "id", hidden and providerValue.
	 * The id field then gets a field binding with the value "id" on cbind (can be null)
	 * @param cls
	 * @return
	 */
	protected LyObjectId getIdField(Classinfo_cls cls, String cbind){
		LyObjectId id = null;
		LyObjectId[] fieldsIds = cls.getClassinfo_fields();
		boolean hasId = false;
		
		if(fieldsIds != null){
			// The first field carrying the generic mark "id" is taken as the id field.
			for(int i = 0; i < fieldsIds.length && !hasId; i++){
				Fieldinfo_cls field = (Fieldinfo_cls) fieldsIds[i].getLogicalObject();
				if(field.hasGenericMark("id")){
					hasId = true;
					id = fieldsIds[i];
				}
			}
		}
		
		if(!hasId){
			SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
			// When no field is marked, the id that getFieldId computes for "id" on this class is
			// looked up. An existing field with that id is cast to Number_cls and reconfigured;
			// otherwise a new number field is made.
			String fieldId = behavior.getFieldId(cls, "id", true);
			LyObjectId fieldObjectId = new LyObjectId(_fieldinfoClassInfo, fieldId);
			Fieldinfo_cls existingField = (Fieldinfo_cls)fieldObjectId.getLogicalObject();
			Number_cls number;
			if(existingField != null){
				number = (Number_cls)existingField;
			}
			else{			
				number = new Number_cls();
			}
			number.setInfo_id(fieldId);
			number.setObjectinfo_name(fieldId);
			// Index 0 matches the slot that createFields leaves free.
			number.setFieldinfo_index(0);
			number.setNumber_decimals(0);
			number.setNumber_type(Short.valueOf((short) 0));
			number.setFieldinfo_marks_generic("id");
			number.setFieldinfo_marks_generic("hidden");
			number.setFieldinfo_marks_generic("providerValue");
			number.setInfo_parent(cls.getObjectId());
			if(existingField != null){
				number.set();
			}
			else{
				number.create();
			}
			id = number.getObjectId();				
		}
		
		// Found or created, the id field gets a binding named "id" on the given table and is
		// saved.
		Fieldinfo_cls fi = (Fieldinfo_cls)id.getLogicalObject();
		Fieldbinding_cls binding = createFieldinfoBinding(cbind, fi, "id", false);
		fi.setFieldinfo_binding(binding.getObjectId());
		fi.set();
		
		return id;
	}
	
	/**
	 * Create a classinfo, its table binding, its actions, and so it's fields info
	 * @param table
	 * @return
	 */
	protected LyObject createClass(LyObject table){
		
		if(table == null){
			return null;
		}
		String tableId = (String)table.getValue("gen_id");
		SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
		// The class id comes from the table's gen_id through the session behavior, so a re-import
		// finds the same class.
		String clsId = behavior.getClassId(null, tableId, false);
		LyObjectId clsObjectId = new LyObjectId(_classinfoClassInfo, clsId);
		Classinfo_cls existingCls = (Classinfo_cls)clsObjectId.getLogicalObject();
		Classinfo_cls cls;
		
		// A new class is stored right away; the binding, the id field and the column fields then
		// use cls.getObjectId() as their parent.
		if(existingCls == null){
			cls = new Classinfo_cls();			
			cls.setInfo_id(clsId);
			cls.create();
		}
		else{
			cls = existingCls;
		}
		
		LyObjectId idField;
		Classbinding_cls binding = null;
		// createClassinfoBinding also registers the table in _tableToPeerAndImportedBinding, which
		// must happen before createFields records the column bindings.
		if(_connectToDatabase){
			binding = createClassinfoBinding(table, cls);
			cls.setClassinfo_binding(binding.getObjectId());
			idField = getIdField(cls, binding.getClassbinding_value());
		}
		else{
			// Without a database, the class binding is cleared and the id field binding gets a
			// null table.
			cls.setClassinfo_binding((LyObjectId)null);			
			idField = getIdField(cls, null);
		}
		
		cls.setInfo_parent(_project.getObjectId());
		
		LyObject cache;
		// The cache is rebuilt as a leon.data.cache.LySimpleCache, reusing the class's current
		// cache object when it has one.
		if(cls.getClassinfo_cache() == null){
			cache = ClassInfoClassBehavior.buildCache(_session, null, "leon.data.cache.LySimpleCache", null);
		}
		else{
			cache = ClassInfoClassBehavior.buildCache(_session, cls.getClassinfo_cache().getLogicalObject(), "leon.data.cache.LySimpleCache", null);
		}
		cls.setClassinfo_cache(cache.getObjectId());
		String tableName = (String)table.getValue("gen_name");
		// The table name is formatted by MetadataUtils before it becomes the class's name
		// property.
		tableName = MetadataUtils.formatString(tableName);
		String propertyName = addNameProperty(cls.getClassInfo(), tableId, tableName);
		cls.setObjectinfo_name(propertyName);
		
		
		LyValue columns = table.getFieldValue("csvtable_column");
		LyObjectId[] fields = createFields(table, columns, cls);
		
		if(fields == null){
			boolean ok = deleteClass(cls);
			if(!ok){
				_application.getEnvironment().getLogger().warning("class "+cls.getName()+" couldn't be deleted correctly");
			}
			return null;
		}
		
		// The id field goes into the slot createFields left free, so it comes first in the class's
		// field list.
		fields[0] = idField;
		cls.setClassinfo_fields(fields);
		// Base actions are added before the class is saved and reported as created or modified.
		StudioUtils.addBaseActions(_session, cls);
		if(existingCls == null){
			cls.set();
			_message.addChange(_classinfoClassInfo, cls, false, true);
		}
		else{
			cls.set();
			_message.addChange(_classinfoClassInfo, cls, false, false);
		}
		// The class is added to the project's subclasses only when it is not already listed.
		if(notInProject(cls.getObjectId())){
			_project.addToRelation("project_subclasses", new LySimpleObjectList(cls));
		}
		return cls;
	}
	
	/**
	 * Returns true if the given clsId is not in the _project list of classes
	 * @param clsId
	 * @return true if the given clsId is not in the _project list of classes
	 */
	protected boolean notInProject(LyObjectId clsId){
		boolean notFound = true;
		int i = 0;
		LyObjectId[] classes = _project.getProject_subclasses();
		// A project with no subclasses counts as not containing the id; otherwise ids are compared
		// with equals.
		if(classes == null){
			return notFound;
		}
		while(notFound && i < classes.length){
			notFound = !classes[i].equals(clsId);
			i++;
		}
		return notFound;
	}
		
	/**
	 * Create a fieldinfo binding to the given cbind (can be null). If the field already has a binding, it is updated
	 * @param cbind binding table, can be null 
	 * @param field
	 * @param name
	 * @param idForFBind boolean : true if the name of the field binding is generic (used for the id field binding)
	 * @return
	 */
	protected Fieldbinding_cls createFieldinfoBinding(String cbind, Fieldinfo_cls field, String name, boolean idForFBind){
		Fieldbinding_cls bindingObject;
		LyObjectId bindingId = field.getFieldinfo_binding();
		// the default binding of a new field (named after its id) is no binding object of the studio
		if (bindingId != null && bindingId.getLogicalObject() == null) {
			bindingId = null;
		}
		// A missing or stale binding id leads to a new Fieldbinding_cls, which is created;
		// otherwise the existing binding is updated and saved.
		if (bindingId == null) {			
			bindingObject = new Fieldbinding_cls();
		} else {			
			bindingObject = (Fieldbinding_cls) bindingId.getLogicalObject();
		}
		
		// When ID_SUFFIX_FIELD is set and this is not an id binding, a trailing underscore plus
		// the cleaned suffix is dropped: with suffix "fld", "amount_fld" becomes "amount".
		String fieldSuffix = _session.getEnvironment().getEnv("ID_SUFFIX_FIELD");
		// Accents are removed from the name before the suffix check.
		name = StudioUtils.removeAccents(name);
		if(fieldSuffix != null && fieldSuffix.length() > 0 && !idForFBind){
			fieldSuffix = StudioUtils.getValidId(fieldSuffix);
			// The id ends with the suffix
			if(name.endsWith('_'+fieldSuffix)){
				name = name.substring(0, name.length() - fieldSuffix.length() - 1);
			}			
		}
				
		bindingObject.setFieldbinding_cbind(cbind);
		bindingObject.setFieldbinding_value(name);
		// Bindings written here are never marked as default.
		bindingObject.setFieldbinding_is_default(Boolean.FALSE);
		if (bindingId == null) {						
			bindingObject.create();
		} else {
			bindingObject.set();
		}
		return bindingObject;
	}
	
	/**
	 * Create or update the classinfo binding based on the given table in the importObject.
	 * @param importObject : the description of the table (the table in the base)
	 * @param cls
	 * @return
	 */
	protected Classbinding_cls createClassinfoBinding(LyObject importObject, Classinfo_cls cls){
		
		Classbinding_cls bindingObject = null;
		LyObjectId bindingId = cls.getClassinfo_binding();
		boolean create = false;
		
		if(bindingId != null){
			bindingObject = (Classbinding_cls)bindingId.getLogicalObject();
		}		
		// A default binding is not reused; a new one is made in its place, while a non-default
		// binding is updated.
		if(bindingObject == null || bindingObject.getClassbinding_is_default()){
			bindingObject = new Classbinding_cls();
			create = true;
		}
				
		// The table's gen_bind becomes both the binding value and the key of the column map.
		String id = importObject.getValue("gen_bind").toString();		
		bindingObject.setClassbinding_value(id);
		// The binding points at the location found in init, which can be null.
		bindingObject.setClassbinding_location(_location);
		if (create) {			
			bindingObject.create();
		} else {
			bindingObject.set();
		}
		// An existing column map for the table is kept, so binding the same table again does not
		// drop the columns already recorded.
		if(!_tableToPeerAndImportedBinding.containsKey(id)){
			_tableToPeerAndImportedBinding.put(id, new Hashtable<Integer, Object[]>());
		}
		return bindingObject;
	}
	
	protected void transformCsvModelToStudio(LyObjectList _discoveryObjects) {
		// An empty list returns without showing the change message.
		if(_discoveryObjects.getSize() == 0){
			return;
		}
		for(int i=0; i < _discoveryObjects.getSize(); i++){
			LyObject object = _discoveryObjects.getObject(i);
			if(_csvSourceClassInfo.equals(object.getClassInfo())){
				// A csv source imports each of its tables once, after removeDoubles drops repeated
				// ids.
				_tableIds = (LyObjectId[]) object.getValue("csvsource_table");
				_tableIds = removeDoubles(_tableIds); 
				// The connect flag of the object being handled decides how its classes are bound.
				_connectToDatabase = ((Csvsource_cls)object).getCsvsource_connectToDatabase();
				
				for(LyObjectId tableId : _tableIds){
					LyObject table = tableId.getLogicalObject();
					createClass(table);
				}
			}
			else if(_csvTableClassInfo.equals(object.getClassInfo())){
				// A single csv table uses its source's connect flag and becomes the only table for
				// the data import. Its source then replaces object, so the source's import flags
				// are read below.
				LyObject source = ((Csvtable_cls)object).getCsvtable_source().getLogicalObject();
				_connectToDatabase = ((Csvsource_cls)source).getCsvsource_connectToDatabase();
				createClass(object);
				_tableIds = new LyObjectId[1];
				_tableIds[0] = object.getObjectId();
				object = source;
			}
			
			// Database work needs both the connect flag and the location that init found from the
			// first csv source.
			if(_connectToDatabase && _location != null){
				
				boolean alterScriptsOnly = ((Csvsource_cls)object).getCsvsource_alterScriptsOnly();
				boolean importData = ((Csvsource_cls)object).getCsvsource_importData();

				// The generator gets !importData and alterScriptsOnly, builds the structure under
				// application_directory followed by "\sql", and returns a connection.
				CsvGenerateSqlDataBaseCommand generateSqlDB = new CsvGenerateSqlDataBaseCommand(!importData, alterScriptsOnly);
				LyObject app = SessionBehavior.getCurrentApplication().getLogicalObject();
				String baseDir = (String)app.getValue("application_directory");
				
				Connection connection = generateSqlDB.generateDataBase(_location, _controller, baseDir + "\\sql");
				// The base type reported by the generator names the insert script file and turns
				// on table-name quoting for postgresql.
				_baseType = generateSqlDB.getBaseType();
				if(importData){
					try {
						// A closed connection is reopened and its catalog set to the location's
						// database name. If that fails, the method returns at once, without
						// showing the change message.
						if(connection.isClosed()){				
							connection = generateSqlDB.openConnection(_location, _controller);
							if(!generateSqlDB.setCatalog(connection, _location.getLocation_sql_dbname())){
								return;
							}
						}
						// Auto-commit is off, so all inserts of the import are committed together,
						// or rolled back by importDataFromCsvFile at the first failing query.
						connection.setAutoCommit(false);
						String result = importDataFromCsvFile(connection, baseDir, generateSqlDB.getMessages(), alterScriptsOnly);
						if(result == null)
						{
							connection.commit();
						}
						else
						{
							// A non-null result means an insert or a file read failed; the
							// generator messages and the ERR_DATA_BASE_INSERT text are shown, and
							// nothing is committed.
							String message = generateSqlDB.getMessages() + "\n" + _session.getEnvironment().getMessage("ERR_DATA_BASE_INSERT");
							SessionBehavior.showError(message);
						}
					} catch (SQLException e) {
						_session.getController(0).showError(e.getMessage());
						e.printStackTrace();
					} finally {
						// Once a data import was tried, the connection is closed in every case.
						try {
							if(connection != null){
								connection.close();
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// The collected changes are shown after every discovery object has been handled.
		showMessage();
	}
	
	protected void writeImportScript(String content, String baseDir, String messages, boolean alterScriptsOnly, boolean showMessages, boolean append){
		//creating the folder if doesn't exists
		File sqlDir = new File(baseDir + "/sql");
		// The sql folder under baseDir is created when it is missing.
		if(!sqlDir.exists() || sqlDir.isFile())
			sqlDir.mkdir();
		// There is one insert script per base type, named 2.insert.<baseType>.sql; append chooses
		// between extending the file and starting it over.
		File sqlFile = new File(baseDir + "/sql/" + "2.insert." + _baseType + ".sql");
		PrintWriter pw = null;
		try
		{
			pw = new PrintWriter(new BufferedOutputStream(new FileOutputStream(sqlFile, append)));
			pw.println(content);
			pw.println();
			// messages is a local copy, so the appended DATA_BASE_INSERT or
			// DATA_BASE_INSERT_NOT_MODIFIED text with the file path reaches only the warning shown
			// here, never the caller.
			messages += "\n" + _session.getEnvironment().getMessage(alterScriptsOnly? "DATA_BASE_INSERT_NOT_MODIFIED" : "DATA_BASE_INSERT", sqlFile.getAbsolutePath());
			if(showMessages)
				SessionBehavior.showWarning(messages);
		}
		catch (Exception e)
		{
			// Write errors are logged and do not stop the import.
			_session.getEnvironment().logWarning("Exception occured while writting the SQL file " + sqlFile + ".\n");
			e.printStackTrace();
		}
		finally
		{
			if(pw != null)
				pw.close();
		}
	}
	
	protected String importDataFromCsvFile(Connection connection, String baseDir, String messages, boolean alterScriptsOnly){
		StringBuilder script = null;
		String result = null;
		boolean append = false;
		// cpt counts rows across all tables and drives the 50-row flushes of the script.
		int cpt = 0;
		for(LyObjectId tableId : _tableIds)
		{
			// A failure in the previous table ends the loop.
			if(result != null)
			{
				break;
			}
			// The previous table's remaining script is written with its message shown; every write
			// after the first appends.
			if(result == null && script != null && script.length() > 0)
			{
				writeImportScript(script.toString(), baseDir, messages, alterScriptsOnly, true, append);
				append = true;
			}
			
			LyObject table = tableId.getLogicalObject();
			String tableName = ((Csvtable_cls)table).getGen_bind();
			String filePath = ((Csvtable_cls)table).getCsvtable_file();
			Integer header = ((Csvtable_cls)table).getCsvtable_fileHeader();
			Integer begin = ((Csvtable_cls)table).getCsvtable_fileBegin();
			Integer end = ((Csvtable_cls)table).getCsvtable_fileEnd();
			String sep = ((Csvtable_cls)table).getCsvtable_fileSep();
			String dateformat = ((Csvtable_cls)table).getCsvtable_dateformat();
			// Column map keyed by the table's gen_bind, filled while the fields were built.
			Hashtable<Integer, Object[]> csvBindToPeerBind = _tableToPeerAndImportedBinding.get(tableName);
			
			File file = new File(filePath);
			script = new StringBuilder();
			
			// A missing file aborts the whole import and returns an error text to the caller.
			if (!file.exists()) {
				_session.getEnvironment().logError("CSV discovery : File " + filePath + " doesn't exist");
				return "CSV discovery : File " + filePath + " doesn't exist";
			}
			BufferedReader buffer = null;
			try {
				buffer = new BufferedReader(new FileReader(file));
				
				String line = "";
				StringBuffer fullLine= null;
				String[] values = null;
				String[] head = null;
				
				int skippedLines = 0;
				// header is the 1-based line of the header row, so header - 1 logical lines are
				// skipped first.
				while(skippedLines < (header - 1) && line != null){
					fullLine = new StringBuffer();
					getCsvLine(buffer, fullLine);
					line = (fullLine.length() == 0) ? null : fullLine.toString();
					skippedLines ++;
				}
				
				
				fullLine = new StringBuffer();
				// getCsvLine reports how many physical lines the header took, and header moves to
				// its last physical line.
				int nbLineForHeader = getCsvLine(buffer, fullLine);
				header += (nbLineForHeader - 1);
				// The header is split on sep, its first character escaped for the regex, without
				// quote handling; only its length is used, as the number of column indexes to map.
				head = fullLine.toString().split("\\" + sep);
				
				// The header may span several physical lines
				skippedLines = header;
				// Lines are skipped up to begin - 1, so begin is the 1-based line of the first
				// data row: with header 1 and begin 2, nothing is skipped and the next line is the
				// first row.
				while(skippedLines < (begin - 1) && line != null){
					fullLine = new StringBuffer();
					getCsvLine(buffer, fullLine);
					line = (fullLine.length() == 0) ? null : fullLine.toString();
					skippedLines ++;
				}
				
				fullLine = new StringBuffer();
				getCsvLine(buffer, fullLine);
				// An empty buffer from getCsvLine is taken as the end of the file.
				line = (fullLine.length() == 0) ? null : fullLine.toString();
				int rowCount = 0;
				
				// We read the body
				while(line != null && (end == null || rowCount < end)){
					// Splits on sep only where an even number of double quotes follows up to the
					// end of the line, that is outside quoted text: a,"b,c",d gives a, "b,c" and
					// d.
					values = line.split("\\" + sep + "(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");		
					StringBuilder queryFields = new StringBuilder("INSERT INTO " + tableName + " (");
					// For postgresql, the table name is double quoted.
					if("postgresql".equals(_baseType)){
						queryFields = new StringBuilder("INSERT INTO \"" + tableName + "\" (");
					}
					StringBuilder queryValues = new StringBuilder("VALUES (");
					// Each header column index j is looked up in the column map; columns with no
					// recorded binding, or with a null binding name, are left out of the INSERT.
					for(int j = 0; j < head.length; j++){						
						Object[] temp = csvBindToPeerBind.get(new Integer(j));
						
						if(temp == null){
							continue;
						}
						
						String fbind = (String)temp[0];
						Short type = (Short)temp[1];
						if(fbind == null){
							continue;
						}
						String value = null;
						// A row shorter than the header leaves value null, which string
						// concatenation turns into the SQL literal null.
						if(j < values.length){
							value = values[j];
							// One pair of surrounding quotes is removed, so "x" becomes x; quotes
							// inside the value are kept as they are.
							if(value.startsWith("\"") && value.endsWith("\"") && value.length() > 1){
								value = value.substring(1);
								value = value.substring(0, value.length() - 1);
							}
						}
						queryFields.append(fbind + ",");
						// Dates are reformatted and quoted, with single quotes doubled; a date
						// that cannot be parsed keeps its raw text inside the quotes.
						if(Csvcolumn_cls.DATE.equals(type) && value != null){
							value = "'" + LyString.replace(formatDate(value, dateformat), "'", "''") + "'"; 
						}
						else{
							value = getSqlValue(type, value);
						}
						queryValues.append(value + ",");
					}
					
					// The trailing comma of each list is cut off, giving INSERT INTO t (a,b)VALUES
					// (1,'x').
					String strQuery = queryFields.substring(0, queryFields.length() - 1) + ")";
					strQuery += queryValues.substring(0, queryValues.length() - 1) + ")";
					// With alterScriptsOnly, the query is only written to the script, not
					// executed.
					if(!alterScriptsOnly){
						result = LyDatabaseBuilder.executeQuery(connection, strQuery);
					}
					
					// Each statement joins the script before its result is checked, so a failing
					// statement ends up in the script too.
					script.append(strQuery + "\n;\n");
					
					if(result != null){
						// Fail, so rollback to keep database integrity
						try {
							// The first failing insert rolls back every uncommitted insert of this
							// import and stops reading the file.
							connection.rollback();
						} catch (SQLException e) {
							e.printStackTrace();
						}						
						break;
					}
					else{
						// Every 50 rows, counted from the first table, the script so far is
						// appended to the file without a message: the 51st row flushes rows 1 to
						// 51, and the 101st flushes rows 52 to 101.
						if(cpt % 50 == 0 && cpt > 0)
						{
							writeImportScript(script.toString(), baseDir, messages, alterScriptsOnly, false, append);
							append = true;
							script = new StringBuilder();
						}
						cpt++;
						rowCount ++;
						fullLine = new StringBuffer();
						getCsvLine(buffer, fullLine);
						line = (fullLine.length() == 0) ? null : fullLine.toString();
					}
				}
			} catch (FileNotFoundException e) {
				_session.getEnvironment().logWarning("CSV discovery : File " + filePath + " doesn't exist");
				return "CSV discovery : File " + filePath + " doesn't exist";
			} catch (IOException e) {
				// A read error ends the import with a text that the caller treats as failure.
				_session.getEnvironment().logWarning("CSV discovery : An error occured during parsing of file : " + filePath);
				return "CSV discovery : An error occured during parsing of file : " + filePath;
			} finally {
				if(buffer != null){
					try {
						buffer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}				
		}
			
		// The last part of the script is written only when every insert succeeded.
		if(result == null && script != null)
		{
			writeImportScript(script.toString(), baseDir, messages, alterScriptsOnly, true, append);
		}
		
		return result;
	}
	
	/**
	 * Reads physical lines into result until the total count of double quotes is even, so a quoted
	 * value spanning lines becomes one logical line; the lines are joined without a line break.
	 * Returns the number of physical lines read, 0 at end of file: two lines holding one quote
	 * each give one logical line and 2.
	 */
	public static int getCsvLine(BufferedReader buffer, StringBuffer result) throws IOException {
		int nbLineRead = 0;
		String line = buffer.readLine();
		int numberOfQuote = 1;
		while((numberOfQuote % 2) != 0 && line != null){
			result.append(line);
			numberOfQuote = StringUtils.countMatches(result.toString(), "\"");
			nbLineRead ++;
			if((numberOfQuote % 2) != 0){
				line = buffer.readLine();
			}
		}
		return nbLineRead;
	}
	
	/**
	 * Try to parse the <code>value</code>, using the <code>dateformat</code> to recognize each part of the date.
	 * If dateformat is null, the default format is used. If the parsing failed, then the value is just returned.
	 * Otherwise the value returned is as follow : yyyy-mm-dd hh:mm:ss
	 * @param value
	 * @param dateformat
	 * @return
	 */
	protected String formatDate(String value, String dateformat){
		SimpleDateFormat dateFormat;
		if(dateformat != null){
			dateFormat = new SimpleDateFormat(dateformat);
		}
		else{
			// With no format given, SimpleDateFormat's default pattern for the default locale is
			// used.
			dateFormat = new SimpleDateFormat();
		}
		
		Date date;
		try {
			date = dateFormat.parse(value);
		} catch (ParseException e) {
			_session.getEnvironment().logWarning("impossible to transorm " + value + " into sql date");
			// Can't parse, so return the base value.
			return value;
		}
		// sqlDate.toString() gives yyyy-mm-dd and Time.toString() gives hh:mm:ss, both in the
		// default time zone, joined by one space.
		long val = date.getTime();
		Time time = new Time(val);
		java.sql.Date sqlDate = new java.sql.Date(val);
		
		StringBuffer result = new StringBuffer();
		result.append(sqlDate.toString());
		result.append(" ");
		result.append(time.toString());
		return result.toString();
	}
	
	/**
	 * Look up the existing location (Location_sql_cls) referenced by the given csv database location.
	 * @param csvsource_database
	 */
	protected void createLocation(LyObjectId csvsource_database){
			
		Csvlocation_cls csvDatabaseCls = (Csvlocation_cls)csvsource_database.getLogicalObject();
		
		// As the location is optionnal in the csvsource
		if(csvDatabaseCls == null){
			return;
		}
		
		LyClassInfo locationSqlCls = _application.getClassInfo("location_sql_cls");
		
		LyFieldInfo locationSqlIdFld = locationSqlCls.getFieldInfo("info_id");
		String locationId = csvDatabaseCls.getCsvlocationId();		

		LyFilter filter = new LyFilter();
		// Locations are searched by an info_id equal to the csv location's id. The first match is
		// used; with no match, _location is set to null and an error is logged.
		LyFilterExpression expression = new LyFilterExpression(locationSqlIdFld, locationId);
		filter.addElement(expression);
		
		LyClassWorkSpace location = new LyClassWorkSpace(_session, locationSqlCls, filter, false);
		if(location.getSize() < 1){
			_location = null;
			_session.getEnvironment().logError("Impossible to find location " + locationId);
		}
		else{
			_location = (Location_sql_cls)location.getObject(0);
		}
	}
	
	protected void showMessage(){
		String changes = _message.writeMsg();
		// writeMsg returns "" when nothing changed, so no view opens then.
		if(changes.length() > 1)
		{
			LyAction actionShow = _session.getApplication().getAction("showImportModifs");
			LyController parent = _session.getController(0);
			LyUserInputController areaController = new LyUserInputController(_session, parent, actionShow);
			LyView view = areaController.getView();
			LyComponent modifList = view.getComponent("modifList");
			// The text goes into the first child of the modifList component in the
			// showImportModifs view.
			LyText text = (LyText)modifList.getChild(0);
			text.setLabel(changes);
			areaController.showView();
		}
	}
	
	/**
	 * Keeps class and field changes in parallel vectors of objects and messages: index i of each
	 * object vector matches index i of its message vector, and each removal below removes from
	 * both.
	 */
	public class _Message {
		Vector<LyObject> _classinfoObjects;
		Vector<LyObject> _fieldinfoObjects;
		Vector<String> _classinfoModif;
		Vector<String> _fieldinfoModif;
		Vector<String> _warnings;
		
		protected _Message(){
			_classinfoObjects = new Vector<LyObject>();
			_fieldinfoObjects = new Vector<LyObject>();
			_classinfoModif = new Vector<String>();
			_fieldinfoModif = new Vector<String>();
			_warnings = new Vector<String>();
		}
		
		/**
		 * Construction du message final
		 * @return
		 */
		protected String writeMsg() {
			// orderMsg empties the class and field vectors, so a second call reports only the
			// warnings.
			Vector<String> msgOrdered = orderMsg();
			StringBuffer msg = writeClass(msgOrdered);
			StringBuffer warning = writeClass(_warnings);
			if(msg.length() == 0 && warning.length() == 0){
				return "";
			}
			// A separator line follows the changes and comes before the warnings whenever either
			// part is non-empty.
			msg.append("------------------------\n");
			msg.append(warning.toString());
			return msg.toString();
		}
		
		/**
		 * Construction du message par classe
		 * @param classVector
		 * @return
		 */
		protected StringBuffer writeClass(Vector<String> classVector) {
			StringBuffer msg = new StringBuffer();
			// Nothing is written when the vector is empty or its first entry is null.
			if(classVector.size() != 0 && classVector.get(0) != null) {
				for(int i=0; i<classVector.size(); i++) {
					msg.append(classVector.get(i));
				}
				return msg;
			}else{
				return msg;
			}
		}
		
		/**
		 * Ordre suivant lequel doit être écrit le message
		 * @return
		 */
		protected Vector<String> orderMsg() {
			// Class changes come first, each followed by its own field changes; fields left over
			// are listed afterwards with their class name.
			Vector<String> vector = new Vector<String>();
			vector = addClassinfo(vector);
			vector = addFieldinfo(vector, null);
			return vector;
		}
		
		protected Vector<String> addClassinfo(Vector<String> vector) {
			LyObject classinfo;
			// Removing entry i and then decrementing i makes the loop take index 0 each time until
			// the vectors are empty.
			for(int i=0; i<_classinfoObjects.size(); i++) {
				classinfo = _classinfoObjects.get(i);
				vector.add(_classinfoModif.get(i));
				_classinfoModif.remove(i);
				_classinfoObjects.remove(i);
				i--;
				// The fields of this class are pulled out right after its message, and a blank
				// line ends the class block.
				vector = addFieldinfo(vector, classinfo);
				vector.add("\n");
			}
			return vector;
		}
		
		protected Vector<String> addFieldinfo(Vector<String> vector, LyObject classinfo) {
			LyObject fieldinfo;
			LyRelationValue relValue;
			LyObject ci;
			for(int i=0; i<_fieldinfoObjects.size(); i ++) {
				fieldinfo = _fieldinfoObjects.get(i);
				if(classinfo != null) {
					relValue = fieldinfo.getRelationValue("info_parent");
					if (!relValue.isNull())
						ci = fieldinfo.getRelationValue("info_parent").getObject(0);
					else
						ci = null;
					// The field's parent object is compared with the class object by reference.
					if(classinfo == ci) {
						vector.add(_fieldinfoModif.get(i));
						_fieldinfoModif.remove(i);
						_fieldinfoObjects.remove(i);
						i--;
					}
				}else{
					relValue = fieldinfo.getRelationValue("info_parent");
					if (!relValue.isNull())
						ci = fieldinfo.getRelationValue("info_parent").getObject(0);
					else
						ci = null;
					// Fields not placed under a class get the prefix "ClassInfo <name> : ", with
					// "null" as the name when they have no parent.
					String msg = "ClassInfo " + ((ci == null) ? "null" : ci.getName()) + " : " + 
								_fieldinfoModif.get(i);
					vector.add(msg);
					_fieldinfoModif.remove(i);
					_fieldinfoObjects.remove(i);
					i--;
				}
			}
			return vector;
		}
		
		protected void addChange(LyClassInfo classInfo, LyObject object, boolean binding, boolean isCreated) {
			// With the binding flag set, the class info used for the label is replaced by the
			// matching binding class info; every call in this file passes false.
			if(binding) {
				if(classInfo == _classinfoClassInfo)
					classInfo =  _application.getClassInfo("classbinding_cls");
				else if(classInfo.getSuperClass() == _fieldinfoClassInfo)
					classInfo = _application.getClassInfo("fieldbinding_cls");
			}
			LyEnvironment env = classInfo.getEnvironment();
			String name = object.getName();
			// Names are translated through StudioUtils only when an application registered as
			// "eu.w4.ac" exists.
			if(LyApplication.getApplication("eu.w4.ac") != null){
				name =  StudioUtils.translateString(env, name);
			}
			// The message reads as the translated class label, the quoted name, then created or
			// modified, as in "<label> 'Orders' created.".
			String msg = env.translate(classInfo.getName()) + " '" + name + "'"
						+ ((isCreated)?" created.":" modified.")+ "\n";
			addChangeToVector(classInfo, object, msg);
		}
		
		protected void addChangeToVector(LyClassInfo classInfo, LyObject object, String msg) {
			// Class infos equal by reference to classinfo_cls go to the class vectors, and direct
			// subclasses of fieldinfo_cls go to the field vectors; any other change is dropped.
			if(classInfo == _classinfoClassInfo) {
				_classinfoObjects.add(object);
				_classinfoModif.add(msg);
			}else if(classInfo.getSuperClass() == _fieldinfoClassInfo) {
				_fieldinfoObjects.add(object);
				_fieldinfoModif.add(msg);
			}
		}
	}
	
	/**
	 * Return the string that can be add to a sql query. If the type implies String value then quotes will be added.
	 * A long value that isn't a number is quoted too; a blank long value gives the sql null.
	 */
	protected String getSqlValue(short type, String value) {
		// null passes through, and the caller's string concatenation then writes the SQL literal
		// null.
		if(value == null){
			return null;
		}
		StringBuffer result = new StringBuffer();
		// A blank LONG value appends a null String, which StringBuffer writes as the text null.
		if (type == Csvcolumn_cls.LONG.shortValue() && value.trim().equals("")) {
			result.append((String)null);
		} else if (type != Csvcolumn_cls.TEXT.shortValue() && type != Csvcolumn_cls.MULTIPLETEXT.shortValue() && type != Csvcolumn_cls.CHOICE.shortValue() && 
				isNumber(value) &&
				(type != Csvcolumn_cls.LONG.shortValue() || LyTools.intFromString(value) != 0 || "0".equals(value))
				) {
			// Values of types other than TEXT, MULTIPLETEXT and CHOICE that parse as numbers are
			// written unquoted, so DOUBLE "3.25" gives 3.25; for LONG, the extra check on
			// LyTools.intFromString must also pass.
			result.append(value);
		} else {
			// Everything else is quoted with single quotes doubled: O'Neil gives 'O''Neil'.
			String str = LyString.replace(value, "'", "''");
			result.append('\'');
			result.append(str);
			result.append('\'');
		}
		return result.toString();
	}
	
	private static boolean isNumber(String value) {
		try {
			// BigDecimal parses the trimmed text, so forms such as "1e3" or "-0.5" count as
			// numbers.
			new BigDecimal(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
