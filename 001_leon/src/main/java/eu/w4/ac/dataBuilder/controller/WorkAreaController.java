/*
 * Runs the form-builder work area. When an object is picked in the model tree, it finds the class
 * that object belongs to, following structure fields to their related class. It then fills the
 * actions relation with that class's create, set and consult form actions, fills the fields
 * relation with the class's fields, and shows a preview of the chosen action through a preview
 * command. Adding a field turns the mouse position in the drag-and-drop panel into an insertion
 * index, then calls by reflection one of the public add methods named in a properties file; each
 * creates the field, reorders and saves the class's field list. Mark checkboxes change generic
 * marks or per-action specific marks on the selected fields. Workspace listener callbacks refresh
 * the relations and the preview when watched objects change, and the idle flag silences those
 * callbacks while the controller makes its own changes.
 */
package eu.w4.ac.dataBuilder.controller;

import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.dataBuilder.bean.AreaInterface;
import eu.w4.ac.dataBuilder.behavior.SelectTargetClass;
import eu.w4.ac.dataBuilder.behavior.SelectTargetField;
import eu.w4.ac.dataBuilder.builder.WorkAreaBuilder;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.OptionGroup_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.fields.TypedField_cls;
import eu.w4.ac.util.StudioUtils;

import java.awt.MouseInfo;
import java.awt.Point;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.control.LyUserInputController;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyStepWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyPanel;
import leon.view.LyRelation;
import leon.view.LySplitter;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;

public class WorkAreaController extends LyDashboardController implements LyWorkSpaceListener {
    /**
     * Class-like object the current preview belongs to, taken from the model tree's client context
     * in updatePreview; getModelTreeSelection returns it and objectAdded casts it to
     * Classinfo_cls.
     */
    protected LyObject _modelTreeClientContext;

    /**
     * Contains last struct selected in gui_navigation. 
     */
    protected LyObject _modelTreeClientContext_structObj;
    /**
     * String form of the object id of _currentSelectedClass. updatePreview compares against it to
     * skip rebuilding when the same class is picked again, and it is the first half of every
     * "class..field" id passed to the drag-and-drop panel.
     */
    protected String _currentSelectedClassId;
    /**
     * Dynamic workspace holding only the selected class, with this controller as listener, so
     * changes to the class reach objectChanged; freed and replaced each time a different class is
     * selected.
     */
    protected LySimpleWorkSpace _workspace;
    protected LyArea _targetArea;
    /**
     * Maps the action info id of each link in the form actions relation to a two-element vector
     * [class, action]; rebuilt by updateToolBar(Classinfo_cls) and read by showPreview and
     * getSelectedAction, which treat a vector of any other size as no entry.
     */
    HashMap<String, Vector<Object>> _linksParameters;
    /**
     * Drag-and-drop view of the preview area, taken from the area's internal view; set to null
     * when no class is shown, which is why most uses check it first.
     */
    protected DnDPanelInterface _dndPanelInterface;
    protected Classinfo_cls _currentSelectedClass;
    /**
     * Class reached through a selected composition relation; while non-null, the fields relation
     * and the mark rules work on this class instead of _currentSelectedClass.
     */
    protected Classinfo_cls _currentSelectedComposition;
    /**
     * Step workspace listing the selected class's actions, with this controller as listener, so
     * actions that are added, changed or removed refresh the previews.
     */
    protected LyStepWorkSpace _stepWorkSpace;
    /**
     * Command that builds and shows the preview of one action; showPreview replaces it, and free
     * and closeController release it.
     */
    protected GBuilderPreviewCommand _previewController;
    /**
     * First object of the list given at construction; showView previews it once the view exists.
     */
    LyObject _initObject;
    /**
     * Generic create, set and consult actions, loaded in checkGenericActions; they are compared by
     * identity with the selected action or its root template to decide which marks apply.
     */
    protected Action_cls _genericCreate;
    protected Action_cls _genericSet;
    protected Action_cls _genericConsult;
    /**
     * True while this controller pushes a selection into the drag-and-drop panel, so the
     * setSelection callbacks that the panel sends back return at once and do not rebuild
     * _currentSelection.
     */
    protected boolean _selectionInProgress = false;
    /**
     * Fields whose marks the mark panel shows and edits; it is a dynamic, listened workspace only
     * when it holds exactly one field.
     */
    protected LySimpleWorkSpace _currentSelection;
    /**
     * True while setStatusMark checks a mark option from code, so the action demand this raises is
     * not handled as a user edit in actionDemand.
     */
    protected boolean _updating = false;
    /**
     * Insertion index for the next new field, -1 meaning append at the end; setGroupTabIndex fills
     * it and the add methods use it through sortFields(list).
     */
    protected int _newIndex;
    /**
     * Group and tab of the field under the mouse when the insertion point was computed;
     * createBasicField passes them to createField.
     */
    protected Fieldgroup_cls _group;
    protected Fieldtab_cls _tab;
    /**
     * While true, isIdle returns false, so listener callbacks still run during the preview reload
     * in reset.
     */
    protected boolean _forceUpdate;
    /**
     * Resource mapping a field-type key to the name of a public no-argument method of this class;
     * addField loads it and calls the named method by reflection.
     */
    public static final String METHODS_PROPERTIES_PATH = "eu/w4/ac/dataBuilder/util/properties/gBuilder_methods.properties";
    public static final String STRING_OPTION = "Option";
    public static final String STRING_OPTION_GROUP = "Group";
    public static final String STRING_ROOT = "Root";
    public static final String STRING_STRUCTURE = "Structure";
    public static final String STRING_ARRAY = "Array";
    public static final String STRING_RELATION = "Relation";
    public static final String STRING_CHOICE = "Choice";
    public static final String STRING_FILE = "File";
    public static final String STRING_TEXT = "Text";
    public static final String STRING_NUMBER = "Number";
    public static final String STRING_DATE = "Date";
    public static final String STRING_TYPED_FIELD = "TypedField";

    /**
     * Construction of an action run controller.
     * 
     * @param session The controller's session
     * @param parent The parent controller
     * @param action The action set to run
     * @param classInfo The class info of the action
     * @param objects The objects list for the action run
     */
    public WorkAreaController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
        super(session, parent, action, classInfo, objects);
        // All seven edit and alignment tools start disabled because no class or field is selected
        // yet.
        updateToolBar(false, false, false, false, false, false, false);
        // Only the first object of the list is kept; showView previews it later, once the view has
        // been built.
        if (objects != null && objects.getSize() > 0) {
            _initObject = objects.getObject(0);
        }
        checkGenericActions();
    }

    /**
     * Loads the three generic actions from object ids of class action_cls built from the
     * framework's standard create, set and consult ids. updateMarkSelectors and
     * updateMarkValueForField call it again before each identity comparison, so the references
     * match the current logical objects.
     */
    private void checkGenericActions() {
        LyClassInfo actionClassInfo = getClassInfo("action_cls");
        LyObjectId actionId = new LyObjectId(actionClassInfo, LyAction.ID_CONSULT);
        _genericConsult = (Action_cls) actionId.getLogicalObject();
        actionId = new LyObjectId(actionClassInfo, LyAction.ID_SET);
        _genericSet = (Action_cls) actionId.getLogicalObject();
        actionId = new LyObjectId(actionClassInfo, LyAction.ID_CREATE);
        _genericCreate = (Action_cls) actionId.getLogicalObject();
    }

    /**
     * The default target is the first panel of the top area, or the second pane of that panel when
     * it is a splitter. The recursive overload then replaces the default with any nested area
     * whose id equals the action's target name. If no area matches, or the action is null, the
     * default is returned.
     */
    public LyArea getTargetArea(LyAction action) {
        LyArea topArea = (LyArea) getComponent();
        LyPanel panel = topArea.getPanel(0);
        LyArea subArea;
        if (panel instanceof LySplitter) {
            subArea = (LyArea) ((LySplitter) panel).getPanel(1);
        } else {
            subArea = (LyArea) panel;
        }
        _targetArea = subArea;
        // The search starts from the top area, not from the default, so a matching area anywhere
        // in the tree wins over the default pane.
        getTargetArea(action, topArea);
        return _targetArea;
    }

    /**
     * Depth-first search that only goes into LyArea panels; any other panel is a leaf and returns
     * false. The first match is stored in _targetArea and stops the search, so earlier siblings
     * win over later ones.
     */
    protected boolean getTargetArea(LyAction action, LyPanel panel) {
        if (action == null) {
            return false;
        }
        String targetName = action.getTarget();
        if (panel instanceof LyArea) {
            LyArea area = (LyArea) panel;
            if (area.getId() != null && area.getId().equals(targetName)) {
                _targetArea = area;
                return true;
            }
            int size = area.getPanelCount();
            for (int i = 0; i < size; i++) {
                if (getTargetArea(action, area.getPanel(i))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Unregisters this listener from both workspaces and releases the preview command before the
     * references are cleared; the superclass free runs last.
     */
    public void free(LyController controller) {
        _modelTreeClientContext = null;
        _modelTreeClientContext_structObj = null;
        _currentSelectedClassId = null;
        if (_workspace != null) {
            _workspace.free(this);
            _workspace = null;
        }
        _targetArea = null;
        _linksParameters = null;
        _dndPanelInterface = null;
        _currentSelectedClass = null;
        if (_stepWorkSpace != null) {
            _stepWorkSpace.free(this);
            _stepWorkSpace = null;
        }
        if (_previewController != null) {
            _previewController.free();
            _previewController = null;
        }
        _initObject = null;
        super.free(controller);
    }

    /**
     * The preview command is released before the superclass closes the area controller, so the
     * preview does not outlive the closed view.
     */
    protected void closeController(LyAreaController areaController) {
        if (_previewController != null) {
            _previewController.free();
            _previewController = null;
        }
        super.closeController(areaController);
    }

    public void showView() {
        // The superclass builds the view first, because updatePreview needs the preview area and
        // the relations to exist.
        super.showView();
        if (_initObject != null) {
            LyTreeController modelTreeController = SessionBehavior.getModelTreeController(_session);
            // Passing forceUpdate true rebuilds the preview even if the class id already matches.
            updatePreview(_initObject, modelTreeController, true);
        }
    }

    /** 
     * Update toolbar icons according to parameters values.
     */
    public void updateToolBar(boolean delete, boolean set, boolean group, boolean tab, boolean left, boolean center, boolean right) {
        // Looks up each tool by its fixed component id in the "_toolBar" toolbar, so the toolbar
        // must define all seven ids: setField, deleteField, setGroup, setTab, alignLeft,
        // alignCenter and alignRight.
        LyComponent component = getComponent();
        LyToolBar toolBar = (LyToolBar) component.getComponent("_toolBar");
        LyTool setField = (LyTool) toolBar.getComponent("setField");
        setField.setEnabled(set);
        LyTool delField = (LyTool) toolBar.getComponent("deleteField");
        delField.setEnabled(delete);
        LyTool setGroup = (LyTool) toolBar.getComponent("setGroup");
        setGroup.setEnabled(group);
        LyTool setTab = (LyTool) toolBar.getComponent("setTab");
        setTab.setEnabled(tab);
        LyTool leftTool = (LyTool) toolBar.getComponent("alignLeft");
        leftTool.setEnabled(left);
        LyTool centerTool = (LyTool) toolBar.getComponent("alignCenter");
        centerTool.setEnabled(center);
        LyTool rightTool = (LyTool) toolBar.getComponent("alignRight");
        rightTool.setEnabled(right);
    }

    /**
     * Update the preview area with an object.
     * 
     * @param object The object to preview.
     */
    public void updatePreview(LyObject object, LyTreeController controller, boolean forceUpdate) {
        // The model-tree behavior maps the picked object to the client context the preview is
        // built for. The old context is kept in contextBefore so that picking the same structure
        // again can restore it.
        ModelTreeBehavior behavior = (ModelTreeBehavior) controller.getBehavior();
        LySimpleObjectList context = new LySimpleObjectList(object);
        LyObjectList clientContext = behavior.getClientContext(controller, context);
        LyObject contextBefore = _modelTreeClientContext;

        setContext(context);
        // Only the first object of the client context is used; a null context leaves nothing to
        // preview unless the structure handling below supplies a class.
        _modelTreeClientContext = clientContext == null ? null : clientContext.getObject(0);
        // traitement special pour les structures:
        if (object instanceof Fieldinfo_cls) {
            LyObjectId oid = ((Fieldinfo_cls) object).getInfo_parent();
            LyObject parent = oid == null ? null : oid.getLogicalObject();
            // A structure picked on its own while the context is not a Classinfo_cls counts as its
            // own parent, so its related class gets previewed.
            if (!(parent instanceof Struct_cls) && object instanceof Struct_cls && !(_modelTreeClientContext instanceof Classinfo_cls)) {
                parent = object;
            }
            if (parent instanceof Struct_cls) {
                // The same structure picked again while the context has already resolved to a
                // class keeps the earlier context instead of resolving it a second time.
                if (_modelTreeClientContext_structObj == parent && _modelTreeClientContext instanceof Classinfo_cls) {
                    _modelTreeClientContext = contextBefore;
                } else {
                    _modelTreeClientContext_structObj = parent;
                    // If the structure is not one of the context's own structure fields, the loop
                    // uses the field whose template or extended structure is the picked one; when
                    // several match, the last match wins.
                    LyObjectList structFieldsOfClassInfo = _modelTreeClientContext.getList(controller.getSession(), controller.getClassInfo("struct_cls"));
                    if (!structFieldsOfClassInfo.contains(parent)) {
                        for (int i = 0; i < structFieldsOfClassInfo.getSize(); i++) {
                            Struct_cls structObj = (Struct_cls) structFieldsOfClassInfo.getObject(i);
                            if (parent.getObjectId().equals(structObj.getStruct_template())) {
                                parent = structObj;
                            }
                            if (parent.getObjectId().equals(structObj.getStruct_extends())) {
                                parent = structObj;
                            }
                        }
                    }
                    // The first target of struct_relationClasse names the class; its id string is
                    // looked up as a Classinfo_cls, which becomes the preview context.
                    LyRelationValue relValue = parent.getRelationValue("struct_relationClasse");
                    if (relValue != null && !relValue.isNull()) {
                        LyObjectId relId = relValue.getObjectId(0);
                        LyObject structClassObj = SessionBehavior.getClassInfo_cls(relId.toString());
                        if (structClassObj != null) {
                            // Base actions are added with the controller forced idle, so the
                            // workspace events they raise do not re-enter this method; the earlier
                            // idle state is put back afterwards.
                            boolean idle = isIdle();
                            if (!idle) {
                                setIdle(true);
                            }
                            StudioUtils.addBaseActions(getSession(), structClassObj);
                            _modelTreeClientContext = structClassObj;
                            if (!idle) {
                                setIdle(idle);
                            }
                        }
                    }

                }
            } else {
                _modelTreeClientContext_structObj = null;
            }
        }

        // Nothing resolved, so the current preview stays as it is.
        if (_modelTreeClientContext == null) {
            return;
        }
        LyClassInfo classInfo = _modelTreeClientContext.getClassInfo();
        LySession session = getSession();
        // Three outcomes. A plain or structure class shows its previews. An application or project
        // closes the view. Any other object recurses on its first parent until one of the first
        // two cases is reached.
        if (classInfo.getId().equals("classinfo_cls") || classInfo.getId().equals("structClassinfo_cls")) {
            // The object has already been treated
            if (_modelTreeClientContext.getObjectId().toString().equals(_currentSelectedClassId)) {
                // Same class: an action object selects its own preview
                if (object.getClassInfo().getId().equals("action_cls")) {
                    String actionId = object.getObjectId().toString();
                    if (((WorkAreaBuilder) _builder).selectLink(((WorkAreaBuilder) _builder).getFormActionsRelation(), actionId)) {
                        showPreview(actionId);
                    }
                }
                // If the update is not forced, don't go further
                if (!forceUpdate) {
                    return;
                }
            }
            // For a new class, the action links are rebuilt before the field links and the mark
            // panel, because updateMarkSelectors reads the selected action through
            // _linksParameters, which updateToolBar fills.
            _currentSelectedClassId = _modelTreeClientContext.getObjectId().toString();
            _currentSelectedClass = (Classinfo_cls) _modelTreeClientContext;
            _currentSelectedComposition = null;
            updateToolBar(_currentSelectedClass);
            updateFieldRelation(_currentSelectedClass, false);
            updateMarkSelectors();
            // default action is to show the preview of the first action
            String previewActionId;
            LyAction action = session.getApplication().getAction("showPreview");
            LyArea area;
            // The preview area is found through the showPreview action's target, and its
            // drag-and-drop panel is told which class is shown.
            area = getTargetArea(action);
            AreaInterface areaInterface = (AreaInterface) area.getInternalView();
            _dndPanelInterface = areaInterface.getDnDPanel();
            if (_dndPanelInterface != null) {
                _dndPanelInterface.setSelectedClass(_currentSelectedClassId);
            }
            // The old workspace is freed first, so this listener stops getting events about the
            // previous class.
            if (_workspace != null) {
                _workspace.free(this);
            }
            _workspace = new LySimpleWorkSpace(_session, true);
            _workspace.addObject(_currentSelectedClass);
            _workspace.addListener(this);
            LyClassInfo fieldClassInfo = _session.getApplication().getClassInfo("action_cls");
            if (_stepWorkSpace != null) {
                _stepWorkSpace.free(this);
            }
            // The class's action list is requested as a step workspace so that changes to its
            // actions reach this listener.
            _stepWorkSpace = (LyStepWorkSpace) _workspace.getList(session, fieldClassInfo, true);
            _stepWorkSpace.addListener(this);
            String actionId = object.getObjectId().toString();
            previewActionId = actionId;
            // A picked action of this class is previewed directly if its link exists; otherwise
            // the first link is selected and previewed.
            if (object.getClassInfo().getId().equals("action_cls") && ((WorkAreaBuilder) _builder).selectLink(((WorkAreaBuilder) _builder).getFormActionsRelation(), previewActionId)) {
                showPreview(previewActionId);
            } else {
                LyRelation formActionsRelation = ((WorkAreaBuilder) _builder).getFormActionsRelation();
                formActionsRelation.selectLink(0, true);
                LyLink link = formActionsRelation.getLink(0);
                if (link == null) {//no actions to preview
                    // A class without form actions is treated as no selection: state is cleared,
                    // the panel is reset and the view is closed.
                    _currentSelectedClass = null;
                    _currentSelectedClassId = null;
                    _currentSelectedComposition = null;
                    if (_dndPanelInterface != null) {
                        _dndPanelInterface.setSelectedClass(_currentSelectedClassId);
                        _dndPanelInterface.reset(true, true, true, true);
                    }
                    updateToolBar(null);
                    closeCurrentView();
                    return;
                }
                // Link ids are turned back into action ids, the keys of _linksParameters.
                previewActionId = ((WorkAreaBuilder) _builder).getIdFromLinkId(link.getId());
                showPreview(previewActionId);

            }

        } else if (classInfo.getId().equals("application_cls") || classInfo.getId().equals("project_cls")) {
            // Applications and projects have no form to preview, so the selection is cleared and
            // the view closed.
            _currentSelectedClass = null;
            _currentSelectedClassId = null;
            _currentSelectedComposition = null;
            _dndPanelInterface = null;
            updateToolBar(null);
            closeCurrentView();
        } else {
            // Other objects climb to their first parent; the recursion ends when a parent resolves
            // to a class, application or project, or when the context is null.
            LyObjectList list = behavior.getParents(object, controller);
            LyObject parent = list.getObject(0);
            updatePreview(parent, controller, forceUpdate);
        }
    }

    /**
     * Builds a new preview command for the class and action that _linksParameters holds under
     * previewId, then releases the previous command. A null id or no current application returns
     * without change, and an id with no entry still replaces the command but leaves it
     * uninitialised. Exceptions are written to the environment.
     */
    protected void showPreview(String previewId) {
        if (previewId == null) { return; }
        LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
        if (currentAppliId == null) { return; }

        try {
            GBuilderPreviewCommand oldPreviewController = _previewController;
            Vector<Object> v = _linksParameters.get(previewId);
            _previewController = new GBuilderPreviewCommand();
            // The new command is locked while it is set up, and the old one is freed later under
            // its own lock.
            synchronized (_previewController) {
                if (v != null && v.size() == 2) {
                    Classinfo_cls cls = (Classinfo_cls) v.get(0);
                    Action_cls templateAction = (Action_cls) v.get(1);
                    // the studio's name of a standard form (_create: New), not its id, in the preview's title
                    String templateName = getEnvironment().translate(((LyAction) templateAction.getPeer()).getName());
                    String generatedActionTemplate = templateAction.getId();
                    // No field-marks parameter is passed to createAction.
                    Parameter_cls fiedMarksParameter = null;
                    _previewController.init(_session, this, cls, false);
                    LyAction action = _previewController.createAction(cls, generatedActionTemplate, templateName, fiedMarksParameter);
                    // The action is handed to the preview only if it can be invoked; otherwise the
                    // command stays initialised without an action.
                    if (action != null && action.canBeInvoked(false)) {
                        _previewController.setAction(action);
                    }

                    // The refresh tool is enabled once a preview exists; closeCurrentView disables
                    // it again.
                    LyComponent component = getComponent();
                    LyToolBar toolBar = (LyToolBar) component.getComponent("previews_toolBar");
                    LyTool refresh = (LyTool) toolBar.getComponent("refreshPreview");
                    refresh.setEnabled(true);

                }
            }
            if (oldPreviewController != null) {
                synchronized (oldPreviewController) {
                    oldPreviewController.free();
                }
            }
        } catch (Exception e) {
            getEnvironment().writeException(e);
        }
    }

    /**
     * Does nothing while idle. An area controller already held for the action is detached before
     * the superclass shows the action and freed after it. The previously displayed controller is
     * freed when it differs from that one and is not already freed.
     */
    public void setAction(final LyAction action, boolean deleteOnClose) {
        if (isIdle()) { return; }
        LyAreaController newAreaController = getAreaController(action);

        LyAreaController oldAreaController = _displayedAreaController;
        if (newAreaController != null) {
            removeAreaController(newAreaController);
        }
        super.setAction(action, deleteOnClose);
        if (oldAreaController != newAreaController) {
            if (oldAreaController != null && !oldAreaController.isFreed()) {
                freeAreaController(oldAreaController);
            }
        }
        if (newAreaController != null) {
            newAreaController.free(null);
        }
    }

    /**
     * Execute an action normally
     * 
     * @param action		Action
     * @param classInfo		Class Info the action should use
     * @param objects		Objects to apply the action on
     * @param show			True to show the action.
     * Note: False happens on a right click. The system needs to know which object was pointed 
     * before actually displaying the controller 
     * @return The controller of the invoked action
     */
    protected LyController invokeAction(LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show) {
        // Runs on the application's first session, creating and registering one if there is none.
        // A null classInfo falls back to the action's own class, and any set controller that comes
        // back is made editable.
        LyApplication application = action.getApplication();
        LySession session = (LySession) application.getSession(0);
        if (session == null) {
            session = new LySession(application, false);
            session.register(false);
        }
        if (classInfo == null) {
            classInfo = action.getClassInfo();
        }
        LyController controller = session.invokeAction(this, action, classInfo, objects, show);
        if (controller instanceof LySetController) {
            ((LySetController) controller).setEditable(true);
        }
        return controller;
    }

    public LyObject getModelTreeSelection() {
        return _modelTreeClientContext;
    }

    /**
     * Intentionally empty: this controller maintains no menus.
     */
    protected void updateMenus() {
    }

    public boolean useSingleView() {
        return true;
    }

    /**
     * A waiting cursor is shown while the demand is handled and the default cursor is restored at
     * the end. Type 1 demands go to the superclass; type 2 demands come from selection widgets and
     * are dispatched on their source id.
     */
    public void actionDemand(LyActionDemand demand) {
        if (_dndPanelInterface != null) {
            _dndPanelInterface.setWaitingCursor();
        }
        int type = demand.getType();
        if (type == 1) {
            //lancement
            super.actionDemand(demand);
        } else if (type == 2) {
            //checkbox
            String id = demand.getSource();
            // A pick in the form actions relation: an empty value closes the view; otherwise that
            // action is previewed and the field selection is dropped. The marks are rebuilt and
            // the empty field link is selected in both cases.
            if (id.equals("formActions")) {
                String selection = ((WorkAreaBuilder) _builder).getFormActionsRelation().getValue();
                if (selection.equals("")) {
                    closeCurrentView();
                } else {
                    String previewActionId = ((WorkAreaBuilder) _builder).getIdFromLinkId(selection);
                    showPreview(previewActionId);
                    _currentSelection = null;
                }
                updateMarkSelectors();
                ((WorkAreaBuilder) _builder).selectLink(((WorkAreaBuilder) _builder).getFormFieldsRelation(), "GBUILDER_EMPTY_LINK");
            } else if (id.equals("MARK_FIELD_SELECTOR")) {
                // A pick in the field selector: the ALL link selects every field of the current
                // class or composition, the EMPTY link clears the selection, and any other link
                // selects that one field.
                String value = demand.getValue();
                String field = ((WorkAreaBuilder) _builder).getIdFromLinkId(value);
                // Free previous selection if needed
                if (_currentSelection != null && _currentSelection.isDynamic()) {
                    _currentSelection.free(this);
                }
                if (field.equals("GBUILDER_ALL_LINK")) {
                    Classinfo_cls currentClass = (_currentSelectedComposition == null ? _currentSelectedClass : _currentSelectedComposition);
                    LyObjectId[] fieldsId = currentClass.getClassinfo_fields();
                    int size = fieldsId == null ? 0 : fieldsId.length;
                    // The workspace is dynamic only when the class has exactly one field, matching
                    // setSelection(LyObjectList), and the listener is added only in that case.
                    _currentSelection = new LySimpleWorkSpace(_session, (size == 1));
                    _selectionInProgress = true;
                    for (int i = 0; i < size; i++) {
                        Fieldinfo_cls fieldObject = (Fieldinfo_cls) fieldsId[i].getLogicalObject();
                        if (fieldObject != null) {
                            _currentSelection.addObject(fieldObject);
                            // The first call replaces the panel's selection (true) and later calls
                            // add to it; unresolved field ids are skipped.
                            _dndPanelInterface.setSelection(_currentSelectedClassId + ".." + fieldObject.getInfo_id(), (i == 0));
                        }
                    }
                    if (size == 1) {
                        _currentSelection.addListener(this);
                    }
                    _selectionInProgress = false;

                } else if (field.equals("GBUILDER_EMPTY_LINK")) {
                    _currentSelection = null;
                    _selectionInProgress = true;
                    // The empty link id is passed as the field part, so the panel receives
                    // "class..GBUILDER_EMPTY_LINK".
                    _dndPanelInterface.setSelection(_currentSelectedClassId + ".." + field, true);
                    _selectionInProgress = false;
                } else {
                    _currentSelection = new LySimpleWorkSpace(_session, true);
                    LyObjectId fieldId = new LyObjectId(getClassInfo("fieldinfo_cls"), field);
                    Fieldinfo_cls fieldInfo = (Fieldinfo_cls) fieldId.getLogicalObject();
                    _currentSelection.addObject(fieldInfo);
                    _currentSelection.addListener(this);
                    _selectionInProgress = true;
                    _dndPanelInterface.setSelection(_currentSelectedClassId + ".." + field, true);
                    _selectionInProgress = false;
                }
                updateMarkValueForField(false);
            } else if (id.startsWith("MARK") && !_updating) {
                updateMarks(id, demand.getValue());
                // After the marks change, the panel is refreshed with composition drilling
                // enabled.
                updateMarkValueForField(true);
            }
        }
        if (_dndPanelInterface != null) {
            _dndPanelInterface.setDefaultCursor();
        }
    }

    /**
     * Add the field when the mouse is pressed.
     * 
     * @param fieldName Key of the creation method in the gBuilder_methods.properties file.
     */
    public void addField(String fieldName, boolean withPosition) {
        // Resets the position state. With a position, setGroupTabIndex must succeed (mouse inside
        // the panel and a class selected) or nothing is added; without one, group and tab are null
        // and the index -1 appends.
        _group = null;
        _tab = null;
        _newIndex = -1;
        if (withPosition) {
            if (!setGroupTabIndex()) {
                return;
            }
        }
        addField(_group, _tab, _newIndex, fieldName);
    }

    /**
     * Same position rule as addField, but the typed field is created directly from the given type
     * instead of by reflection.
     */
    public void addTypedField(LyObjectId type, String fieldName, boolean withPosition) {
        _group = null;
        _tab = null;
        _newIndex = -1;
        if (withPosition) {
            if (!setGroupTabIndex()) {
                return;
            }
        }
        addTypedField(_group, _tab, _newIndex, type, fieldName);
    }

    /**
     * Turns the mouse's screen position into panel coordinates by subtracting the panel's screen
     * origin, e.g. mouse (500,300) with the panel at (100,50) gives (400,250). Returns false,
     * leaving the index at -1, when the mouse is outside the panel, no class is selected, or no
     * field can be found under the mouse.
     */
    private boolean setGroupTabIndex() {
        if (_dndPanelInterface == null) { return false; }
        Point p = MouseInfo.getPointerInfo().getLocation();
        int[] tmp = _dndPanelInterface.getDnDPanelLocationOnScreen();
        Point panelPoint = new Point(tmp[0], tmp[1]);
        // The panel is told about the tab under the mouse before the hit test, so the lookup below
        // works on that tab's contents.
        _dndPanelInterface.updateTab(new int[] { p.x - panelPoint.x, p.y - panelPoint.y });
        if (!_dndPanelInterface.gotMouseInside()) {
            return false;
        }
        if (_currentSelectedClass == null) { return false; }
        _newIndex = -1;
        Point mouse = MouseInfo.getPointerInfo().getLocation();
        Point panelLocation = new Point(tmp[0], tmp[1]);
        Point panelRelativeMouseLocation = new Point(mouse.x - panelLocation.x, mouse.y - panelLocation.y);

        p = new Point(panelRelativeMouseLocation.x, panelRelativeMouseLocation.y);

        // Searches across the full panel width at the mouse point, then climbs to the form field
        // that contains the hit component, if there is one.
        LyComponent component = _dndPanelInterface.getLyComponentAt(new int[] { p.x, p.y }, _dndPanelInterface.getPanelInterfaceWidth(), 5);
        LyFormField fieldComponent = _dndPanelInterface.findFieldComponent(component);
        String fieldId;
        if (fieldComponent != null) {
            // A form field's internal id has the form "class..field", so the second element is the
            // field id.
            String parentId = fieldComponent.getInternalId();
            String[] ids = LyString.stringToList(parentId, "..");
            fieldId = ids[1];
            Fieldinfo_cls fieldInfo_cls = SessionBehavior.getFieldInfo_cls(fieldId);
            Integer pointedIndex = fieldInfo_cls.getFieldinfo_index();
            int[] bounds = fieldComponent.getBounds(_dndPanelInterface.getArea());
            // Below the field's vertical midpoint means insert after it. Example: top 200 and
            // height 40 give a midpoint of 220; a mouse y of 250 gives the pointed index plus one.
            if (panelRelativeMouseLocation.y > bounds[1] + bounds[3] / 2) {
                _newIndex = pointedIndex + 1;
            } else {
                _newIndex = pointedIndex;
            }
            // The new field joins the pointed field's group and tab, or none if that field has
            // none.
            LyObjectId groupId = fieldInfo_cls.getFieldinfo_fieldgroup();
            if (groupId != null) {
                _group = (Fieldgroup_cls) (groupId.getLogicalObject());
            } else {
                _group = null;
            }
            LyObjectId tabId = fieldInfo_cls.getFieldinfo_fieldtab();
            if (tabId != null) {
                _tab = (Fieldtab_cls) (tabId.getLogicalObject());
            } else {
                _tab = null;
            }
        } else {
            // Not over a field: group and tab come from the component under the mouse. A title bar
            // inserts at position 0; otherwise the insert goes after the last form field inside
            // the component, and a component with none cancels the add.
            _group = _dndPanelInterface.findGroup(component);
            _tab = _dndPanelInterface.findTab(component);
            if (component instanceof LyTitleBar) {
                _newIndex = 0;
            } else {
                _group = _dndPanelInterface.findGroup(component);
                _tab = _dndPanelInterface.findTab(component);
                if (component instanceof LyTitleBar) {
                    _newIndex = 0;
                } else {
                    Vector<LyFormField> formFields = new Vector<LyFormField>();
                    _dndPanelInterface.getFormFields(component, formFields);
                    if (formFields == null || formFields.isEmpty()) {
                        return false;
                    }
                    int size = formFields.size();
                    LyFormField lastFormField = formFields.get(size - 1);
                    String formFieldId = lastFormField.getId();
                    String[] ids = LyString.stringToList(formFieldId, "..");
                    fieldId = ids[1];
                    Fieldinfo_cls fieldInfo_cls = SessionBehavior.getFieldInfo_cls(fieldId);
                    Integer pointedIndex = fieldInfo_cls.getFieldinfo_index();
                    _newIndex = pointedIndex + 1;
                }
            }
        }
        return true;
    }

    /**
     * Stores the position in fields because the methods called by reflection take no arguments and
     * read _newIndex, _group and _tab. An index of -1 becomes the current field count, i.e.
     * append; with 4 fields that is 4.
     */
    private void addField(final Fieldgroup_cls group, final Fieldtab_cls tab, final int index, final String fieldName) {
        _newIndex = index;
        _group = group;
        _tab = tab;

        setIdle(true);
        String methodToCall = "";
        Properties properties = new Properties();
        InputStream in = null;
        try {
            // With no selected class, nothing is added; the finally block still clears the idle
            // flag.
            if (_currentSelectedClass == null) { return; }
            LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
            LySimpleObjectList fieldsList = (LySimpleObjectList) fieldsRelation.getObjectList();

            if (_newIndex == -1) {
                if (fieldsList != null) {
                    _newIndex = fieldsList.getSize();
                } else {
                    _newIndex = 0;
                }
            }

            // The properties path goes through the environment's string expansion and is loaded
            // with the application class loader.
            String propertiesPath = _environment.getString().expand(METHODS_PROPERTIES_PATH);
            ApplicationClassLoader cl = ApplicationClassLoader.getClassLoader(_session, false);
            in = _environment.getResourceAsStream(propertiesPath, cl);
            if (in != null) {
                properties.load(in);
                methodToCall = properties.getProperty(fieldName);
                Method myMethod;
                // getMethod only finds public methods without parameters, so only the public add
                // methods can be reached through the properties file.
                myMethod = this.getClass().getMethod(methodToCall);
                myMethod.invoke(this);
                // Close the file:
                in.close();
                // The list has been modified, update the interface
                if (_dndPanelInterface != null) {
                    _dndPanelInterface.reset(true, true, true, false);
                }
                setIdle(false);
            } else {
                // If the resource cannot be found, the user sees an error and the full path is
                // logged.
                String msg = _environment.getMessage("ERR_CREATE_FIELD_LOAD_PROP");
                showError(msg);
                String error = _environment.getMessage("WARN_CREATE_FIELD_LOAD_PROP", propertiesPath);
                _environment.logError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (_dndPanelInterface != null) {
                _dndPanelInterface.reset(true, true, true, false);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The controller leaves idle mode on every path, after the stream is closed.
            setIdle(false);
        }
    }

    /** 
     * Add a field at the wanted position.
     * 
     * @param group The group the field is added to.
     * @param tab The tab the field is added to.
     * @param index The position of the field.
     * @param type The field type.
     * @param fieldName The field name
     * */
    private void addTypedField(final Fieldgroup_cls group, final Fieldtab_cls tab, final int index, LyObjectId type, final String fieldName) {
        // Uses the same -1 to append rule as addField. The id is made unique from the TypedField
        // base, and the new field is appended to the list so that sortFields moves it from the
        // last slot to index2.
        setIdle(true);

        if (_currentSelectedClass == null) {
            setIdle(false);
            return;
        }
        LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
        LySimpleObjectList fieldsList = (LySimpleObjectList) fieldsRelation.getObjectList();
        int index2 = index;
        if (index2 == -1) {
            if (fieldsList != null) {
                index2 = fieldsList.getSize();
            } else {
                index2 = 0;
            }
        }
        String fieldId = ((SessionBehavior) _session.getSessionBehavior()).getUniqueId(STRING_TYPED_FIELD);
        TypedField_cls newFieldInfo = new TypedField_cls();
        newFieldInfo.setTypedfield_type(type);
        createField(this, tab, group, _session, _currentSelectedClass, newFieldInfo, fieldName, fieldId);
        // A class with no fields yet gets a new list, so the new field becomes its only field.
        if (fieldsList == null) {
            fieldsList = new LySimpleObjectList();
        }
        fieldsList.addObject(newFieldInfo);
        LyObjectId[] sortedList = sortFields(fieldsList, index2);
        _currentSelectedClass.setClassinfo_fields(sortedList);
        _currentSelectedClass.set();
        // The list has been modified, update the interface
        if (_dndPanelInterface != null) {
            _dndPanelInterface.reset(true, true, true, false);
        }
        setIdle(false);
    }

    /**
     * Sort the fields added to a class to force their display order in the preview.
     * 
     * @param list Original fields list
     */
    protected LyObjectId[] sortFields(LySimpleObjectList list) {
        // Uses the insertion index that addField or setGroupTabIndex stored for the reflected add
        // methods.
        return sortFields(list, _newIndex);
    }

    /**
     * The field id is built by the session behavior from the selected class and the type base id,
     * and the group and tab are the ones captured at insertion time.
     */
    public void createBasicField(final Fieldinfo_cls field, final String name, final String id) {
        SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
        String fieldId = behavior.getFieldId(_currentSelectedClass, id, true);
        createField(this, _tab, _group, _session, _currentSelectedClass, field, name, fieldId);
    }

    /**
     * Pattern shared by the add methods: create the field, set its type-specific values and save
     * it, append it to classinfo_fields, move it to _newIndex with sortFields, then save the
     * class. The type string is stored as given, e.g. "number_type.int".
     */
    protected void addNumber(String name, String type) {
        Number_cls newFieldInfo = new Number_cls();
        createBasicField(newFieldInfo, name, STRING_NUMBER);
        newFieldInfo.setNumber_type(type);
        newFieldInfo.set();
        LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
        LySimpleObjectList oldList = (LySimpleObjectList) fieldsRelation.getObjectList();
        LySimpleObjectList list = oldList != null ? oldList : new LySimpleObjectList();
        list.addObject(newFieldInfo);
        LyObjectId[] sortedList = sortFields(list);
        _currentSelectedClass.setClassinfo_fields(sortedList);
        _currentSelectedClass.set();
    }

    /**
     * Public no-argument entry point that the methods properties file can name; like the other
     * wrappers, it translates its label key and forwards a fixed type value.
     */
    public void addInt() {
        String name = _environment.translate("BUILDER_NUMBER_INT");
        addNumber(name, "number_type.int");
    }

    public void addShort() {
        String name = _environment.translate("BUILDER_NUMBER_SHORT");
        addNumber(name, "number_type.short");
    }

    public void addLong() {
        String name = _environment.translate("BUILDER_NUMBER_LONG");
        addNumber(name, "number_type.long");
    }

    public void addFloat() {
        String name = _environment.translate("BUILDER_NUMBER_FLOAT");
        addNumber(name, "number_type.float");
    }

    public void addDouble() {
        String name = _environment.translate("BUILDER_NUMBER_REAL");
        addNumber(name, "number_type.double");
    }

    /**
     * Same pattern as addNumber; every date variant uses the same translated label and differs
     * only in the stored date_type value.
     */
    protected void addDate(String type) {
        String name = _environment.translate("BUILDER_DATE_D");
        Date_cls newFieldInfo = new Date_cls();
        createBasicField(newFieldInfo, name, STRING_DATE);
        newFieldInfo.setDate_type(type);
        newFieldInfo.set();
        LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
        LySimpleObjectList oldList = (LySimpleObjectList) fieldsRelation.getObjectList();
        LySimpleObjectList list = oldList != null ? oldList : new LySimpleObjectList();
        list.addObject(newFieldInfo);
        LyObjectId[] sortedList = sortFields(list);
        _currentSelectedClass.setClassinfo_fields(sortedList);
        _currentSelectedClass.set();
    }

    /**
     * Entry point for reflection; stores "date_type.date_time" as the date type.
     */
    public void addDateTime() {
        addDate("date_type.date_time");
    }

    public void addDateHourMin() {
        addDate("date_type.date_hour_min");
    }

    public void addDateOnly() {
        addDate("date_type.date");
    }

    public void addTime() {
        addDate("date_type.time");
    }

    public void addHourMin() {
        addDate("date_type.hour_min");
    }

    /**
     * Secret text is a generic "secret" mark, formatted text sets text_choice_format, and
     * multi-line text gets the default column and row counts from LyText.
     */
    protected void addText(String name, boolean multiple, boolean secret, boolean format) {
        Text_cls newFieldInfo = new Text_cls();
        createBasicField(newFieldInfo, name, STRING_TEXT);
        newFieldInfo.setText_multiple(multiple);
        if (secret) {
            newFieldInfo.setFieldinfo_marks_generic("secret");
        }
        if (format) {
            newFieldInfo.setValue("text_choice_format", "text_choice_format.format");
        }
        if (multiple) {
            newFieldInfo.setText_ncols(new Integer(LyText.DEFAULT_NCOLS));
            newFieldInfo.setText_nrows(new Integer(LyText.DEFAULT_NROWS));
        }
        newFieldInfo.set();
        LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
        LySimpleObjectList oldList = (LySimpleObjectList) fieldsRelation.getObjectList();
        LySimpleObjectList list = oldList != null ? oldList : new LySimpleObjectList();
        list.addObject(newFieldInfo);
        LyObjectId[] sortedList = sortFields(list);
        _currentSelectedClass.setClassinfo_fields(sortedList);
        _currentSelectedClass.set();
    }

    /**
     * Entry point for reflection: a one-line plain text field with no secret or format option.
     */
    public void addSimpleText() {
        String name = _environment.translate("BUILDER_TEXT_SIMPLE");
        addText(name, false, false, false);
    }

    public void addMultipleText() {
        String name = _environment.translate("BUILDER_TEXT_MULTIPLE");
        addText(name, true, false, false);
    }

    public void addSecretText() {
        String name = _environment.translate("BUILDER_TEXT_SECRET");
        addText(name, false, true, false);
    }

    public void addFormatedText() {
        String name = _environment.translate("BUILDER_TEXT_FORMATED");
        addText(name, false, false, true);
    }

    /**
     * The kind of file field is given only by its mime type key, e.g. "file_mimetype.image" for
     * addImage.
     */
    protected void addFile(String name, String type) {
        File_cls newFieldInfo = new File_cls();
        createBasicField(newFieldInfo, name, STRING_FILE);
        newFieldInfo.setFile_mimetype(type);
        newFieldInfo.set();
        LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
        LySimpleObjectList oldList = (LySimpleObjectList) fieldsRelation.getObjectList();
        LySimpleObjectList list = oldList != null ? oldList : new LySimpleObjectList();
        list.addObject(newFieldInfo);
        LyObjectId[] sortedList = sortFields(list);
        _currentSelectedClass.setClassinfo_fields(sortedList);
        _currentSelectedClass.set();
    }

    public void addSimpleFile() {
        String name = _environment.translate("BUILDER_FILE_FILE");
        addFile(name, "file_mimetype.text");
    }

    public void addImage() {
        String name = _environment.translate("BUILDER_FILE_IMAGE");
        addFile(name, "file_mimetype.image");
    }

    public void addUrl() {
        String name = _environment.translate("BUILDER_FILE_URL");
        addFile(name, "file_mimetype.url");
    }

    public void addFolder() {
        String name = _environment.translate("BUILDER_FILE_FOLDER");
        addFile(name, "file_mimetype.dir");
    }

    /**
     * Classic mode makes two options with a flat root option group that has a random id.
     * Dictionary mode makes five options: options 1 and 2 go in one group and 3 to 5 in a second,
     * both under a root group whose parent is the field. Each option's parent points to its group.
     */
    protected void addChoice(String name, String type, boolean multiple, boolean dictionnary) {
        Choice_cls newFieldInfo = new Choice_cls();
        createBasicField(newFieldInfo, name, STRING_CHOICE);
        newFieldInfo.setChoice_multiple(multiple);
        newFieldInfo.setValue("choice_type", type);
        // The first two options are created for both modes, with the field as their parent;
        // dictionary mode then reassigns their parent to their group.
        Option_cls option1 = createOption(newFieldInfo, 1);
        Option_cls option2 = createOption(newFieldInfo, 2);
        if (dictionnary == false) {
            newFieldInfo.setValue("choice_mode", "choice_mode_classic");
            //Creation de l'option group
            LyObjectId[] options = new LyObjectId[2];
            options[0] = option1.getObjectId();
            options[1] = option2.getObjectId();
            newFieldInfo.setChoice_options(options);
            OptionGroup_cls rootGroup = new OptionGroup_cls();
            // The root group id is "option_group_" followed by a random id, so repeated choices do
            // not reuse the same root id.
            String id = new StringBuilder("option_group_").append(LyString.getRandomId()).toString();
            rootGroup.setInfo_id(id);
            rootGroup.setRoot(true);
            rootGroup.create();
            newFieldInfo.setValue("choice_optionGroup", rootGroup);
        } else {
            newFieldInfo.setValue("choice_mode", "choice_mode_dictionnary");
            Option_cls option3 = createOption(newFieldInfo, 3);
            Option_cls option4 = createOption(newFieldInfo, 4);
            Option_cls option5 = createOption(newFieldInfo, 5);
            //Creation de deux option group
            OptionGroup_cls group1 = createOptionGroup(STRING_OPTION_GROUP, _environment.translate("BUILDER_CHOICE_OPTION") + " " + 0);
            LySimpleObjectList options = new LySimpleObjectList();
            options.addObject(option1);
            options.addObject(option2);
            options.addObject(option3);
            options.addObject(option4);
            options.addObject(option5);
            LySimpleObjectList group1Options = new LySimpleObjectList();
            group1Options.addObject(option1);
            option1.setInfo_parent(group1.getObjectId());
            option1.set();
            group1Options.addObject(option2);
            option2.setInfo_parent(group1.getObjectId());
            option2.set();
            group1.addToRelation(null, "options_choiceItems", group1Options, false);
            group1.set();
            OptionGroup_cls group2 = createOptionGroup(STRING_OPTION_GROUP, _environment.translate("BUILDER_CHOICE_OPTION") + " " + 1);
            LySimpleObjectList group2Options = new LySimpleObjectList();
            group2Options.addObject(option3);
            option3.setInfo_parent(group2.getObjectId());
            option3.set();
            group2Options.addObject(option4);
            option4.setInfo_parent(group2.getObjectId());
            option4.set();
            group2Options.addObject(option5);
            option5.setInfo_parent(group2.getObjectId());
            option5.set();
            group2.addToRelation(null, "options_choiceItems", group2Options, false);
            group2.set();
            OptionGroup_cls racine = createOptionGroup(STRING_ROOT, STRING_ROOT);
            LySimpleObjectList racineOptions = new LySimpleObjectList();
            racineOptions.addObject(group1);
            group1.setInfo_parent(racine.getObjectId());
            group1.set();
            racineOptions.addObject(group2);
            group2.setInfo_parent(racine.getObjectId());
            group2.set();
            racine.addToRelation(null, "options_choiceItems", racineOptions, false);
            // Only the top group is flagged as root; it is linked through choice_optionGroup and
            // choice_optionGroups, and all five options through choice_options.
            racine.setRoot(true);
            racine.setInfo_parent(newFieldInfo.getObjectId());
            racine.set();
            LySimpleObjectList list = new LySimpleObjectList(racine);
            newFieldInfo.addToRelation("choice_options", options);
            newFieldInfo.addToRelation("choice_optionGroup", list);
            newFieldInfo.addToRelation("choice_optionGroups", list);
        }
        // Both modes end the same way: the class becomes the field's parent and the field joins
        // the class's field list at _newIndex.
        newFieldInfo.setInfo_parent(_currentSelectedClass.getObjectId());
        newFieldInfo.set();
        LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
        LySimpleObjectList oldList = (LySimpleObjectList) fieldsRelation.getObjectList();
        LySimpleObjectList list = oldList != null ? oldList : new LySimpleObjectList();
        list.addObject(newFieldInfo);
        LyObjectId[] sortedList = sortFields(list);
        _currentSelectedClass.setClassinfo_fields(sortedList);
        _currentSelectedClass.set();
    }

    /**
     * The id is the field id plus a suffix plus the number, validated and then made unique; the
     * suffix comes from ID_SUFFIX_OPTION, or is "Option" when that is null or empty. Example:
     * field "color", number 2 gives "colorOption2" before the uniqueness check. The value is the
     * number as a string.
     */
    protected Option_cls createOption(Choice_cls parent, int num) {
        Option_cls option = new Option_cls();
        SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
        String fieldId = parent.getInfo_id();
        String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_OPTION");
        if (suffix == null || suffix.equals("")) {
            suffix = STRING_OPTION;
        }
        String id = StudioUtils.getValidId(new StringBuilder(String.valueOf(fieldId)).append(suffix).append(num).toString());
        id = behavior.getUniqueId(id);
        String value = Integer.toString(num);
        String name = _environment.translate("BUILDER_CHOICE_OPTION") + " " + num;
        // The option's name is stored as a string property, and the option keeps only its key.
        String nameKey = createOptionNameStringProperty(id, name);
        option.setInfo_id(id);
        option.setOption_name(nameKey);
        option.setOption_value(value);
        option.setInfo_parent(parent.getObjectId());
        option.create();
        return option;
    }

    /**
     * The name key is built from the requested id, while the stored info id is made unique, so the
     * two differ when that id is already taken.
     */
    protected OptionGroup_cls createOptionGroup(String id, String name) {
        SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
        String nameKey = createOptionNameStringProperty(id, name);
        OptionGroup_cls group1 = new OptionGroup_cls();
        group1.setOption_name(nameKey);
        group1.setInfo_id(behavior.getUniqueId(id));
        group1.create();
        return group1;
    }

    /**
     * Builds the string key from option_name's xmlname data and the id, stores the translated name
     * under it and returns the key.
     */
    protected String createOptionNameStringProperty(String id, String name) {
        LyClassInfo optionCls = getClassInfo("optionItem_cls");
        LyFieldInfo fieldName = optionCls.getFieldInfo("option_name");
        String xmlname = (String) fieldName.getData("xmlname");
        final String nameKey = ObjectInfoClassBehavior.getStringKey(optionCls, xmlname, id);
        SessionBehavior.putString(nameKey, name, null);
        return nameKey;
    }

    /**
     * Entry point for reflection: a single, non-dictionary choice with the boolean type.
     */
    public void addBooleanChoice() {
        String name = _environment.translate("BUILDER_CHOICE_BOOL");
        addChoice(name, "choice_type.boolean", false, false);
    }

    public void addSimpleChoice() {
        String name = _environment.translate("BUILDER_CHOICE_SIMPLE");
        addChoice(name, "choice_type.enum", false, false);
    }

    public void addMultipleChoice() {
        String name = _environment.translate("BUILDER_CHOICE_MULTIPLE");
        addChoice(name, "choice_type.enum", true, false);
    }

    public void addDictionnaryChoice() {
        String name = _environment.translate("BUILDER_CHOICE_DICO");
        addChoice(name, "choice_type.enum", false, true);
    }

    public void addMultipleDictionnaryChoice() {
        String name = _environment.translate("BUILDER_CHOICE_MULTDICO");
        addChoice(name, "choice_type.enum", true, true);
    }

    /**
     * A structure needs no type-specific values; it is only created and placed in the field list.
     */
    public void addStructure() {
        String name = _environment.translate("BUILDER_STRUCTURE");
        Struct_cls newFieldInfo = new Struct_cls();
        createBasicField(newFieldInfo, name, STRING_STRUCTURE);
        LyRelationValue fieldsRelation = _currentSelectedClass.getRelationValue("classinfo_fields");
        LySimpleObjectList oldList = (LySimpleObjectList) fieldsRelation.getObjectList();
        LySimpleObjectList list = oldList != null ? oldList : new LySimpleObjectList();
        list.addObject(newFieldInfo);
        LyObjectId[] sortedList = sortFields(list);
        _currentSelectedClass.setClassinfo_fields(sortedList);
        _currentSelectedClass.set();
    }

    /**
     * Creates no field here: it opens the userFieldInput dialog, whose SelectTargetField behavior
     * receives the index, class, label and a unique id made from the Array base, and which
     * completes the addition.
     */
    public void addArray() {
        String name = _environment.translate("BUILDER_ARRAY");
        String arrayId = ((SessionBehavior) _session.getSessionBehavior()).getUniqueId(STRING_ARRAY);
        LyApplication appli = getApplication();
        LyAction askClass = appli.getAction("userFieldInput");
        LyUserInputController inputController = new LyUserInputController(getSession(), this, askClass);
        SelectTargetField inputBehavior = (SelectTargetField) inputController.getBehavior();
        inputBehavior.setIndex(_newIndex);
        inputBehavior.setFields(_currentSelectedClass, name, arrayId);
        inputBehavior.setController(this);
        inputController.showView();
    }

    /**
     * The relation field is created and saved right away, but it is not added to the class's field
     * list here; the SelectTargetClass dialog gets the index, class and field and asks for the
     * target class.
     */
    protected void addRelation(String name, boolean multiple, String type) {
        Relation_cls newFieldInfo = new Relation_cls();
        createBasicField(newFieldInfo, name, STRING_RELATION);
        newFieldInfo.setRelation_multiple(multiple);
        newFieldInfo.setRelation_type(type);
        newFieldInfo.setInfo_parent(_currentSelectedClass.getObjectId());
        newFieldInfo.set();
        LyApplication appli = getApplication();
        LyAction askClass = appli.getAction("userClassInput");
        LyUserInputController inputController = new LyUserInputController(getSession(), this, askClass);
        SelectTargetClass inputBehavior = (SelectTargetClass) inputController.getBehavior();
        inputBehavior.setIndex(_newIndex);
        inputBehavior.setFields(_currentSelectedClass, newFieldInfo, _currentSelectedClass.getId());
        inputController.showView();
    }

    public void addSimpleRelation() {
        String name = _environment.translate("BUILDER_RELATION_SIMPLE");
        addRelation(name, false, "relation_type.association");
    }

    public void addMultipleRelation() {
        String name = _environment.translate("BUILDER_RELATION_MULTIPLE");
        addRelation(name, true, "relation_type.association");
    }

    public void addComponentRelation() {
        String name = _environment.translate("BUILDER_RELATION_COMP");
        addRelation(name, false, "relation_type.composition");
    }

    public void addMultipleComponentRelation() {
        String name = _environment.translate("BUILDER_RELATION_MULTCOMP");
        addRelation(name, true, "relation_type.composition");
    }

    /**
     * Rebuilds the action links, the field links and the mark panel for the selected class, in
     * that order.
     */
    public void refreshToolBar() {
        updateToolBar(_currentSelectedClass);
        updateFieldRelation(_currentSelectedClass, false);
        updateMarkSelectors();
    }

    /**
     * Turns the selected link of the fields relation back into a field id.
     */
    public String getSelectedFieldId() {
        WorkAreaBuilder builder = (WorkAreaBuilder) _builder;
        String selectedFieldId = builder.getSelectedLinkId(builder.getFormFieldsRelation());
        selectedFieldId = builder.getIdFromLinkId(selectedFieldId);
        return selectedFieldId;
    }

    /**
     * Applies one mark toggle to the selected fields inside one context, which is committed at the
     * end. A non-null value means checked.
     */
    public void updateMarks(String mark, String value) {

        Action_cls action = getSelectedAction();
        // The selection is copied into a plain list so that the fields added below do not go into
        // _currentSelection.
        LyObjectList fields = new LySimpleObjectList(_currentSelection);
        boolean checked = (value != null);
        LyContextManager cm = getApplication().getContextManager();
        LyContext context = cm.newContext(_session);
        boolean wasIdle = isIdle();
        setIdle(true);

        // For "create" and "set" marks, if mark is checked and no field of the class has it yet,
        // all eligible fields of the class get it
        if (checked && (mark.equals("MARK_CREATE") || mark.equals("MARK_SET"))) {
            Classinfo_cls currentClass = _currentSelectedComposition == null ? _currentSelectedClass : _currentSelectedComposition;
            LyObjectId[] fieldsId = currentClass.getClassinfo_fields();
            int size = fieldsId == null ? 0 : fieldsId.length;
            LySimpleWorkSpace fieldsList = new LySimpleWorkSpace(_session, false);
            int i;
            boolean create = mark.equals("MARK_CREATE");
            // The loop breaks at the first field that already has the mark, so i equals size only
            // when none has it. Hidden fields and fields with the excluded mark are not added.
            // Example: three unmarked fields, one of them hidden, adds two.
            for (i = 0; i < size; i++) {
                Fieldinfo_cls field = (Fieldinfo_cls) fieldsId[i].getLogicalObject();
                if (field != null) {
                    String genericMark = (create ? "field_marks.create" : "field_marks.set");
                    String excludeMark = (create ? "field_marks.createConsult" : "field_marks.setConsult");
                    String specificMark = getSpecificMark(action, (create ? "create" : "set"), checked);
                    if (field.getFieldinfo_marks_generic(genericMark) || field.hasSpecificMark(specificMark)) {
                        break;
                    } else if (!field.getFieldinfo_marks_generic("field_marks.hidden") && !field.getFieldinfo_marks_generic(excludeMark)) {
                        fieldsList.addObject(field);
                    }
                }
            }
            if (i == size) {
                fields.addList(fieldsList);
            }
        }
        int nbFields = (fields == null ? 0 : fields.getSize());
        LyObjectId baseTemplateId = action.getAction_base_rootTemplate();
        LyObject baseTemplate = (baseTemplateId == null ? null : baseTemplateId.getLogicalObject());
        for (int i = 0; i < nbFields; i++) {
            Fieldinfo_cls field = (Fieldinfo_cls) fields.getObject(i);
            if (field != null) {
                // Specific per-action marks are used for non-generic actions, and for the hidden
                // mark on generic actions that are not consult-based; all other cases change
                // generic marks.
                if (!action.isGeneric() || (mark.equals("MARK_HIDDEN") && action != _genericConsult && baseTemplate != _genericConsult)) {
                    if ("MARK_OPTIONAL".equals(mark) || "MARK_HIDDEN".equals(mark) || "MARK_TABLE".equals(mark)) {
                        String genericMark = null;
                        if ("MARK_OPTIONAL".equals(mark)) {
                            genericMark = "optional";
                        } else if ("MARK_HIDDEN".equals(mark)) {
                            genericMark = "hidden";
                        } else if ("MARK_TABLE".equals(mark)) {
                            genericMark = "table";
                        }
                        // currentStatus includes the current action, baseStatus only the inherited
                        // ones; an unchanged status is skipped. Checking when the base is already
                        // true removes the override, otherwise it adds one. Example: action A,
                        // base hidden false, checking adds "__A.hidden".
                        boolean currentStatus = getFieldStatusForMark(field, genericMark, false);
                        boolean baseStatus = getFieldStatusForMark(field, genericMark, true);
                        String specificMark = getSpecificMark(action, genericMark, checked);
                        String specificMarkFalse = getSpecificMark(action, genericMark, !checked);

                        if (currentStatus == checked) {
                            continue;
                        }

                        if (checked) {
                            if (baseStatus) {
                                field.removeSpecificMark(specificMark);
                            } else {
                                field.addSpecificMark(specificMark);
                            }
                        } else {
                            if (baseStatus) {
                                field.addSpecificMark(specificMark);
                            } else {
                                field.removeSpecificMark(specificMark);
                            }
                        }
                        // Any opposite override left on the field is removed, so at most one of
                        // the true and false forms stays.
                        if (field.hasSpecificMark(specificMarkFalse)) {
                            field.removeSpecificMark(specificMarkFalse);
                        }
                    } else {
                        // Create pairs with createConsult and set pairs with setConsult, so
                        // checking one side removes the other.
                        String genericMark;
                        String excludeMark;
                        if ("MARK_CREATE".equals(mark)) {
                            genericMark = "create";
                            excludeMark = "createConsult";
                        } else if ("MARK_CREATECONSULT".equals(mark)) {
                            genericMark = "createConsult";
                            excludeMark = "create";
                        } else if ("MARK_SET".equals(mark)) {
                            genericMark = "set";
                            excludeMark = "setConsult";
                        } else if ("MARK_SETCONSULT".equals(mark)) {
                            genericMark = "setConsult";
                            excludeMark = "set";
                        } else {
                            continue;
                        }
                        // Specific treatement for the marks create, set, create_consult and set_consult
                        boolean currentStatus = getFieldStatusForMark(field, genericMark, false);
                        boolean baseStatus = getFieldStatusForMark(field, genericMark, true);
                        if (currentStatus == checked) {
                            continue;
                        }
                        String specificMark = getSpecificMark(action, genericMark, checked);
                        if (checked) {
                            if (baseStatus) {
                                field.removeSpecificMark(specificMark);
                            } else {
                                field.addSpecificMark(specificMark);
                            }
                            // Remove specific marks if needed
                            specificMark = getSpecificMark(action, genericMark, false);
                            if (field.hasSpecificMark(specificMark)) {
                                field.removeSpecificMark(specificMark);
                            }
                            specificMark = getSpecificMark(action, excludeMark, true);
                            if (field.hasSpecificMark(specificMark)) {
                                field.removeSpecificMark(specificMark);
                            }
                            // Disable the excluded mark inherited from the base actions
                            if (getFieldStatusForMark(field, excludeMark, true)) {
                                specificMark = getSpecificMark(action, excludeMark, false);
                                field.addSpecificMark(specificMark);
                            }
                        } else {
                            if (baseStatus) {
                                field.addSpecificMark(specificMark);
                            } else {
                                field.removeSpecificMark(specificMark);
                            }
                            specificMark = getSpecificMark(action, genericMark, true);
                            if (field.hasSpecificMark(specificMark)) {
                                field.removeSpecificMark(specificMark);
                            }
                        }
                    }
                }

                // Use only generic marks
                else {
                    // Generic branch: the mark is set or cleared directly on the field's generic
                    // marks, for every action.
                    if (("MARK_OPTIONAL".equals(mark)) || ("MARK_HIDDEN".equals(mark)) || ("MARK_TABLE".equals(mark))) {
                        if ("MARK_OPTIONAL".equals(mark)) {
                            if (checked) {
                                field.setFieldinfo_marks_generic("field_marks.optional");
                            } else {
                                field.clearFieldinfo_marks_generic("field_marks.optional");
                            }
                        } else if ("MARK_HIDDEN".equals(mark)) {
                            if (checked) {
                                field.setFieldinfo_marks_generic("field_marks.hidden");
                            } else {
                                field.clearFieldinfo_marks_generic("field_marks.hidden");
                            }
                        } else if ("MARK_TABLE".equals(mark)) {
                            if (checked) {
                                field.setFieldinfo_marks_generic("field_marks.table");
                            } else {
                                field.clearFieldinfo_marks_generic("field_marks.table");
                            }
                        }
                    } else if ("MARK_CREATE".equals(mark)) {
                        if (checked) {
                            field.setFieldinfo_marks_generic("field_marks.create");
                            field.clearFieldinfo_marks_generic("field_marks.createConsult");
                            if (field.getFieldinfo_marks_generic("field_marks.consult")) {
                                // change the consult mark to set_consult
                                field.clearFieldinfo_marks_generic("field_marks.consult");
                                field.setFieldinfo_marks_generic("field_marks.setConsult");
                            }
                        } else {
                            field.clearFieldinfo_marks_generic("field_marks.create");
                        }
                    } else if ("MARK_CREATECONSULT".equals(mark)) {
                        if (checked) {
                            field.clearFieldinfo_marks_generic("field_marks.create");
                            field.setFieldinfo_marks_generic("field_marks.createConsult");
                        } else {
                            field.clearFieldinfo_marks_generic("field_marks.createConsult");
                            if (field.getFieldinfo_marks_generic("field_marks.consult")) {
                                // change the consult mark to set_consult
                                field.clearFieldinfo_marks_generic("field_marks.consult");
                                field.setFieldinfo_marks_generic("field_marks.setConsult");
                            }
                        }
                    } else if ("MARK_SET".equals(mark)) {
                        if (checked) {
                            field.setFieldinfo_marks_generic("field_marks.set");
                            field.clearFieldinfo_marks_generic("field_marks.setConsult");
                            if (field.getFieldinfo_marks_generic("field_marks.consult")) {
                                // change the consult mark to create_consult
                                field.clearFieldinfo_marks_generic("field_marks.consult");
                                field.setFieldinfo_marks_generic("field_marks.createConsult");
                            }
                        } else {
                            field.clearFieldinfo_marks_generic("field_marks.set");
                        }
                    } else if ("MARK_SETCONSULT".equals(mark)) {
                        if (checked) {
                            field.clearFieldinfo_marks_generic("field_marks.set");
                            field.setFieldinfo_marks_generic("field_marks.setConsult");
                        } else {
                            field.clearFieldinfo_marks_generic("field_marks.setConsult");
                            if (field.getFieldinfo_marks_generic("field_marks.consult")) {
                                // change the consult mark to create_consult
                                field.clearFieldinfo_marks_generic("field_marks.consult");
                                field.setFieldinfo_marks_generic("field_marks.createConsult");
                            }
                        }
                    }
                }
                // Each changed field joins the context, so one commit stores them all.
                context.setObject(field);
            }
        }

        // commit immediate
        context.commit();

        // The earlier idle state is restored; previews are refreshed only if the controller was
        // not idle before this call.
        setIdle(wasIdle);
        if (!wasIdle) {
            refreshPreviewActions();
        }
        // We re-put the selection same as it was before
        _selectionInProgress = true;
        for (int i = 0; i < nbFields; i++) {
            Fieldinfo_cls field = (Fieldinfo_cls) fields.getObject(i);
            if (field != null) {
                _dndPanelInterface.setSelection(_currentSelectedClassId + ".." + field.getInfo_id(), (i == 0));
            }
        }
        _selectionInProgress = false;
        // A single field selects its own link, and a selection as large as the class selects ALL;
        // any other size leaves the link as it is.
        if (nbFields == 1) {
            ((WorkAreaBuilder) _builder).selectLink(((WorkAreaBuilder) _builder).getFormFieldsRelation(), ((Fieldinfo_cls) fields.getObject(0)).getInfo_id());
        } else {
            int nbClassField = _currentSelectedClass.getClassinfo_fieldsCount();
            if (nbClassField == nbFields) {
                ((WorkAreaBuilder) _builder).selectLink(((WorkAreaBuilder) _builder).getFormFieldsRelation(), "GBUILDER_ALL_LINK");
            }
        }
    }

    /**
     * Update the mark selectors State.
     *
     */
    public void updateMarkSelectors() {
        // Chooses the mark panel layout from the selected action. Create-based actions show the
        // create marks and set-based actions the set marks, and a composition also enables the
        // other group. Other actions show neither and disable the optional mark, and with no
        // action the panel is empty. The panel stays read-only until a field is selected.
        Action_cls action = getSelectedAction(); // We get the selected preview
        boolean optional = true;
        boolean compo = (_currentSelectedComposition != null ? true : false);
        WorkAreaBuilder builder = (WorkAreaBuilder) _builder;
        setIdle(true);
        if (action == null) {
            builder.buildEmptyMarkPanel();
            setIdle(false);
            return;
        } else {
            checkGenericActions();
            LyObjectId baseTemplateId = action.getAction_base_rootTemplate();
            LyObject baseTemplate = (baseTemplateId == null ? null : baseTemplateId.getLogicalObject());
            if (action == _genericCreate || baseTemplate == _genericCreate) {
                builder.buildMarkPanel(optional, true, compo, false);
            } else if (action == _genericSet || baseTemplate == _genericSet) {
                builder.buildMarkPanel(optional, compo, true, false);
            } else {
                builder.buildMarkPanel(false, false, false, false);
            }
        }
        builder.setMarkPanelEditable(false);
        setIdle(false);
    }

    /** 
     * Update the field relation's links when a preview is selected and 
     * no field selected.
     *
     * @param classInfo_cls The selected class info.
     */
    public void updateFieldRelation(Classinfo_cls classInfo_cls, boolean keepSelection) {
        // Rebuilds the field links: the EMPTY and ALL pseudo links first, then one link per field
        // in the class's order, skipping fields that do not resolve. keepSelection selects the
        // previous link again; otherwise EMPTY is selected. A null class leaves the relation
        // empty.
        WorkAreaBuilder builder = (WorkAreaBuilder) _builder;
        LyRelation fieldsRelation = builder.getFormFieldsRelation();
        setIdle(true);
        String selectedLinkId = null;
        if (keepSelection) {
            selectedLinkId = builder.getSelectedLinkId(builder.getFormFieldsRelation());
        }
        builder.removeLinks(builder.getFormFieldsRelation());

        if (classInfo_cls == null) {
            setIdle(false);
            return;
        }
        builder.addLink(fieldsRelation, "GBUILDER_EMPTY_LINK", "GBUILDER_EMPTY_LINK", false);
        builder.addLink(fieldsRelation, "GBUILDER_ALL_LINK", "GBUILDER_ALL_LINK", false);
        int nbFields = classInfo_cls.getClassinfo_fieldsCount();
        for (int i = 0; i < nbFields; i++) {
            Fieldinfo_cls field = (Fieldinfo_cls) classInfo_cls.getClassinfo_fields(i).getLogicalObject();
            if (field != null) {
                builder.addLink(fieldsRelation, field.getInfo_id(), field.getName());
            }
        }
        if (keepSelection) {
            builder.selectLink(fieldsRelation, selectedLinkId);
        } else {
            builder.selectLink(fieldsRelation, "GBUILDER_EMPTY_LINK");
        }
        setIdle(false);
    }

    /**
     * Select one field object when only one must be selected.
     *  
     * @param field The field to select.
     */
    public void setSelection(Fieldinfo_cls field) {
        // Ignored while this controller is pushing its own selection, and when the only selected
        // field is already this one, so repeated callbacks from the panel do not rebuild the
        // marks.
        if (_selectionInProgress) { return; }
        if (_currentSelection != null && _currentSelection.getSize() == 1 && _currentSelection.contains(field)) { return; }
        // Free previous selection if needed
        if (_currentSelection != null && _currentSelection.isDynamic()) {
            _currentSelection.free(this);
        }
        _currentSelection = new LySimpleWorkSpace(_session, true);
        if (field != null) {
            _currentSelection.addObject(field);
        }
        _currentSelection.addListener(this);
        WorkAreaBuilder builder = (WorkAreaBuilder) _builder;
        // A null field gives an empty dynamic selection, which selects the EMPTY link and rebuilds
        // the mark layout.
        if (_currentSelection.getSize() == 0) {
            builder.selectLink(builder.getFormFieldsRelation(), "GBUILDER_EMPTY_LINK");
            updateMarkSelectors();
        } else {
            // Picking a field in the panel leaves a composition view: the class's own fields and
            // the mark layout come back first.
            if (_currentSelectedComposition != null) {
                updateFieldRelation(_currentSelectedClass, false);
                _currentSelectedComposition = null;
                updateMarkSelectors();
            }
            builder.selectLink(builder.getFormFieldsRelation(), field.getInfo_id());
            // Drilling is enabled here, so a single composition relation switches the field links
            // to the composed class.
            updateMarkValueForField(true);
        }
    }

    public LyObjectList getCurrentSelection() {
        return _currentSelection;
    }

    /**
     * Select a list of field objects.
     *  
     * @param fields List of fields to select.
     */
    public void setSelection(LyObjectList fields) {
        // Multi-select from the panel. The selection is dynamic only for one field, the EMPTY link
        // is selected, and the mark values are refreshed without composition drilling.
        if (_selectionInProgress) { return; }
        if (_currentSelection != null && _currentSelection.isDynamic()) {
            _currentSelection.free(this);
        }
        _currentSelection = new LySimpleWorkSpace(_session, (fields == null ? false : fields.getSize() == 1));
        if (fields != null) {
            _currentSelection.addList(fields);
        }
        if (_currentSelection.isDynamic()) {
            _currentSelection.addListener(this);
        }
        WorkAreaBuilder builder = (WorkAreaBuilder) _builder;
        builder.selectLink(builder.getFormFieldsRelation(), "GBUILDER_EMPTY_LINK");
        updateMarkValueForField(false);
    }

    /**
     * Processes the dependencies and returns a list of base actions used by 
     * the selected action.
     * 	  
     * @param ignoreCurrent - if true, the list wont contain the selected action. 
     *                        if false, the action will be the first element in the list
     * 
     * @return - The action dependencies list, or null if no action is selected
     */
    public List<Action_cls> getActionListForCurrentAction(boolean ignoreCurrent) {
        // Follows action_base_template from the selected action until a template id is null or
        // does not resolve. Example: A based on B based on C gives [A, B, C], or [B, C] when
        // ignoreCurrent is true.
        ArrayList<Action_cls> result = new ArrayList<Action_cls>();
        Action_cls selectedAction = getSelectedAction();
        Action_cls action = selectedAction;
        if (action == null) { return null; }
        LyObjectId templateId;
        while (action != null) {
            if (selectedAction != action || !ignoreCurrent) {
                result.add(action);
            }
            templateId = action.getAction_base_template();
            action = templateId == null ? null : (Action_cls) templateId.getLogicalObject();
        }
        return result;
    }

    private String getSpecificMark(Action_cls action, String genericMark, boolean set) {
        return getSpecificMark(action.getInfo_id(), genericMark, set);
    }

    /**
     * Example: action "A" and mark "hidden" give "__A.hidden" when set is true, and
     * "__A.hidden=false" when it is false.
     */
    private String getSpecificMark(String actionId, String genericMark, boolean set) {
        if (set) {
            return new StringBuilder("__").append(actionId).append(".").append(genericMark).toString();
        } else {
            return new StringBuilder("__").append(actionId).append(".").append(genericMark).append("=false").toString();
        }
    }

    /**
     * Returns the status (true/false) of the field given a mark. Ignores the current
     * action if required else takes into account all the actions. 
     * 
     * @param field 		  - The field
     * @param mark  		  - The mark to get the status for
     * @param ignoreCurrent   - Wether to ignore the current action or not
     * 
     * @return - True if mark is set, false otherwise. 
     */
    private boolean getFieldStatusForMark(Fieldinfo_cls field, String mark, boolean ignoreCurrent) {
        // Walks the chain from the farthest template to the selected action, so nearer actions
        // override. Non-generic actions: a true override sets the status, a false override clears
        // it, and neither keeps the previous value. Generic actions read the generic mark.
        // Example: base generic set true and "__A.set=false" on A gives false.
        if (field == null) { return false; }
        boolean check = false;
        List<Action_cls> actions = getActionListForCurrentAction(ignoreCurrent);
        int size = (actions == null ? 0 : actions.size());
        for (int i = size - 1; i >= 0; i--) {
            Action_cls action = (actions.get(i));
            LyObjectId baseTemplateId = action.getAction_base_rootTemplate();
            LyObject baseTemplate = (baseTemplateId == null ? null : baseTemplateId.getLogicalObject());
            boolean isHiddenMark = mark.equals("hidden");
            if (!action.isGeneric() || (isHiddenMark && action != _genericConsult && baseTemplate != _genericConsult)) {
                String specificMarkTrue = getSpecificMark(action, mark, true);
                String specificMarkFalse = getSpecificMark(action, mark, false);
                if (field.hasSpecificMark(specificMarkTrue)) {
                    check = true;
                } else if (field.hasSpecificMark(specificMarkFalse)) {
                    check = false;
                }
            } else {
                check = field.hasGenericMark(mark);
            }
        }
        return check;
    }

    /**
     * Checks option 0 only when every field has the mark; an empty list checks all fields of the
     * selected class instead. _updating is set so the demand this raises is not handled as a user
     * edit.
     */
    private void setStatusMark(LyObjectList fields, LyFormField formField, String mark) {
        if (formField == null) { return; }
        if (_currentSelectedClass == null) { return; }
        LyChoice choiceField = (LyChoice) formField.getFieldItem();
        boolean status = true;
        int i;
        int size = (fields == null ? 0 : fields.getSize());
        if (size == 0) {
            // no fields: we check the current selected class  
            LyObjectId[] fieldIds = _currentSelectedClass.getClassinfo_fields();
            int nbFields = (fieldIds == null ? 0 : fieldIds.length);
            fields = new LySimpleObjectList();
            for (i = 0; i < nbFields; i++) {
                Fieldinfo_cls field = (Fieldinfo_cls) fieldIds[i].getLogicalObject();
                ((LySimpleObjectList) fields).addObject(field);
            }
            size = fields.getSize();
        }
        for (i = 0; i < size; i++) {
            Fieldinfo_cls field = (Fieldinfo_cls) fields.getObject(i);
            if (getFieldStatusForMark(field, mark, false) == false) {
                status = false;
                break;
            }
        }
        _updating = true;
        choiceField.checkOption(0, status);
        _updating = false;
    }

    /**
     * update the mark panel according to the selected field values. 
     */
    public void updateMarkValueForField(boolean enableCompositionSelection) {
        // With nothing selected, the mark panel becomes read-only and keeps its old checks.
        WorkAreaBuilder builder = (WorkAreaBuilder) _builder;
        // If no field is selected, disable all choices
        if (_currentSelection == null || _currentSelection.getSize() == 0) {
            builder.setMarkPanelEditable(false);
            return;
        }

        int nbSelectedFields = _currentSelection.getSize();
        Classinfo_cls currentClass = _currentSelectedClass;
        // With one selected field, a composition relation and drilling enabled, the field links
        // switch to the first target class of the relation, which then drives the mark rules.
        if (nbSelectedFields == 1) {
            // If the field is a composition relation, show the composite class fields
            LyObject currentField = _currentSelection.getObject(0);
            if (enableCompositionSelection && (currentField instanceof Relation_cls)
                    && ((Relation_cls) currentField).getRelation_typeById().equals("relation_type.composition")) {
                currentClass = (Classinfo_cls) ((Relation_cls) currentField).getRelation_classinfos(0).getLogicalObject();
                updateFieldRelation(currentClass, false);
                _currentSelectedComposition = currentClass;
            } else {
                _currentSelectedComposition = null;
            }
            updateMarkSelectors();
        }

        // check if this is more than on object selected or All was selected
        int nbFields = currentClass.getClassinfo_fieldsCount();
        // Several fields but not the whole class cannot be shown as one link, so EMPTY is
        // selected; the whole class keeps ALL.
        if (nbSelectedFields > 1 && nbSelectedFields != nbFields) {
            LyRelation fieldsRelation = builder.getFormFieldsRelation();
            builder.selectLink(fieldsRelation, "GBUILDER_EMPTY_LINK");
        }

        Action_cls action = getSelectedAction(); // We get the selected preview
        LyObjectId baseTemplateId = action.getAction_base_rootTemplate();
        LyObject baseTemplate = (baseTemplateId == null ? null : baseTemplateId.getLogicalObject());
        builder.setMarkPanelEditable(true);
        checkGenericActions();

        //set the values from the selected field
        if (action == _genericCreate || baseTemplate == _genericCreate || _currentSelectedComposition != null) {
            setStatusMark(_currentSelection, builder.getMarkFormField("MARK_CREATE"), "create");
            setStatusMark(_currentSelection, builder.getMarkFormField("MARK_CREATECONSULT"), "createConsult");
        }
        if (action == _genericSet || baseTemplate == _genericSet || _currentSelectedComposition != null) {
            setStatusMark(_currentSelection, builder.getMarkFormField("MARK_SET"), "set");
            setStatusMark(_currentSelection, builder.getMarkFormField("MARK_SETCONSULT"), "setConsult");
        }
        // Hidden, optional and table marks are shown for every action.
        setStatusMark(_currentSelection, builder.getMarkFormField("MARK_HIDDEN"), "hidden");
        setStatusMark(_currentSelection, builder.getMarkFormField("MARK_OPTIONAL"), "optional");
        setStatusMark(_currentSelection, builder.getMarkFormField("MARK_TABLE"), "table");
    }

    /**
     * Updates the preview actions relation with the form actions of the class.
     * 
     * @param classInfo_cls The selected class info.
     */
    public void updateToolBar(Classinfo_cls classInfo_cls) {
        // Keeps actions that are not webservice or abstract, are _consult, _create or _set or have
        // one of them as root template, apply to the selected class or one of its templates, and
        // have no view. Create-based actions come first in the order found, set-based actions go
        // right after them in reverse order, and the rest are appended. Example: consult c, set
        // s1, create k, set s2 gives [k, s2, s1, c].
        WorkAreaBuilder builder = (WorkAreaBuilder) _builder;
        setIdle(true);
        if (classInfo_cls == null) {
            builder.removeLinks(builder.getFormActionsRelation());
            setIdle(false);
            return;
        }
        LyRelationValue actionsRelation = classInfo_cls.getRelationValue("classinfo_actions");
        LySimpleObjectList actions = (LySimpleObjectList) actionsRelation.getObjectList();
        int i, nc, size = (actions == null ? 0 : actions.getSize());
        Vector<Action_cls> formActions = new Vector<Action_cls>();
        nc = 0;
        for (i = 0; i < size; i++) {
            LyObject actObj = actions.getObject(i);
            if (actObj instanceof Action_cls) {
                if (!((Action_cls) actObj).getAction_base_marks_generic("action_marks.webservice") && !((Action_cls) actObj).getBooleanValue("action_abstract").booleanValue()) {
                    Action_cls templateAction = (Action_cls) actObj;
                    String rootTemplateId = null;
                    Action_cls rootTemplate = null;
                    LyObjectId rootTemplateObjId = templateAction.getAction_base_rootTemplate();
                    if (rootTemplateObjId != null) {
                        rootTemplate = (Action_cls) rootTemplateObjId.getLogicalObject();
                        if (rootTemplate != null) {
                            rootTemplateId = rootTemplate.getInfo_id();
                        }
                    }
                    boolean formAction = templateAction.getInfo_id().equals("_consult") || templateAction.getInfo_id().equals("_create") || templateAction.getInfo_id().equals("_set");
                    boolean rootTempateFormAction = rootTemplateId != null && (rootTemplateId.equals("_consult") || rootTemplateId.equals("_create") || rootTemplateId.equals("_set"));
                    // check if the action is concerning the current class 
                    boolean onCurrentClass;
                    LyObjectId parameterClassInfo = templateAction.getAction_base_parameter_classinfo();
                    // An action without a parameter class applies to every class.
                    if (parameterClassInfo == null) {
                        onCurrentClass = true;
                    } else {
                        Classinfo_cls currentClass = _currentSelectedClass;
                        onCurrentClass = false;
                        // Climbs the classinfo_template chain, stopping at a null template or at a
                        // class that is its own template.
                        while (!onCurrentClass && currentClass != null) {
                            onCurrentClass = parameterClassInfo.toString().equals(currentClass.getInfo_id());
                            LyObjectId currentClassObjectId = currentClass.getClassinfo_template();
                            if (currentClassObjectId == null || currentClass.getObjectId().equals(currentClassObjectId)) {
                                currentClass = null;
                            } else {
                                currentClass = (Classinfo_cls) currentClassObjectId.getLogicalObject();
                            }
                        }
                    }
                    boolean noView = templateAction.getAction_base_view() == null;
                    boolean noBuilder = true;
                    if ((formAction || rootTempateFormAction) && onCurrentClass && noView && noBuilder) {
                        if (rootTemplate == null) {
                            rootTemplate = templateAction;
                        }
                        if (rootTemplate.getInfo_id().equals("_create")) {
                            formActions.add(nc, templateAction);
                            nc++;
                        } else if (rootTemplate.getInfo_id().equals("_set")) {
                            formActions.add(nc, templateAction);
                        } else {
                            formActions.add(templateAction);
                        }
                    }
                }
            }
        }
        setIdle(false);
        builder.removeLinks(builder.getFormActionsRelation());
        // The map is replaced together with the links, so every key matches a current link.
        _linksParameters = new HashMap<String, Vector<Object>>();

        size = formActions.size();
        for (i = 0; i < size; i++) {
            Action_cls action = formActions.get(i);
            builder.addLink(builder.getFormActionsRelation(), action.getInfo_id(), action.getName());
            Vector<Object> v = new Vector<Object>();
            v.add(classInfo_cls);
            v.add(action);
            _linksParameters.put(action.getInfo_id(), v);
        }
    }

    /**
     * Closes the view, clears the session's preview command, disables refresh, clears the selected
     * class and empties both relations and the mark panel.
     */
    public void closeCurrentView() {
        super.closeCurrentView(false);
        SessionBehavior.setPreviewCommand(null);
        LyComponent component = getComponent();
        LyToolBar toolBar = (LyToolBar) component.getComponent("previews_toolBar");
        LyTool refresh = (LyTool) toolBar.getComponent("refreshPreview");
        refresh.setEnabled(false);
        _currentSelectedClass = null;
        _currentSelectedClassId = null;
        updateToolBar(null);
        updateFieldRelation(null, false);
        updateMarkSelectors();
    }

    /**
     * Called when an action or object is added to a watched workspace. It keeps the selected
     * preview id, rebuilds the relations for the tree selection, then selects and previews that id
     * again.
     */
    public boolean objectAdded(LyWorkSpaceEvent event) {
        if (isIdle()) { return false; }
        LyRelation formActionsRelation = ((WorkAreaBuilder) _builder).getFormActionsRelation();
        String selectedLink = formActionsRelation.getValue();
        String previewActionId = (selectedLink == null ? null : ((WorkAreaBuilder) _builder).getIdFromLinkId(selectedLink));

        Classinfo_cls classInfo_cls = (Classinfo_cls) this.getModelTreeSelection();
        updateToolBar(classInfo_cls);
        updateFieldRelation(classInfo_cls, false);
        updateMarkSelectors();
        ((WorkAreaBuilder) _builder).selectLink(((WorkAreaBuilder) _builder).getFormActionsRelation(), previewActionId);
        showPreview(previewActionId);
        return true;
    }

    /**
     * Refreshes the previews, the field relation or the mark panel when an object
     * of the workspace is changed.
     * 
     * @param event The workspace event.
     */
    public boolean objectChanged(LyWorkSpaceEvent event) {
        // Action changes refresh the previews. Class changes rebuild the field links, keeping the
        // selection, only when classinfo_fields is among the changed values. Field changes refresh
        // the mark values without drilling.
        if (isIdle()) {
            return false;
        }
        if (event.getObject() instanceof Action_cls) {
            refreshPreviewActions();
        } else if (event.getObject() instanceof Classinfo_cls) {
            LyValueSet values = event.getValues();
            LyFieldInfo fieldInfoField = (LyFieldInfo) getApplication().getInfo("classinfo_fields");
            if (values.contains(fieldInfoField)) {
                updateFieldRelation(_currentSelectedClass, true);
            }
        } else if (event.getObject() instanceof Fieldinfo_cls) {
            updateMarkValueForField(false);
        }
        return true;
    }

    /**
     * Rebuilds the links and tries to keep the same preview; selectLink returns false when that
     * link is gone, and then the first link is selected and previewed. With no links, nothing is
     * previewed.
     */
    public void refreshPreviewActions() {
        LyRelation formActionsRelation = ((WorkAreaBuilder) _builder).getFormActionsRelation();
        String selectedLink = formActionsRelation.getValue();
        String previewActionId = null;
        if (selectedLink != null) {
            previewActionId = ((WorkAreaBuilder) _builder).getIdFromLinkId(selectedLink);
        }
        updateToolBar(_currentSelectedClass);
        if (_currentSelectedComposition == null) {
            updateFieldRelation(_currentSelectedClass, false);
        } else {
            updateFieldRelation(_currentSelectedComposition, false);
        }
        boolean samepreview = ((WorkAreaBuilder) _builder).selectLink(((WorkAreaBuilder) _builder).getFormActionsRelation(), previewActionId);
        updateMarkSelectors();

        if (samepreview == false) {
            //choose a preview if possible
            if (formActionsRelation.getLinkCount() > 0) {
                LyLink link = formActionsRelation.getLink(0);
                if (link != null) {
                    selectedLink = formActionsRelation.getLink(0).getId();
                    formActionsRelation.selectLink(0, true);
                    previewActionId = ((WorkAreaBuilder) _builder).getIdFromLinkId(selectedLink);
                    showPreview(previewActionId);
                }
            }
        } else {
            showPreview(previewActionId);
        }
    }

    /**
     * A removed action refreshes the previews while a class is shown; removing the shown class
     * itself clears the state and closes the view.
     */
    public boolean objectRemoved(LyWorkSpaceEvent event) {
        if (isIdle()) { return false; }
        LyObject object = event.getObject();
        if (object instanceof Action_cls && _currentSelectedClass != null) {
            refreshPreviewActions();
        } else if (object == _currentSelectedClass) {
            _currentSelectedClass = null;
            _currentSelectedClassId = null;
            _currentSelectedComposition = null;
            _dndPanelInterface = null;
            updateToolBar(null);
            closeCurrentView();
        }
        return true;
    }

    public void repaintPreview() {
        if (_dndPanelInterface != null) {
            _dndPanelInterface.repaintPreview();
        }
    }


    /**
     * Maps the selected action link to its [class, action] entry and returns the action, or null
     * when the map is unset or the link has no two-element entry.
     */
    public Action_cls getSelectedAction() {
        String selectedLinkId = ((WorkAreaBuilder) _builder).getSelectedLinkId(((WorkAreaBuilder) _builder).getFormActionsRelation());
        String actionId = ((WorkAreaBuilder) _builder).getIdFromLinkId(selectedLinkId);
        if (_linksParameters == null) { return null; }
        Vector<Object> v = _linksParameters.get(actionId);
        if (v != null && v.size() == 2) {
            Action_cls templateAction = (Action_cls) v.get(1);
            return templateAction;
        }
        return null;
    }

    /**
     * A forced update is never idle. Otherwise the controller is idle when the superclass says so,
     * or when the main tabs controller shows an action other than "GBuilder", so listeners do
     * nothing while the builder tab is hidden.
     */
    public boolean isIdle() {
        if (_forceUpdate) { return false; }
        boolean idle = super.isIdle();
        if (idle) { return idle; }
        SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
        LyDashboardController controller = (LyDashboardController) behavior.getControllerFromActionId("studioMainTabs");
        if (controller != null) {
            LyAreaController displayedController = controller.getDisplayedAreaController();
            if (displayedController != null) {
                LyAction action = displayedController.getAction();
                if (action != null) {
                    String actionId = action.getId();
                    if (!"GBuilder".equals(actionId)) { return true; }
                }
            }
        }
        return idle;
    }

    public void reset() {
        super.reset();
        // The preview is reloaded only when the reset context contains the selected class;
        // _forceUpdate lets the callbacks raised during the reload run.
        if (_initialized && _context != null && _currentSelectedClass != null && _context.contains(_currentSelectedClass)) {
            _forceUpdate = true;
            _previewController.reloadPreview();
            _forceUpdate = false;
        }
    }

    /**
     * Expects the new field to be the last element of the list. Elements before newIndex keep
     * their places, the last element moves to newIndex and the rest shift up by one; each gets its
     * position as fieldinfo_index and is saved. Example: [a,b,c,n] with newIndex 1 gives
     * [a,n,b,c]. With -1 the order stays and the fields are only renumbered.
     */
    public static LyObjectId[] sortFields(LySimpleObjectList list, int newIndex) {
        SessionBehavior sessionBehavior = (SessionBehavior) SessionBehavior.getCurrentSession().getSessionBehavior();
        // The work area controller is found through its GBuilderWorkPanel action id and set idle
        // while the fields are saved.
        WorkAreaController workAreaController = (WorkAreaController) sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
        workAreaController.setIdle(true);
        LySimpleObjectList oldFieldsList = list;
        int size = oldFieldsList.getSize();
        LyObjectId[] newFieldsList = new LyObjectId[size];

        if (newIndex == -1) {
            for (int i = 0; i < size; i++) {
                Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i);
                tmpField.setFieldinfo_index(new Integer(i));
                tmpField.set();
                newFieldsList[i] = tmpField.getObjectId();
            }
            return newFieldsList;
        }
        int i;
        for (i = 0; i < newIndex; i++) {
            Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i);
            tmpField.setFieldinfo_index(new Integer(i));
            tmpField.set();
            newFieldsList[i] = tmpField.getObjectId();
        }

        Fieldinfo_cls newFieldInfo = (Fieldinfo_cls) oldFieldsList.getObject(size - 1);
        newFieldInfo.setFieldinfo_index(new Integer(newIndex));
        newFieldInfo.set();
        newFieldsList[newIndex] = newFieldInfo.getObjectId();

        for (i = newIndex + 1; i < size; i++) {
            Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i - 1);
            tmpField.setFieldinfo_index(new Integer(i));
            tmpField.set();
            newFieldsList[i] = tmpField.getObjectId();
        }
        workAreaController.setIdle(false);
        return newFieldsList;
    }

    public static void createField(LyController controller, Fieldtab_cls tab, Fieldgroup_cls group, LySession session, Classinfo_cls selectedClass, Fieldinfo_cls field, String name, String id) {
        // Fields of an included class cannot be changed: a warning is shown and nothing is
        // created.
        if ( (Boolean) selectedClass.getValue("info_isIncluded")) {
            controller.showWarning("MSG_INCLUDED_CLASS_MODIFICATION_FORBIDDEN");
            return;
        }
        LyFieldInfoValue valueName, valueFieldTab, valueFieldGroup, valueId, valueParent;
        LyObjectId tabId = null;
        if (tab != null) {
            tabId = tab.getObjectId();
        }
        LyObjectId groupId = null;
        if (group != null) {
            groupId = group.getObjectId();
        }
        // Name, tab, group, id and parent are collected into one value set, which
        // ObjectInfoClassBehavior.updateValues completes before it is applied to the field.
        LyValueSet valueSet = new LyValueSet();
        LyFieldInfo fieldInfo;
        LyClassInfo classInfo = session.getApplication().getClassInfo("fieldinfo_cls");

        fieldInfo = classInfo.getFieldInfo("objectinfo_name");
        valueName = new LyFieldInfoValue(fieldInfo, name);
        fieldInfo = classInfo.getFieldInfo("fieldinfo_fieldtab");
        valueFieldTab = new LyFieldInfoValue(fieldInfo, tabId);
        fieldInfo = classInfo.getFieldInfo("fieldinfo_fieldgroup");
        valueFieldGroup = new LyFieldInfoValue(fieldInfo, groupId);
        fieldInfo = classInfo.getFieldInfo("info_id");
        valueId = new LyFieldInfoValue(fieldInfo, id);
        fieldInfo = classInfo.getFieldInfo("info_parent");
        valueParent = new LyFieldInfoValue(fieldInfo, selectedClass.getObjectId());
        valueSet.addValue(valueName);
        valueSet.addValue(valueFieldGroup);
        valueSet.addValue(valueFieldTab);
        valueSet.addValue(valueId);
        valueSet.addValue(valueParent);

        valueSet = ObjectInfoClassBehavior.updateValues(controller, field, selectedClass, classInfo, valueSet, null, null, true);
        field.setValues(valueSet);
        // Marks are added before the field is created, so they are stored with it; the field is
        // then passed on to the class's children.
        addMarks(selectedClass, field);
        field.create();

        FieldsClassBehavior.addFieldToChildren(session, selectedClass, field);
    }

    /**
     * The new field gets the generic create or set mark when any existing field of the class has
     * it, so it appears in those forms like the other fields; the scan stops once both are found.
     */
    public static void addMarks(Classinfo_cls selectedClass, final Fieldinfo_cls field) {

        // Get the marks from the class fields
        LyObjectId[] brothers = selectedClass.getClassinfo_fields();
        boolean addMarkCreate = false;
        boolean addMarkSet = false;

        if (brothers != null) {
            int i = 0;
            int size = brothers.length;
            for (i = 0; i < size; i++) {
                LyObjectId objId = brothers[i];
                if (objId != null) {
                    LyObject obj = objId.getLogicalObject();
                    if (obj != null && obj instanceof Fieldinfo_cls) {
                        Fieldinfo_cls f = (Fieldinfo_cls) obj;
                        boolean hasCreate = f.getFieldinfo_marks_generic("create");
                        boolean hasSet = f.getFieldinfo_marks_generic("set");
                        if (hasCreate) {
                            addMarkCreate = true;
                        }
                        if (hasSet) {
                            addMarkSet = true;
                        }
                        if (addMarkCreate && addMarkSet) {
                            break;
                        }
                    }
                }
            }
        }
        // Update marks
        if (addMarkCreate) {
            field.setFieldinfo_marks_generic("create");
        }
        if (addMarkSet) {
            field.setFieldinfo_marks_generic("set");
        }

        // Get the list of specific marks using the PreviewCommand
        GBuilderPreviewCommand previewCommand = SessionBehavior.getPreviewCommand();
        LySimpleObjectList specificMarks = previewCommand.getSpecificMarks();
        if (specificMarks != null && !specificMarks.isEmpty()) {
            int size = specificMarks.getSize();
            LyObjectId[] fmarks = new LyObjectId[size];
            for (int i = 0; i < size; i++) {
                fmarks[i] = specificMarks.getObject(i).getObjectId();
            }
            field.setFieldinfo_marks_specific(fmarks);
        }
    }
}
