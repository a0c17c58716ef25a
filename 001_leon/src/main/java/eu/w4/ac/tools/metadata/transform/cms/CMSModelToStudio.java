/*
 * Turns a discovered CMS model (model, sources, folders, types and fields) into Studio metadata:
 * projects, a data-provider location, abstract per-type classes and concrete per-folder classes
 * bound to that location. discoveryToStudio resolves the model and collects the selected types,
 * asking for confirmation first when there are many. discoveryToStudioValidated then prepares the
 * application structure: it imports the CMS includes once and builds the location and its
 * environment data. Next it creates the model and source sub-projects and transforms each type.
 * Types that are both folder and document wait for a user answer in messageAnswer. The
 * compatibility flag, set during detection, picks which id helpers and project ids are used for
 * the rest of the run.
 */
package eu.w4.ac.tools.metadata.transform.cms;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.GenerateGuiCommand;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.src.applications.Include_cls;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.bindings.Fieldbinding_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.filters.Fex_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Data_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.locations.Location_cls;
import eu.w4.ac.src.locations.Location_gen_cls;
import eu.w4.ac.tools.metadata.discover.cms.CMSModelDiscoverer;
import eu.w4.ac.tools.metadata.src.Cms_field_cls;
import eu.w4.ac.tools.metadata.src.Cms_folder_cls;
import eu.w4.ac.tools.metadata.src.Cms_model_cls;
import eu.w4.ac.tools.metadata.src.Cms_source_cls;
import eu.w4.ac.tools.metadata.src.Cms_type_cls;
import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;
import eu.w4.ac.util.CompatibilityUtils;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Transformer used as its own question and message callback, so the state a run sets (_model,
 * _cmsLocation, the two base class infos, the compatibility flag) stays on the instance and is
 * read again when a user answer arrives later.
 */
public class CMSModelToStudio extends DiscoveryToStudio implements LyQuestionAnswerInterface,
        LyMessageAnswerInterface {
    /**
     * Id of the project holding the CMS includes when compatibility mode is off; getCMSProject
     * looks this project up by that id.
     */
    private final static String CMS_PROJECT_INCLUDE = "_CMSInclude";
    /**
     * Project id used instead of CMS_PROJECT_INCLUDE in compatibility mode; detectCMSInclude also
     * checks for it to tell whether an older application model is present.
     */
    private final static String CMS_PROJECT_INCLUDE_COMPAT = "cmsincludes";
    // When a cms_include is imported it creates a include with the id "cmsModel"
    private final static String CMS_INCLUDE_ID = "cmsModel";

    /**
     * Java id of the data provider; it both filters existing locations by java name and names the
     * Java_cls created when none exists.
     */
    private static final String LEON_PEER_CMS_CMS_DATA_PROVIDER = "eu.w4.ae.peer.cms.CmsDataProvider";
    public final static String ID_CMS_TYPES_PROJECT = "ecmtypes";
    public final static String PREFIX_LEON_INCLUDES = "_l";

    // CMS datas fields
    public final static String NAME_SERVEUR_NAME = "server";
    /**
     * Data names stored on the generated location; each is also upper-cased into an environment
     * variable name by createCmsLocationIfNeeded.
     */
    public final static String NAME_SOURCE = "source";
    public final static String NAME_PORT_NUMBER = "portNumber";
    public final static String NAME_COM_MODE = "communicationMode";
    public final static String NAME_STAND_ALONE = "standAlone";
    public final static String NAME_LOGIN = "login";
    public final static String NAME_PASSWORD = "password";

    // w4bpmapi jar used for communication between Leon and the CMS
    public static final String[] LEON_W4_LIB = new String[] { "external/w4",
            "w4bpmapi.jar" };
    /**
     * Directory and jar name pair, kept apart so callers can join them under a base directory.
     */
    public static final String[] STUDIO_W4_LIB = new String[] { "external/w4",
            "w4bpmapi.jar" };

    // jar containing the CMS application model
    protected static final String ECLIPSE_CMS_APP_MODEL_JAR = "lib/studio/w4_cmsmodel.jar";
    /**
     * Same relative path as ECLIPSE_CMS_APP_MODEL_JAR, but createCMSProject resolves it against
     * the Leon install directory instead of the plugin location.
     */
    protected static final String INSTALL_CMS_APP_MODEL_JAR = "lib/studio/w4_cmsmodel.jar";

    /**
     * Directory inside the extracted jar where the application model lives; after extraction
     * createCMSProject appends this and CMS_INCLUDES_LOCATION_NAME to the temporary base
     * directory.
     */
    protected final static String PATH_TO_APP_MODEL = "eu/w4/cms/appmodel";

    /**
     * The default CMS application directory name
     */
    protected final static String CMS_INCLUDES_LOCATION_NAME = "appdefault";

    /**
     * Resolved by discoveryToStudio before anything else; every id built later starts from its
     * model name.
     */
    protected Cms_model_cls _model;
    /**
     * Base class infos looked up at the end of prepareAppliStructure; buildCommonCMSType extends
     * one of them, so they must be set before any type is transformed.
     */
    protected Classinfo_cls _cms_document_cls;
    protected Classinfo_cls _cms_folder_cls;
    /**
     * Set to true at the start of each run.
     */
    protected boolean _optionalFields;
    /**
     * Message key left by createCMSProject when it returns null; prepareAppliStructure shows it,
     * or a generic key if it is null.
     */
    protected String _errorMessage;
    /**
     * Stored so the final super.discoveryToStudio call, which may run after a confirmation answer,
     * gets the original threading flag.
     */
    protected boolean _inThread;
    /**
     * Location each generated class binding points at; filled by createCmsLocationIfNeeded and
     * read without a null check by the type transforms.
     */
    protected Location_cls _cmsLocation;
    /**
     * True when an older application model is detected; it switches id generation to
     * CompatibilityUtils and the include project id to CMS_PROJECT_INCLUDE_COMPAT.
     */
    protected boolean _useCompatibility = false;

    /**
     * Only stores the controller and discovered objects through the parent; all work starts in
     * discoveryToStudio.
     */
    public CMSModelToStudio(LyController controller, LyObjectList discoveryObjects) {
        super(controller, discoveryObjects);
    }

    /**
     * Returns the class infos of the four discovery classes this transformer accepts, read from
     * the application registered as eu.w4.ac; a class missing there is added to the list as
     * whatever getClassInfo returns.
     */
    public static LyInfoList<LyClassInfo> getTransformerClasses() {
        LyApplication studioApp = LyApplication.getApplication("eu.w4.ac");

        LyClassInfo modelCls = studioApp.getClassInfo("cms_model_cls");
        LyClassInfo sourceCls = studioApp.getClassInfo("cms_source_cls");
        LyClassInfo folderCls = studioApp.getClassInfo("cms_folder_discover_cls");
        LyClassInfo typeCls = studioApp.getClassInfo("cms_type_cls");

        LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
        result.addInfo(modelCls);
        result.addInfo(sourceCls);
        result.addInfo(folderCls);
        result.addInfo(typeCls);

        return result;

    }

    /**
     * Returns true on every path. An early true means there was nothing to import: no discovery
     * objects, or no model could be resolved from them.
     */
    @Override
    public boolean discoveryToStudio(boolean inThread) {
        if (_discoveryObjects == null) {
            return true;
        }
        // Clears any earlier application error so that the check after createCmsFields sees only
        // errors raised by this run.
        _controller.getApplication().setError(null);
        _optionalFields = true;
        // The model must be resolved before getCmsTypesInDiscovery and every id builder, since
        // they all read _model.
        _model = getModel(_discoveryObjects);
        if (_model == null) {
            return true;
        }
        _inThread = inThread;
        // Five or more types trigger an asynchronous question; the answer reaches questionAnswer
        // with the same list as client data. Below five the import goes straight on; for example,
        // 4 types import at once and 5 ask first.
        List<Cms_type_cls> cmsTypesList = getCmsTypesInDiscovery();

        /** Query user to confirm import **/
        if (cmsTypesList.size() >= 5) {
            String message = _controller
                    .getEnvironment()
                    .getMessage("MSG_CMS_CONFIRM_IMPORT_COUNT",
                            new Integer(cmsTypesList.size()));
            _controller.getViewManager().askQuestion(
                    _controller.getComponent(), message, this, cmsTypesList);
        } else {
            discoveryToStudioValidated(cmsTypesList);
        }
        return true;
    }

    /**
     * Callback for the confirmation asked in discoveryToStudio. A negative answer drops the import
     * without side effects, because nothing was created before the question.
     */
    public void questionAnswer(boolean result, Object clientData) {
        if (result) {
            // The client data is always the type list passed to askQuestion, so the unchecked cast
            // matches it.
            List<Cms_type_cls> temp = (List<Cms_type_cls>) clientData;
            discoveryToStudioValidated(temp);
        }

    }

    /**
     * Runs the import proper. It returns false when the structure cannot be prepared or field
     * creation reports an error; otherwise it returns the parent's discoveryToStudio result.
     */
    public boolean discoveryToStudioValidated(List<Cms_type_cls> cmsTypesList) {
        LyTreeController ctrl = SessionBehavior.getModelTreeController(_controller.getSession());
        // Both the session and the model tree go idle for the whole import, and every exit path
        // below puts them back to false. A new early return must do the same or the UI stays
        // blocked.
        _controller.getSession().setIdle(true);
        ctrl.setIdle(true);

        /***
         * detect if CMS include has been imported in order to import model in Include or Project
         */
        if ( !detectCMSInclude() ) {
            // Compatibility must be settled before prepareAppliStructure, because project lookups
            // and id generation from there on depend on it.
            setCompatibilityMode(true);
        }
        /******** End detection **************************************************************/

        if (!prepareAppliStructure()) {
            ctrl.setIdle(false);
            _controller.getSession().setIdle(false);
            return false;
        }

        // The root project must resolve to a single non-included, non-technical root project;
        // buildSubProjects attaches the model project under it.
        Project_cls rootProject = getRootProject(ctrl.getSession());
        // Source project under which every transformed class and filter is created.
        Project_cls sourceProject = buildSubProjects(rootProject);

        CMSModelDiscoverer cmsDiscover = new CMSModelDiscoverer(
                ctrl.getSession());
        // Field creation may set an application error instead of throwing, so the error is read
        // from the application right after this call.
        cmsDiscover.createCmsFields(cmsTypesList);

        if (ctrl.getApplication().getError() != null) {
            ctrl.showError(ctrl.getApplication().getError());
            ctrl.setIdle(false);
            _controller.getSession().setIdle(false);
            return false;
        }

        // Buttons 2 and 5 are offered on the folder-or-document question; messageAnswer maps the
        // same two values back to a folder or a document transform.
        int size = cmsTypesList.size();
        LyViewManager vm = (LyViewManager) ctrl.getEnvironment().getViewManager();
        BitSet buttons = new BitSet();
        buttons.set(2);
        buttons.set(5);
        Object[] clientData = new Object[3];

        // Types that are only a folder or only a document are transformed at once. A type that is
        // both is deferred until the user answers, so those classes may be created after this
        // method returns.
        for (int i = 0; i < size; i++) {
            Cms_type_cls cmsType = cmsTypesList.get(i);
            boolean isFolder = cmsType.isFolder();
            boolean isDocument = cmsType.isDocument();
            String sourceName = getSourceName(cmsType);

            if (isFolder && isDocument) {
                // A new array for each question, so an answer that arrives later still carries its
                // own type, project and source name instead of the last loop values.
                clientData = new Object[3];
                clientData[0] = cmsType;
                clientData[1] = sourceProject;
                clientData[2] = sourceName;
                String message = ctrl.getEnvironment().getString(
                        "CMS_FOLDER_CONFIRMATION",
                        cmsType.getName());
                vm.showMessage(ctrl.getComponent(),
                        "CMS_FOLDER_CONFIRMATION_TITLE",
                        "LY_WARNING_ICON",
                        message,
                        buttons,
                        this,
                        clientData);
            } else {
                // The isFolder flag decides both the _f id suffix and which base class (folder or
                // document) the common class extends.
                transformCMSType(cmsType, sourceProject, sourceName, isFolder);
            }
        }

        ctrl.setIdle(false);
        _controller.getSession().setIdle(false);

        // the views (a dashboard, a table per class) of a project with none, as the workflow transform makes them
        // (before, none: the application opened on the bare dashboard)
        final LySession session = _controller.getSession();
        // $PROJECT holds the id of the current project; when its project_roota value is empty, GUI
        // generation is queued on the view manager's GUI runner so it runs after the import
        // finishes.
        LyObject project = ((LyObjectId) session.getValue("$PROJECT")).getLogicalObject();
        if (project.getValue("project_roota") == null) {
            session.getViewManager().execGui(new Runnable() {
                public void run() {
                    new GenerateGuiCommand().generate(session);
                }
            });
        }

        // Hands the same thread flag that discoveryToStudio received to the generic discovery
        // import.
        return super.discoveryToStudio(_inThread);
    }

    /**
     * Finds or creates two nested projects and returns the inner one. For model name sales and
     * source main, the ids are sales and prj_sales_main after normalisation: sales sits under the
     * root, prj_sales_main under sales, and the latter is returned.
     */
    protected Project_cls buildSubProjects(Project_cls rootProject) {
        LyClassInfo projectClass = _controller.getClassInfo("project_cls");
        String id = _model.getCms_model_name();
        // The compatibility and current helpers may normalise ids differently, so a run must keep
        // to one of them or ids would not match projects made earlier.
        if (useCompatibility()) {
            id = CompatibilityUtils.studioUtilsGetValidId(id);
        } else {
            id = StudioUtils.getValidId(id);
        }
        String name = _model.getCms_model_name();
        LyObjectId projectId = new LyObjectId(projectClass, id);
        // An existing project with the same id is reused, so importing the same model again adds
        // no duplicate project.
        Project_cls gedProject = (Project_cls) projectId.getLogicalObject();
        if (gedProject == null) {
            gedProject = createProject(id, name, rootProject);
        }

        // Source project info_id is prj_<model_name>_<source_name>
        String source = getSource();
        id = "prj_" + _model.getCms_model_name();
        // With no source name resolved, the id stays prj_<model> and the new project gets a null
        // name.
        if (source != null) {
            id = id + "_" + source;
        }
        if (useCompatibility()) {
            id = CompatibilityUtils.studioUtilsGetValidId(id);
        } else {
            id = StudioUtils.getValidId(id);
        }
        name = getSource();
        projectId = new LyObjectId(projectClass, id);
        Project_cls sourceProject = (Project_cls) projectId.getLogicalObject();
        if (sourceProject == null) {
            sourceProject = createProject(id, name, gedProject);
        }

        return sourceProject;
    }

    /**
     * Creates a project under parent and links it both ways: through info_parent on the child and
     * through the project_sous relation on the parent, which is then saved.
     */
    private Project_cls createProject(String id, String name, Project_cls parent) {
        Project_cls result = new Project_cls();
        result.setInfo_id(id);
        result.setValue("project_name", name);
        result.setInfo_parent(parent.getObjectId());
        result.create();
        parent.addToRelation("project_sous", new LySimpleObjectList(result));
        parent.set();
        return result;
    }

    /**
     * Flattens every CMS type reachable from the discovery selection, in traversal order.
     * Selecting a model or folder brings in all types below it.
     */
    public List<Cms_type_cls> getCmsTypesInDiscovery() {
        List<Cms_type_cls> result = new ArrayList<Cms_type_cls>();

        int size = _discoveryObjects.getSize();
        for (int i = 0; i < size; i++) {
            LyObject tmp = _discoveryObjects.getObject(i);
            getCmsTypesInDiscovery(result, tmp);
        }

        return result;
    }

    /**
     * Recursive walk: model to sources, source to folders, folder to its own types and then to
     * child folders. Any other object is ignored, and types are only collected, never descended
     * into.
     */
    private void getCmsTypesInDiscovery(List<Cms_type_cls> result,
            LyObject object) {
        if (object instanceof Cms_model_cls) {
            Cms_model_cls model = (Cms_model_cls) object;
            int size = model.getCms_model_sourcesCount();
            for (int i = 0; i < size; i++) {
                LyObject tmpObject = model.getCms_model_sources(i);
                getCmsTypesInDiscovery(result, tmpObject);
            }
        } else if (object instanceof Cms_source_cls) {
            Cms_source_cls source = (Cms_source_cls) object;
            int size = source.getCms_source_foldersCount();
            for (int i = 0; i < size; i++) {
                LyObject tmpObject = source.getCms_source_folders(i);
                getCmsTypesInDiscovery(result, tmpObject);
            }
        } else if (object instanceof Cms_folder_cls) {
            // A folder lists its types directly, but its child folders are found by querying
            // folders whose cms_folder_parent is this folder.
            Cms_folder_cls folder = (Cms_folder_cls) object;

            int size = folder.getCms_folder_typesCount();
            int i;
            for (i = 0; i < size; i++) {
                LyObject tmpObject = folder.getCms_folder_types(i);
                getCmsTypesInDiscovery(result, tmpObject);
            }

            LyFilter parentFilter = new LyFilter();
            LyFilterExpression exp = new LyFilterExpression(folder.getClassInfo().getFieldInfo("cms_folder_parent"),
                    folder.getObjectId());
            parentFilter.addElement(exp);
            // Null session passed here; the query relies on the filter alone.
            LyClassWorkSpace ws = new LyClassWorkSpace(null,
                    folder.getClassInfo(), parentFilter, false);
            size = ws.getSize();
            for (i = 0; i < size; i++) {
                LyObject tmpObject = ws.getObject(i);
                getCmsTypesInDiscovery(result, tmpObject);
            }
        } else if (object instanceof Cms_type_cls) {
            result.add((Cms_type_cls) object);
        }
    }

    /**
     * Walks up from the first usable object to its model. A model object is accepted only when it
     * is the only selected object; a source returns its model; folders and types recurse through
     * their parents. Returns null when nothing leads to a model.
     */
    private Cms_model_cls getModel(LyObjectList objects) {
        int size = objects.getSize();
        for (int i = 0; i < size; i++) {
            LyObject tmp = objects.getObject(i);
            // With several objects selected, a model object is skipped and the loop moves on to
            // the next object.
            if (tmp instanceof Cms_model_cls && size == 1) {
                return (Cms_model_cls) tmp;
            } else if (tmp instanceof Cms_source_cls) {
                return (Cms_model_cls) ((Cms_source_cls) tmp).getCms_source_model();
            } else if (tmp instanceof Cms_folder_cls) {
                // A top-level folder hangs off a source, while a nested folder only has a parent
                // folder, so the source is tried first and the parent second.
                LyObject parent = ((Cms_folder_cls) tmp).getCms_folder_source();
                if (parent == null) {
                    parent = ((Cms_folder_cls) tmp).getCms_folder_parent();
                }
                if (parent != null) {
                    LySimpleObjectList resu = new LySimpleObjectList(parent);
                    return getModel(resu);
                }
            } else if (tmp instanceof Cms_type_cls) {
                LyObject parent = ((Cms_type_cls) tmp).getCms_type_folder();
                if (parent != null) {
                    LySimpleObjectList resu = new LySimpleObjectList(parent);
                    return getModel(resu);
                }
            }
        }
        return null;
    }

    /**
     * Climbs from a source, folder or type to the owning source name. For a type in a nested
     * folder: type to folder, folder to parent folder, parent folder to source, then the source
     * name. Returns null when the chain breaks.
     */
    private String getSourceName(LyObject tmp) {
        if (tmp instanceof Cms_source_cls) {
            return ((Cms_source_cls) tmp).getCms_source_name();
        } else if (tmp instanceof Cms_folder_cls) {
            LyObject parent = ((Cms_folder_cls) tmp).getCms_folder_source();
            if (parent == null) {
                parent = ((Cms_folder_cls) tmp).getCms_folder_parent();
            }

            if (parent != null) {
                return getSourceName(parent);
            }
        } else if (tmp instanceof Cms_type_cls) {
            LyObject parent = ((Cms_type_cls) tmp).getCms_type_folder();
            if (parent != null) {
                return getSourceName(parent);
            }
        }

        return null;
    }

    /**
     * Takes the source name from the first discovery object that yields one; later objects are not
     * checked against it.
     */
    private String getSource() {
        if (_discoveryObjects == null) {
            return null;
        }

        String result = null;
        for (int i = 0; i < _discoveryObjects.getSize(); i++) {
            LyObject obj = _discoveryObjects.getObject(i);
            result = getSourceName(obj);
            if (result != null) {
                break;
            }
        }

        return result;
    }

    /**
     * Ensures the CMS includes exist in the current application, imports them on first use, then
     * builds the location and caches the two base class infos. Returns false only when the
     * temporary CMS project cannot be created.
     */
    public boolean prepareAppliStructure() {
        // The session is read before createCMSProject swaps the current application and is used
        // for the root project and location lookups.
        LySession oldSession = _controller.getSession();
        // 1°) Creation d'un projet d'includes et d'un Application tmp
        // 2°) Import de l'appli struct\eu\w4_cmsall\mainProject\appdefault
        // 3°) Import du Projet dans un application d'Include du Projet
        // final
        // 4°) Attachement des includes d'app-tmp a l'appli d'include du
        // projet
        // 5°) Attachement du projet d'include au projet final
        // 6°) Effacement du projet d'include -> reference devient null
        // (became on include)
        // 7°) prise en compte de capacite du source dans le projet final

        Project_cls rootProject = getRootProject(oldSession);
        // Reset here so a failed run leaves no location from an earlier run.
        _cmsLocation = null;
        // 1) detecter si le cms include à déjà été importé
        if (!delectExistingCMSModel()) {
            // 2) Creation du projet CMS d'init
            Project_cls cmsProject = createCMSProject();
            if (cmsProject == null) {
                if (_errorMessage != null) {
                    SessionBehavior.showError(_errorMessage);
                } else {
                    SessionBehavior.showError("STR_CAN_NOT_CREATE_CMS_INCLUDES");
                }
                return false;
            }

            // Each include of the temporary CMS project is moved under the root project before
            // that project is deleted, so the includes survive the deletion.
            LyObjectId[] includesId = cmsProject.getProject_includes();
            // A project without includes returns null here and is treated as an empty list.
            int n = includesId == null ? 0 : includesId.length;
            LySimpleObjectList includes = new LySimpleObjectList();
            for (int i = 0; i < n; i++) {
                LyObjectId includeId = includesId[i];
                Include_cls include = (Include_cls) includeId.getLogicalObject();
                include.setInfo_parent(rootProject.getObjectId());
                include.set();
                includes.addObject(include);
            }

            // Definition des includes d'Application
            InfoApplication infoApp = InfoApplication.getInfoApplication();
            // Loads the message bundles of the CMS application model so the imported includes find
            // their strings.
            infoApp.getEnvironment().loadInParentBundles(
                    "eu.w4.cms.appmodel.appdefault",
                    null);

            rootProject.addToRelation("project_infos", includes);
            // The project is reparented and marked non-root before delete, so deleting it affects
            // only the temporary project and not the root's structure.
            cmsProject.setValue("project_root_project", Boolean.FALSE);
            cmsProject.setInfo_parent(rootProject.getObjectId());
            cmsProject.setProject_location(null);
            cmsProject.set();
            cmsProject.delete();
        }

        // Runs on every import, including when the model was already present, so a new model or
        // source still gets its own location.
        _cmsLocation = createCmsLocationIfNeeded(oldSession, rootProject);

        // 8°) attachement des ecm_document_cls dans la cache CMS
        // Recuperation de la classe ecm_document_cls

        LyClassInfo classinfoCls = _controller.getClassInfo("classinfo_cls");
        // ---------------------------------------------------------------------------------------
        // Set ecm_document
        // ---------------------------------------------------------------------------------------
        LyObjectId classId = new LyObjectId(classinfoCls, "cms_document_cls");
        // Looked up by the fixed ids cms_document_cls and cms_folder_cls that the imported CMS
        // model provides; a null result leaves generated classes without extends or binding.
        _cms_document_cls = (Classinfo_cls) classId.getLogicalObject();

        // ---------------------------------------------------------------------------------------
        // Set ecm_folder
        // ---------------------------------------------------------------------------------------
        classId = new LyObjectId(classinfoCls, "cms_folder_cls");
        _cms_folder_cls = (Classinfo_cls) classId.getLogicalObject();

        // Ready to recurse discovered objects :)
        return true;
    }

    /**
     * Create CMS location and associated datas with relevant informations
     * including: source name, source server name, source login, source password
     *
     * @param oldSession
     * @param rootProject
     * @return
     */
    protected Location_cls createCmsLocationIfNeeded(LySession oldSession,
            Project_cls rootProject) {

        // Finds or creates the root-level location for the current model and source. It returns
        // the existing location when one with the same java name and computed id is linked to the
        // root project. Otherwise it builds a new one, with data entries that point to environment
        // variables, and links it to the root.
        if (_model == null) {
            return null;
        }

        // Get rootlocations from root project
        LyRelationValue val = rootProject.getRelationValue("project_location");
        // The cast assumes the relation's list is a LySimpleObjectList; it may be null when the
        // root project has no locations yet.
        LySimpleObjectList rootLocations = (LySimpleObjectList) val.getObjectList();

        // Get location_gen_cls class and field infos
        LyClassInfo locationGenClass = _controller.getClassInfo("location_gen_cls");
        LyClassInfo javaClass = _controller.getClassInfo("java_cls");
        LyFieldInfo javaNameField = locationGenClass.getFieldInfo("location_gen_javaname");
        LyFieldInfo infoIdField = locationGenClass.getFieldInfo("info_id");

        // build filter to get ECM location with same infoid
        LyFilter filter = new LyFilter();
        LyFilterExpression exp = new LyFilterExpression(javaNameField,
                LEON_PEER_CMS_CMS_DATA_PROVIDER); // init filter for java name
        // equals("eu.w4.ae.peer.cms.CmsDataProvider")
        Location_gen_cls location = null;
        // The filter holds two expressions, one on the data provider java name and one on the
        // location id, so a location is matched only when both agree.
        filter.addElement(exp);

        // Retrieves ECM locations linked to the root project
        LyObjectList cmslocations = null;

        // Compute ECM location info id
        String locationId = _model.getCms_model_name() + "_" + getSource();
        // For model sales and source main the id is sales_main. A null source is concatenated as
        // the text null.
        locationId = StudioUtils.getValidId(locationId);
        // initialize filter: remaining locations with the info id
        // equals(locationID)
        exp = new LyFilterExpression(infoIdField, locationId);
        filter.addElement(exp);
        // cmslocations stays null when the root has no location list, which sends control to the
        // creation branch.
        if (rootLocations != null) {
            // initialize cmslocations with remaining rootLocations with the same info_id
            cmslocations = rootLocations.getList(oldSession,
                    locationGenClass,
                    filter);
        }

        if (cmslocations != null && cmslocations.getSize() > 0) {
            location = (Location_gen_cls) cmslocations.getObject(0);
        } else {
            // rootLocations is non-null after this block on every path: the found branch runs only
            // when it was non-null already.
            if (rootLocations == null) {
                rootLocations = new LySimpleObjectList();
            }
            // Create new location location_gen_cls for LEON_PEER_CMS_CMS_DATA_PROVIDER java with datas
            location = new Location_gen_cls();
            location.setInfo_id(locationId);
            // New locations are marked persistent with the lgen_persistent.yes choice value.
            location.setValue("location_gen_persistent", "lgen_persistent.yes");
            
            // Retrieve Java defined in Leon with java id defined in LEON_PEER_CMS_CMS_DATA_PROVIDER
            LyObjectId javaClsId = new LyObjectId(javaClass, LEON_PEER_CMS_CMS_DATA_PROVIDER);
            Java_cls javaCls = (Java_cls) javaClsId.getLogicalObject();
            // The Java_cls is shared by id: it is created only when no class with the data
            // provider id exists yet.
            if (javaCls == null) {
                // Build java in studio
                javaCls = new Java_cls();
                javaCls.setValue("java_id", LEON_PEER_CMS_CMS_DATA_PROVIDER);
                javaCls.create();
            }
            
            // spec javaname and java of the location_gen_cls for the new datas objects:
            location.setLocation_gen_javaname(javaCls.getJava_id());
            location.setLocation_gen_java(javaCls.getObjectId());

            // create Datas referencing application environment variables
            if (_model != null) {
                String server = _model.getCms_model_server_name();
                Integer port = _model.getCms_model_port_number();
                String commMode = _model.getCmsModelCommunicationMode();
                Short standAlone = _model.getCms_model_standalone();
                String login = _model.getCms_model_login();
                String password = _model.getCms_model_password();
                String source = getSource();
                LySimpleObjectList datas = new LySimpleObjectList();
                // With location id sales_main and a server value, the data server gets value
                // $SALES_MAIN_SERVER and an environment variable SALES_MAIN_SERVER holding the
                // real server name is added to the current application.
                String envPrefix = locationId.toUpperCase() + "_";
                
                // Add server name as data "server"
                if (server != null) {
                    Data_cls data = new Data_cls();
                    data.setData_name(NAME_SERVEUR_NAME);
                    // Each data stores only a $ reference, so the actual value is resolved from
                    // the application environment and not kept on the location.
                    data.setData_value("$" + envPrefix + NAME_SERVEUR_NAME.toUpperCase());
                    data.create();
                    datas.addObject(data);
                    addToApplicationEnvironment(envPrefix + NAME_SERVEUR_NAME.toUpperCase(),
                            server);
                }

                // Add communication mode as data "communicationMode"
                if (commMode != null) {
                    Data_cls data = new Data_cls();
                    data.setData_name(NAME_COM_MODE);
                    data.setData_value("$" + envPrefix + NAME_COM_MODE.toUpperCase());
                    data.create();
                    datas.addObject(data);
                    addToApplicationEnvironment(envPrefix + NAME_COM_MODE.toUpperCase(),
                            commMode);
                }

                // Add source as data "source"
                if (source != null) {
                    Data_cls data = new Data_cls();
                    data.setData_name(NAME_SOURCE);
                    data.setData_value("$" + envPrefix + NAME_SOURCE.toUpperCase());
                    data.create();
                    datas.addObject(data);
                    addToApplicationEnvironment(envPrefix + NAME_SOURCE.toUpperCase(),
                            source);
                }

                // Add standalone mode as data "standAlone"
                if (standAlone != null) {
                    Data_cls data = new Data_cls();
                    data.setData_name(NAME_STAND_ALONE);
                    data.setData_value("$" + envPrefix + NAME_STAND_ALONE.toUpperCase());
                    data.create();
                    datas.addObject(data);
                    // The short is mapped to text: 1 becomes true and any other value becomes
                    // false.
                    addToApplicationEnvironment(envPrefix + NAME_STAND_ALONE.toUpperCase(),
                            (standAlone.shortValue() == 1 ? "true" : "false"));
                }

                // Add port as data "portNumber"
                if (port != null) {
                    Data_cls data = new Data_cls();
                    data.setData_name(NAME_PORT_NUMBER);
                    data.setData_value("$" + envPrefix + NAME_PORT_NUMBER.toUpperCase());
                    data.create();
                    datas.addObject(data);
                    addToApplicationEnvironment(envPrefix + NAME_PORT_NUMBER.toUpperCase(),
                            port.toString());
                }

                // Add login as data "login"
                if (login != null) {
                    Data_cls data = new Data_cls();
                    data.setData_name(NAME_LOGIN);
                    data.setData_value("$" + envPrefix + NAME_LOGIN.toUpperCase());
                    data.create();
                    datas.addObject(data);
                    addToApplicationEnvironment(envPrefix + NAME_LOGIN.toUpperCase(),
                            login);
                }

                // Add password as data "password"
                if (password != null) {
                    Data_cls data = new Data_cls();
                    data.setData_name(NAME_PASSWORD);
                    data.setData_value("$" + envPrefix + NAME_PASSWORD.toUpperCase());
                    data.create();
                    datas.addObject(data);
                    addToApplicationEnvironment(envPrefix + NAME_PASSWORD.toUpperCase(),
                            password);
                }

                // Only values that are present get a data entry; a model with no server, port or
                // login yields a location with fewer entries.
                location.setValue("location_gen_datas", datas);
            }

            // The location is created under the root project and then added to the root list,
            // which is written back to the root below.
            location.setInfo_parent(rootProject.getObjectId());
            location.create();
            rootLocations.addObject(location);
        }

        // Attach generated location to root project
        if (rootLocations.getSize() == 0) {
            // An empty list is stored as null rather than as an empty id array.
            rootProject.setProject_location(null);
        } else {
            rootProject.setProject_location(rootLocations.toObjectIds());
        }
        // The root is saved even when an existing location was reused, which rewrites the same
        // list.
        rootProject.set();

        return location; // return location with data objects

    }

    /**
     * Searches only the direct sub-projects of project by info_id; deeper levels are not visited,
     * and a sub-project id must resolve to an object.
     */
    protected Project_cls getProject(Project_cls project, String projectId) {
        int size = project.getProject_sousCount();
        for (int i = 0; i < size; i++) {
            LyObjectId tmpId = project.getProject_sous(i);
            Project_cls tmpProj = (Project_cls) tmpId.getLogicalObject();
            if (tmpProj.getInfo_id().equals(projectId)) {
                return tmpProj;
            }
        }

        return null;
    }

    // ------------------------------------------------------------------------
    // Create the project defining the CMS Application as default application,
    // import it with relevant libraries then delete the temporary application
    // associated with CMS in Studio
    // ------------------------------------------------------------------------
    protected boolean useDefaultCmsApplication() {
        // Returns false only when CMS_MODEL_OVERRIDE_DEFAULT is exactly the text true; unset or
        // any other value, including TRUE, keeps the default CMS application.
        LyEnvironment environment = _controller.getEnvironment();
        String cmsAppId = environment.getEnv("CMS_MODEL_OVERRIDE_DEFAULT");
        if (cmsAppId == null) {
            return true;
        } else if (cmsAppId.equals("true")) { // use the
            // CMS_MODEL_OVERRIDE_DEFAULT var
            // to check if we uses the
            // default CMS application
            return false;
        } else {
            return true;
        }
    }

    /**
     * A blank or whitespace-only CMS_MODEL_JAR is treated the same as an unset one and yields
     * null.
     */
    protected String getCmsJarPath() {
        LyEnvironment environment = _controller.getEnvironment();
        String cmsAppId = environment.getEnv("CMS_MODEL_JAR");
        if (cmsAppId == null || cmsAppId.trim().length() == 0) {
            return null;
        }
        return cmsAppId;
    }

    /**
     * Always the appdefault directory name, so the override check in createCMSProject only has to
     * validate the jar path.
     */
    protected String getCmsApplicationId() {
        return CMS_INCLUDES_LOCATION_NAME;
    }

    /**
     * Builds the CMS includes project by importing the CMS application model into a temporary
     * application and returns the project found afterwards. It returns null with _errorMessage set
     * when the override settings are invalid, and may return null without a message when the
     * import did not produce the project.
     */
    protected Project_cls createCMSProject() {
        LyApplication studio = _controller.getApplication();
        LySession oldSession = _controller.getSession();
        LyEnvironment environment = _controller.getEnvironment();

        // The current application is saved so it can be restored in the finally block, and so
        // images and libraries go to it instead of the temporary one.
        LyObjectId oldAppliId = SessionBehavior.getCurrentApplication();
        LyObject oldAppli = oldAppliId.getLogicalObject();

        // Fixed id of the temporary application; the ini file and application directory are
        // derived from it.
        String appliId = "cmsincludesapp";

        // All extracted files go under the Studio temp directory, which the finally block cleans.
        String baseDir = StudioUtils.getStudioTempDirectory(environment);

        boolean useDefaultCmsApp = useDefaultCmsApplication();
        boolean isDevMode = false;

        // Check if CMS model within appdefault have to be used => check the
        // following vars if they have to be overriden
        // CMS_MODEL_OVERRIDE_DEFAULT
        // CMS_MODEL_JAR

        _errorMessage = null;

        // Cleared so errors raised during the import are not mixed with an earlier error.
        studio.setError(null);

        // With the override active, a jar path is required and must name an existing regular file;
        // otherwise the method stops before anything is extracted or created.
        if (!useDefaultCmsApp) {
            String appId = getCmsApplicationId();
            String jar = getCmsJarPath();
            if (appId != null && jar != null && appId.trim().length() != 0
                    && jar.trim().length() != 0) {
                File test = new File(jar);
                if (!test.exists() || !test.isFile()) {
                    _errorMessage = "ERR_CMS_APP_JAR_NOT_FOUND";
                    return null;
                }
            } else {
                _errorMessage = "ERR_CMS_WRONG_OVERRIDE_VALUES";
                return null;
            }
        }

        if (isDevMode && useDefaultCmsApp) {
            String studioDir = environment.getEnv("LY_APP_DIR");
            studioDir = studioDir.replace("\\", "/");
            int pos = studioDir.lastIndexOf("eu/w4/ac");
            if (pos > 0) {
                studioDir = studioDir.substring(0, pos);
            }
            File f = new File(
                    environment
                            .getString()
                            .expand(studioDir + "/" + PATH_TO_APP_MODEL + "/"
                                    + CMS_INCLUDES_LOCATION_NAME));
            if (!f.exists()) {
                f = new File(
                        environment
                                .getString()
                                .expand(baseDir + "/" + PATH_TO_APP_MODEL + "/"
                                        + CMS_INCLUDES_LOCATION_NAME));
                if (!f.exists()) {
                    String leonDir = environment.getEnv("LY_LEON_DIR");
                    if (leonDir == null) {
                        leonDir = "";
                    }
                    if (leonDir.endsWith("/") || leonDir.endsWith("\\")) {
                        leonDir = leonDir.substring(0, leonDir.length() - 1);
                    }
                    f = new File(
                            environment
                                    .getString()
                                    .expand(leonDir + "/../studio/"
                                            + PATH_TO_APP_MODEL
                                            + "/"
                                            + CMS_INCLUDES_LOCATION_NAME));
                    if (!f.exists()) {
                        _controller
                                .showError("Impossible to open application model in DEV_MODE : '"
                                        + PATH_TO_APP_MODEL
                                        + "/"
                                        + CMS_INCLUDES_LOCATION_NAME
                                        + "'\n"
                                        + "Please check STUDIO_HOME_DIR in studio.ini file");
                    }
                }
            }
            File fSource = new File(f.getAbsolutePath() + File.separator
                    + appliId);
            FileUtils.copyDirectory(fSource, baseDir + "/" + appliId);
        } else {
            // Jar to extract from: the plugin's jar under Eclipse, the install jar otherwise, or
            // the configured override jar.
            String cmsJarName = "";
            String envLeonLibDir = environment.getEnv("LY_LEON_DIR");

            if (useDefaultCmsApp) {
                if ("ECLIPSE".equals(environment.getEnv("LY_VIEWER_TYPE"))) {
                    envLeonLibDir = LyEclipsePlugin
                            .getLocationOfPlugin("eu.w4.ac");
                    cmsJarName = envLeonLibDir + "/"
                            + ECLIPSE_CMS_APP_MODEL_JAR;
                } else {
                    cmsJarName = envLeonLibDir + "/"
                            + INSTALL_CMS_APP_MODEL_JAR;
                }
            } else {
                cmsJarName = getCmsJarPath();
            }

            // Logged so a wrong jar path can be traced from the log.
            environment.logOut("cms jar path = " + cmsJarName);
            String destinationname = baseDir + "/";

            // Extraction failures are only logged. baseDir then keeps the temp directory value, so
            // the later ini and application paths point at files that were not written.
            try {
                // create a buffer to improve copy performance later.
                byte[] buf = new byte[1024];

                // Open the JAR file
                JarFile jarFile = new JarFile(new File(cmsJarName));
                try {
                // Entries are read in jar order; a file entry whose parent directory entry has not
                // been seen yet relies on that directory existing already.
                Enumeration<JarEntry> entries = jarFile.entries();
                File destinationDir = new File(destinationname);

                // enumerate segments and write contents to disk

                while (entries.hasMoreElements()) {
                    // Only entries whose path contains appdefault and not appdefault/info are
                    // written, so the model's info part is never extracted.
                    ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                    String entryName = zipEntry.getName();

                    // extract only the appdefault entries, except its info part
                    if (entryName.contains("appdefault")
                            && !entryName.contains("appdefault/info")) {

                        File file = new File(destinationname + entryName);

                        // Entries whose canonical path would fall outside the destination
                        // directory, for example through .. segments, are skipped.
                        if (!isInsideDirectory(destinationDir, file)) {
                            continue;
                        }

                        if (zipEntry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }

                        // Streams are closed in nested finally blocks, so a read failure on one
                        // entry still closes both before the exception leaves the loop.
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        try {
                            InputStream is = jarFile.getInputStream(zipEntry);
                            try {
                                int n;

                                // Copies in 1024-byte chunks with the shared buffer until read
                                // returns -1.
                                while ((n = is.read(buf, 0, 1024)) > -1) {

                                    fileoutputstream.write(buf, 0, n);
                                }
                            } finally {
                                // Close streams
                                is.close();
                            }
                        } finally {
                            fileoutputstream.close();
                        }
                    }
                }
                } finally {
                    jarFile.close();
                }
                // Moves baseDir into the extracted model directory, so the ini file below resolves
                // to <temp>/eu/w4/cms/appmodel/appdefault/cmsincludesapp/cmsincludesapp.ini.
                baseDir = baseDir + "/" + PATH_TO_APP_MODEL + "/"
                        + CMS_INCLUDES_LOCATION_NAME;
            } catch (Exception e) {
                environment.writeException(e);
            }
        }

        String iniFile = baseDir + "/" + appliId + "/" + appliId + ".ini";
        String appDir = baseDir + "/" + appliId + "/";

        // Stays null if the import fails before getCMSProject in the finally block runs.
        Project_cls w4includes = null;

        // ---------------------------------------------------------------------------------------
        // Creation de l'application temporaire
        // ---------------------------------------------------------------------------------------
        SessionBehavior behavior = (SessionBehavior) oldSession.getSessionBehavior();
        // Import mode is switched on before the temporary application exists and switched off in
        // the finally block, so every exit path turns it off.
        behavior.startImport(true);

        studio.setCurrentSession(oldSession);

        LyObject currentAppli = null;

        try {
            LyClassInfo application_cls = studio.getClassInfo("application_cls");
            // A temporary application object points at the extracted directory so the import reads
            // the model files from there.
            currentAppli = (LyObject) application_cls.newInstance();

            currentAppli.setValue("application_id", appliId);
            currentAppli.setValue("application_name", appliId);
            currentAppli.setValue("application_base_directory", baseDir);
            currentAppli.setValue("application_directory", appDir);

            // A separate context is committed so the application exists before it is made current.
            LyContext context = oldSession.getContextManager().newContext(
                    oldSession);
            context.createObject(currentAppli);
            context.commit();

            // The import runs against the current application, so the temporary one must be
            // current during importXML.
            SessionBehavior.setCurrentApplication(currentAppli.getObjectId());

            // ---------------------------------------------------------------------------------------
            // Import contenu includes Applications
            // ---------------------------------------------------------------------------------------
            Map<String, String> props = ImportApplicationBehavior.getPropertiesFromInitFile(iniFile,
                    appliId);
            // Forces the application id key to the temporary id whatever the ini file contains.
            props.put("STUDIO_PROJECT_APPLI_ID", appliId);

            try {
                // Import errors are logged and swallowed; the project lookup in the finally block
                // then decides the result.
                ImportApplicationBehavior.importXML(oldSession,
                        props.get("STUDIO_PROJECT_APPLI_ID"),
                        baseDir,
                        props.get("LY_PROJECT_FILE"),
                        false);

            } catch (Throwable e) {
                environment.writeException(e);
            }

            // Copie des images

            File sourceImagesDir = new File(baseDir + "/" + "images");
            // Images are copied into the directory of the application that was current before the
            // import, not into the temporary one.
            LyObject appli = oldAppliId.getLogicalObject();
            String targetImageDir = appli.getValue("application_directory")
                    + "/" + "images";
            FileUtils.copyDirectory(sourceImagesDir,
                    targetImageDir);

        } catch (Exception e) {
            environment.writeException(e);
        } finally {
            // The project is looked up before the temporary application is deleted and the
            // previous application restored, while the imported objects are still in place.
            w4includes = getCMSProject();
            if(currentAppli != null) {
                currentAppli.delete();
            }
            behavior.startImport(false);
            SessionBehavior.setCurrentApplication(oldAppliId);
            // The temp directory is cleaned on every path, so the extracted files do not outlast
            // one call.
            StudioUtils.cleanStudioTempDirectory(environment);
        }

        // CMS libraries are added to the previous application after it is current again.
        LibrariesUtils.addLibrariesForType(oldSession, oldAppli,
                LibrariesUtils.LIB_TYPE.CMS,
                true);

        // Delete temporary files
        String tmpIncludes = baseDir + "/" + appliId;
        // Removes the temporary application directory if it is still there after the cleanup.
        File file = new File(tmpIncludes);
        if (file.exists()) {
            file.delete();
        }

        return w4includes;
    }

    /**
     * Compares canonical paths, which resolve .. segments and links. For dir /tmp/x, file
     * /tmp/x/a/b is inside and /tmp/x/../y (canonical /tmp/y) is not.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator keeps a sibling such as /tmp/xy from matching /tmp/x by prefix.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * Suffix match on library_id: the jar name w4bpmapi.jar matches an id lib/w4bpmapi.jar. A
     * library with a null id throws, since endsWith is called on it.
     */
    protected boolean libraryAlreadyExists(String jarName,
            LyClassWorkSpace libraries) {
        for (int i = 0; i < libraries.getSize(); i++) {
            LyObject library = libraries.getObject(i);
            String id = (String) library.getValue("library_id");
            if (id.endsWith(jarName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The filter keeps projects marked as root, not included, and whose id does not start with an
     * underscore. Anything other than exactly one match returns null.
     */
    protected Project_cls getRootProject(LySession session) {
        LyClassInfo classProject = session.getApplication().getClassInfo("project_cls");
        LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo) classProject.getFieldInfo("project_root_project");
        LyFieldInfo fieldId = classProject.getFieldInfo("info_id");
        LyFieldInfo includedId = classProject.getFieldInfo("info_isIncluded");
        // We do not display tech objects (_ prefix)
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

    /**
     * Returns null when no project with the chosen id exists, which createCMSProject passes on as
     * failure.
     */
    protected Project_cls getCMSProject() {

        LyClassInfo projectClassInfo = _controller.getApplication().getClassInfo("project_cls");
        LyObjectId projectId = null;

        // The id must match what the import created for the detected model: the legacy id for
        // older models, the underscore id for current ones.
        if (useCompatibility()) {
            // Compatibility mode uses the "cmsincludes" project id
            projectId = new LyObjectId(projectClassInfo, CMS_PROJECT_INCLUDE_COMPAT);
        } else {

            // Otherwise the project id is "_CMSInclude"
            projectId = new LyObjectId(projectClassInfo, CMS_PROJECT_INCLUDE);
        }
        return (Project_cls) projectId.getLogicalObject();
    }

    /**
     * Tells whether the CMS includes were imported before, so prepareAppliStructure can skip a
     * second import. In compatibility mode it checks for the include project; otherwise it checks
     * for the include with id cmsModel.
     */
    protected boolean delectExistingCMSModel() {
        if (useCompatibility()) {
            if (getCMSProject() != null) {
                return true;
            }
            return false;
        } else {

            LyClassInfo includeCls = _controller.getApplication().getClassInfo("include_cls");
            LyObjectId includeId = new LyObjectId(includeCls, CMS_INCLUDE_ID);
            if (includeId.getLogicalObject() != null) {
                return true;
            }
            return false;
        }

    }

    /**
     * Builds the abstract class shared by all folders of one CMS type. Its fields come from the
     * CMS fields plus a cms_type text field defaulting to the type name. It extends the base
     * folder or document class, and its binding filters that base binding further to rows whose
     * cms_type contains the type name.
     */
    protected Classinfo_cls buildCommonCMSType(Cms_type_cls cmsType,
            Project_cls workcasesParent, String typeId, String typeName,
            String sourceName, boolean isFolder) {
        _outMessage.append("  - Transform CMS type '" + typeName + "' in '"
                + typeId + "\n");

        // The display name is the raw type name; the folder name is added only on the concrete
        // classes.
        String className = typeName;
        Classinfo_cls newClass = createClassinfo(typeId,
                className,
                workcasesParent.getObjectId(),
                "leon.data.cache.LySimpleCache",
                null,
                false);
        // Object fields
        int size = cmsType.getCms_type_fieldsCount();
        // Fields the transform skips (string arrays) return null and are left out of the list.
        LySimpleObjectList result = new LySimpleObjectList();
        for (int i = 0; i < size; i++) {
            LyObject tmpObject = cmsType.getCms_type_fields(i);
            LyObject fieldObj = transformCMSField((Cms_field_cls) tmpObject,
                    newClass,
                    sourceName);
            if (fieldObj != null) {
                result.addObject(fieldObj);
            }
        }

        // get cmsType field
        LyClassInfo textFieldInfoClass = _controller.getClassInfo("text_cls");
        LyObjectId cmsTypeFieldId = new LyObjectId(textFieldInfoClass,
                "cms_type");
        // Base cms_type field from the CMS model; its name and generic marks are copied onto the
        // per-class field, so it must exist.
        Text_cls cms_typeField = (Text_cls) cmsTypeFieldId.getLogicalObject();

        // ---------------------------------------------------------
        // Create customized cms type field
        // ---------------------------------------------------------
        Text_cls customizedCms_typeField = new Text_cls();

        LySession session = _controller.getSession();
        SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();

        // Create a new identifier for internal field
        String fieldId = behavior.getFieldId(newClass, "cms_type", true);
        // getFieldId is asked for a new id inside newClass, so each class gets its own cms_type
        // field instead of sharing the base one.
        customizedCms_typeField.setInfo_id(fieldId);

        // ---------------------------------------------------------
        // Initialize the Type field instance with the parent base
        // field
        // ---------------------------------------------------------
        customizedCms_typeField.setText_template(cmsTypeFieldId);

        // ---------------------------------------------------------
        // The default value is the CMS type name
        // ---------------------------------------------------------
        customizedCms_typeField.setText_default(typeName);

        // ---------------------------------------------------------
        // Same OMAME between internal version and parent version
        // ---------------------------------------------------------
        customizedCms_typeField.setObjectinfo_name(cms_typeField.getObjectinfo_name());

        // ---------------------------------------------------------
        // The fieldinfo_marks_generic attribute has to show if
        // the field is hidden or not for the users

        customizedCms_typeField.setFieldinfo_marks_generic(cms_typeField.getFieldinfo_marks_generic());
        // ---------------------------------------------------------
        // The info_parent attribute has to define the correct
        // parent for this new internal field,
        // ---------------------------------------------------------
        customizedCms_typeField.setInfo_parent(newClass.getObjectId());

        // ---------------------------------------------------------
        // Create the new internal field
        // ---------------------------------------------------------
        customizedCms_typeField.create();
        // -------------------------------------------------------------------------------------------------------------

        // Add this new field to the result list
        result.addObject(customizedCms_typeField);

        // Replaces the class field list once, after all fields including cms_type are created.
        newClass.setClassinfo_fields(result);

        // ---------------------------------------------------------------------------------------
        // Attache ecm_folder si c'est un folder
        // ---------------------------------------------------------------------------
        // Attache ecm_document dans tous les cas, pare que les type
        // documents et folders peuvent etre rattache de sous document
        Classinfo_cls parent = _cms_document_cls;
        // Folder types extend the folder base class; every other type, including one both folder
        // and document when the user chose document, extends the document base.
        if (isFolder) {
            parent = _cms_folder_cls;
        }

        // ---------------------------------------------------------------------------------------
        // Classe Document ou Folder trouvée: alors on va setter son extend
        // ---------------------------------------------------------------------------------------

        if (parent != null) {

            newClass.setClassinfo_extends(parent);
            // Marked abstract so only the concrete per-folder classes are used directly.
            newClass.setClassinfo_abstract(Boolean.TRUE);
            // Called after setting extends so inherited fields and template are brought in line
            // with the new parent.
            ClassInfoClassBehavior.updateExtendsAndTemplate(_controller,
                    newClass,
                    null,
                    null);

            // ---------------------------------------------------------------------------------------
            // Add link between the new class an the ecm_document location +
            // additionnal filter on ecm type
            // ---------------------------------------------------------------------------------------
            LyObjectId objId = parent.getClassinfo_binding();
            // The base class must already have a binding; its value and filter are copied onto the
            // new binding.
            Classbinding_cls cmsDocBinding = (Classbinding_cls) objId.getLogicalObject();

            Classbinding_cls binding = new Classbinding_cls();
            // Points at the location built for the current model and source, so
            // prepareAppliStructure must have run.
            binding.setClassbinding_location(_cmsLocation.getObjectId());
            binding.setClassbinding_value(cmsDocBinding.getClassbinding_value());

            // ---------------------------------------------------------------------------------------
            // Create the filter condition on Type field
            // ---------------------------------------------------------------------------------------

            Fex_cls fexType = new Fex_cls();
            fexType.setFex_field(cmsTypeFieldId);
            fexType.setFex_value(typeName);
            // contains rather than equals, so a row matches when the type name appears anywhere in
            // its cms_type value.
            fexType.setFex_condition("fex_condition.contains");
            fexType.setFex_inverse(false);
            fexType.create();

            // ---------------------------------------------------------------------------------------
            // Create the new filter associated to the new created class
            // ---------------------------------------------------------------------------------------

            Filtre_cls bindingFilter = new Filtre_cls();

            String filterId = typeId + "_filtre";
            filterId = StudioUtils.getValidId(filterId);
            // Validated, then suffixed _0, _1 and so on until unused, so re-importing a type never
            // reuses a filter id.
            filterId = getUniqueId(bindingFilter.getClassInfo(), filterId);

            bindingFilter.setInfo_id(filterId);
            bindingFilter.setInfo_parent(workcasesParent.getObjectId());
            bindingFilter.setFiltre_type("filtre_type.and");
            // ---------------------------------------------------------------------------------------
            // Store the two expressions from the cm_document and the cm_folder
            // into an array
            // ---------------------------------------------------------------------------------------

            LyObjectId[] exp = new LyObjectId[2];
            // The new filter ANDs the type condition with the base binding's own filter, so rows
            // must pass both.
            exp[0] = fexType.getObjectId();
            exp[1] = cmsDocBinding.getClassbinding_filter();
            bindingFilter.setFiltre_expressions(exp);
            bindingFilter.create();

            // The filter is created before the binding that references it.
            binding.setClassbinding_filter(bindingFilter);
            binding.create();

            // Save the binding in the current newClass
            newClass.setClassinfo_binding(binding);
        }

        // attach parent Class to correct parent project
        workcasesParent.addToRelation("project_subclasses",
                new LySimpleObjectList(newClass));
        // Saves the class after its binding is set and it is attached to the project.
        newClass.set();
        return newClass;
    }

    /**
     * Looks for a concrete class already made for the given folder under this common class. A
     * match is a subclass whose binding filter, at any nesting depth, has a cms_parentFolderPath
     * expression whose initial value equals the folder path. Returns null when none matches.
     */
    Classinfo_cls findExistingClassForFolder(Classinfo_cls parentClass,
            String parentFolderName) {
        LyClassInfo classInfoCls = _controller.getClassInfo("classinfo_cls");

        LyFilter filter = new LyFilter();
        LyFilterExpression exp = new LyFilterExpression(
                classInfoCls.getFieldInfo("classinfo_extends"),
                parentClass.getObjectId());
        filter.addElement(exp);

        // Every class whose classinfo_extends is parentClass is checked, not only those in the
        // current project.
        LyClassWorkSpace ws = new LyClassWorkSpace(_controller.getSession(),
                classInfoCls,
                filter,
                false);
        if (ws.getSize() == 0) {
            return null;
        }

        int n = ws.getSize();
        Classinfo_cls classe = null;
        // Subclasses without a binding, without a filter id or whose filter cannot be loaded are
        // skipped, not treated as errors.
        for (int i = 0; i < n; i++) {
            classe = (Classinfo_cls) ws.getObject(i);
            LyObjectId bindingId = classe.getClassinfo_binding();
            if (bindingId == null) {
                continue;
            }

            LyObject binding = bindingId.getLogicalObject();
            if (binding == null || !(binding instanceof Classbinding_cls)) {
                continue;
            }

            LyObjectId filterId = ((Classbinding_cls) binding).getClassbinding_filterId();
            if (filterId == null) {
                continue;
            }

            Filtre_cls filtre = (Filtre_cls) filterId.getLogicalObject();
            if (filtre == null) {
                continue;
            }

            // The runtime filter peer is searched instead of the Studio Filtre_cls, so nested
            // sub-filters are visible as LyFilter elements.
            filter = (LyFilter) filtre.getPeer();
            if (existExpressionForFieldWithValue(filter,
                    "cms_parentFolderPath",
                    parentFolderName)) {
                return classe;
            }

        }

        return null;
    }

    /**
     * Depth-first search of a filter tree for an expression on fieldId whose initial value equals
     * value. Non-matching expressions are skipped, and nested filters are searched recursively,
     * returning on the first match.
     */
    private boolean existExpressionForFieldWithValue(LyFilter filter,
            String fieldId, String value) {
        int n = filter.getSize();
        for (int i = 0; i < n; i++) {
            LyFilterElement elm = filter.getElement(i);
            if (elm instanceof LyFilterExpression) {
                LyFilterExpression exp = (LyFilterExpression) elm;
                // A null value would throw here, so callers must pass a folder path.
                if (fieldId.equals(exp.getFieldInfo().getId())
                        && value.equals(exp.getInitValue())) {
                    return true;
                } else {
                    continue;
                }
            } else if (elm instanceof LyFilter) {
                if (existExpressionForFieldWithValue((LyFilter) elm, fieldId,
                        value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the concrete class for one CMS type in one folder. It finds or builds the common
     * abstract class, returns early if a class for this folder already exists, and otherwise
     * creates a subclass filtered to the folder path. Document types also get a versions relation
     * pointing back to the class.
     */
    protected void transformCMSType(Cms_type_cls cmsType,
            Info_cls studioParentObj, String sourceName, boolean isFolder) {
        LySession session = _controller.getSession();
        SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();

        // The parent is always passed as a project, so the cast holds.
        Project_cls workcasesParent = (Project_cls) studioParentObj;
        String typeName = cmsType.getCms_type_name();
        // The type must have a folder; getFolder dereferences it without a check.
        Cms_folder_cls parentFolder = (Cms_folder_cls) cmsType.getCms_type_folder();

        // Add parent folder name to cms type name
        String className = typeName;
        // Type invoice in folder Archive gives the display name invoice ( Archive ).
        if (parentFolder != null) {
            className += " ( " + parentFolder.getCms_folder_name() + " )";
        }

        String suffix = "";
        if (isFolder) {
            suffix = "_f";
        }
        // Model sales, source main, folder type invoice gives sales_main_invoice_f before
        // normalisation; the suffix keeps a folder variant apart from a document variant of the
        // same type.
        String typeId = _model.getCms_model_name() + "_" + sourceName + "_"
                + typeName + suffix;

        // Compatibility mode applies both legacy normalisers in turn; the current path uses one
        // validator.
        if (useCompatibility()) {
            typeId = CompatibilityUtils.lyMetaModelGetValidId(typeId);
            typeId = CompatibilityUtils.studioUtilsGetValidId(typeId);
        } else {
            typeId = StudioUtils.getValidId(typeId);
        }

        String classId = typeId;
        // Outside compatibility mode the class id goes through getClassId without requesting
        // uniqueness, so the common class is found again on a later import of the same type.
        if (!useCompatibility()) {
            classId = behavior.getClassId(null, typeId, false);
        }
        LyClassInfo classInfoCls = _controller.getClassInfo("classinfo_cls");
        LyObjectId id = new LyObjectId(classInfoCls, classId);
        Classinfo_cls commonTypeClass = (Classinfo_cls) id.getLogicalObject();
        boolean newBaseType = false;
        // A common class is built only the first time a type is seen; later imports reuse it.
        if (commonTypeClass == null) {
            commonTypeClass = buildCommonCMSType(cmsType,
                    workcasesParent,
                    classId,
                    typeName,
                    sourceName,
                    isFolder);
            newBaseType = true;
        }

        // A new common class cannot have folder subclasses yet, so the search is skipped.
        Classinfo_cls newClass = newBaseType ? null
                : findExistingClassForFolder(commonTypeClass,
                        getFolder(cmsType));
        // Importing the same type and folder again stops here and creates nothing.
        if (newClass != null) {
            return;
        }

        // The concrete class needs a fresh id distinct from the common class id, found by numbered
        // suffix in compatibility mode and through getClassId otherwise.
        if (useCompatibility()) {
            typeId = getUniqueId(classInfoCls, typeId);
        } else {
            typeId = behavior.getClassId(null, typeId, true);
        }
        _outMessage.append("  - Transform CMS type '" + typeName + "' in '"
                + typeId + "\n");

        // The concrete class is created under the same project as its common class.
        newClass = createClassinfo(typeId,
                className,
                workcasesParent.getObjectId(),
                "leon.data.cache.LySimpleCache",
                null,
                false);

        // Object fields
        LySimpleObjectList result = new LySimpleObjectList();
        LyClassInfo textFieldInfoClass = _controller.getClassInfo("text_cls");
        LyClassInfo relationFieldInfoClass = _controller.getClassInfo("relation_cls");
        // Base folder-path field from the CMS model; name and generic marks are copied from it, so
        // it must exist.
        LyObjectId cmsFolderFieldId = new LyObjectId(textFieldInfoClass,
                "cms_parentFolderPath");
        Text_cls cms_folderField = (Text_cls) cmsFolderFieldId.getLogicalObject();
        Text_cls customizedCms_folderField = new Text_cls();

        String fieldId = behavior.getFieldId(newClass, "cms_parentFolderPath", true);
        customizedCms_folderField.setInfo_id(fieldId);

        // ---------------------------------------------------------
        // Initialize the Folder field instance with the parent base
        // field
        // ---------------------------------------------------------
        customizedCms_folderField.setText_template(cmsFolderFieldId);
        // The default value is the folder path, so objects created through this class land in that
        // folder.
        customizedCms_folderField.setText_default(getFolder(cmsType));

        // ---------------------------------------------------------
        // Same OMAME between internal version and parent version
        // ---------------------------------------------------------
        customizedCms_folderField.setObjectinfo_name(cms_folderField.getObjectinfo_name());

        // ---------------------------------------------------------
        // The fieldinfo_marks_generic attribute has to show if
        // the field is hidden or not for the users

        customizedCms_folderField.setFieldinfo_marks_generic(cms_folderField.getFieldinfo_marks_generic());
        // ---------------------------------------------------------
        // The info_parent attribute has to define the correct
        // parent for this new internal field,
        // ---------------------------------------------------------
        customizedCms_folderField.setInfo_parent(newClass.getObjectId());

        // ---------------------------------------------------------
        // Create the new internal field
        // ---------------------------------------------------------
        customizedCms_folderField.create();
        // -------------------------------------------------------------------------------------------------------------

        // Add this new field to the result list
        result.addObject(customizedCms_folderField);

        // Only documents get the versions relation; folder-only types skip it.
        if (cmsType.isDocument()) {

            LyObjectId cmsVersionFieldId = new LyObjectId(relationFieldInfoClass,
                    "cms_document_versions");

            Relation_cls cms_versionField = (Relation_cls) cmsVersionFieldId.getLogicalObject();
            // The relation extends the base versions relation but targets this class through a new
            // class reference, so versions are typed as the same class.
            Relation_cls customizedCms_versionField = new Relation_cls();

            fieldId = behavior.getFieldId(newClass, "cms_document_versions", true);
            customizedCms_versionField.setInfo_id(fieldId);

            customizedCms_versionField.setValue("relation_extends",
                    cms_versionField.getObjectId());

            Class_ref_cls class_ref = new Class_ref_cls();
            class_ref.setClass_ref_classes(newClass.getObjectId());
            class_ref.create();

            LyObjectId[] classes = new LyObjectId[1];
            classes[0] = class_ref.getObjectId();

            customizedCms_versionField.setRelation_classes(classes);
            customizedCms_versionField.setObjectinfo_name(cms_versionField.getObjectinfo_name());

            customizedCms_versionField.setFieldinfo_marks_generic(cms_versionField.getFieldinfo_marks_generic());
            customizedCms_versionField.setInfo_parent(newClass.getObjectId());
            // Multiple relation shown as a table, since a document has several versions.
            customizedCms_versionField.setRelation_multiple(true);
            customizedCms_versionField.setValue("relation_showAs",
                    "relation_showas.table");

            customizedCms_versionField.create();
            result.addObject(customizedCms_versionField);
        }

        // Fields are set before extends so updateExtendsAndTemplate sees the class's own fields.
        newClass.setClassinfo_fields(result);

        // ---------------------------------------------------------------------------------------
        // Classe Document ou Folder trouvée: alors on va setter son extend
        // ---------------------------------------------------------------------------------------

        if (commonTypeClass != null) {

            // Saved before updateExtendsAndTemplate, which then works on the stored extends value.
            newClass.setClassinfo_extends(commonTypeClass);
            newClass.set();
            ClassInfoClassBehavior.updateExtendsAndTemplate(_controller,
                    newClass,
                    null,
                    null);

            // ---------------------------------------------------------------------------------------
            // Add link between the new class an the ecm_document location +
            // additionnal filter on ecm type
            // ---------------------------------------------------------------------------------------
            LyObjectId objId = commonTypeClass.getClassinfo_binding();
            // The common class binding is read, so the concrete filter below includes the type
            // filter and, through it, the base class filter.
            Classbinding_cls cmsDocBinding = (Classbinding_cls) objId.getLogicalObject();

            Classbinding_cls binding = new Classbinding_cls();
            binding.setClassbinding_location(_cmsLocation.getObjectId());
            binding.setClassbinding_value(cmsDocBinding.getClassbinding_value());

            // ---------------------------------------------------------------------------------------
            // Create the filter condition on folder field
            // ---------------------------------------------------------------------------------------

            Fex_cls fex = new Fex_cls();
            fex.setFex_field(cmsFolderFieldId);
            fex.setFex_value(getFolder(cmsType));
            // starts_with matches the folder and every folder below it; with path /Archive,
            // objects under /Archive/2020 also match.
            fex.setFex_condition("fex_condition.starts_with");
            fex.setFex_inverse(false);
            fex.create();

            // ---------------------------------------------------------------------------------------
            // Create the new filter associated to the new created class
            // ---------------------------------------------------------------------------------------

            Filtre_cls bindingFilter = new Filtre_cls();

            // Same id scheme as the common class filter, made unique by suffix.
            String filterId = typeId + "_filtre";
            filterId = StudioUtils.getValidId(filterId);
            filterId = getUniqueId(bindingFilter.getClassInfo(), filterId);

            bindingFilter.setInfo_id(filterId);
            bindingFilter.setInfo_parent(workcasesParent.getObjectId());
            bindingFilter.setFiltre_type("filtre_type.and");
            // ---------------------------------------------------------------------------------------
            // Store the two expressions from the cm_document and the cm_folder
            // into an array
            // ---------------------------------------------------------------------------------------

            LyObjectId[] exp = new LyObjectId[2];
            exp[0] = fex.getObjectId();
            // ANDs the folder condition with the common class's binding filter.
            exp[1] = cmsDocBinding.getClassbinding_filter();
            bindingFilter.setFiltre_expressions(exp);
            bindingFilter.create();

            binding.setClassbinding_filter(bindingFilter);
            binding.create();

            // Save the binding in the current newClass
            newClass.setClassinfo_binding(binding);
        }

        // attach parent Class to correct parent project
        workcasesParent.addToRelation("project_subclasses",
                new LySimpleObjectList(newClass));
        newClass.set();

    }

    /**
     * Returns the path of the type's folder; a type without a folder throws here.
     */
    private String getFolder(Cms_type_cls cmsType) {
        Cms_folder_cls folder = (Cms_folder_cls) cmsType.getCms_type_folder();
        return folder.getCms_folder_path();
    }

    // Returns basicId, or basicId suffixed with "_<index>" if it is already used
    private String getUniqueId(LyClassInfo classInfo, String basicId) {
        // Returns basicId when free, else basicId_0, basicId_1 and so on. If x and x_0 exist, the
        // loop checks x_0 (taken) then x_1 (free) and returns x_1.
        LyObjectId id = new LyObjectId(classInfo, basicId);
        LyObject object = id.getLogicalObject();
        if (object == null) {
            return basicId;
        }
        String currentId = basicId;
        int index = 0;
        while (object != null) {
            currentId = basicId + "_" + index;
            id = new LyObjectId(classInfo, currentId);
            object = id.getLogicalObject();
            index++;
        }
        return currentId;
    }

    /**
     * Maps one CMS field to a Studio field on parent: date, boolean, long, integer and double get
     * typed fields, string arrays are skipped and return null, and anything else becomes text. It
     * then sets generic marks from the CMS flags and binds the field to the cms_document binding
     * under the CMS field name.
     */
    protected LyObject transformCMSField(Cms_field_cls cmsField,
            Classinfo_cls parent, String sourceName) {
        String name = cmsField.getCms_field_name();
        String caption = cmsField.getCms_field_caption();
        Short val = cmsField.getCms_field_hidden();
        // The hidden, not-null, read-only and type values must be non-null; any nonzero short
        // means true.
        boolean hidden = (val.shortValue() != 0);
        val = cmsField.getCms_field_notnull();
        boolean notNull = (val.shortValue() != 0);
        val = cmsField.getCms_field_readonly();
        boolean readOnly = (val.shortValue() != 0);
        val = cmsField.getCms_field_type();
        // The stored short is an ordinal into the field type enum, so its order must match how the
        // discovery wrote the value.
        Cms_field_cls.Cms_field_type fieldType = Cms_field_cls.Cms_field_type.values()[val.shortValue()];
        String id = name;

        // Set when the CMS field has a default; it adds the notNull mark after the other marks.
        boolean addNotNull = false;

        Fieldinfo_cls field;
        // Dates use the date_type.date subtype; a default is formatted as text through the
        // date_default_type2 field info before it is stored.
        if (fieldType == Cms_field_cls.Cms_field_type.CMS_FIELD_TYPE_DATE) {
            field = createDate(parent, id, caption, null);
            Date defaultValue = cmsField.getCms_field_date_default_value();
            ((Date_cls) field).setDate_type("date_type.date");
            if (defaultValue != null) {
                LyClassInfo dateClassInfo = field.getClassInfo();
                LyFieldInfo magicDateField = dateClassInfo.getFieldInfo("date_default_type2");
                // The date field info does the text conversion, so the stored default follows its
                // format.
                String dateVal = magicDateField.toString(defaultValue);
                ((Date_cls) field).setDate_default(dateVal);
                addNotNull = true;
            }
        } else if (fieldType == Cms_field_cls.Cms_field_type.CMS_FIELD_TYPE_BOOLEAN) {
            // The boolean field is a choice with two options; index 1 is taken for true and index
            // 0 for false, so the option order from createBooleanField matters.
            field = createBooleanField(parent, id, caption, true);
            Boolean defaultValue = cmsField.getCms_field_boolean_default_value();
            LyObjectId[] options = ((Choice_cls) field).getChoice_options();
            if (defaultValue != null) {
                LyObjectId optionId;
                // The default is marked on the option itself, which is then saved.
                if (defaultValue.booleanValue()) {
                    optionId = options[1];
                } else {
                    optionId = options[0];
                }
                Option_cls option = (Option_cls) optionId.getLogicalObject();
                option.setOption_default(true);
                option.set();
                addNotNull = true;
            }
        } else if (fieldType == Cms_field_cls.Cms_field_type.CMS_FIELD_TYPE_LONG) {
            // The three number types differ only in the short passed here (2 for long, 0 for
            // integer, 4 for double) and in the wrapper read for the default.
            field = createNumberField(parent,
                    id,
                    caption,
                    (short) 2);
            // Integer defaults are stored as Double, since number_default takes a Double.
            Long defaultValue = cmsField.getCms_field_long_default_value();
            if (defaultValue != null) {
                ((Number_cls) field).setNumber_default(new Double(
                        defaultValue.longValue()));
                addNotNull = true;
            }
        } else if (fieldType == Cms_field_cls.Cms_field_type.CMS_FIELD_TYPE_INTEGER) {
            field = createNumberField(parent,
                    id,
                    caption,
                    (short) 0);
            Integer defaultValue = cmsField.getCms_field_integer_default_value();
            if (defaultValue != null) {
                ((Number_cls) field).setNumber_default(new Double(
                        defaultValue.intValue()));
                addNotNull = true;
            }

        } else if (fieldType == Cms_field_cls.Cms_field_type.CMS_FIELD_TYPE_DOUBLE) {
            field = createNumberField(parent,
                    id,
                    caption,
                    (short) 4);
            Double defaultValue = cmsField.getCms_field_double_default_value();
            if (defaultValue != null) {
                ((Number_cls) field).setNumber_default(defaultValue);
                addNotNull = true;
            }

        } else if (fieldType == Cms_field_cls.Cms_field_type.CMS_FIELD_TYPE_STRING_ARRAY) {
            // String array fields are not transformed
            return null;
        } else {
            // Any other field type is created as a text field
            field = createText(parent, id, caption, null);
            // Any type not handled above, including future enum values, falls through to a text
            // field.
            String defaultValue = cmsField.getCms_field_text_default_value();
            if (defaultValue != null) {
                ((Text_cls) field).setText_default(defaultValue);
                addNotNull = true;
            }
        }

        // Progress line added to the output log the parent reports.
        _outMessage.append("     * add " + id + ". field. '" + name + "'\n");

        // Hidden fields get only the hidden mark and never create or set. Visible fields get
        // create and set unless read-only.
        if (hidden) {
            field.setFieldinfo_marks_generic("hidden");
        } else {
            // by default, field is only read-only
            if (!readOnly) {
                field.setFieldinfo_marks_generic("create");
                field.setFieldinfo_marks_generic("set");
            }
        }

        // A field the CMS does not require is marked optional. A field with a default also gets
        // notNull, so a non-required field with a default ends up with both marks.
        if (!notNull) {
            field.setFieldinfo_marks_generic("optional");
        }

        if (addNotNull) {
            field.setFieldinfo_marks_generic("notNull");
        }

        // Parent is set again here after creation through the helpers.
        field.setInfo_parent(parent.getObjectId());

        // Each field gets its own binding whose value is the raw CMS field name, not the Studio
        // field id.
        Fieldbinding_cls binding = new Fieldbinding_cls();
        binding.setFieldbinding_cbind("cms_document");
        binding.setFieldbinding_value(name);
        binding.create();

        LyObjectId bindingId = binding.getObjectId();
        field.setFieldinfo_binding(bindingId);

        // Saves the marks and binding; the caller adds the returned field to the class field list.
        field.set();
        return field;
    }

    /**
     * Callback for the folder-or-document question in discoveryToStudioValidated. Answer 2
     * transforms the type as a folder and 5 as a document; any other answer, such as closing the
     * dialog, transforms nothing.
     */
    public void messageAnswer(int result,
            Object clientData) {
        // The client data is the three-item array built in the loop: type, source project and
        // source name.
        if (clientData instanceof Object[]) {
            Object[] val = (Object[]) clientData;
            Cms_type_cls cmsType = (Cms_type_cls) val[0];
            Project_cls sourceProject = (Project_cls) val[1];
            String sourceName = (String) val[2];

            if (result == 2) {
                transformCMSType(cmsType, sourceProject, sourceName, true);
            } else if (result == 5) {
                transformCMSType(cmsType, sourceProject, sourceName, false);
            }
        }

    }

    /**
     * Set by discoveryToStudioValidated before any lookup; changing it mid-run would mix the two
     * id schemes.
     */
    public void setCompatibilityMode(boolean compat) {
        _useCompatibility = compat;
    }

    public boolean useCompatibility() {
        return _useCompatibility;
    }

    /**
     * Adds a name/value environment entry to the application current at call time, which
     * createCmsLocationIfNeeded uses to store the CMS connection values the location data point
     * to.
     */
    private void addToApplicationEnvironment(String name, String value) {
        LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
        LyApplication application = _controller.getApplication();

        LyClassInfo envCls = application.getClassInfo("env_cls");
        // A new entry is created on every call; an existing entry with the same name is not looked
        // up first.
        LyObject env = envCls.createInstance();
        env.setValue("env_app", currentAppId);
        env.setValue("env_name", name);
        env.setValue("env_value", value);
        env.create();
    }

    /**
     * Returns true when any include id contains cmsModel. Otherwise it returns false only if the
     * legacy cmsincludes project exists, and true when neither is found, so a fresh application
     * uses the current mode.
     */
    protected boolean detectCMSInclude() {
        LySession session = _controller.getSession();
        LyClassInfo includeCls = session.getApplication().getClassInfo("include_cls");
        LyFilter filter = new LyFilter();
        // CONTAINS rather than equality, so an include whose id merely includes cmsModel also
        // counts.
        LyFilterExpression exp = new LyFilterExpression(includeCls.getFieldInfo("info_id"), LyFilterExpression.Condition.CONTAINS, CMS_INCLUDE_ID);
        filter.addElement(exp);
        LyClassWorkSpace ws = new LyClassWorkSpace(session,
                includeCls,
                filter,
                false);

        if (ws.getSize() > 0) {
            return true;
        }

        // if CMS include not found looks for project_cls old App model
        LyClassInfo projectClassInfo = _controller.getApplication().getClassInfo("project_cls");
        // With no CMS include, the legacy project marks an older application model; false then
        // switches the caller to compatibility mode.
        LyObjectId projectId = new LyObjectId(projectClassInfo, CMS_PROJECT_INCLUDE_COMPAT);
        if (projectId.getLogicalObject() != null) {
            return false;
        }

        // Neither include nor legacy project: the current mode is used, and prepareAppliStructure
        // will import the includes.
        return true;
    }
}
