package eu.w4.ae.control;

import eu.w4.ae.app.behaviorinterface.LyGanttBehaviorInterface;
import eu.w4.ae.control.builder.LyGanttBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyPanelBehaviorInterface;
import leon.app.behaviorinterface.LyTreeBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.control.LyUserInputController;
import leon.control.builder.LyBuilder;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyItem;
import leon.view.LyLine;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyTool;
import leon.view.LyViewComponent;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LyParameterValues;
import leon.view.event.LySelectionDemand;
import leon.view.getinterface.LyGanttInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Ly Controller dedicated to Gantt view
 * 
 */
public class LyGanttController extends LyTreeController {

	/** CVS Id (Release version)*/
	public static final String __VERSION = "$Id: LyGanttController.java 36605 2012-08-28 07:15:15Z builder $";

	/** Ident : demand of the current gantt step printing.*/
	public static final String DEMAND_PRINT_GANTT = "_printGantt".intern();

	/** Id(tag) of "Create Interval" button*/
    public static final String ID_CREATE_INTERVAL = "_createInterval";
	
	/** Id(tag) of "Create Point" button*/
    public static final String ID_CREATE_POINT = "_createPoint";

	/** Id(tag) of "HZoom Out" button*/
    public static final String ID_HZOOMOUT = "_hZoomOut";
	
	/** Id(tag) of "HZoom In" button*/
    public static final String ID_HZOOMIN = "_hZoomIn";

	/** Id(tag) of "VZoom Out" button*/
    public static final String ID_VZOOMOUT = "_vZoomOut";
	
	/** Id(tag) of "VZoom In" button*/
    public static final String ID_VZOOMIN = "_vZoomIn";

	/** Id(tag) of "Display time frame" button*/
    public static final String ID_DISPLAY_TIME_FRAME = "_displayTimeFrame";
	
	/** Id(tag) of "Time Frame" dropdown*/
    public static final String ID_TIME_FRAME = "_timeFrame";
	
	/** Id(tag) of "Find Date" button*/
    public static final String ID_FIND_DATE = "_findDate";

	/** Id(tag) of "center grid on an item horizontaly" button*/
    public static final String ID_HCENTER_ELEMENT = "_hCenterElement";

	/** Id(tag) of "center grid on an item vertically" button*/
    public static final String ID_VCENTER_ELEMENT = "_vCenterElement";
    
    /** Id(tag) of "Divide Interval" button*/
    public static final String ID_DIVIDE_INTERVAL = "_divideInterval";

    /** Id (tag) of "Center on current Date" button*/
    public static final String ID_SET_DATE_SELECTOR = "_setDateSelector";
    
	/** Gantt behavior interface*/
	protected LyGanttBehaviorInterface _ganttBehaviorInterface;
	
	/** Begin date field information for specific levels*/
	protected Hashtable<String, LyFieldInfo> _beginDateFieldInfos;
	
	/** End date field information for specific levels*/
	protected Hashtable<String, LyFieldInfo> _endDateFieldInfos;
	
	/** Zoom factor for horizontal scale*/
	protected String _zoomFactor;
	
	/** Current date refresh period*/
	protected int _currentDateRefreshPeriod;
	
	/** Date selector bean to be used instead of default one*/
	protected String _dateSelectorBean;
	
	/** Id of controller used to select predefined time frames*/
	protected String _timeFrameCtrlId;
	
	/**
	 * Constructor.
	 * <P>
	 * 
	 * @param session
	 *            the <code>LySession</code> this controller belongs to
	 * @param parent
	 *            the parent <code>LyController</code>
	 * @param action
	 *            the <code>LyAction</code> to realize
	 * @param classInfo
	 *            the class of displayed objects
     * @param context
     *            the context    
	 */
	public LyGanttController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, 
	        LyObjectList context) {
		super(session, parent, action, classInfo, context);
	}

    /**
     * Get the behavior interface class
     *
     * @return behavior interface
     */
    public Class<?> getBehaviorInterface() {
        return LyGanttBehaviorInterface.class; 
    }

    protected LyBuilder getDefaultBuilder() {
        return new LyGanttBuilder(this);
    }

	/**
	 * Initialize controller (redefinable hook).
	 */
	@Override
	protected void initTreeController() {
		_ganttBehaviorInterface = (LyGanttBehaviorInterface)getBehavior();
		super.initTreeController();
		_zoomFactor = (String)getParameter("_zoomFactor");
		String currentDateRefreshPeriod = (String)getParameter("_currentDateRefreshPeriod");
		_currentDateRefreshPeriod = LyTools.intFromString(currentDateRefreshPeriod);
	    _dateSelectorBean = (String)getParameter("_dateSelectorBean");
	}

	/**
	 * Add an element to the list of graphically represented classes
	 * @param classInfo the <code>LyClassInfo</code> to add
	 * @param level part of id dealing with classes
	 */
	@Override
  protected void addClasses(LyClassInfo classInfo, String level) {
        super.addClasses(classInfo, level);

        LyFieldInfo beginField = null;
        LyFieldInfo endField = null;

        beginField = (LyFieldInfo)getParameter("_beginDateFieldInfo" + level, true);
        endField = (LyFieldInfo)getParameter("_endDateFieldInfo" + level, true);

        if (beginField == null) {
            beginField = (LyFieldInfo)getParameter("_beginDateFieldInfo", true);
        }
        if (endField == null) {
            endField = (LyFieldInfo)getParameter("_endDateFieldInfo", true);
      	}

      	if (beginField != null) {
        	if (_beginDateFieldInfos == null) {
          		_beginDateFieldInfos = new Hashtable<String, LyFieldInfo>();
        	}
        	_beginDateFieldInfos.put(level, beginField);
      	}
        if (endField != null) {
       		if (_endDateFieldInfos == null) {
         		_endDateFieldInfos = new Hashtable<String, LyFieldInfo>();
        	}
         	_endDateFieldInfos.put(level, endField);
      	}
   	}

   	/**
   	 * Clears all the objects in the current view.
   	 * 
   	 * To be overloaded by subclasses.
   	 */
	public void clearGanttContent() {
		if (_component == null) {
			return;
		}

		LyGantt gantt = null;
		boolean isSorted = true;

		gantt = getGanttComponent();
		int n = gantt.getLineCount();
		for (int icomp = n - 1; icomp >= 0; icomp--) {
			LyLine line = gantt.getLine(icomp);
			gantt.removeLine(line);
			line.free();
		}
		if (_workSpace != null) {
			_workSpace.free(this);
		}

		LyInfoList<LyClassInfo> classInfos = null;

		if (_ganttBehaviorInterface != null) {
			classInfos = _ganttBehaviorInterface.getClassInfos(this);
			isSorted = _ganttBehaviorInterface.isSorted(this);
		}

		if (classInfos == null) {
			classInfos = getClassInfos();
		} 

		_workSpace = new LySimpleWorkSpace(_session, true);
		_workSpace.setNotifyCreation(true);
		_workSpace.setNotifyChange(true);
		_workSpace.setSorted(isSorted);

		// registering displayed classes in the workspace
		for (int i = 0, ni = classInfos.getSize(); i < ni; i++) {
			LyClassInfo classInfo = classInfos.getInfo(i);
			_workSpace.registerClassInfo(classInfo);
		}

		_workSpace.addListener(this);

		_objectIdToTreeNode = new Hashtable<>();
		_treeNodeIdToTreeNode = new Hashtable<>();
		_treeNodeIdToLevel = new Hashtable<>();

		_selections = null;
	}

	/**
	 * Update structural information of the component.
	 */
	public void updateContent() {
		if (_component == null) {
			return;
		}

		if (_ganttBehaviorInterface == null) {
			return;
		}

		LySimpleObjectList currentSelections = _selections;
		_selectedNodes = null;
		clearGanttContent();
		LyGantt gantt = getGanttComponent();
		boolean idle = gantt.isIdle();
		gantt.setIdle(true);

		// adding a line for each root
		LyObjectList sons = _ganttBehaviorInterface.getSons(null, null, "", this);		
		for (int i = 0; i < sons.getSize(); i++) {
			LyObject object = sons.getObject(i);
			Vector<String> levels = getLevels(object.getClassInfo());
			if (levels == null) {
				continue;
			}
			for (int j = 0; j < levels.size(); j++) {
				String level = levels.elementAt(j);
				if (level.length() == 1) {
					addLine(null, object, level);
					break;
				}
			}
		}

		if (_openNode != null) {
			// forgetting open nodes that can no longer be found
			for (int i = _openNode.size() - 1; i >= 0; i--) {
				LyObjectId openLineId = _openNode.elementAt(i);
				Vector<LyComponent> openLines = getLinesFromObjectId(openLineId);
				if (openLines == null) {
					_openNode.removeElementAt(i);
				}
			}
			if (_openNode.size() == 0) {
				_openNode = null;
			}
		}

		if (currentSelections != null && currentSelections.getSize() > 0) {
			if (_selections != null) {
				currentSelections.addList(_selections);
			}
			_selections = null;
			_selections = new LySimpleObjectList();
			// selecting trees for all selected nodes
			for (int i = 0; i < currentSelections.getSize(); i++) {
				LyObject selectedObject = currentSelections.getObject(i);
				if (selectedObject == null) {
					continue;
				}
				Vector<LyComponent> lines = getLinesFromObjectId(selectedObject.getObjectId());
				if (lines == null) {
					continue;
				}
				for (int j = 0; j < lines.size(); j++) {
					LyLine line = (LyLine)lines.elementAt(j);
					if (line != null) {
						selectObject(selectedObject, line.getId(), false);
					}
				}
			}
		}
		_ganttBehaviorInterface.completeGantt(this);
		gantt.setIdle(idle);
	}

	/**
	 * Add a line in the tree.
	 * <P>
	 * Son lines of the added line are added recursively.
	 * 
	 * @param parentLine
	 *            the parent line of the added line (can be <code>null</code>, when adding a root)
	 * @param appObject
	 *            the application object described by the line
	 * @param level
	 *            the level in the hierarchy
	 * @return the created line
	 */
	public LyLine addLine(LyLine parentLine, LyObject appObject, String level) {
		if (_ganttBehaviorInterface == null) {
			return null;
		}
		LyGantt gantt = getGanttComponent();
		LyLine line = null;

		line = _ganttBehaviorInterface.buildLine(this, appObject, level);
		if (line == null) {
			return null;
		}

		// attaching the line to its parent
		if (parentLine != null) {
			parentLine.addLine(line);
		} else {
			gantt.addLine(line);
		}

		// registering the line
		String lineId = computeId(appObject, parentLine);
		line.setId(lineId);
		_treeNodeIdToTreeNode.put(lineId, line);
		_ganttBehaviorInterface.updateLine(this, appObject, line, level);

		if (level != null) {
			_treeNodeIdToLevel.put(lineId, level);
		}

		int n = line.getComponentCount();
		for (int i = 0; i < n; i++) {
			LyComponent component = line.getComponent(i);
			if (component instanceof LyInterval) {
				LyInterval interval = (LyInterval)component;
				_treeNodeIdToTreeNode.put(interval.getId(), interval);
				if (level != null) {
					_treeNodeIdToLevel.put(interval.getId(), level);
				}
			}
		}

		if (appObject != null) {
			addLineFromObjectId(appObject.getObjectId(), line);
			if (!_workSpace.contains(appObject)) {
				_workSpace.addObject(appObject);
			}
		}

		// adding son lines
		LyObjectList sons = null;
		if (appObject != null) {
			sons = ((LyTreeBehaviorInterface)_ganttBehaviorInterface).getSons(appObject, null, level, this);
		} else {
			sons = ((LyTreeBehaviorInterface)_ganttBehaviorInterface).getSons(null, null, level, this);
		}

		if (sons == null || sons.getSize() < 1) {
			return line;
		}

		n = sons.getSize();
		// son level is the current one plus one additional letter
		// however, another level can be used if this one cannot generate any object of this type
		if (level == null) {
			level = "";
		}
		String currentLevel = level;
		int size = level.length();

		for (int i = 0; i < n; i++) {
			LyObject object = sons.getObject(i);
			Vector<String> levels = getLevels(object.getClassInfo());
			if (levels == null) {
				addLine(line, object, currentLevel);
				continue;
			}
			for (int j = 0; j < levels.size(); j++) {
				String temp = levels.elementAt(j);
				if (temp.length() == size + 1 && temp.substring(0, size).equals(level)) {
					currentLevel = temp;
					break;
				}
			}
			addLine(line, object, currentLevel);
		}
		return line;
	}

	/**
	 * Adds a line for an object, choosing its level from the parent line, and moves it to its sorted position if needed
	 * @param parentLine the parent line of the added line (can be <code>null</code>, when adding a root)
	 * @param newObject the application object described by the line
	 */
	protected void addLine(LyLine parentLine, LyObject newObject)
	{
		String parentLevel = "";
		if(parentLine != null)
			parentLevel = _treeNodeIdToLevel.get(parentLine.getId());

		String level = null;
		if(newObject != null)
		{
			Vector<String> levels = getLevels(newObject.getClassInfo());
			int n = levels == null ? 0 : levels.size();

			for (int i = 0; i < n; i++)
			{
				level = levels.elementAt(i);
				if ((parentLevel == null && level != null && level.length() == 0)
						|| (parentLevel != null && level != null
								&& level.length() == parentLevel.length() + 1 && level.substring(0, parentLevel.length()).equals(parentLevel)))
				{
					break;
				}
			}
		}
		LyLine line = addLine(parentLine, newObject, level);
		LyGantt gantt = getGanttComponent();
		if(line == null)
			return;

		// inserting the line in correct position (depending on order)
		boolean isSorted = _ganttBehaviorInterface.isSorted(this);
		if (!isSorted) {
			return;
		}

		// removing the line
		if (parentLine == null) {
			gantt.removeLine(line);
		} else {
			parentLine.removeLine(line);
		}

		// reinserting the line in the correct position
		String label = line.getLabel();
		if (label == null) {
			label = "";
		}
		boolean inserted = false;
		int n;
		if (parentLine == null) {
			n = gantt.getLineCount();
		} else {
			n = parentLine.getComponentCount();
		}

		for (int i = 0; i < n; i++) {
			LyLine currentLine;
			if (parentLine == null) {
				currentLine = gantt.getLine(i);
			} else {
				LyComponent component = parentLine.getComponent(i);
				if (component instanceof LyLine) {
					currentLine = (LyLine)component;
				} else {
					continue;
				}
			}
			if (currentLine != null) {
				// don't compare with detail
				if (currentLine.getLabel() == null) {
					continue;
				}
				LyObject currentObject = getObjectFromTreeNodeId(currentLine.getId());
				if (newObject.compare(currentObject, true) < 0) {
					if (parentLine == null) {
						gantt.insertLine(line, i);
					} else {
						parentLine.insertLine(line, i);
					}
					inserted = true;
					break;
				}
			}
		}
		if (!inserted) {
			if (parentLine == null) {
				gantt.addLine(line);
			} else {
				parentLine.addLine(line);
			}
		}
	}

	/**
	 * Computes the "unique id" of the line in the tree.
	 * <P>Can be redefined.
	 * 
	 * @param appObject the application object
	 * @param parentLine the parent line
	 * @return the unique id as a <code>String</code>
	 */
	public String computeId(Object appObject, LyLine parentLine)
	{
		String id;

		// id is parent one plus a separator and the application object id
		if (parentLine != null)
		{
			id = parentLine.getId() + SEP_ID + ((LyObject) appObject).getId();
		}
		else if (_ganttBehaviorInterface != null)
		{
			id = _ganttBehaviorInterface.getTreeRootObject(this).toString() + SEP_ID + ((LyObject) appObject).getId();
		}
		else
		{
			if (appObject == null)
			{
				id = "_gantt".intern();
			}
			else
			{
				id = ((LyObject) appObject).getId();
			}
		}
		return id;
	}

	/**
	 * Register a line as generated by a given object
	 * @param objectId the <code>LyObjectId</code> of the corresponding application object
	 * @param line the added line
	 */
	public void addLineFromObjectId(LyObjectId objectId, LyLine line)
	{
		Vector<LyComponent> lines = _objectIdToTreeNode.get(objectId);
		if (lines == null)
			lines = new Vector<LyComponent>(1);
		if (!lines.contains(line))
		{
			lines.addElement(line);
		}
		_objectIdToTreeNode.put(objectId, lines);
	}

	/**
	 * Unregister a line
	 * @param object the application object
	 * @param line the line to unregister
	 */
	public void removeLineFromObjectId(LyObject object, LyLine line)
	{
		LyObjectId objectId = object.getObjectId();
		Vector<LyComponent> lines = _objectIdToTreeNode.get(objectId);
		if (lines == null)
			return;
		if (line == null)
		{
			lines.removeAllElements();
		}
		else
		{
			lines.removeElement(line);
		}
		if (lines.size() == 0)
		{
			_objectIdToTreeNode.remove(objectId);
		}
		else
		{
			_objectIdToTreeNode.put(objectId, lines);
		}
		if (lines.size() == 0 && _workSpace.contains(object))
			_workSpace.removeObject(object);
	}

	/**
	 * Returns lines generated by a given object if any.
	 * @param objectId the <code>LyObjectId</code> of the object used
	 * @return a <code>Vector</code> of <code>LyComponent</code> generated by the given object
	 */
	public Vector<LyComponent> getLinesFromObjectId(LyObjectId objectId)
	{
		return getTreeNodesFromObjectId(objectId);
	}

	/**
	 * Mark as selected all tree nodes generated by an object
	 * <P>
	 * A previous selection is kept. Call {@link #selectAllObjects selectAllObjects(false)} to clear selection before calling this method.
	 * @param object the application object
	 * @param nodeId id of node that has to be selected to avoid side effects if the same object has several nodes
	 * @param updateView if <code>true</code>, the view is also updated (to be set to <code>false</code> for a batch update)
	 */
	protected void selectObject(LyObject object, String nodeId, boolean updateView)
	{
		LyComponent selectedObject = null;
		LyComponent component = _treeNodeIdToTreeNode.get(nodeId);
		if (component instanceof LySetSelectedInterface)
		{
			selectedObject = component;
		}
		else if (component instanceof LyInterval)
		{
			LyLine line = (LyLine) component.getParent();
			selectedObject = line;
		}
		if (selectedObject != null)
			((LySetSelectedInterface) selectedObject).setSelected(true);
		if (selectedObject != null)
		{
			if (_selectedNodes == null)
				_selectedNodes = new Vector<>();
			_selectedNodes.addElement(selectedObject);
		}
		if (_selections == null)
			_selections = new LySimpleObjectList();
		_selections.addObject(object);
		object.setSelected(true);
	}

	/**
	 * Expands a line
	 * @param line <code>LyLine</code> to expand
	 * @param expand if <code>true</code> the line is expanded, collapsed otherwise
	 */
	public void expandLine(LyLine line, boolean expand)
	{
		if (_openNode == null)
			_openNode = new Vector<>();
		LyObjectId objectId = getObjectIdFromTreeNodeId(line.getId());
		if (expand)
		{
			line.setOpen(true);
			_openNode.addElement(objectId);
		}
		else
		{
			line.setOpen(false);
			if (_openNode.contains(objectId))
			{
				_openNode.removeElement(objectId);
			}
		}
	}

	/**
	 * Returns the gantt component
	 * @return gantt as a <code>LyGantt</code>
	 */
	public LyGantt getGanttComponent() {
		LyGantt gantt = (LyGantt)getComponent().getComponent(getId() + "_gantt");

		return gantt;
	}

	/**
	 * Returns the form subcomponent embedded in the panel 
	 * @return a <code>LyForm</code>
	 */
	public LyForm getFormComponent()
	{
		return null;
	}

	/**
	 * Returns the panel
	 * @return a <code>LyPanel</code>
	 */
	public LyPanel getPanelComponent()
	{
		return getGanttComponent();
	}

	/**
	 * Get date field information corresponding to begin date
	 * @param level the level in the tree
	 * @return the corresponding <code>LyFieldInfo</code>
	 */
	public LyDateFieldInfo getBeginDateFieldInfo(String level) {
		if (_beginDateFieldInfos == null || _beginDateFieldInfos.size() == 0) {
			return null;
		}
		if (level == null) {
			Enumeration<LyFieldInfo> fields = _beginDateFieldInfos.elements();
			return (LyDateFieldInfo)fields.nextElement();
		}
		return (LyDateFieldInfo)_beginDateFieldInfos.get(level);
	}

	/**
	 * Get date field information corresponding to end date
	 * @param level the level in the tree
	 * @return the corresponding <code>LyFieldInfo</code>
	 */
	public LyDateFieldInfo getEndDateFieldInfo(String level) {
		if (_endDateFieldInfos == null || _endDateFieldInfos.size() == 0) {
			return null;
		}
		if (level == null) {
			Enumeration<LyFieldInfo> fields = _endDateFieldInfos.elements();
			return (LyDateFieldInfo)fields.nextElement();
		}
		return (LyDateFieldInfo)_endDateFieldInfos.get(level);
	}

	/**
	 * Returns the zoom factor for horizontal scale
	 * @return a <code>String</code>
	 */
	public String getZoomFactor() {
		return _zoomFactor;
	}

	/**
	 * Returns the current date refresh period
	 * @return an <code>int</code>
	 */
	public int getCurrentDateRefreshPeriod() {
		return _currentDateRefreshPeriod;
	}

	/**
     * Returns the date selector bean
     * @return a <code>String</code>
     */
    public String getDateSelectorBean() {
      return _dateSelectorBean;
    }

    /**
	 * Update the tools of the menu accordingly with selected objects and internal state of the gantt view 
	 */
	@Override
	public void updateTools()
	{
		super.updateTools();
		if (_component == null)
		{
			return;
		}
		LyComponent toolbar = getComponent().getComponent("_toolBar");
		LyGantt gantt = getGanttComponent();
		LyViewComponent internal = gantt.getInternalView(false);
		LyObjectList selection = getSelection();
		boolean elementSelected = selection != null && selection.getSize() > 0;

		if (toolbar == null)
		{
			return;
		}

		LyTool tool;
		tool = (LyTool)toolbar.getComponent(ID_HCENTER_ELEMENT);
		if (tool != null)
		{
			tool.setEnabled(elementSelected);
		}
		tool = (LyTool)toolbar.getComponent(LyAction.ID_HIDE);
		if (tool != null)
		{
			tool.setEnabled(elementSelected);
		}

		LyGantt.ZoomFactor scale = gantt.getZoomFactor();
		LyDateFieldInfo beginDateFieldInfo = getBeginDateFieldInfo(null);
		LyDateFieldInfo endDateFieldInfo = getEndDateFieldInfo(null);
		Date beginDate = parseDate(gantt.getBeginDate(), beginDateFieldInfo);
		Date endDate = parseDate(gantt.getEndDate(), endDateFieldInfo);
		long offset = -1;

		if (beginDate != null && endDate != null)
		{
			offset = endDate.getTime() - beginDate.getTime();
			if (offset <= 0)
			{
				// initial dates not set: using content dates, instead
				Vector<LyInterval> intervals = new Vector<LyInterval>();
				Date intervalBeginDate = beginDate;
				Date intervalEndDate = endDate;

				gantt.<LyInterval>getComponents(LyInterval.class, intervals);
				for (LyInterval interval : intervals) {
					beginDate = parseDate(interval.getBeginDate(), beginDateFieldInfo);
					endDate = parseDate(interval.getEndDate(), endDateFieldInfo);
					if (beginDate != null && beginDate.before(intervalBeginDate)) {
						intervalBeginDate = beginDate;
					}
					if (endDate != null && endDate.after(intervalEndDate)) {
						intervalEndDate = endDate;
					}
				}
				offset = intervalEndDate.getTime() - intervalBeginDate.getTime();
			}
		}
		LyTool hZoomIn = (LyTool) toolbar.getComponent(ID_HZOOMIN);
		LyTool hZoomOut = (LyTool) toolbar.getComponent(ID_HZOOMOUT);
		if (scale == LyGantt.ZoomFactor.MONTH_DAY) {
			hZoomIn.setEnabled(false);
			hZoomOut.setEnabled(true);
		}
		else if (scale == LyGantt.ZoomFactor.WEEK_DAY) {
			hZoomIn.setEnabled(true);
			hZoomOut.setEnabled(true);
			// first zoom out test
			if (offset > 172800000L) {
				hZoomOut.setEnabled(false);
			}
		}
		else if (scale == LyGantt.ZoomFactor.DAY_MIDDAY) {
			hZoomIn.setEnabled(true);
			hZoomOut.setEnabled(true);
			// first zoom out test
			if (offset > 172800000L) {
				hZoomOut.setEnabled(false);
			}
		} else if (scale == LyGantt.ZoomFactor.DAY_2HOURS) {
			hZoomIn.setEnabled(true);
			hZoomOut.setEnabled(true);
			// first zoom out test
			if (offset > 172800000L) {
				hZoomOut.setEnabled(false);
			}
		} else if (scale == LyGantt.ZoomFactor.DAY_HOUR) {
			hZoomIn.setEnabled(true);
			hZoomOut.setEnabled(true);
			// second zoom out test
			if (offset > 21600000L) {
				hZoomOut.setEnabled(false);
			}
		} else if (scale == LyGantt.ZoomFactor.HOUR_15MINUTES) {
			hZoomIn.setEnabled(true);
			hZoomOut.setEnabled(true);
			// third zoom out test
			if (offset > 7200000L) {
				hZoomOut.setEnabled(false);
			}
		} else if (scale == LyGantt.ZoomFactor.HOUR_5MINUTES) {
			hZoomIn.setEnabled(true);
			hZoomOut.setEnabled(false);
		}

		boolean enableVZoomIn = false;
		if (internal != null && (internal instanceof LyGanttInterface)) {
			float factor = ((LyGanttInterface)internal).getVerticalZoom();
			enableVZoomIn = (factor < 1.0);
		}
		tool = (LyTool) toolbar.getComponent(ID_VZOOMIN);
		if (tool != null) {
			tool.setEnabled(enableVZoomIn);
		}
	}

	/**
	 * Convert a <code>String</code> into a date using field rules
	 * @param dateValue <code>String</code> to convert
	 * @param dateField definition of date field
	 * @return the parsed date (current date if the value is empty)
	 */
	protected Date parseDate(String dateValue, LyDateFieldInfo dateField) {
		if (dateValue == null || dateValue.length() == 0) {
			return new Date();
		}
		Date date = null;
		if (dateField == null) {
			LyEnvironment environment = getEnvironment();
			String format = environment.getStringDateFormat(2);
			SimpleDateFormat defaultDateFormat = new SimpleDateFormat(format);

			try {
				date = defaultDateFormat.parse(dateValue);
			}
			catch (ParseException e) {
				environment.logWarning(
					"Invalid date format in LyGanttController : " + dateValue + " : " + e.getMessage());
			}	
		}
		else {
			date = (Date)dateField.parse(dateValue); 
		}
		return date;
	}

	/**
	 * Convert a date into a <code>String</code> using field rules
	 * @param date <code>Date</code> to convert
	 * @param dateField definition of date field
	 * @return the formatted date
	 */
	protected String formatDate(Date date, LyDateFieldInfo dateField) {
		String dateValue = null;
		if (dateField == null) {
			LyEnvironment environment = getEnvironment();
			String format = environment.getStringDateFormat(2);
			SimpleDateFormat defaultDateFormat = new SimpleDateFormat(format);
			dateValue = defaultDateFormat.format(date);
		}
		else {
			dateValue = dateField.toName(date);
		}
		return dateValue;
	}

	/**
	 * Redefinition of super method to manage gantt actions (create interval, hide...)
	 * @param demand the <code>LyActionDemand</code> to deliver
	 * @see {@link LyTreeController#actionDemand}
	 */
	@Override
	public void actionDemand(LyActionDemand demand)
	{
		if (_component == null)
		{
			return;
		}
		String key = null;
		LyObject object = null;
		Vector<LyComponent> treeNodes = null;
		LyLine line = null;
		String source = demand.getSource();
		String tmp[] = LyString.stringToList(source, "::");
		String start = tmp[0].intern();

		// component moved
		if (demand.getType() == 8)
		{
			String value = demand.getValue();
			String values[] = LyString.stringToList(value, '\u0002');
			String compId = values[0].intern();
			LyGantt gantt = getGanttComponent();
			LyComponent component = gantt.getComponent(compId);
			if (component instanceof LyInterval)
			{
				LyInterval interval = (LyInterval) component;
				object = getObjectFromTreeNodeId(compId);
				String nodeLevel = _treeNodeIdToLevel.get(compId);

				// callback to move the interval (and change start and end dates for relation)
				if (_ganttBehaviorInterface != null)
					_ganttBehaviorInterface.moveInterval(this, object, interval, nodeLevel);
			} else if (component instanceof LyLine) {
				LyLine line2 = (LyLine) component;
				object = getObjectFromTreeNodeId(compId);
				String nodeLevel = _treeNodeIdToLevel.get(compId);
				String offsetValue = values[1].intern();
				long offset = LyTools.longFromString(offsetValue);
				// callback to move the line (remove if dragged in remove area)
				if (_ganttBehaviorInterface != null) {
					_ganttBehaviorInterface.moveLine(this, object, line2, nodeLevel, offset);
				}				
			}
		// component stretched
		} else if (demand.getType() == 15) {
			String value = demand.getValue();
			String values[] = LyString.stringToList(value, '\u0002');
			String compId = values[0].intern();
			String beginTimeValue = values[1].intern();
			String endTimeValue = values[2].intern();
			LyGantt gantt = getGanttComponent();
			LyComponent component = gantt.getComponent(compId);
			if (component instanceof LyInterval) {					
				LyInterval interval = (LyInterval) component;
				object = getObjectFromTreeNodeId(compId);
				long beginTime = LyTools.longFromString(beginTimeValue);
				long endTime = LyTools.longFromString(endTimeValue);
				Date beginDate = new Date(beginTime);
				Date endDate = new Date(endTime);
				// callback to modify interval size (change start and end dates in this case)
				if (_ganttBehaviorInterface != null)
					_ganttBehaviorInterface.divideInterval(this, object, interval, beginDate, endDate);
			}
		}
		else if (demand.getType() == 1 && start != null &&
				(start.equals(getId() + "_gantt") ||
					start.equals(ID_CREATE_INTERVAL) || 
					start.equals(ID_CREATE_POINT) || 
					start.equals(ID_HCENTER_ELEMENT) || 
					start.equals(ID_VCENTER_ELEMENT) || 
					start.equals(ID_SET_DATE_SELECTOR)))
		{
			key = demand.getValue();
			object = getObjectFromTreeNodeId(key);
			if (object != null)
			{
				invokeDefaultAction(object);
				return;
			}
			if (LyAction.ID_HIDE.equals(key))
			{
				LyObjectList selection = getSelection();
				if (selection != null && selection.getSize() > 0)
				{
					if (_ganttBehaviorInterface != null)
					{
						_ganttBehaviorInterface.hideElement(this, selection.getObject(0));
					}
				}
			}
			else if (ID_HCENTER_ELEMENT.equals(key) || ID_HCENTER_ELEMENT.equals(start))
			{
				LyObjectList selection = getSelection();
				if (selection != null && selection.getSize() == 1)
				{
					treeNodes = getSelectedTreeNodes();
					line = (LyLine) treeNodes.elementAt(0);
					LyGantt gantt = getGanttComponent();
					gantt.setHCenteredLine(null);
					gantt.setHCenteredLine(line.getId());
				}
			}
			else if (ID_VCENTER_ELEMENT.equals(key) || ID_VCENTER_ELEMENT.equals(start))
			{
				LyObjectList selection = getSelection();
				if (selection != null && selection.getSize() == 1)
				{
					treeNodes = getSelectedTreeNodes();
					line = (LyLine) treeNodes.elementAt(0);
					LyGantt gantt = getGanttComponent();
					gantt.setVCenteredLine(null);
					gantt.setVCenteredLine(line.getId());
				}
			}			
			else if (ID_CREATE_INTERVAL.equals(key) || ID_CREATE_POINT.equals(key)
				 || ID_CREATE_INTERVAL.equals(start) || ID_CREATE_POINT.equals(start))
			{
				LyObjectList selection = getSelection();
				treeNodes = getSelectedTreeNodes();
				LyObject parent = null;
				String nodeLevel = null;
				if (selection != null && selection.getSize() > 0)
				{
					parent = selection.getObject(0);
				}
				if (treeNodes != null && treeNodes.size() > 0)
				{
					line = (LyLine) treeNodes.elementAt(0);
					nodeLevel = _treeNodeIdToLevel.get(line.getId());
				}
				if (_ganttBehaviorInterface != null)
				{
					if (ID_CREATE_INTERVAL.equals(key) || ID_CREATE_INTERVAL.equals(start))
					{
						_ganttBehaviorInterface.createInterval(this, parent, nodeLevel);
					} else if (ID_CREATE_POINT.equals(key) || ID_CREATE_POINT.equals(start)) {
						_ganttBehaviorInterface.createPoint(this, parent, nodeLevel);
					}
				}
			}
			else if (ID_SET_DATE_SELECTOR.equals(key))
			{
			    LyGantt gantt = getGanttComponent();
			    LyViewComponent internal2 = gantt.getInternalView();
			    if (internal2 instanceof LyGanttInterface)
			    {
			        LyDateFieldInfo dateField = getBeginDateFieldInfo(null);
			        if (dateField != null)
			        {
    			        LyGanttInterface ganttInterface = ((LyGanttInterface)internal2);
    			        Date centerDate = ganttInterface.getCenterDate();
                        LyFormField formField = (LyFormField)getComponent().getComponent(getId() + "_date_selector");
  			            
    			        LyDate date = (LyDate)formField.getFieldItem(); // in form item
    	                String label = dateField.toString(centerDate, true);
    	                date.setLabel(label);
			        }
			    }
			}
		}
		else if (demand.getType() == 1 && start != null &&
				(start.equals(ID_HZOOMIN) || start.equals(ID_HZOOMOUT)))
		{
			LyGantt gantt = getGanttComponent();
			boolean zoomIn = start.equals(ID_HZOOMIN);

			LyGantt.ZoomFactor currentZoom = gantt.getZoomFactor();
			LyGantt.ZoomFactor newZoom = currentZoom;
			
			if (currentZoom == LyGantt.ZoomFactor.MONTH_DAY) {
				newZoom = zoomIn ? LyGantt.ZoomFactor.MONTH_DAY : LyGantt.ZoomFactor.WEEK_DAY;
			}
			else if (currentZoom == LyGantt.ZoomFactor.WEEK_DAY) {
				newZoom = zoomIn ? LyGantt.ZoomFactor.MONTH_DAY : LyGantt.ZoomFactor.DAY_2HOURS;
			}
			else if (currentZoom == LyGantt.ZoomFactor.DAY_MIDDAY) {
				newZoom = zoomIn ? LyGantt.ZoomFactor.WEEK_DAY : LyGantt.ZoomFactor.DAY_2HOURS;
			}
			else if (currentZoom == LyGantt.ZoomFactor.DAY_2HOURS) {
				newZoom = zoomIn ? LyGantt.ZoomFactor.WEEK_DAY : LyGantt.ZoomFactor.DAY_HOUR;
			}
			else if (currentZoom == LyGantt.ZoomFactor.DAY_HOUR) {
				newZoom = zoomIn ? LyGantt.ZoomFactor.DAY_2HOURS : LyGantt.ZoomFactor.HOUR_15MINUTES;
			}
			else if (currentZoom == LyGantt.ZoomFactor.HOUR_15MINUTES) {
				newZoom = zoomIn ? LyGantt.ZoomFactor.DAY_HOUR : LyGantt.ZoomFactor.HOUR_5MINUTES;
			}
			else if (currentZoom == LyGantt.ZoomFactor.HOUR_5MINUTES) {
				newZoom = zoomIn ? LyGantt.ZoomFactor.HOUR_15MINUTES : LyGantt.ZoomFactor.HOUR_5MINUTES;
			}

			gantt.setZoomFactor(newZoom);
			updateTools();
			
		}
		else if (demand.getType() == 1 && start != null && (start.startsWith("_timeFrame")))
		{
			String tons[] = LyString.stringToList(start, '|');
			String value = tons[1].intern();
			int intervalType = LyTools.intFromString(value);
			String param1 = tons[2].intern();
			String param2 = tons[3].intern();
			LyGantt gantt = getGanttComponent();

			// Special : interval is given by 2 dates
			if (intervalType == 4) {
				if (_ganttBehaviorInterface != null) {
					_ganttBehaviorInterface.userChangeDates(this, param1, param2);
				}
			}
			else {
				long timeOffset = LyTools.intFromString(param1);
				if (timeOffset <= 0) {
					return;
				}
				LyDateFieldInfo beginDateFieldInfo = getBeginDateFieldInfo(null);
				LyDateFieldInfo endDateFieldInfo = getEndDateFieldInfo(null);
				Date beginDate = parseDate(gantt.getBeginDate(), beginDateFieldInfo);
				Date endDate = parseDate(gantt.getEndDate(), endDateFieldInfo);

				// Determine center : visible center or middle of the gantt dates
				long centerTime = (new Date()).getTime();
				LyViewComponent internal = gantt.getInternalView();
				Date beginDateGantt = new Date(beginDate.getTime());
				Date endDateGantt = new Date(endDate.getTime());
				if (internal instanceof LyGanttInterface) {
					LyGanttInterface ganttInterface = ((LyGanttInterface)internal);
					Date centerDate = ganttInterface.getCenterDate();
					centerTime = centerDate.getTime();
				}
				// otherwise, center is the middle of the gantt begin and end dates
				else {
					centerTime = (endDate.getTime() + beginDate.getTime())/2;
				}
				// Find begin / end date of the new interval at left and right of the center point 
				timeOffset *= 60000; // minutes to milliseconds
				if (intervalType == 0) {
					// Months
					timeOffset *= 43800;
				}
				else if (intervalType == 1) {
					// Days
					timeOffset *= 1440;
				}
				else if (intervalType == 2) {
					// Hours
					timeOffset *= 60;
				}
				beginDate = new Date(centerTime - timeOffset/2);
				endDate = new Date(centerTime + timeOffset/2);
				// Change dynamically the interval
				if (_ganttBehaviorInterface != null) {
					String beginDateValue = formatDate(beginDate, beginDateFieldInfo);
					String endDateValue = formatDate(endDate, endDateFieldInfo);
					// Jump before gantt end date before constraining
					if (beginDate.after(endDateGantt)) {
						String beginDateGanttValue = formatDate(beginDateGantt, beginDateFieldInfo);
						_ganttBehaviorInterface.userChangeDates(this, beginDateGanttValue, endDateValue);
					}
					_ganttBehaviorInterface.userChangeDates(this, beginDateValue, endDateValue);
				}
			}
		}
		else if (demand.getType() == 1 && start != null && (start.startsWith(ID_FIND_DATE)))
		{	
			LyGantt gantt = getGanttComponent();
			LyDateFieldInfo beginDateFieldInfo = getBeginDateFieldInfo(null);
			LyDateFieldInfo endDateFieldInfo = getEndDateFieldInfo(null);
			Date date = null;

			LyFormField formField = (LyFormField)getComponent().getComponent(getId() + "_date_selector");
			LyDate dateField = (LyDate)formField.getFieldItem(); // in form item
			// the date typed in the view (its label is only the one the controller last set), read
			// from the view's text: the SWT field's value follows it only once it lost the focus
			String dateValue = dateField.getInternalView() instanceof leon.view.getinterface.LyGetLabelInterface
					? ((leon.view.getinterface.LyGetLabelInterface) dateField.getInternalView()).getLabel()
					: dateField.getValue();
			if (dateValue != null) {
				date = parseDate(dateValue, beginDateFieldInfo);
			}

			LyViewComponent internal = gantt.getInternalView();
			if (internal instanceof LyGanttInterface) {
				// Set a centered date in visible interval
				((LyGanttInterface)internal).centerOnDate(date);
			}
			else {
				Date beginDate = parseDate(gantt.getBeginDate(), beginDateFieldInfo);
				Date endDate = parseDate(gantt.getEndDate(), endDateFieldInfo);
				// Change begin and end dates. Interval 's length is kept and center is the date
				long offset = endDate.getTime() - beginDate.getTime();
				Date beginDateGantt = new Date(beginDate.getTime());
				Date endDateGantt = new Date(endDate.getTime());
				if (date != null) {
					beginDate = new Date(date.getTime() - offset/2);
					endDate = new Date(date.getTime() + offset/2);
					
					// Change dynamically the interval 
					if (_ganttBehaviorInterface != null) {
						String beginDateValue = formatDate(beginDate, beginDateFieldInfo);
						String endDateValue = formatDate(endDate, endDateFieldInfo);
												
						// Jump before gantt end date before constraining
						if (beginDate.after(endDateGantt)) {
							String beginDateGanttValue = formatDate(beginDateGantt, beginDateFieldInfo);
							_ganttBehaviorInterface.userChangeDates(this, beginDateGanttValue, endDateValue);
						}

						_ganttBehaviorInterface.userChangeDates(this, beginDateValue, endDateValue);
					}
				}
			}

		}
		else if (demand.getType() == 1 && start != null && (start.startsWith(ID_DISPLAY_TIME_FRAME)))
		{
			LyController controller = getTimeFrameController();
			// displaying the information defined by the controller
			controller.showView();

		}
		else if (demand.getType() == 1 && start != null && (start.startsWith(ID_VZOOMIN)))
		{
			LyGantt gantt = getGanttComponent();
			LyViewComponent internal = gantt.getInternalView();

			if (internal instanceof LyGanttInterface) {
				((LyGanttInterface)internal).verticalZoomIn();
				updateTools();
			}
		}
		else if (demand.getType() == 1 && start != null && (start.startsWith(ID_VZOOMOUT)))
		{
			LyGantt gantt = getGanttComponent();
			LyViewComponent internal = gantt.getInternalView();

			if (internal instanceof LyGanttInterface) {
				((LyGanttInterface)internal).verticalZoomOut();
				updateTools();
			}
		}
		else if (demand.getType() == 1 && start != null && (start.startsWith(ID_DIVIDE_INTERVAL)))
		{
			LyGantt gantt = getGanttComponent();
			LyViewComponent internal = gantt.getInternalView();

			if (internal instanceof LyGanttInterface) {
				((LyGanttInterface)internal).startDivideInterval();
			}
		}
		// printing the gantt
		else if (demand.getType() == 1 && start != null && start.equals(DEMAND_PRINT_GANTT))
		{
			// the _printGantt action names its controller (LyPrintGanttController)
			invokeAction((LyAction) getApplication().getInfo(DEMAND_PRINT_GANTT));
		}
		else if (LyAction.ID_HIDE.equals(start))
		{
			LyObjectList selection = getSelection();
			if (selection != null && selection.getSize() > 0)
			{
				if (_ganttBehaviorInterface != null)
				{
					_ganttBehaviorInterface.hideElement(this, selection.getObject(0));
				}
			}
		}
		// line expanded or collapsed: value is "id" or "id|open"
		else if (demand.getType() == 7)
		{
			key = demand.getValue();
			boolean open = false;
			int i = key.indexOf('|');
			String s = null;
			if (i >= 0)
			{
				s = key.substring(i + 1);
				key = key.substring(0, i);
			}
			line = (LyLine) _treeNodeIdToTreeNode.get(key);
			if (line == null)
				return;
			if (i < 0)
			{
				s = new StringBuilder().append(!line.isOpen()).toString();
			}
			open = s.equals("true");
			expandLine(line, open);
		}
		else
		{
			super.actionDemand(demand);
		}
	}

    /**
	 * Redefinition of super method to balance dynamic creation of popup menu between controllers
	 * @param demand the <code>LyMenuDemand</code> to deliver
	 */
	@Override
	public void menuDemand(LyMenuDemand demand)
	{
		String key = demand.getItem();
		LyObject object = getObjectFromTreeNodeId(key);
		LyPopupMenu popupMenu = buildPopupMenu(demand, object);
		LyGantt gantt = getGanttComponent();

		// behavior may need modification anyway
		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyPanelBehaviorInterface)
		{
			((LyPanelBehaviorInterface) behavior).completePopupMenu(this, popupMenu);
		}
		if (gantt == null || popupMenu == null)
			return;

		popupMenu.setController(getId());
		// if multiple instances are used, updating environment must be done here
		popupMenu.setEnvironment(gantt.getEnvironment());

		gantt.setPopupMenu(popupMenu);
	}

	/**
	 * Redefinition of super method to handle specifities of the gantt element as menu entry
	 * @param demand the corresponding <code>LyMenuDemand</code>
	 * @param object the object corresponding to selected line
	 * @return the built <code>LyPopupMenu</code> or <code>null</code> if no specific menu is proposed
	 */
	@Override
	protected LyPopupMenu buildPopupMenu(LyMenuDemand demand, LyObject object)
	{
		if (demand == null)
		{
			return null;
		}

		LyAction action = getAction();
		if (action.hasMark(LyAction.MARK_NO_MENU))
		{
			return null;
		}

		LyPopupMenu popupMenu = super.buildPopupMenu(demand, object);
		String key = demand.getItem();

		if (key == null || key.length() == 0)
		{
			// behavior will complete the menu
			return popupMenu;
		}
		if (popupMenu == null)
		{
			int[] p = demand.getPosition();
			popupMenu = new LyPopupMenu();
			popupMenu.setX(p[0]);
			popupMenu.setY(p[1]);
		}
		else
		{
			popupMenu.insertSep(0);
		}

		if (getViewManager().hasProperty("ADVANCED_GANTT_FEATURES"))
		{
		    LyItem item;
		    
		    item = new LyItem(ID_VCENTER_ELEMENT, "LY_GANTT_VCENTER_ELEMENT");
		    item.setEnabled(true);
		    item.setController(getId());
		    item.setDialog(false);
		    popupMenu.insertItem(item, 0);
		    
			item = new LyItem(ID_HCENTER_ELEMENT, "LY_GANTT_HCENTER_ELEMENT");
			item.setEnabled(true);
			item.setController(getId());
			item.setDialog(false);
			popupMenu.insertItem(item, 0);
		}

		return popupMenu;
	}

	/**
	 * Redefinition of super method to balance selection between several gantt items as
	 * each line can only be selected once. 
	 * @param demand the corresponding <code>LySelectionDemand</code>
	 */
	public void selectionDemand(LySelectionDemand demand)
	{
		if (_component == null)
		{
			return;
		}

		String key = null;
		LyGantt gantt = getGanttComponent();

		if (_selectedNodes != null)
			selectAllObjects(false);
		_selectedNodes = new Vector<>();
		_selections = new LySimpleObjectList();

		int n = demand.getSelectionSize();

		for (int i = 0; i < n; i++)
		{
			key = demand.getSelectionId(i);
			LyObject object = getObjectFromTreeNodeId(key);

			if (object == null)
			{
				if (n == 1 && key != null && key.indexOf(SEP_ID) > 0)
				{
					LyEnvironment env = getEnvironment();
					String message = env.getMessage("LY_ER_OBJECT_NOT_IN_VIEW", getObjectIdFromTreeNodeId(key).getFullString());
					getViewManager().showError(gantt, message);
					gantt.setVisible(true);
					break;
				}
			}
			else
			{
				selectObject(object, key, false);
			}
		}
		updateContextClient();
		updateTools();
		updateMessages();
		_session.notifyOutline(this);
		if (gantt != null)
		{
			((LyTreeBehaviorInterface) _ganttBehaviorInterface).selectionChanged(this);
		}		
		setLastModified((new Date()).getTime());		
	}

	/**
	 * Get or creates a controller used to define a time frame (possibly a predefined one)
	 * @return the time frame controller
	 */
	public LyAreaController getTimeFrameController() {
		LySession session = getSession();

		// using existing controller, if it exists
		if (_timeFrameCtrlId != null) {
			LyUserInputController timeFrameCtrl;
			timeFrameCtrl = (LyUserInputController)session.getController(_timeFrameCtrlId);
			if (timeFrameCtrl != null) return timeFrameCtrl;
			_timeFrameCtrlId = null;
		}

		LyApplication application = session.getApplication();

		// getting action
		LyAction action = application.getActionWithId("__ganttTimeFrame", getClassInfo());

		// creating needed controllers
		LyUserInputController timeFrameCtrl = new LyUserInputController(getSession(), this, action);
		_LyTimeFrameBehavior behavior = new _LyTimeFrameBehavior();
		timeFrameCtrl.setBehavior(behavior);
		behavior.init(timeFrameCtrl);
		_timeFrameCtrlId = timeFrameCtrl.getId();

		// getting the gantt builder
		LyGanttBuilder builder = (LyGanttBuilder)getBuilder();

		// getting the time frame builder
		LyBuilder hierarchyBuilder = builder.getTimeFrameBuilder(timeFrameCtrl);

		// attaching it to new controller
		timeFrameCtrl.setBuilder(hierarchyBuilder);	

		return timeFrameCtrl;
	}
	
	/**
	 * Handle a drag & drop demand
	 * @param demand the corresponding <code>LyDragDropDemand</code>
	 */
	@Override
	public void dragDropDemand(LyDragDropDemand demand) {
		if (demand.getType() == 502) {
			String value = demand.getValue();
			String[] values = LyString.stringToList(value, '\u0002');
			String dragId = values[0].intern();
			String dropId = values[1].intern();

			// get the objects
			LyObject dragObject = getObjectFromTreeNodeId(dragId);
			LyObject dropObject = getObjectFromTreeNodeId(dropId);

			// get the gantt
			LyGantt gantt = getGanttComponent();

		    LyComponent dragComponent = gantt.getComponent(dragId);
		    LyComponent dropComponent = gantt.getComponent(dropId);

			// call a specific callback
			if (_ganttBehaviorInterface != null) {
				_ganttBehaviorInterface.drop(this, dragObject, dropObject, dragComponent, dropComponent);
			}
		}
		else {
			super.dragDropDemand(demand);
		}

	}

	/**
	 * Redefinition of super method
	 * @param event the <code>LyWorkSpaceEvent</code> to deliver
	 * @return true if the view has requested specific handling of the event
	 */
	public boolean objectAdded(LyWorkSpaceEvent event) {
		if (_ganttBehaviorInterface == null) {
			 return false;
		}

		// early return if control has not been initialized
		if (_component == null) {
			setLastModified((new Date()).getTime());
			setRefreshTime((new Date()).getTime());
			return true;
		}

		LyGantt gantt = getGanttComponent();
		boolean idle = gantt.isIdle();
		gantt.setIdle(true);
		LyObject addedObject = event.getObject();

		if (_objectIdToTreeNode.containsKey(addedObject.getObjectId())) {
			gantt.setIdle(idle);
			return true;
		}

		// get parents for added object
		LyObjectList parents = ((LyTreeBehaviorInterface)_ganttBehaviorInterface).getParents(addedObject, this);

		LyLine parentLine = null;
		if (parents != null) {
			if (parents.getSize() == 0) {
				gantt.setIdle(idle);
				return true;
			}

			// adding the line as a son of each place where the object is a son
			for (int i = 0, n = parents.getSize(); i < n; i++) {
				LyObject currentParent = parents.getObject(i);
				// getting the tree nodes corresponding to the current parent
				Vector<LyComponent> parentNodes = getTreeNodesFromObjectId(currentParent.getObjectId());
				if (parentNodes == null) {
					continue;
				}

				// adding the son to each of the parents
				for (int j = 0, m = parentNodes.size(); j < m; j++) {
					parentLine = (LyLine)parentNodes.elementAt(j);
					addLine(parentLine, addedObject);
				}
			}
		} else {
			// no way to know the parents
			// creating the node at the root level
			addLine(null, addedObject);
		}

		gantt.setIdle(idle);
		setLastModified((new Date()).getTime());	
		setRefreshTime((new Date()).getTime());
		updateContextClient();
		updateTools();
		updateMessages();

		return true;
	}

	/**
	 * Redefinition of super method
	 * @param event the <code>LyWorkSpaceEvent</code> to deliver
	 * @return true if the method have to redisplay data
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		if (_ganttBehaviorInterface == null) {
			return false;
		}

		// early return if control is not initialized
		if (_component == null) {
			setLastModified((new Date()).getTime());	
			setRefreshTime((new Date()).getTime());
			return true;
		}

		LyGantt gantt = getGanttComponent();
		boolean idle = gantt.isIdle();
		gantt.setIdle(true);

		LyObject removedObject = event.getObject();

		if (_selections != null && _selections.contains(removedObject)) {
			_selections.removeObject(removedObject);
		}

		Vector<LyComponent> lines = getLinesFromObjectId(removedObject.getObjectId());

		if (lines == null) {
			gantt.setIdle(idle);
			return false;
		}

		// removing each line
		for (int i = 0, n = lines.size(); i < n; i++) {
			LyLine line = (LyLine)lines.elementAt(i);
			if (line != null) {
				removeLine(line);
			}
		}
		removeLineFromObjectId(removedObject, null);

		gantt.setIdle(idle);
		setLastModified((new Date()).getTime());
		setRefreshTime((new Date()).getTime());
		updateContextClient();
		updateTools();
		updateMessages();

		return true;
	}

	/**
	 * Remove a line
	 * @param line the <code>LyLine</code> to remove
	 */
	protected void removeLine(LyLine line) {
		// removing the line from the internal view
		if (line.isSelected()) {
			line.setSelected(false);
			_selectedNodes.removeElement((LyComponent)line);
		}
		
		LyComponent parent = line.getParent();

		if (parent instanceof LyLine) {
			((LyLine)parent).removeLine(line);
		} else if (parent instanceof LyGantt) {
			((LyGantt)parent).removeLine(line);
		} else {
			// the parent is not yet known, hierarchy will be constructed later
			reset();
		}

		_treeNodeIdToTreeNode.remove(line.getId());
		line.free();
	}

	/**
	 * Redefinition of super method
	 * @param event the <code>LyWorkSpaceEvent</code> to deliver
	 * @return true if the method have to redisplay data
	 */
	public boolean objectChanged(LyWorkSpaceEvent event) {
		if (isIdle()) {
			return false;
		}	

		if (_ganttBehaviorInterface == null) {
			return false;
		}

		// early return if control is not initialized
		if (_component == null) {
			setLastModified((new Date()).getTime());
			setRefreshTime((new Date()).getTime());
			return true;
		}

		LyObject changedObject = event.getObject();
		LyValueSet values = event.getValues();

		if (!_ganttBehaviorInterface.needRefresh(this, changedObject, values)) {
			return false;
		}

		boolean useUpdateContent = false;
		LyGantt gantt = getGanttComponent();
		boolean idle = gantt.isIdle();
		Vector<LyComponent> lines = getLinesFromObjectId(changedObject.getObjectId());

		if (lines == null) {
			// this should not be a normal event...
			// lines may not be found if a line is removed upon a value change (not updated)
			if (values != null && values.hasMark(LyFieldInfo.MARK_ID)) {
				// trying to find the line using the former object id
				LyObjectId oldObjectId = changedObject.getObjectId(values);
				if (oldObjectId != null) {
					lines = getLinesFromObjectId(oldObjectId);
				}
			}

			if (lines == null) {
				// line is really unknown : the object could possibly be displayed
				if (!_workSpace.contains(changedObject)) {
					// object does not belong to the workspace

					// try adding it

					// get parents for added object
					LyObjectList parents = ((LyTreeBehaviorInterface)_ganttBehaviorInterface).getParents(changedObject, this);

					if (parents != null && parents.getSize() > 0) {
						// calling method to handle addition
						return objectAdded(event);
					}

					Vector<String> levels = getLevels(changedObject.getClassInfo());

					LyFilter filter;
					int n = levels == null ? 0 : levels.size();
					for (int i = 0; i < n; i++) {
						String level = levels.elementAt(i);
						filter = getFilterFromLevel(level);
						if (filter != null && filter.match(changedObject)) {
							// calling method to handle addition
							return objectAdded(event);
						}
					}

					// the object does not match
					// early return
					return false;

				} else {
					// the object is there but line was not found

					// update the structure
					if (_initialized) {
						gantt.setIdle(true);
						reset();
						gantt.setIdle(idle);
					}
					setLastModified(System.currentTimeMillis());
					setRefreshTime(System.currentTimeMillis());

					return true;
				}
			}
		}

		gantt.setIdle(true);

		LyObjectList parents = ((LyTreeBehaviorInterface)_ganttBehaviorInterface).getParents(changedObject, this);
		Vector<LyObject> currentParents = new Vector<LyObject>();

		// a copy: a line that no longer matches its filter is unregistered from the registered vector
		lines = new Vector<LyComponent>(lines);
		for (int i = 0, ni = lines.size(); i < ni; i++) {
			LyLine line = (LyLine)lines.elementAt(i);

			LyComponent parent = line.getParent();
			String nodeLevel = _treeNodeIdToLevel.get(line.getId());

			LyLine parentLine = null;

			LyFilter filter = _ganttBehaviorInterface.getFilter(this, nodeLevel);

			if (filter == null) {
				filter = getFilterFromLevel(nodeLevel);
			}

			if (filter != null && !filter.match(changedObject)) {
				removeLine(line);
				removeLineFromObjectId(changedObject, line);
				continue;
			}

			String previousLabel = line.getLabel();
			if (previousLabel == null) {
				previousLabel = "";
			}
			_ganttBehaviorInterface.updateLine(this, changedObject, line, nodeLevel);

			String label = line.getLabel();
			if (label == null) {
				label = "";
			}

			LyGantt parentGantt = null;

			if (parent instanceof LyLine) {
				parentLine = (LyLine)parent;

				LyObject parentObject = getObjectFromTreeNodeId(parentLine.getId());
				currentParents.addElement(parentObject);

				if (parentObject != null && parents != null && !parents.contains(parentObject)) {
					// try removing the line
					useUpdateContent = true;
					break;
				}
				if (parents == null && parentObject != null) {
					useUpdateContent = true;
					break;
				}

			} else if (parent instanceof LyGantt) {
				parentGantt = (LyGantt)parent;

				if (parents != null) {
					// try adding the line
					useUpdateContent = true;
					break;
				}
			}

			// reorder if needed
			boolean isSorted = _ganttBehaviorInterface.isSorted(this);

			if (!label.equals(previousLabel) && isSorted && parent != null) {
				label = line.getLabel();
				if (label == null) {
					label = "";
				}
				// removing the line
				if (parent instanceof LyLine) {
					parentLine.removeLine(line);
				} else {
					parentGantt.removeLine(line);
				}

				// reinserting the line in the correct position
				boolean inserted = false;
				int j = 0;
				int nj;
				int subLineCount = 0;
				if (parent instanceof LyLine) {
					nj = parentLine.getComponentCount();
				} else {
					nj = parentGantt.getLineCount();
				}

				while (j < nj) {
					LyComponent currentComponent;
					if (parent instanceof LyLine) {
						currentComponent = parentLine.getComponent(j);
					} else {
						currentComponent = parentGantt.getLine(j);
					}
					if (currentComponent instanceof LyLine) {
						LyLine currentLine = (LyLine)currentComponent;
						LyObject currentObject = getObjectFromTreeNodeId(currentLine.getId());
						if (changedObject.compare(currentObject, true) < 0) {
							if (parent instanceof LyLine) {
								parentLine.insertLine(line, subLineCount);
							} else {
								parentGantt.insertLine(line, subLineCount);
							}
							inserted = true;
							break;
						} else {
							subLineCount++;
						}
					}
					j++;
				}
				if (!inserted) {
					if (parent instanceof LyLine) {
						parentLine.addLine(line);
					} else {
						parentGantt.addLine(line);
					}
				}
			}

            String level = _treeNodeIdToLevel.get(line.getId());

			if (level.length() == 1) {
			    // level is on first class
				// test if current object is worthy for this class of the gantt
				// if not, method will have to return "true", as line has to be removed from gantt
				LyFilter filterRootClass = (LyFilter)getParameter(LyAction.PARAM_FILTER, true);
				if (filterRootClass != null) {
					boolean match = filterRootClass.match(changedObject);
					if (!match) {
						useUpdateContent = true;
					}
				}			
			}

			// check root object and modify if needed
			LyObjectList sons = ((LyTreeBehaviorInterface)_ganttBehaviorInterface).getSons(changedObject, null, level, this);

			if (sons != null) {
				// testing if one of the sons has disappeared

				for (int j = 0, nj = line.getComponentCount(); j < nj; j++) {
					LyComponent sonComponent = line.getComponent(j);
					if (sonComponent instanceof LyLine) {
						LyLine sonLine = (LyLine)sonComponent;
						LyObject sonObject = getObjectFromTreeNodeId(sonLine.getId());
						if (!sons.contains(sonObject)) {
							useUpdateContent = true;
						}
					}
				}
				for (int j = 0, nj = sons.getSize(); j < nj; j++) {
					// supposing the object is a son
					boolean newOne = true;
					LyObject sonObject = sons.getObject(j);
					Vector<LyComponent> sonLines = getLinesFromObjectId(sonObject.getObjectId());
					if (sonLines != null && sonLines.size() != 0) {
						for (int k = 0, nk = sonLines.size(); k < nk; k++) {
							LyLine sonLine = (LyLine)sonLines.elementAt(k);
							if (sonLine.getParent() == line) {
								// the son already exists
								newOne = false;
								break;
							}
						}
						if (newOne) {
							// a line generated by the son object
							// already exist in the tree
							// however, not for the same parent.
							useUpdateContent = true;
						}
					} else {
						// no line generated by the son object exists in the tree
						useUpdateContent = true;
					}
				}
			}
		}

		// analyse removed parents
		if (parents != null) {
			for (int i = 0, ni = parents.getSize(); i < ni; i++) {
				LyObject object = parents.getObject(i);
				if (!currentParents.contains(object)) {
					useUpdateContent = true;
					break;
				}
			}
		}

		if (useUpdateContent) {
			reset();
		}
		gantt.setIdle(idle);
		setLastModified((new Date()).getTime());
		setRefreshTime((new Date()).getTime());

		return true;
	}

	/**
	 * Called by the workspace that changed and enables the view to deliver notification to
	 * the controller.
	 * <P>
	 * Specific events concerning status
	 * @param event the <code>LyAdvancedWorkSpaceEvent</code> to deliver
	 * @return true if the view has requested specific handling of the event
	 */
	@Override
	public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {

		if (isIdle()) {
			return false;
		}
		
		LyObject object = event.getObject();
		LyWorkSpaceEvent.Type type = event.getType();
		
		if (type == LyWorkSpaceEvent.Type.ERROR_CHANGE) {
			Vector<LyComponent> v = getTreeNodesFromObjectId(object.getObjectId());
			
			if (v != null) {
				if (_ganttBehaviorInterface != null) {
					for (int i = 0, n = v.size(); i < n; i++) {
						LyLine line = (LyLine)v.elementAt(i);
						String level = _treeNodeIdToLevel.get(line.getId());
						_ganttBehaviorInterface.updateLine(this, object, line, level);
					}
				}
			}
			
			return (v != null);
		}

		// default processing
		return super.objectStateChanged(event);
	}

	/**
	 * Functional behavior for date and timeframe selection
	 */
	class _LyTimeFrameBehavior extends LyUserInputBehavior {

		/**
		 * Behavior of the controller. 
		 * @param controller the <code>LyController</code> concerned
		 * @param demand the <code>LyDemand</code> to handle
		 * @return <code>true</code> if the demand has been handled
		 */
		@Override
		public boolean handleDemand(LyController controller, LyDemand demand)
		{
			// specific handling of some demands required to enable / disable fields automatically
			if (demand instanceof LyActionDemand)
			{
				LyActionDemand actionDemand = (LyActionDemand)demand;
				String source = actionDemand.getSource();
				LyParameterValues pvals = actionDemand.getParameterValues();

				if (pvals != null) {
					// updating current instance with new values
					LyComponent component = controller.getComponent();
					pvals.updateViewFromValues(component);
					LyGanttController.this.setLastModified((new Date()).getTime());
				}

				if (demand.getType() == 2 && "_timeFrameType".equals(source))
				{
					// private time frames
					String value = actionDemand.getValue();

					boolean number = "_timeFrameTypeMonths".equals(value) ||
						"_timeFrameTypeDays".equals(value) ||
						"_timeFrameTypeHours".equals(value) ||
						"_timeFrameTypeMins".equals(value);

					LyComponent component = controller.getComponent();
					LyFormField numberField = (LyFormField)component.getComponent("_timeFrameNumber");
					LyFormField dateBeginField = (LyFormField)component.getComponent("_timeFrameBegin");
					LyFormField dateEndField = (LyFormField)component.getComponent("_timeFrameEnd");

					// depending on value
					numberField.setEditable(number);
					dateBeginField.setEditable(!number);
					dateEndField.setEditable(!number);
				}
			}

			return super.handleDemand(controller, demand);
		}

		/**
		 * Builds the time frame demand from the entered values and sends it to the gantt controller
		 * @param controller the <code>LyController</code> concerned
		 * @param values the entered values
		 * @return <code>true</code>
		 */
		public boolean validate(LyController controller, LyParameterValues values) {
			// get values for choosen time frame
			String type = values.getParameter("_timeFrameType");

			String source = ID_TIME_FRAME + '|';
			if ("_timeFrameTypeDate".equals(type))
			{
				// get from begin to end dates
				String begin = values.getParameter("_timeFrameBegin");
				String end = values.getParameter("_timeFrameEnd");
				source += String.valueOf(4) + '|' + begin + '|' + end;
			}
			else
			{
				if ("_timeFrameTypeMonths".equals(type)) {
					source += String.valueOf(0);
				}
				else if ("_timeFrameTypeDays".equals(type)) {
					source += String.valueOf(1);
				}
				else if ("_timeFrameTypeHours".equals(type)) {
					source += String.valueOf(2);
				}
				else if ("_timeFrameTypeMins".equals(type)) {
					source += String.valueOf(3);
				}
				String number = values.getParameter("_timeFrameNumber");
				source += '|' + number + '|';
			}

			LyActionDemand actionDemand = new LyActionDemand(1, source);
			LyGanttController.this.actionDemand(actionDemand);
			return true;
		}
	}
}
