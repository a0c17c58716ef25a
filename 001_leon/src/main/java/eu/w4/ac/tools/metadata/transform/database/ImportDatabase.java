/*
 * Turns a database description (an SQL base with its tables and columns) into studio metadata: a
 * project, an SQL location, one class info per table, one field info per column or per
 * multi-column foreign key, and the bindings that tie them to the database. The constructor runs
 * init, which resolves the metadata class infos, takes the root project from the session and
 * creates or reuses the project and location. transformDatabaseToStudio then calls createClass for
 * each table; createClass calls createFields, regroupMultipleForeignkey and createStudioObject.
 * Relation bindings are only collected in _fbindPositions at that stage, and mapRelationsClasses
 * attaches them and links relation fields to their target classes once every table has a class.
 * Every step reports into the Message instance, which showMessage turns into one dialog.
 */
package eu.w4.ac.tools.metadata.transform.database;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.GenerateSqlDataBaseCommand;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Binding_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.bindings.Fieldbinding_cls;
import eu.w4.ac.src.bindings.Fieldsbinding_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.tools.info2java.LyJavaWriter;
import eu.w4.ac.tools.metadata.utils.MetadataUtils;
import eu.w4.ac.util.StudioUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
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
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyText;
import leon.view.LyView;

/**
 * An instance holds the state of one import: the three hashtables below are filled lazily while
 * classes are built and read by mapRelationsClasses, and this class never clears them, so entries
 * from earlier calls on the same instance remain.
 */
public class ImportDatabase extends DatabaseToStudio
{

	/**
	 * Display width cap for text fields: a column of size 255 gets ncols 50 and a maximum of 255,
	 * while a column of size 20 keeps its ncols and only gets a maximum of 20.
	 */
	public static final Integer TEXT_NCOLS = 50;
	/**
	 * Maximal length given to text fields whose column type string is exactly "BIT".
	 */
	public static final Integer BIT_NCOLS = 1;

	LyApplication _application;
	LySession _session;
	Project_cls _rootProject;
	Project_cls _project;
	/**
	 * First base found in the constructor's list, or null; mapRelationsClasses only searches
	 * tables when it is set.
	 */
	LyObject _base;
	/**
	 * Set only by createLocation, that is only for an SQL base; createClassinfoBinding puts this
	 * value, possibly null, on every class binding.
	 */
	Location_sql_cls _location;	

	/**
	 * The class infos below are looked up once by id in init; Message.addChangeToVector compares
	 * against them by reference, so they must be the same instances the application returns for
	 * those ids.
	 */
	LyClassInfo _projectClassInfo;
	LyClassInfo _locationClassInfo;
	LyClassInfo _locationSqlClassInfo;
	LyClassInfo _locationJavaClassInfo;		
	LyClassInfo _classinfoClassInfo;
	LyClassInfo _fieldinfoClassInfo;		
	LyClassInfo _choiceClassInfo;
	LyClassInfo _dateClassInfo;
	LyClassInfo _numberClassInfo;
	LyClassInfo _relationClassInfo;
	LyClassInfo _textClassInfo;
	LyClassInfo _optionClassInfo;
	LyClassInfo _classRefClassInfo;
	LyClassInfo _marksClassInfo;
	LyClassInfo _cacheClassInfo;

	LyClassInfo _baseSqlClassInfo;
	LyClassInfo _tableClassInfo;	

	/**
	 * Table object id to class id, filled in the first phase of mapRelationsClasses; the first
	 * class stored for a table is kept.
	 */
	Hashtable<LyObjectId, LyObjectId> _tableIdToClassId;
	/**
	 * For each relation field object, the bindings built for it, ordered by column position; the
	 * field object itself is the key, so lookups depend on its equals and hashCode.
	 */
	Hashtable<LyObject, Vector<FBindPosition>> _fbindPositions;
	/**
	 * Relation field id to the id of the table its foreign key imports, filled in the second phase
	 * of mapRelationsClasses and read in its last phase.
	 */
	Hashtable<String, LyObjectId> _fkToTableId;

	boolean _hasPK;
	Message _message;


	/**
	 * init reads _controller, so the field is assigned before init is called.
	 */
	public ImportDatabase(LyController controller, LyObjectList objects) 
	{
		super(controller, objects);
		_controller = controller;
		init(objects);
	}

	/**
	 * Must run before any import method, because every later method reads the class infos,
	 * _project and _message set here.
	 */
	protected void init(LyObjectList objects) 
	{
		_application = _controller.getApplication();
		_session = _controller.getSession();
		_projectClassInfo = _application.getClassInfo("project_cls");	
		_locationClassInfo = _application.getClassInfo("_location_cls");
		_locationSqlClassInfo = _application.getClassInfo("location_sql_cls");
		_locationJavaClassInfo = _application.getClassInfo("location_gen_cls");
		_fieldinfoClassInfo = _application.getClassInfo("fieldinfo_cls");
		_choiceClassInfo = _application.getClassInfo("choice_cls");					
		_dateClassInfo = _application.getClassInfo("date_cls");
		_numberClassInfo = _application.getClassInfo("number_cls");
		_relationClassInfo = _application.getClassInfo("relation_cls");
		_textClassInfo = _application.getClassInfo("text_cls");	
		_optionClassInfo = _application.getClassInfo("option_cls");	
		_classinfoClassInfo = _application.getClassInfo("classinfo_cls");
		_classRefClassInfo = _application.getClassInfo("class_ref_cls");
		_marksClassInfo = _application.getClassInfo("marks_cls");
		_cacheClassInfo = _application.getClassInfo("cache_cls");

		_baseSqlClassInfo = _application.getClassInfo("baseSql_cls");
		_tableClassInfo = _application.getClassInfo("table_cls");		
		// The session value under this key must be an LyObjectId of a project; if it is missing,
		// the cast succeeds on null and getLogicalObject throws.
		_rootProject = (Project_cls)((LyObjectId)_session.getValue("\u0024PROJECT")).getLogicalObject();
		_message = new Message();

		// With no object list, classes go straight into the root project and no location is
		// created.
		if(objects != null) 
		{
			LyClassInfo baseClassInfo = _application.getClassInfo("base_cls");
			LyObjectList bases = objects.getList(_controller.getSession(), baseClassInfo);
			// Only the first base of the list is used; any others are ignored here.
			LyObject base = bases != null && bases.getSize() > 0 ? bases.getObject(0) : null;
			_base = base;
			// createProject returns null when no base was found, leaving _project null.
			_project = createProject(base);
			// only an SQL base has a location to connect to (a Java base has its classes folder)
			if(base != null && _baseSqlClassInfo.equals(base.getClassInfo())) 
			{
				createLocation(base);						
				setProjectLocation(_location.getObjectId());
			}
		}	
		else 
		{
			_project = _rootProject;
		}		
	}	

	/**
	 * Builds the project id from the base's project name and forces it under the current
	 * application id: with application id "myApp" and a valid id "sales", the id becomes
	 * "myAppSales"; an id already starting with "myApp" is kept as is.
	 */
	protected Project_cls createProject(LyObject base)
	{
		if(base == null) 
		{
			return null;
		}
		String projectName = (String) base.getValue("base_project_name");
		projectName = StudioUtils.getValidName(projectName);		
		String projectId = StudioUtils.getValidId(projectName);	
		LyObjectId appli = SessionBehavior.getCurrentApplication();
		String appId = appli.toString();
		if(!projectId.startsWith(appId))
		{
			projectId = appId + Character.toUpperCase(projectId.charAt(0)) + projectId.substring(1);
		}
		LyObjectId projectObjectId = new LyObjectId(_projectClassInfo, projectId);
		// An existing project with that id is reused; only a missing one is created as a child of
		// the root project.
		Project_cls project = (Project_cls) projectObjectId.getLogicalObject();
		if(project == null) 
		{
			project = new Project_cls();
			project.setInfo_id(projectId);
			project.setValue("project_name", projectName);
			project.setInfo_parent(_rootProject.getObjectId());
			project.create();
		}

		// Reference comparison: the root project is never added to its own sub-projects. Otherwise
		// the project is appended to the root's "project_sous" relation and the root is saved.
		if(project != _rootProject) 
		{
			LyObjectList subProjects = _rootProject.getRelationValue("project_sous").getObjectList();
			// An empty relation yields null, so a new single-element list replaces it.
			if(subProjects == null)
			{
				subProjects = new LySimpleObjectList(project);
			}
			else 
			{
				subProjects.addList(new LySimpleObjectList(project));
			}
			_rootProject.setValue("project_sous", subProjects);
			_rootProject.set();
		}
		
		return project;	
	}

	/**
	 * Accepts a mix of SQL bases, whose table lists are imported after removing repeated ids, and
	 * single tables, which are imported directly; objects of other classes are ignored.
	 */
	protected void transformDatabaseToStudio(LyObjectList _discoveryObjects) 
	{

		if(_discoveryObjects.getSize() == 0) 
		{
			return;
		}

		LyObjectId[] base_tableIds = null;

		for(int i=0; i<_discoveryObjects.getSize(); i++) 
		{

			LyObject object = _discoveryObjects.getObject(i);

			if(_baseSqlClassInfo.equals(object.getClassInfo())) 
			{
				// base_tableIds is set only by an SQL base; a base without tables ends the whole
				// loop, so objects after it are not processed.
				base_tableIds = (LyObjectId[])object.getValue("base_table");
				if(base_tableIds == null) 
				{
					break;
				}
				base_tableIds = removeDoubles(base_tableIds);
				for(LyObjectId tableId : base_tableIds) 
				{
					createClass(tableId.getLogicalObject());					
				}
			}
			else if(_tableClassInfo.equals(object.getClassInfo())) 
			{
				createClass(object);
			}
		}

		// Must run after every createClass call, because it resolves relation targets among the
		// classes just created.
		mapRelationsClasses();

		// The NO_TABLE_IMPORTED line is chosen only by whether an SQL base with a table list was
		// met, not by how many classes were created.
		if(base_tableIds == null) 
		{
			showMessage(_session.getEnvironment().getString("NO_TABLE_IMPORTED"));
		}
		else 
		{
			showMessage(null);
		}

		// The classes tree, if open, is reset so it shows the new classes.
		LyAreaController treecont = (LyAreaController)_session.getController("studioClassesTree");
		if(treecont != null) 
		{
			treecont.reset();
		}

	}

	/**
	 * Keeps the first occurrence of each id in its original order, comparing with
	 * LyObjectId.equals: [A, B, A] gives [A, B]. cpt always equals the vector's size.
	 * Vector.contains scans the whole vector, so the cost grows with the square of the count.
	 */
	protected LyObjectId[] removeDoubles(LyObjectId[] tablesIds) 
	{
		int cpt = 0;
		Vector<LyObjectId> newTableIds = new Vector<LyObjectId>();
		for(LyObjectId id : tablesIds) 
		{
			if(!newTableIds.contains(id)) 
			{
				newTableIds.add(id);
				cpt++;
			}
		}
		LyObjectId[] newTableIdsTbl = new LyObjectId[cpt];
		newTableIds.toArray(newTableIdsTbl); 
		return newTableIdsTbl;

	}

	/**
	 * writeMsg returns "" when nothing was recorded, so the dialog opens only if there are changes
	 * or messageToAdd is non-null. The view of action "showImportModifs" must have a "modifList"
	 * component whose first child is an LyText, because the cast and getChild(0) take that for
	 * granted.
	 */
	protected void showMessage(String messageToAdd)
	{
		String changes = _message.writeMsg();

		if(messageToAdd != null) 
		{
			changes = messageToAdd + "\n\n" + changes;
		}

		if(changes.length() > 1) {
			LyAction actionShow = _session.getApplication().getAction("showImportModifs");
			LyController parent = _session.getController(0);
			LyUserInputController areaController = new LyUserInputController(_session, parent, actionShow);
			LyView view = areaController.getView();
			LyComponent modifList = view.getComponent("modifList");
			LyText text = (LyText) modifList.getChild(0);
			text.setLabel(changes);		
			areaController.showView();
		}
	}

	/**
	 * Creates or updates the SQL location of the base. The connection values are not stored on the
	 * location: each one goes into an application environment variable named after the location
	 * id, and the location keeps "$" references to them.
	 */
	protected void createLocation(LyObject base) 
	{
		LySession session = _controller.getSession();		
		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
		LyObjectId appli = SessionBehavior.getCurrentApplication();
		String appId = appli.toString();
		String id, location_sql_driver, location_sql_dbname, location_sql_url, location_sql_user, location_sql_password;
		location_sql_dbname = (String)base.getValue("base_name");
		// The id joins the application id and the normalized database name, then passes through
		// getUniqueId; the lookup below finds the location if that id already exists.
		id = sessionBehavior.getUniqueId(appId + LyJavaWriter.normalizeId(location_sql_dbname));			
		// base_driver must be an LyObjectId; its string form is used as the driver value.
		location_sql_driver = ((LyObjectId)base.getValue("base_driver")).toString();
		location_sql_url = (String)base.getValue("base_url");
		location_sql_user = (String)base.getValue("base_user_name");
		location_sql_password = (String)base.getValue("base_user_password");

		// Backslashes become forward slashes in the URL and the driver.
		location_sql_url = location_sql_url.replace('\\', '/');	
		location_sql_driver = location_sql_driver.replace('\\', '/');
		// the database is the one the URL names (as the discovery read it), the base's name being its label
		if(GenerateSqlDataBaseCommand.getDataBaseOfUrl(location_sql_url) != null)
			location_sql_dbname = GenerateSqlDataBaseCommand.getDataBaseOfUrl(location_sql_url);
		
		// check if this id exist
		LyFilter filter = new LyFilter();
		// Exact match on info_id; only the first match is used.
		LyFieldInfo infoId = _locationSqlClassInfo.getFieldInfo("info_id");
		filter.addElement(new LyFilterExpression(infoId, id));
		LyObjectList list = new LyClassWorkSpace(_controller.getSession(),_locationSqlClassInfo, filter, false);
		Location_sql_cls loc = list.getSize() > 0 ? (Location_sql_cls) list.getObject(0) : null;
		
		if(loc != null) 
		{
			_location = loc;
		}
		else 
		{
			_location = new Location_sql_cls();
			_location.setInfo_id(id);	
		}
		
		// Variable names are the upper-cased id plus a suffix: an id "myappSales" gives
		// "MYAPPSALES_DB_URL" and so on.
		String envVarUrl = id.toUpperCase() + "_DB_URL";
		String envVarDriver = id.toUpperCase() + "_DB_DRIVER";
		String envVarDbName = id.toUpperCase() + "_DB_NAME";
		String envVarUser = id.toUpperCase() + "_DB_USER";
		String envVarPwd = id.toUpperCase() + "_DB_PASSWORD";
		String envVarNbConnection = id.toUpperCase() + "_DB_NB_CONNECTION";

		LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();

		// setAppEnv returning false means the variable could not be set on the application, so it
		// is added to the environment instead; each of the six variables follows this pattern.
		if(!StudioUtils.setAppEnv(currentApplication, envVarUrl, location_sql_url)) 
		{
			StudioUtils.addToApplicationEnvironment(_controller, envVarUrl, location_sql_url);
		}
		if(!StudioUtils.setAppEnv(currentApplication, envVarDriver, location_sql_driver.toString())) 
		{
			StudioUtils.addToApplicationEnvironment(_controller, envVarDriver, location_sql_driver.toString());
		}
		if(!StudioUtils.setAppEnv(currentApplication, envVarDbName, location_sql_dbname)) 
		{
			StudioUtils.addToApplicationEnvironment(_controller, envVarDbName, location_sql_dbname);
		}
		if(!StudioUtils.setAppEnv(currentApplication, envVarUser, location_sql_user)) 
		{
			StudioUtils.addToApplicationEnvironment(_controller, envVarUser, location_sql_user);
		}
		if(!StudioUtils.setAppEnv(currentApplication, envVarPwd, location_sql_password)) 
		{
			StudioUtils.addToApplicationEnvironment(_controller, envVarPwd, location_sql_password);
		}
		// The connection count is always written as "1", whatever value the variable held before.
		if(!StudioUtils.setAppEnv(currentApplication, envVarNbConnection, "1")) 
		{
			StudioUtils.addToApplicationEnvironment(_controller, envVarNbConnection, "1");
		}

		// Each location field holds "$" plus the variable name, for example "$MYAPPSALES_DB_URL",
		// so the location carries references rather than the values themselves.
		_location.setLocation_sql_driver("$" + envVarDriver);
		_location.setLocation_sql_url("$" + envVarUrl);
		_location.setLocation_sql_dbname("$" + envVarDbName);
		_location.setLocation_sql_user("$" + envVarUser);
		_location.setLocation_sql_password("$" + envVarPwd);					
		_location.setLocation_sql_nbcon("$" + envVarNbConnection);
		// The location belongs to the root project, not to the imported sub-project.
		_location.setInfo_parent(_rootProject.getObjectId());				
		_location.setValue("info_project", _rootProject.getObjectId());	
		if(loc == null) 
		{
			_location.create();
		}
		else 
		{
			_location.set();
		}
	}

	/**
	 * Builds or updates the class of one table. The class id comes from the table's gen_id, a
	 * missing class is created at once, and the class is reparented to _project. Then cache, name,
	 * fields and binding are set. The class is saved, reported to _message and added to the
	 * project's subclasses if it is not there yet. A null table returns null.
	 */
	protected LyObject createClass(LyObject table) 
	{
		if(table == null) 
		{
			return null;
		}
		String tableId = (String)table.getValue("gen_id");
		SessionBehavior behavior = (SessionBehavior)_session.getSessionBehavior();
		String clsId = behavior.getClassId(null, tableId, false);
		LyObjectId clsObjectId = new LyObjectId(_classinfoClassInfo, clsId);
		Classinfo_cls existingCls = (Classinfo_cls) clsObjectId.getLogicalObject();	
		Classinfo_cls cls;
		if(existingCls == null) 
		{
			cls = new Classinfo_cls();
			cls.setInfo_id(clsId);
			cls.create();
		}
		else 
		{
			cls = existingCls;
		}		
		cls.setInfo_parent(_project.getObjectId());
		//create the cache
		LyObject cache;
		// A class with no cache gets a new LySimpleCache; an existing cache object is handed to
		// buildCache so it can be reused.
		if(cls.getClassinfo_cache() == null) 
		{
			cache = ClassInfoClassBehavior.buildCache(_session, null, "leon.data.cache.LySimpleCache", null);
		}
		else 
		{
			cache = ClassInfoClassBehavior.buildCache(_session, cls.getClassinfo_cache().getLogicalObject(), "leon.data.cache.LySimpleCache", null);
		}
		cls.setClassinfo_cache(cache.getObjectId());
		
		String value = (String) table.getValue("gen_name");
		value = MetadataUtils.formatString(value);
		// addNameProperty receives the table id and the formatted gen_name, and the value it
		// returns becomes objectinfo_name.
		String propertyName = addNameProperty(cls.getClassInfo(), tableId, value);
		cls.setObjectinfo_name(propertyName);
		LyValue columns = table.getFieldValue("table_column");
		LyObjectId[] fields  = createFields(table, columns, cls);
		// With no field array, the class, its binding and its fields are deleted and null is
		// returned; a failed deletion is only logged.
		if(fields == null) 
		{
			if(!deleteClass(cls)) 
			{
				_application.getEnvironment().getLogger().warning(new StringBuilder("class ").append(cls.getName()).append(" couldn't be deleted correctly").toString());
			}
			return null;
		}
		cls.setClassinfo_fields(fields);
		// The binding points the class at the table's gen_bind on _location.
		Classbinding_cls binding = createClassinfoBinding(table, cls);
		cls.setClassinfo_binding(binding.getObjectId());	
		StudioUtils.addBaseActions(_session, cls);
		// Both branches save the class; they differ only in reporting it as created or modified.
		if(existingCls == null) 
		{					
			cls.set();
			_message.addChange(_classinfoClassInfo, cls, false, true);
		}
		else 
		{	
			cls.set();
			_message.addChange(_classinfoClassInfo, cls, false, false);
		}
		// The class is appended to the project only once, as checked by notInProject.
		if(notInProject(cls.getObjectId())) 
		{
			_project.addToRelation("project_subclasses", new LySimpleObjectList(cls));
		}
		return cls;
	}

	/**
	 * Builds one field per column group and returns the field ids sorted on fieldinfo_index. A
	 * table without a primary key column is still imported; only a warning is recorded. The
	 * Hashtable enumeration order is arbitrary, so the sort is what restores column order, since
	 * createStudioObject sets the index from the column position.
	 */
	protected LyObjectId[] createFields(LyObject table, LyValue columns, Classinfo_cls parent) 
	{
		LyObjectId[] objects = (LyObjectId[])columns.getValue();
		if(!hasPK(objects)) 
		{
			_message.addInvalidClass(_classinfoClassInfo, table, "ERROR_MISSING_PK", true);
		}
		
		LySimpleObjectList list = new LySimpleObjectList();
		Hashtable<String, ArrayList<LyObjectId>> processObjects = regroupMultipleForeignkey(objects);
		Enumeration<String> keys = processObjects.keys();
		while(keys.hasMoreElements()) 
		{	
			String key = keys.nextElement();
			Fieldinfo_cls field = createStudioObject(key, processObjects.get(key), parent);
			list.addObject(field);			
		}
		LySort sort = new LySort();
		sort.addCriterion((LyFieldInfo)_application.getInfo("fieldinfo_index"), true);
		list.setSort(sort);
		int n = list.getSize();
		LyObjectId[] fields = new LyObjectId[n];
		for(int i=0; i<n; i++) 
		{
			fields[i] = list.getObject(i).getObjectId();
		}
		return fields;
	}

	/**
	 * 
	 * @param objects : array of LyObjectId, instances of column_XXX_cls
	 * @return result : key is the foreign key name for relation columns, the column name otherwise; the value is an array that contains all instances of LyObjectId, instances of column_XXX_cls, grouped under that key
	 */
	protected Hashtable<String, ArrayList<LyObjectId>> regroupMultipleForeignkey(LyObjectId[] objects) 
	{
		// Groups columns into future fields. A non-relation column is stored under its name,
		// alone; a later column with the same name replaces it. A relation column is appended to
		// the list of the first of its foreign key names already present, so c1 and c2 that both
		// carry FK_A end up together under "FK_A" and form one composite field. If none of its
		// names is present yet, a separate one-element list is put under each of its names. A
		// relation column with no imported key adds no entry and so produces no field.
		Hashtable<String, ArrayList<LyObjectId>> result = new Hashtable<String, ArrayList<LyObjectId>>();
		LyClassInfo columnRelCls = _application.getClassInfo("column_relation_cls");
		for(int i=0; i<objects.length; i++) 
		{
			LyObjectId objId = objects[i];
			LyObject obj = objId.getLogicalObject();
			String name = obj.getName();
			LyClassInfo clsInfo = objId.getClassInfo();
			ArrayList<LyObjectId> ids = null;
			if(clsInfo.equals(columnRelCls)) {
				LyRelationValue val = obj.getRelationValue("column_imported_key");
				int k = 0;
				String[] fkeys;
				if(val != null) 
				{
					int nbFk = val.getValueCount();
					fkeys = new String[nbFk];
					for(int j=0; j<nbFk; j++) 
					{
						fkeys[j] = (String)val.getObject(j).getValue("foreignKey_name");
					}
				}
				else 
				{
					fkeys = new String[0];
				}
				// Stops at the first foreign key name that already has a group.
				while(ids == null && k<fkeys.length) 
				{
					ids = result.get(fkeys[k]);
					k++;
				}
				if(ids == null) 
				{
					// one entry per foreign key of the column
					for(String key : fkeys) 
					{
						ids = new ArrayList<LyObjectId>(1);
						ids.add(objId);
						result.put(key, ids);
					}
				}
				else 
				{
					ids.add(objId);
				}
			}
			else 
			{
				ids = new ArrayList<LyObjectId>(1);
				ids.add(objId);
				result.put(name, ids);	
			}
		}
		return result;
	}

	/**
	 * Extracts the foreign key names from a display name: "col FK fk_order (id)" drops "PK ",
	 * splits on "FK " into ["col ", "fk_order (id)"] and keeps the text before the last '(',
	 * trimmed, giving ["fk_order"]. A name without "FK " gives an empty array. Each part after "FK
	 * " must contain '(', otherwise substring throws StringIndexOutOfBoundsException.
	 */
	protected String[] getForeignKeys(String name) 
	{
		name = name.replace("PK ", "");
		String[] temp = name.split("FK ");
		if(temp.length > 1) 
		{
			String[] fkeys = new String[temp.length - 1];
			for(int j=1; j<temp.length; j++)
			{
				fkeys[j-1] = temp[j];
			}
			for(int i=0; i<fkeys.length; i++) 
			{
				fkeys[i] = fkeys[i].substring(0, fkeys[i].lastIndexOf('(')).trim();
			}
			return fkeys;
		}
		return new String[0];
	}

	/**
	 * Creates or updates the field for one column group. Status, nullability and position are read
	 * from the group's first column. The field id comes from the class and the name, and an
	 * existing field of the wrong kind is dropped by checkType. The branch for the column's class
	 * sets the kind-specific values. Relation fields get their bindings queued in _fbindPositions
	 * rather than set. Marks, name, parent, index and a non-relation binding follow, and the field
	 * is created or saved and reported.
	 */
	protected Fieldinfo_cls createStudioObject(String name, ArrayList<LyObjectId> objectIds, Classinfo_cls parent) 
	{
		// An empty group yields null.
		if(objectIds.size() == 0) 
		{
			return null;
		}
		LyObjectId importedObject = objectIds.get(0);		
		LyClassInfo classInfo = importedObject.getClassInfo();
		LyObject importedLogicalObject = importedObject.getLogicalObject();
		// A single column gives its own gen_name; a group keeps the foreign key name it was
		// grouped under.
		if(objectIds.size() == 1)
			name = (String) importedLogicalObject.getValue("gen_name");
		Fieldinfo_cls studioObject = null;	
		SessionBehavior behavior = (SessionBehavior)_session.getSessionBehavior();
		String id = behavior.getFieldId(parent, name, false);		
		String status = (String) importedLogicalObject.getValue("column_status");
		String nullable = (String) importedLogicalObject.getValue("column_nullable");
		// column_position must be set: its intValue is used for the index and the binding order
		// below.
		Integer position =  (Integer) importedLogicalObject.getValue("column_position");
		LyObjectId fieldObjectId = new LyObjectId(_fieldinfoClassInfo, id);
		Fieldinfo_cls existingField = (Fieldinfo_cls) fieldObjectId.getLogicalObject();
		existingField = checkType(existingField, classInfo, parent);
		// The column's type code goes through mapLeonType before being stored as the number type;
		// column_decimal is copied as the decimal count.
		if("column_number_cls".equals(classInfo.getId())) 
		{
			Integer decimals = (Integer)importedLogicalObject.getValue("column_decimal");
			Short leonType = (Short)importedLogicalObject.getValue("column_type_string_leon");
			leonType = mapLeonType(leonType) ;
			if(existingField != null) 
			{
				studioObject = existingField;
			}
			else 
			{
				studioObject = new Number_cls();
			}
			((Number_cls)studioObject).setNumber_type(leonType);
			((Number_cls)studioObject).setNumber_decimals(decimals);			
		}
		else if("column_text_cls".equals(classInfo.getId())) 
		{			
			// column_type_string must be set, and column_size must be set for any non-BIT column,
			// because both are dereferenced.
			Integer ncols = (Integer)importedLogicalObject.getValue("column_size");
			String strType = (String)importedLogicalObject.getValue("column_type_string");
			if(existingField != null) 
			{
				studioObject = existingField;
			}
			else 
			{
				studioObject = new Text_cls();
			}			
			// A type string containing "LONG" makes the text multi-line; every other type makes it
			// single-line.
			if(strType.contains("LONG")) 
			{
				((Text_cls)studioObject).setText_multiple(true);
			}
			else 
			{
				((Text_cls)studioObject).setText_multiple(false);
			}
			// BIT gets a maximum of 1. A size of 50 or more sets the width to 50 and the maximum
			// to the size. A positive size below 50 sets only the maximum. A size of 0 leaves an
			// existing field's earlier values in place.
			if(strType.equals("BIT")) 
			{				
				((Text_cls)studioObject).setText_max(BIT_NCOLS);
			}
			else if(ncols.compareTo(TEXT_NCOLS) >= 0) 
			{
				((Text_cls)studioObject).setText_ncols(TEXT_NCOLS);
				((Text_cls)studioObject).setText_max(ncols);
			}
			// a column of no size (a Java class's String) gives no maximal length, which 0 can't be
			else if(ncols.intValue() > 0)
			{
				((Text_cls)studioObject).setText_max(ncols);
			}
		}
		else if("column_date_cls".equals(classInfo.getId())) 
		{
			if(existingField != null) 
			{
				studioObject = existingField;
			}
			else 
			{
				studioObject = new Date_cls();	
			}			
		}
		else if("column_choice_cls".equals(classInfo.getId())) 
		{
			// choice_column_option must be set. Each option id is the field id, a dot and the
			// column option's gen_name: field F with option OPEN gives "F.OPEN". An existing
			// option is reused, and both its name and its value are set to the gen_name.
			LyObjectId[] columnOptions = (LyObjectId[])importedLogicalObject.getValue("choice_column_option");
			if(existingField != null) 
			{
				studioObject = (Choice_cls)existingField;
			}
			else 
			{
				studioObject = new Choice_cls();	
			}
			LyObjectId[] options = new LyObjectId[columnOptions.length];
			for(int i=0; i<columnOptions.length; i++) 
			{
				LyObject colOpt = columnOptions[i].getLogicalObject();
				String colName = (String)colOpt.getValue("gen_name");				
				String optId= id + "." + colName;				
				LyObjectId optObjectId = new LyObjectId(_application.getClassInfo("option_cls"), optId);
				Option_cls temp = (Option_cls)optObjectId.getLogicalObject();
				Option_cls option;
				if(temp == null) 
				{
					option = new Option_cls();
					option.setInfo_id(optId);
					option.create();
				}
				else 
				{
					option = temp;
				}
				option.setOption_name(colName);
				option.setOption_value(colName);
				option.set();
				options[i] = option.getObjectId();
			}
			((Choice_cls)studioObject).setChoice_options(options);
		}
		else if("column_relation_cls".equals(classInfo.getId())) 
		{
			if(existingField != null) 
			{
				studioObject = (Relation_cls) existingField;
			}
			else 
			{
				studioObject = new Relation_cls();	
			}
			// delete relation_classes if any
			LyObjectId[] relCls = ((Relation_cls)studioObject).getRelation_classes();
			// Clearing relation_classes matters because the last phase of mapRelationsClasses only
			// fills relation fields whose relation_classes is null.
			if(relCls != null) 
			{
				for(LyObjectId refid : relCls) 
				{
					refid.getLogicalObject().delete();
				}
				((Relation_cls)studioObject).setRelation_classes(null);
			}
				
			FBindPosition fbind;
			// A single column gets a new Fieldbinding; a group gets a Fieldsbinding with one
			// Fieldbinding per column, built after the field's old Fieldsbinding is deleted.
			if(objectIds.size() == 1) 
			{				
				Fieldbinding_cls binding = createFieldinfoBinding(importedLogicalObject, studioObject);
				fbind = new FBindPosition(binding, position.intValue());
			}
			else
			{
				Fieldsbinding_cls binding = createFieldsinfoBinding(objectIds, (Relation_cls) studioObject);	
				fbind = new FBindPosition(binding, position.intValue());	
			}			
			
			if(_fbindPositions == null) 
			{
				_fbindPositions = new Hashtable<LyObject, Vector<FBindPosition>>();
			}
			Vector<FBindPosition> fbinds;
			// Calls for the same field object add to the same list.
			if(_fbindPositions.containsKey(studioObject)) 
			{
				fbinds = _fbindPositions.get(studioObject);
			}
			else
			{
				fbinds = new Vector<FBindPosition>();
				_fbindPositions.put(studioObject, fbinds);
			}
			// The loop stops at the first entry with a larger position, and the insertion goes
			// just before it, or at the end if there is none. With positions [2, 5], a new 3 stops
			// at index 1 and gives [2, 3, 5]; an equal position goes after the existing ones.
			int i=0;
			FBindPosition fbTemp;
			boolean stop = false;
			while(i<fbinds.size() && !stop) 
			{
				fbTemp = fbinds.get(i);
				stop = fbTemp.getPosition() > position.intValue();
				i++;
			}
			
			if(stop)i--;
			fbinds.insertElementAt(fbind, i);
		}

		// studioObject is null only when the column's class is none of the five handled kinds;
		// this case is logged here.
		if(studioObject == null)
		{
			_application.getEnvironment().getLogger().error("An error occured");
		}
		// set flags
		if(status != null && status.contains("PK")) 
		{
			studioObject.setFieldinfo_marks_generic("id");
			if(studioObject instanceof Number_cls)
			{		
				if(status.contains("IDENTITY")) 
				{					
					studioObject.setFieldinfo_marks_generic("hidden");			
					studioObject.setFieldinfo_marks_generic("providerValue");
				}
				else 
				{
					studioObject.clearFieldinfo_marks_generic("hidden");			
					studioObject.clearFieldinfo_marks_generic("providerValue");	
				}
			}
		}
		// Only the exact text "Null" marks the field optional; the mark is not cleared otherwise,
		// so an existing field keeps an earlier optional mark.
		if("Null".equals(nullable))
		{
			studioObject.setFieldinfo_marks_generic("optional");
		}		
		
		String propertyName = addNameProperty(studioObject.getClassInfo(), id, name);
		studioObject.setObjectinfo_name(propertyName);		
		studioObject.setInfo_parent(parent.getObjectId());
		// Column positions start at 1, so position 1 gives index 0, which createFields sorts on.
		studioObject.setFieldinfo_index(position.intValue() - 1);

		// The binding is set here only for non-relation fields, after the marks, so
		// fieldbinding_is_id sees the id mark; relation bindings are attached in
		// mapRelationsClasses.
		if(!(studioObject instanceof Relation_cls)) 
		{
			Fieldbinding_cls binding = createFieldinfoBinding(importedLogicalObject, studioObject);
			studioObject.setFieldinfo_binding(binding.getObjectId());
		}
		
		// A new field gets its id only now, right before create; an existing field keeps its id
		// and is saved with set.
		if(existingField == null) 
		{
			studioObject.setInfo_id(id);
			studioObject.create();
			_message.addChange(studioObject.getClassInfo(), studioObject, false, true);
		}
		else 
		{			
			studioObject.set();
			_message.addChange(studioObject.getClassInfo(), studioObject, false, false);
		}
		
		return studioObject;
	}

	/**
	 * Deletes the field's current Fieldsbinding and its Fieldbindings, then creates a new
	 * Fieldsbinding with one Fieldbinding per column, in group order. Each Fieldbinding's class
	 * bind is the column table's gen_bind and its value is the column object's name. The result is
	 * not put on the field here; createStudioObject queues it and mapRelationsClasses assigns it.
	 */
	protected Fieldsbinding_cls createFieldsinfoBinding(ArrayList<LyObjectId> objectIds, Relation_cls field) 
	{		
		LyObjectId bindingId = field.getFieldinfo_binding();
		if(bindingId != null) 
		{
			Fieldsbinding_cls bindingObject = (Fieldsbinding_cls)bindingId.getLogicalObject();
			if(bindingObject != null) 
			{
				LyObjectId[] oldFbinds = bindingObject.getFieldsbinding_fbinds();
				if(oldFbinds != null) 
				{
					for(LyObjectId oldFbind : oldFbinds) 
					{
						oldFbind.getLogicalObject().delete();
					}	
				}
				bindingObject.delete();
			}
		}
			
		Fieldsbinding_cls bindingObject = new Fieldsbinding_cls();
		LyObjectId[] fbinds = new LyObjectId[objectIds.size()];
		for(int i=0; i<objectIds.size(); i++) 
		{
			LyObject obj = objectIds.get(i).getLogicalObject();
			LyObjectId tableId = (LyObjectId)obj.getValue("column_table");
			LyObject table =  tableId.getLogicalObject();
			String cbind = table.getValue("gen_bind").toString();
			Fieldbinding_cls fbind = new Fieldbinding_cls();
			fbind.setFieldbinding_cbind(cbind);
			fbind.setFieldbinding_value(obj.getName());
			fbind.create();
			fbinds[i] = fbind.getObjectId();
		}
		bindingObject.setFieldsbinding_fbinds(fbinds);
		bindingObject.create();
		return bindingObject;
	}

	/**
	 * Returns the binding ids in the list's order, which is column position order.
	 */
	protected LyObjectId[] getRelationFBinds(Vector<FBindPosition> fbinds) 
	{
		LyObjectId[] fbindIds = new LyObjectId[fbinds.size()];
		for(int i=0; i<fbinds.size(); i++) 
		{
			Binding_cls bind = fbinds.get(i).getFBind();
			fbindIds[i] = bind.getObjectId();
		}		
		return fbindIds;
	}


	/**
	 * An existing binding is updated unless it is missing or marked as the default binding; in
	 * those two cases a new one is created. The value is the table's gen_bind and the location is
	 * _location, which is null when no SQL base was imported.
	 */
	protected Classbinding_cls createClassinfoBinding(LyObject importObject, Classinfo_cls cls) 
	{		
		Classbinding_cls bindingObject = null;
		LyObjectId bindingId = cls.getClassinfo_binding();
		boolean create = false;
		if(bindingId != null) 
		{
			bindingObject = (Classbinding_cls)bindingId.getLogicalObject();
		}
		if(bindingObject == null || bindingObject.getClassbinding_is_default())
		{
			bindingObject = new Classbinding_cls();
			create = true;
		}
		String id = importObject.getValue("gen_bind").toString();		
		bindingObject.setClassbinding_value(id);		
		bindingObject.setClassbinding_location(_location);
		if(create) 
		{
			bindingObject.create();
		}
		else 
		{
			bindingObject.set();
		}
		return bindingObject;
	}


	/**
	 * Relation fields always get a new Fieldbinding; other fields reuse their existing one. The
	 * class bind is the gen_bind of the column's table. fieldbinding_is_id is 1 when the field
	 * carries the id mark at call time. For a single-column relation, createStudioObject calls
	 * this before the marks step, so the mark read is the one the field already had.
	 */
	protected Fieldbinding_cls createFieldinfoBinding(LyObject importObject, Fieldinfo_cls field) 
	{
		Fieldbinding_cls bindingObject;
		LyObjectId bindingId = field.getFieldinfo_binding();
		if(bindingId == null || field instanceof Relation_cls) 
		{
			bindingObject = new Fieldbinding_cls();
		}
		else 
		{
			bindingObject = (Fieldbinding_cls)bindingId.getLogicalObject();
		}
		
		LyObjectId tableId = (LyObjectId)importObject.getValue("column_table");
		LyObject table =  tableId.getLogicalObject();		
		String cbind = table.getValue("gen_bind").toString();
		bindingObject.setFieldbinding_cbind(cbind);
		// the column's name in the database (the object's name is its id: its table's and its own)
		bindingObject.setFieldbinding_value((String) importObject.getValue("gen_bind"));
		// the primary key's column is the class's id (F_BIND id="true"), as the Hibernate mappings need it
		bindingObject.setValue("fieldbinding_is_id", Short.valueOf((short) (field.hasGenericMark("id") ? 1 : 0)));

		if(bindingId == null || field instanceof Relation_cls) 
		{
			bindingObject.create();
		}
		else 
		{
			bindingObject.set();
		}
		return bindingObject;
	}

	/**
	 * Maps the column's type code: 2 to 0, 3 to 1, 4 to 2, and 5 or any other value to 4. A null
	 * argument throws when unboxed in the switch.
	 */
	protected Short mapLeonType(Short leonType) 
	{
		switch(leonType) 
		{
		case 2 :
			leonType = (short) 0;
			break;
		case 3 :
			leonType = (short) 1;
			break;
		case 4 :
			leonType = (short) 2;
			break;
		case 5 :
			leonType = (short) 4;
			break;
		default :
			leonType = (short) 4;
			break;
		}
		return leonType;
	}

	/**
	 * Keeps an existing field only if its Java class matches the column kind, for example a
	 * Number_cls for a column_number_cls. Otherwise, or for an unhandled kind, the field is
	 * removed from the class and deleted, and null is returned so the caller creates a fresh one.
	 * A text column that became numeric thus loses its old Text_cls.
	 */
	protected Fieldinfo_cls checkType(Fieldinfo_cls existingField, LyClassInfo importedObjClassInfo, Classinfo_cls parent) 
	{
		if(existingField == null) 
		{
			return null;
		}
		if("column_number_cls".equals(importedObjClassInfo.getId())) 
		{
			if(existingField instanceof Number_cls) 
			{
				return existingField;
			}			
		}
		else if("column_text_cls".equals(importedObjClassInfo.getId())) 
		{
			if(existingField instanceof Text_cls) 
			{
				return existingField;
			}
		}
		else if("column_date_cls".equals(importedObjClassInfo.getId())) 
		{
			if(existingField instanceof Date_cls) 
			{
				return existingField;
			}	
		}
		else if("column_relation_cls".equals(importedObjClassInfo.getId())) 
		{
			if(existingField instanceof Relation_cls) 
			{
				return existingField;
			}	
		}
		else if("column_choice_cls".equals(importedObjClassInfo.getId())) 
		{
			if(existingField instanceof Choice_cls) 
			{
				return existingField;
			}
		}
		if(!removeField(existingField, parent)) 
		{
			_application.getEnvironment().getLogger().error("Can't remove " + existingField.getId() + ". Check integrity");
		}
		return null;
	}

	/**
	 * Rebuilds the parent's field array one slot shorter without this field, so the field must
	 * appear exactly once in it. The parent is changed in memory only; createClass stores the
	 * final field array later. Returns true only when the deletion completes.
	 */
	protected boolean removeField(Fieldinfo_cls existingField, Classinfo_cls parent) 
	{
		LyObjectId[] fields = parent.getClassinfo_fields();
		if(fields == null) 
		{
			return false;
		}
		LyObjectId[] newFields = new LyObjectId[fields.length -1];
		int index = 0;
		for(int i=0; i<fields.length; i++) 
		{
			if(!fields[i].equals(existingField.getObjectId()))
			{
				newFields[index] = fields[i];
				index++;
			}
		}
		existingField.setInfo_parent(null);
		parent.setClassinfo_fields(newFields);
		LyResponse response = existingField.delete();
		return response.getStatus().equals(LyResponse.Status.COMPLETED);
	}

	/**
	 * Linear search with equals; a project without subclasses counts as not containing the class.
	 */
	protected boolean notInProject(LyObjectId clsId) 
	{
		int i = 0;
		boolean notFound = true;
		LyObjectId[] classes = _project.getProject_subclasses();
		if(classes == null)
		{
			return notFound;
		}
		while(notFound && i<classes.length) 
		{
			notFound = !classes[i].equals(clsId);
			i++;
		}
		return notFound;
	}

	/**
	 * Returns true at the first column whose status contains "PK"; an empty array gives false.
	 */
	protected boolean hasPK(LyObjectId[] objects) 
	{
		boolean hasPK = false;
		int i = 0;
		String status;
		while(!hasPK && i<objects.length) 
		{
			status = (String) objects[i].getLogicalObject().getValue("column_status");
			hasPK = status != null && status.contains("PK");
			i++;
		}
		return hasPK;
	}


	/**
	 * Deletes the binding first and gives up if that fails. It then deletes fields until one
	 * deletion fails. The class itself is deleted only if every earlier step completed and
	 * getPeer() is non-null. True means every attempted deletion completed.
	 */
	protected boolean deleteClass(Classinfo_cls cls) 
	{
		LyResponse.Status resp = LyResponse.Status.COMPLETED;
		LyResponse.Status complete = LyResponse.Status.COMPLETED;
		LyObjectId binding = cls.getClassinfo_binding();
		LyObjectId[] fields = cls.getClassinfo_fields();
		if(binding != null) 
		{
			resp = binding.getLogicalObject().delete().getStatus();
			if(!resp.equals(complete))
			{
				return false;
			}
		}
		if(fields != null) 
		{
			int i=0;
			while(resp.equals(complete) && i<fields.length) 
			{
				resp = fields[i].getLogicalObject().delete().getStatus();
				i++;
			}
		}
		if(resp.equals(complete) && cls.getPeer() != null) 	
		{
			resp = cls.delete().getStatus();
		}
		return resp.equals(complete);
	}

	/**
	 * Appends the location to the root project's locations unless it is already present (by
	 * equals) and saves the root. [L1] plus L2 gives [L1, L2]; after the copy loop i equals the
	 * old length, so the new id lands in the last slot.
	 */
	protected void setProjectLocation(LyObjectId locId) 
	{
		LyObjectId[] locIds = _rootProject.getProject_location();
		LyObjectId[] newLocIds;
		if(locIds != null)
		{
			int i = 0;
			boolean found = false;
			while(!found && i < locIds.length)
			{
				found = locIds[i].equals(locId);
				i++;
			}
			if(found) 
			{
				return;
			}
			newLocIds = new LyObjectId[locIds.length + 1];
			for(i=0; i<locIds.length; i++)
			{
				newLocIds[i] = locIds[i];
			}
			newLocIds[i] = locId;
		}
		else 
		{
			newLocIds = new LyObjectId[1];
			newLocIds[0] = locId;
		}
		_rootProject.setProject_location(newLocIds);
		_rootProject.set();
	}

	/**
	 * The first class stored for a table wins; later calls for the same table are ignored.
	 */
	protected void storeTableIdToClassId(LyObjectId tableId, LyObjectId classId) 
	{
		if(_tableIdToClassId == null) 
		{
			_tableIdToClassId = new Hashtable<LyObjectId, LyObjectId>();
		}
		if(!_tableIdToClassId.containsKey(tableId)) 
		{
			_tableIdToClassId.put(tableId, classId);
		}
	}

	/**
	 * Runs in four phases. First, each class of _project is paired with the table of _base whose
	 * gen_id equals its binding value. Second, each foreign key of each table is paired with the
	 * table it imports, keyed by the field id it produces. Third, the queued relation bindings are
	 * put on their fields. Last, each relation field without target classes gets a class reference
	 * to the class of its imported table. The first two phases run only when _base is set.
	 */
	protected void mapRelationsClasses() 
	{
		LyObjectList objects = new LySimpleObjectList(_project);
		// Read after all createClass calls, so this list includes the classes just created; the
		// last phase uses the same list.
		LyObjectList classes = objects.getList(_controller.getSession(), _classinfoClassInfo);
		LyObjectId baseObjId = _base != null ? _base.getObjectId() : null;
		LyFieldInfo baseId = _tableClassInfo.getFieldInfo("table_base");
		LyFieldInfo infoId = _tableClassInfo.getFieldInfo("gen_id");
		for(int i=0; baseObjId != null && i<classes.getSize(); i++) 
		{
			Classinfo_cls cls = (Classinfo_cls)classes.getObject(i);
			LyObjectId bindingId = cls.getClassinfo_binding();
			if(bindingId != null && bindingId.getLogicalObject() != null) 
			{					
				String tableId =  (String)bindingId.getLogicalObject().getValue("classbinding_value");
				LyFilter filter = new LyFilter();
				// Both conditions must hold: the table belongs to this base and its gen_id equals
				// the class binding value.
				filter.addElement(new LyFilterExpression(baseId, baseObjId));
				filter.addElement(new LyFilterExpression(infoId, tableId));
				LyObjectList list = new LyClassWorkSpace(_controller.getSession(), _tableClassInfo, filter, false);
				LyObject table = list.getSize() > 0 ? list.getObject(0) : null;
				if(table != null)  
				{
					storeTableIdToClassId(table.getObjectId(), cls.getObjectId());
				}
			}
		}

		if(_base != null) 
		{
			LyObjectList tables = _base.getList(_controller.getSession(), _tableClassInfo);
			LyClassInfo colRelClassInfo = _application.getClassInfo("column_relation_cls");
			for(int i=0; i<tables.getSize(); i++) 
			{
				LyObject table = tables.getObject(i);				
				LyObjectList relations = table.getList(_controller.getSession(), colRelClassInfo);				
				Hashtable<String, ArrayList<LyObjectId>> processObjects;
				if(relations.getSize() > 0) 
				{
					// Grouped the same way as in createFields, so the keys here match the groups
					// fields were built from.
					processObjects = regroupMultipleForeignkey(relations.toObjectIds());
				}
				else 
				{
					processObjects = new Hashtable<String, ArrayList<LyObjectId>>();
				}
				Enumeration<String> keys = processObjects.keys();
				while(keys.hasMoreElements()) 
				{	
					String key = keys.nextElement();
					ArrayList<LyObjectId> ids = processObjects.get(key);					
					SessionBehavior behavior = (SessionBehavior)_session.getSessionBehavior();
					LyObject relation = ids.get(0).getLogicalObject();
					// The class id is derived from gen_id as in createClass, and the field name
					// chosen as in createStudioObject, so fieldId can be matched against a field's
					// info_id in the last phase.
					String parentId = behavior.getClassId(null, (String)table.getValue("gen_id"), false);
					LyObjectId[] importedTableIds = (LyObjectId[])relation.getValue("column_imported_key");
					String id;
					if(ids.size() > 1) 
					{
						id = key;
					}
					else 
					{
						id = relation.getValue("gen_name").toString();
					}
					String fieldId = behavior.getFieldId(parentId, id, false);
					
					//il faut trouver le nom de table
					LyObjectId importedTableId = getFkTable(importedTableIds, key);
					// The first imported table found for a field id is kept.
					if(importedTableId != null) 
					{
						if(_fkToTableId == null) 
						{
							_fkToTableId = new Hashtable<String, LyObjectId>();
						}
						if(!_fkToTableId.containsKey(fieldId)) 
						{
							_fkToTableId.put(fieldId, importedTableId);
						}
					}
				}
			}
		}

		// Each relation field receives its queued bindings, ordered by column position.
		if(_fbindPositions != null) 
		{			
			Enumeration<LyObject> keys = _fbindPositions.keys();
			while(keys.hasMoreElements()) 
			{	
				LyObject key = keys.nextElement();
				Fieldinfo_cls studioObject = (Fieldinfo_cls)key;
				LyObjectId[] bindingsId = getRelationFBinds(_fbindPositions.get(key));
				LyObjectId fieldinfoBinding = studioObject.getFieldinfo_binding();
				Fieldsbinding_cls bindings;
				
				// With one entry, that binding (a Fieldbinding or a Fieldsbinding from
				// createFieldsinfoBinding) becomes the field's binding directly, and the previous
				// binding object is deleted. With several, they are wrapped in a Fieldsbinding:
				// the existing one loses its old entries and is reused, or a new one is created.
				if(bindingsId.length == 1) 
				{
					if(fieldinfoBinding != null) 
					{
						LyObject temp = studioObject.getFieldinfo_binding().getLogicalObject();
						if(temp != null) 
						{
							temp.delete();
						}
						studioObject.setFieldinfo_binding(bindingsId[0]);
					}
					else 
					{
						studioObject.setFieldinfo_binding(bindingsId[0]);
					}
				}
				else 
				{
					if(fieldinfoBinding == null) 
					{
						bindings = new Fieldsbinding_cls();
						bindings.setFieldsbinding_fbinds(bindingsId);
						bindings.create();
					}
					else 
					{
						// The existing binding is cast to Fieldsbinding here.
						bindings = (Fieldsbinding_cls)fieldinfoBinding.getLogicalObject();
						removeObjects(bindings.getFieldsbinding_fbinds());
						bindings.setFieldsbinding_fbinds(bindingsId);
						bindings.set();
					}				
					studioObject.setFieldinfo_binding(bindings.getObjectId());
				}
			}
		}

		// Only relation fields whose relation_classes is still null and whose imported table has a
		// class get a new Class_ref pointing at that class, which is then reported and saved on
		// the field.
		for(int i=0; i<classes.getSize(); i++) 
		{
			Classinfo_cls cls = (Classinfo_cls)classes.getObject(i);
			LyObjectList fields = cls.getList(_controller.getSession(), _relationClassInfo);
			for(int j=0; j<fields.getSize(); j++) 
			{
				Fieldinfo_cls field = (Fieldinfo_cls)fields.getObject(j);
				if(((Relation_cls)field).getRelation_classes() == null) 
				{
					String fieldId = field.getInfo_id();
					LyObjectId importedTableId = _fkToTableId != null ? _fkToTableId.get(fieldId) : null;
					if(importedTableId != null && _tableIdToClassId.containsKey(importedTableId))
					{
						LyObjectId clsId =  _tableIdToClassId.get(importedTableId);
						Class_ref_cls ref = new Class_ref_cls();
						ref.setClass_ref_classes(clsId);
						ref.create();
						_message.addChange(_classRefClassInfo, ref, false, true);
						((Relation_cls)field).setRelation_classes(new LyObjectId[]{ref.getObjectId()});
						field.set();
					}
				}
			}
		}
	}

	/**
	 * Returns the imported table of the first foreign key whose foreignKey_name equals key,
	 * skipping ids with no object; null if none matches. The array must be non-null.
	 */
	protected LyObjectId getFkTable(LyObjectId[] importedTableIds, String key) 
	{
		LyObjectId result = null;
		for(int i=0; result == null && i<importedTableIds.length; i++) 
		{
			LyObject obj = importedTableIds[i].getLogicalObject();
			if(obj != null && key.equals(obj.getValue("foreignKey_name")))
			{
				result = (LyObjectId) obj.getValue("foreignKey_imported_table");
			}			
		}
		return result;
	}

	/**
	 * Deletes every object that still exists; a null array does nothing.
	 */
	public void removeObjects(LyObjectId[] fieldsbinding_fbinds)
	{
		if(fieldsbinding_fbinds == null) 
		{
			return;
		}
		for(LyObjectId objId: fieldsbinding_fbinds)
		{
			LyObject obj = objId.getLogicalObject();
			if(obj != null) 
			{
				obj.delete();
			}		
		}
	}

	/**
	 * Pairs a relation binding with its column position so createStudioObject can keep each
	 * field's bindings in column order.
	 */
	public class FBindPosition 
	{
		Binding_cls _fbindId;
		int _position;
		
		public FBindPosition(Binding_cls fbindId, int position)
		{
			_fbindId = fbindId;
			_position = position;
		}
		public Binding_cls getFBind() 
		{
			return _fbindId;
		}
		public int getPosition() 
		{
			return _position;
		}
	}

	/**
	 * Collects report lines per kind of metadata in parallel vectors: index i of an objects vector
	 * and of its matching modifications vector describe the same change. writeMsg lists SQL
	 * locations, Java locations, each class followed by its own fields, remaining fields, options,
	 * class references and marks, then a separator and the warnings.
	 */
	public class Message 
	{

		Vector<LyObject> _locationSqlObjects = new Vector<LyObject>(1);
		Vector<LyObject> _locationJavaObjects = new Vector<LyObject>(1);
		Vector<LyObject> _classinfoObjects  = new Vector<LyObject>();
		Vector<LyObject> _fieldinfoObjects = new Vector<LyObject>();
		Vector<LyObject> _optionObjects = new Vector<LyObject>();
		Vector<LyObject> _classRefObjects = new Vector<LyObject>();
		Vector<LyObject> _marksObjects = new Vector<LyObject>();
		Vector<String> _locationSqlModif = new Vector<String>();
		Vector<String> _locationJavaModif = new Vector<String>();
		Vector<String> _classinfoModif  = new Vector<String>();
		Vector<String> _fieldinfoModif = new Vector<String>();
		Vector<String> _optionModif = new Vector<String>();
		Vector<String> _classRefModif = new Vector<String>();
		Vector<String> _marksModif = new Vector<String>();
		Vector<String> _warnings = new Vector<String>();		

		protected Message() 
		{

		}

		/**
		 * Same as the four-argument form with the change reported as a creation.
		 */
		protected void addChange(LyClassInfo classInfo, LyObject object, boolean binding)
		{
			addChange(classInfo, object, binding, true);
		}

		protected void addChange(LyClassInfo classInfo, LyObject object, boolean binding, boolean isCreated) 
		{			
			// With binding true, the class info or a direct field info subclass is replaced by the
			// matching binding class info before the line is built and routed.
			if(binding) 
			{
				if(classInfo == _classinfoClassInfo) 
				{
					classInfo = _application.getClassInfo("classbinding_cls");
				}
				else if(classInfo.getSuperClass() == _fieldinfoClassInfo) 
				{
					classInfo = _application.getClassInfo("fieldbinding_cls");
				}
			}
			LyEnvironment env = classInfo.getEnvironment();
			String name = object.getName();
			// Object names are translated only when LyApplication.getApplication finds that
			// application id.
			if(LyApplication.getApplication("eu.w4.ac") != null) 
			{
				name = StudioUtils.translateString(env, name);			
			}
			// The line reads as the translated class name, the object's name in quotes, then "
			// created." or " modified.", ending with a newline.
			String msg = env.translate(classInfo.getName()) + " '" + name + "'" + (isCreated? " created." : " modified.") + "\n";
			addChangeToVector(classInfo, object, msg);
		}

		/**
		 * Reports one changed field value: a relation lists its objects' names joined with ", ",
		 * and a missing value or list shows as "null".
		 */
		protected void addChange(LyClassInfo classInfo, LyObject object, LyFieldInfo fieldInfo) 
		{		
			StringBuffer value = new StringBuffer();
			if(fieldInfo instanceof LyRelationFieldInfo) 
			{
				LyObjectList fieldList = object.getRelationValue((LyRelationFieldInfo)fieldInfo).getObjectList();
				if(fieldList != null) 
				{
					int i = 0;
					while(i<fieldList.getSize()) 
					{
						LyObject field = fieldList.getObject(i);
						value.append(field.getName());
						i++;
						if(i<fieldList.getSize())
						{
							value.append(", ");
						}
					}
				}
				else 
				{
					value.append("null");
				}
			}
			else
			{
				Object tempValue = object.getValue(fieldInfo);
				if(tempValue != null) 
				{
					value.append(tempValue.toString());
				}
				else 
				{
					value.append("null");
				}		
			}
			LyEnvironment env = classInfo.getEnvironment();
			String name = object.getName();
			if(LyApplication.getApplication("eu.w4.ac") != null) 
			{
				name = StudioUtils.translateString(env, name);			
			}
			String msg = env.translate(classInfo.getName()) + " '" + name + "'"+ " modifié : " + env.translate(fieldInfo.getName()) + " = " + value.toString() + "\n";
			addChangeToVector(classInfo, object, msg);
		}

		/**
		 * Routes by reference equality with the class infos cached in init. Field classes are
		 * recognized only when their direct superclass is the field info class, and a class info
		 * matching no branch has its line dropped.
		 */
		protected void addChangeToVector(LyClassInfo classInfo, LyObject object, String msg) 
		{
			if(classInfo == _locationSqlClassInfo) 
			{
				_locationSqlObjects.add(object);
				_locationSqlModif.add(msg);
			}
			else if(classInfo == _locationJavaClassInfo) 
			{
				_locationJavaObjects.add(object);
				_locationJavaModif.add(msg);
			}
			else if(classInfo == _classinfoClassInfo) 
			{
				_classinfoObjects.add(object);
				_classinfoModif.add(msg);
			}
			else if(classInfo.getSuperClass() == _fieldinfoClassInfo) 
			{
				_fieldinfoObjects.add(object);
				_fieldinfoModif.add(msg);
			}
			else if(classInfo == _optionClassInfo) 
			{
				_optionObjects.add(object);
				_optionModif.add(msg);
			}
			else if(classInfo == _classRefClassInfo) 
			{
				_classRefObjects.add(object);
				_classRefModif.add(msg);
			}
			else if(classInfo == _marksClassInfo) 
			{
				_marksObjects.add(object);
				_marksModif.add(msg);
			}			
		}

		/**
		 * The four arguments are the translated target class name, the translated source class
		 * name, the object's name and the translated cause. The warning flag picks
		 * ERROR_WARNING_CREATE, otherwise ERROR_CANNOT_CREATE.
		 */
		protected void addInvalidClass(LyClassInfo classInfo, LyObject object, String cause, boolean warning)
		{
			LyClassInfo sourceClass = object.getClassInfo();
			LyEnvironment env = classInfo.getEnvironment();			
			String msg = new String();
			Object[] args = new Object[4]; 
			args[0] = env.translate(classInfo.getName());
			args[1] = env.translate(sourceClass.getName());
			args[2] = object.getName();
			args[3] = env.translate(cause);
			if(warning) 
			{
				msg = env.getString("ERROR_WARNING_CREATE", args);
			}
			else 
			{
				msg = env.getString("ERROR_CANNOT_CREATE", args);
			}
			msg = msg + "\n";
			_warnings.add(msg);
		}

		/**
		 * Returns "" when there is neither a change nor a warning; otherwise it returns the
		 * changes, a separator line and the warnings, with the separator present even if only
		 * warnings exist. Ordering drains the class and field vectors, so a second call no longer
		 * lists them.
		 */
		protected String writeMsg() 
		{
			Vector<String> msgOrdered = orderMsg();
			StringBuffer msg = writeClass(msgOrdered);
			StringBuffer warning = writeClass(_warnings);
			if(msg.length() == 0 && warning.length() == 0)
			{
				return "";
			}
			msg.append("------------------------\n");
			msg.append(warning.toString());
			return msg.toString();
		}

		/**
		 * An empty vector, or one whose first element is null, gives an empty buffer.
		 */
		protected StringBuffer writeClass(Vector<String> classVector) 
		{
			StringBuffer msg = new StringBuffer();
			if((classVector).size() == 0 || classVector.get(0) == null)
			{
				return msg;
			}		
			for(int i=0; i<classVector.size(); i++) 
			{
				msg.append(classVector.get(i));
			}
			return msg;	
		}


		/**
		 * The order matters: addClassinfo takes each class's own fields out first, so addFieldinfo
		 * with null only lists fields whose class was not reported.
		 */
		protected Vector<String> orderMsg() 
		{
			Vector<String> vector = new Vector<String>();
			vector = addLocationSql(vector);
			vector = addLocationJava(vector);
			vector = addClassinfo(vector);
			vector = addFieldinfo(vector, null);
			vector = addOption(vector);
			vector = addClassRef(vector);
			vector = addMarks(vector);

			return vector;
		}

		/**
		 * Each location line is followed by an extra "\n", which leaves a blank line.
		 */
		protected Vector<String> addLocationSql(Vector<String> vector)
		{

			for(int i=0; i<_locationSqlObjects.size(); i++) 
			{
				vector.add(_locationSqlModif.get(i));
				vector.add("\n");
			}
			return vector;
		}

		protected Vector<String> addLocationJava(Vector<String> vector) 
		{
			for(int i=0; i<_locationJavaObjects.size(); i++) 
			{
				vector.add(_locationJavaModif.get(i));
				vector.add("\n");
			}
			return vector;
		}

		/**
		 * Each pass removes the entry at i and steps back, so the loop always handles index 0
		 * until the vectors are empty; each class line is followed by its fields and a blank line.
		 */
		protected Vector<String> addClassinfo(Vector<String> vector) 
		{			
			for(int i=0; i<_classinfoObjects.size(); i++) 
			{				
				LyObject classinfo = _classinfoObjects.get(i);
				vector.add(_classinfoModif.get(i));
				_classinfoModif.remove(i);
				_classinfoObjects.remove(i);
				i--;
				vector = addFieldinfo(vector, classinfo);
				vector.add("\n");
			}
			return vector;
		}

		/**
		 * With a class, only fields whose info_parent is that very object (compared with ==) are
		 * taken out and listed; the others stay. With null, every remaining field is listed,
		 * prefixed with "ClassInfo <parent name> : ", or "null" when it has no parent.
		 */
		protected Vector<String> addFieldinfo(Vector<String> vector, LyObject classinfo) 
		{
			for(int i=0; i<_fieldinfoObjects.size(); i++) 
			{
				LyObject fieldinfo = _fieldinfoObjects.get(i);
				if(classinfo != null) 
				{						
					LyRelationValue relValue = fieldinfo.getRelationValue("info_parent");
					LyObject ci = relValue.isNull()? null : fieldinfo.getRelationValue("info_parent").getObject(0);
					if(classinfo == ci) 
					{
						vector.add(_fieldinfoModif.get(i));
						_fieldinfoModif.remove(i);
						_fieldinfoObjects.remove(i);
						i--;
					}
				}
				else 
				{
					LyRelationValue relValue = fieldinfo.getRelationValue("info_parent");
					LyObject ci = relValue.isNull()? null : fieldinfo.getRelationValue("info_parent").getObject(0);
					String msg = "ClassInfo " + (ci == null ? "null" : ci.getName()) + " : " + _fieldinfoModif.get(i);
					vector.add(msg);
					_fieldinfoModif.remove(i);
					_fieldinfoObjects.remove(i);
					i--;
				}	
			}
			return vector;
		}

		protected Vector<String> addOption(Vector<String> vector) 
		{
			return addOther(vector, _optionObjects, _optionModif);
		}

		protected Vector<String> addClassRef(Vector<String> vector) 
		{
			return addOther(vector, _classRefObjects, _classRefModif);
		}

		protected Vector<String> addMarks(Vector<String> vector) 
		{
			return addOther(vector, _marksObjects, _marksModif);
		}

		/**
		 * Lists every modification line of one kind, followed by a single "\n" if there was at
		 * least one.
		 */
		protected Vector<String>addOther(Vector<String> vector, Vector<LyObject> listObjects, Vector<String> listModif) 
		{
			for(int i=0; i<listObjects.size(); i++) 
			{
				vector.add(listModif.get(i));
			}
			if(listObjects.size() != 0) 
			{
				vector.add("\n");
			}
			return vector;
		}
	}

}
