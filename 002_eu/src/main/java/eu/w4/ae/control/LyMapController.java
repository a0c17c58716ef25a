/*
 * Shows application objects as a map of nodes, links and regions and keeps that map in step with
 * the objects. On each rebuild the map behavior supplies three object lists. Each becomes a
 * listened workspace, and each object gets a built map component, paired in _objectAssoc so
 * lookups work from either side. The workspace listener methods then patch single components
 * instead of rebuilding, and the selection methods keep the map's selected flags, the objects'
 * flags and _selections in agreement. Two stacks give back-navigation: _contents holds region
 * contents and class levels, and _contexts holds the contexts left when stepping down a level.
 */
package eu.w4.ae.control;

import eu.w4.ae.app.behaviorinterface.LyMapBehaviorInterface;
import eu.w4.ae.control.builder.LyMapBuilder;

import java.util.Date;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyPanelBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFilterEndInterface;
import leon.control.LyFindInterface;
import leon.control.LyPanelController;
import leon.control.builder.LyBuilder;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyAdvancedWorkSpaceListener;
import leon.data.LyMultiWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoLabel;
import leon.misc.LyDependencies;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyMapRegion;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyPrintListenerInterface;

/**
 * Runnable is used for printing: printMap hands this controller to the view manager, which can
 * then call run().
 */
public class LyMapController extends LyPanelController 
    implements LyAdvancedWorkSpaceListener, Runnable, LyFindInterface,
               LyPrintListenerInterface, LyFilterEndInterface
{
    public static final String __VERSION = "$Id: LyMapController.java 36051 2012-06-27 13:58:05Z devuser $";

    
    /**
     * Source string of the toolbar tool that steps back. actionDemand compares it against the
     * whole action source, and updateTools enables it only while _contents has something to pop.
     */
    public static final String DEMAND_BACK = "_back".intern();
    /**
     * Interned so that actionDemand can compare it by identity with the interned first part of the
     * action source.
     */
    public static final String         DEMAND_PRINT_MAP = "_printMap".intern();;
    
    /**
     * Pairs each map component with its application object. getObjectAssoc reads the first
     * dependency in either direction, and updateMessages halves its size to count map objects.
     */
    protected LyDependencies _objectAssoc;
    protected LyMapBehaviorInterface _mapBehavior;
    /**
     * Node workspace currently shown, registered with this controller as listener. updateContent
     * frees it and replaces it on every rebuild, and free releases it.
     */
    protected LyWorkSpace _nodeList;
    protected LyWorkSpace _linkList;
    protected LyWorkSpace _regionList;
    protected LyMap _map;
    /**
     * Components kept across rebuilds. It holds the components that were already in the map before
     * initArea, plus selected nodes added after a position move. clearMapObjects never removes
     * these and only hides the sensitive ones.
     */
    protected Vector<LyComponent> _lockedMapObjects;
    protected LyClassInfo _classInfo; // current class for content
    /**
     * Filled only when both the "_classInfo" and "_classInfo2" parameters exist. Otherwise it
     * stays null and the map has a single level.
     */
    protected Vector<LyClassInfo> _classInfos; // classes for the different levels (multi-levels)
    /**
     * Holds one context for each class-level step pushed on _contents. It is pushed by
     * invokeDefaultAction and setLevel and popped by closeRegion.
     */
    protected Stack<LyWorkSpace> _contexts;   // stack of contexts for multi-levels
    /**
     * Mixes two kinds of entries: LyMapContent pushed by openRegion, and LyClassInfo pushed on a
     * level descent. closeRegion checks the type of the popped entry to choose between restoring a
     * content and going up a level.
     */
    protected Stack<Object> _contents; // stack of map contents when navigating
    
    /**
     * The classInfo argument is stored first, but init() then replaces _classInfo with the value
     * of the "_classInfo" parameter.
     */
    public LyMapController(LySession session, LyController parent, 
			   LyAction action, LyClassInfo classInfo,
			   LyObjectList context)
    {
        super(session, parent, action, context);
        _classInfo = classInfo;
        init();
    }
      
    @Override
	public Class<?> getBehaviorInterface()
    {
        return LyMapBehaviorInterface.class;
    }
    
    /**
     * Clears all map state, then reads the level classes from the action parameters; the second
     * getParameter argument is passed as true for every optional level lookup.
     */
    @Override
	protected void init()
    {
        _objectAssoc = new LyDependencies();
        _nodeList = null;
        _linkList = null;
        _regionList = null;
        _lockedMapObjects = null;

        _mapBehavior = (LyMapBehaviorInterface) getBehavior();
        _contents = new Stack<>();
        _classInfo = (LyClassInfo) getParameter("_classInfo");
        _map = null;
        // Example: with "_classInfo" = A, "_classInfo2" = B and "_classInfo3" = C, the loop adds A
        // and fetches B (i becomes 3), adds B and fetches C (i becomes 4), adds C, then finds no
        // "_classInfo4" and stops, giving [A, B, C].
        LyClassInfo classInfo = (LyClassInfo) getParameter("_classInfo2", true);
        if (_classInfo != null && classInfo != null) {
            _classInfos = new Vector<>();
            classInfo = _classInfo;
            int i = 2;
            while (classInfo != null) {
                _classInfos.addElement(classInfo);
                classInfo = (LyClassInfo) 
                    getParameter("_classInfo"+i, true);
                i++;
            }
            // _contexts is created only together with _classInfos. setContext relies on this
            // pairing when it reads _classInfos.elementAt(0) after checking only _contexts.
            _contexts = new Stack<>();
        }
        else {
            _classInfos = null;
            _contexts = null;
        }
        initPreference();
    }

    public LyMapBehaviorInterface getMapBehaviorInterface()
    {
	return _mapBehavior;
    }
    
    @Override
	protected void initArea()
    {
        // Runs once. The components the map holds before super.initArea are recorded as locked, so
        // later rebuilds keep them.
        if (_initialized) return;
        LyMap m = getMapComponent();
        if (m != null) {
            int n = m.getComponentCount();
            if (n > 0) {
                _lockedMapObjects = new Vector<>(n);
                for (int i = 0; i < n; i++) {
                    _lockedMapObjects.addElement(m.getComponent(i));
                }
            }
        }
        super.initArea();
        // super.initArea may leave the controller freed, and then the map must not be completed.
        if (isFreed()) {
            return;
        }
        completeMap();
    }
    
    /**
     * All refresh steps run under the map lock with the map set idle, and the earlier idle state
     * is restored afterwards. The behavior's reset runs after the lock is released.
     */
    @Override
	public void reset(boolean full)
    {
        if (_component == null) return;
	synchronized(getMapComponent()) {
            boolean oldIdle = isIdle();
            _map.setIdle(true);
	    updateContent();
	    updateContextClient();
            updateTools();
            updateMessages();
	    updateTitleBar();
            updateFilterMenu();
            updatePreferencesMenu();
	    setLastModified(new Date().getTime());
            _map.setIdle(oldIdle);
	}
        LyBehaviorInterface behavior = getBehavior();
        if (behavior instanceof LyActionBehaviorInterface) {
            ((LyActionBehaviorInterface) behavior).reset(this, full);
        }
    }
    
    /**
     * Full rebuild. Old workspaces are freed, every unlocked component is removed, and the three
     * lists are fetched again and turned into nodes, links and regions in that order. Does nothing
     * without a component or a behavior.
     */
    public void updateContent()
    {
        if (_component == null) return;
        if (_mapBehavior == null) return;
        synchronized(getMapComponent()) {
            LyMap map = getMapComponent();
            boolean oldIdle = isIdle();
            _map.setIdle(true);
            if (_nodeList != null) {
                _nodeList.free(this);
                _nodeList = null;
            }
            if (_linkList != null) {
                _linkList.free(this);
                _linkList = null;
            }
            if (_regionList != null) {
                _regionList.free(this);
                _regionList = null;
            }
            // clearMapObjects also sets _selections to null. In the loops below, _selections
            // therefore only contains objects added earlier in this same pass, so the selection is
            // rebuilt from the objects' own selected flags.
            clearMapObjects();
            _nodeList = registerWorkSpace(_mapBehavior.getNodeObjects(this));
            _linkList = registerWorkSpace(_mapBehavior.getLinkObjects(this));
            _regionList = 
                registerWorkSpace(_mapBehavior.getRegionObjects(this));
            int n = (_nodeList == null) ? 0 : _nodeList.getSize();
            int i;
            for (i = 0; i < n; i++) {
                LyObject appObject = _nodeList.getObject(i);
                // A component with the object's id may already exist, such as a locked node. It is
                // reused and shown again, and its own selected flag takes precedence over the
                // object's.
                LyComponent node = _map.getComponent(appObject.getId());
                LyMapNode mapNode = null;
                boolean addNode = false;
                boolean select = appObject.isSelected();
                if (node instanceof LyMapNode) {
                    mapNode = (LyMapNode) node;
                    mapNode.setHidden(false);
                    select = mapNode.isSelected();
                }
                else {
                    mapNode = _mapBehavior.buildNode(appObject, this);
                    // A null from buildNode means the behavior does not show this object, so it
                    // gets no component and no association.
                    if (mapNode == null) {
                        continue;
                    }
                    addNode = true;
                }
                // Every node, reused or new, is updated by the behavior. Only a newly built node
                // is added to the map.
                _mapBehavior.updateNode(appObject, mapNode, this);
                if (addNode) {
                    map.addMapNode(mapNode);
                }
                _objectAssoc.addDepend(mapNode, appObject);
                if (_selections != null 
                    && (_selections.contains(appObject))) 
                {
                    mapNode.setSelected(true);
                }
		else if (select) {
		    if (_selections == null) {
			_selections = new LySimpleObjectList();
			_selections.setSorted(false);
		    }
		    _selections.addObject(appObject);
		    mapNode.setSelected(true);
		}
		// When the object's class has a semantic label, its text becomes the component's overview;
		// the link and region loops below do the same.
		LyClassInfo classInfo = appObject.getClassInfo();
		LyInfoLabel label = 
		    getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		if (label != null) {
		    mapNode.setOverview(label.getString(appObject));
		}
            }
            n = (_linkList == null) ? 0 : _linkList.getSize();
            for (i = 0; i < n; i++) {
                LyObject appObject = _linkList.getObject(i);
                // Links are never reused: each rebuild builds a new one, and a null result leaves
                // the object off the map.
                LyMapLink mapLink = _mapBehavior.buildLink(appObject, this);
                if (mapLink != null) {
                    _mapBehavior.updateLink(appObject, mapLink, this);
                    if (_selections != null && _selections.contains(appObject)) 
                    {
                        mapLink.setSelected(true);
                    }
		    else if (appObject.isSelected()) {
			if (_selections == null) {
			    _selections = new LySimpleObjectList();
			    _selections.setSorted(false);
			}
			_selections.addObject(appObject);
			mapLink.setSelected(true);
		    }
		    LyClassInfo classInfo = appObject.getClassInfo();
		    LyInfoLabel label = 
			getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		    if (label != null) {
			mapLink.setOverview(label.getString(appObject));
		    }
                    map.addMapLink(mapLink);
                    _objectAssoc.addDepend(mapLink, appObject);
                }
            }
            n = (_regionList == null) ? 0 : _regionList.getSize();
            for (i = 0; i < n; i++) {
                LyObject appObject = _regionList.getObject(i);
                // Regions follow the same rule as links: always built anew, and skipped when
                // buildRegion returns null.
                LyMapRegion mapRegion = _mapBehavior.buildRegion(appObject, this);
                if (mapRegion != null) {
                    _mapBehavior.updateRegion(appObject, mapRegion, this);
                    if (_selections != null && 
                        _selections.contains(appObject)) 
                    {
                        mapRegion.setSelected(true);
                    }
		    else if (appObject.isSelected()) {
			if (_selections == null) {
			    _selections = new LySimpleObjectList();
			    _selections.setSorted(false);
			}
			_selections.addObject(appObject);
			mapRegion.setSelected(true);
		    }
		    LyClassInfo classInfo = appObject.getClassInfo();
		    LyInfoLabel label = 
			getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		    if (label != null) {
			mapRegion.setOverview(label.getString(appObject));
		    }
                    map.addMapRegion(mapRegion);
                    _objectAssoc.addDepend(mapRegion, appObject);
                }
            }
            _map.setIdle(oldIdle);
        }
    }
    
    @Override
	public void completeMessages(LyMessages messages, int position)
    {
        // MARK_NO_MESSAGES on the action suppresses the objects message and the filter message.
        // updateMessages finds the objects message by the same id.
        if (_action.hasMark(LyAction.MARK_NO_MESSAGES)) return;
        LyMessage message;
        // The id is the controller id plus "_objectsMessage". updateMessages looks the message up
        // by that same id to fill in its label.
        message = new LyMessage(getId() + "_objectsMessage", null);
        message.setSize(10);
        messages.addMessage(message);
        message = buildFilterMessage();
        if (message != null) {
            messages.addMessage(message);
        }
    }
    
    /**
     * Sets the count label. Example: an association size of 10 is halved to report 5 objects,
     * followed by "(n selected)" when the count is above zero.
     */
    @Override
    public void updateMessages()
    {
        if (_component == null) return;
        super.updateMessages();
        LyView view = getView();
        if (view == null) return;
        LyMessage objectsMessage =
            (LyMessage) view.getComponent(getId() + "_objectsMessage");
        
        int n = _objectAssoc.getSize();
        int local = _selections == null ? 0 : _selections.getSize();
        n = n / 2;
        LyEnvironment environment = getEnvironment();
        StringBuffer buffer;
        if (objectsMessage != null) {
            buffer = new StringBuffer(environment.getMessage("LY_OBJECTS_COUNT", new Integer(n)));
            if (n > 0) {
                buffer.append(" (");
                buffer.append(environment.getMessage("LY_SELECTED_OBJECTS_COUNT", new Integer
                                                     (local)));
                buffer.append(")");
            }
            objectsMessage.setLabel(buffer.toString());
        }
        setLastModified(new Date().getTime());
    }
    
    @Override
	protected void updateTools()
    {
        super.updateTools();
        if (_component == null) return;
        LyToolBar bar = (LyToolBar) _component.getComponent("_toolBar");
        if (bar == null) return;
        LyTool tool = (LyTool) bar.getComponent(DEMAND_BACK);
        // Any pushed entry enables the back tool, whether it is a region content or a class level.
        boolean enable = (_contents != null && ! _contents.empty());
        if (tool != null) {
            tool.setEnabled(enable);
        }
    }
    
    /**
     * The behavior adds its own parts first, then resetContent redraws the map.
     */
    public void completeMap()
    {
        if (_mapBehavior != null) {
            _mapBehavior.completeMap(this);
        }
        LyMap map = getMapComponent();
        if (map != null) {
            map.resetContent();
        }
    }
    
    @Override
	public void free(LyController controller)
    {
        // Only the parent controller can free this one; calls from any other controller are
        // ignored.
        if (_parent != controller) return;
        if (_mapBehavior != null) {
            _mapBehavior.free(this);
        }
        if (_nodeList != null) {
            _nodeList.free(this);
        }
        if (_linkList != null) {
            _linkList.free(this);
        }
        if (_regionList != null) {
            _regionList.free(this);
        }
        // The references are cleared after each workspace is freed, so a later rebuild starts from
        // nothing.
        _nodeList = null;
        _linkList = null;
        _regionList = null;
        _selections = null;
        if (_component != null) {
            LyMap map = getMapComponent();
            if (map != null) {
                map.free();
            }
        }
        _map = null;
        super.free(controller);
    }
    
    /**
     * Selection from the view. The selection is cleared first unless the demand extends it; type
     * 104 always clears. Types 101 and 102 then select or unselect each listed id. The refresh
     * happens once at the end, because selectObject is called here with update false.
     */
    @Override
	public void selectionDemand(LySelectionDemand sel)
    {
        if (_component == null) return;
        boolean oldIdle = isIdle();
        boolean extend = sel.isExtend();
        boolean select = false;
        LyMap map = getMapComponent();
        int n = map.getComponentCount();
        int selectionType = sel.getType();
        _map.setIdle(true);
        if ((! extend) || (selectionType == 104)) {
            selectAllObjects(false);
        }
        if (selectionType == 101 
            || selectionType == 102) 
        {
            n = sel.getSelectionSize();
            if (selectionType == 101) {
                select = true;
            }
            else if (selectionType == 102) {
                select = false;
            }
            if (n != 0) {
                if (_selections == null) {
                    _selections = new LySimpleObjectList();
		    _selections.setSorted(false);
                }
                for (int i = 0; i < n; i++) {
                    String key = sel.getSelectionId(i);
                    LyComponent child = getMapObject(key);
                    // An id with no map component gives null here, and selectObject then changes
                    // no selection state for it.
                    LyObject object = getObjectAssoc(child);
                    selectObject(child, object, select, false, false);
                }
            }
        }
        updateContextClient();
        updateTools();
        updateMessages();
        // Tells the session's outline that this controller's selection changed.
        _session.notifyOutline(this);
        setLastModified(System.currentTimeMillis());
        _map.setIdle(oldIdle);
    }
    
    /**
     * Unselecting also covers the components of the current map content, not only the top-level
     * ones. The behavior is then told that nodes were unselected, and the superclass handles the
     * rest for either value.
     */
    @Override
	public void selectAllObjects(boolean select)
    {
        if (! select) {
            LyMap map = getMapComponent();
            LyComponent component;
            // Unselect the components of the map content too
            int n = map.getComponentCount();
            LyMapContent mapContent = map.getMapContent();
            int i;
            for (i = 0; i < n; i++) {
                component = map.getComponent(i);
                if (component instanceof LyMapNode) {
                    if (((LyMapNode) component).isSelected()) {
                        ((LyMapNode) component).setSelected(false);
                    }
                }
		else if (component instanceof LyMapLink) {
                    if (((LyMapLink) component).isSelected()) {
                        ((LyMapLink) component).setSelected(false);
                    }
                }
                else if (component instanceof LyMapRegion) {
                    if (((LyMapRegion) component).isSelected()) {
                        ((LyMapRegion) component).setSelected(false);
                    }
                }
            }
            if (mapContent != null) {
                int m = mapContent.getComponentCount();
                for (i = 0; i < m; i++) {
                    component = mapContent.getComponent(i);
                    if (component instanceof LyMapNode) {
                        if (((LyMapNode) component).isSelected()) {
                            ((LyMapNode) component).setSelected(false);
                        }
                    }
                    else if (component instanceof LyMapLink) {
                        if (((LyMapLink) component).isSelected()) {
                            ((LyMapLink) component).setSelected(false);
                        }
                    }
                    else if (component instanceof LyMapRegion) {
                        if (((LyMapRegion) component).isSelected()) {
                            ((LyMapRegion) component).setSelected(false);
                        }
                    }
                }
            }
            if (_mapBehavior != null) {
                _mapBehavior.unselectNodes(this);
            }
        }
        super.selectAllObjects(select);
    }
    
    /**
     * Does nothing when the object has no component. Refreshes always run, but the map content is
     * reset only when selecting.
     */
    public void selectObject(LyObject appObject, boolean select)
    {
        LyComponent mapObject = getObjectAssoc(appObject);
        if (mapObject != null) {
            selectObject(mapObject, appObject, select, true, select);
        }
    }
    
    /**
     * Brings the component, _selections and the object's flag to the same state. The component is
     * touched only when its flag differs, and the behavior hooks fire only for nodes whose
     * membership in _selections actually changes. With a null appObject only the component
     * changes.
     */
    protected void selectObject(LyComponent mapObject, LyObject appObject, 
                                boolean select, boolean update, 
                                boolean resetContent) 
    {
        if (mapObject instanceof LyMapNode) {
            if (((LyMapNode) mapObject).isSelected() != select) {
                ((LyMapNode) mapObject).setSelected(select);
            }
        }
        else if (mapObject instanceof LyMapLink) {
            if (((LyMapLink) mapObject).isSelected() != select) {
                ((LyMapLink) mapObject).setSelected(select);
            }
        }
        else if (mapObject instanceof LyMapRegion) {
            if (((LyMapRegion) mapObject).isSelected() != select) {
                ((LyMapRegion) mapObject).setSelected(select);
            }
        }
        if (appObject == null) return;
        if (_selections == null) {
            _selections = new LySimpleObjectList();
	    _selections.setSorted(false);
        }
        if (select) {
            if (! _selections.contains(appObject)) {
                _selections.addObject(appObject);
                if (_mapBehavior != null) {
                    if (mapObject instanceof LyMapNode) {
                        _mapBehavior.selectNode(appObject, 
                                                (LyMapNode) mapObject, this);
                    }
                }
            }
        }
        else {
            if (_selections.contains(appObject)) {
                _selections.removeObject(appObject);
                if (_mapBehavior != null) {
                    if (mapObject instanceof LyMapNode) {
                        _mapBehavior.unselectNode(appObject, 
                                                  (LyMapNode) mapObject, this);
                    }
                }
            }
        }
        appObject.setSelected(select);
        if (update) {
            updateContextClient();
            updateTools();
            updateMessages();
        }
        if (resetContent) {
            _map.resetContent();
        }
        setLastModified(System.currentTimeMillis());
    }
    
    /**
     * Only nodes can be hidden; for links and regions only the refresh and the timestamp apply.
     * With a null appObject even the refresh is skipped.
     */
    protected void hideObject(LyComponent mapObject, LyObject appObject, 
			      boolean hide, boolean update) 
    {
        if (mapObject instanceof LyMapNode) {
            if (((LyMapNode) mapObject).isHidden() != hide) {
                ((LyMapNode) mapObject).setHidden(hide);
            }
        }
        if (appObject == null) return;
        if (update) {
            updateContextClient();
            updateTools();
            updateMessages();
            _map.resetContent();
        }
        setLastModified(new Date().getTime());
    }
    
    /**
     * The view id is converted with getObjectId, and the lists are searched in order nodes, links,
     * regions; the first match wins.
     */
    public LyObject findObject(String id)
    {
        if (id == null) return null;
        LyObject found = null;
        if (_nodeList != null) {
            found = _nodeList.getObject(getObjectId(id));
        }
        if (found == null && _linkList != null) {
            found = _linkList.getObject(getObjectId(id));
        }
        if (found == null && _regionList != null) {
            found = _regionList.getObject(getObjectId(id));
        }
        return found;
    }
    
    /**
     * Linear search through every component. Map content children are checked before the top-level
     * components, so an id present in both resolves to the content child.
     */
    public LyComponent getMapObject(String id)
    {
        if (_component == null) return null;
        if (id == null) return null;
        LyMap map = getMapComponent();
        LyMapContent mapContent = map.getMapContent();
        LyComponent component = null;
        Vector<LyComponent> vector = new Vector<>();
        // vector of components (main and map content)
        if (mapContent != null) {
            int n = mapContent.getComponentCount();
            for (int i = 0; i < n; i++) {
                vector.addElement(mapContent.getComponent(i));
            }
        }
        int n = map.getComponentCount();
        int i;
        for (i = 0; i < n; i++) {
            vector.addElement(map.getComponent(i));
        }
        n = vector.size();
        for (i = 0; i < n; i++) {
            component = vector.elementAt(i);
            if (component instanceof LyGetIdInterface) {
                String idComponent = ((LyGetIdInterface) component).getId();
                if (id.equals(idComponent)) {
                    return component;
                }
            }
        }
        return null;
    }
    
    /**
     * Type 1 handles clicks and commands, type 8 handles a node being moved, type 9 deletes the
     * selection, and all other types go to the superclass.
     */
    @Override
	public void actionDemand(LyActionDemand action)
    {
        if (_component == null) return;
        if (action.getType() == 1) {
            String source = action.getSource();
            String[] list = LyString.stringToList(source, "::");
            // Only the part before the first "::" is used. It is interned so that the == test
            // against DEMAND_PRINT_MAP works.
            String id = (list == null) ? "" : list[0].intern();
            if (id.startsWith(getId() + "_map")
                || id.startsWith("_map")) 
            {
                // triggered by the map, not the component
                String mapObjectId = action.getValue();
                LyComponent mapObject = getMapObject(mapObjectId);
                int x = action.getIndex(0);
                int y = action.getIndex(1);
                // The behavior gets the first chance at the default action. Otherwise a region is
                // opened, a click on no object (the background) steps back, and an object runs
                // invokeDefaultAction, which may descend a level.
                if (_mapBehavior != null
                    && _mapBehavior.invokeDefaultAction
                    (getObjectAssoc(mapObject), mapObject, x, y, this)) 
                {
                    return;
                }
                if (mapObject instanceof LyMapRegion) {
                    openRegion((LyMapRegion) mapObject);
                    return;
                }
                LyObject appObject;
                if ((appObject = getObjectAssoc(mapObject)) == null) {
                    closeRegion();
                    return;
                }
                invokeDefaultAction(appObject);
                return;
            }
            else if (source.equals(DEMAND_BACK)) {
                closeRegion();
            }
            else if (id == DEMAND_PRINT_MAP) {
                printMap();
            }
	    else if ("displayViewer".equals(id)
		     || "displayTranslation".equals(id)
		     || "displayZoom".equals(id)
		     || "moveViewer".equals(id)
		     || "setMapZoomScale".equals(id)
		     || "translateMap".equals(id)
		     || "translateViewer".equals(id))
	    {
		// Viewer, zoom and translation actions from the map widget are passed unchanged to the
		// behavior.
		if (_mapBehavior != null) {
		    _mapBehavior.widgetAction(this, id, action.getValue());
		}
	    }
            else {
                super.actionDemand(action);
            }
        }
        else if (action.getType() == 8) {
            // Position Move
            String id = action.getSource();
            String values = action.getValue();
            if (id != null && id.length() > 0
                && values != null && values.length() > 0) {
                // The value must be "x|y" with two parsable floats. For example "12.5|40" places
                // the node at x=12.5, y=40. A non-numeric part makes Float.parseFloat throw
                // NumberFormatException, which is not caught here.
                String[] list = LyString.stringToList(values, '|');
                if (list.length == 2) {
                    float x = Float.parseFloat(list[0]);
                    float y = Float.parseFloat(list[1]);
                    LyComponent component = getMapObject(id);
                    if (component instanceof LyMapNode) {
                        LyMapNode mapNode = (LyMapNode) component;
                        mapNode.setX(x);
                        mapNode.setY(y);
                        setLastModified(System.currentTimeMillis());
                    }
                }
            }
            int i = 0;
            // Every selected node is added to the locked list so that later rebuilds keep the
            // moved components instead of rebuilding them.
            if (_selections != null) {
                int n = _selections.getSize();
                if (_lockedMapObjects == null) {
                    _lockedMapObjects = new Vector<>(n);
                }
                for (i = 0; i < n; i++) {
                    LyObject appObject = _selections.getObject(i);
                    LyComponent mapObject = getMapObject(appObject.getId());
                    if (mapObject instanceof LyMapNode) {
                        _lockedMapObjects.addElement(mapObject);
                    }
                }
            }
            if (_mapBehavior != null) {
                _mapBehavior.selectionMoved(this);
            }
        }
        else if (action.getType() == 9) {
            // Deletion runs on the whole current selection with the current level's class; it is
            // ignored when nothing is selected.
            if (_selections == null || _selections.getSize() == 0) return;
            invokeDeleteAction(_selections, _classInfo);
        }
        else {
            super.actionDemand(action);
        }
    }

    @Override
	public void dragDropDemand(LyDragDropDemand ddd)
    {
        // Type 501 starts a drag with the dragged component's object, which may be null. Type 556
        // reports drag-over with its position, and type 502 drops the session's dragged object
        // onto the target's object. Type 503 ends the drag, and its value must parse as an int.
        if (ddd.getType() == 501) {
            LyObject draggedObject = null;
            String elementId = ddd.getSource();
            LyComponent mapObject = getMapObject(elementId);
            draggedObject = getObjectAssoc(mapObject);
            if (_mapBehavior != null) {
                _mapBehavior.dragStart(this, draggedObject);
            }
        }
	else if (ddd.getType() == 556) {
	    LySession session = (LySession) getSession();
	    LyObject draggedObject 
		= (LyObject) session.getValue(LySession.DRAGGED_OBJECT);
	    if (_mapBehavior != null) {
		int [] p = ddd.getPosition();
		_mapBehavior.dragOver(this, draggedObject, p[0], p[1]);
	    }
	}
        else if (ddd.getType() == 502) {
            LyObject droppedObject = null;
            String elementId = ddd.getSource();
            LySession session = (LySession) getSession();
            LyObject draggedObject 
                = (LyObject) session.getValue(LySession.DRAGGED_OBJECT);
            LyComponent mapObject = getMapObject(elementId);
            droppedObject = getObjectAssoc(mapObject);
            if (_mapBehavior != null) {
		int [] p = ddd.getPosition();
                _mapBehavior.drop(this, droppedObject, draggedObject,
				  p[0], p[1]);
            }
        }
	else if (ddd.getType() == 503) {
	    if (_mapBehavior != null) {
		_mapBehavior.dragFinished(this, Integer.parseInt(ddd.getValue()));
	    }
	}
        // Every drag-and-drop demand updates the modification time, whatever its type.
        setLastModified(System.currentTimeMillis());
    }
    
    /**
     * A region without its own content does nothing. Otherwise the current content is pushed so
     * that closeRegion can restore it, and the view manager shows the waiting state during the
     * switch.
     */
    protected void openRegion(LyMapRegion region)
    {
        if (_component == null) return;
        LyMap map = getMapComponent();
        LyMapContent mapContent = map.getMapContent();
        LyMapContent regionContent = region.getMapContent();
	if (regionContent == null) {
	    return;
        }
        getViewManager().setWaiting(true);
        if (_contents == null) {
	    _contents = new Stack<>();
	}
        _contents.push(mapContent);
        setMapContent(regionContent);
        _map.resetContent();
        getViewManager().setWaiting(false);
        setVisible(true);
    }
    
    /**
     * Pops one navigation step. Nothing to pop means no change.
     */
    protected void closeRegion()
    {
        Object parentContentObj = null;
        if (_contents != null && ! _contents.empty()) {
            parentContentObj = _contents.pop();
        }
        // A class entry means stepping back up a level. Its context is popped: a null context
        // clears the context, a non-empty one is restored and unlocked (it was locked when
        // pushed), and an empty one makes the method recurse to pop a further step.
        if (parentContentObj instanceof LyClassInfo) {
            if (_classInfos != null) {
                int index = _classInfos.indexOf(parentContentObj);
                if (index >= 0) {
                    _classInfo = (LyClassInfo) _classInfos.elementAt(index);
                    LyWorkSpace workSpace = (LyWorkSpace) _contexts.pop();
                    if (workSpace == null) {
                        setContext(null, false);
                    }
                    else if (workSpace.getSize() > 0) {
                        setContext(workSpace, false);
                        workSpace.unlock();
                    }
                    else {
                        closeRegion();
                    }
                }
            }
            setVisible(true);
            return;
        }
        // Otherwise the entry is a region's parent content, which becomes the map content again.
        LyMapContent parentContent = (LyMapContent) parentContentObj;
	if (parentContent == null) {
	    return;
        }
	setMapContent(parentContent);
        _map.resetContent();
        setVisible(true);
    }

    /**
     * The behavior sees the switch before the map applies it. The inherited reset() then rebuilds
     * the map for the new content.
     */
    protected void setMapContent(LyMapContent mapContent)
    {
        if (_mapBehavior == null) return;
        synchronized(getMapComponent()) {
            LyMap map = getMapComponent();
            _mapBehavior.setMapContent(this, map, mapContent);
            map.setMapContent(mapContent);
            reset();
        }
    }
    
    public void clearMapObjects()
    {
        if (_component == null) return;
        synchronized(getMapComponent()) {
            // The keys may include application objects as well as components, so only the three
            // component types are removed.
            Enumeration e = _objectAssoc.keys();
            Object mapObject;
            LyMap map = getMapComponent();
            while (e.hasMoreElements()) {
                mapObject = e.nextElement();
                if (_lockedMapObjects != null) {
                    if (_lockedMapObjects.contains(mapObject)) continue;
                }
                if (mapObject instanceof LyMapNode) {
                    map.removeMapNode((LyMapNode) mapObject);
                }
                else if (mapObject instanceof LyMapLink) {
                    map.removeMapLink((LyMapLink) mapObject);
                }
                else if (mapObject instanceof LyMapRegion) {
                    map.removeMapRegion((LyMapRegion) mapObject);
                }
            }
            // Locked components stay in the map. The sensitive nodes and links among them are
            // hidden and shown again only when updateContent reuses them.
            if (_lockedMapObjects != null) {
                Object component;
                int n = _lockedMapObjects.size();
                for (int i = 0; i < n; i++) {
                    component = _lockedMapObjects.get(i);
                    if (component instanceof LyMapNode
                        && ((LyMapNode) component).isSensitive()) 
                    {
                        ((LyMapNode) component).setHidden(true);
                    }
                    else if (component instanceof LyMapLink
                               && ((LyMapLink) component).isSensitive()) 
                    {
                        ((LyMapLink) component).setHidden(true);
                    }
                }
            }
            // Both are replaced because every remaining association points to components that were
            // just removed.
            _objectAssoc = new LyDependencies();
            _selections = null;
        }
    }
    
    @Override
	public void menuDemand(LyMenuDemand menu)
    {
        if (menu == null) return;
        LyMap map = getMapComponent();
        // Only menus opened on this map are handled here; every other menu goes to the superclass.
        if (map != null && menu.getSource().equals(map.getId())) {
            if (_component == null) return;
            String objId = menu.getItem();
            LyComponent mapObject = getMapObject(objId);
            LyAction action = getAction();
            // MARK_NO_MENU on the action suppresses popup menus on map objects. A menu on the
            // background is only logged.
            if (action.hasMark(LyAction.MARK_NO_MENU)) {
                return;
            }
            LyObject appObject;
            if ((appObject = getObjectAssoc(mapObject)) == null) {
                if (objId == null) { // on background
                    getEnvironment().
                        logWarning("LyMapController : Popup on background not implemented yet.");
                }
                return;
            }
            
            LyClassInfo classInfo = appObject.getClassInfo();
            // The popup comes from the clicked object's class, is placed at the click position and
            // is bound to this controller and to the map's environment.
            LyPopupMenu popupMenu = 
                buildPopupMenu(menu, classInfo, true);
            int[] p = menu.getPosition();
            popupMenu.setX(p[0]);
            popupMenu.setY(p[1]);
	    popupMenu.setController(getId());
            popupMenu.setEnvironment(map.getEnvironment());
            map.setPopupMenu(popupMenu);
        }
        else {
            super.menuDemand(menu);
        }
    }
    
    /**
     * Returns an unsorted multi-workspace joining the node, link and region lists, skipping any
     * list that is null.
     */
    public LyObjectList getContent()
    {
        LyWorkSpace content = new LyMultiWorkSpace(getSession(), true);
	content.setSorted(false);
	if (_nodeList != null) {
	    content.addList(_nodeList);
	}
	if (_linkList != null) {
	    content.addList(_linkList);
	}
	if (_regionList != null) {
	    content.addList(_regionList);
	}
        return content;
    }

    /**
     * Inserts a component for one new object at the event's index. While isIdle() is true the
     * event is ignored. Without a component only the timestamp changes, and true is returned so
     * the next rebuild shows the object.
     */
    public boolean objectAdded(LyWorkSpaceEvent event)
    {
        if (_mapBehavior == null || isIdle()) return false;
        if (_component == null) {
            setLastModified(new Date().getTime());
            return true;
        }
	boolean oldIdle = isIdle();
        _map.setIdle(true);
        synchronized(getMapComponent()) {
            LyWorkSpace source = event.getSource();
            LyObject appObject = event.getObject();
            int index = event.getIndex();
            LyMap map = getMapComponent();
            if (source == _nodeList) {
                // As in updateContent, an existing component with the same id is reused and shown
                // again.
                LyComponent node = _map.getComponent(appObject.getId());
                LyMapNode mapNode = null;
                if (node instanceof LyMapNode) {
                    mapNode = (LyMapNode) node;
                    mapNode.setHidden(false);
                }
                else {
                    mapNode = _mapBehavior.buildNode(appObject, this);
                    if (mapNode == null) {
                        _map.setIdle(oldIdle);
                        return false;
                    }
                }
		LyClassInfo classInfo = appObject.getClassInfo();
		LyInfoLabel label = 
		    getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		if (label != null) {
		    mapNode.setOverview(label.getString(appObject));
		}
                _mapBehavior.updateNode(appObject, mapNode, this);
                map.insertMapNode(mapNode, index);
                _objectAssoc.addDepend(mapNode, appObject);
            }
            else if (source == _linkList) {
                LyMapLink mapLink = _mapBehavior.buildLink(appObject, this);
                if (mapLink == null) {
                    _map.setIdle(oldIdle);
                    return false;
                }
		LyClassInfo classInfo = appObject.getClassInfo();
		LyInfoLabel label = 
		    getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		if (label != null) {
		    mapLink.setOverview(label.getString(appObject));
		}
                _mapBehavior.updateLink(appObject, mapLink, this);
                map.insertMapLink(mapLink, index);
                _objectAssoc.addDepend(mapLink, appObject);
            }
            else if (source == _regionList) {
                LyMapRegion mapRegion = _mapBehavior.buildRegion(appObject, this);
                if (mapRegion == null) {
                    _map.setIdle(oldIdle);
                    return false;
                }
		LyClassInfo classInfo = appObject.getClassInfo();
		LyInfoLabel label = 
		    getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		if (label != null) {
		    mapRegion.setOverview(label.getString(appObject));
		}
                _mapBehavior.updateRegion(appObject, mapRegion, this);
                map.insertMapRegion(mapRegion, index);
                _objectAssoc.addDepend(mapRegion, appObject);
            }
            else {
                // An event from an unknown source is only logged, yet the method still returns
                // true after the refresh.
                getEnvironment().
                    logWarning("LyMapController does not know how to add (Notification) : "+
 			       appObject);
            }
            updateContextClient();
            updateMessages();
        }
        setLastModified(new Date().getTime());
	_map.setIdle(oldIdle);
        return true;
    }
    
    public boolean objectRemoved(LyWorkSpaceEvent event)
    {
        if (_mapBehavior == null || isIdle()) return false;
        if (_component == null) {
            setLastModified(new Date().getTime());
            return true;
        }
	boolean oldIdle = isIdle();
        _map.setIdle(true);
        synchronized(getMapComponent()) {
            LyWorkSpace source = (LyWorkSpace) event.getSource();
            LyObject appObject = event.getObject();
            LyMap map = getMapComponent();
            // Removing a node triggers a full reset rather than an incremental change.
            if (source == _nodeList) {
                _map.setIdle(oldIdle);
                reset();
                return true;
            }
            else if (source == _linkList) {
                // The link is also dropped from _selections and from the association, so later
                // lookups no longer find it.
                LyMapLink mapLink = 
                    (LyMapLink) getObjectAssoc(appObject);
                if (mapLink == null) {
                    _map.setIdle(oldIdle);
                    return false;
                }
                map.removeMapLink(mapLink);
                if (_selections != null) {
                    if (_selections.contains(appObject)) {
                        _selections.removeObject(appObject);
                    }
                }
                _objectAssoc.removeObject(mapLink);
            }
            else if (source == _regionList) {
                LyMapRegion mapRegion = 
                    (LyMapRegion) getObjectAssoc(appObject);
                if (mapRegion == null) {
                    _map.setIdle(oldIdle);
                    return false;
                }
                map.removeMapRegion(mapRegion);
                if (_selections != null) {
                    if (_selections.contains(appObject)) {
                        _selections.removeObject(appObject);
                    }
                }
                _objectAssoc.removeObject(mapRegion);
            }
            else {
                getEnvironment().
                    logWarning("LyMapController does not know how to remove (Notification) : "+
 			       appObject);
            }
            updateContextClient();
            updateTools();
            updateMessages();
        }
        setLastModified(new Date().getTime());
	_map.setIdle(oldIdle);
        return true;
    }
    
    /**
     * The panel behavior decides first whether the change needs a refresh. A null value set means
     * the object moved, so its component is taken out and reinserted at the event index. Otherwise
     * the behavior updates the component in place, and the overview label is refreshed in both
     * cases.
     */
    public boolean objectChanged(LyWorkSpaceEvent event)
    {
        if (isIdle()) return false;
        if (_component == null) {
            setLastModified(new Date().getTime());
            return true;
        }
        
        LyPanelBehaviorInterface behavior = (LyPanelBehaviorInterface) getBehavior();
        
        LyObject appObject = event.getObject();
        LyValueSet changes = event.getValues();
        // The behavior is cast to LyPanelBehaviorInterface, so it must implement that interface.
        if (! behavior.needRefresh(this, appObject, changes)) {
            return false;
        }
        
        synchronized(getMapComponent()) {
            LyWorkSpace source = event.getSource();
            appObject = event.getObject();
            LyMap map = getMapComponent();
	    boolean oldIdle = isIdle();
            _map.setIdle(true);
            if (source == _nodeList) {
                LyMapNode mapNode = 
                    (LyMapNode) getObjectAssoc(appObject);
                if (mapNode == null) {
                    _map.setIdle(oldIdle);
                    return false;
                }
                if (changes == null) {
                    int index = event.getIndex();
                    map.removeMapNode(mapNode);
                    map.insertMapNode(mapNode, index);
                }
                else {
		    if (_mapBehavior != null) {
			_mapBehavior.updateNode(appObject, mapNode, this);
		    }
                }
		LyClassInfo classInfo = appObject.getClassInfo();
		LyInfoLabel label = 
		    getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		if (label != null) {
		    mapNode.setOverview(label.getString(appObject));
		}
            }
            else if (source == _linkList) {
                LyMapLink mapLink = 
                    (LyMapLink) getObjectAssoc(appObject);
                if (mapLink == null) {
                    _map.setIdle(oldIdle);
                    return false;
                }
                if (changes == null) {
                    int index = event.getIndex();
                    map.removeMapLink(mapLink);
                    map.insertMapLink(mapLink, index);
                }
                else {
		    if (_mapBehavior != null) {
			_mapBehavior.updateLink(appObject, mapLink, this);
		    }
                }
		LyClassInfo classInfo = appObject.getClassInfo();
		LyInfoLabel label = 
		    getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		if (label != null) {
		    mapLink.setOverview(label.getString(appObject));
		}
            }
            else if (source == _regionList) {
                LyMapRegion mapRegion = 
                    (LyMapRegion) getObjectAssoc(appObject);
                if (mapRegion == null) {
                    _map.setIdle(oldIdle);
                    return false;
                }
                if (changes == null) {
                    int index = event.getIndex();
                    map.removeMapRegion(mapRegion);
                    map.insertMapRegion(mapRegion, index);
                }
                else {
		    if (_mapBehavior != null) {
			_mapBehavior.updateRegion(appObject, mapRegion, this);
		    }
                }
		LyClassInfo classInfo = appObject.getClassInfo();
		LyInfoLabel label = 
		    getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
		if (label != null) {
		    mapRegion.setOverview(label.getString(appObject));
		}
            }
	    _map.setIdle(oldIdle);
        }
        setLastModified(new Date().getTime());
        return true;
    }
    
    /**
     * Mirrors an object's own selection or visibility flag onto the map. Any other event type
     * returns false.
     */
    public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event)
    {
        if (isIdle()) return false;
        LyObject appObject = event.getObject();
        LyWorkSpaceEvent.Type type = event.getType();
        if (type == LyWorkSpaceEvent.Type.SELECTION_CHANGE) {
            LyComponent mapObject = getObjectAssoc(appObject);
            if (appObject.isSelected()) {
                selectObject(mapObject, appObject, true, true, false);
            }
            else {
                selectObject(mapObject, appObject, false, true, false);
            }
            return true;
        }
        else if (type == LyWorkSpaceEvent.Type.VISIBILITY_CHANGE) {
            LyComponent mapObject = getObjectAssoc(appObject);
            // A hidden object is unselected before hiding so that it does not stay selected. Its
            // own selected flag is applied again afterwards with a full refresh.
            if (appObject.isHidden()) {
                selectObject(mapObject, appObject, false, false, false);
            }
            hideObject(mapObject, appObject, appObject.isHidden(), true);
            if (appObject.isSelected()) {
                selectObject(mapObject, appObject, true, true, false);
            }
            else {
                selectObject(mapObject, appObject, false, true, false);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Finds the object paired with a component, using the first dependency; returns null when
     * there is none.
     */
    public LyObject getObjectAssoc(LyComponent mapObject)
    {
        Vector v = _objectAssoc.getDepends(mapObject);
        if (v != null && v.size() > 0) {
            return (LyObject) v.firstElement();
        }
        return null;
    }
    
    public LyComponent getObjectAssoc(LyObject appObject)
    {
        Vector v = _objectAssoc.getDepends(appObject);
        if (v != null && v.size() > 0) {
            return (LyComponent) v.firstElement();
        }
        return null;
    }
    
    /**
     * A list that is not dynamic is wrapped in a new LySimpleWorkSpace so that this controller can
     * listen to it; a dynamic list is used as it is. Null stays null.
     */
    protected LyWorkSpace registerWorkSpace(LyObjectList list)
    {
        if (list == null) return null;
        LyWorkSpace workSpace;
        if (list.isDynamic()) {
            workSpace = (LyWorkSpace) list;
        }
        else {
            // Wrap it in a dynamic workspace so it can be listened to
            workSpace = new LySimpleWorkSpace(getSession(), list, true);
        }
        workSpace.addListener(this);
        return workSpace;
    }
    
    public LyObjectList getNodeList()
    {
        return _nodeList;
    }
    
    public LyObjectList getLinkList()
    {
        return _linkList;
    }
    
    public LyObjectList getRegionList()
    {
        return _regionList;
    }

    /**
     * Cached lookup of the child named "_map" plus the controller id. It stays null until a
     * component exists, and clearViewCache clears the cache.
     */
    public LyMap getMapComponent()
    {
        if (_map == null) {
            LyComponent component = getComponent();
            if (component != null) {
                _map = (LyMap) 
                    component.getComponent("_map" + getId());
            }
        }
        return _map;
    }
    
    public LyPanel getPanelComponent()
    {
        return getMapComponent();
    }

    @Override
	protected LyBuilder getDefaultBuilder()
    {
	return new LyMapBuilder(this);
    }

     public void setVisible(boolean visible)
    {
        LyMap map = getMapComponent();
        if (map != null) {
            map.setVisible(visible);
        }
    }
    
    @Override
	public LyClassInfo getClassInfo()
    {
        return _classInfo;
    }
    
    /**
     * Multi-level descent. If the current class is not the last level, the next class becomes
     * current and the context becomes only the clicked object. The old context is locked and
     * stacked, and null is returned. Example: with [A, B, C] and A current, index 0 becomes 1 and
     * B is shown; at C, index 3 is not below 3, so the superclass runs.
     */
    @Override
	public LyController invokeDefaultAction(LyObject appObject)
    {
        if (_classInfos != null) {
            int index = _classInfos.indexOf(_classInfo);
            index++;
            if (index < _classInfos.size()) {
                LyWorkSpace context;
                _contents.push(_classInfo);
                setVisible(true);
                _classInfo = (LyClassInfo) _classInfos.elementAt(index);
                context = new LySimpleWorkSpace(getSession(), appObject, true);
                boolean reset = false;
                if (_context != null) {
                    _context.lock();
                    // If the new context equals the old one, setContext alone may not refresh, so
                    // a reset is forced.
                    if (context.equals(_context)) {
                        reset = true;
                    }
                }
                _contexts.push(_context);
                setContext(context, false);
                if (reset) {
                    reset();
                }
                return null;
            }
        }
        return super.invokeDefaultAction(appObject);
    }
    
    /**
     * Descends to the level after root's class, with root as the only context. A class that is not
     * in the list, or the last level, changes nothing.
     */
    public void setLevel(LyObject root)
    {
        if (_classInfos != null) {
            int index = _classInfos.indexOf(root.getClassInfo());
            if (index >= 0) {
                index++;
                if (index < _classInfos.size()) {
                    _contents.push(_classInfo);
                    setVisible(true);
                    _classInfo = (LyClassInfo) _classInfos.elementAt(index);
                    if (_context != null) {
                        _context.lock();
                    }
                    _contexts.push(_context);
                    setContext(new LySimpleWorkSpace(getSession(), root, true),
                               false);
                }
            }
        }
    }
    
    /**
     * A true resetLevels returns to the first level and unlocks every stacked context. Internal
     * level navigation passes false so the stack survives. MARK_NO_CONTEXT on the action blocks every
     * context change.
     */
    protected boolean setContext(LyWorkSpace context, boolean resetLevels)
    {
        if (_action.hasMark(LyAction.MARK_NO_CONTEXT)) {
            return false;
        }        
	synchronized(getMapComponent()) {
	    LyWorkSpace c;
	    if (resetLevels && _contexts != null) {
		_classInfo = (LyClassInfo) _classInfos.elementAt(0);
		while (! _contexts.isEmpty()) {
		    c = (LyWorkSpace) _contexts.pop();
		    if (c != null) {
			c.unlock();
		    }
		}
		// Only class entries are removed, going from the end so removal keeps the remaining
		// indices valid; region contents stay on the stack.
		for (int i = (_contents == null) ? -1 : _contents.size() - 1; i >= 0; i--) {
		    if (_contents.elementAt(i) instanceof LyClassInfo) {
			_contents.removeElementAt(i);
		    }
		}
	    }
	    return super.setContext(context);
	}
    }
    
    /**
     * Public context changes always reset to the first level and unlock the stacked contexts.
     */
    @Override
    public boolean setContext(LyWorkSpace context)
    {
        if (_action.hasMark(LyAction.MARK_NO_CONTEXT)) {
            return false;
        }        
	return setContext(context, true);
    }
    
    /**
     * Hands this controller to the view manager; the printing itself happens in run(), between
     * startRun and endRun.
     */
    public void printMap()
    {
        LyViewManager viewManager = getViewManager();
        viewManager.execGui(this, false);
    }
    
    // Prints the map
    public void run()
    {
        startRun();
        LyMap map = getMapComponent();
        map.print(this);
        endRun();
    }
    
    public void print(int page)
    {
        ;
    }

    /**
     * Drops the cached map and every state tied to its components so they are built again with the
     * view.
     */
    @Override
	public void clearViewCache()
    {
        _objectAssoc = new LyDependencies();
        _lockedMapObjects = null;
        _selections = null;
        _contents = new Stack<>();
        _map = null;
        super.clearViewCache();
    }

    /**
     * With no map yet, multi-selection counts as enabled; otherwise it is enabled in any selection
     * mode except SINGLE.
     */
    public boolean enablesMultiSelection()
    {
	LyMap comp = getMapComponent();
	return comp == null? true :
	    (comp.getSelectionMode() != LyMapBase.SelectionMode.SINGLE);
    }
}
