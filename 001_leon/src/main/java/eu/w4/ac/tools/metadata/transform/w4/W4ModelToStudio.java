/*
 * Turns W4 process models picked in the studio's discovery view into studio metadata: a workflow
 * project under the application's root project, and one workcase class per procedure with fields
 * for its variables and bindings that select its workcases. discoveryToStudio finds the model and
 * runs run(), either on a new thread or inline. run shows a wait view and prepares the CMS
 * structure, then the W4 structure, importing the W4 include application from a jar when none is
 * present. It then transforms procedures into classes, hands activities to the subclass through
 * transformW4Activities and ends with the superclass discovery. Instance fields carry state
 * between these steps in that order: _model, _rootProject, _workflowProj and the two W4 base
 * classes must be set before procedures are transformed, and _procVarToStudio records the field
 * made for each procedure variable.
 */
package eu.w4.ac.tools.metadata.transform.w4;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.GenerateBehaviorCommand;
import eu.w4.ac.command.GenerateGuiCommand;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.applications.Include_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.bindings.Fieldbinding_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.fields.TypedField_cls;
import eu.w4.ac.src.filters.Fex_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Data_cls;
import eu.w4.ac.src.locations.Location_gen_cls;
import eu.w4.ac.tools.metadata.src.W4activity_cls;
import eu.w4.ac.tools.metadata.src.W4model_cls;
import eu.w4.ac.tools.metadata.src.W4node_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import eu.w4.ac.tools.metadata.src.W4var_mapping_cls;
import eu.w4.ac.tools.metadata.src.W4variable_cls;
import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;
import eu.w4.ac.tools.metadata.transform.cms.CMSModelToStudio;
import eu.w4.ac.tools.metadata.utils.MetadataUtils;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;
import eu.w4.studio.BusinessTypeDocument;
import eu.w4.studio.RelationType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.control.LyWaitController;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

/**
 * Abstract: subclasses supply transformW4Activities. The class is Runnable so that run() can be
 * the body of the worker thread that discoveryToStudio may start.
 */
public abstract class W4ModelToStudio extends DiscoveryToStudio implements Runnable {

   private static final String PROPERTIES_APPLICATION_ID = "appdefault";
   protected static final boolean GENERATE_WS_ACTIONS = false;
   
   /**
    * Directories relative to the application directory that createW4CloudStructure creates. They
    * are joined with File.separator, so they follow the host platform's separator.
    */
   public static final String PROCESS_DIR = "process";
   public static final String PROCESS_ACTORS_DIR = PROCESS_DIR + File.separator + "actors";
   public static final String PROCESS_MODEL_DIR = PROCESS_DIR + File.separator + "modeling";
   public static final String PROCESS_CONNECTORS_DIR = PROCESS_DIR + File.separator + "extbus" + File.separator + "connectors" + File.separator + "extended";
   public static final String PROCESS_ACTORS_FILENAME = "actors.xls";
   /**
    * Classpath resource copied by createW4CloudStructure into the actors directory under the name
    * PROCESS_ACTORS_FILENAME. It uses '/', because classpath resource names always do.
    */
   public static final String PROCESS_ACTORS_PATH = "eu/w4/ac/template/actors.xls";
   
   public static final boolean USE_INI_PARAMETERS = true;
   
   /**
    * Id of the relation field that run() points at the CMS document class.
    */
   private static final String W4_WORKCASE_ATTACHMENTS_FIELD = "w4_workcase_attachments";
   /**
    * Class id used both as the attachment relation's target in run() and as the relation target of
    * LOCATOR variables in transformVariable.
    */
   public static final String CMS_DOCUMENT_CLS = "cms_document_cls";
   
   /**
    * Java name that the location filter in prepareAppliStructure matches against
    * location_gen_javaname. It selects the W4 location that is copied into the root project.
    */
   private static final String W4_SUITE_CONNECTOR_CLASS = "eu.w4.ae.peer.w4.suite.W4SuiteDataProvider";
   
   /**
    * Info id of the sub project that receives the workcase classes. In compatibility mode it is
    * also the id that getW4includesProject looks up.
    */
   public static final String ID_WORKFLOW_PROJECT = "workflow";
   /**
    * Class binding names written into field bindings. existFieldInClass accepts a bound field only
    * when its class binding is one of these two.
    */
   public static final String CBIND_WORKCASE = "w4_workcase";
   public static final String CBIND_TASK = "w4_task";
   
   public static final String PREFIX_LEON_INCLUDES = "_l";
   
   public static final String NAME_DATA_PROCESS_ID = "processId";
   public static final String NAME_DATA_PROCESS_DIR = "processDir";
   public static final String NAME_SERVEUR_NAME = "server";
   public static final String NAME_INSTANCE_ID = "instance";
   public static final String NAME_FORCE_ACTOR_LOGOUT = "forceActorLogout";
   public static final String NAME_PORT_NUMBER = "portNumber";
   
   /**
    * Relative path of the deployment descriptor. createW4IncludeProject appends it to the
    * application directory when the application has no web_xml value.
    */
   public static final String WEB_XML = "WEB-INF/web.xml";
   public static final String JQUERY_WEB_XML2 = "jquery/WEB-INF/web.xml";
   
   public static final String[] LEON_W4_LIB = {"lib/w4","w4bpmapi.jar"};
   public static final String[] STUDIO_W4_LIB = {"lib/w4","wfjlib.jar"};
   
   /**
    * Number type passed to createNumberField for BYTE variables, where the other number kinds pass
    * the codes 0 to 4.
    */
   protected static final short TYPE_BYTE = 555;
   
   /**
    * Jar paths for the default include application: the first is relative to the plugin location
    * under the eclipse viewer, the second to LY_LEON_DIR otherwise. Both give the same relative
    * path.
    */
   protected static final String ECLIPSE_W4_APP_MODEL_JAR = "lib/studio/w4_appmodel.jar";
   protected static final String INSTALL_W4_APP_MODEL_JAR = "lib/studio/w4_appmodel.jar";
   /**
    * Folder inside the jar whose appdefault subtree is extracted. baseDir is moved into it only
    * after extraction succeeds.
    */
   protected static final String PATH_TO_APP_MODEL = "eu/w4/leon/appmodel";
   /**
    * Name that selects which jar entries are extracted. It is also the default W4 application id
    * that getW4ApplicationId returns.
    */
   protected static final String W4_INCLUDES_LOCATION_NAME = "appdefault";
   
   /**
    * Model found by getModel. discoveryToStudio stops early while it is null, and
    * saveW4SuiteLocationData reads the server, instance and port from it.
    */
   protected W4model_cls _model;
   
   /**
    * Base classes looked up by id in prepareAppliStructure. Workcase classes extend
    * _w4_workcase_cls and copy its binding location and value. Either field is null when no class
    * with that id resolves.
    */
   protected Classinfo_cls _w4_workcase_cls;
   protected Classinfo_cls _w4_task_cls;
   
   /**
    * Maps each procedure variable to the field newly created for it. Variables whose field already
    * existed leave no entry, since transformVariable returns null for them.
    */
   protected Map<W4variable_cls, Fieldinfo_cls> _procVarToStudio;
   /**
    * Set to true at the start of every discoveryToStudio call. generateFieldMarks then adds the
    * optional mark to each field the mayBeOptional hook accepts.
    */
   protected boolean _optionalFields;
   
   /**
    * _workflowProj holds the workcase classes and locally generated target classes. _rootProject
    * is the root that getRootProject finds.
    */
   protected Project_cls _workflowProj;
   protected Project_cls _rootProject;
   
   /**
    * Message key that createW4IncludeProject sets when the override settings are unusable.
    * prepareAppliStructure shows it in place of the generic error key.
    */
   protected String _errorMessage;
   
   protected LyController _parent;
   /**
    * Wait view built in run(). Both the normal end and the exception path free it on the GUI
    * thread.
    */
   protected LyWaitController _waitController;
   
   /**
    * Remembers how run was started, so that the same flag is passed to the superclass discovery.
    */
   protected boolean _inThread;
   /**
    * Changes how detectW4Include looks for the includes and which project id getW4includesProject
    * resolves. run also passes it to the CMS transformer.
    */
   protected boolean _useCompatibility = false;
	 
	 /**
	  * The variable map is created only here, so it keeps growing across all discoveryToStudio
	  * calls made on the same instance.
	  */
	 public W4ModelToStudio(LyController controller, LyObjectList discoveryObjects) {
	   super(controller, discoveryObjects);
	   _procVarToStudio = new HashMap<W4variable_cls, Fieldinfo_cls>();
	 }
              
   /**
    * Gets the classes for Workflow 4 transformation
    * 
    * @return the classes
    */
   public static LyInfoList<LyClassInfo> getTransformerClasses() {
      // Both classes come from the application registered as eu.w4.ac. The list holds the model
      // class first, then the procedure class.
      LyApplication studioApp = LyApplication.getApplication("eu.w4.ac");
      LyClassInfo modelCls = studioApp.getClassInfo("w4model_cls");
      LyClassInfo procedureCls = studioApp.getClassInfo("w4procedure_cls");
      LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
      result.addInfo(modelCls);
      result.addInfo(procedureCls);
      return result;
   }
   
   @Override
   public boolean discoveryToStudio(boolean inThread) {
     if (_discoveryObjects==null) {
       return true;
     }
          
     // Set before run so that every field created during this pass may receive the optional mark.
     _optionalFields = true;
     
     // A null model covers both cases: nothing transformable was selected, or getModel warned
     // about a model selected with other objects. In both cases nothing else is done.
     _model = getModel(_discoveryObjects);
     if (_model==null) {
       return true;
     }
     
     _inThread = inThread;
     
     // The worker thread is started without being kept or joined, so the caller cannot wait for
     // the transformation to finish.
     if (inThread) {
       Thread t = new Thread(this);
       t.start();
     } else {
       run();
     }
     
     return true;
   }
   
   @Override
   public void run() {
     LySession session = _controller.getSession();
     
     LyAction waitAction = session.getApplication().getAction(LyAction.ID_WAITING_VIEW);
     // The wait view is 40 columns by 2 rows, with a progress range of 0 to 100.
     int nCols = 40;
     int nRows = 2;
     // The wait view gets the controller as parent only when that controller's view is shown;
     // otherwise it is built with no parent.
     if (_controller.getViewController().isShown()) {
       _waitController = new LyWaitController(session, _controller, waitAction, 0, 100, nCols, nRows);
     } else {
       _waitController = new LyWaitController(session, null, waitAction, 0, 100, nCols, nRows);
     }
     LyViewManager viewManager = _waitController.getViewManager();
     LyTreeController ctrl = SessionBehavior.getModelTreeController(_controller.getSession());
     // Showing the view is posted to the GUI thread through execGui, because run may be executing
     // on the worker thread.
     viewManager.execGui(new Runnable() {
       public void run() {
         _waitController.showView();
       }
     });
     // The tree controller and its session stay idle for the whole transformation. The early
     // return below, the catch block and the final execGui each clear both flags.
     ctrl.setIdle(true);
     ctrl.getSession().setIdle(true);
     try {
     
     _rootProject = getRootProject(_controller.getSession());
     // A separate CMS transformer with no discovery objects prepares only the CMS part of the
     // application structure, in the same compatibility mode as this one.
     CMSModelToStudio cmsModel = new CMSModelToStudio(_controller, null);
     cmsModel.setCompatibilityMode(useCompatibility());
     cmsModel.prepareAppliStructure();
     
     // The root project is looked up again after the CMS preparation, so the W4 preparation works
     // on the root project as it stands after that step.
     _rootProject = getRootProject(_controller.getSession());
     
     // A null project means the W4 includes could not be created. The error has already been
     // shown, so only the idle flags are cleared before returning.
     _workflowProj = prepareAppliStructure();
     if (_workflowProj==null) {
       ctrl.setIdle(false);
       ctrl.getSession().setIdle(false);
       return;
     }
     
     LyApplication application = session.getApplication();
     LyClassInfo relationClassInfo = application.getClassInfo("relation_cls");
     LyClassInfo classClassInfo = application.getClassInfo("classinfo_cls");
     // Both objects are resolved by class and id. When either one does not resolve to an object,
     // the retargeting step is skipped.
     LyObjectId relAttachmentId = new LyObjectId(relationClassInfo, W4_WORKCASE_ATTACHMENTS_FIELD);
     Relation_cls relAttachment = (Relation_cls) relAttachmentId.getLogicalObject();
     LyObjectId documentClassId = new LyObjectId(classClassInfo, CMS_DOCUMENT_CLS);
     Classinfo_cls documentClass = (Classinfo_cls) documentClassId.getLogicalObject();
     if (relAttachment!=null && documentClass!=null) {
       LyObjectId[] classRefs = relAttachment.getRelation_classes();
       // Only a relation with exactly one class reference is changed. A reference that already
       // points at the document class, or at a class inheriting from it, is left as it is.
       int n = (classRefs==null) ? 0 : classRefs.length;
       // point the attachment relation to the CMS document class
       if (n==1) {
         Class_ref_cls classRef = (Class_ref_cls) classRefs[0].getLogicalObject();
         LyObjectId targetClassId = classRef.getClass_ref_classes();
         Classinfo_cls targetClass = (Classinfo_cls) targetClassId.getLogicalObject();
         if (!targetClass.inheritsFrom(documentClass)) {
           classRef.setClass_ref_classes(documentClassId);
           classRef.set();
         }
       }
     }
     
     // A model is transformed only when it is the single discovery object; otherwise each selected
     // procedure is transformed and collected in selection order. commonActivityVariables is null
     // on every path here, so the subclass always receives null for it.
     int size = _discoveryObjects.getSize();
     ArrayList<W4procedure_cls> procedures = null;
     List<String> commonActivityVariables = null;
     for (int i=0; i<size; i++) {
       LyObject tmp = _discoveryObjects.getObject(i);
       // For example, selecting two procedures of one model gives a list of two procedures, and
       // the model branch is never taken.
       if (tmp instanceof W4model_cls && size==1) {
         procedures = transformW4Model((W4model_cls) tmp, _workflowProj);
         commonActivityVariables = null;
       } else if (tmp instanceof W4procedure_cls) {
         if (procedures==null) {
           procedures = new ArrayList<W4procedure_cls>(size);
         }
         transformW4Procedure((W4procedure_cls) tmp, _workflowProj);
         procedures.add((W4procedure_cls) tmp);
       } 
     }
     
     // The subclass receives the procedures transformed above, so the classes and variable fields
     // already exist when it runs.
     transformW4Activities(procedures, _workflowProj, commonActivityVariables);
     
     // $PROJECT holds the current project id. The navigation tree is generated, on the GUI thread,
     // only when that project has no project_roota value yet.
     LyObjectId projectId = (LyObjectId) session.getValue("$PROJECT");
     LyObject project = projectId.getLogicalObject();
     if (project.getValue("project_roota")==null) {
       viewManager.execGui(new Runnable() {
         public void run() {
           createNavigationTree();
         }
       });
     }
     
     // The superclass pass runs only after all W4 classes exist, with the same thread flag this
     // call was given.
     super.discoveryToStudio(_inThread);
     
     SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
     // Setting the generic actions on the session behavior is the last step of a successful run.
     sessionBehavior.setGenericActions(session);
     } catch (RuntimeException | Error e) {
       viewManager.execGui(new Runnable() {
         public void run() {
           _waitController.free();
           ctrl.setIdle(false);
           ctrl.getSession().setIdle(false);
         }
       });
       throw e;
     }
     viewManager.execGui(new Runnable() {
       public void run() {
         _waitController.free();
         // the views the session's idle end refreshes are the GUI thread's
         ctrl.setIdle(false);
         ctrl.getSession().setIdle(false);
       }
     });
   }
   
   /**
    * Returns the model of the first relevant object in the list: a model only when it is the sole
    * object, or the owning model of a procedure. A model reached in a list of several objects
    * shows a warning and gives null. Example: [procedureA, model] returns procedureA's model,
    * while [model, procedureA] warns and returns null.
    */
   private W4model_cls getModel(LyObjectList objects) {
     int size = objects.getSize();
     for (int i=0; i<size; i++) {
       LyObject tmp = objects.getObject(i);
       if (tmp instanceof W4model_cls && size>1) {
         SessionBehavior.showWarning("ONLY_ONE_PROCESS_CAN_BE_EXPORTED");
         return null;
       } else if (tmp instanceof W4model_cls && size==1) {
         return (W4model_cls) tmp;
       } else if (tmp instanceof W4procedure_cls) {
         return (W4model_cls) ((W4procedure_cls)tmp).getW4procedure_model();
       }
     }
     return null;
   }
   
   /**
    * Generates the session's GUI under the "w4" key. run calls this only on the GUI thread.
    */
   protected void createNavigationTree() {
     GenerateGuiCommand cmd = new GenerateGuiCommand();
     cmd.generate(_controller.getSession(), "w4");
   }
     
   /**
    * Creates the project hierarchy for the W4 export
    */
   protected Project_cls prepareAppliStructure() {
     LySession oldSession = _controller.getSession();
             
     // the application's skin, which its ini's LY_SKIN is written from (an entry LY_SKIN was written beside it)
     LyObject currentApp = SessionBehavior.getCurrentApplication().getLogicalObject();
     currentApp.setValue("application_skin", new LyObjectId(_controller.getClassInfo("skin_cls"), "w4"));
     currentApp.set();
     
     // The filter keeps location objects whose java name equals the W4 suite connector class. Both
     // branches below use it.
     LyClassInfo locationGenClass = _controller.getClassInfo("location_gen_cls");
     
     LyFieldInfo javaNameField = locationGenClass.getFieldInfo("location_gen_javaname"); 
     LyFilter locationFilter = new LyFilter();
     LyFilterExpression exp = new LyFilterExpression(javaNameField, W4_SUITE_CONNECTOR_CLASS);
     locationFilter.addElement(exp);                   
     
     // When no W4 include exists yet, the include application is imported, its includes are moved
     // to the root project and its first W4 location is attached. Otherwise only the W4_PROCESS_ID
     // entry is merged with the current discovery.
     if (!detectW4Include(oldSession)) { 
      
       Project_cls w4includeProject = createW4IncludeProject();
       if (w4includeProject==null) {
         if (_errorMessage!=null) {
           SessionBehavior.showError(_errorMessage);
         } else {
           SessionBehavior.showError("STR_CAN_NOT_CREATE_W4_INCLUDES");
         }
         return null; //Cannot import W4Includes                
       }
       
       //transfer information about w4include from leon application into studio root project
       LyObjectId[] includesId = w4includeProject.getProject_includes();       
       // Each include is given the root project as parent and saved before it is collected, so it
       // stays in use after the temporary include project is deleted below.
       int n = (includesId==null) ? 0 : includesId.length;
       LySimpleObjectList includes = new LySimpleObjectList();
       for (int i=0; i<n; i++) {
         LyObjectId includeId = includesId[i];
         Include_cls include = (Include_cls) includeId.getLogicalObject();
         include.setInfo_parent(_rootProject.getObjectId());
         include.set();
         includes.addObject(include);
       }
       
       // Loads the appdefault model bundle into the info application's parent bundles.
       InfoApplication infoApp = InfoApplication.getInfoApplication();
       infoApp.getEnvironment().loadInParentBundles("eu.w4.leon.appmodel.appdefault", null);
       
       // update root project
       _rootProject.addToRelation("project_infos", includes);
       
       // Update w4Include according to its new place in Leon application hierarchy 
       w4includeProject.setValue("project_root_project", Boolean.FALSE);
       // The include project is saved with no parent and no root mark, then deleted, and the local
       // reference is dropped. Only its includes and the location taken below remain in use.
       w4includeProject.setInfo_parent(null);
       w4includeProject.set();
       w4includeProject.delete();
       w4includeProject = null;
       
       
       // update the root project location to add the include one.
       LyRelationValue val = _rootProject.getRelationValue("project_location");
       // The root's current locations are kept, and a new list is started when the root has none.
       LySimpleObjectList rootLocations = (LySimpleObjectList) val.getObjectList();
       LyObjectList w4locations = new LyClassWorkSpace(oldSession, locationGenClass, locationFilter, false);
       if (rootLocations==null) {
         rootLocations = new LySimpleObjectList();
       }
       // Only the first W4 location is added.
       if (w4locations!=null && w4locations.getSize()>0) {
         Location_gen_cls w4loc = (Location_gen_cls) w4locations.getObject(0);
         w4loc.setInfo_parent(_rootProject.getObjectId());
         w4loc.set();
         rootLocations.addObject(w4loc);
       }        
       // An empty location list is stored as null rather than as an empty id array.
       if (rootLocations.getSize()==0) {
         _rootProject.setProject_location(null);
       } else {
         _rootProject.setProject_location(rootLocations.toObjectIds());
       }
       // W4 server connection settings are written to the application environment only on this
       // first-import path.
       if (_model!=null) {
         saveW4SuiteLocationData(_model);
       }
       // Saves the root project after its include and location relations have changed.
       _rootProject.set();
     } else {
       
       //if more than one location in include application, it may cause a problem.
       LyObjectList w4locations = new LyClassWorkSpace(oldSession, locationGenClass, locationFilter, false);
       if (w4locations!=null && w4locations.getSize()>0) {
         // Only the first matching location is passed on when several exist.
         Location_gen_cls w4loc = (Location_gen_cls) w4locations.getObject(0);
         updateProcessIdData(w4loc,_model);
       } 
     }

     // The workflow sub project is found by info id among the root's direct sub projects. It is
     // created only when missing, so repeated runs reuse the same project.
     Project_cls workflowProj = getProject(_rootProject, ID_WORKFLOW_PROJECT);
     if (workflowProj==null) {
       workflowProj = new Project_cls();
       workflowProj.setInfo_id(ID_WORKFLOW_PROJECT);
       workflowProj.setInfo_parent(_rootProject.getObjectId());
       workflowProj.create();
       
       _rootProject.addToRelation("project_sous", new LySimpleObjectList(workflowProj));
     }
     
     LyClassInfo classinfoCls = _controller.getClassInfo("classinfo_cls");
     // Base classes are resolved by id. A missing class leaves the field null, which
     // transformW4Procedure checks before extending or binding.
     LyObjectId classId = new LyObjectId(classinfoCls, "w4_workcase_cls");       
     _w4_workcase_cls = (Classinfo_cls) classId.getLogicalObject();
     classId = new LyObjectId(classinfoCls, "w4_task_cls");       
     _w4_task_cls = (Classinfo_cls) classId.getLogicalObject();
     
     // A session behavior is generated only when the root project has none. Its class name is
     // built from the root project, its package is the application id plus '.behavior', and the
     // created object is linked to the root project. For example, application id 'demo' gives
     // package 'demo.behavior'.
     LyObjectId sessBehav = (LyObjectId) _rootProject.getValue("project_sessbehav");
     if (sessBehav==null) {
        // Create a default session behavior for the current application hierarchy
        GenerateBehaviorCommand generator = new GenerateBehaviorCommand();
        String className = generator.buildDefaultClassName(_rootProject, "SessionBehavior");
        LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
        String appliId = (String) appli.getValue("application_id");
        String packageName = appliId + ".behavior";
        String copyright = _controller.getEnvironment().getEnv("LY_DEFAULT_COPYRIGHT");
        LyAction genSessBehaviorAction = _controller.getApplication().getAction("generateSessionBehavior");
        LyObject objectCreated = generator.generateNewFile(_controller.getSession(), _rootProject, genSessBehaviorAction, className, packageName, copyright);
        _rootProject.setValue("project_sessbehav", objectCreated.getObjectId());
        _rootProject.set();
     }
     
     
     // The application behavior follows the same rule, generated with its own action and linked
     // through project_appbehav.
     LyObjectId appBehav = (LyObjectId) _rootProject.getValue("project_appbehav");
     if (appBehav==null) {
        // Create a default application behavior for the current application hierarchy
        GenerateBehaviorCommand generator = new GenerateBehaviorCommand();
        String className = generator.buildDefaultClassName(_rootProject, "ApplicationBehavior");
        LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
        String appliId = (String) appli.getValue("application_id");
        String packageName = appliId + ".behavior";
        String copyright = _controller.getEnvironment().getEnv("LY_DEFAULT_COPYRIGHT");
        LyAction genAppBehaviorAction = _controller.getApplication().getAction("generateAppliBehavior");
        LyObject objectCreated = generator.generateNewFile(_controller.getSession(), _rootProject, genAppBehaviorAction, className, packageName, copyright);
        _rootProject.setValue("project_appbehav", objectCreated.getObjectId());          
        _rootProject.set();
     }
     
     // The java objects to compile are those selected by the compile action's own filter. When
     // there is at least one, compile_java_GUI is set to NO only for the duration of the
     // invocation and then set back to null.
     LyAction compileAction = _controller.getApplication().getAction("compile_java");
     LyClassInfo javaCls = _controller.getClassInfo("java_cls");
     LyClassWorkSpace ws = new LyClassWorkSpace(_controller.getSession(), javaCls, compileAction.getFilter(), false);
     if (ws.getSize() > 0) {
        _controller.getSession().addValue("compile_java_GUI", "NO");
        _controller.getSession().invokeAction(_controller, compileAction, null, ws, false);
        _controller.getSession().addValue("compile_java_GUI", null);
     }
     return workflowProj;
   }
   
   /**
    * Merges the discovery's process prefixes into the application's W4_PROCESS_ID entry, a
    * ';'-separated list. Existing entries keep their order, duplicates are dropped and new
    * prefixes are appended. Example: a stored 'A;B;' with discovery prefixes B and C gives
    * 'A;B;C;'. With nothing stored and no prefixes, an empty string is written.
    */
   private void updateProcessIdData(Location_gen_cls location, W4model_cls model) {
     String[] prefixes = getPrefixFromDiscovery();
     String prefix = null;
     LyApplication application = _controller.getApplication();
     LyClassInfo envCls = application.getClassInfo("env_cls");
     LyFieldInfo appField = envCls.getFieldInfo("env_app");
     LyFieldInfo nameField = envCls.getFieldInfo("env_name");
     LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
     LyFilter filter = new LyFilter();
     // The filter matches the W4_PROCESS_ID entry that belongs to the current application.
     LyFilterExpression exp  = new LyFilterExpression(appField, currentAppId);
     LyFilterExpression exp1 = new LyFilterExpression(nameField, "W4_PROCESS_ID");
     filter.addElement(exp);
     filter.addElement(exp1);
     
     LyClassWorkSpace ws = new LyClassWorkSpace(_controller.getSession(), envCls, filter, false);
     LyObject env = null;
     String oldPrefix = "";
     // Zero or several matching entries leave env null and the old value empty. The value is then
     // built from the discovery alone and written through addToApplicationEnvironment.
     if (ws.getSize()==1) {
       env = ws.getObject(0);
       oldPrefix = (String) env.getValue("env_value");
     }
     
     List<String> prefixList = new ArrayList<String>();
     // A stored null value is skipped. StringTokenizer drops empty tokens, so the trailing ';'
     // adds no empty entry.
     if (oldPrefix != null) {
       StringTokenizer st = new StringTokenizer(oldPrefix, ";");
       while(st.hasMoreTokens()) {
         String element = st.nextToken();
         if (!prefixList.contains(element)) {
           prefixList.add(element);
         }
       }
     }
     
     if (prefixes!=null && prefixes.length>=1) {
       for(String tmp:prefixes) {
         if(!prefixList.contains(tmp)) {
           prefixList.add(tmp);
         }
       }
     }
     
     // Every entry, including the last one, is followed by ';'.
     prefix = "";
     for(String tmp:prefixList) {
       prefix += tmp;
       prefix += ";";
     }
     
     if (env!=null) {
       env.setValue("env_value", prefix);
       env.set();
     } else {
       addToApplicationEnvironment("W4_PROCESS_ID", prefix);
     }
   }
    
   /**
    * The application's entry of that name takes the value; with none, a new env_cls object is
    * created, which its link env_app lists in application_env (its reverse relation).
    */
   private void addToApplicationEnvironment(String name, String value) {
     // The current application id is used both for the update through StudioUtils and as the
     // env_app link of a new entry.
     LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
     if (StudioUtils.setAppEnv(currentAppId.getLogicalObject(), name, value)) {
       return;
     }
     LyApplication application = _controller.getApplication();
     LyClassInfo envCls = application.getClassInfo("env_cls");
     LyObject env = envCls.createInstance();
     env.setValue("env_app", currentAppId);
     env.setValue("env_name", name);
     env.setValue("env_value", value);
     env.create();
   }
   
   /**
    * Collects process prefixes from the discovery list, in list order and with duplicates kept:
    * all prefixes declared on each model and the name of each procedure. Returns null rather than
    * an empty array when nothing is found. Example: a model with prefixes P1 and P2 followed by a
    * procedure named Q gives [P1, P2, Q].
    */
   private String[] getPrefixFromDiscovery() {
     String[] prefixes;
     // A null discovery list counts as empty.
     int nbObjectInDiscovery = (_discoveryObjects==null) ? 0 : _discoveryObjects.getSize();
     List<String> result = new ArrayList<String>();
     for (int i=0; i<nbObjectInDiscovery; i++) {
       LyObject discoveryObject = _discoveryObjects.getObject(i);
       if (discoveryObject instanceof W4model_cls) {
         String[] prefix = ((W4model_cls)discoveryObject).getW4model_procedure_prefixes();
         if (prefix!=null) {
           List<String> temp = Arrays.asList(prefix);
           if (temp!=null) {
             result.addAll(temp);
           }
         }
       } else if (discoveryObject instanceof W4procedure_cls) {
         String procedure = ((W4procedure_cls)discoveryObject).getW4procedure_name();
         result.add(procedure);
       }
     }
     if (result.size()==0) {
       prefixes = (String[]) null;
     } else {
       prefixes = result.toArray(new String[result.size()]);
     }
     
     return prefixes;
   }
   
   /**
    * Writes the W4 connection settings read from _model into the application environment: process
    * ids, instance, server and port, plus three entries with fixed values. Missing values get
    * defaults: '*' for the process ids, an empty instance, 'localhost' for the server and an empty
    * port.
    */
   private void saveW4SuiteLocationData(W4model_cls model) {
     String[] prefixes = getPrefixFromDiscovery();
     
     String instance = _model.getW4model_instance_name();
     String server = _model.getW4model_server_name();
     String prefix = null;
     Integer port = _model.getW4model_port_number();
     
     // Example: prefixes A and B give 'A;B;', and no prefixes at all give '*'.
     if (prefixes!=null && prefixes.length>=1) {
       prefix = "";
       for(String tmp:prefixes) {
         prefix +=tmp;
         prefix += ";";
       }
     }
     
     if (prefix==null) {
       prefix = "*";
     }
     
     addToApplicationEnvironment("W4_PROCESS_ID", prefix);
     if (instance==null) {
       instance = "";
     }
     addToApplicationEnvironment("W4_INSTANCE", instance);
     if (server==null) {
       server = "localhost";
     }
     addToApplicationEnvironment("W4_SERVER", server);
     // an engine with no port of its own answers on the port of its discovery
     if (port==null || port.intValue() == 0) {
       // Example: port 0 with a discovery port of 1099 writes '1099'. When both are 0 or null,
       // W4_PORT is written as an empty string.
       port = (Integer) _model.getValue("w4model_port_number_discovery");
     }
     if (port!=null && port.intValue() == 0) {
       port = null;
     }
     addToApplicationEnvironment("W4_PORT", (port==null ? "" : port.toString()));
     // These three entries are written with the same fixed values on every call.
     addToApplicationEnvironment("W4_FORCE_ACTOR_LOGOUT", "false");
     addToApplicationEnvironment("W4_ADMIN_MODE", "false");
     addToApplicationEnvironment("W4_COMMUNICATION_MODE", "rmi");
   }

   /**
    * The default jar is used unless W4_MODEL_OVERRIDE_DEFAULT is exactly 'true'. Any other value,
    * or no value, keeps the default.
    */
   protected boolean useDefaultW4Application() {
     LyEnvironment environment = _controller.getEnvironment();
     String w4AppId = environment.getEnv("W4_MODEL_OVERRIDE_DEFAULT");
     if (w4AppId==null) {
       return true;
     }
     if (w4AppId.equals("true")) {
       return false;
     } 
     return true;
   }
   
   /**
    * Returns W4_MODEL_JAR, or null when it is missing or blank. A non-blank value is returned as
    * stored, without trimming.
    */
   protected String getW4JarPath() {
     LyEnvironment environment = _controller.getEnvironment();
     String cmsAppId = environment.getEnv("W4_MODEL_JAR");
     if (cmsAppId==null || cmsAppId.trim().length()==0) {
       return null;
     }
     return cmsAppId;
   }
   
   /**
    * createW4IncludeProject treats a null or blank id as bad override data, so an overriding
    * subclass must return a real id.
    */
   protected String getW4ApplicationId() {
     return W4_INCLUDES_LOCATION_NAME;
   }
   
   /**
    * Searches only the direct sub projects, by info id, and returns the first match. Sub projects
    * whose id no longer resolves to an object are skipped.
    */
   protected Project_cls getProject(Project_cls project, String projectId) {
     int size = project.getProject_sousCount();
     for (int i=0; i<size; i++) {
       LyObjectId tmpId = project.getProject_sous(i);
       Project_cls tmpProj = (Project_cls) tmpId.getLogicalObject();
       if (tmpProj!=null && tmpProj.getInfo_id().equals(projectId)) {
         return tmpProj;
       }
     }
     return null;       
   }
   
   
   
   /**
    * Imports the W4 include application from its jar into a temporary application and copies its
    * resources into the current application's directory. Returns the include project, or null with
    * _errorMessage set when the override values are unusable, or null when the jar cannot be read.
    */
   protected Project_cls createW4IncludeProject() {
     LyApplication studio = _controller.getApplication();
     LySession oldSession = _controller.getSession();
     LyObjectId oldAppliId = SessionBehavior.getCurrentApplication();
     LyObject oldAppli = oldAppliId.getLogicalObject();
     LyEnvironment environment = _controller.getEnvironment();
     
     // The include application is imported under the fixed id w4includesapp, inside the studio
     // temp directory.
     String appliId = "w4includesapp";
     String baseDir = StudioUtils.getStudioTempDirectory(environment);
     boolean useDefaultW4App = useDefaultW4Application();
     // Cleared first, so that a message left by an earlier call is not shown for this one.
     _errorMessage = null;
     // Override settings are checked only when the default jar is not used. Both the application
     // id and the jar path must be non-blank, and the jar must be an existing regular file.
     if (!useDefaultW4App) {
       String appId = getW4ApplicationId();
       String jar = getW4JarPath();
       if (appId==null || jar==null || appId.trim().length()==0 || jar.trim().length()==0) {
         //Bad Override w4 application data
         _errorMessage = "ERR_W4_WRONG_OVERRIDE_VALUES";
         return null;
       }
       File test = new File(jar);
       if (!test.exists() || !test.isFile()) {
         //Override w4 application jar does not exist.
         _errorMessage = "ERR_W4_APP_JAR_NOT_FOUND";
         return null;
       }
     }
    
     String w4JarName = "";
    
     String envLeonLibDir = environment.getEnv("LY_LEON_DIR");
     // The default jar is looked up under the eu.w4.ac plugin location for the eclipse viewer and
     // under LY_LEON_DIR otherwise. With an override, the configured jar path is used.
     if (useDefaultW4App) {
       if ("ECLIPSE".equals(environment.getEnv("LY_VIEWER_TYPE"))) {
         // eclipse case
         envLeonLibDir = LyEclipsePlugin.getLocationOfPlugin("eu.w4.ac");
         w4JarName = envLeonLibDir + "/" + ECLIPSE_W4_APP_MODEL_JAR;
       } else {
         // use case: studio run from jar
         w4JarName = envLeonLibDir + "/" + INSTALL_W4_APP_MODEL_JAR;
       }
     } else {
       w4JarName = getW4JarPath();
     }
     
     //Traversing the Jar file and copying the entries (files/directories) into destination
     environment.logOut("w4app jar path = " + w4JarName);
     String destinationname = baseDir + "/";
     try {
       // Entry contents are copied through a 1024-byte buffer until read returns -1.
       byte[] buf = new byte[1024];
       JarFile jarFile = new JarFile(new File(w4JarName));
       Enumeration<JarEntry> entries= jarFile.entries();
       while (entries.hasMoreElements()){
       ZipEntry zipEntry = entries.nextElement();
       String entryName = zipEntry.getName();
       // Only entries whose path contains appdefault are extracted, except those under
       // appdefault/info. Example: 'eu/w4/leon/appmodel/appdefault/images/a.gif' is copied, while
       // 'eu/w4/leon/appmodel/appdefault/info/x' is skipped.
       if (entryName.contains(W4_INCLUDES_LOCATION_NAME) && !entryName.contains(W4_INCLUDES_LOCATION_NAME+"/info")) {
           // Each entry keeps its jar path below the temp directory. Directory entries are created
           // with mkdirs and file entries are written in full.
           File file = new File(destinationname+entryName);
           if (zipEntry.isDirectory()){
               file.mkdirs();
               continue;
           }else{
               FileOutputStream fileoutputstream = new FileOutputStream(file);
               InputStream is = jarFile.getInputStream(zipEntry);
               int n;
               while((n = is.read(buf, 0, 1024)) > -1) { 
                 fileoutputstream.write(buf, 0, n);
               }
               fileoutputstream.close();
               is.close();
           }
       }
       }
       jarFile.close();
       // baseDir moves into the extracted folder only when extraction finished. After an exception
       // nothing is imported and null is returned.
       baseDir += "/" + PATH_TO_APP_MODEL + "/" + W4_INCLUDES_LOCATION_NAME;
     } catch(Exception e) {
       e.printStackTrace();
       return null;
     }
     //Got the w4Include in the baseDir folder of the w4jar file.
     
     String iniFile = baseDir + "/" + appliId + "/" + appliId + ".ini";
     String appDir = baseDir + "/" + appliId + "/";

     Project_cls w4includes = null;
     SessionBehavior behavior = (SessionBehavior) oldSession.getSessionBehavior();
     // startImport(true) is paired with startImport(false) in the finally block. That block also
     // restores the previous current application and cleans the temp directory, whatever the
     // import does.
     behavior.startImport(true);
     studio.setCurrentSession(oldSession);
     LyObject currentAppli = null; 
     try {
       LyClassInfo application_cls = studio.getClassInfo("application_cls");
       // A temporary application object pointing at the extracted tree is created and committed in
       // a new context, then made current so that the import targets it.
       currentAppli = (LyObject) application_cls.newInstance();
       
       currentAppli.setValue("application_id", appliId);
       currentAppli.setValue("application_name", appliId);
       currentAppli.setValue("application_base_directory", baseDir);
       currentAppli.setValue("application_directory", appDir);
       
       LyContext context = oldSession.getContextManager().newContext(oldSession);
       context.createObject(currentAppli);
       context.commit();
       
       SessionBehavior.setCurrentApplication(currentAppli.getObjectId());
       // The ini properties are completed with STUDIO_PROJECT_APPLI_ID before the import.
       // importXML receives that id, baseDir and LY_PROJECT_FILE, and any failure it raises is
       // printed while the copying below still runs.
       Map<String, String> props = ImportApplicationBehavior.getPropertiesFromInitFile(iniFile, appliId);
       props.put("STUDIO_PROJECT_APPLI_ID", appliId);

       try {
         ImportApplicationBehavior.importXML(oldSession,props.get("STUDIO_PROJECT_APPLI_ID"), baseDir,
             props.get("LY_PROJECT_FILE"),false);
       } catch(Throwable e) {
         e.printStackTrace();
       }
       
       //We have imported the basic application.
       //We need now to transfert some files into the currentApplication.
       String oldAppDir = (String) oldAppli.getValue("application_directory");
       
       //Copying images
       File sourceImagesDir = new File(baseDir + "/" + "images");
       String targetImageDir = oldAppDir + "/" + "images";
       FileUtils.copyDirectory(sourceImagesDir, targetImageDir);
       
       //Copying jsp
       File sourceJspDir = new File(baseDir + "/" + "jsp");
       String targetJspDir = oldAppDir + "/" + "jsp";
       FileUtils.copyDirectory(sourceJspDir, targetJspDir);
       
       //Copying scripts
       File sourceScriptsDir = new File(baseDir + "/" + "scripts");
       String targetScriptsDir = oldAppDir + "/" + "scripts";
       FileUtils.copyDirectory(sourceScriptsDir, targetScriptsDir);
       
       //Copying web-inf
       File sourceWebInfDir = new File(baseDir + "/" + "WEB-INF");
       String targetWebInfDir = oldAppDir + "/" + "WEB-INF";
       FileUtils.copyDirectory(sourceWebInfDir, targetWebInfDir);
      

       //Copying data
       File sourceDataDir = new File(baseDir + "/" + "data");
       String targetDataDir = oldAppDir + "/" + "data";
       FileUtils.copyDirectory(sourceDataDir, targetDataDir);
      
     } catch (Exception e) {
       e.printStackTrace();
     } finally {
       // The include project is looked up inside finally, so it is returned even after a failed
       // copy, and it is null when the import created no such project.
       w4includes = getW4includesProject(oldSession);
       
      //delete current application - old application is already loaded in memory
       if (currentAppli!=null) {
         currentAppli.delete();
       }
       behavior.startImport(false);
       SessionBehavior.setCurrentApplication(oldAppliId);
       StudioUtils.cleanStudioTempDirectory(environment);
     }
     
     //delete tmp dir
     String tmpIncludes = baseDir + "/" + "w4includesapp";
     File file = new File(tmpIncludes);
     if (file.exists()) {
       file.delete();
     }
     
     String leonDir = environment.getEnv("LY_LEON_DIR");
     if (leonDir==null) {
       leonDir = "";
     }
     
     if (leonDir.endsWith("/") || leonDir.endsWith("\\")) {
       leonDir = leonDir.substring(0, leonDir.length() - 1);
     } 

     behavior = (SessionBehavior) oldSession.getSessionBehavior();
     AntBuildUtil build = behavior.getAntUtil(oldSession);
     // When the application has no web_xml value, it is set to the application directory plus
     // WEB-INF/web.xml and saved, and the ant utility updates that file.
     String webXmlFile = (String) oldAppli.getValue("web_xml");
     if (webXmlFile==null) {
        webXmlFile = oldAppli.getValue("application_directory") + "/" + WEB_XML;
        oldAppli.setValue("web_xml", webXmlFile);
        oldAppli.set();
        build.updateWebXml(oldAppli.getValue("application_directory") + "/" + WEB_XML,true);   
     }

     // Add W4 library
     LibrariesUtils.addLibrariesForType(oldSession, oldAppli, LibrariesUtils.LIB_TYPE.W4, true);
     // Add CMS library
     LibrariesUtils.addLibrariesForType(oldSession, oldAppli, LibrariesUtils.LIB_TYPE.CMS, true);
     // Add CHART library
     LibrariesUtils.addLibrariesForType(oldSession, oldAppli, LibrariesUtils.LIB_TYPE.CHART, true);
     
     // Mark all java classes from studio leon package as extern
     LyClassInfo java_cls = studio.getClassInfo("java_cls");
     // The filter keeps java objects whose java_id starts with eu.w4.leon. Each one is flagged
     // java_extern and saved, and the workspace is built without a session.
     LyFilter filter = new LyFilter();
     LyFieldInfo javaId = java_cls.getFieldInfo("java_id");
     LyFilterExpression exp = new LyFilterExpression(javaId, LyFilterExpression.Condition.STARTS_WITH, "eu.w4.leon");
     filter.addElement(exp);
     LyClassWorkSpace ws = new LyClassWorkSpace(null, java_cls, filter, false);
     int size = ws.getSize();
     for(int i=0; i<size; i++) {
       LyObject java = ws.getObject(i);
       java.setValue("java_extern", Boolean.TRUE);
       java.set();
     }
     
     return w4includes;
   }
   
   /**
    * True when any library id ends with the jar name. Because the match is on the suffix,
    * 'lib/w4/wfjlib.jar' matches 'wfjlib.jar'.
    */
   protected boolean libraryAlreadyExists(String jarName, LyClassWorkSpace libraries) {
     for (int i=0; i<libraries.getSize(); i++) {
       LyObject library = libraries.getObject(i);
       String id = (String) library.getValue("library_id");
       if (id.endsWith(jarName)) {
         return true;
       }
     }
     return false;
   }
   
   /**
    * The root project is the single project marked as root, not included, and matching the
    * STARTS_WITH '_' expression on info_id. Zero or several matches give null.
    */
   protected Project_cls getRootProject(LySession session) {
     LyClassInfo classProject = session.getApplication().getClassInfo(
         "project_cls");
     LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo) classProject.getFieldInfo("project_root_project");
     LyFieldInfo fieldId = classProject.getFieldInfo("info_id");
     LyFieldInfo includedId = classProject.getFieldInfo("info_isIncluded");
     LyFilter filtre = new LyFilter(LyFilter.Type.AND);
     filtre.addElement(new LyFilterExpression(fieldRoot, Boolean.TRUE));
     filtre.addElement(new LyFilterExpression(fieldId, true, LyFilterExpression.Condition.STARTS_WITH, "_"));
     filtre.addElement(new LyFilterExpression(includedId, Boolean.FALSE));
     LyObjectList result = new LyClassWorkSpace(session, classProject, filtre, false);
     if (result.getSize() == 1) {
       LyObject rootProjectObject = result.getObject(0);
       return (Project_cls) rootProjectObject;
     } 
     
     return null;
   }
   
   protected Project_cls getW4includesProject(LySession session) {
     // Looks up 'workflow' in compatibility mode and '_W4Include' otherwise. Returns null when no
     // project with that id resolves.
     String project = (useCompatibility()) ? ID_WORKFLOW_PROJECT : "_W4Include";
     LyClassInfo projectCls = session.getApplication().getClassInfo("project_cls");
     LyObjectId projectId = new LyObjectId(projectCls, project);
     return (Project_cls) projectId.getLogicalObject();
   }
   
   protected boolean detectW4Include(LySession session) {
     // In compatibility mode the includes count as present when the includes project resolves;
     // otherwise when any include_cls object's info_id contains 'w4Model'.
     if (useCompatibility()) {
       // compatibility mode: look for the W4 includes project
       if (getW4includesProject(session)!=null) {
         return true;
       }
       return false;
     } else {
       // Look for an include whose id contains "w4Model"
       LyClassInfo includeCls = session.getApplication().getClassInfo("include_cls");
       LyFilter filter = new LyFilter();
       LyFilterExpression exp = new LyFilterExpression(includeCls.getFieldInfo("info_id"), LyFilterExpression.Condition.CONTAINS, "w4Model"); 
       filter.addElement(exp);
       LyClassWorkSpace ws = new LyClassWorkSpace(session, includeCls, filter, false);
       if (ws.getSize()>0) {
         return true;
       }
       
       return false;
     }
     
   }
   
   /**
    * Intersects the variables of each distinct activity, told apart by name, across the nodes of
    * the procedures. The first activity gives the starting list, and a variable stays only if
    * every later activity has one with the same name, type, arity and mode. Returns the surviving
    * names, or null when no activity was found or nothing is left. Example: activity A with x and
    * y and activity B with a matching y gives [y].
    */
   protected List<String> findCommonW4ActivityVariables(ArrayList<W4procedure_cls> procedures) {
     List<W4variable_cls> commonActivityVar = null;
     List<String> processedActivities = new ArrayList<String>();
     int sizeProc = procedures.size();
     for (int p=0; p<sizeProc; p++) {
        W4procedure_cls procedure = procedures.get(p);
        int sizeAct = procedure.getW4procedure_nodesCount();
        for (int a=0; a<sizeAct; a++) {
          W4node_cls node = (W4node_cls) procedure.getW4procedure_nodes(a);
          W4activity_cls activity = (W4activity_cls) node.getW4node_activity();
          // An activity used by several nodes or procedures is counted once, and nodes with no
          // activity are skipped.
          if (activity!=null && !processedActivities.contains(activity.getW4activity_name())) {
            processedActivities.add(activity.getW4activity_name());
            int sizeVar = activity.getW4activity_variablesCount();
            if (commonActivityVar==null) {
             commonActivityVar = new ArrayList<W4variable_cls>(sizeVar);
             for (int i=0; i<sizeVar; i++) {
               W4variable_cls var = (W4variable_cls) activity.getW4activity_variables(i);
               commonActivityVar.add(var);
             }
           } else {
             Map<String, W4variable_cls> currentActivityVarMap = new HashMap<String, W4variable_cls>();
             
             for (int i=0; i<sizeVar; i++) {
               W4variable_cls var = (W4variable_cls) activity.getW4activity_variables(i);
               currentActivityVarMap.put(var.getW4variable_name(), var);
             }
             
             // The list is walked backwards so that remove(i) does not shift elements that are
             // still to be visited.
             for (int i=commonActivityVar.size()-1; i>=0; i--) {
               W4variable_cls var = commonActivityVar.get(i);
               W4variable_cls currentVar = currentActivityVarMap.get(var.getW4variable_name());
               if (currentVar == null || var.getW4variable_type().shortValue() != currentVar.getW4variable_type().shortValue() ||
                   var.getW4variable_arity().shortValue() != currentVar.getW4variable_arity().shortValue() || 
                   var.getW4variable_mode().shortValue() != currentVar.getW4variable_mode().shortValue()) {
                 commonActivityVar.remove(i); 
               }
             }
           }
           // Once nothing is common the scan stops, since later activities can only remove
           // variables.
           if (commonActivityVar.size() == 0) {
             return null;
           }
          }
        }
     }
     if (commonActivityVar == null) {
       return null;
     } else {
       List<String> commonActivityVarNames = new ArrayList<String>();
       int sizeVar = commonActivityVar.size();
       for (int i=0; i<sizeVar; i++) {
         W4variable_cls var = commonActivityVar.get(i);
         commonActivityVarNames.add(var.getW4variable_name());
       }
       return commonActivityVarNames;
     }
   }
   
   /**
    * Subclasses turn the activities of the transformed procedures into studio objects under
    * studioParentObj. run passes null as commonActivityVariables.
    */
   protected abstract void transformW4Activities(ArrayList<W4procedure_cls> procedures, LyObject studioParentObj, List<String> commonActivityVariables);
   
   /**
    * Finds a direct field of the class by info id, in field order. Returns null for a null class
    * or when no field matches; inherited fields are not searched.
    */
   protected Fieldinfo_cls getField(String fieldId, Classinfo_cls classInfo) {
     if (classInfo==null) return null;
     int size = classInfo.getClassinfo_fieldsCount();
     for(int i=0; i<size; i++) {
       LyObjectId objectId = classInfo.getClassinfo_fields(i);
       Fieldinfo_cls field = (Fieldinfo_cls) objectId.getLogicalObject();
       if (field.getInfo_id().equals(fieldId)) {
         return field;
       }
     }
     return null;
   }
   
   /**
    * Decides whether an existing field can hold the variable, in which case transformVariable
    * keeps it instead of recreating it. A typed field is first replaced by the field it refers to.
    * A MULTI variable needs an array or relation field, and for an array the element field is
    * checked further. Types without a case below, and any type whose checks pass, give true.
    */
   protected boolean compareFieldType(Fieldinfo_cls existingField, W4variable_cls variable) {
     W4variable_cls.W4variable_arity arity = variable.getW4variable_arityEnum();
     W4variable_cls.W4variable_type type = variable.getW4variable_typeEnum();
     Fieldinfo_cls comparedField = existingField;
     if (comparedField instanceof TypedField_cls) {
       TypedField_cls typedField = (TypedField_cls) comparedField;
       LyObjectId targetFieldId = typedField.getTypedfield_type();
       LyObject targetField = targetFieldId.getLogicalObject();
       comparedField = (Fieldinfo_cls) targetField;
     }

     if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
       if (!(comparedField instanceof Array_cls) && !(comparedField instanceof Relation_cls)) {
         return false;
       }
       if (comparedField instanceof Array_cls) {
         Array_cls array = (Array_cls) comparedField;
         LyObjectId innerFieldId = array.getArray_field();
         if (innerFieldId==null) {
           return false;
         }
         comparedField = (Fieldinfo_cls) innerFieldId.getLogicalObject();
         if (comparedField==null) {
           return false;
         }
       }
     } 
     // DATE needs a date field of type date. DATETIME accepts any date field, including a
     // date-only one.
     if (type==W4variable_cls.W4variable_type.VTYPE_DATE || type==W4variable_cls.W4variable_type.VTYPE_DATETIME) {
       if (!(comparedField instanceof Date_cls)) {
         return false;
       }
       
       Date_cls date = (Date_cls) comparedField;
       if ((type==W4variable_cls.W4variable_type.VTYPE_DATE) && !"date_type.date".equals(date.getDate_typeById())) {
         return false;
       }
           
     } else if (type==W4variable_cls.W4variable_type.VTYPE_INTEGER || type==W4variable_cls.W4variable_type.VTYPE_BYTE ||
         type==W4variable_cls.W4variable_type.VTYPE_DOUBLE || type==W4variable_cls.W4variable_type.VTYPE_FLOAT||
         type==W4variable_cls.W4variable_type.VTYPE_LONG || type==W4variable_cls.W4variable_type.VTYPE_SHORT) {
       
       // Relation and choice fields are accepted for every numeric type without further checks.
       // Otherwise the number type must match, for example number_type.int for INTEGER.
       if (comparedField instanceof Relation_cls) {
         return true;
       }
       if (comparedField instanceof Choice_cls) {
         return true;
       }
       if (!(comparedField instanceof Number_cls)) {
         return false;
       }
       
       Number_cls number = (Number_cls) comparedField;
       if (type==W4variable_cls.W4variable_type.VTYPE_INTEGER && !"number_type.int".equals(number.getNumber_typeById())) {
         return false;
       }
       // BYTE needs a short number field bounded by exactly -127 and 127. A field with any other
       // bounds fails the comparison.
       if (type==W4variable_cls.W4variable_type.VTYPE_BYTE) {
          if (!"number_type.short".equals(number.getNumber_typeById())) {
            return false;
          }
          if (number.getNumber_min().doubleValue()!=-127) {
            return false;
          }
          if (number.getNumber_max().doubleValue()!=127) {
            return false;
          }
       }
       if (type==W4variable_cls.W4variable_type.VTYPE_DOUBLE && !"number_type.double".equals(number.getNumber_typeById())) {
         return false;
       }
       if (type==W4variable_cls.W4variable_type.VTYPE_FLOAT && !"number_type.float".equals(number.getNumber_typeById())) {
         return false;
       }
       if (type==W4variable_cls.W4variable_type.VTYPE_LONG && !"number_type.long".equals(number.getNumber_typeById())) {
         return false;
       }
       if (type==W4variable_cls.W4variable_type.VTYPE_SHORT && !"number_type.short".equals(number.getNumber_typeById())) {
         return false;
       }
       
     } else if (type==W4variable_cls.W4variable_type.VTYPE_DOCUMENT) {
       if (! (comparedField instanceof File_cls)) {
         return false;
       }
     } else if (type==W4variable_cls.W4variable_type.VTYPE_STRING) {
       // STRING accepts relation, choice or text fields.
       if (comparedField instanceof Relation_cls) {
         return true;
       }
       if (comparedField instanceof Choice_cls) {
         return true;
       }
       if (!(comparedField instanceof Text_cls)) {
         return false;
       }
       
     } else if (type==W4variable_cls.W4variable_type.VTYPE_LOCATOR) {
       // LOCATOR and BUSINESS_TYPE need a relation field, and the relation's target class is not
       // checked.
       if (!(comparedField instanceof Relation_cls)) {
         return false;
       }
    
     } else if (type==W4variable_cls.W4variable_type.VTYPE_BOOLEAN) {
       if (!(comparedField instanceof Choice_cls)) {
         return false;
       }
       // BOOLEAN needs a choice field of type choice_type.boolean.
       Choice_cls choice = (Choice_cls) comparedField;
       if (!"choice_type.boolean".equals(choice.getChoice_typeById())) {
         return false;
       }
     } else if (type==W4variable_cls.W4variable_type.VTYPE_BUSINESS_TYPE) {
       if (!(comparedField instanceof Relation_cls)) {
         return false;
       }
     }
     return true;
   }
   
   /**
    * Loads into the given list the mappings whose activity variable matches the variable's element
    * id. It then returns the first loaded mapping whose variable has the same name. Returns null
    * when none matches, or as soon as a loaded mapping's variable does not resolve.
    */
   protected W4var_mapping_cls getMapping(LyObjectList mappings, W4variable_cls activityVariable) {
     LySession session = _controller.getSession();
     
     LyClassInfo targetClass = _controller.getClassInfo("w4var_mapping_cls");
     LyFilter filter = new LyFilter();
     LyFilterExpression exp = new LyFilterExpression(targetClass.getFieldInfo("w4var_mapping_act_var"), activityVariable.getW4element_id());
     filter.addElement(exp);
     
     mappings.getList(session, targetClass, filter);
     
     int size = mappings.getSize();
     for (int i=0; i<size; i++) {
       W4var_mapping_cls map = (W4var_mapping_cls) mappings.getObject(i);
       W4variable_cls var = (W4variable_cls) map.getW4var_mapping_act_var();
       if (var==null) {
         // There is a problem with the mapping objectId.
         return null;
       }
       if (var.getW4variable_name().equals(activityVariable.getW4variable_name())) {
         return map;
       }
     }
     
     return null;
   }
   
   /**
    * Check that a variable is supported by the importer
    * 
    * @param var The variable
    * @param message The StringBuffer to modify if needed
    * @return true if the field is supported
    */
   protected boolean isSupportedVariable(W4variable_cls var,  StringBuffer message) {
     // all variables are supported by default
     return true;
   }
   
   /**
    * Walks up the extends chain of currentClass and checks each ancestor's own fields, nearest
    * ancestor first, matching on the binding as existFieldInClass does. Returns null at the top of
    * the chain, or when a parent class no longer resolves.
    */
   protected Fieldinfo_cls existFieldInParentClass(String id, Classinfo_cls currentClass, String varName) {
     if (currentClass==null) return null;
     LyObjectId parentClassId = currentClass.getClassinfo_extendsId();
     if (parentClassId==null) return null;
     Classinfo_cls parentClass = (Classinfo_cls) parentClassId.getLogicalObject();
     if (parentClass==null) {
       //object has been deleted
       return null;
     }
     Fieldinfo_cls result = existFieldInClass(id, parentClass, varName);
     if (result!= null) return result;
     return existFieldInParentClass(id, parentClass, varName);
   }
   
   /**
    * Looks for a field of this class whose binding value starts with varName followed by '#', the
    * name#type#multi form that transformVariable writes. The first such field decides: when its
    * class binding is neither w4_workcase nor w4_task, the result is null. Example: 'amount'
    * matches 'amount#...' but not 'amountTotal#...'.
    */
   protected Fieldinfo_cls existFieldInClass(String id, Classinfo_cls parentClass, String varName) {
     LyObjectId[] parentClassFields = parentClass.getClassinfo_fields();
     if (parentClassFields!=null) {
       int size = parentClassFields.length;
       for (int i=0; i<size; i++) {
         Fieldinfo_cls field = (Fieldinfo_cls) parentClassFields[i].getLogicalObject();
         // the binding of its info: the binding id the field gives names no studio object
         LyFieldBinding binding = ((LyFieldInfo) field.getPeer()).getBinding();
         if (binding != null) {
           String fbind = binding.getBinding();
           if (fbind!=null && fbind.startsWith(varName + '#')) {
             String cbind = binding.getCBind();
             if (!CBIND_WORKCASE.equals(cbind) && !CBIND_TASK.equals(cbind)) {
               return null;
             }
             return field;
           }
         }
       }
     }
     return null;
   }
   
   protected Fieldinfo_cls createNumberField(Classinfo_cls parent, String id, String name, short type, 
       Fieldinfo_cls template, boolean keepSourceFieldName, W4variable_cls.W4variable_arity arity) {
     // With a template, the result is a typed field referring to the template, and the type and
     // arity are not used.
     if (template!=null) {
       return createTypedField(parent, id, name, keepSourceFieldName, template);
     } 
     return createNumberField(parent, id, name, type, arity);
   }
   
   protected Fieldinfo_cls createNumberField(Classinfo_cls parent, String id, String name, short type,
       W4variable_cls.W4variable_arity arity) {
     
     // A MULTI variable becomes an array field whose element is a number field with id 'Array'.
     // Otherwise a single number field is made with the given id.
     if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
       Number_cls number = createNumberField(parent, "Array", name, type);
       return createArray(parent, id, name, number, null);
     }
     return createNumberField(parent, id, name, type);
   }
   
   /**
    * Builds a relation field on parent for a business type. Its names come from the per-language
    * map, with defaultName as the fallback. Its single target is the class found by targetId, or
    * one generated locally. COMPOSITION gives a composition and anything else an association, and
    * MULTI arity makes the relation multiple.
    */
   protected Relation_cls createRelationField(Classinfo_cls parent, String id, Map<String, String> names, String defaultName, 
        LyRelationFieldInfo.Type type, boolean keepSourceFieldName, W4variable_cls.W4variable_arity arity,
        String targetId, String targetName) {
     LySession session = _controller.getSession();
     SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
     
     Relation_cls relation = new Relation_cls();

     // The id that is actually used comes from the session behavior for this parent, so it may
     // differ from the id passed in.
     id = behavior.getFieldId(parent, id, true);
     
     String name = addNameProperty(relation.getClassInfo(), id, names, defaultName);
     relation.setInfo_id(id);
     relation.setObjectinfo_name(name);
     
     LyApplication application = _controller.getApplication();
     LyClassInfo classInfo = application.getClassInfo("classinfo_cls");
     LyFilter filter = new LyFilter();
     LyFilterExpression exp = new LyFilterExpression(classInfo.getFieldInfo("info_id"), targetId);
     filter.addElement(exp);
     LyClassWorkSpace classes = new LyClassWorkSpace(application.getCurrentSession(), classInfo, filter, false);
     // The first class with that info id is used. When none exists, a placeholder class is built
     // under the workflow project.
     LyObject targetClass = (classes.getSize() > 0) ? classes.getObject(0) : null;
     if (targetClass==null) {
       // That class is not part of Studio project, create it.
       targetClass = buildLocalTargetClass(targetId, targetName); 
     } 
     LyObjectId[] targetClasses = new LyObjectId[1];
     // The relation's single target is a new class reference object wrapping the target class id.
     Class_ref_cls classRef = new Class_ref_cls();
     classRef.setClass_ref_classes(targetClass.getObjectId());
     classRef.create();
     targetClasses[0] = classRef.getObjectId();
     
     if (type==LyRelationFieldInfo.Type.ASSOCIATION) {
       relation.setRelation_type("relation_type.association"); 
     } else {
       relation.setRelation_type("relation_type.composition");
     }

     if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
       relation.setRelation_multiple(true);
     } else {
       relation.setRelation_multiple(false);
     }
     
     relation.setRelation_classes(targetClasses);
     relation.create();
     
     return relation;
   }
   
   /**
    * Builds a placeholder class for a business type target under the workflow project. It has a
    * formatted id, the user data __GENERATED__, an Id number field and a Name text field, a full
    * cache and the base actions. Id gets the id and create marks, and Name gets name, create, set
    * and main. _workflowProj must be set first, which run ensures by returning early when it is
    * null.
    */
   private Classinfo_cls buildLocalTargetClass(String id, String name) {
     Classinfo_cls classInfo = new Classinfo_cls();
     String classId = MetadataUtils.formatString(id, true);
     
     String className = addNameProperty(classInfo.getClassInfo(), id, name);
     
     classInfo.setInfo_id(classId);
     classInfo.setInfo_parent(_workflowProj.getObjectId());
     classInfo.setObjectinfo_name(className);
     classInfo.create();
     // The user data is set after create and is stored by the later set call.
     classInfo.setClassinfo_userdata("__GENERATED__");

     Number_cls idField = createNumber(classInfo, "Id", "Id", null);
     Text_cls nameField = createText(classInfo, "Name", "Name", null);
     
     // Both fields are given the new class as parent and listed in its fields, Id first and Name
     // second.
     idField.setInfo_parent(classInfo.getObjectId());
     nameField.setInfo_parent(classInfo.getObjectId());
     LyObjectId[] fields = new LyObjectId[2]; 
     fields[0] = idField.getObjectId();
     fields[1] = nameField.getObjectId();
     classInfo.setClassinfo_fields(fields);
     
     LyApplication studio_application = _controller.getApplication();
     LyClassInfo cache_cls = studio_application.getClassInfo("cache_cls");
     LyObject cache = new LyObject(cache_cls);
     LyFieldInfo cache_policy = cache_cls.getFieldInfo("cache_cachepolicy");
     cache.setValue(cache_policy, "leon.data.cache.LyFullCache");
     cache.create();
     classInfo.setClassinfo_cache(cache.getObjectId());
     
     StudioUtils.addBaseActions(_controller.getSession(), classInfo);
     
     classInfo.set();

     // Mark positions come from the option indexes of fieldinfo_marks_generic, so each BitSet bit
     // is an option's index and not a fixed number.
     LyChoiceFieldInfo fieldInfoMarks = (LyChoiceFieldInfo) idField.getClassInfo().getFieldInfo("fieldinfo_marks_generic");
     
     BitSet idBitset = new BitSet();
     idBitset.set(fieldInfoMarks.getChoiceOptionIndex("field_marks.id"));
     idBitset.set(fieldInfoMarks.getChoiceOptionIndex("field_marks.create"));
     idField.setFieldinfo_marks_generic(idBitset);

     idField.set();
     
     BitSet nameBitset = new BitSet();
     nameBitset.set(fieldInfoMarks.getChoiceOptionIndex("field_marks.name"));
     nameBitset.set(fieldInfoMarks.getChoiceOptionIndex("field_marks.create"));
     nameBitset.set(fieldInfoMarks.getChoiceOptionIndex("field_marks.set"));
     nameBitset.set(fieldInfoMarks.getChoiceOptionIndex("field_marks.main"));

     nameField.setFieldinfo_marks_generic(nameBitset);

     nameField.set();
     // Adds the class to the workflow project's subclasses, next to the workcase classes.
     _workflowProj.addToRelation("project_subclasses", new LySimpleObjectList(classInfo));

     return classInfo;
   }
  
   protected Fieldinfo_cls createBooleanField(Classinfo_cls parent, String id, String name, 
       Fieldinfo_cls template, boolean keepSourceFieldName, W4variable_cls.W4variable_arity arity) {
     
     // The same rule as for number fields: a template gives a typed field, otherwise a boolean
     // field is made, or for MULTI an array of them with element id 'Array'.
     if (template!=null) {
       return createTypedField(parent, id, name, keepSourceFieldName, template);
     } 
     return createBooleanField(parent, id, name, arity);
   }
   
   protected Fieldinfo_cls createBooleanField(Classinfo_cls parent, String id, String name,
       W4variable_cls.W4variable_arity arity) {
     
     if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
       Fieldinfo_cls booleanField = createBooleanField(parent, "Array", name, false);
       return createArray(parent, id, name, booleanField, null);
     }
     return createBooleanField(parent, id, name, false);
   }
      
   
   /**
    * Hook read by generateFieldMarks. Here every field may be optional, so while _optionalFields
    * is set, every field gets the optional mark.
    */
   protected boolean mayBeOptional(Fieldinfo_cls field) {
     return true;
   }
          
   /**
    * Transform the active procedures of a W4 model into Studio classes
    * 
    * @param model The model
    * @param studioParentObj The Studio parent object (LyProject_cls or  LyApplication_cls).
    * @return the transformed procedures
    */
   protected ArrayList<W4procedure_cls> transformW4Model(W4model_cls model, LyObject studioParentObj) {
     // Only procedures whose active flag is true are transformed, and a null flag counts as
     // inactive. The returned list keeps the model's order.
     if (model == null) return null;
     
     int size = model.getW4model_proceduresCount();
     ArrayList<W4procedure_cls> result = new ArrayList<W4procedure_cls>(size);
     // _outMessage collects a readable log of the transformation, indented by level.
     _outMessage.append("Transform W4 model '" + model.getW4model_name() + "'\n");
     for(int i=0; i<size; i++) {
       W4procedure_cls procedure = (W4procedure_cls) model.getW4model_procedures(i);
       
       Boolean active = procedure.getW4procedure_active();
       if (active!=null && active) {
         transformW4Procedure(procedure, studioParentObj);
         result.add(procedure);
       }
     }
     return result;
   }
   
   /**
    * Transform a W4 procedure into a Leon workcase class and its binding
    * 
    * @param procedure The procedure
    * @param studioParentObj The Studio parent object (LyProject_cls or  LyApplication_cls).
    */
   protected void transformW4Procedure(W4procedure_cls procedure, LyObject studioParentObj) {
     // The parent must be a project, which receives the class in its subclasses.
     Project_cls workcasesParent = (Project_cls) studioParentObj;

     String procId = procedure.getW4procedure_id();
     String procName = procedure.getW4procedure_name();
     String procRev = procedure.getW4procedure_version();
     String id = procId;
     
     _outMessage.append("  - Transform procedure '" + procName + "'\n");
     
     // An existing class bound to the same procedure name and revision is reused and updated, not
     // duplicated. Only a new class gets the w4procedure data entry and a simple cache.
     Classinfo_cls newClass = findExistingWorkcaseClass(procName, procRev);
     
     if (newClass == null) {
       Data_cls actData = new Data_cls();
       actData.setData_name("w4procedure");
       actData.setData_value(procName);
       actData.create();
       // The class id is the procedure id, and the data entry records the procedure name.
       newClass = createClassinfo(id, procId, workcasesParent.getObjectId(), "leon.data.cache.LySimpleCache", actData, true);
     }
     transformW4ProcVariables(procedure, newClass);
     //Update the classes
     if (_w4_workcase_cls!=null) {
       newClass.setClassinfo_extends(_w4_workcase_cls);
       ClassInfoClassBehavior.updateExtendsAndTemplate(_controller, newClass, null, null);
       
       LyObjectId objId = _w4_workcase_cls.getClassinfo_binding();
       Classbinding_cls workcaseBinding = (Classbinding_cls) objId.getLogicalObject();
       Fieldinfo_cls processIdfield = getField("w4_workcase_process_id", _w4_workcase_cls);
       Fieldinfo_cls processRevisionField = getField("w4_workcase_process_revision", _w4_workcase_cls);
 
       LyObjectId[] expressions;
       // The binding filter ANDs process id equal to the procedure name with, when the base class
       // has a revision field, revision equal to the procedure version. Example: procedure 'Loan'
       // version '2' gives process_id = Loan AND process_revision = 2.
       if (processRevisionField != null) { 
         expressions = new LyObjectId[2];
       } else {
         expressions = new LyObjectId[1];     
       }
       
       Fex_cls fexp = new Fex_cls();
       fexp.setFex_field(processIdfield.getObjectId());
       fexp.setFex_condition("fex_condition.equals");
       fexp.setFex_value(procName);
       fexp.create();
       expressions[0] = fexp.getObjectId();
       
       if (processRevisionField != null) {
         fexp = new Fex_cls();
         fexp.setFex_field(processRevisionField.getObjectId());
         fexp.setFex_condition("fex_condition.equals");
         fexp.setFex_value(procRev);
         fexp.create();
         expressions[1] = fexp.getObjectId();
       }
       
       Filtre_cls filter = new Filtre_cls();
       filter.setFiltre_type("filtre_type.and");
       filter.setInfo_id(newClass.getInfo_id() + "_filter");
       filter.setFiltre_expressions(expressions);
       filter.setInfo_parent(studioParentObj.getObjectId());
       filter.create();
 
       // The new binding copies the base binding's location and value and adds this filter. It
       // takes the place of whatever binding the class had before.
       Classbinding_cls binding = new Classbinding_cls();
 
       binding.setClassbinding_location(workcaseBinding.getClassbinding_location());
       binding.setClassbinding_value(workcaseBinding.getClassbinding_value());
       binding.setClassbinding_filter(filter);
 
       binding.create();
       newClass.setClassinfo_binding(binding);
     }
 
     // Added to the project and saved on every run, whether the class is new or reused.
     workcasesParent.addToRelation("project_subclasses", new LySimpleObjectList(newClass));
     newClass.set();
     
     // Every transformed procedure adds itself to the shared OR filter selected_procedures_filter.
     // The expression is process id equals procName, and it is added only when no existing
     // expression already has that value, whatever its field. For example, 2 existing expressions
     // become 3. The filter type is forced to OR on each addition. This requires that filter
     // object to exist; without the w4_workcase_process_id field nothing is added.
     Fieldinfo_cls field = getField("w4_workcase_process_id", _w4_workcase_cls);
     Filtre_cls filtertmp = new Filtre_cls();
     LyObjectId objectId = new LyObjectId(filtertmp.getClassInfo(), "selected_procedures_filter");
     Filtre_cls filter = (Filtre_cls) objectId.getLogicalObject();
     LyObjectId[] currentExpressions = filter.getFiltre_expressions();
     int size = (currentExpressions==null) ? 0 : currentExpressions.length;
     // The new array has one extra slot, which is filled only when the expression is added.
     LyObjectId[] expressions = new LyObjectId[size+1];
     boolean addExp = field!=null;
     for (int i=0; i<size; i++) {
       LyObjectId expId = currentExpressions[i];
       expressions[i] = expId;
       Fex_cls fex = (Fex_cls) expId.getLogicalObject();
       String value = fex.getFex_value();
       if (value!=null && value.equals(procName)) {
         addExp = false;
       }
     }
     
     if (addExp) {  
       Fex_cls fex = new Fex_cls();
       fex.setFex_field(field.getObjectId());
       fex.setFex_condition("fex_condition.equals");
       fex.setFex_value(procName);
       fex.create();
       expressions[size] = fex.getObjectId();
       filter.setFiltre_type("filtre_type.or");
       filter.setFiltre_expressions(expressions);
       filter.setInfo_parent(studioParentObj.getObjectId());
       filter.set();
     }
     
     // Create the w4Cloud structure (for w4cloud) 
     createW4CloudStructure(procedure);
   }
   
   /**
    * Convert the process variable of the procedure and attach it to the parent class
    * 
    * @param procedure The current procedure
    * @param parentClass The parent class for the attribut variable.
    */
   protected LyObjectList transformW4ProcVariables(W4procedure_cls procedure, Classinfo_cls parentClass) {
     int procVariable = procedure.getW4procedure_variablesCount();
     LySimpleObjectList result = new LySimpleObjectList();
     // The list is left unsorted, so existing fields keep their order and new ones are appended
     // after them.
     result.setSorted(false);
     // Add all field already present in parent class
     LyObjectId[] parentClassFields = parentClass.getClassinfo_fields();
     if (parentClassFields!=null) {
       int size = parentClassFields.length;
       for (int j=0; j<size; j++) {
         LyObject object = parentClassFields[j].getLogicalObject();
         result.addObject(object);
       }
     }
     String procedureName = procedure.getW4procedure_name();
     for (int i=0; i<procVariable; i++) {
       W4variable_cls var = (W4variable_cls) procedure.getW4procedure_variables(i);
       // Procedure variables are transformed with no template, the procedure name as parent
       // element, no process action, marks generated and existing fields not returned. A null
       // result means the field already exists or could not be made.
       Object[] resultField = transformVariable(var, parentClass, null, procedureName, null, true, false);
       if (resultField !=null) {
         result.addObject((LyObject)resultField[0]);
         _procVarToStudio.put(var, (Fieldinfo_cls) resultField[0]);
       }
     }
     // The collected list, existing fields first and then new ones, becomes the class's field
     // list.
     parentClass.setClassinfo_fields(result);
     parentClass.set();
     
     return result;
   }
 
   /**
    * Creates the studio field for one W4 variable in parentClass and returns {field, position}, or
    * null. Position -2 means an inherited bound field, -3 a compatible field in the class itself,
    * and -1 a new field. Any other value is the index of a replaced field whose type no longer
    * fits. With getOld false, the -2 and -3 cases return null instead.
    */
   protected Object[] transformVariable(W4variable_cls var, Classinfo_cls parentClass, 
       Fieldinfo_cls template, String parentW4ElementName, String processActionId, boolean generateMarks, boolean getOld) {
     W4variable_cls.W4variable_type type = var.getW4variable_typeEnum();
     // The first option value of w4variable_type is written into the binding, between the name and
     // the multi flag.
     Object varType = var.getChoiceValue("w4variable_type").getOptionValue(0);
     
     LySession session = _controller.getSession();
     SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
     
     // If the field already exist into the parent class or in the hierarchy, don't create the field.
     String name = var.getW4variable_name();
     // The field id comes from the session behavior, for parentClass and the variable name.
     String fieldId = sessionBehavior.getFieldId(parentClass, name, false);
     // The prefix stays empty, so log lines read '. var.', the data name is 'Variable' and the
     // binding class is always w4_task.
     String prefix = ""; 
     
     Fieldinfo_cls existingFieldInHierarchy = existFieldInParentClass(fieldId, parentClass, name);
     if (existingFieldInHierarchy != null){
       if (!getOld) {
         return null;
       } 
       Object[] resultValue = new Object[2];
       resultValue[0] = existingFieldInHierarchy;
       resultValue[1] = new Integer(-2);
       return resultValue;
     }

     Fieldinfo_cls existingField = existFieldInClass(fieldId, parentClass, var.getW4variable_name());
     
     boolean changeType = false;
     LyObjectId captionConstraintId = null;
     LyObjectId fieldConstraintId = null;
     LyObjectId fieldGroupId = null;
     LyObjectId fieldTabId = null;
     int oldPos = -1;
     if (existingField!=null) {
       if (compareFieldType(existingField, var)) {
         if (!getOld) {
           return null;
         }
         Object[] resultValue = new Object[2];
         resultValue[0] = existingField;
         resultValue[1] = new Integer(-3);
         return resultValue;
       }
       // change the field type
       changeType = true;
       // retrieve settings from old field
       captionConstraintId = (LyObjectId) existingField.getValue("fieldinfo_captionConstraint");
       fieldConstraintId = (LyObjectId) existingField.getValue("fieldinfo_fieldConstraint");
       fieldGroupId = (LyObjectId) existingField.getValue("fieldinfo_fieldgroup");
       fieldTabId = (LyObjectId) existingField.getValue("fieldinfo_fieldtab");
       existingField.setValue("fieldinfo_captionConstraint", null);
       existingField.setValue("fieldinfo_fieldConstraint", null);
       existingField.setValue("fieldinfo_fieldgroup", null);
       existingField.setValue("fieldinfo_fieldtab", null);
       existingField.set();
       // The old field's index in the class becomes the returned position.
       oldPos = parentClass.getIndexInRelation("classinfo_fields", existingField);
       parentClass.removeFromRelation("classinfo_fields", new LySimpleObjectList(existingField));
       existingField.delete();
     }
     if (changeType) {
       _outMessage.append("     * change type for " + prefix + ". var. '" + name + "'");
     } else {
       _outMessage.append("     * add " + prefix + ". var. '" + name + "'");
     }
     if (template != null) {
         _outMessage.append(" from proc. var. '" + template.getName() + "'");
     }
     _outMessage.append("\n");
     
     W4variable_cls.W4variable_arity arity = var.getW4variable_arityEnum();
     W4variable_cls.W4variable_mode mode = var.getW4variable_modeEnum();
     
     String id = name;
     
     // keepSourceFieldName is true for every variable kind.
     boolean keepSourceFieldName = true;
     Fieldinfo_cls field;
     // Each type picks a field kind. A template gives a typed field referring to it, and MULTI
     // arity wraps an element field with id 'Array' in an array field.
     if (type==W4variable_cls.W4variable_type.VTYPE_DATE) {
       if (template!=null) {
         field = createTypedField(parentClass, id, name, keepSourceFieldName, template);
       } else {
         if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
           Date_cls dateField = createDate(parentClass, "Array", name, template);
           // DATE and DATETIME both build date fields, with types date and date_time.
           dateField.setDate_type("date_type.date");
           field = createArray(parentClass, id, name, dateField, template);
         } else {
           Date_cls dateField = createDate(parentClass, id, name, template);
           dateField.setDate_type("date_type.date");
           field = dateField;
         }
       }
     } else if (type==W4variable_cls.W4variable_type.VTYPE_DATETIME) {
       if (template!=null) {
         field = createTypedField(parentClass, id, name, keepSourceFieldName, template);
       } else {
         if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
             Date_cls dateField = createDate(parentClass, "Array", name, template);
             dateField.setDate_type("date_type.date_time");
             field = createArray(parentClass, id, name, dateField, template);
         } else {
              Date_cls dateField = createDate(parentClass, id, name, template);
              dateField.setDate_type("date_type.date_time");
              field = dateField;
         }
       }
     } else if (type==W4variable_cls.W4variable_type.VTYPE_INTEGER) {
       // Number kinds pass type codes 0 for INTEGER, 1 SHORT, 2 LONG, 3 FLOAT, 4 DOUBLE, and
       // TYPE_BYTE for BYTE.
       field = createNumberField(parentClass, id, name, (short) 0, template, keepSourceFieldName, arity);
     } else if (type==W4variable_cls.W4variable_type.VTYPE_DOCUMENT) {
       // Create multi file or single file
       if (template!=null) {
         field = createTypedField(parentClass, id, name, keepSourceFieldName, template);
       } else {
         if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
           Fieldinfo_cls arrayField = createFile(parentClass, "Array", name, template);
           field = createArray(parentClass, id, name, arrayField, template);
         } else {
           field = createFile(parentClass, id, name, template);
         }
       }
     } else if (type==W4variable_cls.W4variable_type.VTYPE_STRING) {
       // Create multi text or single text
       if (template!=null) {
         field = createTypedField(parentClass, id, name, keepSourceFieldName, template);
       } else {
         if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
           Fieldinfo_cls arrayField = createText(parentClass, "Array", name, template);
           field = createArray(parentClass, id, name, arrayField, template);
         } else {
           field = createText(parentClass, id, name, template);
         }
       }
     } else if (type==W4variable_cls.W4variable_type.VTYPE_LOCATOR) {
       // => W4 LOCATOR (=> item CMS)  => Leon (=> relation item CMS)
       if (template!=null) {
         field = createTypedField(parentClass, id, name, keepSourceFieldName, template);
       } else {
         // Create the relation to CMS_DOCUMENT_CLS
         LyObjectId cmsItemClassId = new LyObjectId(_controller.getApplication(), "classinfo_cls" + LyApplication.CLASS_SEP + CMS_DOCUMENT_CLS);
         Class_ref_cls classRef = new Class_ref_cls();
         classRef.setClass_ref_classes(cmsItemClassId);
         classRef.create();
         LyObjectId[] targets = new LyObjectId[1];
         targets[0] = classRef.getObjectId();
         if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
           Fieldinfo_cls arrayField = createRelation(parentClass, "Array", name, targets, true);
           field = createArray(parentClass, id, name, arrayField, template);
         } else {
           field = createRelation(parentClass, id, name, targets, true);
         }
       }
     } else if (type==W4variable_cls.W4variable_type.VTYPE_BOOLEAN) {
       field = createBooleanField(parentClass, id, name, template, keepSourceFieldName, arity);
     } else if (type==W4variable_cls.W4variable_type.VTYPE_BYTE) {
       field = createNumberField(parentClass, id, name, TYPE_BYTE, template, keepSourceFieldName, arity);
     } else if (type==W4variable_cls.W4variable_type.VTYPE_DOUBLE) {
       field = createNumberField(parentClass, id, name, (short) 4, template, keepSourceFieldName, arity);
     } else if (type==W4variable_cls.W4variable_type.VTYPE_FLOAT) {
       field = createNumberField(parentClass, id, name, (short) 3, template, keepSourceFieldName, arity);
     } else if (type==W4variable_cls.W4variable_type.VTYPE_LONG) {
       field = createNumberField(parentClass, id, name, (short) 2, template, keepSourceFieldName, arity);
     } else if (type==W4variable_cls.W4variable_type.VTYPE_SHORT) {
       field = createNumberField(parentClass, id, name, (short) 1, template, keepSourceFieldName, arity);
     } else if (type==W4variable_cls.W4variable_type.VTYPE_BUSINESS_TYPE) {
       BusinessTypeDocument.BusinessType bt = var.getBusinessType();
       // A business type without a target class name gives no field. The reason is logged and null
       // is returned.
       if (bt.getClsName() == null || bt.getClsName().trim().length() == 0) {
         _outMessage.append("     - Cannot create the relation ");
         _outMessage.append(id);
         _outMessage.append(". The associated business type has not target class");
         _outMessage.append("\n");
         return null;
       }
       if (template == null) {
         String targetId = bt.getClsName();
         String targetName = targetId;
         Map<String, String> langName = new HashMap<String, String>();
         
         // Fill names of relation
         BusinessTypeDocument.BusinessType.Label[] labels = bt.getLabelArray();
         // Labels fill a language-to-name map for the relation, and the variable name is the
         // default name.
         int size = (labels!=null) ? labels.length : 0;
         for (int i=0; i<size; i++) {
           BusinessTypeDocument.BusinessType.Label label = bt.getLabelArray(i);
           langName.put(label.getLanguage(), label.getStringValue());
         }
         
         // Now create our relation
         LyRelationFieldInfo.Type typeRel = LyRelationFieldInfo.Type.ASSOCIATION;
         // X_2 business types become compositions, and all others associations.
         if (bt.getAssociationType() == RelationType.X_2) {
           typeRel = LyRelationFieldInfo.Type.COMPOSITION;
         }
         field = createRelationField(parentClass, id, langName, name, typeRel, keepSourceFieldName, arity, targetId, targetName);
       } else {
         field = createTypedField(parentClass, id, name, keepSourceFieldName, template);
       }
     } else {
       // Create multi text or single text
       if (template!=null) {
         field = createTypedField(parentClass, id, name, keepSourceFieldName, template);
       } else {
         if (arity==W4variable_cls.W4variable_arity.VARITY_MULTI) {
           Fieldinfo_cls arrayField = createText(parentClass, "Array", name, template);
           field = createArray(parentClass, id, name, arrayField, template);
         } else {
           field = createText(parentClass, id, name, template);
         }
       }
     }
     if (generateMarks) {
       // Marks are set before the parent and binding, and all of them are stored by the set call
       // below.
       generateFieldMarks(field, mode, processActionId);
     }
     field.setInfo_parent(parentClass.getObjectId());
     
     Fieldbinding_cls binding = new Fieldbinding_cls();
     if ("proc_".equals(prefix)) {
       binding.setFieldbinding_cbind(CBIND_WORKCASE);
     } else {
       binding.setFieldbinding_cbind(CBIND_TASK);
     }
     String varName = var.getW4variable_name();
     // The binding value is name#type#multi. For example, a single variable 'amount' gives
     // 'amount#', its type option and '#false'. existFieldInClass finds fields by this name
     // prefix.
     binding.setFieldbinding_value(varName + '#' + varType + '#' + (arity==W4variable_cls.W4variable_arity.VARITY_MULTI));
     binding.create();
 
     
     LyObjectId bindingId = binding.getObjectId();
     field.setFieldinfo_binding(bindingId);
 
     Data_cls varData = new Data_cls();
     varData.setData_name(prefix + "Variable");
     varData.setData_value(var.getW4variable_name());
     varData.create();
     
     Data_cls parentData = new Data_cls();
     parentData.setData_name("parentElement");
     parentData.setData_value(parentW4ElementName);
     parentData.create();
     
     // Two data entries record the variable name and then the parent W4 element name.
     LyObjectId[] datas = new LyObjectId[2];
     datas[0] = varData.getObjectId(); 
     datas[1] = parentData.getObjectId(); 
     
     field.setObjectinfo_data(datas);
     field.set();
 
     // A second save happens only when a setting was carried over from a replaced field.
     boolean needSet = false;
     if (captionConstraintId != null) {
       field.setValue("fieldinfo_captionConstraint", captionConstraintId);
       needSet = true;
     }
     if (fieldConstraintId != null) {
       field.setValue("fieldinfo_fieldConstraint", fieldConstraintId);
       needSet = true;
     }
     if (fieldGroupId != null) {
       field.setValue("fieldinfo_fieldgroup", fieldGroupId);
       needSet = true;
     }
     if (fieldTabId != null) {
       field.setValue("fieldinfo_fieldtab", fieldTabId);
       needSet = true;
     }
     if (needSet) {
       field.set();
     }
 
     Object[] resultValue = new Object[2];
     resultValue[0] = field;
     resultValue[1] = new Integer(oldPos);
     return resultValue;
   }
   
   /**
    * The listed modes LOCAL, IN, CONST, IGNORE and IGNORE_REUSED get the consult mark. Other
    * non-null modes get the set mark plus SUBMIT_TASK_WS_ACTION, and a null mode gets the hidden
    * mark. With a process action id the mark is specific, as '__<id>.setConsult', '__<id>.set' or
    * '__<id>.hidden'; without one the generic mark is set.
    */
   protected void generateFieldMarks(Fieldinfo_cls field, W4variable_cls.W4variable_mode mode, String processActionId) {
     if (mode == W4variable_cls.W4variable_mode.VMODE_LOCAL
         || mode == W4variable_cls.W4variable_mode.VMODE_IN
         || mode == W4variable_cls.W4variable_mode.VMODE_CONST
         || mode == W4variable_cls.W4variable_mode.VMODE_IGNORE
         || mode == W4variable_cls.W4variable_mode.VMODE_IGNORE_REUSED) {
       if (processActionId!= null) {
         field.addSpecificMark("__" + processActionId + ".setConsult");
       } else {
         field.setFieldinfo_marks_generic("consult");
       }
     } else if (mode != null) {
       field.addSpecificMark("SUBMIT_TASK_WS_ACTION");
       if (processActionId!= null) {
         field.addSpecificMark("__" + processActionId + ".set");
       } else {
         field.setFieldinfo_marks_generic("set");
       }
     } else {
       if (processActionId!= null) {
         field.addSpecificMark("__" + processActionId + ".hidden");
       } else {
         field.setFieldinfo_marks_generic("hidden");
       }
     }
     // The optional mark is set after the mode mark, while optional fields are on and the hook
     // allows it.
     if (_optionalFields && mayBeOptional(field)) {
       field.setFieldinfo_marks_generic("optional");
     }
   }
   
   /**
    * Copies the procedure's model file from METADATA_DATA/w4m/<model>/<procedure>_<version>.w4m
    * into targetDir, replacing any file of the same name, and does nothing when the source is
    * missing. Example: model 'm', procedure 'p' and version '3' read w4m/m/p_3.w4m.
    */
   protected void copyW4Model(W4procedure_cls procedure, String targetDir) {
     LySession session = _controller.getSession();
     String appDir = session.getEnvironment().getEnv("METADATA_DATA");
     // The METADATA_DATA value goes through the environment's string expander before the path is
     // built.
     appDir = session.getEnvironment().getString().expand(appDir);
     LyObject w4model = procedure.getW4procedure_model();
     String modelName = w4model.getName();
     String procName = procedure.getW4procedure_name();
     String rev = procedure.getW4procedure_version();
     
     String path = appDir + File.separator + "w4m" + File.separator + modelName + File.separator + procName + "_" + rev + ".w4m";
     File source = new File(path);
     if (!source.exists()) {
       return;
     }
     String targetPath = targetDir + File.separator + source.getName();
     
     File target = new File(targetPath);
     if (target.exists()) {
       target.delete();
     }
     FileUtils.copyFile(source, targetPath);
   }
   
   /**
    * Under the current application's directory, creates the modeling, actors and connectors
    * directories when missing. On every call it copies the procedure's model file into modeling
    * and the actors template into actors; the connectors directory is only created.
    */
   protected void createW4CloudStructure(W4procedure_cls procedure) {
     
     //create process dir
     LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
     LyObject currentApplication = currentApplicationId.getLogicalObject();
     String targetPath = (String) currentApplication.getValue("application_directory");
     String modelPath = targetPath + File.separator + PROCESS_MODEL_DIR;
     File modelDir = new File(modelPath);
     if (!modelDir.exists()) {
       modelDir.mkdirs();
     }
     copyW4Model(procedure, modelPath);
     
     
     //create actors dir
     String actorsPath = targetPath + File.separator + PROCESS_ACTORS_DIR;
     File actorsDir = new File(actorsPath);
     if (!actorsDir.exists()) {
       actorsDir.mkdirs();
     }
     FileUtils.copyFileFromClasspath(PROCESS_ACTORS_PATH, actorsPath + File.separator + PROCESS_ACTORS_FILENAME);
     
     //connectors
     String extbusPath = targetPath + File.separator + PROCESS_CONNECTORS_DIR;
     File extbusDir = new File(extbusPath);
     if (!extbusDir.exists()) {
       extbusDir.mkdirs();
     }
   }
   
   
   /**
    * Must be set before run, since the CMS transformer, detectW4Include and getW4includesProject
    * all read it.
    */
   public void setCompatibilityMode(boolean compat) {
     _useCompatibility = compat;
   }
   
   public boolean useCompatibility() {
     return _useCompatibility;
   }
   
   
   /**
    * Scans all non-abstract classes for a class binding filter holding, anywhere in its nested
    * filters, a process id expression equal to the procedure name and a revision expression equal
    * to the revision. Fields are recognised by their id text containing w4_workcase_process_id or
    * w4_workcase_process_revision. The first class with both is returned.
    */
   protected Classinfo_cls findExistingWorkcaseClass(String procedureName, String revision) {
     
     LyClassInfo classInfoCls = _controller.getClassInfo("classinfo_cls");
     LyClassWorkSpace classes = new LyClassWorkSpace(_controller.getSession(), classInfoCls, false);
     int n = classes.getSize();
     boolean procFound = false;
     boolean revFound = false;
     for (int i=0; i<n; i++) {
       Classinfo_cls currentClass = (Classinfo_cls) classes.getObject(i);
       // Both flags are reset for each class, so matches from different classes are never
       // combined.
       procFound = false;
       revFound = false;
       if (!currentClass.getClassinfo_abstract()) {
         LyObjectId classBindingId = currentClass.getClassinfo_binding();
         if (classBindingId!=null) {
           LyObject classBinding = classBindingId.getLogicalObject();
           if (classBinding!=null && classBinding instanceof Classbinding_cls) {
             LyObjectId filterId = ((Classbinding_cls)classBinding).getClassbinding_filter();
             if (filterId!=null) { 
               Filtre_cls filter = (Filtre_cls) filterId.getLogicalObject();
               LyObjectList expressions = getAllExpressionsFromFilter(filter);
               int m = expressions.getSize();
               for (int j=0; j<m; j++) {
                 Fex_cls fex = (Fex_cls) expressions.getObject(j);
                 LyObjectId fieldId = fex.getFex_field();
                 String value = fex.getFex_value();
                 if (fieldId != null) {
                   if (fieldId.toString().contains("w4_workcase_process_id") && procedureName.equals(value)) {
                     procFound = true;  
                   }
                   if (fieldId.toString().contains("w4_workcase_process_revision") && revision.equals(value)) {
                     revFound = true;
                   }
                 }
               }
               if (procFound && revFound) {
                 return currentClass;
               }
             } 
           }
         }
       }
     }
     return null;
   }
   
   /**
    * Flattens a filter tree into its field expressions, depth first and in expression order.
    * Nested filters are recursed into, their AND or OR type is not kept, and a null filter gives
    * an empty list.
    */
   private LyObjectList getAllExpressionsFromFilter(Filtre_cls filter) {
     LySimpleObjectList result = new LySimpleObjectList();
     if (filter==null) {
       return result;
     }
     int n = filter.getFiltre_expressionsCount();

     for (int i=0; i<n; i++) {
       LyObjectId filterElementId = filter.getFiltre_expressions(i);
       if (filterElementId!=null) {
         LyObject filterElement = filterElementId.getLogicalObject();
         if (filterElement instanceof Filtre_cls) {
           result.addList(getAllExpressionsFromFilter((Filtre_cls)filterElement));
         } else if (filterElement instanceof Fex_cls) {
           result.addObject(filterElement);
         }
       }
     } 

     return result;
   }
   
   /**
    * Returns the first class holding a data entry with the given name and value. Example:
    * ('w4procedure', 'Loan') finds the class that transformW4Procedure created for procedure Loan.
    */
   protected Classinfo_cls findExistingClass(String dataName, String dataValue) {
     LyClassInfo classInfoCls = _controller.getClassInfo("classinfo_cls");
     LyClassWorkSpace classes = new LyClassWorkSpace(_controller.getSession(), classInfoCls, false);
     int n = classes.getSize();
     for (int i=0; i<n; i++) {
       Classinfo_cls currentClass = (Classinfo_cls) classes.getObject(i);
       for (int j=0; j<currentClass.getObjectinfo_dataCount(); j++) {
         LyObjectId dataId = currentClass.getObjectinfo_data(j);
         if (dataId!=null) {
           Data_cls data = (Data_cls) dataId.getLogicalObject();
           if (data.getData_name().equals(dataName) && dataValue.equals(data.getData_value())) {
             return currentClass;
           }
         }
       }
     }
     return null;
   }
}
