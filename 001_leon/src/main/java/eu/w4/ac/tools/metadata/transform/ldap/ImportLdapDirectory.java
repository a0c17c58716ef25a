/*
 * Turns the result of an LDAP directory discovery into Studio model objects inside the session's
 * current project. After construction, transformLdapToStudio first finds or creates a subproject
 * and an LDAP location for the first discovered directory entry. It then builds one class per
 * discovered table with its fields and bindings, adds parent relation fields between the imported
 * classes, and builds a tree action whose parameters follow that parent hierarchy. Created and
 * modified objects are recorded in one shared Message, which is rendered into a dialog once the
 * classes exist. The class infos cached by init and the fields _project, _rootProject and
 * _location are shared by all steps, so init must run first and createProject before the class
 * creation that reads _project and _location.
 */
package eu.w4.ac.tools.metadata.transform.ldap;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.locations.Location_ldap_cls;
import eu.w4.ac.tools.metadata.utils.MetadataUtils;
import eu.w4.ac.util.StudioUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
 * The fields _controller and _discoveryObjects used throughout are not declared here; they come
 * from LdapToStudio.
 */
public class ImportLdapDirectory extends LdapToStudio 
{
	 /** Application.  */
    LyApplication _application;

    /** Session.  */
    LySession _session; 
    
	/**
	 * Project held in the session as $PROJECT when init runs; the directory's subproject, the LDAP
	 * location and the tree action's entry in the main action are all attached to it.
	 */
	private Project_cls _rootProject;
	
	/** Project corresponding to current directory.  */
	private Project_cls _project;      
	

	/** Location of directory.  */
	private Location_ldap_cls  _location;      
	
	    
    /** projet class info .*/
    private LyClassInfo _projectClassInfo;
    
    /** class_ref class info .*/
    private LyClassInfo _classRefClassInfo;
    
    
    /** location_ldap class info .*/
    private LyClassInfo _locationLdapClassInfo;
    
    /** classinfo class info .*/
    private LyClassInfo _classinfoClassInfo;
    
    /** fieldinfo class info .*/
    private LyClassInfo _fieldinfoClassInfo;
 
    /** Class binding class info.*/
    private LyClassInfo _ClassBindingInfo;
    
    /** base ldap class info.*/
    private LyClassInfo _baseLdapClassInfo;
    
    /** ldap table class info.*/
    private LyClassInfo _tableClassInfo;
    
    /** Field binding class info.*/
    private LyClassInfo _FieldBindingInfo;
    
    
    /** Message to display.  */
    private Message _message;
    
    /** Creates process.
    *   @param controller current controller
    *   @param discoveryObjects objects retrieved by directory discovery
    */
    public ImportLdapDirectory(final LyController controller, final LyObjectList discoveryObjects)
   {
       super(controller, discoveryObjects);
       
       // Both inherited fields are assigned again here before init reads them.
       _controller=controller;
       
       _discoveryObjects=discoveryObjects;
              
       // init must come last: it reads _controller and fills the class infos and _rootProject that
       // every other method depends on.
       init(_discoveryObjects);
   }


    /**
     * Order matters: createProject sets _project and _location, which createClass and
     * createClassinfoBinding read for every imported table.
     */
    @Override
    public void transformLdapToStudio()
   {
    	createProject(_discoveryObjects);
    	transformDatabaseToStudio(_discoveryObjects);
   }
    
    
    /**
     * Only the first ldapDir_cls entry of the list defines the project and the location. With no
     * such entry the classes go straight into the root project and _location is left as it was,
     * which is null on a fresh instance.
     */
    protected void createProject(LyObjectList objects)
    {    	
    	
    	if (objects!=null)
    	{
    		LyClassInfo baseClassInfo=_application.getClassInfo("ldapDir_cls");

    		LyObjectList bases=objects.getList(_controller.getSession(),baseClassInfo);
    		LyObject base=null;
    		
    		if ((bases!=null) && (bases.getSize() > 0))
    			base=bases.getObject(0);
    		
    		_project=(base!=null) ? createProject(base) : _rootProject;
    		
    		if (base!=null)
    			createLocation(base);
    		
    		// setProjectLocation leaves the root project unchanged when it already lists this
    		// location, so a re-import does not add it twice.
    		if (_location!=null)
    			setProjectLocation(_location.getObjectId());
    	}
    	else
    	{
    		_project=_rootProject;
    	}
    	
    }
    
    
    /** Inits process.
    *   @param objects objects retrieved by directory discovery
    */
    protected void init(final LyObjectList objects)
   {
       // Inits objects
       _application=_controller.getApplication();
       // The application and session come from the controller. Below, the root project is read
       // from the session value $PROJECT, cast to an object id whose logical object must be a
       // project, and a new Message is started for this import.
       _session=_controller.getSession();
             
       // Inits classInfos
       _projectClassInfo=_application.getClassInfo("project_cls");
       _locationLdapClassInfo=_application.getClassInfo("location_ldap_cls");
       _fieldinfoClassInfo= _application.getClassInfo("fieldinfo_cls");
       _classinfoClassInfo= _application.getClassInfo("classinfo_cls");
       _ClassBindingInfo= _application.getClassInfo("classbinding_ldap_cls");
       _FieldBindingInfo= _application.getClassInfo("fieldbinding_ldap_cls");
       _baseLdapClassInfo=_application.getClassInfo("ldapDir_cls");
       _tableClassInfo=_application.getClassInfo("ldapTable_cls");
       _classRefClassInfo=_application.getClassInfo("class_ref_cls");
       
       // sets the current project
       _rootProject = (Project_cls)((LyObjectId)_session.getValue("$PROJECT")).getLogicalObject();
       
       // Creates modification message
       _message=new Message();
       
       
   }
    
    
    /** Creates project corresponding to the LDAP directory.
    *  @param base entry data retrieved by Ldap database discovery.
     * @return project.
     */
    protected Project_cls createProject(LyObject base)
   {
    	
    // Returns null for a null base; the caller in this class only passes a non-null base.
    if (base==null)
    	return null;
    	
    // The name is made valid first and the id is derived from it, so re-importing a directory with
    // the same ldap_project_name looks up the same project id.
    String projectName=StudioUtils.getValidName((String)base.getValue("ldap_project_name"));
    String projectId = StudioUtils.getValidId(projectName);
    
   	// Searches for project
    LyFilter filter=new LyFilter();
    LyFieldInfo infoId=_projectClassInfo.getFieldInfo("info_id");
    filter.addElement(new LyFilterExpression(infoId, projectId));
    // The first project whose info_id equals the derived id is reused; only when none matches is a
    // new one created below.
    LyObjectList list=new LyClassWorkSpace(_controller.getSession(),_projectClassInfo,filter,false);
    Project_cls project=list.getSize() > 0 ? (Project_cls)list.getObject(0) : null;
    
    // Creates project 
    if (project==null)
   {
    	project=new Project_cls();
		project.setInfo_id(projectId);		
		project.setValue("project_name", projectName);	
		// A new project is always parented to the root project.
		project.setInfo_parent(_rootProject.getObjectId());
		project.create();
   }

    
   // Adds project into root project as a subproject
   if (project != _rootProject)
   {
	   // The != above compares references, so the root project object itself is never added as its
	   // own subproject. Otherwise the existing project_sous list is extended with the project, or
	   // started with it when empty, written back and the root saved.
	   LyObjectList subProjects=_rootProject.getRelationValue("project_sous").getObjectList();
	   if (subProjects == null)
		   subProjects=(new LySimpleObjectList(project));
	   else
		   subProjects.addList(new LySimpleObjectList(project));
	   _rootProject.setValue("project_sous",subProjects);
	   _rootProject.set();
   }
    

    return project;
    
   }
    
    
    /** Transforms Database to Studio model.
     */
    protected void transformDatabaseToStudio(LyObjectList _discoveryObjects)
   {
    	
     // An empty discovery list leaves the model untouched and shows no dialog.
     if (_discoveryObjects.getSize() == 0)
    	 return;
     
     // for classes binding
     HashMap<LyObjectId, LyObjectId> studioToMetaIds = new HashMap<LyObjectId, LyObjectId>();
     HashMap<LyObjectId, LyObjectId> metaToStudioIds = new HashMap<LyObjectId, LyObjectId>();
     LyObjectId[] base_tableIds= (LyObjectId[])null;
     
     ArrayList<Classinfo_cls> tables = new ArrayList<Classinfo_cls>();
     Classinfo_cls classe = null;
     
     for (int i = 0; i < _discoveryObjects.getSize(); i++)
    {
    	LyObject object = _discoveryObjects.getObject(i);
    	
    	if (_baseLdapClassInfo.equals(object.getClassInfo()))
    	{
    		// A directory entry lists its tables as object ids in dir_table.
    		base_tableIds = (LyObjectId[])object.getValue("dir_table");
    		
    		// This is a break, not a continue: a directory entry without tables ends the whole
    		// scan, so entries after it in the list are not processed.
    		if (base_tableIds == null)
    			break;
    		
    		// Duplicates are removed so that a table listed twice in the directory is processed
    		// only once.
    		base_tableIds = removeDoubles(base_tableIds);   		
    		
    		for (LyObjectId tableId: base_tableIds)
    		{
    			// createClass returns null for a null table or when no field list could be built;
    			// such a table gets no map entry and no place in the tree.
    			classe = createClass(tableId.getLogicalObject(), _project.getName());
    			// for classes binding
    			if (classe != null)
    			{
    				studioToMetaIds.put(classe.getObjectId(), tableId);
    				metaToStudioIds.put(tableId, classe.getObjectId());
    				tables.add(classe);
    			}
    		}
       
    	}
    	else if (_tableClassInfo.equals(object.getClassInfo()))
    	{
    		// A table discovered on its own, outside a directory entry, is turned into a class the
    		// same way, keyed by its own object id.
    		classe = createClass(object, _project.getName());
    		
    		// for classes binding
			if (classe != null)
			{
				studioToMetaIds.put(classe.getObjectId(), object.getObjectId());
				metaToStudioIds.put(object.getObjectId(), classe.getObjectId());
				tables.add(classe);
			}
    	}
    }
     
    // the "no table" notice when no class was made (the classes of a directory's tables or of the tables chosen)
    if (tables.isEmpty())
    	showMessage(_session.getEnvironment().getString("NO_TABLE_IMPORTED"));
    else
    	showMessage(null);
   
    // showMessage has already rendered the message above, so changes recorded from here on (class
    // references and parent fields) do not appear in that dialog. Parent fields must exist before
    // createTreeAction, which reads each class's first field to place it in the tree.
    createParentFields(tables, studioToMetaIds, metaToStudioIds);
    createTreeAction(tables);
   
    // The classes tree controller, when the session has one, is reset after the import.
    LyAreaController treecont = (LyAreaController)_session.getController("studioClassesTree");
    if (treecont != null)
    	treecont.reset();
   }
    
        
        
    /**
     * For each created class, turns the discovered parents of its table into class references and
     * one parent relation field placed first in its field list. Example: a table whose
     * ldap_classParents are [P, Q], with only P imported, gets one class_ref to P's class and a
     * relation field named parent targeting that reference.
     */
    protected void createParentFields(ArrayList<Classinfo_cls> tables, HashMap<LyObjectId, LyObjectId> studioToMetaIds, HashMap<LyObjectId, LyObjectId> metaToStudioIds)
   {
    
    for (Classinfo_cls cls : tables)
   {
      // Every class in tables has an entry here, because transformDatabaseToStudio adds to the
      // list and to both maps together.
      LyObjectId idMeta = studioToMetaIds.get(cls.getObjectId());
      
      LyObject obj = idMeta.getLogicalObject();
    
      LyObjectId[] metaParentList = (LyObjectId[])obj.getValue("ldap_classParents");
      
      
		LyObjectId[] parentClass = (LyObjectId[])null;
		if (metaParentList != null)
		{
			// The parents that were imported, each a reference to its class: parents [P, Q] with only P
			// imported give [refP]; a class none of whose parents was imported gets no parent field
			// (a relation without target class, which the save refuses).
			ArrayList<LyObjectId> refs = new ArrayList<LyObjectId>();
			for (int i = 0; i < metaParentList.length; i++)
			{
				LyObjectId metaId = metaParentList[i];
				LyObjectId clsId = metaToStudioIds.get(metaId);
				
				if (clsId != null)
				{
					// One class_ref object is created per imported parent. The relation field
					// points at these references, not at the classes directly, and isParentField
					// unwraps them the same way.
					Class_ref_cls ref = new Class_ref_cls();
					ref.setClass_ref_classes(clsId);
					ref.create();
					
					_message.addChange(_classRefClassInfo,ref,false,true);
					
					refs.add(ref.getObjectId());
				}
			}
			if (!refs.isEmpty())
				parentClass = refs.toArray(new LyObjectId[refs.size()]);
		}

      
      // null when the entry lists no parents or none of them was imported
      if (parentClass == null)
     	continue;
      
      // The relation is named parent; getFieldId derives its id from the class and that name.
      Fieldinfo_cls fld = createParentField(parentClass, cls, "parent");
      
      if (fld != null)
     {
     	// Prepending: fields [a, b] become [parent, a, b]. Position 0 is where createSons looks to
     	// decide whether a class has an imported parent.
     	LyObjectId[] oldFields = cls.getClassinfo_fields();
     	LyObjectId[] newFields = new LyObjectId[oldFields.length + 1];
     	
     	newFields[0] = fld.getObjectId();
     	for (int i = 1; i < newFields.length; i++)
    	{
     		newFields[i] = oldFields[i - 1];
    	}
     	
     	cls.setClassinfo_fields(newFields);
     	// Saved right away; createClass already saved the class before this loop runs.
     	cls.set();
     }
      
    }  // end for (Classinfo_cls cls : tables)
    
   }
    

    
    /**
     * Builds the relation field that points at the given class references, gives it a fresh LDAP
     * field binding and marks it as id.
     */
    protected Fieldinfo_cls createParentField(LyObjectId[] parentClasses, Classinfo_cls fieldParent, String name)
   {
    
	   	 // Creates parent relation field
		   SessionBehavior behavior=(SessionBehavior)_session.getSessionBehavior();
		   String id=behavior.getFieldId(fieldParent,name,false);
		   
		   LyObjectId fieldObjectId=new LyObjectId(_fieldinfoClassInfo,id);
		   Fieldinfo_cls existingField=(Fieldinfo_cls)fieldObjectId.getLogicalObject();
		   LyClassInfo importedObjClassInfo = null;
		   // checkType is given a null class info, for which it returns null and removes nothing.
		   existingField = checkType(existingField, importedObjClassInfo, fieldParent);
		   
		   Relation_cls studioObject;
		   if (existingField != null)
		      studioObject= (Relation_cls)existingField;
		   else
		   {
		       studioObject=new Relation_cls();
		   }
		   
		   
	       // addNameProperty receives the field's class info, its id and the plain name; its
	       // result becomes the field's display name property.
	       String propertyName= addNameProperty(studioObject.getClassInfo(),id,name);
	       studioObject.setObjectinfo_name(propertyName);
	         
		   // Adds column to the class 
		   studioObject.setInfo_parent(fieldParent.getObjectId());
		   
	       if (parentClasses != null)
	       {
	    	   // add new parent class
	    	   studioObject.setRelation_classes(parentClasses);
	       }
	
	       // A relation always gets a newly created binding from createFieldinfoBinding; with no
	       // imported object its value is the literal XXX and its parent flag is true.
	       LyObject binding = createFieldinfoBinding(null, studioObject);
	 
		   // Add mark Id
		   studioObject.setFieldinfo_marks_generic("id");

	
		   studioObject.setFieldinfo_binding (binding.getObjectId());
		   
		   // Saves modifications
		   if (existingField==null)
		  {
		      // The id is set only on creation, just before create().
		      studioObject.setInfo_id(id);
		      studioObject.create();
		      
		      _message.addChange(studioObject.getClassInfo(),studioObject,false,true);
		  }
		   else
		  {
		      studioObject.set();
		      _message.addChange(studioObject.getClassInfo(),studioObject,false,false);
		  }

	return studioObject;
   }
    
    
    
    
    
    /**
     * Returns the given ids without duplicates.
     */
    protected LyObjectId[] removeDoubles(LyObjectId[] tablesIds)
   {
    	// Keeps the first occurrence of each id in order, compared with equals: [a, b, a, c] gives
    	// [a, b, c]. cpt ends equal to the vector's size.
    	int cpt = 0;
    	Vector<LyObjectId> newTableIds = new Vector<LyObjectId>();
    	for (LyObjectId id: tablesIds)
    	{
    		if (!newTableIds.contains(id))
    		{
    			newTableIds.add(id);
    			cpt++;
    		}
    	}
    	
    	// toArray fills the given array in place because its length equals the vector's size.
    	LyObjectId[] newTableIdsTbl = new LyObjectId[cpt];
    	newTableIds.toArray(newTableIdsTbl);
    	
    	return newTableIdsTbl;
    	 
    	
   }
    
    
    /** Shows the diplay message view.
    */
    protected void showMessage(String messageToAdd)
   {
      
      // writeMsg removes the class and field entries from the message as it orders them, so a
      // second call would not show those entries again.
      String changes=_message.writeMsg();
      if (messageToAdd != null)
     {
    	  // The extra text, such as the no-table notice, goes first and is separated from the
    	  // changes by a blank line.
    	  changes = messageToAdd + "\n\n" + changes;
     }

      // writeMsg returns an empty string when nothing was recorded, so with no extra text the
      // dialog is not opened at all.
      if (changes.length() > 1)
     {
           LyAction actionShow=_session.getApplication().getAction("showImportModifs");
           // The session's first controller becomes the parent of the dialog controller.
           LyController parent=_session.getController(0);
         LyUserInputController areaController= new LyUserInputController(_session,parent,actionShow);
         LyView view=areaController.getView();
         LyComponent modifList=view.getComponent("modifList");
         // The text is written into the first child of the modifList component, which is cast to
         // LyText.
         LyText text=(LyText)modifList.getChild(0);
         text.setLabel(changes);
         areaController.showView();
     }
   }


    
    /**
     * Creates or updates the LDAP location named after the directory's project name. Its
     * connection settings are stored as application environment variables, and the location itself
     * receives only $-prefixed references to them.
     */
    protected void createLocation(LyObject base)
   {
    String location_sql_dbname=(String)base.getValue("ldap_project_name");
    // The raw ldap_project_name is used here, not the validated name that createProject derives.
    String id="location_"+location_sql_dbname;
    String location_ldap_baseObjectName = (String)base.getValue("ldap_baseObjectName");
    String location_ldap_url = (String)base.getValue("ldap_url");
    String location_ldap_user = (String)base.getValue("ldap_user");
    String location_ldap_password= (String)base.getValue("ldap_password");
    Short location_ldap_securityType =(Short)base.getValue("ldap_securityType");
    // A missing security type defaults to 0 so that its environment variable still receives a
    // value.
    if (location_ldap_securityType == null) location_ldap_securityType=0;
 
    
    // Backslashes in the URL are turned into forward slashes before the URL is stored.
    location_ldap_url = location_ldap_url.replace('\\','/');
    LyFilter filter=new LyFilter();
    LyFieldInfo infoId=_locationLdapClassInfo.getFieldInfo("info_id");
    filter.addElement(new LyFilterExpression(infoId, id));
    LyObjectList list=new LyClassWorkSpace(_controller.getSession(),_locationLdapClassInfo, filter,false);
    // An existing location with the same info_id is updated rather than duplicated.
    Location_ldap_cls loc=list.getSize() > 0 ? (Location_ldap_cls)list.getObject(0) : null; 
     
    // Creates LDAP location 
    if (loc != null)
        _location=loc;
    else
   {
        _location=new Location_ldap_cls();
        _location.setInfo_id(id);
   }
    
    // Variable names are the upper-cased id plus a suffix: project name corp gives id
    // location_corp and the variable LOCATION_CORP_LDAP_URL.
    String envVarUrl= id.toUpperCase()+"_LDAP_URL";
    String envVarDbName= id.toUpperCase()+"_BASE_OBJECT";
    String envVarUser= id.toUpperCase()+"_LDAP_USER";
    String envVarPwd= id.toUpperCase()+"_LDAP_PASSWORD";
    String envVarSecType=id.toUpperCase()+"_LDAP_SECURITY_TYPE";
    
    // The variables are written to the application returned by
    // SessionBehavior.getCurrentApplication.
    LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();

    // vérifie la variable d'env url
    boolean trv=StudioUtils.setAppEnv(currentApplication, envVarUrl, location_ldap_url);
    // When setAppEnv returns false, the value is added through addToApplicationEnvironment
    // instead. The same pair of calls repeats below for each setting.
    if (!trv)
    {
 	   	StudioUtils.addToApplicationEnvironment(_controller, envVarUrl, location_ldap_url);
    }
  
    //vérifie la variable d'env db name
    trv=StudioUtils.setAppEnv(currentApplication, envVarDbName, location_ldap_baseObjectName);
    if (!trv)
    {
    	StudioUtils.addToApplicationEnvironment(_controller, envVarDbName, location_ldap_baseObjectName);
    }
    
    //vérifie la variable d'env user
    trv=StudioUtils.setAppEnv(currentApplication, envVarUser, location_ldap_user);
    if (!trv)
    {
    	StudioUtils.addToApplicationEnvironment(_controller, envVarUser, location_ldap_user);
    }
    
    //vérifie la variable d'env password
    trv=StudioUtils.setAppEnv(currentApplication, envVarPwd, location_ldap_password);
    if (!trv)
    {
    	StudioUtils.addToApplicationEnvironment(_controller, envVarPwd, location_ldap_password);
    }
    
    //vérifie la variable d'env security type
    trv=StudioUtils.setAppEnv(currentApplication, envVarSecType, location_ldap_securityType+"");
    // The Short is turned into text by concatenation, so the default 0 is stored as "0".
    if (!trv)
    {
    	StudioUtils.addToApplicationEnvironment(_controller, envVarSecType, location_ldap_securityType+"");
    }
    
    // set location url, password
    _location.setLocation_ldap_url("$"+envVarUrl);
    // The location keeps the $-prefixed variable names, not the values read from the discovery
    // entry above.
    _location.setLocation_ldap_dbname("$"+envVarDbName);
    _location.setLocation_ldap_user("$"+envVarUser);
    _location.setLocation_ldap_password("$"+envVarPwd);
    _location.setLocation_ldap_securityType("$"+envVarSecType);
    // The location hangs under the root project, not under the subproject created for the
    // directory.
    _location.setInfo_parent(_rootProject.getObjectId());
    _location.setValue("info_project", _rootProject.getObjectId());
    if (loc == null)
        _location.create();
    else 
        _location.set();
   }
    
    
    // project.class
    private class Tree
   {
    	/**
    	 * The root node holds no class: createTreeAction builds the tree with null, and createSons
    	 * treats a node with null data as this virtual root.
    	 */
    	public Node root;
    	
    	public Tree(Classinfo_cls rootData)
		{
    		root = new Node(rootData);
    	}
    }
   
    
    //noeud
    private class Node
   {
    	/**
    	 * A class and the nodes of the classes whose parent relation points at it.
    	 */
    	public Classinfo_cls data;
    	public ArrayList<Node> children;
    	
    	public Node(Classinfo_cls _data)
		{
    		data = _data;
    		children = new ArrayList<Node>();
   		}
   }
    
    
    /**
     * Fills currentNode's children and recurses depth-first. Under the virtual root go the classes
     * whose first field is not a relation, meaning no imported parent. Under a class go the other
     * classes whose first field is a parent relation targeting it, so a class with two imported
     * parents appears under both. path holds the data of the nodes above, starting with null for
     * the virtual root.
     */
    protected void createSons(Node currentNode, ArrayList<Classinfo_cls> tables, Classinfo_cls[] path)
   {
    	
    	Fieldinfo_cls sonField;
    	for (Classinfo_cls cls : tables)
		{
    		// Field 0 is the parent relation whenever createParentFields added one.
    		sonField = (Fieldinfo_cls) cls.getClassinfo_fields(0).getLogicalObject();
    		if (currentNode.data == null)
    		{
    			if (!(sonField instanceof Relation_cls))//son : le champ cls est un parent
				{
    				currentNode.children.add(new Node(cls));
    			}
    		}
    		else if (!cls.equals(currentNode.data) && currentNode.data != null)
    		{
    			if (isParentField(sonField, currentNode.data))
				{
    				currentNode.children.add(new Node(cls));
    			}
    		}
    	}
    	
    	// Children are all added before recursing, so a node whose recursion isCycle stops stays
    	// in the tree as a leaf and still gets a parameter.
    	for (Node node : currentNode.children)//pour tous les enfants
		{
    		
    		if (!isCycle(node.data, path))
			{
    			
    			Classinfo_cls[] newPath;
    			if (path != null)
				{
    				newPath = new Classinfo_cls[path.length + 1];
    				for (int i = 0; i < path.length; i++)
					{
    					newPath[i] = path[i];
					}
    				// The path grows by currentNode's data, not the child's; at the virtual root
    				// that is null, so paths look like [null, A, B].
    				newPath[path.length] = currentNode.data;
    			}
    			else
				{
    				newPath = new Classinfo_cls[1];
    				newPath[0] = currentNode.data;
					
				}
    			createSons(node, tables, newPath);
    		}
    		
    	}
    	
	}
    
    
    /**
     * True only when node occurs at least twice in path. Example with E at the top and C and D
     * each a parent of the other, C also under E: the branch grows E, C, D, C, D and a last C kept
     * as a leaf, because that C is the first child whose path [null, E, C, D, C] already holds C
     * twice.
     */
    private boolean isCycle(Classinfo_cls node, Classinfo_cls[] path)
   {
    	if (path == null)
    		return false;
    	
    	int oc = 0;
    	for (Classinfo_cls cl : path)
		{
    		if (node.equals(cl))
			{
    			oc++;
    		}
    	}
    	
    	if (oc > 1)
    		return true;
    	else
    		return false;
    }
    
    
    /**
     * True when field is a relation with a class_ref target whose class has the same id as
     * parentClass. Each target is read as a Class_ref_cls and unwrapped to its class, as created
     * by createParentFields; a null parentClass is compared as the empty string.
     */
    private boolean isParentField(Fieldinfo_cls field, Classinfo_cls parentClass)
   {
    	if (!(field instanceof Relation_cls))
			return false;
    	
    	Relation_cls rfield = (Relation_cls)field;
    	
    	LyObjectId oid, oids[];
    	LyObject obj;
    	String sonId, parentId;
    	Class_ref_cls ref;
    	oids = rfield.getRelation_classes();
    	
    	if (oids != null)
    	{
    		for (LyObjectId id : oids)
    		{
    			obj = id.getLogicalObject();
    			ref = (Class_ref_cls) obj;
    			oid = ref.getClass_ref_classes();  
    			obj = oid.getLogicalObject();
    			sonId = obj.getId();
    			parentId = parentClass != null ? parentClass.getId() : "";

    			if (parentId.equals(sonId))
    			{
    				return true; 
    			}
    		}  		

        	return false;
    	}
    	else
    		return false;
    	
    }
    
    
    /**
     * Pre-order walk creating one Parameter per class node, each referencing its class. Names
     * append the 1-based child position at each level: the root's children are _classInfo1 and
     * _classInfo2, and the first child of _classInfo2 is _classInfo21. The virtual root gets no
     * parameter, and a class reached through several branches gets one parameter per branch.
     */
    protected void createParams(ArrayList<LyObjectId> paramList, Node currentNode, String classInfoValue)
   {
    
    	if (currentNode.data != null)
   	{
    		Parameter_cls param = new Parameter_cls();
    		param.setParameter_name(classInfoValue);
    		param.setParameter_singleref(currentNode.data.getObjectId());
    		// create() is followed by set(); the parameter is stored before its id is collected.
    		param.create();
    		param.set();
    		paramList.add(param.getObjectId());
    	}
	   
    	for (int i = 0; i < currentNode.children.size(); i++)
		{
    		Node node = currentNode.children.get(i);
    		createParams(paramList, node, classInfoValue + (i + 1));
    	}
	   
	   
   }
    
    
    /**
     * Builds the class tree, turns it into parameters and recreates the project's tree action from
     * the _tree template. It then links the action from the project's action list and from the
     * root project's main action.
     */
    protected void createTreeAction(ArrayList<Classinfo_cls> tables)
   {
	   Tree tree = new Tree(null);
	   
	   createSons(tree.root, tables, null);
	   
	   ArrayList<LyObjectId> paramList = new ArrayList<LyObjectId>();
	   
	   createParams(paramList, tree.root, "_classInfo");
	   
	   // The parameter ids are copied in tree order, which is the order of the action's base
	   // parameters.
	   LyObjectId[] oids = new LyObjectId[paramList.size()];
	   
	   for (int i = 0; i < paramList.size(); i++)
	   {
		   oids[i] = paramList.get(i);
	   }
	   
	   //createAction
	   SessionBehavior behavior=(SessionBehavior)_session.getSessionBehavior();
	   // The action id comes from getClassId with the project id plus _tree_action, so each import
	   // of the same project targets the same action id.
	   String actionId=behavior.getClassId(null,_project.getId()+"_tree_action",false);
	   
	   LyClassInfo _ActionclassInfo = _application.getClassInfo("action_cls");
	   
	   // The template is the action with id _tree; the new action's object id uses the same action
	   // class info.
	   LyObjectId treeObjectId = new LyObjectId(_ActionclassInfo, "_tree");
	   LyObjectId ActionObjectId = new LyObjectId(treeObjectId.getClassInfo(), actionId);
	   
	   LyObjectId[] oldActions = _project.getProject_actions();
	   
	   Action_cls treeAction = null;
	   
	   // An earlier tree action with this id is deleted and recreated rather than updated, so its
	   // base parameters reflect only the current import.
	   boolean exists =  ActionObjectId.checkObject();
	   
	   if (exists)
	   {  
		   ActionObjectId.getLogicalObject().delete();
	   }
	   
	   treeAction = new Action_cls();
		
	   treeAction.setInfo_id(actionId);
	   treeAction.setInfo_parent(_project.getObjectId());
	   
	   treeAction.setAction_template(treeObjectId);
	   
	   treeAction.setAction_base_parameter(oids);
	   
	   treeAction.create();
	   treeAction.set();
	   
	   // Because the recreated action has the same id as a deleted one, a list already holding
	   // that id is kept as is; otherwise the action is appended, so [a1, a2] becomes [a1, a2,
	   // tree], or started as [tree] when there was none.
	   if (oldActions != null && Arrays.asList(oldActions).contains(treeAction.getObjectId()))
	   {
		   oids = oldActions;
	   }
	   else if (oldActions != null)
	   {
		   oids = new LyObjectId[oldActions.length + 1];
		   
		   for (int i = 0; i < oids.length - 1; i++)
		   {
			   oids[i] = oldActions[i];
		   }
		   oids[oids.length - 1] = treeAction.getObjectId();
	   }
	   else
	   {
		   oids = new LyObjectId[1];
		   oids[0] = treeAction.getObjectId();
	   }
	   
	   _project.setProject_actions(oids);
	   _project.set();
	   
	   // roota is the root project's main action. The tree action is added to its base actions, or
	   // becomes roota itself when the root has none.
	   LyObjectId roota = _rootProject.getProject_roota();
	   
	   if (roota != null)
	   {
		   Action_cls mainAction = (Action_cls) roota.getLogicalObject();
		   
		   exists = false;
		   
		   // A main action that is the tree action itself is not added to its own base actions.
		   exists = mainAction.getObjectId().equals(treeAction.getObjectId());
		   
		   int i;
		   
		   oldActions = mainAction.getAction_base_actions();
		   
		   if (oldActions != null)
		   {
			   oids = new LyObjectId[oldActions.length + 1];
		   }
		   else
		   {
			   oids = new LyObjectId[1];
		   }
		   
		   // Copies the old base actions while comparing each with the tree action's id; on a
		   // match the loop stops and nothing is saved. Otherwise the last slot, left free by the
		   // length + 1 array, receives the tree action.
		   for (i = 0; i < oids.length - 1 && !exists; i++)
		   {
			   oids[i] = oldActions[i];
			   exists = oids[i].equals(treeAction.getObjectId());
		   }
		   
		   if (!exists)
		   {
			   oids[oids.length - 1] = treeAction.getObjectId();
			   mainAction.setAction_base_actions(oids);
			   mainAction.set();
		   }
	   }
	   else
	   {
		   _rootProject.setProject_roota(treeAction.getObjectId());
		   _rootProject.set();
	   }
	   
   }
    
    
    
    /** Creates classinfo corresponding to LDAP table.
     *  @param table imported table
     */
    protected Classinfo_cls createClass(LyObject table, String ProjectId)
   {
     
	 // Gets or creates the class whose id derives from the table's gen_id, moves it into _project,
	 // rebuilds its cache, fields and LDAP binding, and returns it. Returns null for a null table,
	 // or when createFields gives null, after trying to delete the class.
	 if (table == null)
		 return null;
	   
     String tableId=(String)table.getValue("gen_id");
     
     SessionBehavior behavior= (SessionBehavior) _session.getSessionBehavior();
     // An existing class with the id from getClassId is reused, so re-importing the same table
     // updates the class instead of duplicating it.
     String clsId=behavior.getClassId(null,tableId, false);   
     
     LyObjectId clsObjectId=new LyObjectId(_classinfoClassInfo,clsId);
     Classinfo_cls existingCls=(Classinfo_cls)clsObjectId.getLogicalObject();
     
     Classinfo_cls cls;
     if (existingCls == null)
    {
         cls=new Classinfo_cls();
         cls.setInfo_id(clsId);
         // A new class is marked as LDAP-bound, stored as the short of the enum ordinal, and given
         // an unsaved object of the LDAP class binding class; createClassinfoBinding replaces it
         // when its logical object is missing or of another class.
         cls.setClassinfo_binding_choice(Short.valueOf((short)(Classinfo_cls.Classinfo_binding_choice.CLASSINFO_BINDING_LDAPBIND.ordinal())));
         LyObject az=new LyObject(_ClassBindingInfo);
         cls.setClassinfo_binding(az.getObjectId());
	     // The class is stored before its fields are built; those fields take its object id as
	     // info_parent.
	     cls.create();
    }
     else
         cls=existingCls;
        
     // info_parent is set for reused classes too, so a class found under another project moves to
     // this one.
     cls.setInfo_parent(_project.getObjectId());
	  
	 // If the class already has a cache, uses it for the new class. 
	 LyObject cache;
	 // A LyFullCache is built in both cases; the existing cache object is passed to buildCache
	 // when there is one, otherwise null.
	 if (cls.getClassinfo_cache() == null)
		 cache=ClassInfoClassBehavior.buildCache(_session, null, "leon.data.cache.LyFullCache", null);
	 else
		 cache=ClassInfoClassBehavior.buildCache(_session,cls.getClassinfo_cache().getLogicalObject(),"leon.data.cache.LyFullCache",null);
	 
     cls.setClassinfo_cache(cache.getObjectId());


	 // name property
 	 String propertyName= addNameProperty(cls.getClassInfo(),tableId,MetadataUtils.formatString((String)table.getValue("gen_name")));
 	 // The display name property comes from the table's gen_name, formatted by
 	 // MetadataUtils.formatString and keyed by the table id.
 	 cls.setObjectinfo_name(propertyName);    
     
      // Creates fields
     LyValue columns=table.getFieldValue("ldapTable_column");
     // createFields also creates or updates each column field and records it in the message.
     LyObjectId[] fields=createFields(table,columns,cls);
     	
     if (fields == null)
     {
    	// On failure the class stored above is deleted; a failed delete is only logged as a
    	// warning.
    	if (!deleteClass(cls))
    		_application.getEnvironment().getLogger().warning("class " + cls.getName() + " couldn't be deleted correctly");
     	return null;
     }
     
     cls.setClassinfo_fields(fields);
     
     // The binding is built after the fields and replaces the binding set on creation.
     LyObject binding = createClassinfoBinding(table, cls);
     cls.setClassinfo_binding(binding.getObjectId());
     
     // Adds actions
     StudioUtils.addBaseActions(_session, cls);
     

     // Saves modifications
     if (existingCls == null)
    {
		// Both branches save the class the same way; only the created or modified wording of the
		// message differs.
		cls.set();
   	 	_message.addChange(_classinfoClassInfo,cls,false,true);
    }
     else
    {
       cls.set();
       _message.addChange(_classinfoClassInfo,cls,false,false);
    }
   
     // Adds class to current project
     if (notInProject(cls.getObjectId()))
         _project.addToRelation("project_subclasses",new LySimpleObjectList(cls));
    
         
     return cls;
   }
   
    
    /** Creates fields.
     * 
     *  @param columns
     *  @param parent
     *  @return list of fields
     * 
     */
    protected LyObjectId[] createFields(LyObject table, LyValue columns, Classinfo_cls parent)
   {
      // Each discovered column id becomes a Studio field through createStudioObject; the column
      // name read here is replaced there by its gen_name.
      LyObjectId[] objects=(LyObjectId[])columns.getValue();
      Fieldinfo_cls field=null;
      // Creates fields & put them in a list
      LySimpleObjectList list=new LySimpleObjectList();
      for (LyObjectId objId : objects)
     {
           LyObject obj2= objId.getLogicalObject();
           String key=obj2.getName();
           field=createStudioObject(key,objId,parent,table);
             
           list.addObject(field);
     }
      // The RDN attribute identifies the entries: when it is none of the class's own columns
      // (sn of person, for inetOrgPerson whose parents are not discovered), it is a field of its own.
      String rdn=(String)table.getValue("ldap_classRdn");
      // hasId becomes true if any built field carries the id mark, which createStudioObject sets
      // on the column whose gen_name equals the RDN.
      boolean hasId=false;
      for (int i=0; i<list.getSize(); i++)
          hasId|=((Fieldinfo_cls)list.getObject(i)).getFieldinfo_marks_generic("id");
      if (!hasId && rdn != null)
          list.addObject(createRdnField(rdn, parent));
      
      // Sorts fields according to the position order
      LySort sort=new LySort();
      // Fields are ordered by fieldinfo_index, which createStudioObject sets to the column
      // position minus one and createRdnField to 0.
      sort.addCriterion((LyFieldInfo)_application.getInfo("fieldinfo_index"),true);
      list.setSort(sort);
      
      // The sorted list is copied into an id array in that order; with no columns and no RDN the
      // array is empty.
      int n=list.getSize();
      LyObjectId[] fields=new LyObjectId[n];
      for (int i=0 ; i< n ; i++)
        fields[i]=list.getObject(i).getObjectId();
      return fields;
   }


   
   /** Creates (or finds again) the id field of the RDN attribute, bound to it. */
   protected Fieldinfo_cls createRdnField(String rdn, Classinfo_cls parent)
   {
       // The field id derives from the class and the RDN name, so a second import finds the same
       // field and updates it.
       SessionBehavior behavior=(SessionBehavior)_session.getSessionBehavior();
       String id=behavior.getFieldId(parent,rdn,false);
       Fieldinfo_cls field=(Fieldinfo_cls)new LyObjectId(_fieldinfoClassInfo,id).getLogicalObject();
       boolean create=(field == null);
       if (create)
           field=new Text_cls();
       // The RDN field is marked as both id and name of the class.
       field.setFieldinfo_marks_generic("id");
       field.setFieldinfo_marks_generic("name");
       field.setObjectinfo_name(addNameProperty(field.getClassInfo(),id,rdn));
       field.setInfo_parent(parent.getObjectId());
       // Index 0 places the field first, possibly tied with the column at position 1, when
       // createFields sorts.
       field.setFieldinfo_index(0);
       // Given no imported object, createFieldinfoBinding stores XXX as the value; it is
       // overwritten here with the RDN and saved again.
       LyObject binding=createFieldinfoBinding(null, field);
       binding.setValue("fieldbinding_ldap_value",rdn);
       binding.set();
       field.setFieldinfo_binding(binding.getObjectId());
       if (create)
      {
           field.setInfo_id(id);
           field.create();
      }
       else
           field.set();
       // The message's created flag follows whether the field was new.
       _message.addChange(field.getClassInfo(),field,false,create);
       return field;
   }

   /** Creates Studio object according to the corresponding imported object.
    * 
    *  @param name name of Studio object
    *  @param objectId imported object
    *  @param parent parent class
    */
   protected Fieldinfo_cls createStudioObject(String name, LyObjectId objectId, Classinfo_cls parent, LyObject table)
   {
   	
       // The name argument is overwritten below with the attribute's gen_name; the object's own
       // name holds its table's id and its own.
       LyObjectId importedObject=objectId;
       LyClassInfo classInfo=importedObject.getClassInfo();
   	   LyObject importedLogicalObject=importedObject.getLogicalObject();
   	   
           // the attribute's name (the object's name is its id: its table's and its own)
           name=(String)importedLogicalObject.getValue("gen_name");
           Fieldinfo_cls studioObject=null;
  
           // Gets field id
           SessionBehavior behavior=(SessionBehavior)_session.getSessionBehavior();
           // The field id derives from the class and the gen_name, so the same attribute of the
           // same class maps to the same field on each import.
           String id=behavior.getFieldId(parent,name,false);
           
           // Retrieves info for the creation of Studio field object
           String nullable=(String)importedLogicalObject.getValue("ldap_column_nullable");
           String readOnly=(String)importedLogicalObject.getValue("ldap_column_readOnly");
           Integer position=(Integer)importedLogicalObject.getValue("ldap_column_position");

           
           // Searches for corresponding field
           LyObjectId fieldObjectId=new LyObjectId(_fieldinfoClassInfo,id);
           Fieldinfo_cls existingField=(Fieldinfo_cls)fieldObjectId.getLogicalObject();
		   // checkType keeps an existing field only when its kind matches the column's class, text
		   // or relation; otherwise it removes that field from the class and returns null, so a
		   // new field is built with the same id.
		   existingField = checkType(existingField, classInfo, parent);
                      
           // Creates field according to the imported type
  	       Short strType = (Short) importedLogicalObject.getValue("ldap_column_type_string_leon");
           String rdn=(String)table.getValue("ldap_classRdn");

           if (existingField != null)
               studioObject=existingField;
           else
          {
           	// The type code selects the field class: 3 and 4 give a file field, 5 a date field,
           	// and any other value a text field.
           	switch(strType)
           	{
           		case 3: /* binary */
           			studioObject= new File_cls();
           			break;
           		case 4: /* binary */
           			studioObject= new File_cls();
           			break;
           		case 5: /* Date */
           			studioObject= new Date_cls();
           			break;
           		default:
           			studioObject= new Text_cls();
           	}
          }
          
           // Add marks to the field
           if ("true".equals(nullable))
               studioObject.setFieldinfo_marks_generic( "optional");
           if ("true".equals(readOnly))
               studioObject.setFieldinfo_marks_generic( "readOnly");
           // The column whose name equals the class's RDN becomes the id and name field;
           // createFields checks for this mark before adding a separate RDN field.
           if(name.equals(rdn))
           {
        	   studioObject.setFieldinfo_marks_generic("id");
        	   studioObject.setFieldinfo_marks_generic("name");
           }
           
           // translation
  	      String propertyName= addNameProperty(studioObject.getClassInfo(),id,name);
  	      // The display name property is keyed by the field id and the attribute name.
  	      studioObject.setObjectinfo_name(propertyName);

           // Adds column to the class table
           studioObject.setInfo_parent(parent.getObjectId());
           
    	   // field position
           studioObject.setFieldinfo_index(position-1);
                      
           // Relations get no binding here; any other field is bound to the attribute named by
           // gen_name, and a File_cls field is flagged binary.
           if (! (studioObject instanceof Relation_cls))
          {
               // Creates field binding
			LyObject binding = createFieldinfoBinding(importedLogicalObject, studioObject);
               studioObject.setFieldinfo_binding(binding.getObjectId());
          }

           
           
           // Saves modifications
           if (existingField==null)
          {
               // The id is set only on creation, just before create().
               studioObject.setInfo_id(id);
               studioObject.create();
               _message.addChange(studioObject.getClassInfo(),studioObject,false,true);
          }
           else
          {
               studioObject.set();
               _message.addChange(studioObject.getClassInfo(),studioObject,false,false);
          }
           
           return studioObject;
   }

   
   
   /** Creates classbinding.
    *  @param importObject imported object
    *  @param cls class to bind
    *  @return class binding
    */
   protected LyObject createClassinfoBinding(final LyObject importObject, final Classinfo_cls cls)
   {
       LyObject bindingObject=null;
       // The class's current binding is reused only when it is an LDAP class binding; the check
       // compares class info references.
       LyObjectId bindingId = cls.getClassinfo_binding();
       boolean create=false;
       
       if (bindingId != null)
      {
           bindingObject= bindingId.getLogicalObject();
      }
       
       // the default binding a new class gets (classbinding_cls) is replaced by an LDAP one
       if (bindingObject == null || bindingObject.getClassInfo() != _ClassBindingInfo)
      {
           bindingObject=new LyObject(_ClassBindingInfo);
           create=true;         
      }
       
		// The bound object classes are gen_bind followed by the auxiliary class after a comma:
		// person with auxiliary extra gives person,extra.
		String id = importObject.getValue("gen_bind").toString();
		Object auxClass = importObject.getValue("ldap_classAuxiliary");
		if (auxClass != null)
		{
			id += "," + auxClass.toString();
		}
       
       Object rdnO = importObject.getValue("ldap_classRdn");
       // The literal XXX is stored when the table gives no RDN, and likewise below for a missing
       // full DN format.
       String rdn = "XXX";
       if (rdnO != null)
       {
    	   rdn = rdnO.toString();
       }
       
       Object fdnfO = importObject.getValue("ldap_classFdnFormat");
       String fdnf = "XXX";
       if (fdnfO != null)
       {
    	   fdnf = fdnfO.toString();
       }
       
       // Creates the classbinding
       bindingObject.setValue("classbinding_ldap_value",  id);
       bindingObject.setValue("classbinding_ldap_rdn",  rdn);
       bindingObject.setValue("classbinding_ldap_fdnFormat",  fdnf);
       // _location is the location set by createLocation; it is still null when the discovery held
       // no directory entry.
       bindingObject.setValue("classbinding_ldap_location", _location);
       
       if (create)
           bindingObject.create();
         
       else
           bindingObject.set();
       
       return bindingObject;
   }
   
   
   /** Creates field binding.
    *  @param importObject imported object
    *  @param field field to bind
    *  @return field binding
    */
   protected LyObject createFieldinfoBinding(final LyObject importObject, final Fieldinfo_cls field)
   {
	  LyObject bindingObject; 
      // A non-relation field reuses its existing binding object; a relation, or a field without a
      // binding, gets a new instance of the LDAP field binding class.
      LyObjectId bindingId=field.getFieldinfo_binding();
      
      if (bindingId != null && !(field instanceof Relation_cls))
           bindingObject= bindingId.getLogicalObject();
       else
           bindingObject=_FieldBindingInfo.createInstance();
    
       
       // Without an imported object the value is the literal XXX, as for parent relations and for
       // the RDN field before createRdnField overwrites it.
       if (importObject != null)
       bindingObject.setValue("fieldbinding_ldap_value",importObject.getValue("gen_name"));
       else
           bindingObject.setValue("fieldbinding_ldap_value","XXX");
       
       if (field instanceof Relation_cls)
           bindingObject.setValue("fieldbinding_ldap_parent","true");

       if (field instanceof File_cls)
           bindingObject.setValue("fieldbinding_ldap_binary","true");
              
       // The same condition chooses set() for a reused binding and create() for a new one.
       if (bindingId != null && !(field instanceof Relation_cls))
           bindingObject.set();
       else
           bindingObject.create();
       return bindingObject;
   }
   

   
   
   /** Checks type of existing field
    * @param existingField potential existing field
    * @param importedObjClassInfo imported type classinfo
    * @return existing field if it matches the imported type
    */
   protected Fieldinfo_cls checkType(final Fieldinfo_cls existingField,final LyClassInfo importedObjClassInfo,final Classinfo_cls parent)
   {
   	
   	// With either argument null, nothing is removed and null is returned.
   	if (existingField != null && importedObjClassInfo != null)
   	{
	       // Only text and relation column classes can keep an existing field; any other column
	       // class, or a field of a different kind, falls through to removal.
	       if ("column_text_cls".equals(importedObjClassInfo.getId()))
	       {
	       	if (existingField instanceof Text_cls )
	           return existingField;
	       }	       
	       else if ("column_relation_cls".equals(importedObjClassInfo.getId()))
	       {
	       	if (existingField instanceof Relation_cls)
	           return existingField;
	       }
  
	       // Types are different (the existing field must be destroyed)
	       if( !removeField(existingField,parent))
	           _application.getEnvironment().getLogger().error("Can't remove "+  existingField.getId()+ ". Check integrity");
  	}
   	
       // A failed removal is only logged; null is returned either way, so the caller builds a new
       // field under the same id.
       return null;
   }
   
   
   /** Removes field
    */
   protected boolean removeField(final Fieldinfo_cls existingField,final Classinfo_cls parent)
   {
       // The field is detached from its class before it is deleted.
       existingField.setInfo_parent(null);
       LyObjectId[] fields=parent.getClassinfo_fields();
       // With no field list on the class, nothing is deleted and true is returned.
       if (fields==null)
      		 return true;
      		 
       // Copies every other id into an array one shorter: [a, b, c] without b gives [a, c]. If the
       // id is absent, the array is full before the last element and the whole list is kept, so
       // removing x from [a, b, c] leaves [a, b, c].
       LyObjectId[] newFields=new LyObjectId[fields.length-1];

       int newIndex=0;
       for (int i=0;i<fields.length;i++)
      {
           if (! fields[i].equals(existingField.getObjectId()))
          {
               // Field not found in the list: keeps the list unchanged
               if(newIndex == newFields.length)
              {
                   newFields=fields;
                   break;
              }
               newFields[newIndex++]=fields[i];
          }
         
      }
         
       // The class is not saved here; the shortened list lasts only if the caller saves the class.
       parent.setClassinfo_fields(newFields);
       LyResponse response=existingField.delete();
       // True only when the delete response reports COMPLETED.
       return response.getStatus().equals(LyResponse.Status.COMPLETED);
   }
   
   
   /** Returns true if the class doesn't belong to current project.
    * 
    * @param clsId id of class
    */
   protected boolean notInProject(LyObjectId clsId)
   {
      int i=0;
      boolean notFound=true;
      // Linear scan of project_subclasses with equals; a null list means the class is not in the
      // project.
      LyObjectId[] classes=_project.getProject_subclasses();
      
      if (classes== null)
          return notFound;
      
      while (notFound && i < classes.length)
         notFound= ! classes[i++].equals(clsId);
      return notFound;      
   }
   
   
   /** tries to delete corresponding leon class
    */
   protected boolean deleteClass(Classinfo_cls cls)
   {
   	   LyObjectId[] fields;
       LyObjectId binding;
       
       // Deletes the binding, then each field in order, then the class, and returns false at the
       // first delete that does not complete.
       LyResponse.Status resp=LyResponse.Status.COMPLETED;
       LyResponse.Status complete=LyResponse.Status.COMPLETED;

       binding = cls.getClassinfo_binding();
       fields=cls.getClassinfo_fields();
              
       // tries to delete binding
       if (binding != null)
      {
           resp=binding.getLogicalObject().delete().getStatus();
           if (!resp.equals(complete))
              return false;
      }
       
       // tries to delete fields
       if (fields!=null)
      {
           for (int i=0 ; resp.equals(complete) && i < fields.length ; i++)
              resp=fields[i].getLogicalObject().delete().getStatus();
      }
       
       // Deletes the class
       if (resp.equals(complete)  && cls.getPeer() != null)
           resp=cls.delete().getStatus();
       
       // When getPeer() is null the class itself is not deleted, and true is returned if the
       // binding and fields were.
       return resp.equals(complete);   
   }
   
    
   /** Adds new location to project location list.
    */
   protected void setProjectLocation(LyObjectId locId)
   {
   	
   	// Appends locId to the root project's locations unless equals finds it already there: [l1]
   	// with l2 gives [l1, l2]. The root is saved only when the list changes.
   	LyObjectId[] locIds= _rootProject.getProject_location();
   	LyObjectId[] newLocIds;
   	
   	if (locIds != null)
   	{
   		int i = 0;
   		boolean found = false;
   		
   		while(!found && i  < locIds.length)
   			found = locIds[i++].equals(locId);
   		
   		if (found)
   			return;
  
   		newLocIds=new LyObjectId[locIds.length + 1];
   		for (i = 0 ; i <  locIds.length ; i++)
   			newLocIds[i] = locIds[i];
   		   
   		// After the copy loop i equals locIds.length, the free last slot.
   		newLocIds[i] = locId;
   	}
   	else
   	{
   		newLocIds=new LyObjectId[1];
   		newLocIds[0] = locId;
   	}
   	
 	_rootProject.setProject_location(newLocIds);
   	_rootProject.set();

   }
   
   
   
   /** Remove LyObjects identified by their LyObjectId
    */
   public void removeObjects(LyObjectId[] fieldsbinding_fbinds)
   {
	   // Deletes each id that resolves to an object; ids with no object are skipped, and delete
	   // results are not checked.
	   if (fieldsbinding_fbinds == null)
		   return;
	   
	   LyObject obj;
	   for (LyObjectId objId : fieldsbinding_fbinds)
	   {
		   obj = objId.getLogicalObject();
		   if (obj != null)
		   {
			   obj.delete();
		   }
	   }
   }

   

   
   
   /** Inner class manipulating display modification message.
    */
    public class Message
   {
        /** lynx object list.  */
        Vector<LyObject> _locationSqlObjects=new Vector<LyObject>(1);
        
        /** lynx object list.  */
        Vector<LyObject> _locationJavaObjects=new Vector<LyObject>(1);        
 
        /** lynx object list.  */
        Vector<LyObject> _classinfoObjects=new Vector<LyObject>();
        
        /** lynx object list.  */
        Vector<LyObject> _fieldinfoObjects=new Vector<LyObject>();
        
        /** lynx object list.  */
        Vector<LyObject> _optionObjects=new Vector<LyObject>();
        
        /** lynx object list.  */
        Vector<LyObject> _classRefObjects=new Vector<LyObject>();
        
        /** lynx object list.  */
        Vector<LyObject> _marksObjects=new Vector<LyObject>();   

        /** modification string list.  */
        Vector<String> _locationSqlModif=new Vector<String>();
        
        /** modification string list.  */
        Vector<String> _locationJavaModif=new Vector<String>();        
 
        /** modification string list.  */
        Vector<String> _classinfoModif=new Vector<String>();
        
        /** modification string list.  */
        Vector<String> _fieldinfoModif=new Vector<String>();        

        /** modification string list.  */
        Vector<String> _optionModif=new Vector<String>();
        
        /** modification string list.  */
        Vector<String> _classRefModif=new Vector<String>();
        
        /** modification string list.  */
        Vector<String> _marksModif=new Vector<String>();        
        
        /** warnings list.  */
        Vector<String> _warnings=new Vector<String>();     
        
        /** Constructor.
         */
        protected Message()
       {
       }
        
        
        /** Adds an object whose propertie(s) have been created or modified in Studio model.
         */
        protected void addChange(final LyClassInfo classInfo,LyObject object, boolean binding)
       {
            // The three-argument form always reports the object as created.
            addChange(classInfo,object,binding,true);
       }

        
        /** Adds an object whose propertie(s) have been created or modified in Studio model.
         */
        protected void addChange(LyClassInfo classInfo,LyObject object, boolean binding, boolean isCreated)
       {
        	// If binding field, change classInfo to user visible.
            if (binding)
           {
                // With binding true, the message names the user-visible binding class instead:
                // class binding for a classinfo, field binding for a direct subclass of fieldinfo.
                // Every call in this class passes false.
                if (classInfo == _classinfoClassInfo)
                	classInfo=_application.getClassInfo("classbinding_cls");
                else if (classInfo.getSuperClass() == _fieldinfoClassInfo)
                	classInfo=_application.getClassInfo("fieldbinding_cls");  
           }
            LyEnvironment env=classInfo.getEnvironment();
            String name=object.getName();
            // The object name is translated only when an application named eu.w4.ac is registered.
            if (LyApplication.getApplication("eu.w4.ac") != null)
            	name=StudioUtils.translateString(env, name);
            // Message form: the translated class name, the quoted object name, then created. or
            // modified., ending with a newline.
            String msg= env.translate(classInfo.getName())
           + " '" + name + "'"
           + (isCreated ? " created." : " modified.")+"\n";
            
            // addChangeToVector keeps the message only for the class infos it routes; any other
            // class info is dropped.
            addChangeToVector(classInfo,object,msg);
       }
        
        /** Adds attribute's value change.
         */
        protected void addChange(LyClassInfo classInfo,LyObject object,LyFieldInfo fieldInfo)
       {
            // Builds the new value as text: relation values as names joined by a comma and a
            // space, such as A, B, and a missing value as null.
            StringBuffer value= new StringBuffer();
            
            if (fieldInfo instanceof LyRelationFieldInfo)
           {
                LyObjectList fieldList=object.getRelationValue((LyRelationFieldInfo)fieldInfo).getObjectList();
                if (fieldList != null)
               {
                    for (int i=0 ; i < fieldList.getSize() ; )
                   {
                        LyObject field=fieldList.getObject(i);
                        value.append(field.getName());
                        // The increment sits in the test so that a separator goes only between
                        // names, never after the last one.
                        if (++i < fieldList.getSize())
                            value.append(", ");
                   }
               }
                else
                   value.append("null");
           }
            else
           {
            	Object tempValue=object.getValue(fieldInfo);
            	if (tempValue != null)
               	value.append(tempValue.toString());
                else
                	value.append("null");
           }
            
            LyEnvironment env=classInfo.getEnvironment();
            String name=object.getName();
            if (LyApplication.getApplication("eu.w4.ac") != null)
            	name=StudioUtils.translateString(env, name);
            String msg= env.translate(classInfo.getName())
           + " '" + name + "'"
           + " modifié : " +env.translate(fieldInfo.getName())+" = "+value.toString()+"\n";
          
            addChangeToVector(classInfo,object,msg);
        }
        
        
        /** Adds an object to suitable collection.
         */
        protected void addChangeToVector(LyClassInfo classInfo,LyObject object, String msg)
       {
            // Object and message are appended to parallel vectors at the same index, which the
            // ordering methods rely on when they read both. The LDAP location lands in the vectors
            // named for SQL locations, and fieldinfo subclasses are matched on their direct
            // superclass only.
            if (classInfo == _locationLdapClassInfo)
           {
                _locationSqlObjects.add(object);
                _locationSqlModif.add(msg);
           }
            else  if (classInfo == _classinfoClassInfo)
           {
                _classinfoObjects.add(object);
                _classinfoModif.add(msg);
           }           
            else  if (classInfo.getSuperClass() == _fieldinfoClassInfo)
           {
                _fieldinfoObjects.add(object);
                _fieldinfoModif.add(msg);
           }
            else if (classInfo == _classRefClassInfo)
           {
                _classRefObjects.add(object);
                _classRefModif.add(msg);
           }
       }
       
        /** Adds an invalid class message (warning or error) .
         */
        protected void addInvalidClass(LyClassInfo classInfo,LyObject object, String cause, boolean warning)
       {
            // Four arguments fill the environment string: the translated target class, the
            // translated source class, the object name and the translated cause; warning chooses
            // ERROR_WARNING_CREATE over ERROR_CANNOT_CREATE.
            LyClassInfo sourceClass=object.getClassInfo();
            LyEnvironment env=classInfo.getEnvironment();
            
            Object[] args=new Object[4];
            args[0]= env.translate(classInfo.getName());
            args[1]= env.translate(sourceClass.getName());
            args[2]= object.getName();
            args[3]= env.translate(cause);
            
            String msg=warning ? env.getString("ERROR_WARNING_CREATE",args) :
           env.getString("ERROR_CANNOT_CREATE",args);
            msg=msg+"\n";
            _warnings.add(msg);
       }
       
       
        /** Write dialog message in order to be displayed.
         * @return dialog message
         */
        protected String writeMsg()
       {
            // orderMsg removes the class and field entries as it orders them, so a second call no
            // longer contains those messages while the other lists repeat.
            Vector<String> msgOrdered=orderMsg();
            StringBuffer msg= writeClass(msgOrdered);
            StringBuffer warning=writeClass(_warnings);
            // Empty string when nothing was recorded; otherwise a dashed separator line follows
            // the changes, then come the warnings, even when there are none.
            if (msg.length()==0 && warning.length()==0)
                return "";
            
            msg.append("------------------------\n");
            msg.append(warning.toString());
            
            return msg.toString();
       }
        
        
        /** Format collection into a string
         */
        protected StringBuffer writeClass(Vector<String> classVector)
       {
            StringBuffer msg=new StringBuffer();
            
            // Concatenates the strings in order; a vector whose first element is null yields an
            // empty buffer.
            if (classVector.size() != 0 && classVector.get(0) != null)
           {
                for (int i=0; i < classVector.size(); i++)
               {
                    msg.append(classVector.get(i));
               }
           }             
            return msg;            
       }

        /**
         * Orders dialog messages classes by classes (classinfo .. classinfo option ...)
         * @return ordered messages
         */
        protected Vector<String> orderMsg()
       {
            // Order: locations, Java locations, each class followed by its own fields, the fields
            // left over, options, class references, marks.
            Vector<String> vector= new Vector<String>();
            
            // regroups and orders attributes and relations
            vector=addLocationSql(vector);
            vector=addLocationJava(vector);
            vector=addClassinfo(vector);
            vector=addFieldinfo(vector,null);
            vector=addOption(vector);
            vector=addClassRef(vector);
            vector=addMarks(vector);
            return vector;
        }
        
        /**
         * Orders locationSql class message
         */
        protected Vector<String> addLocationSql(Vector<String> vector)
       {
            // Each location message is followed by a separate newline entry, giving a blank line
            // between locations.
            for (int i=0 ; i < _locationSqlObjects.size();i++)
           {
                vector.add(_locationSqlModif.get(i));
                vector.add("\n");
           }
            
          return vector;
        }
        
        /**
         * Orders locationJava class message
         */
        protected Vector<String> addLocationJava(Vector<String> vector)
       {
            for (int i=0 ; i < _locationJavaObjects.size();i++)
           {
                vector.add(_locationJavaModif.get(i));
                vector.add("\n");
           }
            
          return vector;
        }
        
        /**
         * Orders classinfo class message and fieldinfo 
         */
        protected Vector<String> addClassinfo(Vector<String> vector)
       {
            
            // Always works on index 0: after the entry is removed, i-- and the loop's i++ bring i
            // back to 0, so both vectors are consumed until empty.
            for (int i=0 ; i < _classinfoObjects.size();i++)
           {
                LyObject classinfo=_classinfoObjects.get(i);
                vector.add(_classinfoModif.get(i));  
                _classinfoModif.remove(i);
                _classinfoObjects.remove(i);
                i--;
                
                // The fields of this class are taken out of the field vectors right after the
                // class's own line.
                vector=addFieldinfo(vector,classinfo); 
                vector.add("\n");
           }
            return vector;
        }
        
        /**
         * Orders the fieldinfos of a classinfo 
         */
        protected Vector<String> addFieldinfo(Vector<String> vector,LyObject classinfo)
       {
            LyObject fieldinfo;
            for (int i=0 ; i < _fieldinfoObjects.size();i++)
           {
                fieldinfo=_fieldinfoObjects.get(i);
                if (classinfo != null)
               {
                    // A field belongs to classinfo when the object of its info_parent relation is
                    // the same instance, compared by reference; fields of other classes stay for
                    // later.
                    LyRelationValue _relValue = fieldinfo.getRelationValue("info_parent");
                    LyObject ci;
                    if (_relValue.isNull())
                    	ci = null;
                    else
                    	ci= fieldinfo.getRelationValue("info_parent").getObject(0);
                   if(classinfo == ci)
                  {
                        vector.add(_fieldinfoModif.get(i));                  
                        _fieldinfoModif.remove(i);
                        _fieldinfoObjects.remove(i);
                        i--;
                  }                
               }
                else // fields created before classinfos : adds field collection
               {
                    // With no class given, every remaining field is emitted with a ClassInfo name
                    // prefix and removed, the same i-- keeping the index on the shifted entries.
                    LyRelationValue _relValue = fieldinfo.getRelationValue("info_parent");
                    LyObject ci;
                    if (_relValue.isNull())
                    	ci = null;
                    else
                    	ci = fieldinfo.getRelationValue("info_parent").getObject(0);
                    String msg="ClassInfo "+ (ci == null ? "null" : ci.getName()) + " : " +_fieldinfoModif.get(i);
                    vector.add(msg);
                    _fieldinfoModif.remove(i);
                    _fieldinfoObjects.remove(i);
                    i--;
               }
           }
            return vector;
        }
        
        /**
         * Orders option class message
         */
        protected Vector<String> addOption(Vector<String> vector)
       {
            return addOther(vector,_optionObjects,_optionModif);
        }
        
        /**
         * Orders class_ref class message
         */
        protected Vector<String> addClassRef(Vector<String> vector)
       {
            return addOther(vector,_classRefObjects,_classRefModif);
        }
        
        /**
         * Orders mark class message
         */
        protected Vector<String> addMarks(Vector<String> vector)
       {
            return addOther(vector,_marksObjects,_marksModif);
        }
        

        /**
         * Orders various objects like options, class_refs and marks 
         */
        protected Vector<String> addOther(Vector<String> vector,Vector<LyObject> listObjects, Vector<String> listModif)
       {
        // All messages of the list in order, then one newline entry if the list had any.
        for (int i=0 ; i < listObjects.size();i++)
            vector.add(listModif.get(i));
            
          if (listObjects.size() != 0)
              vector.add("\n");
          
          return vector;
        }
   }
}
