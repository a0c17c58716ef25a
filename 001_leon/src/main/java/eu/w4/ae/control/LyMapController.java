/*
 * Keeps a graphic map of nodes, links and regions in step with three workspaces of application
 * objects that a map behavior supplies. updateContent rebuilds the map from those workspaces and
 * records each component/object pair in a dependency table; the workspace listener callbacks then
 * patch the map one object at a time. Selection, action, drag-and-drop and menu demands from the
 * view are resolved from component ids to objects through that table, then passed to the behavior
 * or the superclass. Two stacks support drilling down: _contents holds map contents and class
 * levels to go back to, and _contexts holds the replaced contexts. Most map changes run while
 * synchronized on the map component with the map set idle, then set back to the controller's own
 * idle state.
 */
package eu.w4.ae.control;

import eu.w4.ae.app.behaviorinterface.LyMapBehaviorInterface;
import eu.w4.ae.control.builder.LyMapBuilder;

import java.util.Stack;
import java.util.Vector;

import leon.app.LySession;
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
 * An object map editor controller.
 */
public class LyMapController extends LyPanelController
                             implements LyAdvancedWorkSpaceListener, Runnable, LyFindInterface,
                                        LyPrintListenerInterface, LyFilterEndInterface
{
  public static final String __VERSION = "$Id: LyMapController.java 36051 2012-06-27 13:58:05Z jdoe $";


  /**
   * ActionDemand generated when a back button is pressed.
   */
  public static final String DEMAND_BACK = "_back".intern();

  /**
   * ActionDemand generated when a printMap button is pressed.
   */
  public static final String DEMAND_PRINT_MAP = "_printMap".intern();




  /**
   * Two-way table of map component and application object pairs, filled with addDepend(component,
   * object); both getObjectAssoc overloads query it from either side and take the first dependent.
   * It is replaced by clearMapObjects and clearViewCache.
   */
  protected LyDependencies _objectAssoc;
  /**
   * Cast from getBehavior in init; most methods skip behavior callbacks or return early when it is
   * null.
   */
  protected LyMapBehaviorInterface _mapBehavior;
  /**
   * Node, link and region workspaces are registered with this controller as listener, freed and
   * replaced on each updateContent; the listener callbacks compare the event source to these
   * fields by reference to decide which kind of component to touch.
   */
  protected LyWorkSpace _nodeList;
  protected LyWorkSpace _linkList;
  protected LyWorkSpace _regionList;

  /**
   * Cached by getMapComponent; free and clearViewCache set it back to null so the next call looks
   * the component up again.
   */
  protected LyMap _map;

  /**
   * Components that clearMapObjects never removes: those already in the map before super.initArea,
   * plus the selected nodes of each move demand. Sensitive ones are hidden instead of removed.
   */
  protected java.util.Vector<LyComponent> _lockedMapObjects;

  /**
   * Class of the current level; init reads it from the _classInfo parameter, and level steps and
   * closeRegion replace it.
   */
  protected LyClassInfo _classInfo;

  /**
   * Ordered level chain _classInfo, _classInfo2, _classInfo3 and so on, or null when no second
   * level is configured.
   */
  protected java.util.Vector<LyClassInfo> _classInfos;
  /**
   * Contexts replaced by each level step, popped again by closeRegion; created together with
   * _classInfos, so both are null or both are set.
   */
  protected Stack<LyWorkSpace> _contexts;

  /**
   * Mixed stack: openRegion pushes LyMapContent entries and level steps push LyClassInfo entries,
   * and closeRegion pops one entry and acts on its type.
   */
  protected Stack<Object> _contents;



  // constructors

  /**
   * Initializes the controller.
   *
   * @param session   the controller session
   * @param parent    the parent controller
   * @param action    the action associated to this controller
   * @param classInfo the class of the objects to display
   * @param context   the context of this controller
   */
  public LyMapController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context)
  {
    super(session, parent, action, context);
    // init, called just below, replaces this with the value of the _classInfo parameter.
    _classInfo = classInfo;

    init();
  }

  /**
   * Gets the interface which should be implemented by this controller behavior.
   */
  public Class<?> getBehaviorInterface()
  {
    return LyMapBehaviorInterface.class;
  }

  /**
   * Initializes this controller.
   */
  protected void init()
  {
    _objectAssoc = new LyDependencies();
    _nodeList = null;
    _linkList = null;
    _regionList = null;
    _lockedMapObjects = null;
    // Null when there is no behavior, since the cast of null succeeds.
    _mapBehavior = (LyMapBehaviorInterface)getBehavior();

    _contents = new Stack();

    _classInfo = (LyClassInfo)getParameter("_classInfo");

    _map = null;

    // Optional level value set
    LyClassInfo classInfo2 = (LyClassInfo)getParameter("_classInfo2", true);
    // A chain is built only when both the first class and the optional second class exist;
    // otherwise the controller has a single level.
    if ((_classInfo == null) || (classInfo2 == null))
    {
      _classInfos = null;
      _contexts = null;
    }
    else
    {
      _classInfos = new java.util.Vector<LyClassInfo>();
      // The chain restarts from _classInfo so it is element 0. With _classInfo, _classInfo2 and
      // _classInfo3 set, the loop adds _classInfo and reads _classInfo2, adds it and reads
      // _classInfo3, adds it and reads _classInfo4, gets null and stops with three levels.
      classInfo2 = _classInfo;
      int count = 2;
      while (classInfo2 != null)
      {
        _classInfos.addElement(classInfo2);
        classInfo2 = (LyClassInfo)getParameter("_classInfo"+count, true);
        count ++;
      }
      _contexts = new Stack<LyWorkSpace>();
    }

    // Initializes the preferences associated to this controller.
    initPreference();
  }

  /**
   * Gets the controller behavior.
   */
  public LyMapBehaviorInterface getMapBehaviorInterface()
  {
    return _mapBehavior;
  }


  /**
   * Completes this controller.
   */
  protected void initArea()
  {
    // Makes completion run once only.
    if (_initialized) { return; }

    // Snapshot of the components the map already holds, taken before super.initArea; they become
    // locked so content rebuilds never remove them.
    LyMap map = getMapComponent();
    if (map != null)
    {
      int n = map.getComponentCount();
      if (n > 0)
      {
        _lockedMapObjects = new java.util.Vector<LyComponent>(n);
        for(int i = 0 ; i < n ; i++)
        {
          _lockedMapObjects.addElement(map.getComponent(i));
        }
      }
    }

    super.initArea();
    // super.initArea may have freed the controller, in which case the map must not be completed.
    if (isFreed()) { return; }

    completeMap();
  }


  /**
   * Updates the content of the view.
   * Fills the view content with the elements contained in this view content and context.
   *
   * @param full  true if all the updatable items should be updated, false else.
   */
  public void reset(boolean full)
  {
    if (_component == null) { return; }

    // The map is forced idle for the whole batch of updates and afterwards given the controller's
    // idle state, not the map's previous one.
    synchronized(getMapComponent())
    {

      boolean idle = isIdle();
      _map.setIdle(true);

      updateContent();
      updateContextClient();
      updateTools();
      updateMessages();
      updateTitleBar();
      updateFilterMenu();
      updatePreferencesMenu();
      setLastModified(new java.util.Date().getTime());

      _map.setIdle(idle);
    }

    // The behavior reset runs after the lock is released and only for behaviors implementing the
    // action behavior interface.
    LyBehaviorInterface behavior = getBehavior();
    if (behavior instanceof leon.app.behaviorinterface.LyActionBehaviorInterface)
    {
      ((leon.app.behaviorinterface.LyActionBehaviorInterface)behavior).reset(this, full);
    }
  }



  /**
   * Fills the view content with the elements contained in this view content and context.
   */
  public void updateContent()
  {
    if (_component == null) { return; }

    if (_mapBehavior == null) { return; }

    synchronized(getMapComponent())
    {
      LyMap map = getMapComponent();
      boolean idle = isIdle();
      _map.setIdle(true);

      // Previous workspaces are freed with this controller as owner before new ones are
      // registered, so a rebuild does not leave listeners on old lists.
      if (_nodeList != null)
      {
        _nodeList.free(this);
        _nodeList = null;
      }
      if (_linkList != null)
      {
        _linkList.free(this);
        _linkList = null;
      }
      if (_regionList != null)
      {
        _regionList.free(this);
        _regionList = null;
      }

      // Besides removing the old unlocked components, this sets _selections to null, so selection
      // below is rebuilt from each reused node's state or each object's isSelected flag.
      clearMapObjects();

      _nodeList   = registerWorkSpace(_mapBehavior.getNodeObjects(this));
      _linkList   = registerWorkSpace(_mapBehavior.getLinkObjects(this));
      _regionList = registerWorkSpace(_mapBehavior.getRegionObjects(this));

      int n = _nodeList == null ? 0 : _nodeList.getSize();
      for(int i = 0 ; i < n ; i++)
      {
        LyObject appObject = _nodeList.getObject(i);

        // A component with the object's id may still be in the map, for example a locked node that
        // clearMapObjects hid. It is shown again and keeps its own selected state instead of a new
        // node being built.
        LyComponent node = _map.getComponent(appObject.getId());
        LyMapNode mapNode;
        boolean addNode = false;
        boolean selected = appObject.isSelected();
        if (node instanceof LyMapNode)
        {
          mapNode = (LyMapNode)node;
          mapNode.setHidden(false);
          selected = mapNode.isSelected();
        }
        else
        {
          // A null from buildNode skips the object entirely, so it gets no component and no table
          // entry.
          mapNode = _mapBehavior.buildNode(appObject, this);
          if (mapNode == null) { continue; }
          addNode = true;
        }
        // Both reused and new nodes are updated, and only new ones are added to the map.
        _mapBehavior.updateNode(appObject, mapNode, this);
        if (addNode) { map.addMapNode(mapNode); }
        _objectAssoc.addDepend(mapNode, appObject);
        // Because _selections starts out null after clearMapObjects, this branch matches only
        // objects already added earlier in this same pass.
        if ((_selections != null) && (_selections.contains(appObject)))
        {
          mapNode.setSelected(true);
        }
        else if (selected)
        {
          if (_selections == null)
          {
            _selections = new LySimpleObjectList();
            _selections.setSorted(false);
          }
          _selections.addObject(appObject);
          mapNode.setSelected(true);
        }

        // Updates the tooltip
        LyClassInfo classInfo = appObject.getClassInfo();
        // The semantic info label of the object's class, when there is one, becomes the
        // component's tooltip text.
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapNode.setOverview(overview);
        }
      }

      n = _linkList == null ? 0 : _linkList.getSize();
      for(int i = 0 ; i < n ; i++)
      {
        LyObject appObject = _linkList.getObject(i);
        // Unlike nodes, links are always built anew and are never reused by id; their selected
        // state comes only from the object.
        LyMapLink mapLink = _mapBehavior.buildLink(appObject, this);
        if (mapLink == null) { continue; }
        _mapBehavior.updateLink(appObject, mapLink, this);
        if ((_selections != null) && (_selections.contains(appObject)))
        {
          mapLink.setSelected(true);
        }
        else if (appObject.isSelected())
        {
          if (_selections == null)
          {
            _selections = new LySimpleObjectList();
            _selections.setSorted(false);
          }
          _selections.addObject(appObject);
          mapLink.setSelected(true);
        }

        // Updates the tooltip
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapLink.setOverview(overview);
        }

        map.addMapLink(mapLink);
        _objectAssoc.addDepend(mapLink, appObject);
      }

      n = _regionList == null ? 0 : _regionList.getSize();
      for(int i = 0 ; i < n ; i++)
      {
        LyObject appObject = _regionList.getObject(i);
        // Regions follow the same steps as links: built anew, selection from the object, tooltip,
        // then added and recorded.
        LyMapRegion mapRegion = _mapBehavior.buildRegion(appObject, this);
        if (mapRegion == null) { continue; }
        _mapBehavior.updateRegion(appObject, mapRegion, this);
        if ((_selections != null) && (_selections.contains(appObject)))
        {
          mapRegion.setSelected(true);
        }
        else if (appObject.isSelected())
        {
          if (_selections == null)
          {
            _selections = new LySimpleObjectList();
            _selections.setSorted(false);
          }
          _selections.addObject(appObject);
          mapRegion.setSelected(true);
        }

        // Updates the tooltip
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapRegion.setOverview(overview);
        }

        map.addMapRegion(mapRegion);
        _objectAssoc.addDepend(mapRegion, appObject);
      }

      _map.setIdle(idle);
    }
  }



  /**
   * Initializes local messages.
   *
   * @param messages the local messages to initialize
   * @param level    the level of the view
   */
  public void completeMessages(LyMessages messages, int level)
  {
    // Actions marked with no messages get neither the object count message nor the filter message.
    if (_action.hasMark(LyAction.MARK_NO_MESSAGES)) { return; }

    // The id suffix lets updateMessages find this message again in the view.
    LyMessage objectsMessage = new LyMessage(getId()+"_objectsMessage", null);
    objectsMessage.setSize(10);
    messages.addMessage(objectsMessage);

    LyMessage filterMessage = buildFilterMessage();
    if (filterMessage != null)
    {
      messages.addMessage(filterMessage);
    }
  }


  /**
   * Updates the messages displayed in the control panel.
   */
  public void updateMessages()
  {
    if (_component == null) { return; }

    super.updateMessages();

    LyView view = getView();
    if (view == null) { return; }

    LyMessage objectsMessage = (LyMessage)view.getComponent(getId()+"_objectsMessage");

    // The displayed object count is half the dependency table size. With a table size of 10 and 2
    // selections, the label is the objects-count text for 5 followed by the selected-count text
    // for 2 in parentheses; with a count of 0 the parentheses are left out.
    int n = _objectAssoc.getSize()/2;
    int nSelections = _selections == null ? 0 : _selections.getSize();

    LyEnvironment environment = getEnvironment();
    if (objectsMessage != null)
    {
      StringBuffer selectionsLabel = new StringBuffer(environment.getMessage("LY_OBJECTS_COUNT", new Integer(n)));
      if (n > 0)
      {
        selectionsLabel.append(" (");
        selectionsLabel.append(environment.getMessage("LY_SELECTED_OBJECTS_COUNT", new Integer(nSelections)));
        selectionsLabel.append(")");
      }
      objectsMessage.setLabel(selectionsLabel.toString());
    }

    setLastModified(new java.util.Date().getTime());
  }


  /**
   * Updates the status of the tools.
   */
  protected void updateTools()
  {
    // The superclass tools are updated first, even when there is no component.
    super.updateTools();

    if (_component == null) { return; }

    LyToolBar toolBar = (LyToolBar)_component.getComponent("_toolBar");
    if (toolBar == null) { return; }

    LyTool tool = (LyTool)toolBar.getComponent(DEMAND_BACK);
    // Back is possible only when a region content or a class level is stacked.
    boolean enabled = (_contents != null) && (!_contents.empty());
    if (tool != null)
    {
      tool.setEnabled(enabled);
    }
  }




  /**
   * Complete the map associated to this controller.
   */
  public void completeMap()
  {
    // The behavior completes the map first, then the map resets its content to show the result.
    if (_mapBehavior != null)
    {
      _mapBehavior.completeMap(this);
    }

    LyMap map = getMapComponent();
    if (map != null)
    {
      map.resetContent();
    }
  }


  /**
   * Desallocates this controller.
   *
   * @param controller the parent controller
   */
  public void free(LyController controller)
  {
    // Only the owning parent can free this controller; calls from other controllers are ignored.
    if (_parent != controller) { return; }

    if (_mapBehavior != null)
    {
      // The behavior is freed first, then the three workspaces with this controller as owner, then
      // the map component, then the superclass state.
      _mapBehavior.free(this);
    }
    if (_nodeList != null)
    {
      _nodeList.free(this);
    }
    if (_linkList != null)
    {
      _linkList.free(this);
    }
    if (_regionList != null)
    {
      _regionList.free(this);
    }
    _nodeList = null;
    _linkList = null;
    _regionList = null;

    _selections = null;

    if (_component != null)
    {
      LyMap map = getMapComponent();
      if (map != null)
      {
        map.free();
      }
    }
    _map = null;

    super.free(controller);
  }




  /**
   * Process a selection demand.
   */
  public void selectionDemand(LySelectionDemand demand)
  {
    if (_component == null) { return; }

    boolean idle = isIdle();
    boolean extend = demand.isExtend();
    boolean select = false;

    LyMap map  = getMapComponent();
    String id = null;
    LyComponent mapObject = null;
    // This count is replaced below by the number of ids in the demand.
    int n = map.getComponentCount();
    int selectionType = demand.getType();
    LyObject object = null;

    _map.setIdle(true);

    // A non-extending demand, or a demand of type 104, first clears every selection; a type 104
    // demand does nothing else here.
    if ((!extend) || (selectionType == 104))
    {
      selectAllObjects(false);
    }

    // Type 101 selects the listed ids and type 102 unselects them; other types only get the
    // refresh below.
    if ((selectionType == 101) || (selectionType == 102))
    {
      n = demand.getSelectionSize();

      if (selectionType == 101) { select = true; }
      else if (selectionType == 102) { select = false; }

      if (n != 0)
      {
        if (_selections == null)
        {
          _selections = new LySimpleObjectList();
          _selections.setSorted(false);
        }

        for(int i = 0 ; i < n ; i++)
        {
          id = demand.getSelectionId(i);
          // Each id is resolved to its component and then to its object. selectObject is told not
          // to refresh, so the view is refreshed once after the loop instead of once per id.
          mapObject = getMapObject(id);

          object = getObjectAssoc(mapObject);

          selectObject(mapObject, object, select, false, false);
        }
      }
    }

    updateContextClient();
    updateTools();
    updateMessages();
    // After the refresh the session's outline is notified, and the map then gets the controller's
    // idle state.
    _session.notifyOutline(this);
    setLastModified(System.currentTimeMillis());

    _map.setIdle(idle);
  }

  /**
   * Sets (or unsets) all the objects to be selected.
   *
   * @param select true to set the objects to be selected, false to unselect them.
   */
  public void selectAllObjects(boolean select)
  {
    // Only unselecting does local work: selected flags are cleared on the map's own components and
    // on the current map content's components, and the behavior is told through unselectNodes.
    // Selecting goes straight to the superclass.
    if (!select)
    {
      LyMap map  = getMapComponent();

      int n = map.getComponentCount();
      LyMapContent content = map.getMapContent();

      for(int i = 0 ; i < n ; i++)
      {
        LyComponent component = map.getComponent(i);

        if (component instanceof LyMapNode)
        {
          if (((LyMapNode)component).isSelected())
          {
            ((LyMapNode)component).setSelected(false);
          }
        }
        else if (component instanceof LyMapLink)
        {
          if (((LyMapLink)component).isSelected())
          {
            ((LyMapLink)component).setSelected(false);
          }
        }
        else if (component instanceof LyMapRegion)
        {
          if (((LyMapRegion)component).isSelected())
          {
            ((LyMapRegion)component).setSelected(false);
          }
        }
      }

      if (content != null)
      {
        n = content.getComponentCount();
        for(int i = 0 ; i < n ; i++)
        {
          LyComponent component = content.getComponent(i);

          if (component instanceof LyMapNode)
          {
            if (((LyMapNode)component).isSelected())
            {
              ((LyMapNode)component).setSelected(false);
            }
          }
          else if (component instanceof LyMapLink)
          {
            if (((LyMapLink)component).isSelected())
            {
              ((LyMapLink)component).setSelected(false);
            }
          }
          else if (component instanceof LyMapRegion)
          {
            if (((LyMapRegion)component).isSelected())
            {
              ((LyMapRegion)component).setSelected(false);
            }
          }
        }
      }

      if (_mapBehavior != null)
      {
        _mapBehavior.unselectNodes(this);
      }
    }

    super.selectAllObjects(select);
  }


  /**
   * Select/Unselect an object locally.
   *
   * @param object        the object to select
   * @param select        true to select, false else.
   */
  public void selectObject(LyObject object, boolean select)
  {
    // Nothing happens when the object has no component. The view is always refreshed, but the map
    // content is reset only when selecting.
    LyComponent mapObject = getObjectAssoc(object);
    if (mapObject != null)
    {
      selectObject(mapObject, object, select, true, select);
    }
  }


  /**
   * Select/Unselect an object locally.
   *
   * @param mapObject        the graphic component to select
   * @param object           the corresponding application object
   * @param select           true to select, false else.
   * @param updateView       true to update display, false else.
   * @param resetMapContent  true to reset map, false else.
   */
  protected void selectObject(LyComponent mapObject, LyObject object, boolean select, boolean updateView, boolean resetMapContent)
  {
    // A component's flag is set only when it differs from the wanted state; other component types
    // are left alone.
    if (mapObject instanceof LyMapNode)
    {
      if (((LyMapNode)mapObject).isSelected() != select)
      {
        ((LyMapNode)mapObject).setSelected(select);
      }
    }
    else if (mapObject instanceof LyMapLink)
    {
      if (((LyMapLink)mapObject).isSelected() != select)
      {
        ((LyMapLink)mapObject).setSelected(select);
      }
    }
    else if (mapObject instanceof LyMapRegion)
    {
      if (((LyMapRegion)mapObject).isSelected() != select)
      {
        ((LyMapRegion)mapObject).setSelected(select);
      }
    }

    // With no object only the component changes: no list update, no refresh and no timestamp.
    if (object == null) { return; }

    // Created unsorted on first use.
    if (_selections == null)
    {
      _selections = new LySimpleObjectList();
      _selections.setSorted(false);
    }

    // The list and the behavior's selectNode or unselectNode change only when membership changes,
    // and the behavior is called only for nodes.
    if (select)
    {
      if (!_selections.contains(object))
      {
        _selections.addObject(object);
        if ((_mapBehavior != null) && (mapObject instanceof LyMapNode))
        {
          _mapBehavior.selectNode(object, (LyMapNode)mapObject, this);
        }
      }
    }
    else
    {
      if (_selections.contains(object))
      {
        _selections.removeObject(object);
        if ((_mapBehavior != null) && (mapObject instanceof LyMapNode))
        {
          _mapBehavior.unselectNode(object, (LyMapNode)mapObject, this);
        }
      }
    }

    // The object's own flag is set in every case, even when membership did not change.
    object.setSelected(select);
    if (updateView)
    {
      updateContextClient();
      updateTools();
      updateMessages();
    }
    if (resetMapContent)
    {
      _map.resetContent();
    }
    setLastModified(System.currentTimeMillis());
  }



  /**
   * Hides/shows an object.
   *
   * @param mapObject    the graphic component to hide
   * @param object       the corresponding application object
   * @param hide         true to hide, false to show
   * @param updateView   true to update display, false else.
   */
  protected void hideObject(LyComponent mapObject, LyObject object, boolean hide, boolean updateView)
  {
    // Only nodes are hidden or shown; links and regions are left as they are.
    if (mapObject instanceof LyMapNode)
    {
      if (((LyMapNode)mapObject).isHidden() != hide)
      {
        ((LyMapNode)mapObject).setHidden(hide);
      }
    }

    // A null object returns before the refresh and before the timestamp.
    if (object == null) { return; }

    if (updateView)
    {
      updateContextClient();
      updateTools();
      updateMessages();
      _map.resetContent();
    }

    setLastModified(new java.util.Date().getTime());
  }


  /**
   * Finds the object which is identified by the specified id.
   *
   * @param id the id of the object to find.
   */
  public LyObject findObject(String id)
  {
    if (id == null) { return null; }

    LyObject object = null;
    // Nodes, then links, then regions are searched with the id passed through getObjectId, and the
    // first hit wins.
    if (_nodeList != null) { object = _nodeList.getObject(getObjectId(id)); }
    if ((object == null) && (_linkList != null))   { object = _linkList.getObject(getObjectId(id)); }
    if ((object == null) && (_regionList != null)) { object = _regionList.getObject(getObjectId(id)); }

    return object;
  }


  /**
   * Gets the Graphic object which is identified by the specified id.
   *
   * @param id the id of the object to find.
   */
  public LyComponent getMapObject(String id)
  {
    if (_component == null) { return null; }
    if (id == null) { return null; }
    LyMap map = getMapComponent();
    LyMapContent content = map.getMapContent();

    int n;
    LyComponent component = null;
    // Collects the current map content's components first and then the map's direct components, so
    // a content component wins when both share an id.
    java.util.Vector<LyComponent> components = new java.util.Vector();
    if (content != null)
    {
      n = content.getComponentCount();
      for(int i = 0 ; i < n ; i++)
      {
        components.addElement(content.getComponent(i));
      }
    }

    n = map.getComponentCount();
    for(int i = 0 ; i < n ; i++)
    {
      components.addElement(map.getComponent(i));
    }

    n = components.size();
    String idComponent;
    // Linear search; only components implementing LyGetIdInterface can match, and null is returned
    // when none does.
    for(int i = 0 ; i < n ; i++)
    {
      component = components.elementAt(i);
      if (component instanceof LyGetIdInterface)
      {
        idComponent = ((LyGetIdInterface)component).getId();
        if (id.equals(idComponent)) { return component; }
      }
    }

    return null;
  }

  /**
   * Process an action demand.
   */
  public void actionDemand(LyActionDemand demand)
  {
    if (_component == null) { return; }

    if (demand.getType() == 1)
    {
      String source = demand.getSource();

      // The source is split on "::" and its first segment interned, so the reference comparison
      // with DEMAND_PRINT_MAP below holds.
      String[] parameters = LyString.stringToList(source, "::");
      String id = parameters == null ? "" : parameters[0].intern();
      // Demands from the map itself, whose id starts with the controller id followed by _map or
      // with _map alone, are default actions on the item under the pointer.
      if (id.startsWith(getId()+"_map") || id.startsWith("_map"))
      {
        // defaultAction (DoubleClick)
        String idObject = demand.getValue();
        LyObject object;
        LyComponent mapObject = getMapObject(idObject);
        int x = demand.getIndex(0);
        int y = demand.getIndex(1);
        // The behavior gets the first chance, with the object, the component and the x and y from
        // demand indexes 0 and 1; a true result ends the demand.
        if ((_mapBehavior != null) && (_mapBehavior.invokeDefaultAction(getObjectAssoc(mapObject), mapObject, x, y, this)))
        { return; }

        // A region opens its content, an item with no object such as the background goes back one
        // step, and any other object goes through invokeDefaultAction, which may step down a class
        // level.
        if (mapObject instanceof LyMapRegion)
        {
          openRegion((LyMapRegion)mapObject);
        }
        else if ((object = getObjectAssoc(mapObject)) == null)
        {
          closeRegion();
        }
        else
        {
          invokeDefaultAction(object);
        }
        return;
      }

      // Back compares the whole source, not its first segment.
      if (source.equals(DEMAND_BACK))
      {
        closeRegion();
      }
      else if (id == DEMAND_PRINT_MAP)
      {
        printMap();
      }
      else if ("displayViewer".equals(id) || "displayTranslation".equals(id) || "displayZoom".equals(id) || "moveViewer".equals(id)
       || "setMapZoomScale".equals(id) || "translateMap".equals(id) || "translateViewer".equals(id))
      {
        if (_mapBehavior != null)
        {
          _mapBehavior.widgetAction(this, id, demand.getValue());
        }
      }
      else
      {
        super.actionDemand(demand);
      }
    }
    else if (demand.getType() == 8)
    {
      // Type 8 moves a node: the source is the node id and the value is "x|y". A value of
      // "12.5|40" places the node at x 12.5, y 40. Values without exactly two parts are ignored,
      // and a part that is not a number makes Float.parseFloat throw NumberFormatException, which
      // is not caught here.
      String source = demand.getSource();
      String value = demand.getValue();
      if ((source != null) && (source.length() > 0) && (value != null) && (value.length() > 0))
      {
        String[] values = LyString.stringToList(value, '|');
        if (values.length == 2)
        {
          float x = Float.parseFloat(values[0]);
          float y = Float.parseFloat(values[1]);

          LyComponent mapObject = getMapObject(source);
          if (mapObject instanceof LyMapNode)
          {
            LyMapNode mapNode = (LyMapNode)mapObject;
            mapNode.setX(x);
            mapNode.setY(y);
            setLastModified(System.currentTimeMillis());
          }
        }
      }

      // Every selected node's component is added to the locked list, so later content rebuilds
      // keep it in place instead of removing it.
      if (_selections != null)
      {
        // Initialize locked nodes list
        int n = _selections.getSize();
        if (_lockedMapObjects == null)
        {
          _lockedMapObjects = new java.util.Vector(n);
        }
        for(int i = 0 ; i < n ; i++)
        {
          LyObject object = _selections.getObject(i);
          LyComponent mapObject = getMapObject(object.getId());
          if (mapObject instanceof LyMapNode)
          {
            _lockedMapObjects.addElement(mapObject);
          }
       }
      }

      if (_mapBehavior != null)
      {
        // The behavior is told about the move whether or not a node was actually placed.
        _mapBehavior.selectionMoved(this);
      }
    }
    else if (demand.getType() == 9)
    {
      // Type 9 deletes the selection through the current level's class and does nothing when
      // nothing is selected.
      if ((_selections == null) || (_selections.getSize() == 0)) { return; }

      invokeDeleteAction(_selections, _classInfo);
    }
    else
    {
      super.actionDemand(demand);
    }
  }


  /**
   * Processes a drag and drop demand.
   *
   * @param demand the drag and drop demand
   */
  public void dragDropDemand(LyDragDropDemand demand)
  {
    // Type 501 starts a drag with the object under the source, 556 reports a drag over a position,
    // 502 drops the session's dragged object onto the object under the source at the given
    // position, and 503 ends the drag with the value parsed as an int.
    if (demand.getType() == 501)
    {
      LyObject draggedObject = null;
      String elementId = demand.getSource();

      LyComponent mapObject = getMapObject(elementId);
      draggedObject = getObjectAssoc(mapObject);

      if (_mapBehavior != null)
      {
        _mapBehavior.dragStart(this, draggedObject);
      }
    }
    else if (demand.getType() == 556)
    {
      LySession session = getSession();
      LyObject draggedObject = (LyObject)session.getValue(LySession.DRAGGED_OBJECT);
      if (_mapBehavior != null)
      {
        int[] p = demand.getPosition();
        _mapBehavior.dragOver(this, draggedObject, p[0], p[1]);
      }
    }
    else if (demand.getType() == 502)
    {
      LyObject droppedObject = null;
      String elementId = demand.getSource();
      LySession session = getSession();
      LyObject draggedObject = (LyObject)session.getValue(LySession.DRAGGED_OBJECT);

      LyComponent mapObject = getMapObject(elementId);
      droppedObject = getObjectAssoc(mapObject);

      if (_mapBehavior != null)
      {
        int[] p = demand.getPosition();
        _mapBehavior.drop(this, droppedObject, draggedObject, p[0], p[1]);
      }
    }
    else if (demand.getType() == 503)
    {
      if (_mapBehavior != null)
      {
        _mapBehavior.dragFinished(this, Integer.parseInt(demand.getValue()));
      }
    }

    // The timestamp is set for every demand type, including ones not handled above.
    setLastModified(System.currentTimeMillis());
  }



  /**
   * Open a region of the map.
   *
   * @param region the region to open
   */
  protected void openRegion(LyMapRegion region)
  {
    if (_component == null) { return; }

    LyMap map = getMapComponent();
    LyMapContent mapContent = map.getMapContent();
    LyMapContent regionContent = region.getMapContent();
    // A region without its own content cannot be opened and is ignored.
    if (regionContent == null) { return; }

    getViewManager().setWaiting(true);

    if (_contents == null)
    {
      _contents = new Stack<Object>();
    }
    // The current content is stacked so that closeRegion or the back tool can return to it.
    _contents.push(mapContent);
    setMapContent(regionContent);
    _map.resetContent();

    getViewManager().setWaiting(false);
    setVisible(true);
  }



  /**
   * Close a region of the map.
   */
  protected void closeRegion()
  {
    LyMapContent parentContent = null;
    Object parentContentObj = null;

    if ((_contents != null) && (!_contents.empty()))
    {
      // An empty stack leaves the entry null; that fails the type check and the cast below, and
      // the method returns without changing anything.
      parentContentObj = _contents.pop();
    }

    // A class entry means a level step to undo: that class becomes current again and the matching
    // context is popped from _contexts. The entries pair up because each level step pushes onto
    // both stacks.
    if (parentContentObj instanceof LyClassInfo)
    {
      int index;

      if (_classInfos != null)
      {
        index = _classInfos.indexOf(parentContentObj);
        if (index >= 0)
        {
          _classInfo = _classInfos.elementAt(index);

          LyWorkSpace workspace = _contexts.pop();
          if (workspace == null)
          {
            // false keeps the level stacks, which setContext would clear otherwise.
            setContext(null, false);
          }
          else
          {
            if (workspace.getSize() > 0)
            {
              // The context was locked when stacked and is unlocked once restored.
              setContext(workspace, false);
              workspace.unlock();
            }
            else
            {
              // An empty stored context is skipped: it is unlocked and one more step is undone,
              // repeating until a non-empty context or a non-class entry is reached.
              workspace.unlock();
              closeRegion();
            }
          }
        }
      }
      setVisible(true);
      return;
    }
    else
    {
      parentContent = (LyMapContent)parentContentObj;
    }

    if (parentContent == null) { return; }

    // A region entry puts back the parent content that openRegion stacked.
    setMapContent(parentContent);
    _map.resetContent();

    setVisible(true);
  }




  /**
   * Set a specific map content (and set it opened).
   *
   * @param content the map content to set.
   */
  protected void setMapContent(LyMapContent content)
  {
    if (_mapBehavior == null) { return; }

    synchronized(getMapComponent())
    {
      LyMap map = getMapComponent();
      // The behavior sees the map before the switch, then the map takes the new content, then
      // reset() refreshes the controller.
      _mapBehavior.setMapContent(this, map, content);
      map.setMapContent(content);
      reset();
    }
  }


  /**
   * Removes the graphic elements associated to the application objects.
   */
  public void clearMapObjects()
  {
    if (_component == null) { return; }

    synchronized(getMapComponent())
    {
      // Keys that are not map components fall through the type checks and are ignored.
      java.util.Enumeration<Object> e = _objectAssoc.keys();
      LyMap map = getMapComponent();
      while(e.hasMoreElements())
      {
        Object mapObject = e.nextElement();

        // Locked components stay in the map.
        if ((_lockedMapObjects != null) && (_lockedMapObjects.contains(mapObject)))
        {
          continue;
        }

        if (mapObject instanceof LyMapNode)
        {
          map.removeMapNode((LyMapNode)mapObject);
        }
        else if (mapObject instanceof LyMapLink)
        {
          map.removeMapLink((LyMapLink)mapObject);
        }
        else if (mapObject instanceof LyMapRegion)
        {
          map.removeMapRegion((LyMapRegion)mapObject);
        }
      }

      if (_lockedMapObjects != null)
      {
        int n = _lockedMapObjects.size();
        for(int i = 0 ; i < n ; i++)
        {
          Object mapObject = _lockedMapObjects.get(i);
          // Locked nodes and links are hidden only when sensitive. updateContent shows a node
          // again when an object with the same id comes back.
          if ((mapObject instanceof LyMapNode) && (((LyMapNode)mapObject).isSensitive()))
          {
            ((LyMapNode)mapObject).setHidden(true);
          }
          else if ((mapObject instanceof LyMapLink) && (((LyMapLink)mapObject).isSensitive()))
          {
            ((LyMapLink)mapObject).setHidden(true);
          }
        }
      }

      // The dependency table and the selection are dropped together, so no pair points at a
      // removed component.
      _objectAssoc = new LyDependencies();
      _selections = null;
    }
  }


  /**
   * Manages the popup menu according to the needs of the underlying application.
   */
  public void menuDemand(LyMenuDemand demand)
  {
    if (demand == null) { return; }

    LyMap map = getMapComponent();
    // Only menus raised on this map are handled here; all others go to the superclass.
    if ((map != null) && (demand.getSource().equals(map.getId())))
    {
      if (_component == null) { return; }
      String objId = demand.getItem();
      LyComponent mapObject = getMapObject(objId);
      LyAction action = getAction();
      // When the action has MARK_NO_MENU, no popup is shown for map objects.
      if (action.hasMark(LyAction.MARK_NO_MENU)) { return; }

      LyObject object;
      // No popup is shown for an item with no object. A null item id, the map background, also
      // logs a warning.
      if ((object = getObjectAssoc(mapObject)) == null)
      {
        if (objId == null)
        {
          getEnvironment().logWarning("LyMapController : Popup on background not implemented yet.");
        }
        return;
      }
      LyClassInfo classInfo = object.getClassInfo();
      // The popup comes from the object's class, is placed at the demand position, is bound to
      // this controller's id and the map's environment, and is attached to the map.
      LyPopupMenu popupMenu = buildPopupMenu(demand, classInfo, true);

      int[] p = demand.getPosition();
      popupMenu.setX(p[0]);
      popupMenu.setY(p[1]);
      popupMenu.setController(getId());
      popupMenu.setEnvironment(map.getEnvironment());

      map.setPopupMenu(popupMenu);
    }
    else
    {
      super.menuDemand(demand);
    }
  }

  /**
   * Gets the display content of this controller.
   */
  public LyObjectList getContent()
  {
    // A new unsorted multi-workspace is built on each call, combining nodes, links and regions in
    // that order; null lists are left out.
    LyWorkSpace content = new LyMultiWorkSpace(getSession(), true);
    content.setSorted(false);

    if (_nodeList != null)   { content.addList(_nodeList); }
    if (_linkList != null)   { content.addList(_linkList); }
    if (_regionList != null) { content.addList(_regionList); }

    return content;
  }



  /**
   * Notifies that a new object has been added.
   *
   * @param event the notify object.
   */
  public boolean objectAdded(LyWorkSpaceEvent event)
  {
    // Returns false, meaning not handled, while there is no behavior or the controller is idle.
    if ((_mapBehavior == null) || (isIdle())) { return false; }

    // With no view built yet only the timestamp changes.
    if (_component == null)
    {
      setLastModified(new java.util.Date().getTime());
      return true;
    }

    boolean idle = isIdle();
    _map.setIdle(true);

    synchronized(getMapComponent())
    {
      LyWorkSpace source = event.getSource();
      LyObject appObject = event.getObject();
      int index = event.getIndex();
      LyMap map = getMapComponent();
      if (source == _nodeList)
      {
        // As in updateContent, a component already holding the object's id is reused and shown
        // again. Each early return below restores the map's idle state before leaving.
        LyComponent node = _map.getComponent(appObject.getId());
        LyMapNode mapNode;
        if (node instanceof LyMapNode)
        {
          mapNode = (LyMapNode)node;
          mapNode.setHidden(false);
        }
        else
        {
          mapNode = _mapBehavior.buildNode(appObject, this);
          if (mapNode == null) { _map.setIdle(idle); return false; }
        }
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapNode.setOverview(overview);
        }
        _mapBehavior.updateNode(appObject, mapNode, this);
        // Only newly built nodes are inserted, at the event's index; a reused node keeps its
        // place.
        if (!(node instanceof LyMapNode)) { map.insertMapNode(mapNode, index); }
        _objectAssoc.addDepend(mapNode, appObject);
      }
      else if (source == _linkList)
      {
        LyMapLink mapLink = _mapBehavior.buildLink(appObject, this);
        if (mapLink == null) { _map.setIdle(idle); return false; }
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapLink.setOverview(overview);
        }
        _mapBehavior.updateLink(appObject, mapLink, this);
        map.insertMapLink(mapLink, index);
        _objectAssoc.addDepend(mapLink, appObject);
      }
      else if (source == _regionList)
      {
        LyMapRegion mapRegion = _mapBehavior.buildRegion(appObject, this);
        if (mapRegion == null) { _map.setIdle(idle); return false; }
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapRegion.setOverview(overview);
        }
        _mapBehavior.updateRegion(appObject, mapRegion, this);
        map.insertMapRegion(mapRegion, index);
        _objectAssoc.addDepend(mapRegion, appObject);
      }
      else
      {
        // Events from a workspace other than the three current ones are only logged, and true is
        // still returned.
        getEnvironment().logWarning("LyMapController does not know how to add (Notification) : " + appObject);
      }

      updateContextClient();
      updateMessages();
    }

    setLastModified(new java.util.Date().getTime());

    _map.setIdle(idle);
    return true;
  }





  /**
   * Notifies that an object has been removed.
   *
   * @param event the notify object.
   */
  public boolean objectRemoved(LyWorkSpaceEvent event)
  {
    if ((_mapBehavior == null) || (isIdle())) { return false; }

    if (_component == null)
    {
      setLastModified(new java.util.Date().getTime());
      return true;
    }

    boolean idle = isIdle();
    _map.setIdle(true);

    synchronized(getMapComponent())
    {
      LyWorkSpace source = event.getSource();
      LyObject appObject = event.getObject();
      LyMap map = getMapComponent();
      LyMapLink mapLink;
      LyMapRegion mapRegion;
      if (source == _nodeList)
      {
        _map.setIdle(idle);
        reset();
        return true;
      }
      else if (source == _linkList)
      {
        // Links and regions are removed one by one, dropped from the selection, and their table
        // pair is removed.
        mapLink = (LyMapLink)getObjectAssoc(appObject);
        if (mapLink == null) { _map.setIdle(idle); return false; }
        map.removeMapLink(mapLink);
        if ((_selections != null) && (_selections.contains(appObject)))
        {
          _selections.removeObject(appObject);
        }
        _objectAssoc.removeObject(mapLink);
      }
      else if (source == _regionList)
      {
        mapRegion = (LyMapRegion)getObjectAssoc(appObject);
        if (mapRegion == null) { _map.setIdle(idle); return false; }
        map.removeMapRegion(mapRegion);
        if ((_selections != null) && (_selections.contains(appObject)))
        {
          _selections.removeObject(appObject);
        }
        _objectAssoc.removeObject(mapRegion);
      }
      else
      {
        getEnvironment().logWarning("LyMapController does not know how to remove (Notification) : " + appObject);
      }

      updateContextClient();
      updateTools();
      updateMessages();
    }
    setLastModified(new java.util.Date().getTime());

    _map.setIdle(idle);
    return true;
  }


  /**
   * Notifies that an object has changed.
   *
   * @param event the notify object.
   */
  public boolean objectChanged(LyWorkSpaceEvent event)
  {
    if (isIdle()) { return false; }

    if (_component == null)
    {
      setLastModified(new java.util.Date().getTime());
      return true;
    }

    LyPanelBehaviorInterface behavior = (LyPanelBehaviorInterface)getBehavior();
    LyObject object = event.getObject();
    LyValueSet values = event.getValues();
    // The panel behavior decides whether the changed values need any display change; unlike add
    // and remove, there is no null behavior check here.
    if (!behavior.needRefresh(this, object, values)) { return false; }

    synchronized(getMapComponent())
    {
      LyWorkSpace source = event.getSource();
      LyObject appObject = event.getObject();
      LyMap map = getMapComponent();
      LyMapNode mapNode;
      LyMapLink mapLink;
      LyMapRegion mapRegion;

      boolean idle = isIdle();
      _map.setIdle(true);

      if (source == _nodeList)
      {
        mapNode = (LyMapNode)getObjectAssoc(appObject);
        if (mapNode == null) { _map.setIdle(idle); return false; }
        // With no changed values the component is removed and reinserted at the event's index;
        // with values the behavior updates it. The tooltip is refreshed in both cases.
        if (values == null)
        {
          int index = event.getIndex();
          map.removeMapNode(mapNode);
          map.insertMapNode(mapNode, index);
        }
        else if (_mapBehavior != null)
        {
          _mapBehavior.updateNode(appObject, mapNode, this);
        }
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapNode.setOverview(overview);
        }
      }
      else if (source == _linkList)
      {
        mapLink = (LyMapLink)getObjectAssoc(appObject);
        if (mapLink == null) { _map.setIdle(idle); return false; }
        if (values == null)
        {
          int index = event.getIndex();
          map.removeMapLink(mapLink);
          map.insertMapLink(mapLink, index);
        }
        else if (_mapBehavior != null)
        {
          _mapBehavior.updateLink(appObject, mapLink, this);
        }
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapLink.setOverview(overview);
        }
      }
      else if (source == _regionList)
      {
        mapRegion = (LyMapRegion)getObjectAssoc(appObject);
        if (mapRegion == null) { _map.setIdle(idle); return false; }
        if (values == null)
        {
          int index = event.getIndex();
          map.removeMapRegion(mapRegion);
          map.insertMapRegion(mapRegion, index);
        }
        else if (_mapBehavior != null)
        {
          _mapBehavior.updateRegion(appObject, mapRegion, this);
        }
        LyClassInfo classInfo = appObject.getClassInfo();
        LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
        if (label != null)
        {
          String overview = label.getString(appObject);
          mapRegion.setOverview(overview);
        }
      }
      // The idle state is saved inside the lock here, after the refresh check.
      _map.setIdle(idle);
    }

    setLastModified(new java.util.Date().getTime());


    return true;
  }


  /**
   * Notifies that an object changed its state.
   *
   * @param event the notify object event.
   */
  public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event)
  {
    if (isIdle()) { return false; }

    LyObject object = event.getObject();

    LyWorkSpaceEvent.Type type = event.getType();
    // A selection change mirrors the object's flag onto its component and refreshes the view
    // without resetting the map content.
    if (type == LyWorkSpaceEvent.Type.SELECTION_CHANGE)
    {
      LyComponent mapObject = getObjectAssoc(object);

      if (object.isSelected())
      {
        selectObject(mapObject, object, true, true, false);
      }
      else
      {
        selectObject(mapObject, object, false, true, false);
      }
      return true;
    }
    else if (type == LyWorkSpaceEvent.Type.VISIBILITY_CHANGE)
    {
      LyComponent mapObject = getObjectAssoc(object);

      // A hidden object is unselected first without refresh, then hidden or shown, which affects
      // nodes only, and finally its selection is synced from the object's flag again.
      if (object.isHidden()) { selectObject(mapObject, object, false, false, false); }
      hideObject(mapObject, object, object.isHidden(), true);
      if (object.isSelected())
      {
        selectObject(mapObject, object, true, true, false);
      }
      else
      {
        selectObject(mapObject, object, false, true, false);
      }
      return true;
    }

    // Other state change types are not handled.
    return false;
  }



  /**
   * Gets the application object associated to a map object.
   *
   * @param mapObject the map object associated to the application object
   */
  public LyObject getObjectAssoc(LyComponent mapObject)
  {
    // Only the first dependent is returned; null when the component has no pair.
    Vector v = _objectAssoc.getDepends(mapObject);
    if ((v != null) && (v.size() > 0))
    {
      return (LyObject)v.firstElement();
    }
    return null;
  }


  /**
   * Gets the map object associated to an application object.
   *
   * @param appObject the application object associated to the map object
   */
  public LyComponent getObjectAssoc(LyObject appObject)
  {
    Vector v = _objectAssoc.getDepends(appObject);
    if ((v != null) && (v.size() > 0))
    {
      return (LyComponent)v.firstElement();
    }
    return null;
  }


  /**
   * Register an objectList.
   *
   * @param objectList the object list to register
   */
  protected LyWorkSpace registerWorkSpace(LyObjectList objectList)
  {
    if (objectList == null) { return null; }
    LyWorkSpace workspace;
    // Dynamic lists are used as workspaces directly, and static ones are wrapped in a new
    // LySimpleWorkSpace. Either way this controller listens to the result; a null list gives null,
    // which updateContent treats as empty.
    if (objectList.isDynamic())
    {
      workspace = (LyWorkSpace)objectList;
    }
    else
    {
      workspace = new LySimpleWorkSpace(getSession(), objectList, true);
    }
    workspace.addListener(this);
    return workspace;
  }


  /**
   * Gets the nodes of this map.
   */
  public LyObjectList getNodeList()
  {
    return _nodeList;
  }

  /**
   * Gets the links of this map.
   */
  public LyObjectList getLinkList()
  {
    return _linkList;
  }

  /**
   * Gets the region list of this map.
   */
  public LyObjectList getRegionList()
  {
    return _regionList;
  }

  /**
   * Gets the graphic map associated to this controller.
   */
  public LyMap getMapComponent()
  {
    if (_map == null)
    {
      // Looked up lazily as the child named "_map" plus the controller id; while there is no
      // component it stays null and is looked up again on the next call.
      LyComponent c = getComponent();
      if (c != null)
      {
        _map = (LyMap)c.getComponent("_map"+getId());
      }
    }
    return _map;
  }

  /**
   * Gets the graphic panel associated to this controller.
   */
  public LyPanel getPanelComponent()
  {
    // The map is the panel component of this controller.
    return getMapComponent();
  }

  /**
   * Gets the default view builder related to this controller.
   */
  protected LyBuilder getDefaultBuilder()
  {
    return new LyMapBuilder(this);
  }


  /**
   * Shows/Hides the controller component.(this impacts the controller's view visibility)
   *
   * @param visible true to show, false to hide the component.
   */
  public void setVisible(boolean visible)
  {
    LyMap map = getMapComponent();
    if (map != null)
    {
      map.setVisible(visible);
    }
  }



  /**
   * Gets the class of the objects managed by this controller.
   */
  public LyClassInfo getClassInfo() { return _classInfo; }

  /**
   * Invoke the default action for an object.
   * If a next level is defined, displays that level for the object in this map.
   *
   * @param object the object on which the default action is invoked.
   */
  public LyController invokeDefaultAction(LyObject object)
  {
    if (_classInfos != null)
    {
      // Example with chain [A, B, C]: from A the index becomes 1 and the map steps to B for the
      // clicked object. From C the index is 3, which fails the size check, so the superclass
      // handles the action. A current class missing from the chain gives -1 + 1 = 0, the first
      // level.
      int index = _classInfos.indexOf(_classInfo);
      index ++;
      if (index < _classInfos.size())
      {
        // The current class is stacked so closeRegion can step back to it.
        _contents.push(_classInfo);

        setVisible(true);

        _classInfo = _classInfos.elementAt(index);

        LyWorkSpace newContext = new LySimpleWorkSpace(getSession(), object, true);
        boolean needReset = false;
        if (_context != null)
        {
          // The old context is locked while stacked; closeRegion and setContext with clearStack
          // unlock it.
          _context.lock();
          if (newContext.equals(_context))
          {
            // Keep same context ? Have to reset.
            needReset = true;
          }
        }
        _contexts.push(_context);
        setContext(newContext, false);
        if (needReset)
        {
          reset();
        }

        // Returns null instead of a controller when it steps a level.
        return null;
      }
    }

    return super.invokeDefaultAction(object);
  }


  /**
   * Sets the level corresponding to the class of the specifed object.
   *
   * @param object the object on which this map will be displayed.
   */
  public void setLevel(LyObject object)
  {
    if (_classInfos != null)
    {
      // Steps to the level after the object's own class, not after the current one. In chain [A,
      // B, C], an object of class B shows level C. Unlike invokeDefaultAction, there is no reset
      // when the new context equals the old one.
      int index = _classInfos.indexOf(object.getClassInfo());
      if (index >= 0)
      {
        index ++;
        if (index < _classInfos.size())
        {
          _contents.push(_classInfo);

          setVisible(true);

          _classInfo = _classInfos.elementAt(index);
          if (_context != null) { _context.lock(); }
          _contexts.push(_context);
          setContext(new LySimpleWorkSpace(getSession(), object, true), false);
        }
      }
    }
  }


  /**
   * Assigns a new context workspace to this controller.
   *
   * @param context    the new context for this controller
   * @param clearStack true to clear the levels stack, false else.
   */
  protected boolean setContext(LyWorkSpace context, boolean clearStack)
  {
    if (_action.hasMark(LyAction.MARK_NO_CONTEXT)) { return false; }

    boolean setContext;
    synchronized(getMapComponent())
    {
      // Clearing returns to the first level, unlocks every stacked context and removes only class
      // entries from _contents, so stacked region contents stay. The loop runs from the top down,
      // so each removal does not shift entries not yet checked.
      if (clearStack && (_contexts != null))
      {
        _classInfo = _classInfos.elementAt(0);
        LyWorkSpace stackContext;
        while(!_contexts.isEmpty())
        {
          stackContext = _contexts.pop();
          if (stackContext != null) { stackContext.unlock(); }
        }
        if (_contents != null)
        {
          for(int i = _contents.size() - 1 ; i >= 0 ; i--)
          {
            if (_contents.elementAt(i) instanceof LyClassInfo) { _contents.removeElementAt(i); }
          }
        }
      }

      // The superclass assigns the context while the map lock is held.
      setContext = super.setContext(context);
    }
    return setContext;
  }

  /**
   * Assigns a new context workspace to this controller.
   *
   * @param context the new context for this controller
   */
  public boolean setContext(LyWorkSpace context)
  {
    if (_action.hasMark(LyAction.MARK_NO_CONTEXT)) { return false; }

    // A context set from outside always clears the level stack.
    return setContext(context, true);
  }


  /**
   * Display/Print the map.
   */
  public void printMap()
  {
    LyViewManager viewManager = getViewManager();

    // The view manager's execGui receives this controller with false as its second argument.
    viewManager.execGui(this, false);
  }



  // Runnable interface ---------------------------------------------------------------------------
  /**
   * Executes the treatment by a work thread.
   */
  public void run()
  {
    // Map printing is bracketed by startRun and endRun.
    startRun();

    LyMap map = getMapComponent();
    map.print(this);

    endRun();
  }


  public void print(int page)
  {
  }


  /**
   * Clears the cache view information.
   */
  public void clearViewCache()
  {
    // Component-side caches are dropped: pairs, locked components, selection, the back stack and
    // the map reference. The class level chain, the current class and _contexts are not touched.
    _objectAssoc = new LyDependencies();
    _lockedMapObjects = null;
    _selections = null;
    _contents = new Stack<Object>();
    _map = null;

    super.clearViewCache();
  }

  /**
   * Specifies if this controller enables multi-selection of objects.
   */
  public boolean enablesMultiSelection()
  {
    LyMap map = getMapComponent();
    // Before a map exists multi-selection counts as enabled; afterwards only a single-selection
    // map disables it.
    return map == null ? true : (map.getSelectionMode() != LyMapBase.SelectionMode.SINGLE);
  }

}
