package leon.control;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyPanelBehaviorInterface;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyPageWorkSpace;
import leon.data.LySimpleObjectList;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyObjectInfo;
import leon.info.LyPreference;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyBoolean;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.LyLink;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyOption;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyRelation;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Abstract Panel Controller.
 */
public abstract class LyPanelController extends LyAreaController implements LyQuestionAnswerInterface {
    public static final String __VERSION = "$Id: LyPanelController.java 41013 2012-10-03 10:39:30Z devuser $";

    ////////////      
    // Statics
    ////////////

    public static final String DEMAND_SELECT_ALL = "_selectAll".intern();
    /**
     * These ids are interned because actionDemand and findDemand compare them with ==. A
     * non-interned value would never match.
     */
    public static final String DEMAND_UNSELECT_ALL = "_unselectAll".intern();
    public static final String DEMAND_SAVE_PREFERENCE = "_savePreference".intern();
    public static final String DEMAND_DEFAULT_PREFERENCE = "_defaultPreference".intern();
    public static final String DEMAND_DEFAULT_FOR_MOBILE_PREFERENCE = "_defaultForMobilePreference".intern();
    public static final String DEMAND_SHARED_PREFERENCE = "_sharedPreference".intern();
    public static final String DEMAND_PREFERENCE_TARGET = "_preferenceTarget".intern();
    public static final String PREFERENCE_TARGET_ACTION = "_preferenceTargetAction".intern();

    public static final String PREFERENCE_TARGET_CLASS = "_preferenceTargetClass".intern();
    public static final String FAST_FILTER = "_fastFilter".intern();
    public static final String SIMPLE_FILTER_NEW = "_simpleFilterNew".intern();
    public static final String EXTENDED_FILTER_NEW = "_extendedFilterNew".intern();
    public static final String FILTER_SET = "_filterSet".intern();
    public static final String EXTEND_SIMPLE_FILTER = "_extendSimpleFilter".intern();
    public static final String FILTER_ACTIVE = "_filterActive".intern();

    //////////  
    // Fields
    //////////

    protected LySimpleObjectList _selections = null;
    /**
     * -1 until set. getRefreshTime treats any value that is not positive as nothing pending.
     */
    protected long _refreshTime = -1L;
    /**
     * Mode travail FULLRESET
     */
    private boolean _isFullResetWorking = false;

    /**
     * _filter current filter.
     */
    protected LyFilter _filter;
    /**
     * true if the filter is used for selection.
     */
    protected boolean _filterActive;

    /**
     * Border panel controller (find, filter or preference panel) opened over the panel view.
     */
    protected LyAreaController _borderPanelController = null;
    /**
     * Filter or sort popup controller
     */
    protected LyFilterEditorController _filterEditorController = null;
    /**
     * Current preference.
     */
    protected LyPreference _preference = null;

    ////////////////  
    // Constructors
    ////////////////

    /**
     * Creates a LyPanelController.
     * 
     * @param session session associated to the application.
     * @param parent parent controller
     * @param action action associated to the controller
     * @param context context associated to the controller
     */
    public LyPanelController(LySession session, LyController parent, LyAction action, LyObjectList context) {
        super(session, parent, action, context);
    }

    ////////////
    // Methods
    ////////////

    /**
     * Initialize preference.
     */
    protected void initPreference() {
        LyInfoList<LyPreference> prefs = getPreferences();
        int n = (prefs == null) ? 0 : prefs.getSize();
        LySession session = getSession();

        // check if we have to use a preference of "for mobile" kind
        boolean mobile = getViewManager().hasProperty("MOBILEONLY");
        // A mobile default, when one exists on a MOBILEONLY view manager, returns before the
        // ordinary defaults are looked at.
        if (mobile) {
            // user & shared preference default for mobile?
            for (int i = 0; i < n; i++) {
                LyPreference preference = prefs.getInfo(i);
                if (preference.isDefaultForMobile()) {
                    // The inner scan starts at the default just found, so a default owned by the
                    // current user wins over an earlier shared or foreign default. If there is
                    // none, the first default found is used.
                    for (int j = i; j < n; j++) {
                        LyPreference userPreference = prefs.getInfo(j);
                        if (userPreference.isDefaultForMobile() && userPreference.getUser() != null && session.getUser() != null && userPreference.getUser().equals(session.getUser().getId())) {
                            preference = userPreference;
                            break;
                        }
                    }
                    // _idle is set directly rather than through setIdle, so the panel component is
                    // not touched. setPreference then skips its reset and menu update.
                    _idle = true;
                    setPreference(preference);
                    _idle = false;
                    return;
                }
            }
        }

        // user & shared preference default?
        for (int i = 0; i < n; i++) {
            // Without any default preference the method changes nothing, and the filter is left as
            // it was.
            LyPreference preference = prefs.getInfo(i);
            if (preference.isDefault()) {
                for (int j = i; j < n; j++) {
                    LyPreference userPreference = prefs.getInfo(j);
                    if (userPreference.isDefault() && userPreference.getUser() != null && session.getUser() != null && userPreference.getUser().equals(session.getUser().getId())) {
                        preference = userPreference;
                        break;
                    }
                }
                _idle = true;
                setPreference(preference);
                _idle = false;
                return;
            }
        }
    }

    public void free(LyController controller) {
        // Only the parent may free this controller. Calls from anyone else are ignored.
        if (_parent != controller) {
            return;
        }

        if (_borderPanelController != null) {
            if (!_borderPanelController.isFreed()) {
                // The border panel is freed with this panel as its owner, then the reference is
                // dropped even if it was already freed.
                _borderPanelController.free(this);
            }
            _borderPanelController = null;
        }

        if (_filterEditorController != null) {
            if (!_filterEditorController.isFreed()) {
                _filterEditorController.free();
            }
            _filterEditorController = null;
        }

        super.free(controller);
    }

    /**
     * Open filter according to action parameter _openFilter.
     */
    protected void openFilter() {
        // A compound filter panel that is still open means there is nothing to do.
        if (_borderPanelController instanceof LyCompoundFilterController) {
            if (!_borderPanelController.isFreed()) {
                return; // filter controller being opened
            }
            closeBorderPanel(); // filter controller closed
        }

        // test sub controller compatibility
        if ((_parent instanceof LyCompoundAreaController) && (((LyCompoundAreaController) _parent).getAreaController(0) instanceof LyFilterController)) {
            return;
        }
        String openFilter = (String) getParameter("_openFilter", true);
        // "TRUE" and "IF_EMPTY", in any case, both open the filter editor here, and only while
        // there is no active filter.
        if ((_filter == null || !_filterActive) && openFilter != null && (openFilter.equalsIgnoreCase("TRUE") || openFilter.equalsIgnoreCase("IF_EMPTY"))) {
            buildFilter(_filter);
        }
    }

    /**
     * Reset the controller.
     */
    public void reset(boolean full) {
        if (_component == null) {
            return;
        }
        if (isIdle()) {
            return;
        }

        // Taken before the lock. It must not be null here, because synchronizing on null throws.
        LyPanel panel = getPanelComponent();
        // panel controller is synchro on its panel 
        // => deadlock if at same time a gui change is done and controller.reset is called
        synchronized (panel) {
            // check call done of reset which came from builtComponent because of gui modification 
            if (_isFullResetWorking) {
                return;
            }

            // The idle states are saved first so that both can be restored after the updates,
            // whatever they were on entry.
            boolean wasIdle = isIdle();
            boolean wasPanelIdle = panel.isIdle();

            // Only a full reset started from a non-idle state raises the flag. A nested reset on
            // this thread, triggered by the update calls below, then returns at the flag check,
            // since the monitor on the panel is reentrant.
            _isFullResetWorking = full && !wasIdle;

            if (full) {
                setIdle(true);
            }
            // The panel is held idle while all the parts are refreshed, then returned to its
            // previous state rather than forced to active.
            panel.setIdle(true);
            updateContent();
            updateContextClient();
            updateTools();
            updateMessages();
            updateTitleBar();
            updatePreferencesMenu();
            setLastModified(new java.util.Date().getTime());
            panel.setIdle(wasPanelIdle);

            // update set idle at last because we must keep state of host lyarea controller during the whole work of reset
            if (full) {
                // The controller idle state is restored only after all updates, so the host area
                // controller keeps its state for the whole reset.
                setIdle(wasIdle);
            }

            _isFullResetWorking = false;
        }

        // Called outside the synchronized block, so the superclass reset does not hold the panel
        // lock.
        super.reset(full);
    }

    /**
     * ActionDemand implementation.
     * <li>handles filter, find, selection and preference demands
     * <li>invokes the action or cross reference named by the demand source
     */
    public void actionDemand(LyActionDemand demand) {
        if (demand.getType() == 1) {
            // check for GUI internal actions
            String source = demand.getSource();
            String[] parameters = LyString.stringToList(source, "::");
            if (parameters == null || parameters.length == 0 || parameters[0] == null) {
                return;
            }

            // Interned so that the == tests against the constants below work. The filter message
            // id is built per panel and is therefore compared with equals.
            String id = parameters[0].intern();
            // Filter message click: with no filter one is created; a portlet demand opens the
            // current filter for editing; otherwise the active state is toggled.
            if (id.equals(getId() + "_filterMessage")) {
                if (_filter == null) {
                    buildFilter(null);
                } else if ("true".equals(demand.getAttribute("LY_PORTLET_DEMAND"))) {
                    buildFilter(_filter);
                } else {
                    activateFilter(!_filterActive);
                }
                return;

            } else if (id == SIMPLE_FILTER_NEW) {
                buildFilter(null); // create a filter
                return;

            } else if (id == EXTENDED_FILTER_NEW) {
                buildExtendedFilter(null); // create a filter

                return;

            } else if (id == FILTER_SET) {
                buildFilter(_filter); // edit or delete the filter

                return;

            } else if (id == EXTEND_SIMPLE_FILTER) {
                buildExtendedFilter(_filter); // edit or delete the filter

                return;

            } else if (id == FILTER_ACTIVE) {
                // Activation happens only when a filter exists and is inactive. Every other case
                // deactivates.
                activateFilter(_filter == null || _filterActive ? false : true);
                return;

            } else if (id == LyFindController.DEMAND_FIND || id == LyFindController.DEMAND_NEXT || id == LyFindController.DEMAND_PREVIOUS) {
                findDemand(id);
                return;

            } else if (id == DEMAND_SELECT_ALL) {
                selectAllObjects(true);
                return;

            } else if (id == DEMAND_UNSELECT_ALL) {
                selectAllObjects(false);
                return;

            } else if (id == DEMAND_SAVE_PREFERENCE) {
                savePreference();
                return;

            } else if (id == DEMAND_DELETE_PREFERENCE) {
                deletePreferences();
                return;
            }

            LyApplication application = getApplication();
            LyInfo info = application.getInfo(id);
            if (info instanceof LyAction) {
                LyAction action = (LyAction) info;
                invokeAction(action, demand);
                return;

            } else if (info instanceof LyClassInfo) {
                // A class id opens a cross-reference view. The per-class "_xref.<id>" action is
                // made from the generic "_xref" action when the application has none.
                String actionId = "_xref." + id; // get the xref action

                LyAction action = application.getAction("_xref");
                LyAction classAction = application.getAction(actionId);

                if (classAction == null) {
                    classAction = new LyAction(actionId, action, (LyClassInfo) info, null);
                }

                LyController controller;
                // The cross reference works on the selection, or on the whole content when nothing
                // is selected.
                if (_selections == null || _selections.getSize() == 0) {
                    LyObjectList content = getContent();
                    controller = new LyXRefAreaController(getSession(), this, classAction, null, content);
                } else {
                    controller = new LyXRefAreaController(getSession(), this, classAction, null, _selections);
                }

                getSession().showView(controller);
                return;
            }

        } else if (demand.getType() == 2) {
            String source = demand.getSource();
            // Type 2 demands from the preferences field carry the chosen preference id as their
            // value. They still go on to the superclass.
            if (source != null && source.equals(getId() + "_preferencesField")) {
                String value = demand.getValue();
                restorePreference(value);
            }
        }

        // fwd demand
        super.actionDemand(demand);
    }

    /**
     * Update tools of tool bar.
     */
    protected void updateTools() {
        if (_component == null) {
            return;
        }

        LyToolBar toolBar = (LyToolBar) _component.getComponent("_toolBar");
        if (toolBar == null) {
            return;
        }
        LySession session = getSession();
        LyAction action = getAction();
        LyInfoList<LyAction> actions = action.getActions();
        LyTool tool = null;
        boolean enabled;
        int n = (actions == null) ? 0 : actions.getSize();

        // update all tool options
        for (int i = 0; i < n; i++) {
            action = actions.getInfo(i);
            // Enablement is computed against the current selection for every child action.
            // Components that are not tools are skipped.
            enabled = session.enableAction(action, this, _selections, false);
            LyComponent comp = toolBar.getComponent(action.getId());

            if (!(comp instanceof LyTool)) {
                continue;
            }
            tool = (LyTool) comp;
            tool.setEnabled(enabled);
        }
    }

    /**
     * Reset dynamic data called by reset() before updateMessages().
     */
    protected void updateContent() {
    }

    //////////////////////////
    // Access to Panel model
    //////////////////////////

    abstract public LyObjectList getContent();

    //////////////////////////////
    // Access to Panel component
    //////////////////////////////

    abstract public LyPanel getPanelComponent();

    /**
     * Read-once value. A pending positive time is returned and cleared to 0, so with 1500 set the
     * first call gives 1500 and the next gives 0. The initial -1 reads as 0.
     */
    public long getRefreshTime() {
        if (_refreshTime > 0L) {
            long oldValue = _refreshTime;
            setRefreshTime(0L);
            return oldValue;
        }

        return 0L;
    }

    public void setRefreshTime(long time) {
        _refreshTime = time;
    }

    /**
     * Permet de récupérer le contexte de l'action (source de la demande, sélection ou contenu) avant de l'invoquer.
     *
     * @param action action
     * @param demand la demande
     * @return invoked controller for this action
     */
    protected LyController invokeAction(LyAction action, LyActionDemand demand) {
        // The source has the form "id::class::objectId::…". When the second part names a class,
        // object ids start at the third part and are read in that class. Otherwise every part
        // after the id is read as an application-level object id.
        String sourceId = demand.getSource().intern();
        String[] parameters = LyString.stringToList(sourceId, "::");
        int np = parameters.length;
        LyObjectList context = null;
        LyClassInfo classInfo = getClassInfo();
        if (np > 1) {
            LyApplication application = getApplication();
            int i = 1;

            // This replaces the panel class, possibly with null, whenever the source has more than
            // one part.
            classInfo = application.getClassInfo(parameters[1]);
            if (classInfo != null) {
                i++;
            }
            for (; i < np; i++) {
                // Ids that resolve to no object are skipped, so the context may hold fewer objects
                // than the source listed, or be null.
                LyObjectId objectId = (classInfo != null) ? new LyObjectId(classInfo, parameters[i]) : new LyObjectId(application, parameters[i]);
                LyObject object = objectId.getLogicalObject();
                if (object != null) {
                    if (context == null) {
                        context = new LySimpleObjectList(object);
                    } else {
                        ((LySimpleObjectList) context).addObject(object);
                    }
                }
            }
        }

        // An action with mark 17 always runs with a null context.
        if (action.hasMark(LyAction.MARK_NO_CONTEXT)) {
            context = null;
        } else if (action.getMin() < 0) {
            if (action.getMax() == 0) {
                context = getContent();
            } else {
                if (context == null) {
                    context = getSelection();
                }
                if (context == null || context.getSize() == 0) {
                    context = getContent();
                }
                // The item of a subclass (New : <subclass>) runs on its class: the panel's objects
                // of other classes are no context of it.
                if (context != null && classInfo != null && classInfo != getClassInfo()
                        && (context.getClasses().getSize() != 1 || context.getClasses().getInfo(0) != classInfo)) {
                    context = null;
                }
            }
        } else if (action.getMin() == 0 && action.getMax() == 0) {
            // With min and max both 0 the action is run at class level: first the class chosen for
            // the action, then the class from the source.
            LyClassInfo classInfo2 = getClassInfoForAction(action);
            if (classInfo2 == null) {
                classInfo2 = classInfo;
            }
            if (classInfo2 != null) {
                return invokeAction(action, classInfo2);
            }
            // Reached only when neither gave a class. The panel class is used.
            return invokeAction(action, getClassInfo());
        } else {
            if (context == null) {
                context = getSelection();
            }
            // A view selection larger than the context means objects were lost between the view
            // and the controller. Example: 3 selected in the view but only 2 resolved. The action
            // is refused, and null is returned.
            if (demand.getViewSelection() != null && context != null && context.getSize() < demand.getViewSelection().size()) {
                showError(getEnvironment().getMessage("LY_ER_LOST_SELECTION"));
                return null;
            }
        }

        // An empty or missing context is passed on with the class of the source (else the panel
        // class) instead of an object list.
        if (context == null || context.getSize() == 0) {
            return invokeAction(action, classInfo != null ? classInfo : getClassInfo(), context, true);
        }

        return invokeAction(action, context);
    }

    /**
     * Get the controller client class for an action from the panel.
     *
     * @param action action
     * @return Controller class for the action
     */
    protected LyClassInfo getClassInfoForAction(LyAction action) {
        return action.getClassInfo();
    }

    /**
     * Sets the idle state; the panel component follows the controller state.
     */
    public void setIdle(boolean idle) {
        // The panel goes idle before the controller, and leaves idle only after it, so the panel
        // is idle during the whole change of state. A null panel is skipped.
        LyPanel panel = getPanelComponent();
        if (idle && (panel != null)) {
            panel.setIdle(true);
        }
        super.setIdle(idle);
        if (!idle && (panel != null)) {
            panel.setIdle(false);
        }
    }

    ////////////////////////
    // Management of Popup
    ////////////////////////

    protected LyInfoDataList<LyAction, LyClassInfo> getPopupMenuActions(LyClassInfo classInfo, boolean selection) {
        LyInfoDataList<LyAction, LyClassInfo> actionsList = super.getPopupMenuActions(classInfo, selection);
        LyBehaviorInterface behavior = getBehavior();
        if (behavior instanceof LyPanelBehaviorInterface) {
            actionsList = ((LyPanelBehaviorInterface) behavior).getPopupMenuActions(this, actionsList, selection);
        }
        return actionsList;
    }

    protected void buildPopupMenuItem(LyMenuDemand demand, LyClassInfo classInfo) {
    }

    protected void completePopupMenu(LyPopupMenu popupMenu, Vector<LyAction> actions) {
        int n = actions.size();
        Vector<String> groups = new Vector<String>();
        boolean nullGroup = false;
        int i;

        // Groups are collected in order of first appearance. The null group is recorded once, at
        // the place of its first action.
        for (i = 0; i < n; i++) {
            LyAction action = actions.elementAt(i);
            String group = action.getGroup();
            if (group == null && !nullGroup) {
                groups.add(null);
                nullGroup = true;
            } else if (group != null && !groups.contains(group)) {
                groups.add(group);
            }
        }

        int ng = groups.size();
        for (int g = 0; g < ng; g++) {
            String group = groups.elementAt(g);
            // A separator goes before every group except the first.
            if (g > 0) {
                popupMenu.addSep();
            }

            for (i = 0; i < n; i++) {
                LyAction action = actions.elementAt(i);

                if (action.getGroup() != group) {
                    continue;
                }

                boolean enabled = enableAction(action);
                LyItem item = new LyItem(action.getId(), action.getName());
                item.setEnabled(enabled);
                item.setController(getId());
                // Mark 5 flags the item as opening a dialog.
                item.setDialog(action.hasMark(LyAction.MARK_DIALOG));
                String image = getMenuItemImage(action);
                item.setImage(image);
                popupMenu.addItem(item);
            }
        }
    }

    ////////////////////////////////
    // Management of workSpaceEvent
    ////////////////////////////////

    /**
     * Object added in the workspace.
     * By default do nothing.
     *
     * @param event Workspace event.
     * @return true if event managed
     */
    public boolean objectAdded(LyWorkSpaceEvent event) {
        return false;
    }

    /**
     * Object removed from the workspace.
     * By default do nothing.
     *
     * @param event Workspace event.
     * @return true if event managed
     */
    public boolean objectRemoved(LyWorkSpaceEvent event) {
        return false;
    }

    /**
     * Object changed in the workspace.
     * By default do nothing.
     *
     * @param event Workspace event.
     * @return true if event managed
     */
    public boolean objectChanged(LyWorkSpaceEvent event) {
        return false;
    }

    /**
     * Advanced event for object state changed.
     * By default do nothing.
     *
     * @param event Workspace event.
     * @return true if event managed
     */
    public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {
        return false;
    }

    /**
     * Object used an action to change the state.
     * By default do nothing.
     *
     * @param event Workspace event.
     * @return true if event managed
     */
    public boolean objectUserEvent(LyAdvancedWorkSpaceEvent event) {
        return false;
    }

    /**
     * Process a list of events
     * Most of the treatment is used to manage the duplicates
     */
    public boolean workSpaceEventsGrouped(java.util.ArrayList<LyWorkSpaceEvent> events) {
        int n = events.size();

        // compute objects distinct touched
        LySimpleObjectList objects = new LySimpleObjectList();
        // Only distinct, non-null objects are counted. Fewer than 5 leads to one dispatch per
        // event; 5 or more leads to a single non-full reset instead. The method always reports the
        // events as handled.
        for (int i = 0; i < n; i++) {
            LyWorkSpaceEvent event = events.get(i);
            LyObject object = event.getObject();
            if (object != null && !objects.contains(object)) {
                objects.addObject(object);
            }
        }

        // optimization to a reset if a lot of objects changed
        if (objects.getSize() < 5) {
            for (int i = 0; i < n; i++) {
                LyWorkSpaceEvent event = events.get(i);
                LyWorkSpaceEvent.Type type = event.getType();
                switch (type) {
                case ADD:
                    objectAdded(event);
                    break;
                case REMOVE:
                    objectRemoved(event);
                    break;
                case CHANGE:
                    objectChanged(event);
                    break;
                case SELECTION_CHANGE:
                case VISIBILITY_CHANGE:
                case ERROR_CHANGE:
                    // Events of these types, and user events, must be LyAdvancedWorkSpaceEvent
                    // instances, or the cast throws.
                    objectStateChanged((LyAdvancedWorkSpaceEvent) event);
                    break;
                case USER_EVENT:
                    objectUserEvent((LyAdvancedWorkSpaceEvent) event);
                    break;
                }
            }
        } else {
            reset(false);
        }
        return true;
    }

    //////////////////////////////////
    // FIND : LyFindInterface methods
    //////////////////////////////////

    /**
     * Invoke the find action (open a find panel)
     * added in a compound panel.
     * The default find action is Panel action <code>__find</code>.
     * This default find action can be changed by storing the local parameter <code>_findActionId</code>
     * in the panel action.
     */
    protected void findDemand(String demandId) {
        if (!(this instanceof LyFindInterface)) {
            return;
        }
        if (demandId == null) {
            return;
        }

        demandId = demandId.intern();

        // FIND acts as a toggle on the find panel shown (one hidden by its Close is opened again). NEXT and
        // PREVIOUS pass -1, so findObject starts from the first selected object.
        if (demandId == LyFindController.DEMAND_FIND) {
            // no parameters is declared : invoke the find action
            boolean close = (_borderPanelController instanceof LyFindController) && !_borderPanelController.isFreed()
                && ((LyFindController) _borderPanelController).isVisible();

            closeBorderPanel(); // close old panel

            if (close) {
                return; // the panel was already opened
            }

            LyAction action = getFindAction();
            _borderPanelController = (LyFindController) invokeAction(action, getClassInfo(), null, false);
            _borderPanelController.showView();

        } else if (demandId == LyFindController.DEMAND_NEXT) {
            ((LyFindInterface) this).findObject((LyFindController) _borderPanelController, -1, true);

        } else if (demandId == LyFindController.DEMAND_PREVIOUS) {
            ((LyFindInterface) this).findObject((LyFindController) _borderPanelController, -1, false);
        }
    }

    /**
     * Gets the action to invoke
     * when the interface has to find objects (creation of findController)
     *
     * @return find action
     */
    protected LyAction getFindAction() {
        String findActionId = null;
        LyAction currentControllerAction = getAction();
        if (currentControllerAction != null) {
            findActionId = (String) currentControllerAction.getParameter("_findActionId", true);
        }
        if (findActionId == null) {
            findActionId = "__find";
        }
        LyApplication application = getApplication();
        LyAction action = application.getActionWithId(findActionId, getClassInfo());
        return action;
    }

    /**
     * Update the toolbar and menubar of the GUI (enabled/unenabled the items)
     * for the filter actions. 
     */
    protected void updateFilterMenu() {
        if (_component == null) {
            return;
        }
        if (isIdle()) {
            return;
        }

        boolean hasMenu = hasMenu();
        LyView view = getView();
        LyComponent comp = null;

        // An extended filter disables the "extend simple filter" entries, since it is already
        // extended.
        boolean extendedFilter = (_filter != null) && _filter.isExtended();

        // Menu items are left alone when the action has mark 12. The toolbar is still updated.
        if (hasMenu && !_action.hasMark(LyAction.MARK_NO_MENUBAR)) {
            // update menu view
            LyMenuBar menuBar = (view instanceof LyFrame) ? ((LyFrame) view).getMenuBar() : null;
            if (menuBar != null) {
                LyItem item = null;

                item = menuBar.findItem(FILTER_SET, getId());
                if (item != null) {
                    item.setEnabled(_filter != null);
                }
                item = menuBar.findItem(EXTEND_SIMPLE_FILTER, getId());
                if (item != null) {
                    item.setEnabled((_filter != null) && !extendedFilter);
                }
                item = menuBar.findItem(FILTER_ACTIVE, getId());
                if (item != null) {
                    item.setEnabled(_filter != null);
                    item.setChecked(_filterActive);
                }
            }
        }

        // update tools bar
        if (view != null) {
            comp = view.getComponent(FILTER_SET + "::" + getId());
            if (comp instanceof LyTool) {
                ((LyTool) comp).setEnabled(_filter != null);
            }
            comp = view.getComponent(EXTEND_SIMPLE_FILTER + "::" + getId());
            if (comp instanceof LyTool) {
                ((LyTool) comp).setEnabled((_filter != null) && !extendedFilter);
            }
            comp = view.getComponent(FILTER_ACTIVE);
            if (comp instanceof LyTool) {
                ((LyTool) comp).setEnabled((_filter != null) && !extendedFilter);
                if (_filterActive) {
                    ((LyTool) comp).setLabel("LY_DEACTIVATE_FILTER");
                    ((LyTool) comp).setImage("LY_UNACTIVE_FILTER");
                    ((LyTool) comp).setTooltip("LY_DEACTIVATE_FILTER");
                } else {
                    ((LyTool) comp).setLabel("LY_ACTIVATE_FILTER");
                    ((LyTool) comp).setImage("LY_ACTIVE_FILTER");
                    ((LyTool) comp).setTooltip("LY_ACTIVATE_FILTER");
                }
            }
        }
    }

    /**
     * Update the menu Find of the GUI for the find items.
     */
    protected void updateFindMenu() {
        // update menu of the border panel if it is a find panel
        if ((_borderPanelController instanceof LyFindController) && !_borderPanelController.isFreed()) {
            ((LyFindController) _borderPanelController).updateFindMenu(this);
        }
    }

    //////////////////////////////////////
    // SELECTION : LySelectionInterface methods
    //////////////////////////////////////

    public boolean enablesMultiSelection() {
        return false;
    }

    public boolean isHorizontal() {
        return true;
    }

    /**
     * Change the select status of all objects in the panel.
     *
     * @param select true if select all objects, false if deselect all
     */
    public void selectAllObjects(boolean select) {
        if (!select) {
            if (_selections == null) {
                return;
            }

            LyPanel panel = getPanelComponent();
            // The panel stays idle while objects change state and is set active once at the end.
            panel.setIdle(true);

            // A separate list is walked because selectObject may change _selections during the
            // loop.
            LyObjectList selections = new LySimpleObjectList(_selections); // because it can be modified by setselected
                                                                           // methods
            int n = selections.getSize();

            for (int i = 0; i < n; i++) {
                LyObject object = selections.getObject(i);
                selectObject(object, false);
            }
            panel.setIdle(false);
            return;
        }

        LyObjectList content = getContent();
        if (content == null) {
            return; // nothing in the panel
        }

        LyPanel panel = getPanelComponent();
        panel.setIdle(true);

        int n = content.getSize();

        for (int i = 0; i < n; i++) {
            LyObject object = content.getObject(i);

            // Already selected objects are skipped, so only real changes reach selectObject.
            if (object.isSelected()) {
                continue; // already selected
            }
            selectObject(object, true);
        }
        panel.setIdle(false);
    }

    public LyObjectList getSelection() {
        // Returns a new list built from _selections, or null when there has never been a
        // selection.
        return (_selections == null) ? null : new LySimpleObjectList(_selections, true);
    }

    //////////////////////////////////////
    // FIND : LyFindInterface methods
    //////////////////////////////////////

    public int findObject(LyFindController find, int from, boolean next) {
        LyFieldInfo fieldInfo = find.getFieldInfo();
        String pattern = find.getPattern();
        boolean caseSensitive = find.isCaseSensitive();
        boolean wholeWord = find.isWholeWord();

        if (fieldInfo == null || pattern == null) {
            return -1;
        }

        LyObjectList content = getContent();
        int n = content.getSize();

        if (n == 0) {
            return -1;
        }

        if (!caseSensitive) {
            pattern = pattern.toLowerCase();
        }

        // find from :
        if ((from < 0 || from >= n) && _selections != null && _selections.getSize() > 0) {
            // Without a usable from, the search starts at the index of the first selected object.
            // If nothing is selected, from stays invalid.
            LyObject first = _selections.getObject(0);
            from = content.getIndex(first); // first selection
        }

        // Wrapping only happens around a valid start index. With no usable start, a forward search
        // scans 0..n-1 and a backward one scans n-1..0, and both end out of range with no match.
        boolean wrap = from >= 0 && from < n;
        int idx;

        if (next) {
            // Forward search starts after from, or at 0 when from is the last index or invalid.
            // Example with n = 5: from = 4 or -1 gives 0, and from = 2 gives 3.
            idx = (wrap && from != n - 1) ? from + 1 : 0;
        } else {
            // Backward search starts before from, or at n-1 when from is 0 or invalid. Example
            // with n = 5: from = 0 gives 4.
            idx = (wrap && from != 0) ? from - 1 : n - 1;
        }

        LyClassInfo classInfo = find.getClassInfo();
        // The loop ends on the first match, on coming back to from after a full cycle, or on
        // leaving the list when wrap is false. Example with n = 5, from = 3 and next: idx runs 4,
        // 0, 1, 2 and stops at 3.
        for (; idx >= 0 && idx != from && idx < n; idx = (next) ? ((wrap && idx == n - 1) ? 0 : idx + 1)
                                                               : ((wrap && idx == 0) ? n - 1 : idx - 1)) {
            LyObject object = content.getObject(idx);
            if (object.instanceOf(classInfo)) {
                Object value = object.getValue(fieldInfo);
                String str = fieldInfo.toName(value);

                if (str == null) {
                    continue; // next
                }

                if (!caseSensitive) {
                    str = str.toLowerCase();
                }

                if ((wholeWord == false && str.indexOf(pattern) >= 0) || (wholeWord == true && str.equals(pattern))) {
                    break;
                }
            }
        }

        // select the object
        selectAllObjects(false);

        // All objects were deselected just above. If idx is still in range, the object there is
        // selected, and this also holds when a full cycle ended back on the start index. Otherwise
        // nothing stays selected and -1 is returned.
        if (idx >= 0 && idx < n) {
            LyObject selectedObject = content.getObject(idx);
            selectObject(selectedObject, true);
            return idx;
        }

        return -1;
    }

    /**
     * Select one object in the panel.
     *
     * @param object object to be selected
     * @param select true if select the object, false if deselect
     */
    public void selectObject(LyObject object, boolean select) {
        object.setSelected(select);
    }

    ///////////////////////////////////////
    // FILTER : LyFilterInterface methods
    ///////////////////////////////////////

    /**
     * Open or close the filter panel for a filter to be set.
     *
     * @param currentFilter current filter
     */
    public void buildFilter(LyFilter currentFilter) {
        // Acts as a toggle. If a compound filter panel is open it is only closed. Any other border
        // panel is closed and replaced.
        boolean close = (_borderPanelController instanceof LyCompoundFilterController) && !_borderPanelController.isFreed();
        closeBorderPanel();

        if (close) {
            return;
        }

        // action is processed : diplay Waiting
        getViewManager().setWaiting(true);

        String actionId;
        LyEnvironment environment = _parent.getEnvironment();
        // Compound filter actions are used when the LY_EXTENDED_FILTER resource exists and the
        // view manager is not MOBILEONLY. Otherwise the simple actions are used, except that an
        // extended filter is sent to the popup editor.
        if (environment.testResource("LY_EXTENDED_FILTER") && !environment.getViewManager().hasProperty("MOBILEONLY")) {
            if (currentFilter != null) {
                actionId = "__compoundFilterSet";
            } else {
                // A new filter starts from an inactive state, so the old filter stops applying
                // while the new one is edited.
                if (_filterActive) {
                    activateFilter(false);
                }
                actionId = "__compoundFilterNew";
            }
        } else if (currentFilter != null) {
            if (currentFilter.isExtended()) {
                buildExtendedFilter(currentFilter);
                // Every return path clears the waiting state set above.
                getViewManager().setWaiting(false);
                return;
            }
            actionId = "_filter_set";
        } else {
            if (_filterActive) {
                activateFilter(false);
            }
            actionId = "_filter_new";
        }

        LySession session = getSession();
        LyApplication application = session.getApplication();
        LyAction action = application.getActionWithId(actionId, getClassInfo());

        _borderPanelController = (LyAreaController) invokeAction(action, getClassInfo());
        getViewManager().setWaiting(false);
    }

    /**
     * Open or close the extended filter panel for a filter to be set.
     *
     * @param currentFilter current filter
     */
    protected void buildExtendedFilter(LyFilter currentFilter) {
        String actionId = "__filter_extended";
        LySession session = getSession();

        // action is processed : diplay Waiting
        getViewManager().setWaiting(true);
        if (currentFilter != null) {
            actionId += "_set";
        } else {
            // A new extended filter deactivates the current one, even when an existing editor is
            // only brought forward.
            activateFilter(false);
            actionId += "_new";
        }

        // the extended filter is in a popup : one opening for this panel
        if (_filterEditorController != null && !_filterEditorController.isFreed()) {
            // Only one extended filter popup per panel. An open one is shown again instead of
            // being created.
            _filterEditorController.showView();
            getViewManager().setWaiting(false);
            return;
        }

        LyApplication application = session.getApplication();
        LyAction action = application.getActionWithId(actionId, getClassInfo());

        _filterEditorController = (LyFilterEditorController) invokeAction(action, getClassInfo());
        getViewManager().setWaiting(false);
    }

    /**
     * Filter panel close notification.
     *
     * @param controller controller associated to the filter panel view
     * @param actionDemand event source
     * @param filter new filter (null if no question asked)
     */
    public void endFilter(LyController controller, String actionDemand, LyFilter filter) {
        // A cancel with no filter only touches the modification time.
        if (filter == null && actionDemand.equals(DEMAND_CANCEL)) {
            setLastModified(new java.util.Date().getTime());
        } else if (filter != null && filter.getSize() == 0) {
            if (_filterActive) {
                activateFilter(false); // no filter asked : unset it
            }
        } else if (confirmNotPhysicalFilter(filter)) {
            //  the filter is set but use no physical field and we are in the most var for pagination
            //  we have to confirm with the user the filter on no physical field
            LyViewManager vm = getViewManager();
            // The user's answer comes back through questionAnswer, with the filter as client data.
            vm.askQuestion(_component, "LY_CONFIRM_NOT_PHYSICAL_FILTER", this, filter);
        } else {
            // Also reached with a null filter and a non-cancel demand, which clears the filter,
            // because a null filter passes the physical check.
            setFilter(filter);
        }
    }

    /**
     * Only paged workspace content asks for confirmation. Other content accepts any filter.
     */
    protected boolean confirmNotPhysicalFilter(LyFilter filter) {
        // the filter is set but use no physical field and we are in the most var for pagination
        if (getContent() instanceof LyPageWorkSpace) {
            // must filter on only physical fields
            if (!checkFilterForPhysicalLayer(filter)) {
                // we have to confirm with the user the filter on no physical field
                return true;
            }
        }
        return false;
    }

    /**
     * New filter value notification.
     *
     * @param newFilter the new value for the filter or null
     */
    public void setFilter(LyFilter newFilter) {
        // The behavior must implement LyPanelBehaviorInterface, or the cast throws. validateFilter
        // may return a different filter, or null.
        LyPanelBehaviorInterface behavior = (LyPanelBehaviorInterface) getBehavior();

        // test if filter is well built (if created and edited by programmation); if it is not the case, correct it
        newFilter = behavior.validateFilter(this, newFilter);

        _filter = newFilter;
        activateFilter(_filter != null);
    }

    /**
     * Set filter active/inactive.
     *
     * @param status true if filter active
     */
    protected void activateFilter(boolean status) {
        // The flag is stored even while idle. The reset is then skipped, so the new state shows on
        // the next reset.
        _filterActive = status;
        if (isIdle()) {
            return; // controller is currently being built or being deleted
        }

        getViewManager().setWaiting(true);
        // may activate a filter => this update the objectList of the workspace
        // => deadlock when inversed azccess done on the live tree => (controller tree->taskmanager) more filter update more data deleted
        reset(true);

        getViewManager().setWaiting(false);
    }

    /**
     * Gets current filter.
     *
     * @return current filter
     */
    public LyFilter getFilter() {
        return _filter;
    }

    /**
     * Is filter active ?
     *
     * @return true if filter has to be used in getContent()
     */
    public boolean isFilterActive() {
        return _filterActive;
    }

    /**
     * Build the filter message of the message bar.
     */
    protected LyMessage buildFilterMessage() {
        LyEnvironment environment = getEnvironment();
        String displayString = environment.translate("LY_MENU_FILTER");

        // the action not concern the filter
        if (displayString == null || displayString.trim().length() == 0) {
            // No message is built when LY_MENU_FILTER translates to blank text.
            return null;
        }

        // This id must match the "_filterMessage" id tested in actionDemand.
        LyMessage filterMessage = new LyMessage(getId() + "_filterMessage", " ");
        displayString = environment.translate("LY_ITEM_FILTER_ACTIVE"); // set the controller only in case the filter is
                                                                         // available
        if (displayString != null && displayString.trim().length() > 0) {
            // Clicks are routed to this controller only when LY_ITEM_FILTER_ACTIVE has a
            // translation.
            filterMessage.setController(getId());
        }
        // this message can be cut, to allow other messages to be seen
        filterMessage.setSize(10);

        return filterMessage;
    }

    /**
     * Update the filter message of the message bar.
     */
    protected void updateMessages() {
        if (_component == null) {
            return;
        }
        if (isIdle()) {
            return;
        }

        // update message
        LyView view = getView();
        if (!(view instanceof LyFrame)) {
            return;
        }

        LyMessages messages = ((LyFrame) view).getMessages();
        if (messages == null) {
            return;
        }

        LyMessage filterMessage = (view == null) ? null : (LyMessage) messages.getComponent(getId() + "_filterMessage");
        LyEnvironment environment = getEnvironment();

        if (filterMessage != null) {
            StringBuffer filterLabel;
            if (_filter == null) {
                filterMessage.setImage("LY_UNACTIVE_FILTER");
                filterLabel = new StringBuffer(environment.getMessage("LY_NO_FILTER"));
            } else if (isFilterActive()) {
                filterMessage.setImage("LY_ACTIVE_FILTER");
                filterLabel = new StringBuffer(environment.getMessage("LY_ACTIVE_FILTER"));
            } else {
                filterMessage.setImage("LY_UNACTIVE_FILTER");
                filterLabel = new StringBuffer(environment.getMessage("LY_UNACTIVE_FILTER"));
            }

            filterMessage.setLabel(filterLabel.toString());
        }
    }

    /**
     * Check if there is a menu on the main view.
     *
     * @return true if there is a menu
     */
    protected boolean hasMenu() {
        LyViewManager viewManager = getViewManager();
        boolean hasMenu = viewManager.hasProperty("MENU");
        return hasMenu;
    }

    ///////////////////////////////////////////////////
    // PREFERENCE : save and restore user preferences
    ///////////////////////////////////////////////////

    /**
     * Open a user input panel to save the current preferences.
     */
    protected void savePreference() {
        // Acts as a toggle. A save panel that is already open is only closed, found by its id
        // prefix.
        boolean close = (_borderPanelController instanceof LyUserInputController) && _borderPanelController.getId().startsWith("__savePreference") && !_borderPanelController.isFreed();

        closeBorderPanel();
        if (close) {
            return;
        }

        LySession session = getSession();
        LyApplication application = session.getApplication();
        LyAction action = application.getActionWithId("__savePreference", getClassInfo());
        String title = null;
        LyEnvironment environment = getEnvironment();
        if (_preference != null) {
            title = environment.translate(_preference.getName());
        }

        LyUserInputController savePrefCtrl = new LyUserInputController(session, this, action);
        _LySavePreferenceBehavior behavior = new _LySavePreferenceBehavior(savePrefCtrl);
        savePrefCtrl.setBehavior(behavior);
        behavior.init(savePrefCtrl);
        savePrefCtrl.setBuilder(new _LyObjectInfosInputBuilder(savePrefCtrl));
        savePrefCtrl.setTitleBar("LY_ACTION_CREATE : LY_ACTION_PREFERENCE");
        savePrefCtrl.setImage(getImage(_action));
        // Field ids are the controller id plus the DEMAND_* suffixes that
        // _LySavePreferenceBehavior reads on validation. The name is prefilled with the translated
        // name of the current preference.
        savePrefCtrl.addText(savePrefCtrl.getId() + DEMAND_SAVE_PREFERENCE, "LY_PREFERENCE_NAME", title, 40, null, false);

        String str = environment.getString("LY_DEFAULT_PREFERENCE");
        if (str != null && str.length() > 0) {
            // Each optional field appears only when its resource string is non-empty. A missing
            // field later reads as unchecked.
            savePrefCtrl.addBoolean(savePrefCtrl.getId() + DEMAND_DEFAULT_PREFERENCE, "LY_DEFAULT_PREFERENCE", (_preference != null && _preference.isDefault()) ? LyBoolean.Status.CHECKED : LyBoolean.Status.UNCHECKED, false);
        }

        str = environment.getString("LY_DEFAULT_FOR_MOBILE_PREFERENCE");
        if (str != null && str.length() > 0) {
            savePrefCtrl.addBoolean(savePrefCtrl.getId() + DEMAND_DEFAULT_FOR_MOBILE_PREFERENCE, "LY_DEFAULT_FOR_MOBILE_PREFERENCE", (_preference != null && _preference.isDefaultForMobile()) ? LyBoolean.Status.CHECKED : LyBoolean.Status.UNCHECKED, false);
        }

        if (session.getUser() != null) {
            // the preference is for a logged user
            str = environment.getString("LY_SHARED_PREFERENCE");
            if (str != null && str.length() > 0) {
                // Offered only to a logged user. It is pre-checked when the current preference has
                // no user, which marks it as shared.
                savePrefCtrl.addBoolean(savePrefCtrl.getId() + DEMAND_SHARED_PREFERENCE, "LY_SHARED_PREFERENCE", (_preference != null && _preference.getUser() == null) ? LyBoolean.Status.CHECKED : LyBoolean.Status.UNCHECKED, false);
            }
        }

        if (_action.getClassInfo() != null) {
            // the action has a client class, you can choose the preference target
            str = environment.getString("LY_PREFERENCE_TARGET");
            if (str != null && str.length() > 0) {
                LyChoice choice = savePrefCtrl.addChoice(savePrefCtrl.getId() + DEMAND_PREFERENCE_TARGET, "LY_PREFERENCE_TARGET", false, false);
                // The action target is pre-checked unless the current preference is attached to a
                // class.
                boolean targetAction = ((_preference == null || !(_preference.getObjectInfo() instanceof LyClassInfo)));

                LyOption option = new LyOption(PREFERENCE_TARGET_ACTION, "LY_PREFERENCE_TARGET_ACTION");
                option.setChecked(targetAction);
                choice.addOption(option);
                option = new LyOption(PREFERENCE_TARGET_CLASS, "LY_PREFERENCE_TARGET_CLASS");
                option.setChecked(!targetAction);
                choice.addOption(option);
            }
        }

        savePrefCtrl.showView();
        // Recorded only after the view is shown, so closeBorderPanel can hide and free it later.
        _borderPanelController = savePrefCtrl;
    }

    /**
     * Open a user input panel to delete user preferences. The user choose one or many preferences in a select_many field
     */
    protected void deletePreferences() {
        // Acts as a toggle, like savePreference, keyed on the "__deletePreference" id prefix.
        boolean close = (_borderPanelController instanceof LyUserInputController) && _borderPanelController.getId().startsWith("__deletePreference") && !_borderPanelController.isFreed();

        closeBorderPanel();
        if (close) {
            return;
        }

        LySession session = getSession();
        LyApplication application = session.getApplication();
        LyAction action = application.getActionWithId("__deletePreference", getClassInfo());

        LyUserInputController deletePrefCtrl = new LyUserInputController(session, this, action);
        _LyDeleteObjectInfosBehavior behavior = new _LyDeleteObjectInfosBehavior();
        deletePrefCtrl.setBehavior(behavior);
        behavior.init(deletePrefCtrl);
        deletePrefCtrl.setBuilder(new _LyObjectInfosInputBuilder(deletePrefCtrl));
        deletePrefCtrl.setTitleBar("LY_ACTION_DELETE : LY_ACTION_PREFERENCE");
        deletePrefCtrl.setImage(getImage(_action));

        LyInfoList<LyPreference> prefs = getPreferences();
        int n = (prefs == null) ? 0 : prefs.getSize();
        LyChoice choice = deletePrefCtrl.addChoice(DEMAND_DELETE_PREFERENCE, "LY_PREFERENCE_DELETE", true, false);
        choice.setFill(LyChoiceBase.Fill.VERTICAL);
        choice.setMaxSpan(6);

        // With no preference the method returns before showing the panel, and
        // _borderPanelController is left null.
        if (n == 0) {
            return; // no more preference
        }

        for (int i = 0; i < n; i++) {
            LyPreference preference = prefs.getInfo(i);
            // Read-only preferences cannot be chosen for deletion.
            if (preference.isReadOnly()) {
                continue;
            }
            LyOption option = new LyOption(preference.getId(), preference.getName());
            choice.addOption(option);
        }

        deletePrefCtrl.showView();
        _borderPanelController = deletePrefCtrl;
    }

    /**
     * Delete one or many preference.
     *
     * @param prefs ids of the preferences to delete, separated by char 1
     */
    protected void deletePreferencesFile(String prefs) {
        LySession session = getSession();
        LyApplication application = session.getApplication();
        // Ids arrive separated by the char with code 1.
        String[] ids = LyString.stringToList(prefs, (char) 1);
        int n = ids.length;
        boolean clearPref = false;

        // The preferences field is looked up in the title bar first, then in the top-right
        // toolbar.
        LyArea area = (LyArea) getComponent();
        LyFormField prefsField = null;
        LyTitleBar titleBar = area.getTitleBar();
        if (titleBar != null) {
            LyToolBar rightToolBar = titleBar.getToolBar();
            if (rightToolBar != null) {
                prefsField = (LyFormField) rightToolBar.getComponent(getId() + "_preferencesField");
            }
        }

        if (prefsField == null) {
            LyToolBar rightToolBar = area.getTopRightToolBar();
            if (rightToolBar != null) {
                prefsField = (LyFormField) rightToolBar.getComponent(getId() + "_preferencesField");
            }
        }
        LyRelation relation = prefsField == null ? null : (LyRelation) prefsField.getFieldItem();
        for (int i = 0; i < n; i++) {
            String prefId = ids[i];
            LyPreference preference = (LyPreference) application.getInfo(prefId);
            if (preference == null) {
                continue;
            }
            if (preference == _preference) {
                clearPref = true;
            }
            // A link is removed only when the application reports that the preference was
            // deleted, and the title bar lists it. Unknown ids are skipped.
            if (application.deleteExtraInfo(preference) && relation != null) {
                LyLink link = (LyLink) relation.getComponent(prefId);
                if (link != null) {
                    relation.removeLink(link);
                }
            }
        }
        updatePreferencesMenu();

        // Cleared after the menu update, so the panel drops a deleted current preference and goes
        // back to the default filter.
        if (clearPref) {
            setPreference(null);
        }
    }

    /**
     * Set the preference defined by an id.
     *
     * @param id id of the preferences to be set.
     */
    protected void restorePreference(String id) {
        LySession session = getSession();
        LyApplication application = session.getApplication();
        LyPreference preference = (LyPreference) application.getInfo(id);
        setPreference(preference);
    }

    /**
     * Set the current preference.
     *
     * @param preference preference
     */
    public void setPreference(LyPreference preference) {
        // Setting the current preference again does nothing, so re-selecting it triggers no reset.
        if (preference == _preference) {
            return;
        }

        // set the preference filter instead of the existing one
        LyFilter filter = (preference == null) ? null : preference.getFilter();
        // The preference filter wins. Otherwise the "_filter" action parameter is used, or none,
        // so switching preference always replaces the current filter. Clones are installed, not
        // the stored filter objects.
        if (filter != null) {
            setFilter(filter.cloneFilter());
        } else {
            filter = (LyFilter) getParameter("_filter", true);
            if (filter != null) {
                filter = filter.cloneFilter();
            }
            setFilter(filter);
        }

        LyInfoList<LyPreference> preferences = getPreferences(); // preferences for action and user
        // A preference outside this panel's list, for example another user's, still applies its
        // filter, but the current preference stays null.
        boolean visible = (preferences != null && preferences.contains(preference));

        if (visible) {
            _preference = preference;
        } else {
            _preference = null;
        }

        // refresh the view
        if (!isIdle()) {
            // Skipped while idle, for example during initPreference. setFilter has already run a
            // full reset through activateFilter when not idle.
            reset(false);
            if (visible) {
                updatePreferencesMenu();
            }
        }
    }

    /**
     * Get current preference.
     *
     * @return the current preference (or null if none set or if it is not visible from this panel)
     */
    public LyPreference getPreference() {
        return _preference;
    }

    /**
     * Update preference menu and toolbar.
     */
    public void updatePreferencesMenu() {
        if (isIdle()) {
            return;
        }

        LyArea area = (LyArea) getComponent();
        LyTitleBar titleBar = area.getTitleBar();
        LyFormField prefsField = null;
        if (titleBar != null) {
            LyToolBar rightToolBar = titleBar.getToolBar();
            if (rightToolBar != null) {
                prefsField = (LyFormField) rightToolBar.getComponent(getId() + "_preferencesField");
            }
        }

        if (prefsField == null) {
            LyToolBar rightToolBar = area.getTopRightToolBar();
            if (rightToolBar != null) {
                prefsField = (LyFormField) rightToolBar.getComponent(getId() + "_preferencesField");
            }
        }

        if (prefsField == null) {
            return;
        }

        LyInfoList<LyPreference> prefs = getPreferences();
        int n = (prefs == null) ? 0 : prefs.getSize();
        int nd = 0;

        LyRelation relation = (LyRelation) prefsField.getFieldItem();
        // The field is hidden when no preference is visible from this panel.
        prefsField.setHidden(n == 0);

        // Preference links are selected before the empty link further down, because selecting a
        // preference link clears the empty one.
        for (int i = 0; i < n; i++) {
            LyPreference preference = prefs.getInfo(i);
            String id = preference.getId();
            String label = preference.getName();

            // Only preferences that are not read-only count toward enabling the delete item and
            // tool.
            if (preference.isReadOnly() == false) {
                nd++;
            }

            // Links are reused by preference id; those of preferences no longer visible (another
            // user's) are removed below.
            LyLink link = (LyLink) (relation.getComponent(id));

            if (link == null) {
                link = new LyLink(id, label);
                relation.addLink(link);
            }
            link.setSelected((preference == _preference)); // be careful : it unselects the 'empty' links
        }
        for (int i = relation.getLinkCount() - 1; i >= 0; i--) {
            LyLink link = relation.getLink(i);
            if (!link.getId().equals("LY_NO_CHOICE") && (prefs == null || prefs.getInfo(link.getId(), false) == null)) {
                relation.removeLink(link);
            }
        }
        // as in setPreference, a preference no longer visible stays applied but is not the current one (the title's)
        if (_preference != null && (prefs == null || !prefs.contains(_preference))) {
            _preference = null;
            updateTitleBar();
        }

        // menu: delete item enabled only if a deletable preference exists
        LyView view = getView();
        LyMenuBar menuBar = (view instanceof LyFrame) ? ((LyFrame) view).getMenuBar() : null;
        LyMenu menu = null;
        if (menuBar != null) {
            menu = menuBar.findMenu("_preferencesMenu", getId());
        }
        if (menu != null) {
            LyItem item = menuBar.findItem(DEMAND_DELETE_PREFERENCE, getId());
            if (item != null) {
                item.setEnabled(nd > 0);
            }

        }

        // toolbar
        LyToolBar rightToolBar = area.getTopRightToolBar();
        if (rightToolBar != null) {
            LyTool deleteTool = (LyTool) rightToolBar.getComponent(DEMAND_DELETE_PREFERENCE + "::" + getId());
            if (deleteTool != null) {
                deleteTool.setEnabled(nd > 0);
            }
        }

        // handle empty choice
        // relation has an empty item (of which id is "LY_NO_CHOICE")
        LyLink emptyLink = relation.getLink(0);
        if (emptyLink != null && emptyLink.getId().equals("LY_NO_CHOICE")) {
            // only try to select empty option if no preference is set, otherwise older link remains active
            emptyLink.setSelected(_preference == null);

        }
    }

    /**
     * Completes the preference.
     *
     * @param preference preference to be completed
     */
    protected void completePreference(LyPreference preference) {
        boolean isFilterActive = isFilterActive();
        LyFilter filter = getFilter();
        // Only an active, non-null filter is stored in the preference.
        if (isFilterActive && filter != null) {
            preference.setFilter(filter);
        }
    }

    /**
     * Get the preferences accessible from this panel (for current user and for current action)
     *
     * @return preference list
     */
    protected LyInfoList<LyPreference> getPreferences() {
        return getPreferences(true, true);
    }

    /**
     * Get the preferences accessible from this panel (for given user and/or current action).
     *
     * @param currentAction currentAction to build preferences list
     * @param currentUser currentUser to build preferences list
     * @return preference list
     */
    protected LyInfoList<LyPreference> getPreferences(boolean currentAction, boolean currentUser) {
        LyApplication application = getApplication();
        LyInfoList<LyPreference> prefs = application.getInfos(LyPreference.class);
        int n = (prefs == null) ? 0 : prefs.getSize();
        // Returns null, not an empty list, when nothing matches. Callers test for null before
        // using the size.
        if (n == 0) {
            return null;
        }

        LySession session = getSession();
        LyViewManager viewManager = session.getViewManager();
        boolean portletMode = viewManager.isPortletMode();

        LyObject user = session.getUser();
        String currentUserId = (user == null) ? "" : user.getId();
        LyClassInfo classInfo = _action.getClassInfo();
        LyInfoList<LyPreference> panelPrefs = null;

        for (int i = 0; i < n; i++) {
            LyPreference preference = prefs.getInfo(i);
            String userId = preference.getUser();
            LyObjectInfo objectInfo = preference.getObjectInfo();

            // With currentAction set, a preference is kept only if its object info is this action,
            // a template of it, the action's client class, or a template of that class. A null
            // object info is then always skipped.
            if (currentAction && (objectInfo == null || (_action != objectInfo && !_action.hasTemplate(objectInfo) && (classInfo == null || (classInfo != objectInfo && !classInfo.hasTemplate(objectInfo)))))) {
                continue;
            } else if (preference.getName() != null && preference.getName().startsWith(LyImportController.PREFERENCE_PREFIX)) {
                continue; // skip import preferences
            } else if (preference.getFile() == null && (preference.getId() == null || !preference.getId().startsWith("__leonMetrics"))) {
                continue; // skip preferences without file
            } else if (!portletMode && preference.isForPortlet()) {
                continue; // skip portlet only preference
            } else if (currentUser && userId != null && !currentUserId.equals(userId)) {
                continue;
            }

            if (panelPrefs == null) {
                panelPrefs = new LyInfoList<LyPreference>();
            }

            panelPrefs.addInfo(preference);
        }

        // sort by name
        if (panelPrefs != null) {
            // The result is ordered by name, which is the order the menu links and the default
            // lookup see.
            panelPrefs = panelPrefs.getInfosByName();
        }
        return panelPrefs;
    }

    /**
     * Return the filterController in the border panel
     *
     * @return filter controller
     */
    public LyAreaController getFilterController() {
        if (_borderPanelController instanceof LyFilterController) {
            return _borderPanelController;
        } else if (_borderPanelController instanceof LyCompoundFilterController) {
            return ((LyCompoundFilterController) _borderPanelController).getFilterController();
        }
        return null;
    }

    /**
     * Return the filter Editor Controller
     *
     * @return filter controller
     */
    public LyFilterEditorController getFilterEditorController() {
        return _filterEditorController;
    }

    /**
     * Close the panel opened over the panel (find or filter).
     */
    public void closeBorderPanel() {
        if (_borderPanelController != null && !_borderPanelController.isFreed()) {
            _borderPanelController.hideView();
            // Freed with this panel as owner, after hiding. An already freed controller is neither
            // hidden nor freed again.
            _borderPanelController.free(this);
            _borderPanelController = null;
        }
    }

    ////////////////////////////////
    // QuestionAnswer Interfaces
    ////////////////////////////////

    /**
     * Question answer event processing.
     * Be careful: the client data can be null.
     *
     * @param result result
     * @param clientData client data object or null
     */
    public void questionAnswer(boolean result, Object clientData) {
        if (!result) {
            return;
        }

        // Only a confirmed filter is handled here. A refusal leaves the current filter unchanged.
        if (clientData instanceof LyFilter) {
            // the filter is set but use no physical field, we have confirmed with the user the filter on no physical
            // field
            setFilter((LyFilter) clientData);
            setLastModified(new java.util.Date().getTime());
        }
    }

    ////////////////////
    // AUXILIARIES
    ////////////////////

    /**
     * For filter management, check that there is no critical path or slow algorithm involved (e.g. calculated field)
     * Do not check sort
     *
     * @param filter filter to check
     * @return true valid filter
     */
    protected boolean checkFilterForPhysicalLayer(LyFilter filter) {
        // filter may be null when removed filter or no filter has been asked on a controller that display a phyqical view
        if (filter == null) {
            return true;
        }

        // A filter without fields passes.
        LyInfoList<LyFieldInfo> fields = filter.getFieldInfos(true);
        if (fields == null) {
            return true; // no field in filter
        }
        int nbField = fields.getSize();
        for (int i = 0; i < nbField; i++) {
            LyFieldInfo field = fields.getInfo(i);
            //  if there is a field not valid for physical layer        
            if (!isFieldValidForSortOrFilter(field)) {
                return false;
            }
        }
        return true;
    }

    /**
     * test if the field is a calculated field
     *
     * @param fieldInfo : field to check
     * @return true valid filter or sort.
     */
    protected boolean isFieldValidForSortOrFilter(LyFieldInfo fieldInfo) {
        //  field is not a calculated field so it is valid for the filter 
        if (!fieldInfo.hasMark(LyFieldInfo.MARK_LOCAL)) {
            // Mark 14 means a calculated field here. Any other field is accepted.
            return true;
        } else {
            // if it is a relation and not a struct field
            if ((fieldInfo instanceof LyRelationFieldInfo) && !(fieldInfo instanceof LyStructFieldInfo)) {
                // A calculated relation is accepted only when its daemon is a join or reverse
                // daemon. Struct fields and other calculated fields are refused.
                LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
                LyInfoDaemon daemon = relation.getDaemon();
                if (daemon == null) {
                    return false;
                } else if (daemon instanceof LyJoinDaemon) {
                    return true;
                } else if (daemon instanceof LyReverseDaemon) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false; // it is a calculated field
            }
        }
    }

    ////////////////
    // Fields/Code
    ////////////////

    /**
 * Behavior for saving preferences of panels.
 */
class _LySavePreferenceBehavior extends LyUserInputBehavior implements LyQuestionAnswerInterface 
{
    // Fields

    /**
     * Controller.
     */
    LyUserInputController _controller;
    /**
     * Preference name.
     */
    String _name;
    /**
     * Default flag.
     */
    boolean _default;
    /**
     * Default for mobile flag.
     */
    boolean _defaultForMobile;
    /**
     * Shared flag.
     */
    boolean _shared;
    /**
     * true if the preference targets the action, false if it targets the client class.
     */
    boolean _targetAction;

    // Constructors

    /**
     * Class constructor.
     */
    public _LySavePreferenceBehavior(LyUserInputController controller) {
        _controller = controller;
        _name = null;
        _default = false;
        _defaultForMobile = false;
        _shared = false;
        _targetAction = true;
    }

    // Methods

    /**
     * User demand management.
     *
     * @param controller controller
     * @param demand demand
     */
    public void userInputDemand(LyController controller, LyDemand demand) {
        String id = demand.getSource();

        // System demand
        if (id.equals(LyFormController.DEMAND_VALIDATE)) {
            LyParameterValues paramValues = demand.getParameterValues();
            if (paramValues != null) {
                // Checkboxes count as set only when their value equals the CHECKED status string.
                String defaultPref = paramValues.getParameter(controller.getId() + LyPanelController.DEMAND_DEFAULT_PREFERENCE);
                String defaultForMobilePref = paramValues.getParameter(controller.getId() + LyPanelController.DEMAND_DEFAULT_FOR_MOBILE_PREFERENCE);
                String sharedPref = paramValues.getParameter(controller.getId() + LyPanelController.DEMAND_SHARED_PREFERENCE);
                String targetAction = paramValues.getParameter(controller.getId() + LyPanelController.DEMAND_PREFERENCE_TARGET);
                _name = paramValues.getParameter(controller.getId() + LyPanelController.DEMAND_SAVE_PREFERENCE);
                _default = (defaultPref != null) && defaultPref.equals(LyBoolean.Status.CHECKED.toString());
                _defaultForMobile = (defaultForMobilePref != null) && defaultForMobilePref.equals(LyBoolean.Status.CHECKED.toString());
                _shared = (sharedPref != null) && sharedPref.equals(LyBoolean.Status.CHECKED.toString());
                // When the target choice was not offered, the preference targets the action.
                _targetAction = (targetAction == null) || targetAction.equals(LyPanelController.PREFERENCE_TARGET_ACTION);

                // The name is required. The form stays open and shows an error.
                if (_name == null || _name.length() == 0) {
                    String message = LyPanelController.this.getEnvironment().getMessage("LY_ER_NOTNULL", "LY_PREFERENCE_NAME");
                    LyViewManager viewManager = LyPanelController.this.getViewManager();
                    LyComponent root = LyPanelController.this.getBuilder().getComponent();
                    viewManager.showError(root, message);
                    return;
                }

                // Nothing happens when the demand carries no parameter values.
                writePreference();
            }
        } else {
            super.userInputDemand(controller, demand);
        }
    }

    /**
     * Writes the preferences.
     */
    protected void writePreference() {
        LyPreference preference = null;
        LyInfoList<LyPreference> allPrefs = LyPanelController.this.getPreferences(false, false);
        LyInfoList<LyPreference> currentUserPrefs = LyPanelController.this.getPreferences(false, true);
        LyInfoList<LyPreference> currentUserAndActionPrefs = LyPanelController.this.getPreferences(true, true);
        LyInfoList<LyPreference> currentActionPrefs = LyPanelController.this.getPreferences(true, false);
        LyPreference oldPreference = null;
        int n = (allPrefs == null) ? 0 : allPrefs.getSize();
        LyEnvironment environment = LyPanelController.this.getEnvironment();
        boolean otherUserExistingPref = false;
        boolean otherViewExistingPref = false;

        LyObject user = getSession().getUser();
        String currentUserId = (user == null) ? "" : user.getId();

        // the translation of LY_ALL is a reserved preference name
        String allPreference = environment.translate("LY_ALL");
        // The translation of LY_ALL is refused as a name.
        if (allPreference != null && allPreference.equals(_name)) {
            String message = environment.getMessage("LY_ER_ALL_PREFERENCE_RESERVED", _name);
            LyPanelController.this.getViewManager().showError(LyPanelController.this.getView(), message);
            return;
        }

        for (int j = 0; j < n; j++) {
            preference = allPrefs.getInfo(j);
            String name = environment.translate(preference.getName());

            if (name.equals(_name)) {
                // Translated names are compared. The three cases are tested in this order: a
                // shared save colliding with another user's preference for this action, then a
                // class-target save colliding with the current user's preference on another action
                // of the same class, then an ordinary collision within the current user and
                // action.
                if (_shared && preference.getUser() != null && !currentUserId.equals(preference.getUser()) && (currentActionPrefs != null && currentActionPrefs.contains(preference))) {
                    otherUserExistingPref = true;
                    oldPreference = preference;
                    break;
                } else if (!_targetAction && preference.getObjectInfo() instanceof LyAction && ((LyAction) preference.getObjectInfo()).getClassInfo() == LyPanelController.this._action.getClassInfo() && (currentUserPrefs != null && currentUserPrefs.contains(preference))) {
                    otherViewExistingPref = true;
                    oldPreference = preference;
                    break;
                } else if (currentUserAndActionPrefs != null && currentUserAndActionPrefs.contains(preference)) {
                    oldPreference = preference;
                    break;
                }
            }
        }

        if (oldPreference != null) {
            // cannot overwrite read-only preference
            if (oldPreference.isReadOnly()) {
                // A read-only match is refused before any warning or overwrite question.
                String message = environment.getMessage("LY_ER_PREFERENCE_READONLY", _name);
                LyViewManager viewManager = LyPanelController.this.getViewManager();
                LyComponent root = LyPanelController.this.getBuilder().getComponent();
                viewManager.showError(root, message);
                return;
            }

            if (otherUserExistingPref) {
                // a preference with the same name exists for another user
                LyPanelController.this.getViewManager().showWarning(LyPanelController.this.getView(), environment.getMessage("LY_ER_PREFERENCE_ALREADY_EXISTS_FOR_USER", oldPreference.getName()));
                return;
            } else if (otherViewExistingPref) {
                LyPanelController.this.getViewManager().showWarning(LyPanelController.this.getView(), environment.getMessage("LY_ER_PREFERENCE_ALREADY_EXISTS_FOR_VIEW", oldPreference.getName()));
                return;
            } else {
                // The overwrite is finished in questionAnswer, with the old preference as client
                // data.
                LyPanelController.this.getViewManager().askQuestion(LyPanelController.this.getView(), environment.getMessage("LY_CONFIRM_PREFERENCE_OVERWRITE", oldPreference.getName()), this, oldPreference);
                return;
            }
        }

        // With no name collision the preference is created at once, as if confirmed. A null client
        // data always leads to a new id.
        questionAnswer(true, null);
    }

    /**
     * User input question is answered.
     *
     * @param result result of question
     * @param clientData client data
     */
    public void questionAnswer(boolean result, Object clientData) {
        if (!result) {
            return;
        }

        LySession session = getSession();
        LyViewManager viewManager = session.getViewManager();
        boolean portletMode = viewManager.isPortletMode();

        LyApplication application = session.getApplication();
        // A shared preference is stored without a user.
        LyObject user = _shared ? null : session.getUser();
        String userFullId = (user == null) ? null : user.getId().toString();
        LyPreference preference = null;
        String prefId = "_preference" + LyString.getRandomId();

        if (clientData instanceof LyPreference) {
            preference = (LyPreference) clientData;
            // When the shared flag and the owner of the old preference disagree (a shared save
            // over a personal preference, or a personal save over a shared one), the old entry is
            // deleted and a new one is built under the old id. When they agree, the old object is
            // kept and updated in place.
            if (_shared && preference.getUser() != null || !_shared && preference.getUser() == null) {
                prefId = preference.getId();
                application.deleteExtraInfo(preference);
                preference = null; // créé nouvelle préférence
            }
        }

        LyObjectInfo objectInfo;
        // The class is the target only when it was asked for and the action has a client class.
        // Otherwise the action is the target.
        if (!_targetAction && LyPanelController.this._action.getClassInfo() != null) {
            objectInfo = LyPanelController.this._action.getClassInfo();
        } else {
            objectInfo = LyPanelController.this._action;
        }

        if (preference != null) {
            preference.setObjectInfo(objectInfo);
            preference.setDefault(_default);
        } else {
            // A new preference starts with no file and a function code of -1.
            preference = new LyPreference(prefId, // id
                    objectInfo, // objectinfo
                    _name, // name
                    null, // file
                    -1, // funcCode
                    userFullId, // user, full id
                    _default); // default flag
            preference.setApplication(application);
        }

        preference.setDefaultForMobile(_defaultForMobile);
        // Portlet mode at save time marks the preference as portlet-only, so getPreferences hides
        // it outside portlet mode.
        preference.setForPortlet(portletMode);
        // Adds the filter only if it is active.
        LyPanelController.this.completePreference(preference);

        LyPanelController.this.getApplication().saveExtraInfo(preference);
        // The saved preference becomes the current one before the form controller is freed.
        LyPanelController.this.setPreference(preference);

        _controller.free();
    }
}


}
